package com.obvizo.v2.core.widgets

/** An item of a widget's list: its widget, its type of cell, its place in the list and what a tap does. */
open class GBWidgetItem(val widgetId: String, val type: Int) {
    /**
     * Null or false until the builder sets them.
     */
    var id: String? = null
    var parentWidgetSectionId: String? = null
    var isFirstItem = false
    var isLastItem = false
    var clickListener: (() -> Unit)? = null

    /** Builds an item of type [I]; each kind of item adds its own setters. */
    abstract class Builder<I : GBWidgetItem, B : Builder<I, B>>(protected val item: I) {
        /**
         * Holds only when B is the concrete builder itself, as in GBWidgetBannerItem.Builder.
         */
        @Suppress("UNCHECKED_CAST")
        private fun self() = this as B

        /**
         * Each setter returns the concrete builder, so a kind's own setters can follow the common
         * ones in a chain.
         */
        fun setId(id: String?) = self().also { item.id = id }
        fun setParentWidgetSectionId(sectionId: String?) = self().also { item.parentWidgetSectionId = sectionId }
        fun setIsFirstItem(isFirstItem: Boolean) = self().also { item.isFirstItem = isFirstItem }
        fun setIsLastItem(isLastItem: Boolean) = self().also { item.isLastItem = isLastItem }
        fun setClickListener(listener: () -> Unit) = self().also { item.clickListener = listener }
        /**
         * Returns the builder's own item, not a copy.
         */
        fun build(): I = item
    }
}
