package com.obvizo.v2.core.data.models.settings

import com.obvizo.gbuikit.styles.GBUIShape

/** A shape of the settings file; [radius] in dp. */
data class GBSettingsShape(
    val type: GBUIShape.ShapeType = GBUIShape.ShapeType.SQUARE,
    val radius: Int = 0
)
