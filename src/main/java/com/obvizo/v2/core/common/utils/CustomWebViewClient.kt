package com.obvizo.v2.core.common.utils

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient

/** A web view client that takes the app's JavaScript interfaces away from remote pages. */
abstract class CustomWebViewClient : WebViewClient() {

    /** The names of the interfaces the app adds to its pages. */
    abstract fun getJavascriptInterfaceNames(): Array<String>

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            getJavascriptInterfaceNames().forEach { view.removeJavascriptInterface(it) }
        }
        super.onPageStarted(view, url, favicon)
    }
}
