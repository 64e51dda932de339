package com.obvizo.v2.core.common.views.shadow.v2.data

import android.view.View
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.shadow.v2.GridShadowDrawingInfo
import com.obvizo.v2.core.data.models.GBPadding

/** A grid cell's part in its group's shadow: the first and last cells bound it vertically, the first and last columns across. */
class GridShadowItem(
    tag: String,
    isFirst: Boolean,
    isLast: Boolean,
    paddings: GBPadding,
    private val isFirstColumn: Boolean,
    private val isLastColumn: Boolean
) : ShadowListAbstract<GridShadowDrawingInfo>(tag, isFirst, isLast, paddings) {

    /**
     * In a short last row, one cell can be both the first and the last column. It then gives both
     * side bounds.
     */
    override fun doUpdateDrawingInfo(info: GridShadowDrawingInfo, child: View): GridShadowDrawingInfo {
        if (isFirstColumn) info.firstColumnBounds = UiUtils.getViewBounds(child)
        if (isLastColumn) info.lastColumnBounds = UiUtils.getViewBounds(child)
        return info
    }

    override fun getDrawingInfo() = GridShadowDrawingInfo(paddings = paddings)

    /**
     * Cells in the middle of the grid leave the group's bounds as they are.
     */
    override fun shouldUpdateDrawingBounds() = isFirst || isLast || isFirstColumn || isLastColumn

    override fun getShadowDrawingInfoClassType() = GridShadowDrawingInfo::class.java
}
