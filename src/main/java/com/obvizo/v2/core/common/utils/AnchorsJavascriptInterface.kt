package com.obvizo.v2.core.common.utils

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

/** Tells the listener, on the main thread, of an in-page anchor clicked in a page and of its target's offset in the page (px). */
class AnchorsJavascriptInterface(private val listener: AnchorClickListener) {

    interface AnchorClickListener {
        fun onAnchorClick(anchor: String, offset: Int)
    }

    @JavascriptInterface
    fun onAnchorClick(anchor: String, offset: Int) {
        Handler(Looper.getMainLooper()).post { listener.onAnchorClick(anchor, offset) }
    }
}
