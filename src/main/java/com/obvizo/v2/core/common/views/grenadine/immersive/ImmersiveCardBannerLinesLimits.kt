package com.obvizo.v2.core.common.views.grenadine.immersive

/** How many lines each text of an immersive card banner cell may take. */
object ImmersiveCardBannerLinesLimits {
    fun infoTopLines() = 1
    fun titleLines() = 2
    fun infoBottom1Lines() = 1
}
