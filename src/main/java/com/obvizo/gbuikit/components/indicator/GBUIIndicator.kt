package com.obvizo.gbuikit.components.indicator

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/** An icon shown at a field's left or right edge. */
class GBUIIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ImageView(context, attrs)
