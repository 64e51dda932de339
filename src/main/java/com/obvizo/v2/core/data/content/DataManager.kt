package com.obvizo.v2.core.data.content

import android.content.Context
import android.graphics.Bitmap
import org.json.JSONObject
import java.io.File

import com.obvizo.gbuikit.GBUIKit
import com.obvizo.v2.R
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.models.GBIcon
import com.obvizo.v2.core.data.models.content.GBItem

/**
 * The app's content: the widgets' items from the bundled content file (`res/raw/content.json`),
 * the items' files, the favourites (kept across restarts) and the bundled resources.
 */
class DataManager private constructor() {

    /**
     * Read from the UI kit's app context on each use, never kept.
     */
    private val context
        get() = GBUIKit.appContext

    /** Where an item's file (given by its relative url) is kept on the device. */
    fun getItemsAbsoluteUrl(url: String): String = File(File(context.filesDir, ITEMS_FOLDER), url).absolutePath

    /**
     * Reads the whole raw resource as text. `use` closes the stream even when reading throws.
     */
    fun getStringFromResources(resId: Int): String =
        context.resources.openRawResource(resId).bufferedReader().use { it.readText() }

    /**
     * Parsed on first use only. A malformed file throws there, not at startup.
     */
    private val content: JSONObject by lazy { JSONObject(getStringFromResources(R.raw.content)) }

    /** The items of a widget, in the content file's order. */
    fun getWidgetItems(widgetId: String): List<GBItem> {
        // A content file without "widgets", or a widget without an entry, gives no items.
        val items = content.optJSONObject("widgets")?.optJSONArray(widgetId) ?: return emptyList()
        return (0 until items.length()).map { GBItem.fromJson(items.getJSONObject(it)) }
    }

    private val favorites
        get() = context.getSharedPreferences(FAVORITES, Context.MODE_PRIVATE)

    fun isFavorite(item: GBItem) = favorites.contains(item.id)

    /** Keeps the item with the section it was added from. */
    fun addFavorite(item: GBItem, sectionId: String?) {
        // An item without a section is stored as an empty string. The key still exists, so
        // isFavorite still finds it.
        favorites.edit().putString(item.id, sectionId ?: "").apply()
        // `apply` updates the in-memory preferences at once, so listeners told now already see the
        // change.
        FavoritesManager.notifyFavoriteUpdated(item.id)
    }

    fun deleteFavorite(item: GBItem) {
        favorites.edit().remove(item.id).apply()
        FavoritesManager.notifyFavoriteUpdated(item.id)
    }

    fun getSettingsIcon(icon: GBIcon): Bitmap? = icon.image?.let { UiUtils.generateSettingsColoredIconBitmap(it, icon.color) }

    companion object {
        const val ITEMS_FOLDER = "items"
        private const val FAVORITES = "favorites"
        /**
         * Created eagerly, once, with the companion.
         */
        private val INSTANCE = DataManager()

        fun instance() = INSTANCE
    }
}
