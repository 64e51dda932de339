package com.obvizo.gbuikit.components.shadow.externalshadow

import android.graphics.Path
import android.graphics.RectF
import kotlin.math.max
import kotlin.math.min

object GBUIShadowShapeUtils {

    /** A rectangle path whose four corners are rounded by [radius], at most half its smaller side. */
    fun roundedRect2(left: Float, top: Float, right: Float, bottom: Float, radius: Float): Path {
        // A negative radius becomes 0; e.g. 100 by 40 with Float.MAX_VALUE gives 20, fully round
        // ends.
        val localRadius = min(max(radius, 0f), min(right - left, bottom - top) / 2)
        return Path().apply {
            addRoundRect(RectF(left, top, right, bottom), localRadius, localRadius, Path.Direction.CW)
        }
    }
}
