package com.obvizo.v2.core.data.models.content

import org.json.JSONObject

/** A sound (a podcast's episode) and the url it plays from. */
class GBSound(json: JSONObject) : GBItem(json) {
    /**
     * The entry's "url", empty when missing.
     */
    val soundUrl: String = json.optString("url")
}
