package com.obvizo.v2.core.data.links

import android.content.Intent
import android.net.Uri
import java.io.File

import com.obvizo.gbuikit.GBUIKit
import com.obvizo.v2.MainActivity
import com.obvizo.v2.core.data.content.DataManager

/** Follows the app's internal links ("gbapp://…"): they open the app's screen with the link's scheme. */
class GBLinksManager private constructor() {

    /** False when the url is not an internal link. */
    fun processInternalLink(url: String, context: GBLinkContextBundle): Boolean {
        val uri = Uri.parse(url)
        // The comparison is exact, so a scheme in other letter case is not taken.
        if (uri.scheme != APP_SCHEME) return false
        // A parameter with no value maps to "". A repeated name keeps its first value. The copy is
        // a HashMap so the scheme stays Serializable for the extra.
        val params = HashMap(uri.queryParameterNames.associateWith { uri.getQueryParameter(it) ?: "" })
        // Each internal link starts MainActivity with the url and its parameters under
        // EXTRA_LINK_SCHEME.
        context.activity.startActivity(
            Intent(context.activity, MainActivity::class.java).putExtra(EXTRA_LINK_SCHEME, GBLinkScheme(url, params))
        )
        return true
    }

    companion object {
        const val APP_SCHEME = "gbapp"
        const val EXTRA_LINK_SCHEME = "EXTRA_LINK_SCHEME"
        private val INSTANCE = GBLinksManager()

        fun instance() = INSTANCE

        /** The base of the pages' relative urls: the items folder. */
        fun getAppBaseURL() = "file://" + File(GBUIKit.appContext.filesDir, DataManager.ITEMS_FOLDER).absolutePath + "/"
    }
}
