package com.obvizo.v2.core.common.views

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView
import org.json.JSONObject

import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.TAG
import com.obvizo.v2.core.html.utils.PluginParams

/**
 * A web view showing a section's page: it hands the page the parameters of the link that opened
 * it, lets it post urls to the app through "GBPost", and opens the urls it is given.
 */
open class PluginWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    class PluginSettings(val sectionId: String, val position: Int, val params: PluginParams)

    private var pageParams: Map<String, String> = emptyMap()

    fun init(settings: PluginSettings) {
        if (settings.params.allMethodsAccess) {
            addJavascriptInterface(object {
                @JavascriptInterface
                fun postUrl(url: String) {
                    post { interpretUrl(url) }
                }
            }, GBPOST_JAVASCRIPT_INTERFACE_NAME)
        }
    }

    fun setPageParams(params: Map<String, String>?) {
        pageParams = params ?: emptyMap()
    }

    /**
     * Makes the page's in-page anchors ("#name") report to "AnchorsInterface" instead of jumping,
     * with their target's offset from the page's top in pixels (a missing target reports nothing).
     */
    fun handleAnchors() {
        loadUrl("javascript:document.querySelectorAll('a[href^=\"#\"]').forEach(function(a) { a.onclick = function(e) {" +
                " e.preventDefault(); var name = a.getAttribute('href').substring(1);" +
                " var target = document.getElementById(name) || document.getElementsByName(name)[0];" +
                " if (target) AnchorsInterface.onAnchorClick(name, Math.round((target.getBoundingClientRect().top + window.scrollY) * window.devicePixelRatio)); }; });")
    }

    /** Hands the loaded page its parameters, as `window.gbPageParams`. */
    fun onPageFinish() {
        loadUrl("javascript:window.gbPageParams = ${JSONObject(pageParams)};")
    }

    /** Opens a url the page can't show itself with the app that handles it; false when none does. */
    fun interpretUrl(url: String): Boolean = try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        true
    } catch (e: ActivityNotFoundException) {
        GBLog.w(TAG, e.message)
        false
    }

    companion object {
        const val GBPOST_JAVASCRIPT_INTERFACE_NAME = "GBPost"
    }
}
