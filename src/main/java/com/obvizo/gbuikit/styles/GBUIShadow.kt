package com.obvizo.gbuikit.styles

import android.graphics.Color

/** A shadow drawn inside or outside a view's background; [blurRadius], [dx] and [dy] are in dp. */
data class GBUIShadow(
    var position: ShadowPosition = ShadowPosition.EXTERNAL,
    var color: Int = Color.TRANSPARENT,
    var blurRadius: Float = 0f,
    var dx: Float = 0f,
    var dy: Float = 0f
) {
    enum class ShadowPosition { INTERNAL, EXTERNAL }
}
