package com.obvizo.gbuikit.components.counterview

import android.content.Context
import android.util.AttributeSet

import com.obvizo.gbuikit.components.textview.GBUITextView

/** A field's character counter (the text field only keeps a reference to one). */
class GBUICharacterCounterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : GBUITextView(context, attrs)
