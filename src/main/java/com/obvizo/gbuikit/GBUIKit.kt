package com.obvizo.gbuikit

import android.content.Context

/** The UI kit's global state: the application context, set by the app at start. */
object GBUIKit {
    /**
     * Must be set before any shadow drawer reads it; an unset lateinit throws on read.
     */
    lateinit var appContext: Context
}
