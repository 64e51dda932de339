package com.obvizo.v2.core.widgets

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.TAG

/** Loads a widget's items and hands them to its listener. */
abstract class WidgetLoader(
    protected val mContext: Context,
    val mWidgetId: String,
    private val listener: WidgetLoaderListener
) {
    interface WidgetLoaderListener {
        fun onWidgetLoaded(widgetId: String, widgetItems: List<GBWidgetItem>)
    }

    /**
     * Same value as mWidgetId.
     */
    val widgetId: String
        get() = mWidgetId

    /**
     * Filled by the loaders. Each notify sends a copy of it.
     */
    protected val mWidgetItems = ArrayList<GBWidgetItem>()

    abstract fun load()

    /** The type of the widget's header cell. */
    abstract fun getHeaderType(): Int

    /** Whether the widget's header draws a border above it. */
    open fun applyTopBorderToHeader() = true

    protected fun notifyDataRefreshed() {
        // The listener gets a copy, so later changes to mWidgetItems do not reach a list it
        // already holds.
        listener.onWidgetLoaded(mWidgetId, ArrayList(mWidgetItems))
    }

    /** Starts an activity with the transition given; an intent that no app takes is logged. */
    protected fun startActivityWithAnim(intent: Intent, enterAnim: Int, exitAnim: Int) {
        try {
            // The transition applies only when the context is an activity.
            mContext.startActivity(intent)
            (mContext as? Activity)?.overridePendingTransition(enterAnim, exitAnim)
        } catch (e: ActivityNotFoundException) {
            // Only an intent that no app takes is caught and logged. Any other failure propagates.
            GBLog.w(TAG, e.message)
        }
    }
}
