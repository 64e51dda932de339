package com.obvizo.v2.core.widgets.content.podcast.loaders

import android.content.Context

import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.core.data.models.content.GBSound
import com.obvizo.v2.core.widgets.WidgetLoader
import com.obvizo.v2.core.widgets.WidgetsSettings

/**
 * Loads a podcast widget's sounds from the content file: the widget's playlist, of which the
 * widget shows [mNbItems] when its items are limited.
 */
abstract class WidgetLoaderPodcastBase(
    context: Context,
    widgetId: String,
    listener: WidgetLoaderListener
) : WidgetLoader(context, widgetId, listener) {

    /**
     * Both values are read in the base constructor. An override of hasLimitedWidgetItems runs
     * before the subclass's own fields are set, so it must not read them.
     */
    protected val mParentSectionWidgetId: String = WidgetsSettings.getGbsettingsWidgetsSection(widgetId)
    /**
     * Int.MAX_VALUE stands for no limit, and any count of sounds fits under it.
     */
    protected val mNbItems: Int = if (hasLimitedWidgetItems()) WidgetsSettings.getGbsettingsWidgetsNbitems(widgetId) else Int.MAX_VALUE
    protected var widgetPlaylist: List<GBSound> = emptyList()

    open fun hasLimitedWidgetItems() = false

    override fun load() {
        createGBWidgetItemsFromDataList(DataManager.instance().getWidgetItems(mWidgetId))
    }

    /** Keeps the loaded sounds as the widget's playlist; the kinds of podcast widget make their items from them. */
    open fun createGBWidgetItemsFromDataList(loadedElements: List<GBItem>?) {
        // The list is cleared so that a reload does not add the items twice.
        mWidgetItems.clear()
        // A null load gives an empty playlist, and items that are not sounds are dropped.
        widgetPlaylist = loadedElements.orEmpty().filterIsInstance<GBSound>()
    }
}
