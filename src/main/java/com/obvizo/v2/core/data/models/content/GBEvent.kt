package com.obvizo.v2.core.data.models.content

import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** An event: its start ("yyyy-MM-dd'T'HH:mm"), address, infos (the tags of the templates) and access. */
class GBEvent(json: JSONObject) : GBItem(json) {
    /**
     * A missing or empty start gives null. A start in another format throws while the event is
     * built. The time is read in the device's time zone.
     */
    val startDate: Date? = json.optString("start").takeIf { it.isNotEmpty() }?.let {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US).parse(it)
    }
    val isAllDay = json.optBoolean("allday")
    val address: String = json.optString("address")
    val isAvailableForSubscription = json.optBoolean("subscription")
    /**
     * With no "infos", every tag is replaced by nothing. For example, "{city}, {room}" with only
     * city "Lyon" gives "Lyon, ".
     */
    private val infos = json.optJSONObject("infos") ?: JSONObject()

    /** The thumbnail for the screen's density (the content has one size). */
    val xLargeThumbnailByDensity: String
        get() = thumbnail

    /** Replaces each "{tag}" of the template by the event's info of that name (nothing when it has none). */
    fun replaceTagsInString(template: String): String =
        Regex("\\{(\\w+)\\}").replace(template) { infos.optString(it.groupValues[1]) }
}
