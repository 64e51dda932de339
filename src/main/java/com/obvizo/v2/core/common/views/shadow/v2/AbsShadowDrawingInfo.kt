package com.obvizo.v2.core.common.views.shadow.v2

import android.graphics.Rect
import android.view.ViewGroup
import com.obvizo.v2.core.common.views.shadow.v2.data.GBVirtualShadow
import com.obvizo.v2.core.common.views.shadow.v2.data.ShadowBounds
import com.obvizo.v2.core.data.models.GBPadding

/** What one group's shadow is drawn from: the shadow, the bounds of the group's edge cells and the paddings. */
abstract class AbsShadowDrawingInfo(
    var virtualShadow: GBVirtualShadow?,
    var firstChildBounds: Rect?,
    var lastChildBounds: Rect?,
    var paddings: GBPadding
) {
    /** Moves the edges of [shadowBounds] (the parent's bounds at first) to the group's. */
    abstract fun calculateShadowBounds(shadowBounds: ShadowBounds, parent: ViewGroup): ShadowBounds

    /** Forgets the cells' bounds before a new drawing pass. */
    abstract fun resetShadowBounds()
}
