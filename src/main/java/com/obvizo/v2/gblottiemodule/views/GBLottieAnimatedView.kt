/*
 * Lets a Lottie animation be driven through the GBAnimatedView interface by mapping restart, reset
 * and pause onto Lottie's progress and playback calls, and logs load failures.
 */
package com.obvizo.v2.gblottiemodule.views

import android.content.Context
import android.util.AttributeSet

import com.airbnb.lottie.LottieAnimationView
import com.obvizo.v2.core.common.animations.AnimatedViewsUtils.GBAnimatedView
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.TAG

class GBLottieAnimatedView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : LottieAnimationView(context, attributeSet), GBAnimatedView {

    init {
        this.setFailureListener { error ->
            GBLog.e(TAG, "Lottie failed to load", error)
        }
    }

    override fun restartGBAnimation() {
        // Rewinds to the first frame before playing, so a restart begins from the start.
        progress = 0f
        playAnimation()
    }

    override fun resetProgressGBAnimation() {
        progress = 0f
    }

    override fun pauseGBAnimation() {
        pauseAnimation()
    }
}
