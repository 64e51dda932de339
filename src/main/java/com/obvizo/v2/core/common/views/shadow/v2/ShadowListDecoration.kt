/*
 * Each draw pass resets the stored groups' edge bounds, walks the attached cells to record each
 * group's edge cells by tag, then draws one shadow per group that has a shadow and a recorded
 * edge, clipped outside the group's shape. Groups persist across passes and are drawn in the order
 * first met.
 */
package com.obvizo.v2.core.common.views.shadow.v2

import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView

import com.obvizo.gbuikit.drawing.helpers.GBUIBackgroundDrawHelper
import com.obvizo.v2.R
import com.obvizo.v2.core.common.views.shadow.v2.data.ShadowBounds
import com.obvizo.v2.core.common.views.shadow.v2.data.ShadowListAbstract

/**
 * Draws, behind a widget list's cells, one shadow per group of cells (cells whose
 * [ShadowListAbstract], set as their `shadow_list_item` tag, have the same tag).
 */
class ShadowListDecoration : RecyclerView.ItemDecoration() {

    /**
     * Keyed by group tag; entries are only added or replaced here, never removed.
     */
    private val drawingInfos = LinkedHashMap<String, AbsShadowDrawingInfo>()
    private val drawHelper = GBUIBackgroundDrawHelper().apply { borderSize = 0 }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        drawingInfos.values.forEach { it.resetShadowBounds() }
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            val item = child.getTag(R.id.shadow_list_item) as? ShadowListAbstract<*> ?: continue
            // The first cell met of a group builds its info; later cells of that group share it.
            val info = drawingInfos.getOrPut(item.tag) { item.getDrawingInfo() }
            // Only edge cells update the info, and the returned info replaces the stored one.
            if (item.shouldUpdateDrawingBounds()) drawingInfos[item.tag] = item.getUpdatedDrawingInfo(info, child)
        }
        for (info in drawingInfos.values) {
            val virtualShadow = info.virtualShadow ?: continue
            // Neither edge cell was recorded this pass, so the group is skipped.
            if (info.firstChildBounds == null && info.lastChildBounds == null) continue
            val bounds = info.calculateShadowBounds(ShadowBounds(0, parent.width, 0, parent.height), parent)
            drawHelper.apply {
                setShadow(virtualShadow.shadow, virtualShadow.shape)
                setShape(virtualShadow.shape)
                onLayout(bounds.startX, bounds.startY, bounds.endX, bounds.endY)
                // the shadow shows only around the group: its shape is clipped out
                canvas.save()
                canvas.clipOutPath(clipPath)
                onDraw(canvas)
                canvas.restore()
            }
        }
    }
}
