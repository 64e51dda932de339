/*
 * Builds a form field's style from the "editor" or "default" forms node: two fonts, an error
 * colour, a shape and four title states, each with that state's background and border colour.
 */
package com.obvizo.v2.core.data.models.settings

import com.obvizo.gbuikit.components.textfield.styles.GBUITextFieldStyleBuilder.FieldLayoutType
import com.obvizo.gbuikit.styles.GBUIFieldStyle
import com.obvizo.gbuikit.styles.GBUIFieldTitleState
import com.obvizo.gbuikit.styles.GBUIFont
import com.obvizo.gbuikit.styles.v2.GBUIBackgroundV2
import com.obvizo.v2.data.Settings

object GBSettingsHelper {

    /**
     * The field style of the settings file ("editor" fields have their own). A title drawn inside
     * the field rests at the text's size and shrinks to the title font once raised.
     */
    fun buildGBFieldStyleV2(field: GBSettingsField, layoutType: FieldLayoutType, isInEditor: Boolean): GBUIFieldStyle {
        // Picks which forms node every lookup below reads.
        val style = if (isInEditor) "editor" else "default"
        val font = GBUISettingsHelper.buildGBUIFont(Settings.getGbsettingsFormsFont(style))
        val titleFont = GBUISettingsHelper.buildGBUIFont(Settings.getGbsettingsFormsTitlefont(style))
        // Only the inactive state of a TITLEIN field is given a title font; the other states get
        // null.
        fun state(name: String, stateTitleFont: GBUIFont? = null) = GBUIFieldTitleState(
            stateTitleFont,
            background = GBUIBackgroundV2(Settings.getGbsettingsFormsStateBackgroundcolor(style, name)),
            borderColor = Settings.getGbsettingsFormsStateBordercolor(style, name)
        )
        // Example: with 16 sp text and a 12 sp title font, the inactive title font of a TITLEIN
        // field has size 16, while other layouts leave it null.
        return GBUIFieldStyle(
            font = font,
            titleFont = titleFont,
            inactiveState = state("inactive", if (layoutType == FieldLayoutType.TITLEIN) GBUIFont(titleFont).apply { size = font.size } else null),
            focusStyle = state("focus"),
            completeStyle = state("complete"),
            disableStyle = state("disable"),
            errorColor = Settings.getGbsettingsFormsErrorcolor(style),
            fieldShape = GBUISettingsHelper.buildGBUIShape(Settings.getGbsettingsFormsShape(style))
        )
    }
}
