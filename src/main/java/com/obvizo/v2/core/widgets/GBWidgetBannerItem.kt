/*
 * Holds a banner's child items and four spacing flags, each filled by one builder setter that
 * returns the builder for chaining.
 */
package com.obvizo.v2.core.widgets

/** An item showing other items in one row, with the margins and paddings it asks for. */
class GBWidgetBannerItem(widgetId: String, type: Int) : GBWidgetItem(widgetId, type) {
    /**
     * Empty, and every flag false, until the builder sets them.
     */
    var widgetItems: List<GBWidgetItem> = emptyList()
    var shouldApplyMarginTop = false
    var shouldApplyMarginBottom = false
    var shouldApplyPaddingTop = false
    var shouldApplyPaddingBottom = false

    /**
     * Hands a fresh item to the base builder, whose build() returns that same item.
     */
    class Builder(widgetId: String, type: Int) : GBWidgetItem.Builder<GBWidgetBannerItem, Builder>(GBWidgetBannerItem(widgetId, type)) {
        fun setWidgetItemsList(items: List<GBWidgetItem>) = apply { item.widgetItems = items }
        fun setShouldApplyMarginTop(apply: Boolean) = apply { item.shouldApplyMarginTop = apply }
        fun setShouldApplyMarginBottom(apply: Boolean) = apply { item.shouldApplyMarginBottom = apply }
        fun setShouldApplyPaddingTop(apply: Boolean) = apply { item.shouldApplyPaddingTop = apply }
        fun setShouldApplyPaddingBottom(apply: Boolean) = apply { item.shouldApplyPaddingBottom = apply }
    }
}
