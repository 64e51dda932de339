package com.obvizo.v2.core.common.utils.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.View
import java.util.Locale

import com.obvizo.gbuikit.GBUIKit
import com.obvizo.gbuikit.utils.GBUiUtils

object UiUtils {

    /** A colour as CSS: rgba(r, g, b, alpha 0..1). */
    fun colorForCss(color: Int): String = String.format(
        Locale.US, "rgba(%d, %d, %d, %.3f)", Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) / 255f
    )

    /** A separator type of the settings file as a CSS border style (solid unless known). */
    fun borderTypeForCss(type: String?): String = when (type) {
        "dashed", "dotted", "double", "none" -> type
        else -> "solid"
    }

    /** The app's icon of that name (a drawable), in the colour given (its own colours without one); null for an unknown name. */
    fun generateSettingsColoredIconBitmap(name: String, color: Int): Bitmap? {
        val resources = GBUIKit.appContext.resources
        val id = resources.getIdentifier(name, "drawable", GBUIKit.appContext.packageName)
        val icon = (if (id == 0) null else BitmapFactory.decodeResource(resources, id)) ?: return null
        if (color == Color.TRANSPARENT) return icon
        return Bitmap.createBitmap(icon.width, icon.height, Bitmap.Config.ARGB_8888).also {
            Canvas(it).drawBitmap(icon, 0f, 0f, Paint().apply { colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN) })
        }
    }

    fun createRectangleBackground(color: Int, radius: Int) = GradientDrawable().apply {
        setColor(color)
        cornerRadius = radius.toFloat()
    }

    /** The colour with its alpha multiplied by [opacity] (0..1). */
    fun addOpacity(color: Int, opacity: Float) = GBUiUtils.addOpacityOnColor(color, opacity)

    /** A settings image, by name, in the colour given (the app's icons are its images). */
    fun generateSettingsImageBitmap(image: String, color: Int) = generateSettingsColoredIconBitmap(image, color)

    /** The view's bounds in its parent. */
    fun getViewBounds(view: View) = Rect(view.left, view.top, view.right, view.bottom)
}
