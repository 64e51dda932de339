package com.obvizo.gbuikit.styles

import android.graphics.Color
import android.graphics.Typeface

/** A text font: size in sp, colour and typeface (the default one when null). */
class GBUIFont(
    var size: Float = 14f,
    var color: Int = Color.BLACK,
    var typeface: Typeface? = null
) {
    /**
     * Copies the values; the typeface object itself is shared.
     */
    constructor(font: GBUIFont) : this(font.size, font.color, font.typeface)
}
