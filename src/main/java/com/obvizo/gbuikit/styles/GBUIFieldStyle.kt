package com.obvizo.gbuikit.styles

import com.obvizo.gbuikit.components.textfield.data.GBUITextFieldDimension

/** A text field's style: text and title fonts, one [GBUIFieldTitleState] a state, error colour, shape, size and lines. */
class GBUIFieldStyle(
    var fieldAlignment: FieldAlignment = FieldAlignment.LEFT,
    var font: GBUIFont? = null,
    var titleFont: GBUIFont? = null,
    var inactiveState: GBUIFieldTitleState = GBUIFieldTitleState(),
    var focusStyle: GBUIFieldTitleState = GBUIFieldTitleState(),
    var completeStyle: GBUIFieldTitleState = GBUIFieldTitleState(),
    var disableStyle: GBUIFieldTitleState = GBUIFieldTitleState(),
    var errorColor: Int? = null,
    var fieldShape: GBUIShape = GBUIShape(),
    var fieldDimension: GBUITextFieldDimension = GBUITextFieldDimension(),
    var minLines: Int = 1,
    var maxLines: Int = 1
) {
    /**
     * LEFT maps to start gravity and RIGHT to end, so both follow the layout direction.
     */
    enum class FieldAlignment { LEFT, RIGHT }
}
