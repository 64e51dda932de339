/*
 * Writes debug messages to the Android log under the given tag.
 */
package com.obvizo.gbuikit.utils

import android.util.Log

object GBUILog {
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }
}
