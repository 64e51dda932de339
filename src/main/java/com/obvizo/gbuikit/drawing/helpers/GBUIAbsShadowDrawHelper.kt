package com.obvizo.gbuikit.drawing.helpers

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.TypedValue

import com.obvizo.gbuikit.GBUIKit
import com.obvizo.gbuikit.styles.GBUIShadow
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.gbuikit.utils.GBUiUtils

/**
 * Base of the shadow drawers used by [GBUIBackgroundDrawHelper]: keeps the shadow's values (in
 * pixels) and the paint and path that a concrete drawer fills.
 */
abstract class GBUIAbsShadowDrawHelper {

    abstract val shadowPosition: GBUIShadow.ShadowPosition

    var shadowBlurRadius = 0f
    var shadowDx = 0f
    var shadowDy = 0f
    var shadowColor = Color.TRANSPARENT
    var cornerRadius = 0f
    protected var borderSize = 0

    var drawingPath: Path? = null
    val bgPaint = Paint().apply {
        isAntiAlias = true
        isDither = true
    }

    abstract fun setShadowPosition(left: Int, right: Int, top: Int, bottom: Int, cornerRadius: Float)

    abstract fun updatePaintShadow()

    abstract fun drawShadow(canvas: Canvas)

    /** Takes the shadow's colour, blur and offsets (dp), the shape's radius and the border size. */
    fun setShadow(shadow: GBUIShadow, shape: GBUIShape, borderSize: Int) {
        // Needs GBUIKit.appContext set first, or this throws.
        val metrics = GBUIKit.appContext.resources.displayMetrics
        shadowColor = shadow.color
        // dp to pixels, e.g. 4 dp at density 2.5 gives 10 px.
        shadowBlurRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, shadow.blurRadius, metrics)
        shadowDx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, shadow.dx, metrics)
        shadowDy = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, shadow.dy, metrics)
        // A round shape gives Float.MAX_VALUE here; roundedRect2 clamps it to half the smaller
        // side.
        cornerRadius = GBUiUtils.getRadiusForShape(GBUIKit.appContext, shape)
        this.borderSize = borderSize
        // Last, so the paint takes the colour and blur just set.
        updatePaintShadow()
    }
}
