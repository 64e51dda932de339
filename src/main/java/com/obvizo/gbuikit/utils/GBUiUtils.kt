package com.obvizo.gbuikit.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.obvizo.gbuikit.styles.GBUIFont
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.gbuikit.styles.v2.GBUIBackgroundV2
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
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
        // dp to pixels, e.g. 8 dp at density 3 gives 24 px.
        GBUIShape.ShapeType.ROUNDED -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, shape.radius, context.resources.displayMetrics)
        // E.g. a 100 by 40 px shape ends up with a 20 px radius.
        GBUIShape.ShapeType.ROUND -> Float.MAX_VALUE
    }

    /** A text's size in pixels. */
    data class TextSize(val w: Int, val h: Int)

    /** Sets clipChildren and clipToPadding to [clip] on [view] and its parents, up to [until]. */
    fun setParentsClipsUntil(view: View, clip: Boolean, until: View) {
        var current: View? = view
        while (current != null) {
            (current as? ViewGroup)?.apply {
                clipChildren = clip
                clipToPadding = clip
            }
            // Stops after handling [until]; if it is not an ancestor, the walk goes on to the
            // root.
            if (current === until) break
            // A parent that is not a View, as at the root, ends the walk.
            current = current.parent as? View
        }
    }

    /** The font a text view draws with now. */
    fun getAppliedFont(textView: TextView): GBUIFont =
        GBUIFont(textView.textSize / textView.resources.displayMetrics.scaledDensity, textView.currentTextColor, textView.typeface)

    /** The size of [text] wrapped at [maxWidth], counting between [minLines] and [maxLines] lines. */
    fun getTextSize(text: String, font: GBUIFont, maxWidth: Int, minLines: Int = 1, maxLines: Int = Int.MAX_VALUE): TextSize {
        val paint = TextPaint().also { setFont(it, font) }
        // The text's natural width, at least 1 and at most maxWidth; e.g. 130.2 px becomes 131.
        val width = min(maxWidth, max(1, ceil(StaticLayout.getDesiredWidth(text, paint)).toInt()))
        val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, width).setIncludePad(false).build()
        // Clamped to minLines..maxLines; e.g. empty text with minLines 2 counts 2 lines.
        val lines = max(minLines, min(layout.lineCount, maxLines))
        // Height is lines times the font's line spacing, with no extra padding.
        return TextSize(width, lines * paint.getFontMetricsInt(null))
    }

    /** The size of [text] on one line. */
    fun getTextDimensions(context: Context, text: String, font: GBUIFont): TextSize {
        val paint = TextPaint().also {
            setFont(it, font)
            // Set after setFont, so this sp-converted size is the one measured.
            it.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, font.size, context.resources.displayMetrics)
        }
        return TextSize(ceil(paint.measureText(text)).toInt(), paint.getFontMetricsInt(null))
    }
}
