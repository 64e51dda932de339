/*
 * Shows a banner as a horizontally scrolling row of podcast columns. getViewCell makes a
 * HorizontalScrollView whose only child is a LinearLayout row. refreshCell sets margins and
 * padding from the banner's flags, clears the row, then adds one vertical column per
 * GBWidgetPodcast item: the sound's image and a title of up to two lines. Each image gets the
 * default bitmap from getUIParameters. The layout params set in getViewCell are what refreshCell
 * later casts to set the margins.
 */
package com.obvizo.v2.core.widgets.content.podcast.indicators

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView
import com.obvizo.gbuikit.GBUIKit
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.R
import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.images.GBImageLoader
import com.obvizo.v2.core.widgets.GBWidgetBannerItem
import com.obvizo.v2.core.widgets.content.podcast.data.GBWidgetPodcast

/** A banner item's cell: a row of its podcast items, each the sound's image and title; a tap runs the item's click. */
class WidgetPodcastBannerIndicator(item: GBWidgetBannerItem) : GBRecyclerViewIndicator<GBWidgetBannerItem, Bitmap?>(item) {

    /** The image shown for a sound without its own; the adapter makes it once for all banners. */
    override fun getUIParameters(scope: String?): Bitmap? =
        BitmapFactory.decodeResource(GBUIKit.appContext.resources, R.drawable.event_default)

    /**
     * refreshCell reads the row back as child 0.
     */
    override fun getViewCell(context: Context, parent: ViewGroup?): View = HorizontalScrollView(context).apply {
        // RecyclerView.LayoutParams extends MarginLayoutParams, so the cast in refreshCell holds.
        layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        addView(LinearLayout(context))
    }

    override fun refreshCell(holder: GBRecyclerViewHolder<*>, adapter: GBBaseRecyclerAdapter<*>?, uiParameters: Bitmap?, position: Int, spanCount: Int) {
        val banner = objectData
        val cell = holder.view as HorizontalScrollView
        (cell.layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, if (banner.shouldApplyMarginTop) SPACING.getPx() else 0,
            0, if (banner.shouldApplyMarginBottom) SPACING.getPx() else 0)
        val row = cell.getChildAt(0) as LinearLayout
        // The row has start padding but no end padding. Each column adds a SPACING end margin, so
        // at 12 dp the last item is followed by 12 dp like the first is preceded.
        row.setPadding(SPACING.getPx(), if (banner.shouldApplyPaddingTop) SPACING.getPx() else 0,
            0, if (banner.shouldApplyPaddingBottom) SPACING.getPx() else 0)
        // A recycled holder keeps its old columns; clearing them first stops items being added
        // twice.
        row.removeAllViews()
        // Items of any other type are skipped without a column.
        banner.widgetItems.filterIsInstance<GBWidgetPodcast>().forEach { podcast ->
            row.addView(LinearLayout(cell.context).apply {
                orientation = LinearLayout.VERTICAL
                // With no click listener, a tap does nothing.
                setOnClickListener { podcast.clickListener?.invoke() }
                addView(GBImageView(context).also {
                    it.scaleType = ImageView.ScaleType.CENTER_CROP
                    // A null sound gives a null url to the loader. The default bitmap is the one
                    // getUIParameters decoded.
                    GBImageLoader.init().url(podcast.gbSound?.thumbnail).displayInto(it).defaultBitmap(uiParameters).useCache().loadImage()
                }, IMAGE_SIZE.getPx(), IMAGE_SIZE.getPx())
                // The title is as wide as the image, so its two lines wrap under it.
                addView(GBTextView(context).apply { text = podcast.gbSound?.title; maxLines = 2 }, IMAGE_SIZE.getPx(), WRAP_CONTENT)
            }, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply { marginEnd = SPACING.getPx() })
        }
    }

    companion object {
        /** The podcast images' size and the row's spacing, in dp. */
        const val IMAGE_SIZE = 120
        /**
         * Both values go through getPx at each use.
         */
        const val SPACING = 12
    }
}
