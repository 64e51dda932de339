/*
 * Collects a single-line flag and a min-lines override, then builds the title-out or title-in
 * style for the layout type with both set on it.
 */
package com.obvizo.gbuikit.components.textfield.styles

import com.obvizo.gbuikit.components.textfield.GBUITextFieldV2
import com.obvizo.gbuikit.styles.GBUIFieldStyle

/** Builds a field's style for its layout type, with the single-line and min-lines overrides. */
class GBUITextFieldStyleBuilder(
    private val layoutType: FieldLayoutType,
    private val view: GBUITextFieldV2,
    private val fieldStyle: GBUIFieldStyle
) {
    enum class FieldLayoutType { TITLEOUT, TITLEIN }

    private var singleLine = false
    /**
     * Null leaves the field style's own minimum line count in force.
     */
    private var minLines: Int? = null

    fun isSingleLine(singleLine: Boolean) = apply { this.singleLine = singleLine }

    fun minLines(minLines: Int) = apply { this.minLines = minLines }

    /**
     * Each call makes a new style, which reaches the field only when its init runs.
     */
    fun build(): GBUITextFieldStyleV2 = when (layoutType) {
        FieldLayoutType.TITLEOUT -> GBUITextFieldV2TitleOutStyle(view, fieldStyle)
        FieldLayoutType.TITLEIN -> GBUITextFieldV2TitleInStyle(view, fieldStyle)
    }.also {
        it.isSingleLine = singleLine
        it.overriddenMinLines = minLines
    }
}
