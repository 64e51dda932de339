package com.obvizo.v2.core.data.models.settings

import android.graphics.Color

/** A font of the settings file: size (sp), colour, font family name and the url of its font file. */
data class GBSettingsFont(
    val size: Int = 14,
    val color: Int = Color.BLACK,
    val fontType: String = "",
    val urlFont: String = ""
)
