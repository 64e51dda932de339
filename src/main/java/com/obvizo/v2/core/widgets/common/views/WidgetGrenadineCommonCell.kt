/*
 * Builds one grid cell as a FrameLayout with two children, added in init: a background view whose
 * layout and drawing go through a GBUIBackgroundDrawHelper, and a content frame drawn over it at
 * full width and wrapped height. A subclass calls initUI with its params. initUI stores them,
 * calls findViews, pads the cell by half the spacing and sets the fill colour. It then runs the
 * border, shape, shadow and parent-clip hooks in that order. The manageCell* methods pass a shape,
 * border or shadow to the helper and redraw the background view. uiParameters is lateinit, so
 * nothing may read it before initUI.
 */
package com.obvizo.v2.core.widgets.common.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout

import com.obvizo.gbuikit.drawing.helpers.GBUIBackgroundDrawHelper
import com.obvizo.gbuikit.styles.GBUIShadow
import com.obvizo.gbuikit.styles.v2.GBUIBackgroundV2
import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.core.common.views.shadow.v2.ShadowDecorator
import com.obvizo.v2.core.data.models.settings.GBSettingsBorder
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper
import com.obvizo.v2.core.widgets.GrenadineWidgetUIParams

/**
 * A widget's grid cell: a background view drawn by the UI kit (colour, shape, border, shadow)
 * under the content that each kind of cell fills, inside half the cell spacing.
 */
abstract class WidgetGrenadineCommonCell<P : GrenadineWidgetUIParams> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), ShadowDecorator {

    /**
     * One helper serves both the background view's layout and drawing and the manageCell* setters,
     * so fill, shape, border and shadow all end up in the same drawing.
     */
    private val backgroundHelper = GBUIBackgroundDrawHelper()
    val cellBackgroundView: View = object : View(context) {
        override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
            // The helper gets the view's own bounds from the origin, not the parent coordinates
            // passed in: a 300x200 view gives (0, 0, 300, 200).
            backgroundHelper.onLayout(0, 0, width, height)
        }

        override fun onDraw(canvas: Canvas) {
            backgroundHelper.onDraw(canvas)
        }
    }
    val cellContent = FrameLayout(context)
    /**
     * Reading this before initUI throws UninitializedPropertyAccessException, and
     * getGlobalVirtualShadow reads it too.
     */
    lateinit var uiParameters: P
        private set

    init {
        addView(cellBackgroundView, MATCH_PARENT, MATCH_PARENT)
        // The content is added second so it draws above the background, and its height follows its
        // content.
        addView(cellContent, MATCH_PARENT, WRAP_CONTENT)
    }

    abstract fun findViews()
    open fun applyShape() {}
    open fun applyBorder() {}
    open fun applyShadow() {}
    open fun applyParentsClips() {}

    protected open fun initUI(uiParameters: P) {
        this.uiParameters = uiParameters
        findViews()
        // Integer division: a spacing of 9 gives 4 on each side. The padding insets both children,
        // the background included.
        val spacing = uiParameters.cellSpacing / 2
        setPadding(spacing, spacing, spacing, spacing)
        backgroundHelper.setBackground(GBUIBackgroundV2(uiParameters.mCellBackgroundColor))
        // the border comes first: a shadow takes the border size it finds
        applyBorder()
        // These hooks are empty by default, so a subclass that overrides none of them gets only
        // the flat colour.
        applyShape()
        applyShadow()
        applyParentsClips()
    }

    fun manageCellShape(shape: GBSettingsShape) {
        backgroundHelper.setShape(GBUISettingsHelper.buildGBUIShape(shape))
        // Only the background view draws the helper, so only that view is invalidated.
        cellBackgroundView.invalidate()
    }

    fun manageCellBorder(border: GBSettingsBorder) {
        // The width is converted with getPx before the helper stores it.
        backgroundHelper.borderSize = border.width.getPx()
        // a 0 stroke draws a hairline: a border of no width gets no colour
        backgroundHelper.borderColor = if (border.width > 0) border.color else Color.TRANSPARENT
        cellBackgroundView.invalidate()
    }

    fun manageCellShadow(shadow: GBUIShadow, shape: GBSettingsShape) {
        // The shadow takes its own shape built from the settings, apart from the one given to
        // setShape.
        backgroundHelper.setShadow(shadow, GBUISettingsHelper.buildGBUIShape(shape))
        cellBackgroundView.invalidate()
    }

    /**
     * The group shadow from the params answers ShadowDecorator.
     */
    override fun getGlobalVirtualShadow() = uiParameters.mGroupShadow
}
