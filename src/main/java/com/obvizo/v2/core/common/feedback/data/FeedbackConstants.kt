package com.obvizo.v2.core.common.feedback.data

import android.view.HapticFeedbackConstants

object FeedbackConstants {

    /** The app's feedbacks, each played as one of the device's haptic feedbacks. */
    enum class FeedbackName(val hapticFeedback: Int) {
        FIELDWARNING(HapticFeedbackConstants.REJECT),
        ACTIONTOOLBAR(HapticFeedbackConstants.CONFIRM)
    }
}
