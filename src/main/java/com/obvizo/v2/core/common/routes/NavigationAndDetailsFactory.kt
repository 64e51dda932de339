package com.obvizo.v2.core.common.routes

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.core.data.models.content.GBSound

/** Makes the intents that open the app's items. */
object NavigationAndDetailsFactory {
    const val EXTRA_SECTION_ID = "EXTRA_SECTION_ID"
    const val EXTRA_ITEMS_IDS = "EXTRA_ITEMS_IDS"
    const val EXTRA_INDEX = "EXTRA_INDEX"
    const val EXTRA_SECTION_SERVICE = "EXTRA_SECTION_SERVICE"
    const val EXTRA_SECTION_POSITION = "EXTRA_SECTION_POSITION"
    const val EXTRA_WIDGET_ID = "EXTRA_WIDGET_ID"

    /** Plays the sound at [index] of the list, with the list and where it was opened from. */
    fun createSoundDetailIntent(
        sectionId: String, items: List<GBItem>, index: Int, context: Context,
        sectionsService: String, sectionPosition: Int, widgetId: String
    ): Intent = Intent(Intent.ACTION_VIEW)
        .setDataAndType(Uri.parse((items[index] as GBSound).soundUrl), "audio/*")
        .putExtra(EXTRA_SECTION_ID, sectionId)
        .putStringArrayListExtra(EXTRA_ITEMS_IDS, ArrayList(items.map { it.id }))
        .putExtra(EXTRA_INDEX, index)
        .putExtra(EXTRA_SECTION_SERVICE, sectionsService)
        .putExtra(EXTRA_SECTION_POSITION, sectionPosition)
        .putExtra(EXTRA_WIDGET_ID, widgetId)
}
