package com.obvizo.v2.core.common.utils.ui

import com.obvizo.gbuikit.utils.dpToPx

/** dp to pixels. */
fun Int.getPx(): Int = dpToPx
