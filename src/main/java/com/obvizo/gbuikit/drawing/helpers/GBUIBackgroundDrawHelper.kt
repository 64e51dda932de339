package com.obvizo.gbuikit.drawing.helpers

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

import com.obvizo.gbuikit.GBUIKit
import com.obvizo.gbuikit.drawing.data.GBUIBorderInfo
import com.obvizo.gbuikit.drawing.data.GBUIShapeInfo
import com.obvizo.gbuikit.styles.GBUIShadow
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.gbuikit.styles.v2.GBUIBackgroundV2
import com.obvizo.gbuikit.utils.GBUiUtils
import com.obvizo.gbuikit.utils.dpToPx
import kotlin.math.max

/**
 * Helper class for drawing a GBUIView's background.
 * The external shadow is drawn below the background, the internal shadow and the border are drawn above it.
 * Only the view's background is drawn here.
 */
class GBUIBackgroundDrawHelper {

    //painting objects for drawing background and border
    private val bgPaint: Paint
    private val borderPaint: Paint
    private val bitmapPaint: Paint
    
    //sate drawableObject and associated bitmap if needed
    var backgroundDrawableObject: Drawable? = null
        set(value) {
            field = value
            // Once a drawable is set, the fill colour is reset to transparent so a colour from an
            // earlier style does not persist alongside the drawable.
            if (field != null) { //on applique la background object donc color = 0 par defaut
                bgColor = Color.TRANSPARENT
            }
        }
    /**
     * Takes priority over backgroundDrawableObject and bgColor when drawing; while set, the
     * drawable and plain fill are not painted.
     */
    private var backgroundBitmap: Bitmap? = null
    
    //rectangle where background & border shall be drawn (without shadow, can be smaller or equal to viewBounds)
    var drawingBounds = Rect()
        private set
    
    //the clipPath and radius for both border and background
    private var cornerRadius: Float = 0f
        set(value) {
            field = value
            //when radius changes calculate a new ClipPath (update) depending on: drawingSpace or radius
            updateClipPath()
        }
    //which corners are rounded and which sides get a border
    private var shapeInfo: GBUIShapeInfo = GBUIShapeInfo()
    private var borderInfo: GBUIBorderInfo = GBUIBorderInfo()
    private var borderOffset = 0
    
    var clipPath = Path()
        private set
    //////////////////
    var borderSize = 1.dpToPx //default border is 1dp
        set(value) {
            field = value
            //when bordersize is updated, change stroke size pixels
            borderPaint.strokeWidth = field.toFloat()
            updateClipPath()
            // The stroke is centred on its line, so half of it would fall outside the bounds;
            // shifting each side inward by half the width keeps it visible. With a 3px border the
            // offset is 1 (integer division). A size of 0 or less leaves the previous offset in
            // place.
            if (field > 0) {
                borderOffset = field / 2  //center the stroke on the edge of the bounds
            }
        }
    /////////////////
    var bgColor = 0
        set(value) {
            field = value
            bgPaint.color = field
        }
    /////////////
    var borderColor = 0
        set(value) {
            field = value
            borderPaint.color = field
        }

    //color and opacity of the shadow as set from the style
    var shadowOriginalOpacity: Float? = null
    var shadowOriginalRGBColor: Int? = null
    /////////////
    var shadowHelper: GBUIAbsShadowDrawHelper? = null
        private set


    //Corner radius clamped to half the height of the drawing bounds
    private val effectiveCornerRadius: Float
        get() = if (!drawingBounds.isEmpty && cornerRadius > (drawingBounds.bottom - drawingBounds.top) / 2) {
            //effectiveCornerRadius = height / 2
            ((drawingBounds.bottom - drawingBounds.top) / 2).toFloat()
        } else {
            cornerRadius
        }


    //Init of the object
    init {
        val bgPaint = Paint()
        bgPaint.color = bgColor
        bgPaint.isAntiAlias = true
        bgPaint.isDither = true
        bgPaint.style = Paint.Style.FILL
        this.bgPaint = bgPaint
        
        val borderPaint = Paint()
        borderPaint.color = borderColor
        borderPaint.isAntiAlias = true
        borderPaint.isDither = true
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = borderSize.toFloat()
        this.borderPaint = borderPaint
        
        val bitmapPaint = Paint()
        bitmapPaint.isAntiAlias = true
        bitmapPaint.isDither = true
        bitmapPaint.isFilterBitmap = true
        this.bitmapPaint = bitmapPaint
    }
    ///// update theme objects

    /**
     * Compute the background for the view
     */
    fun setBackground(backgroundStyle: GBUIBackgroundV2) {
        //Compute the background color
        val bgColor = GBUiUtils.addOpacityOnColor(backgroundStyle.color, backgroundStyle.opacity).toInt()

        //If we have a background image, set it
        if (backgroundStyle.image != null && backgroundStyle.image?.isValid == true) {
            // An image wins over a gradient and a colour. The computed colour is not applied here,
            // so bgColor keeps its previous value.
            this.backgroundBitmap = backgroundStyle.image?.bitmap

        //Else, if we have a gradient, generate a gradient background drawable
        } else if (backgroundStyle.gradient != null && backgroundStyle.gradient?.isValid == true) {
            backgroundStyle.gradient?.let {
                // Assigning through the setter also forces bgColor to transparent.
                this.backgroundBitmap = null
                this.backgroundDrawableObject = GBUiUtils.generateRectangleGradientBackground(it, bgColor, 0)
            }

        //Or simply set the background color otherwise
        } else {
            this.backgroundBitmap = null
            this.backgroundDrawableObject = null
            this.bgColor = bgColor
        }
    }

    /**
     * Compute the associated shape for the view
     */
    fun setShape(shape: GBUIShape) {
        // The shadow helper, if any, gets the same radius so the shadow follows the background's
        // corners. A shadow set later must receive its radius separately.
        val cornerRadius = GBUiUtils.getRadiusForShape(GBUIKit.appContext, shape)
        this.cornerRadius = cornerRadius
        shadowHelper?.cornerRadius = cornerRadius
    }

    //Fill shadow params from style
    /**
     * Compute the associated shadow for the view
     */
    //Retrieve the instance of the appropriate type of shadow drawer based on given data
    fun setShadow(shadow: GBUIShadow, shape: GBUIShape) {
        val shadowHelper = when (shadow.position) {
            GBUIShadow.ShadowPosition.INTERNAL -> GBUIInternalShadowDrawHelper()
            GBUIShadow.ShadowPosition.EXTERNAL -> GBUIExternalShadowDrawHelper()
        }
        // The border size is read at this moment, so it should be set before the shadow for the
        // shadow to take it into account.
        shadowHelper.setShadow(shadow, shape, borderSize)
        // Splits the ARGB shadow colour into an opaque RGB colour and a 0..1 alpha. For example,
        // 0x80FF0000 gives red with an opacity of 128/255, about 0.5.
        shadowOriginalRGBColor = Color.rgb((shadowHelper.shadowColor shr 16 and 0xFF), (shadowHelper.shadowColor shr 8 and 0xFF), (shadowHelper.shadowColor and 0xFF))
        shadowOriginalOpacity = ((shadowHelper.shadowColor shr 24 and 0xFF) / 255f) //0 transparent 1 opaque
        this.shadowHelper = shadowHelper
    }

    //Algorithm for natural roundedRect with shapeInfo & other things

    //Border

    /**
     * Method for creating a roundedRect taking care of each corners.
     * If a corner is not part of the shape then no rounded curve for this corner just a 90deg corner
     * @return Path: rounded Path Object
     */
    private fun roundedRect2(left: Float, top: Float, right: Float, bottom: Float, radius: Float): Path {
        val localRadius: Float = max(radius, 0f)
        val resultPath = Path()
        // Each corner takes an x/y radius pair in the order top-left, top-right, bottom-right,
        // bottom-left, as Path.addRoundRect expects. A corner outside the shape gets 0 and stays
        // square.
        val arrayRadius = floatArrayOf(
                if (shapeInfo.shapeOnTopLeft) localRadius else 0f, if (shapeInfo.shapeOnTopLeft) localRadius else 0f,
                if (shapeInfo.shapeOnTopRight) localRadius else 0f, if (shapeInfo.shapeOnTopRight) localRadius else 0f,         //conf right
                if (shapeInfo.shapeOnBottomRight) localRadius else 0f, if (shapeInfo.shapeOnBottomRight) localRadius else 0f,   //conf bottom
                if (shapeInfo.shapeOnBottomLeft) localRadius else 0f, if (shapeInfo.shapeOnBottomLeft) localRadius else 0f      //conf left
        )
        resultPath.addRoundRect(RectF(left, top, right, bottom), arrayRadius, Path.Direction.CW)
        return resultPath
    }

    private fun drawBorder(canvas: Canvas) {

        var leftSide = 0f
        var rightSide = 0f
        var bottomSide = 0f

        //LeftSide
        if (borderInfo.drawLeft) {
            //The left side draw
            leftSide = when {
                // Each straight segment is shortened by the radius only where the adjoining corner
                // is rounded and actually drawn, so the line meets the arc instead of overlapping
                // it.
                borderInfo.drawTop && shapeInfo.shapeOnTopLeft -> effectiveCornerRadius
                else -> 0f
            }
            var bottomSZ = 0f
            if (borderInfo.drawBottom && shapeInfo.shapeOnBottomLeft) { bottomSZ = effectiveCornerRadius }
            canvas.drawLine(
                    drawingBounds.left.toFloat() + borderOffset, drawingBounds.top.toFloat() + leftSide,
                    drawingBounds.left.toFloat() + borderOffset, drawingBounds.bottom.toFloat() - bottomSZ, borderPaint
            )

            //Corner on (drawTop,drawLeft)
            if (borderInfo.drawTop && shapeInfo.shapeOnTopLeft) {
                // The arc's bounding box is inset by borderOffset on its outer edges and sized
                // 2*(radius - borderOffset), so its centre matches the rounded clip path corner
                // while the stroke stays inside the bounds.
                canvas.drawArc(
                        drawingBounds.left.toFloat() + borderOffset, drawingBounds.top.toFloat() + borderOffset,
                        drawingBounds.left.toFloat() + borderOffset + 2 * (effectiveCornerRadius - borderOffset), drawingBounds.top.toFloat() + borderOffset + 2 * (effectiveCornerRadius - borderOffset), 270f, -90f, false, borderPaint
                )
            }
        }

        //TopSide
        if (borderInfo.drawTop) {
            //The Top side draw
            //Drawline generic
            leftSide = when {
                borderInfo.drawLeft && shapeInfo.shapeOnTopLeft -> effectiveCornerRadius
                else -> 0f
            }
            rightSide = when {
                borderInfo.drawRight && shapeInfo.shapeOnTopRight -> effectiveCornerRadius
                else -> 0f
            }
            canvas.drawLine(
                    drawingBounds.left.toFloat() + leftSide, drawingBounds.top.toFloat() + borderOffset,
                    drawingBounds.right.toFloat() - rightSide, drawingBounds.top.toFloat() + borderOffset, borderPaint
            )

            //Corner on (drawTop,drawRight)
            if (borderInfo.drawRight && shapeInfo.shapeOnTopRight) {
                canvas.drawArc(
                        drawingBounds.right.toFloat() - borderOffset - 2 * (effectiveCornerRadius - borderOffset), drawingBounds.top.toFloat() + borderOffset,
                        drawingBounds.right.toFloat() - borderOffset, drawingBounds.top.toFloat() + borderOffset + 2 * (effectiveCornerRadius - borderOffset), 0f, -90f, false, borderPaint
                )
            }
        }

        //RightSide
        if (borderInfo.drawRight) {
            //The right side draw
            rightSide = when {
                borderInfo.drawTop && shapeInfo.shapeOnTopRight -> effectiveCornerRadius
                else -> 0f
            }
            bottomSide = when {
                borderInfo.drawBottom && shapeInfo.shapeOnBottomRight -> effectiveCornerRadius
                else -> 0f
            }
            canvas.drawLine(
                    drawingBounds.right.toFloat() - borderOffset, drawingBounds.top.toFloat() + rightSide,
                    drawingBounds.right.toFloat() - borderOffset, drawingBounds.bottom.toFloat() - bottomSide, borderPaint
            )

            //Corner on (drawRight,drawBottom)
            if (borderInfo.drawBottom && shapeInfo.shapeOnBottomRight) {
                canvas.drawArc(
                        (drawingBounds.right.toFloat() - borderOffset) - 2 * (effectiveCornerRadius - borderOffset), (drawingBounds.bottom.toFloat() - borderOffset) - 2 * (effectiveCornerRadius - borderOffset),
                        drawingBounds.right.toFloat() - borderOffset, drawingBounds.bottom.toFloat() - borderOffset, 0f, 90f, false, borderPaint
                )
            }
        }

        //BottomSide
        if (borderInfo.drawBottom) {
            //the bottom side
            bottomSide = when {
                borderInfo.drawLeft && shapeInfo.shapeOnBottomLeft -> effectiveCornerRadius
                else -> 0f
            }
            rightSide = when {
                borderInfo.drawRight && shapeInfo.shapeOnBottomRight -> effectiveCornerRadius
                else -> 0f
            }
            canvas.drawLine(
                    drawingBounds.left.toFloat() + bottomSide, drawingBounds.bottom.toFloat() - borderOffset,
                    drawingBounds.right.toFloat() - rightSide, drawingBounds.bottom.toFloat() - borderOffset, borderPaint
            )

            //corner on (drawLeft,drawBottom)
            if (borderInfo.drawLeft && shapeInfo.shapeOnBottomLeft) {
                canvas.drawArc(
                        drawingBounds.left.toFloat() + borderOffset, (drawingBounds.bottom.toFloat() - borderOffset) - 2 * (effectiveCornerRadius - borderOffset),
                        drawingBounds.left.toFloat() + borderOffset + 2 * (effectiveCornerRadius - borderOffset), drawingBounds.bottom.toFloat() - borderOffset, 90f, 90f, false, borderPaint
                )
            }
        }
    }

    /**
     * Draw components onto the canvas (Shadow(external) + BG + Shadow(internal) + Border)
     * Internal method
     */
    private fun drawComponents(canvas: Canvas) {
        /////SHADOW EXTERNE
        if (this.shadowHelper?.shadowPosition == GBUIShadow.ShadowPosition.EXTERNAL) {
            // The external shadow is drawn first so that the background covers the part of it
            // lying under the view.
            shadowHelper?.let {
                it.setShadowPosition(drawingBounds.left, drawingBounds.right, drawingBounds.top, drawingBounds.bottom, it.cornerRadius)
                it.drawShadow(canvas)
            }
        }

        /////BACKGROUND FOR/AND IMAGE & DRAWABLE OBJECT
        this.backgroundBitmap?.let {
            // The bitmap is stretched into drawingBounds and is not clipped to the rounded
            // corners; only the plain colour fill uses clipPath.
            canvas.drawBitmap(it, null, this.drawingBounds, bitmapPaint)
        } ?: this.backgroundDrawableObject?.let {
                it.bounds = this.drawingBounds; it.draw(canvas)
            } ?: canvas.drawPath(clipPath, bgPaint)

        /////INTERNAL SHADOW
        if (shadowHelper?.shadowPosition == GBUIShadow.ShadowPosition.INTERNAL) {
            shadowHelper?.let {
                //the internal shadow is clipped to the background shape
                canvas.save()
                // Clipping keeps the internal shadow inside the background shape. save and restore
                // stop the clip from affecting the border drawn afterwards.
                canvas.clipPath(clipPath)
                it.setShadowPosition(drawingBounds.left, drawingBounds.right, drawingBounds.top, drawingBounds.bottom, it.cornerRadius)
                it.drawShadow(canvas)
                canvas.restore()
            }
        }

        /////BORDER
        drawBorder(canvas)
    }

    /**
     * Each-time radius or size changes recreate our new clipPath or border path
     */
    private fun updateClipPath() {
        //the clipPath should be smaller or equal than the dest drawing rect
        clipPath = roundedRect2(drawingBounds.left.toFloat(), drawingBounds.top.toFloat(), drawingBounds.right.toFloat(), drawingBounds.bottom.toFloat(), effectiveCornerRadius)
    }

    /**
     * Compute drawing bounds and clipPath on layout
     */
    fun onLayout(paddingLeft: Int, paddingTop: Int, paddingRight: Int, paddingBottom: Int) {
        // The four values are used as the left, top, right and bottom edges of the rect, not as
        // insets. The clip path must be rebuilt because it depends on the bounds and on the radius
        // clamped to their height.
        drawingBounds = Rect(paddingLeft, paddingTop, paddingRight, paddingBottom)
        updateClipPath()
    }

    fun onDraw(canvas: Canvas) {
        drawComponents(canvas)
    }
}
