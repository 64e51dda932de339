package com.obvizo.v2.core.common.views.shadow.v2.data

import android.view.View
import com.obvizo.v2.core.common.views.shadow.v2.ListShadowDrawingInfo
import com.obvizo.v2.core.data.models.GBPadding

/** A list cell's part in its group's shadow: the first and the last cell bound it. */
class ListShadowItem(tag: String, isFirst: Boolean, isLast: Boolean, paddings: GBPadding) :
    ShadowListAbstract<ListShadowDrawingInfo>(tag, isFirst, isLast, paddings) {

    /**
     * A list has no columns, so there is nothing more to record.
     */
    override fun doUpdateDrawingInfo(info: ListShadowDrawingInfo, child: View) = info

    override fun getDrawingInfo() = ListShadowDrawingInfo(paddings = paddings)

    /**
     * Only the group's first and last cells bound the shadow.
     */
    override fun shouldUpdateDrawingBounds() = isFirst || isLast

    override fun getShadowDrawingInfoClassType() = ListShadowDrawingInfo::class.java
}
