// Stand-in for the analytics service that the app's stats are sent to (not available here):
// it only logs each tracked call, under the tag "StatsManager".
package com.obvizo.v2.core.data.stats

import android.util.Log

import com.obvizo.v2.core.data.models.content.GBItem

class StatsManager private constructor() {

    fun trackItemFavorite(item: GBItem, sectionId: String?, thumbnail: String?) {
        Log.i(TAG, "trackItemFavorite item=${item.id} section=$sectionId thumbnail=$thumbnail")
    }

    companion object {
        const val TAG = "StatsManager"
        private val INSTANCE = StatsManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
