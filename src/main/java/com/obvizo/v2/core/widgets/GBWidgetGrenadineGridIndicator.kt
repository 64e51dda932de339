package com.obvizo.v2.core.widgets

import android.view.View

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.R
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.common.views.shadow.v2.data.GridShadowItem
import com.obvizo.v2.core.common.views.shadow.v2.data.ListShadowItem
import com.obvizo.v2.core.data.models.GBPadding

/**
 * The base of a widget's grid cells: gives each cell its part in the widget's group shadow, from
 * its place in the list and, in a grid, in its row.
 */
abstract class GBWidgetGrenadineGridIndicator(gbItem: GBWidgetItem) :
    GBRecyclerViewIndicator<GBWidgetItem, CommonListCellBaseUIParameters>(gbItem) {

    val widgetItem: GBWidgetItem
        get() = objectData

    override fun refreshCell(viewHolder: GBRecyclerViewHolder<*>, adapter: GBBaseRecyclerAdapter<*>, uiParameters: CommonListCellBaseUIParameters, position: Int, mSpanCount: Int) {
        val view = viewHolder.view as View
        // the shadow follows the cells' backgrounds, inside their spacing
        val inset = uiParameters.cellSpacing / 2
        // The inset is half the cell spacing, rounded down. For example, spacing 10 gives 5 per
        // side and spacing 9 gives 4.
        val paddings = GBPadding(inset, inset, inset, inset)
        // mSpanCount must be at least 1. Cells are assumed to fill rows in order from position 0.
        // For example, with 3 columns, position 7 is in column 1.
        val column = position % mSpanCount
        // The widget id is the group tag, so all of a widget's cells share one shadow. The last
        // item closes the right edge even in a short last row.
        view.setTag(
            R.id.shadow_list_item,
            if (mSpanCount > 1) GridShadowItem(widgetItem.widgetId, widgetItem.isFirstItem, widgetItem.isLastItem, paddings,
                column == 0, column == mSpanCount - 1 || position == adapter.itemCount - 1)
            else ListShadowItem(widgetItem.widgetId, widgetItem.isFirstItem, widgetItem.isLastItem, paddings)
        )
    }
}
