package com.obvizo.gbuikit.styles

/** A background's shape: square corners, corners rounded by [radius] (dp), or fully round ends. */
data class GBUIShape(
    var shapeType: ShapeType = ShapeType.SQUARE,
    var radius: Float = 0f
) {
    /**
     * ROUND ignores radius: it becomes Float.MAX_VALUE, clamped when drawn.
     */
    enum class ShapeType { SQUARE, ROUNDED, ROUND }
}
