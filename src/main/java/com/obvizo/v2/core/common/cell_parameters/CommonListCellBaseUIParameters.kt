package com.obvizo.v2.core.common.cell_parameters

import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import com.obvizo.v2.core.widgets.WidgetsSettings
import com.obvizo.v2.data.Settings

/** What the cells of a widget's list share, read once from the settings of the widget and its section. */
open class CommonListCellBaseUIParameters {
    var mSectionId: String? = null
        protected set
    var mWidgetId: String? = null
        protected set
    var mIsRtl = false
        protected set
    var mTitleFont = GBSettingsFont()
        protected set
    var mSubtitleFont = GBSettingsFont()
        protected set
    var mTextFont = GBSettingsFont()
        protected set
    var mInfosFont = GBSettingsFont()
        protected set
    var mBackgroundShape = GBSettingsShape()
        protected set
    /** The space between two cells, in pixels. */
    var cellSpacing = 0
        protected set

    open fun generateWidgetParameters(sectionId: String?, widgetId: String?): CommonListCellBaseUIParameters {
        mSectionId = sectionId
        mWidgetId = widgetId
        mIsRtl = sectionId != null && Settings.getGbsettingsSectionsIsrtl(sectionId)
        mTitleFont = WidgetsSettings.getGbsettingsWidgetsTitlefont(widgetId)
        mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsSubtitlefont(widgetId)
        mTextFont = WidgetsSettings.getGbsettingsWidgetsTextfont(widgetId)
        mInfosFont = WidgetsSettings.getGbsettingsWidgetsInfosfont(widgetId)
        mBackgroundShape = WidgetsSettings.getGbsettingsWidgetsShape(widgetId)
        cellSpacing = WidgetsSettings.getGbsettingsWidgetsCellspacing(widgetId).getPx()
        return this
    }
}
