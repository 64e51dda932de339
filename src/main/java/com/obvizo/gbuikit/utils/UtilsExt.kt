package com.obvizo.gbuikit.utils

import android.content.res.Resources
import android.text.TextPaint
import android.util.TypedValue
import android.widget.TextView

import com.obvizo.gbuikit.styles.GBUIFont

/** Check if all elements are null. */
@JvmName("areAllNull")
fun areAllNull(vararg elements: Any?): Boolean =
    elements.all { it == null }

/** sp to pixels, with the screen's metrics. */
fun Float.getSpToPx(): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this, Resources.getSystem().displayMetrics)

fun Int.getDpToPx(): Int = dpToPx

/** Sets the font's size, colour and typeface on a paint. */
fun setFont(paint: TextPaint, font: GBUIFont) {
    paint.isAntiAlias = true
    paint.textSize = font.size.getSpToPx()
    paint.color = font.color
    paint.typeface = font.typeface
}

/** Sets the font's size, colour and typeface on a text view. */
fun setFont(textView: TextView, font: GBUIFont) {
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, font.size)
    textView.setTextColor(font.color)
    textView.typeface = font.typeface
}
