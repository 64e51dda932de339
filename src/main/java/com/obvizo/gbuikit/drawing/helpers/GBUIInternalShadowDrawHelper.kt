/*
 * Draws an inner shadow as a blurred stroke along a rounded outline set slightly outside the
 * drawing bounds and shifted by the shadow offset. setShadowPosition must run before drawShadow,
 * which draws nothing while drawingPath is null; the background helper clips the canvas to the
 * background shape, so only the inward part of the blur shows.
 */
package com.obvizo.gbuikit.drawing.helpers

import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

import com.obvizo.gbuikit.components.shadow.externalshadow.GBUIShadowShapeUtils
import com.obvizo.gbuikit.styles.GBUIShadow

class GBUIInternalShadowDrawHelper : GBUIAbsShadowDrawHelper() {

    override val shadowPosition: GBUIShadow.ShadowPosition
        get() = GBUIShadow.ShadowPosition.INTERNAL

    override fun setShadowPosition(left: Int, right: Int, top: Int, bottom: Int, cornerRadius: Float) {
        //make shadow bigger than clipPath so the blur radius not appear in the visible zone with padding
        val safeShadowPad = shadowBlurRadius / 1.3f //decrease the invisible zone
        // With a blur radius of 13 the pad is 10, so bounds (0,0)-(100,50) become
        // (-10,-10)-(110,60).
        drawingPath = GBUIShadowShapeUtils.roundedRect2(left - safeShadowPad, top - safeShadowPad, right + safeShadowPad, bottom + safeShadowPad, cornerRadius).apply {
            offset(shadowDx, shadowDy)
        }
    }

    override fun updatePaintShadow() {
        with(bgPaint) {
            color = shadowColor
            strokeWidth = shadowBlurRadius
            style = Paint.Style.STROKE
            // BlurMaskFilter needs a radius above zero.
            if (shadowBlurRadius > 0) {
                maskFilter = BlurMaskFilter(shadowBlurRadius, BlurMaskFilter.Blur.NORMAL)
            }
        }
    }

    override fun drawShadow(canvas: Canvas) {
        drawingPath?.let {
            canvas.drawPath(it, bgPaint)
        }
    }
}
