package com.obvizo.v2

import android.app.Application

import com.obvizo.gbuikit.GBUIKit

class GBApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        GBUIKit.appContext = this
    }
}
