package com.obvizo.v2

import android.app.Application
import java.io.File

import com.obvizo.gbuikit.GBUIKit
import com.obvizo.v2.core.data.content.DataManager

class GBApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        GBUIKit.appContext = this
        copyBundledItems(DataManager.ITEMS_FOLDER)
    }

    /** Puts the items' files shipped in the assets (`items/…`) into the items folder, once. */
    private fun copyBundledItems(path: String) {
        val names = assets.list(path).orEmpty()
        if (names.isNotEmpty()) return names.forEach { copyBundledItems("$path/$it") }
        val file = File(filesDir, path)
        if (file.exists()) return
        file.parentFile?.mkdirs()
        assets.open(path).use { input -> file.outputStream().use { input.copyTo(it) } }
    }
}
