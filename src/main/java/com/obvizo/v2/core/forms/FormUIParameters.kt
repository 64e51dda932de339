package com.obvizo.v2.core.forms

/** What the cells of a form share: the direction of the form's section and its side padding (px). */
open class FormUIParameters(
    val isRtl: Boolean = false,
    val horizontalPadding: Int = 0
)
