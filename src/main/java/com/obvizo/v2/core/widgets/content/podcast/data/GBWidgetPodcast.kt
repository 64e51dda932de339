package com.obvizo.v2.core.widgets.content.podcast.data

import com.obvizo.v2.core.data.models.content.GBSound
import com.obvizo.v2.core.widgets.GBWidgetItem

/** A podcast's item: one of its sounds and the playlist it belongs to. */
class GBWidgetPodcast(widgetId: String, type: Int) : GBWidgetItem(widgetId, type) {
    /**
     * This stays null until the builder sets it, and the cell then shows no title and no thumbnail
     * URL.
     */
    var gbSound: GBSound? = null
    /**
     * The playlist is empty unless the builder sets one.
     */
    var playlist: List<GBSound> = emptyList()

    class Builder(widgetId: String, type: Int) : GBWidgetItem.Builder<GBWidgetPodcast, Builder>(GBWidgetPodcast(widgetId, type)) {
        fun setGBSound(sound: GBSound) = apply { item.gbSound = sound }
        fun setPlaylist(playlist: List<GBSound>) = apply { item.playlist = playlist }
    }
}
