package com.obvizo.gbuikit.styles

import android.graphics.Color

import com.obvizo.gbuikit.styles.v2.GBUIBackgroundV2

/** What a field shows in one of its states: the title font (the field's own when null), background and border colour. */
class GBUIFieldTitleState(
    var titleFont: GBUIFont? = null,
    var background: GBUIBackgroundV2 = GBUIBackgroundV2(),
    var borderColor: Int = Color.TRANSPARENT
)
