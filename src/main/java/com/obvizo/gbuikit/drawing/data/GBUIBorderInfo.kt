package com.obvizo.gbuikit.drawing.data

/** Which sides of a background get a border. */
data class GBUIBorderInfo(
    var drawLeft: Boolean = true,
    var drawTop: Boolean = true,
    var drawRight: Boolean = true,
    var drawBottom: Boolean = true
)
