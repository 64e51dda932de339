/*
 * Both builders pass the settings' values through, with no dp or sp conversion.
 */
package com.obvizo.v2.core.data.models.settings

import android.graphics.Typeface

import com.obvizo.gbuikit.styles.GBUIFont
import com.obvizo.gbuikit.styles.GBUIShape

/** Turns the settings file's models into the UI kit's styles. */
object GBUISettingsHelper {

    /**
     * The radius goes on in dp, as the settings give it.
     */
    fun buildGBUIShape(shape: GBSettingsShape) = GBUIShape(shape.type, shape.radius.toFloat())

    /**
     * An empty font name gives a null typeface.
     */
    fun buildGBUIFont(font: GBSettingsFont) = GBUIFont(
        font.size.toFloat(),
        font.color,
        if (font.fontType.isEmpty()) null else Typeface.create(font.fontType, Typeface.NORMAL)
    )
}
