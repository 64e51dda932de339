/*
 * Builds an event card banner cell by inflating an event-specific layout into the inherited
 * content container, then styling a date bullet, top and bottom info lines, a title and a bottom
 * info row. The nested parameters class loads per-widget settings through
 * generateWidgetParameters, and initUI applies them to the views bound by findViews. initUI reads
 * the lateinit view fields, so findViews must have run before it. setDateText is then called per
 * item to pick which form the date bullet shows.
 */
package com.obvizo.v2.core.widgets.content.events.views

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.gbuikit.utils.GBUiUtils
import com.obvizo.gbuikit.utils.Utils
import com.obvizo.v2.R
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.ItemTitleView
import com.obvizo.v2.core.common.views.grenadine.immersive.ImmersiveCardBannerLinesLimits
import com.obvizo.v2.core.common.views.grenadine.immersive.views.WImmersiveCardBannerCell
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.models.GBIcon
import com.obvizo.v2.core.data.models.settings.GBSettingsBackground
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper
import com.obvizo.v2.core.widgets.WidgetsSettings
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

/**
 * WEvent Immersive CardBanner Cell
 */

class WEventImmersiveCardBannerCell : WImmersiveCardBannerCell<WEventImmersiveCardBannerCell.WEventImmersiveCardBannerCellUIParameters> {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // This changes the container's existing layout params in place, so the superclass must
        // already have given mContentContainer layout params; the content then fills the cell's
        // full height.
        mContentContainer.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        // attachToRoot is true, so the inflated views become children of mContentContainer and
        // findViews can reach them through this cell's findViewById.
        LayoutInflater.from(context).inflate(R.layout.widget_event_immersive_card_banner_cell_content, mContentContainer, true)
    }

    /**
     * Every lateinit view below is assigned only in findViews; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mDateBulletContainer: ConstraintLayout
    lateinit var mDateBulletDay: GBTextView
    lateinit var mDateBulletMonth: GBTextView
    lateinit var mDateBulletMention: GBTextView
    lateinit var mDateBulletAllDayIcon: GBImageView
    lateinit var mInfosTopView: GBTextView
    lateinit var mTitleView: ItemTitleView
    lateinit var mInfosBottomView: GBTextView
    lateinit var mToolbarIcon: GBImageView
    lateinit var mBottomInfoContainer: GBRelativeLayout
    lateinit var mBottomInfoIcon: GBImageView
    lateinit var mBottomInfoText: GBTextView

    override fun findViews() {
        mToolbarIcon = findViewById(R.id.immersive_cell_action_icon)
        mDateBulletContainer = findViewById(R.id.immersive_cell_date_container)
        mDateBulletDay = findViewById(R.id.immersive_bullet_date_day)
        mDateBulletMonth = findViewById(R.id.immersive_bullet_date_month)
        mDateBulletMention = findViewById(R.id.immersive_bullet_date_mention)
        mDateBulletAllDayIcon = findViewById(R.id.immersive_bullet_date_all_day_icon)
        mInfosTopView = findViewById(R.id.immersive_cell_infosTop)
        mTitleView = findViewById(R.id.immersive_cell_title)
        mInfosBottomView = findViewById(R.id.immersive_cell_infosBottom)
        mBottomInfoContainer = findViewById(R.id.immersive_cell_bottomInfo_container)
        mBottomInfoIcon = findViewById(R.id.immersive_cell_bottomInfo_icon)
        mBottomInfoText = findViewById(R.id.immersive_cell_bottomInfo_address)
    }

    override fun initUI(uiParams: WEventImmersiveCardBannerCellUIParameters) {
        // Base styling is applied first, then the event-specific views are styled on top of it.
        super.initUI(uiParams)

        mToolbarIcon.apply {
            // mShowToolbar has already been narrowed in generateWidgetParameters to require the
            // BOOKMARK module. When shown, the icon gets a black background at 60% opacity with
            // the corner radius of the cell's background shape.
            if (uiParams.mShowToolbar) {
                background = UiUtils.createRectangleBackground(UiUtils.addOpacity(Color.BLACK, 0.6F), uiParams.mBackgroundShape.getRadiusBasedOnType(false))
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        mDateBulletDay.setGBSettingsFont(uiParams.mBulletMainFont)
        mDateBulletMonth.setGBSettingsFont(uiParams.mBulletSecondaryFont)
        mDateBulletMention.setGBSettingsFont(uiParams.mBulletSecondaryFont)
        // The all-day icon is tinted and set once here. setDateText only toggles its visibility.
        mDateBulletAllDayIcon.setImageBitmap(DataManager.instance().getSettingsIcon(GBIcon("all_day", uiParams.mBulletIconColor)))

        mDateBulletContainer.apply {
            // ROUND bullets use Float.MAX_VALUE as the radius, and other shapes get a radius
            // computed from the shape settings. On the non-gradient path radius.toInt() is used,
            // and Float.MAX_VALUE.toInt() saturates to Int.MAX_VALUE (2147483647) instead of
            // overflowing.
            val radius: Float = if (uiParams.mBulletShape.type == GBUIShape.ShapeType.ROUND) Float.MAX_VALUE else GBUiUtils.getRadiusForShape(context, GBUISettingsHelper.buildGBUIShape(uiParams.mBulletShape))
            background = if (uiParams.mBulletBackground.gradient.isEnabled) uiParams.mBulletBackground.gradient.generateDrawable(radius) else UiUtils.createRectangleBackground(uiParams.mBulletBackground.color, radius.toInt())
        }

        mInfosTopView.setIsRtl(uiParams.mIsRtl)
        mInfosTopView.setGBSettingsFont(uiParams.mInfosFont)
        // Each text block gets its own line cap from ImmersiveCardBannerLinesLimits. Only the
        // title also gets END ellipsizing.
        mInfosTopView.maxLines = ImmersiveCardBannerLinesLimits.infoTopLines()

        mTitleView.initWidgetUI(uiParams.mWidgetId)
        mTitleView.titleView.setGBSettingsFont(uiParams.mTitleFont)
        mTitleView.titleView.maxLines = ImmersiveCardBannerLinesLimits.titleLines()
        mTitleView.titleView.ellipsize = TextUtils.TruncateAt.END

        mInfosBottomView.setIsRtl(uiParams.mIsRtl)
        mInfosBottomView.setGBSettingsFont(uiParams.mSubtitleFont)
        mInfosBottomView.maxLines = ImmersiveCardBannerLinesLimits.infoBottom1Lines()

        // The bottom info container and its text follow the RTL flag, but the icon is not given
        // one here.
        mBottomInfoContainer.setIsRtl(uiParams.mIsRtl)
        mBottomInfoText.setIsRtl(uiParams.mIsRtl)
        mBottomInfoText.setGBSettingsFont(uiParams.mTextFont)
    }

    /**
     * The cases are checked in priority order: all-day, then mention, then day plus month. For
     * example, day "12", month "MAR", mention "Today" and isAllDay false show only "Today". Day
     * "12" with a null month hides the whole bullet, because both day and month must pass
     * Utils.isStringValid. Text in hidden views is not cleared.
     */
    fun setDateText(day: String?, month: String?, mention: String?, isAllDay: Boolean) {
        mDateBulletContainer.apply {
            when {
                isAllDay -> {
                    mDateBulletDay.visibility = View.GONE
                    mDateBulletMonth.visibility = View.GONE
                    mDateBulletMention.visibility = View.GONE
                    mDateBulletAllDayIcon.visibility = View.VISIBLE
                    // visibility here is the container's, reached through apply, so the bullet
                    // reappears if an earlier call hid it.
                    visibility = View.VISIBLE
                }
                Utils.isStringValid(mention) -> {
                    mDateBulletDay.visibility = View.GONE
                    mDateBulletMonth.visibility = View.GONE
                    mDateBulletMention.text = mention
                    mDateBulletMention.visibility = View.VISIBLE
                    mDateBulletAllDayIcon.visibility = View.GONE
                    visibility = View.VISIBLE
                }
                Utils.isStringValid(day) && Utils.isStringValid(month) -> {
                    mDateBulletDay.text = day
                    mDateBulletDay.visibility = View.VISIBLE
                    mDateBulletMonth.text = month
                    mDateBulletMonth.visibility = View.VISIBLE
                    mDateBulletMention.visibility = View.GONE
                    mDateBulletAllDayIcon.visibility = View.GONE
                    visibility = View.VISIBLE
                }
                else -> {
                    // Nothing is valid, so the whole bullet container is hidden and the child
                    // views keep their previous state.
                    visibility = View.GONE
                }
            }
        }
    }

    /**
     * The setters are private, so these values change only through generateWidgetParameters. The
     * defaults (transparent icon color, default settings objects, false flags, empty template)
     * apply until it runs.
     */
    class WEventImmersiveCardBannerCellUIParameters : WImmersiveCardBannerCellUIParams() {
        @ColorInt
        var mBulletIconColor: Int = Color.TRANSPARENT
            private set
        var mBulletBackground: GBSettingsBackground = GBSettingsBackground()
            private set
        var mBulletMainFont: GBSettingsFont = GBSettingsFont()
            private set
        var mBulletSecondaryFont: GBSettingsFont = GBSettingsFont()
            private set
        var mBulletShape: GBSettingsShape = GBSettingsShape()
            private set
        var mShowDate: Boolean = false
            private set
        var mInfosBottomEnabled: Boolean = false
            private set
        var mInfosBottomTemplate: String = ""
            private set
        var mShowAddress: Boolean = false
            private set

        override fun generateWidgetParameters(sectionId: String?, widgetId: String?): WImmersiveCardBannerCellUIParams {
            // super runs first so the inherited fields, mShowToolbar included, are loaded before
            // this method reads and narrows them below.
            super.generateWidgetParameters(sectionId, widgetId)

            mBulletBackground = WidgetsSettings.getGbsettingsWidgetsDatebulletBackground(widgetId)
            mBulletMainFont = WidgetsSettings.getGbsettingsWidgetsDatebulletMainfont(widgetId)
            mBulletSecondaryFont = WidgetsSettings.getGbsettingsWidgetsDatebulletSecondaryfont(widgetId)
            mBulletIconColor = WidgetsSettings.getGbsettingsWidgetsDatebulletIconcolor(widgetId)
            mBulletShape = WidgetsSettings.getGbsettingsWidgetsDatebulletShape(widgetId)
            mShowDate = WidgetsSettings.getGbsettingsWidgetsShowdate(widgetId)
            mInfosBottomEnabled = WidgetsSettings.getGbsettingsWidgetsInfosbottomEnabled(widgetId)
            mInfosBottomTemplate = WidgetsSettings.getGbsettingsWidgetsInfosbottomTemplate(widgetId)
            mShowAddress = WidgetsSettings.getGbsettingsWidgetsShowAddress(widgetId)

            // The toolbar stays enabled only when the widget setting allows it and the BOOKMARK
            // module is present. If either is false, initUI hides the toolbar icon.
            mShowToolbar = mShowToolbar && Settings.isModulePresent(SettingsConstants.ModuleType.BOOKMARK)

            // Returns this same instance, typed as the base params, so callers can chain or store
            // it.
            return this
        }
    }
}
