/*
 * Turns the podcast items loaded for a widget into a single banner row of podcast sound cards. The
 * base loader does the loading, and createGBWidgetItemsFromDataList runs the base step first. It
 * then cuts the list to mNbItems, rebuilds mWidgetItems from nothing and calls
 * notifyDataRefreshed. Each card's click handler opens the sound detail screen with the whole cut
 * list and the tapped index. That handler uses the parent section id as a settings key and, when
 * the id is numeric, as a section position.
 */
package com.obvizo.v2.core.widgets.content.podcast.loaders

import android.content.Context

import com.obvizo.v2.R
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.core.data.models.content.GBSound
import com.obvizo.v2.core.widgets.GBWidgetBannerItem
import com.obvizo.v2.core.widgets.GBWidgetItem
import com.obvizo.v2.core.widgets.WidgetLoader
import com.obvizo.v2.core.widgets.WidgetsSettings
import com.obvizo.v2.core.widgets.content.podcast.data.GBWidgetPodcast
import com.obvizo.v2.data.Settings

import org.apache.commons.lang3.StringUtils

class WidgetLoaderPodcastImmersiveCardBanner(
    context: Context,
    widgetId: String,
    listener: WidgetLoader.WidgetLoaderListener
) : WidgetLoaderPodcastBase(context, widgetId, listener) {

    override fun applyTopBorderToHeader(): Boolean {
        return false
    }

    /**
     * Reports a capped item count, which the mNbItems cut in createGBWidgetItemsFromDataList
     * enforces.
     */
    override fun hasLimitedWidgetItems(): Boolean {
        return true
    }

    override fun createGBWidgetItemsFromDataList(loadedElements: List<GBItem>?) {
        super.createGBWidgetItemsFromDataList(loadedElements)

        // Keeps at most mNbItems elements: 5 loaded with mNbItems 3 keeps indices 0 to 2, while 2
        // loaded keeps both. The !! makes a null list throw here, after the base call has already
        // run.
        val subloadedElements = loadedElements!!.subList(0, loadedElements.size.coerceAtMost(mNbItems))
        // Copies the sublist view into a list of its own, which every click handler below captures
        // and hands to the detail screen.
        val podcastSounds = ArrayList(subloadedElements)

        // Starts mWidgetItems empty, so afterwards it holds only the banner built below, whatever
        // it held before.
        mWidgetItems.clear()

        val enableWidgetHeader = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(widgetId)
        val widgetBannerItems = ArrayList<GBWidgetItem>()
        // i counts every element, so a non-sound item gets no card but still takes an index. The
        // first and last flags and the detail index all refer to positions in podcastSounds.
        podcastSounds.forEachIndexed { i, gbItem ->
            if (gbItem is GBSound) {
                widgetBannerItems.add(
                    GBWidgetPodcast.Builder(mWidgetId, 116)
                        .setGBSound(gbItem)
                        .setPlaylist(widgetPlaylist)
                        .setId(gbItem.id)
                        .setIsFirstItem(i == 0)
                        .setIsLastItem(i == podcastSounds.size - 1)
                        .setParentWidgetSectionId(mParentSectionWidgetId)
                        .setClickListener {
                            val sectionsService = Settings.getGbsettingsSectionsService(mParentSectionWidgetId)
                            // "3" gives 3, and a non-numeric id gives -1.
                            val sectionPosition =
                                if (StringUtils.isNumeric(mParentSectionWidgetId)) Integer.parseInt(
                                    mParentSectionWidgetId
                                ) else -1

                            startActivityWithAnim(
                                NavigationAndDetailsFactory.createSoundDetailIntent(
                                    mParentSectionWidgetId,
                                    podcastSounds,
                                    i,
                                    mContext,
                                    sectionsService,
                                    sectionPosition,
                                    widgetId
                                ),
                                R.anim.activity_forward_enter_lateral_animation,
                                R.anim.activity_forward_exit_lateral_animation
                            )
                        }.build()
                )
            }
        }

        // With no sounds nothing is added, yet notifyDataRefreshed still runs with mWidgetItems
        // empty.
        if (!widgetBannerItems.isEmpty()) {
            // One banner wraps all the cards. When the widget header is enabled, the banner is not
            // first and gets no top margin; otherwise it is first and gets a top margin. Its id is
            // the widget id plus "_BANNER", for example "w1" gives "w1_BANNER".
            mWidgetItems.add(
                GBWidgetBannerItem.Builder(mWidgetId, 106)
                    .setWidgetItemsList(widgetBannerItems)
                    .setId(mWidgetId + "_BANNER")
                    .setParentWidgetSectionId(mParentSectionWidgetId)
                    .setShouldApplyMarginTop(!enableWidgetHeader)
                    .setShouldApplyMarginBottom(true)
                    .setShouldApplyPaddingTop(true)
                    .setShouldApplyPaddingBottom(true)
                    .setIsFirstItem(!enableWidgetHeader)
                    .setIsLastItem(true)
                    .build()
            )
        }

        notifyDataRefreshed()
    }

    override fun getHeaderType() = 98
}
