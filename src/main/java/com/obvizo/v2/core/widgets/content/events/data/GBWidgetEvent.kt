/*
 * A widget list item that carries one event under the widget id and type.
 */
package com.obvizo.v2.core.widgets.content.events.data

import com.obvizo.v2.core.data.models.content.GBEvent
import com.obvizo.v2.core.widgets.GBWidgetItem

class GBWidgetEvent(widgetId: String, type: Int, val gbEvent: GBEvent) : GBWidgetItem(widgetId, type)
