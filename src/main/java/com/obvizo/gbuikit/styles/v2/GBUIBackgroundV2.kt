package com.obvizo.gbuikit.styles.v2

import android.graphics.Bitmap
import android.graphics.Color

/** A view's background: a colour with its opacity (0..1), or a gradient, or an image. */
data class GBUIBackgroundV2(
    var color: Int = Color.TRANSPARENT,
    var opacity: Float = 1f,
    var image: Image? = null,
    var gradient: Gradient? = null
) {
    class Image(val bitmap: Bitmap?) {
        /**
         * An image without a bitmap counts as absent.
         */
        val isValid: Boolean
            get() = bitmap != null
    }

    /** A linear gradient, top to bottom; a missing end takes the background colour. */
    class Gradient(val startColor: Int?, val endColor: Int?) {
        /**
         * One colour is enough; the missing one takes the background colour.
         */
        val isValid: Boolean
            get() = startColor != null || endColor != null
    }
}
