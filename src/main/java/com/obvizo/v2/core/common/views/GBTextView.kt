package com.obvizo.v2.core.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.obvizo.gbuikit.components.textview.GBUITextView
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper

/** The app's text view: takes the settings file's fonts and the section's direction. */
open class GBTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : GBUITextView(context, attrs) {

    fun setGBSettingsFont(font: GBSettingsFont) {
        setFont(GBUISettingsHelper.buildGBUIFont(font))
    }

    fun setIsRtl(isRtl: Boolean) {
        layoutDirection = if (isRtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        textDirection = if (isRtl) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR
    }
}
