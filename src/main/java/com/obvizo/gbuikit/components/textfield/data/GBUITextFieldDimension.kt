package com.obvizo.gbuikit.components.textfield.data

/**
 * Mutable; MEDIUM (48 dp) unless set.
 */
data class GBUITextFieldDimension(var fieldSize: FieldSize = FieldSize.MEDIUM) {

    /** The field's height in dp for each size. */
    enum class FieldSize(private val height: Int) {
        SMALL(40), MEDIUM(48), LARGE(56);

        fun getHeight() = height
    }
}
