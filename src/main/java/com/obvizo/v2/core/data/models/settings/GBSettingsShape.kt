package com.obvizo.v2.core.data.models.settings

import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.v2.core.common.utils.ui.getPx

/** A shape of the settings file; [radius] in dp. */
data class GBSettingsShape(
    val type: GBUIShape.ShapeType = GBUIShape.ShapeType.SQUARE,
    val radius: Int = 0
) {
    /** The corner radius in pixels; a round shape gives the largest radius when [fullyRound], else its own. */
    fun getRadiusBasedOnType(fullyRound: Boolean): Int = when (type) {
        // A square shape ignores its radius.
        GBUIShape.ShapeType.SQUARE -> 0
        // The radius is converted from dp here. At density 3, 8 dp gives 24 px.
        GBUIShape.ShapeType.ROUNDED -> radius.getPx()
        // Int.MAX_VALUE marks the largest radius. Any arithmetic on it would overflow.
        GBUIShape.ShapeType.ROUND -> if (fullyRound) Int.MAX_VALUE else radius.getPx()
    }
}
