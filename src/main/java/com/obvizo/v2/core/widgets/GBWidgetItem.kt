package com.obvizo.v2.core.widgets

/** An item of a widget's list: its widget, its type of cell, its place in the list and what a tap does. */
open class GBWidgetItem(val widgetId: String, val type: Int) {
    var id: String? = null
    var parentWidgetSectionId: String? = null
    var isFirstItem = false
    var isLastItem = false
    var clickListener: (() -> Unit)? = null
}
