package com.obvizo.v2.core.common.utils

import android.util.Log

/** The tag of an object's log lines: its class's simple name. */
val Any.TAG: String
    get() = javaClass.simpleName

object GBLog {
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun i(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun w(tag: String, message: String?) {
        Log.w(tag, message.toString())
    }

    fun e(tag: String, message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }
}
