package com.obvizo.v2.core.widgets.content.events.indicators

import java.text.SimpleDateFormat
import java.util.Locale

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.widgets.GBWidgetItem
import com.obvizo.v2.core.widgets.WidgetsSettings
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent
import com.obvizo.v2.data.SettingsConstants

/**
 * The base of an event's cells: works out, for each bind, the texts of the event's date: day and
 * month or the start time for the date bullet (as the widget's bullet shows), and the date line.
 */
abstract class WidgetEventBaseIndicator(item: GBWidgetItem) :
    GBRecyclerViewIndicator<GBWidgetItem, CommonListCellBaseUIParameters>(item) {

    protected var dayEvent: String? = null
    protected var monthEvent: String? = null
    /** The bullet's mention: the start time, when the bullet shows hours. */
    protected var timeText: String? = null
    /** The date line: day and date, with the start time unless the event lasts all day. */
    protected var eventTime: String? = null
    protected var mBulletDisplay = SettingsConstants.BulletDisplayType.DATE

    override fun refreshCell(viewHolder: GBRecyclerViewHolder<*>, adapter: GBBaseRecyclerAdapter<*>?, parameters: CommonListCellBaseUIParameters?, position: Int, viewType: Int) {
        val event = (objectData as GBWidgetEvent).gbEvent
        val start = event.startDate
        // The setting is read on every bind, so a change to it shows on the next refresh.
        mBulletDisplay = WidgetsSettings.getGbsettingsWidgetsDatebulletDisplay(objectData.widgetId)
        // Day and month are only worked out for a dated event whose bullet shows the date;
        // otherwise both stay null.
        val showDate = start != null && mBulletDisplay == SettingsConstants.BulletDisplayType.DATE
        dayEvent = if (showDate) format("d", start) else null
        monthEvent = if (showDate) format("MMM", start) else null
        // An all-day event gets no bullet time, even when the bullet shows hours.
        timeText = if (start != null && mBulletDisplay == SettingsConstants.BulletDisplayType.HOUR && !event.isAllDay) format("HH:mm", start) else null
        eventTime = start?.let { if (event.isAllDay) format("EEE d MMM", it) else format("EEE d MMM · HH:mm", it) }
    }

    /**
     * Names from "EEE" and "MMM" follow the device locale. A new formatter is made on each call
     * because SimpleDateFormat is not thread-safe to share. The !! holds because every call above
     * checks start first.
     */
    private fun format(pattern: String, date: java.util.Date?) = SimpleDateFormat(pattern, Locale.getDefault()).format(date!!)
}
