/*
 * Lets one listener react to focus changes: onFocusChanged reports the new focus flag to it before
 * the EditText's own handling runs.
 */
package com.obvizo.gbuikit.components.edittext

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.EditText

/** An EditText that tells its listener of a focus change before handling it. */
class GBUISimpleEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : EditText(context, attrs) {

    private var focusWillChangeListener: FocusWillChangeListener? = null

    /**
     * Replaces any earlier listener; null stops the reports.
     */
    fun setOnFocusWillChangeListener(listener: FocusWillChangeListener?) {
        focusWillChangeListener = listener
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        focusWillChangeListener?.onFocusWillChange(focused)
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
    }
}
