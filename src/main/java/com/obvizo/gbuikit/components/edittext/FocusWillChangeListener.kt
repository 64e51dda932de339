/*
 * Callback told whether a view is gaining or losing focus.
 */
package com.obvizo.gbuikit.components.edittext

interface FocusWillChangeListener {
    fun onFocusWillChange(focused: Boolean)
}
