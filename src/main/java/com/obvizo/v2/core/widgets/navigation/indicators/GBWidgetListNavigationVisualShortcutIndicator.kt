/*
 * Binds a visual navigation shortcut item to a WListNavigationVisualShortcutCell inside a
 * grid-style recycler. getUIParameters builds the cell parameters from the item's parent section
 * and widget settings, and initCell applies them once to a new cell. refreshCell fills the title,
 * subtitle and icon from the item's link navigation, then sets the alignment and the background
 * visibility. Both cell methods run the base step first and then cast the view and the parameters
 * to this cell's types. The adapter must therefore pair this indicator with the cell from
 * getViewCell and the parameters from getUIParameters.
 */
package com.obvizo.v2.core.widgets.navigation.indicators

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.obvizo.gbuikit.utils.Utils
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.widgets.GBWidgetGrenadineGridIndicator
import com.obvizo.v2.core.widgets.GBWidgetItem
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationVisualShortcutCell
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationVisualShortcutCell.WListNavigationVisualShortcutCellUIParameters
import com.obvizo.v2.data.SettingsConstants

class GBWidgetListNavigationVisualShortcutIndicator(gbItem: GBWidgetItem) :
    GBWidgetGrenadineGridIndicator(gbItem) {

    /**
     * Ignores the sectionId argument and keys the settings on the widget item's own parent section
     * and widget id, building a fresh parameters object on each call.
     */
    override fun getUIParameters(sectionId: String): CommonListCellBaseUIParameters {
        return WListNavigationVisualShortcutCellUIParameters().generateWidgetParameters(
            widgetItem.parentWidgetSectionId,
            widgetItem.widgetId
        )
    }

    override fun getViewCell(context: Context, parent: ViewGroup): WListNavigationVisualShortcutCell {
        return WListNavigationVisualShortcutCell(context)
    }

    override fun initCell(
        gbRecyclerViewHolder: GBRecyclerViewHolder<View>,
        uiParameters: CommonListCellBaseUIParameters
    ) {
        super.initCell(gbRecyclerViewHolder, uiParameters)
        val view = gbRecyclerViewHolder.view as WListNavigationVisualShortcutCell
        // The cast throws unless uiParameters came from getUIParameters above.
        view.initUI(uiParameters as WListNavigationVisualShortcutCellUIParameters)
    }

    override fun refreshCell(
        viewHolder: GBRecyclerViewHolder<*>,
        adapter: GBBaseRecyclerAdapter<*>,
        uiParameters: CommonListCellBaseUIParameters,
        position: Int,
        mSpanCount: Int
    ) {
        super.refreshCell(viewHolder, adapter, uiParameters, position, mSpanCount)
        // The nullable cast skips all binding when the holder has no view, but a view of another
        // type still throws.
        val view = viewHolder.view as WListNavigationVisualShortcutCell?
        view?.let {
            val cellParams = uiParameters as WListNavigationVisualShortcutCellUIParameters
            it.mTvTitle.text = objectData.gbLinkNavigation.title
            it.mTvTitle.visibility =
                if (Utils.isStringValid(objectData.gbLinkNavigation.title)) View.VISIBLE else View.GONE
            it.mTvSubtitle.text = objectData.gbLinkNavigation.description
            it.mTvSubtitle.visibility =
                if (Utils.isStringValid(objectData.gbLinkNavigation.description)) View.VISIBLE else View.GONE
            // The icon view is shown only when the item has an icon with an image.
            objectData.gbLinkNavigation.icon?.image?.let { img ->
                it.mIvIcon.setImageBitmap(UiUtils.generateSettingsImageBitmap(img, cellParams.mIconColor))
                // The image is tinted with mIconColor from the cell parameters before it is shown.
                it.mIvIcon.visibility = View.VISIBLE
            } ?: run { it.mIvIcon.visibility = View.GONE }

            // Only LEFT gives start alignment; every other value centres the container and both
            // text views.
            if (cellParams.mHorizontalAlign == SettingsConstants.HorizontalAlign.LEFT) {
                it.mCellContainer.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                it.mTvTitle.gravity = Gravity.START
                it.mTvSubtitle.gravity = Gravity.START
            } else {
                it.mCellContainer.gravity = Gravity.CENTER
                it.mTvTitle.gravity = Gravity.CENTER
                it.mTvSubtitle.gravity = Gravity.CENTER
            }

            // A placeholder cell hides its background with INVISIBLE, so it keeps its size in the
            // grid.
            if (this.isFakeCell) {
                it.cellBackgroundView.visibility = View.INVISIBLE
            } else {
                it.cellBackgroundView.visibility = View.VISIBLE
            }
        }
    }

    private val isFakeCell: Boolean
        /**
         * A widget item with a null id counts as a placeholder.
         */
        private get() = widgetItem.id == null

    override fun getObjectData(): GBWidgetListNavigation
    {
        // Narrows the base data to this item type, and throws if the item carries other data.
        return super.getObjectData() as GBWidgetListNavigation
    }

}
