/*
 * A TextView that takes a kit font through setFont, which passes the view itself to the shared
 * setFont helper.
 */
package com.obvizo.gbuikit.components.textview

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.obvizo.gbuikit.styles.GBUIFont
import com.obvizo.gbuikit.utils.setFont

open class GBUITextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextView(context, attrs) {

    fun setFont(font: GBUIFont) {
        setFont(this, font)
    }
}
