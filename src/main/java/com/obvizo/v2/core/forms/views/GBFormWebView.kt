package com.obvizo.v2.core.forms.views

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import com.obvizo.v2.core.common.views.PluginWebView

/** A form cell's web view: as wide as the form, as high as its page. */
class GBFormWebView(context: Context) : PluginWebView(context) {
    init {
        // Set here as list layout params so the cell fills the list's width and grows with its
        // page.
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
