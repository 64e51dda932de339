package com.obvizo.v2.core.common.feedback

import android.view.View

import com.obvizo.v2.core.common.feedback.data.FeedbackConstants

object ImmersiveFeedbackManager {

    /** Plays the feedback's haptic effect on the view that asked for it. */
    fun performFeedback(name: FeedbackConstants.FeedbackName, view: View) {
        view.performHapticFeedback(name.hapticFeedback)
    }
}
