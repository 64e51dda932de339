/*
 * Holds the text field's log tag as a constant string.
 */
package com.obvizo.gbuikit.components.textfield

object GBUITextField {
    const val TAG = "GBUITextField"
}
