package com.obvizo.gbuikit.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue

import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.gbuikit.styles.v2.GBUIBackgroundV2
import kotlin.math.roundToInt

/** dp to pixels, with the screen's density. */
val Int.dpToPx: Int
    get() = (this * Resources.getSystem().displayMetrics.density).roundToInt()

object GBUiUtils {

    /** The colour with its alpha multiplied by [opacity] (0..1). */
    fun addOpacityOnColor(color: Int, opacity: Float): Int =
        Color.argb((Color.alpha(color) * opacity.coerceIn(0f, 1f)).roundToInt(), Color.red(color), Color.green(color), Color.blue(color))

    /** A top-to-bottom gradient rectangle with rounded corners; a missing gradient colour is [color]. */
    fun generateRectangleGradientBackground(gradient: GBUIBackgroundV2.Gradient, color: Int, radius: Int): GradientDrawable =
        GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(gradient.startColor ?: color, gradient.endColor ?: color)
        ).apply { cornerRadius = radius.toFloat() }

    /** The corner radius in pixels: 0 for a square, the shape's radius for a rounded one, unbounded for a round one (the drawer clamps it). */
    fun getRadiusForShape(context: Context, shape: GBUIShape): Float = when (shape.shapeType) {
        GBUIShape.ShapeType.SQUARE -> 0f
        GBUIShape.ShapeType.ROUNDED -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, shape.radius, context.resources.displayMetrics)
        GBUIShape.ShapeType.ROUND -> Float.MAX_VALUE
    }
}
