package com.obvizo.v2.core.common.views.grenadine.immersive.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView
import com.obvizo.gbuikit.GBUIKit
import com.obvizo.v2.R
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.widgets.WidgetsSettings
import kotlin.math.min

/**
 * A card of a horizontal list: an image filling the card, under a content container that each
 * kind of card fills, clipped to the widget's shape inside the cell's padding.
 */
abstract class WImmersiveCardBannerCell<P : WImmersiveCardBannerCell.WImmersiveCardBannerCellUIParams> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val mBackgroundImageView = GBImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    val mContentContainer = FrameLayout(context)

    init {
        layoutParams = RecyclerView.LayoutParams(CARD_WIDTH.getPx(), CARD_HEIGHT.getPx())
        addView(mBackgroundImageView, MATCH_PARENT, MATCH_PARENT)
        addView(mContentContainer, MATCH_PARENT, WRAP_CONTENT)
    }

    /** Finds the card's own views; [initUI] calls it first. */
    abstract fun findViews()

    open fun initUI(uiParams: P) {
        findViews()
        val radius = uiParams.mBackgroundShape.getRadiusBasedOnType(true).toFloat()
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val height = view.height - view.paddingTop - view.paddingBottom
                outline.setRoundRect(view.paddingLeft, view.paddingTop, view.width - view.paddingRight, view.height - view.paddingBottom, min(radius, height / 2f))
            }
        }
        clipToOutline = true
        val padding = CONTENT_PADDING.getPx()
        mContentContainer.setPadding(padding, padding, padding, padding)
    }

    open class WImmersiveCardBannerCellUIParams : CommonListCellBaseUIParameters() {
        /** The image shown when an item's own is missing. */
        var mDefaultBitmap: Bitmap? = null
            protected set
        var mShowToolbar = false
            protected set
        var mActionIconColor = 0
            protected set
        var mActionIconSelectedColor = 0
            protected set

        override fun generateWidgetParameters(sectionId: String?, widgetId: String?): WImmersiveCardBannerCellUIParams {
            super.generateWidgetParameters(sectionId, widgetId)
            mDefaultBitmap = BitmapFactory.decodeResource(GBUIKit.appContext.resources, R.drawable.event_default)
            mShowToolbar = WidgetsSettings.getGbsettingsWidgetsShowtoolbar(widgetId)
            mActionIconColor = WidgetsSettings.getGbsettingsWidgetsActioniconcolor(widgetId)
            mActionIconSelectedColor = WidgetsSettings.getGbsettingsWidgetsActioniconselectedcolor(widgetId)
            return this
        }
    }

    companion object {
        /** The card's size and its content's padding, in dp. */
        const val CARD_WIDTH = 280
        const val CARD_HEIGHT = 200
        const val CONTENT_PADDING = 12
    }
}
