package com.obvizo.v2.core.data.links

import android.app.Activity

/** Where a link was followed: the activity, the link and its section. */
class GBLinkContextBundle(val activity: Activity, val url: String, val sectionId: String?) {
    companion object {
        /**
         * Builds the same bundle as the constructor.
         */
        fun createWebviewContext(activity: Activity, url: String, sectionId: String?) = GBLinkContextBundle(activity, url, sectionId)
    }
}
