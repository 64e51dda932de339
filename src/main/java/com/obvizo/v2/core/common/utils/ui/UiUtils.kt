package com.obvizo.v2.core.common.utils.ui

import android.graphics.Color
import java.util.Locale

object UiUtils {

    /** A colour as CSS: rgba(r, g, b, alpha 0..1). */
    fun colorForCss(color: Int): String = String.format(
        Locale.US, "rgba(%d, %d, %d, %.3f)", Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) / 255f
    )

    /** A separator type of the settings file as a CSS border style (solid unless known). */
    fun borderTypeForCss(type: String?): String = when (type) {
        "dashed", "dotted", "double", "none" -> type
        else -> "solid"
    }
}
