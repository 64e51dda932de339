/*
 * Filled by generateWidgetParameters, which reads each field from WidgetsSettings for one widget
 * id; before that call the fields keep their defaults, and only this class or its subclasses can
 * set them.
 */
package com.obvizo.v2.core.widgets

import com.obvizo.gbuikit.styles.GBUIShadow
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.core.common.views.shadow.v2.data.GBVirtualShadow
import com.obvizo.v2.core.data.models.settings.GBSettingsBorder
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper

/** What the cells of a widget's grid share: background, padding, shape, border, shadow and the group's shadow. */
open class GrenadineWidgetUIParams : CommonListCellBaseUIParameters() {
    var mCellBackgroundColor = 0
        protected set
    /** The cell's inner padding, in pixels. */
    var cellPadding = 0
        protected set
    var shapeOnCell = false
        protected set
    var cellBorder = GBSettingsBorder()
        protected set
    var shadowOnCell = false
        protected set
    var mShadow = GBUIShadow()
        protected set
    /** The shadow drawn behind the widget's cells as a whole, if any. */
    var mGroupShadow: GBVirtualShadow? = null
        protected set

    override fun generateWidgetParameters(sectionId: String?, widgetId: String?): GrenadineWidgetUIParams {
        // The base parameters are filled first; mBackgroundShape, read below, comes from the base
        // class.
        super.generateWidgetParameters(sectionId, widgetId)
        mCellBackgroundColor = WidgetsSettings.getGbsettingsWidgetsCellbackgroundcolor(widgetId)
        // Converted from dp to pixels here, whereas the border's width stays in dp.
        cellPadding = WidgetsSettings.getGbsettingsWidgetsCellpadding(widgetId).getPx()
        shapeOnCell = WidgetsSettings.getGbsettingsWidgetsShapeoncell(widgetId)
        cellBorder = WidgetsSettings.getGbsettingsWidgetsCellborder(widgetId)
        shadowOnCell = WidgetsSettings.getGbsettingsWidgetsShadowoncell(widgetId)
        mShadow = WidgetsSettings.getGbsettingsWidgetsShadow(widgetId)
        // Null when the widget has no groupshadow node; otherwise it takes the base's background
        // shape, with the radius passed as is in dp.
        mGroupShadow = WidgetsSettings.getGbsettingsWidgetsGroupshadow(widgetId)?.let {
            GBVirtualShadow(it, GBUISettingsHelper.buildGBUIShape(mBackgroundShape))
        }
        // Returns itself, so callers can chain on the call.
        return this
    }
}
