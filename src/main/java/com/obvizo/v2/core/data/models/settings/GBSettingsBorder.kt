package com.obvizo.v2.core.data.models.settings

/** A border of the settings file; [width] in dp (0 for none). */
data class GBSettingsBorder(val color: Int = 0, val width: Int = 0)
