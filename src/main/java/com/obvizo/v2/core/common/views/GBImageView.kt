package com.obvizo.v2.core.common.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

open class GBImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs)
