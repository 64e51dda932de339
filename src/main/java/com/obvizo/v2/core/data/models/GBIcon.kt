package com.obvizo.v2.core.data.models

/** An icon of the app's art, by its [image] name, tinted with [color]. */
data class GBIcon(val image: String?, val color: Int = 0)
