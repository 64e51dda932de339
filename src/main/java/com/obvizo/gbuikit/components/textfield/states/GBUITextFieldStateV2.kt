/*
 * Maps each field state, by its enum ordinal, to the look the style keeps for it. Applying a state
 * sets background, border and shape, refreshes the title font and hint, then redraws.
 */
package com.obvizo.gbuikit.components.textfield.states

import com.obvizo.gbuikit.components.textfield.GBUITextFieldV2
import com.obvizo.gbuikit.states.GBUIStateV2
import com.obvizo.gbuikit.styles.GBUIFont

/** A text field's state: applies the field style's own style for it. */
class GBUITextFieldStateV2(state: States) : GBUIStateV2<GBUITextFieldV2>(state.ordinal) {

    enum class States { INACTIVE, FOCUS, COMPLETE, DISABLED }

    override fun apply(view: GBUITextFieldV2) {
        val style = view.viewStyle ?: return
        val stateStyle = style.getStateStyle(id)
        with(view.backgroundHelper) {
            setBackground(stateStyle.background)
            // While the field is in error, a set error colour replaces the state's border colour.
            borderColor = style.fieldStyle.errorColor?.takeIf { view.isError() } ?: stateStyle.borderColor
            setShape(style.fieldStyle.fieldShape)
        }
        style.getCurrentTitleFont()?.let { style.updateViewTitleFont(GBUIFont(it)) }
        style.requestHintUpdate()
        view.invalidate()
    }
}
