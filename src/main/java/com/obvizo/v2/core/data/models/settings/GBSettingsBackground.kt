package com.obvizo.v2.core.data.models.settings

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

/** A background of the settings file: a colour, or a top-to-bottom gradient when it has both colours. */
data class GBSettingsBackground(
    val color: Int = Color.TRANSPARENT,
    val gradient: Gradient = Gradient()
) {
    data class Gradient(val startColor: Int? = null, val endColor: Int? = null) {
        /**
         * Both colours are needed. With only one, the plain colour applies.
         */
        val isEnabled: Boolean
            get() = startColor != null && endColor != null

        /**
         * If called on a disabled gradient, a missing colour is drawn as 0, which is transparent.
         */
        fun generateDrawable(radius: Float) = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(startColor ?: 0, endColor ?: 0)
        ).apply { cornerRadius = radius }
    }
}
