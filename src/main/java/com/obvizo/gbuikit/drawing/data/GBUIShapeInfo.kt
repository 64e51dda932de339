package com.obvizo.gbuikit.drawing.data

/** Which corners of a background follow the shape's radius. */
data class GBUIShapeInfo(
    var shapeOnTopLeft: Boolean = true,
    var shapeOnTopRight: Boolean = true,
    var shapeOnBottomRight: Boolean = true,
    var shapeOnBottomLeft: Boolean = true
)
