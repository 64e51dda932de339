package com.obvizo.v2.core.data.content

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Tells the screens of each change of the favourites: the id of the item added or removed. */
object FavoritesManager {

    private val favoriteUpdate = MutableLiveData<String>()

    fun getFavoriteUpdateLiveData(): LiveData<String> = favoriteUpdate

    internal fun notifyFavoriteUpdated(itemId: String) {
        // Must run on the main thread. Observers see only the latest id, so quick successive
        // changes can reach them as one.
        favoriteUpdate.value = itemId
    }
}
