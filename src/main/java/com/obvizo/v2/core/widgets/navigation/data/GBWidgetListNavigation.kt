package com.obvizo.v2.core.widgets.navigation.data

import com.obvizo.v2.core.data.models.content.GBLinkNavigation
import com.obvizo.v2.core.widgets.GBWidgetItem

/**
 * A navigation list's widget item, carrying the link that it opens.
 */
class GBWidgetListNavigation(widgetId: String, type: Int, val gbLinkNavigation: GBLinkNavigation) : GBWidgetItem(widgetId, type)
