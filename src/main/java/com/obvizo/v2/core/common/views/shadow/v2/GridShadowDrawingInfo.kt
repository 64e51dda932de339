/*
 * Computes a shadow rectangle for a grid by taking horizontal edges from the first and last column
 * bounds and vertical edges from the first and last child bounds, each shrunk by its padding. Any
 * edge whose source rect is null keeps the value already in the passed ShadowBounds.
 * resetShadowBounds clears all four source rects, so the next calculation leaves every edge
 * unchanged until new bounds are recorded.
 */
package com.obvizo.v2.core.common.views.shadow.v2

import android.graphics.Rect
import android.view.ViewGroup
import com.obvizo.v2.core.common.views.shadow.v2.data.GBVirtualShadow
import com.obvizo.v2.core.common.views.shadow.v2.data.ShadowBounds
import com.obvizo.v2.core.data.models.GBPadding

class GridShadowDrawingInfo(
    virtualShadow: GBVirtualShadow? = null,
    firstChildBounds: Rect? = null,
    lastChildBounds: Rect? = null,
    paddings: GBPadding = GBPadding(),
    var firstColumnBounds: Rect? = null,
    var lastColumnBounds: Rect? = null
) : AbsShadowDrawingInfo(virtualShadow, firstChildBounds, lastChildBounds, paddings) {

    /**
     * Mutates and returns the same ShadowBounds object. Each edge is set on its own, for example
     * firstColumnBounds.left 10 with paddingLeft 8 gives startX 18, while a null lastColumnBounds
     * leaves endX as passed in.
     */
    override fun calculateShadowBounds(
        shadowBounds: ShadowBounds,
        parent: ViewGroup
    ): ShadowBounds {

        val leftBounds = firstColumnBounds
        if (leftBounds != null) {
            with(shadowBounds) {
                startX = leftBounds.left + paddings.paddingLeft
            }
        }

        val rightBounds = lastColumnBounds
        if (rightBounds != null) {
            with(shadowBounds) {
                endX = rightBounds.right - paddings.paddingRight
            }
        }

        val topBounds = firstChildBounds
        if (topBounds != null) {
            with(shadowBounds) {
                startY = topBounds.top + paddings.paddingTop
            }
        }

        val bottomBounds = lastChildBounds
        if (bottomBounds != null) {
            with(shadowBounds) {
                endY = bottomBounds.bottom - paddings.paddingBottom
            }
        }

        return shadowBounds
    }

    /**
     * Clears the column rects as well as the child rects.
     */
    override fun resetShadowBounds() {
        firstChildBounds = null
        lastChildBounds = null
        firstColumnBounds = null
        lastColumnBounds = null
    }
}
