/*
 * Mutable edge coordinates that the drawing-info classes fill in.
 */
package com.obvizo.v2.core.common.views.shadow.v2.data

data class ShadowBounds(
    var startX: Int,
    var endX: Int,
    var startY: Int,
    var endY: Int
)
