package com.obvizo.gbuikit.drawing.helpers

import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint

import com.obvizo.gbuikit.components.shadow.externalshadow.GBUIShadowShapeUtils
import com.obvizo.gbuikit.styles.GBUIShadow

/** Draws the shape's blurred copy, moved by the shadow offsets, below the background. */
class GBUIExternalShadowDrawHelper : GBUIAbsShadowDrawHelper() {

    override val shadowPosition: GBUIShadow.ShadowPosition
        get() = GBUIShadow.ShadowPosition.EXTERNAL

    override fun setShadowPosition(left: Int, right: Int, top: Int, bottom: Int, cornerRadius: Float) {
        // inset by half the border so the shadow's edge stays under the background and its border
        val inset = borderSize / 2f
        // Uses the radius passed in; e.g. border 3 insets 1.5 on each side before the offset.
        drawingPath = GBUIShadowShapeUtils.roundedRect2(left + inset, top + inset, right - inset, bottom - inset, cornerRadius).apply {
            offset(shadowDx, shadowDy)
        }
    }

    override fun updatePaintShadow() {
        with(bgPaint) {
            color = shadowColor
            style = Paint.Style.FILL
            // A blur of 0 sets no mask filter and draws a hard-edged copy.
            maskFilter = if (shadowBlurRadius > 0) BlurMaskFilter(shadowBlurRadius, BlurMaskFilter.Blur.NORMAL) else null
        }
    }

    override fun drawShadow(canvas: Canvas) {
        // Nothing is drawn until setShadowPosition has built the path.
        drawingPath?.let {
            canvas.drawPath(it, bgPaint)
        }
    }
}
