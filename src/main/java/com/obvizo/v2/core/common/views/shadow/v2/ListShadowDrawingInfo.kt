/*
 * Computes a shadow rectangle for a list from the first and last child bounds, inset by paddings.
 * Null bounds leave the corresponding edges of the incoming ShadowBounds untouched, and
 * resetShadowBounds clears both child rects.
 */
package com.obvizo.v2.core.common.views.shadow.v2

import android.graphics.Rect
import android.view.ViewGroup
import com.obvizo.v2.core.common.views.shadow.v2.data.GBVirtualShadow
import com.obvizo.v2.core.common.views.shadow.v2.data.ShadowBounds
import com.obvizo.v2.core.data.models.GBPadding

class ListShadowDrawingInfo(
    virtualShadow: GBVirtualShadow? = null,
    firstChildBounds: Rect? = null,
    lastChildBounds: Rect? = null,
    paddings: GBPadding = GBPadding()
) : AbsShadowDrawingInfo(virtualShadow, firstChildBounds, lastChildBounds, paddings) {

    /**
     * The first child sets startX, endX and startY; the last child then sets startX, endX and
     * endY. Horizontal edges therefore come from the last child when both exist: first left 0,
     * last left 16, paddingLeft 4 gives startX 20.
     */
    override fun calculateShadowBounds(
        shadowBounds: ShadowBounds,
        parent: ViewGroup
    ): ShadowBounds {

        val firstBounds = firstChildBounds
        if (firstBounds != null) {
            with(shadowBounds) {
                startX = firstBounds.left + paddings.paddingLeft
                endX = firstBounds.right - paddings.paddingRight
                startY = firstBounds.top + paddings.paddingTop
            }
        }

        val lastBounds = lastChildBounds
        if (lastBounds != null) {
            with(shadowBounds) {
                startX = lastBounds.left + paddings.paddingLeft
                endX = lastBounds.right - paddings.paddingRight
                endY = lastBounds.bottom - paddings.paddingBottom
            }
        }

        return shadowBounds
    }

    override fun resetShadowBounds() {
        firstChildBounds = null
        lastChildBounds = null
    }
}
