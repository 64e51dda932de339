package com.obvizo.v2.core.common.animations

object AnimatedViewsUtils {

    /** A view playing an animation that the app can restart, rewind or pause. */
    interface GBAnimatedView {
        fun restartGBAnimation()
        fun resetProgressGBAnimation()
        fun pauseGBAnimation()
    }
}
