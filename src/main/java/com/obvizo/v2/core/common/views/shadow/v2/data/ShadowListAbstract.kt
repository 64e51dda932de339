/*
 * Copies one list child's shadow-related data into a drawing-info object, then hands off to a
 * subclass for type-specific updates. The subclass fixes the concrete info type T and reports it
 * through getShadowDrawingInfoClassType, which is used to guard the cast before delegating.
 */
package com.obvizo.v2.core.common.views.shadow.v2.data

import android.view.View
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.shadow.v2.AbsShadowDrawingInfo
import com.obvizo.v2.core.common.views.shadow.v2.ShadowDecorator
import com.obvizo.v2.core.data.models.GBPadding

abstract class ShadowListAbstract<T : AbsShadowDrawingInfo>(
    val tag: String,
    val isFirst: Boolean,
    val isLast: Boolean,
    val paddings: GBPadding
) {
    /**
     * The child must implement ShadowDecorator, otherwise the cast throws ClassCastException. The
     * child's bounds are recorded as first, last or both depending on the flags.
     */
    fun getUpdatedDrawingInfo(
        absShadowDrawingInfo: AbsShadowDrawingInfo,
        child: View
    ): AbsShadowDrawingInfo {

        val decorator = (child as ShadowDecorator)
        with(absShadowDrawingInfo) {
            // A virtual shadow already on the info is kept; the decorator's global one only fills
            // an empty slot.
            if (virtualShadow == null && decorator.getGlobalVirtualShadow() != null) {
                virtualShadow = decorator.getGlobalVirtualShadow()
            }
            // The list's paddings always replace whatever paddings the info had.
            this.paddings = this@ShadowListAbstract.paddings

            if (this@ShadowListAbstract.isFirst) {
                firstChildBounds = UiUtils.getViewBounds(child)
            }

            if (this@ShadowListAbstract.isLast) {
                lastChildBounds = UiUtils.getViewBounds(child)
            }
        }

        // The isInstance check makes the unchecked cast to T safe to perform; an info of another
        // type is returned with only the common fields updated.
        return if (getShadowDrawingInfoClassType().isInstance(absShadowDrawingInfo)) {
            doUpdateDrawingInfo(info = absShadowDrawingInfo as T, child)
        } else {
            absShadowDrawingInfo
        }
    }

    abstract fun doUpdateDrawingInfo(
        info: T,
        child: View
    ): T

    abstract fun getDrawingInfo(): T

    abstract fun shouldUpdateDrawingBounds(): Boolean

    abstract fun getShadowDrawingInfoClassType(): Class<T>
}
