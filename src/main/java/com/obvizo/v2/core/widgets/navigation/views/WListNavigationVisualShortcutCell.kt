/*
 * Provides the card view for a visual navigation shortcut and the settings-derived parameters that
 * style it. The constructor inflates the layout into the inherited cellContent. findViews then
 * binds the icon, title, subtitle and container, which throw on access until it has run. initUI
 * applies padding, fonts and RTL to the text views, while the apply hooks draw shape, border and
 * shadow from the same parameters. The nested parameters class adds an icon colour and a
 * horizontal alignment on top of the base widget settings.
 */
package com.obvizo.v2.core.widgets.navigation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.obvizo.gbuikit.utils.GBUiUtils
import com.obvizo.v2.R
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.widgets.GrenadineWidgetUIParams
import com.obvizo.v2.core.widgets.WidgetsSettings
import com.obvizo.v2.core.widgets.common.views.WidgetGrenadineCommonCell
import com.obvizo.v2.data.SettingsConstants

class WListNavigationVisualShortcutCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    WidgetGrenadineCommonCell<WListNavigationVisualShortcutCell.WListNavigationVisualShortcutCellUIParameters>(
        context,
        attrs,
        defStyle
    ) {

    private val ID = R.layout.widget_navigation_list_visual_shortcut_cell

    lateinit var mIvIcon: GBImageView
    lateinit var mTvTitle: GBTextView
    lateinit var mTvSubtitle: GBTextView
    lateinit var mCellContainer: LinearLayout

    init {
        // Attaches the inflated layout to cellContent, so the findViewById calls in findViews can
        // locate its children.
        LayoutInflater.from(context).inflate(ID, cellContent, true)
    }

    override fun findViews() {
        mIvIcon = findViewById(R.id.ivWNavigationListIcon)
        mTvTitle = findViewById(R.id.tvWNavigationListTitle)
        mTvSubtitle = findViewById(R.id.tvWNavigationListSubtitle)
        mCellContainer = findViewById(R.id.cell_container)
    }

    override fun applyShape() {
        // The shape is drawn only when shapeOnCell is set; the border below is applied
        // unconditionally.
        if (uiParameters.shapeOnCell)
            manageCellShape(uiParameters.mBackgroundShape)
    }

    override fun applyBorder() {
        manageCellBorder(uiParameters.cellBorder)
    }

    override fun applyShadow() {
        if (uiParameters.shadowOnCell)
            manageCellShadow(uiParameters.mShadow, uiParameters.mBackgroundShape)
    }

    override fun applyParentsClips() {
        // Stops at the cell's parent, or at the cell itself when the parent is null or not a View.
        GBUiUtils.setParentsClipsUntil(cellContent, false, parent as? View ?: this)
    }

    public override fun initUI(uiParameters: WListNavigationVisualShortcutCellUIParameters) {
        super.initUI(uiParameters)

        val cellPadding = uiParameters.cellPadding
        // Uses one value on all four sides, so 12 gives 12 on each edge.
        cellContent.setPadding(cellPadding, cellPadding, cellPadding, cellPadding)

        // font
        mTvTitle.setGBSettingsFont(uiParameters.mSubtitleFont)
        mTvTitle.setIsRtl(uiParameters.mIsRtl)
        // The subtitle takes mTextFont, while the title above takes mSubtitleFont, and both follow
        // the same RTL flag.
        mTvSubtitle.setGBSettingsFont(uiParameters.mTextFont)
        mTvSubtitle.setIsRtl(uiParameters.mIsRtl)
    }

    class WListNavigationVisualShortcutCellUIParameters : GrenadineWidgetUIParams() {
        /**
         * Stays 0 until generateWidgetParameters runs, and the private setters leave that method
         * as the only writer.
         */
        var mIconColor = 0
            private set
        var mHorizontalAlign = SettingsConstants.HorizontalAlign.LEFT
            private set

        override fun generateWidgetParameters(
            parentSectionId: String?,
            currentWidgetId: String?
        ): GrenadineWidgetUIParams {
            super.generateWidgetParameters(parentSectionId, currentWidgetId)
            // Reads the inherited mWidgetId, whereas the icon colour on the next line uses the
            // currentWidgetId argument.
            mHorizontalAlign = WidgetsSettings.getGbsettingsWidgetsHorizontalalign(mWidgetId)
            mIconColor = WidgetsSettings.getGbsettingsWidgetsIconColor(currentWidgetId)
            // Returns this same object, which lets the indicator cast the result back to this
            // class in initCell and refreshCell.
            return this
        }
    }
}
