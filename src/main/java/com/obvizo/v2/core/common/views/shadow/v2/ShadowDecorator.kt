package com.obvizo.v2.core.common.views.shadow.v2

import com.obvizo.v2.core.common.views.shadow.v2.data.GBVirtualShadow

/** A cell that takes part in its group's shadow. */
interface ShadowDecorator {
    /** The shadow of the cell's group, null when the group has none. */
    fun getGlobalVirtualShadow(): GBVirtualShadow?
}
