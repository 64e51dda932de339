package com.obvizo.v2.core.data.content

import java.io.File

import com.obvizo.gbuikit.GBUIKit

/** The app's content: the items' files and the bundled resources. */
class DataManager private constructor() {

    private val context
        get() = GBUIKit.appContext

    /** Where an item's file (given by its relative url) is kept on the device. */
    fun getItemsAbsoluteUrl(url: String): String = File(File(context.filesDir, ITEMS_FOLDER), url).absolutePath

    fun getStringFromResources(resId: Int): String =
        context.resources.openRawResource(resId).bufferedReader().use { it.readText() }

    companion object {
        const val ITEMS_FOLDER = "items"
        private val INSTANCE = DataManager()

        fun instance() = INSTANCE
    }
}
