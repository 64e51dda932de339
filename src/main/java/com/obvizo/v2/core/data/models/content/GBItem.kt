package com.obvizo.v2.core.data.models.content

import org.json.JSONObject

/** An item of the app's content; [thumbnail] is relative to the items' folder. */
open class GBItem(json: JSONObject) {
    /**
     * Missing fields are read as empty strings, never null.
     */
    val id: String = json.optString("id")
    val title: String = json.optString("title")
    val thumbnail: String = json.optString("thumbnail")

    /**
     * An entry with a missing or unknown type becomes a plain GBItem.
     */
    companion object {
        /** The item of a content entry, by its "type". */
        fun fromJson(json: JSONObject): GBItem = when (json.optString("type")) {
            "event" -> GBEvent(json)
            "link" -> GBLinkNavigation(json)
            "sound" -> GBSound(json)
            else -> GBItem(json)
        }
    }
}
