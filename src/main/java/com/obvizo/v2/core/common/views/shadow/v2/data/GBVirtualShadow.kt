package com.obvizo.v2.core.common.views.shadow.v2.data

import com.obvizo.gbuikit.styles.GBUIShadow
import com.obvizo.gbuikit.styles.GBUIShape

/** A shadow drawn behind a group of cells, as if they were one shape. */
data class GBVirtualShadow(val shadow: GBUIShadow, val shape: GBUIShape)
