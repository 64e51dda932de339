/*
 * Robolectric tests for the immersive event card banner in MainActivity's eventList, drawn in
 * native graphics mode so icon pixels can be read. The tests cover the event texts and premium
 * badge, bookmark taps that toggle the favourite in DataManager, favourites kept across restarts,
 * tracking, and LiveData updates. They also check that rebinding keeps one lifecycle observer per
 * card. A second group checks bottom info hiding and inner-only padding. A third builds cells
 * outside the list with GBWidgetEventImmersiveCardBannerIndicator to check the date bullet.
 */
package com.obvizo.v2.core.widgets.content.events

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import androidx.lifecycle.LifecycleRegistry
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.v2.MainActivity
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.models.content.GBEvent
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventImmersiveCardBannerIndicator
import com.obvizo.v2.core.widgets.content.events.views.WEventImmersiveCardBannerCell
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GBWidgetEventImmersiveCardBannerIndicatorTest {

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    private fun card(activity: MainActivity, index: Int) = activity.eventList.getChildAt(index) as WEventImmersiveCardBannerCell

    /**
     * Samples pixel (24, 24) of the bookmark icon, where its tint shows; the icon bitmap must be
     * at least 25 px each way.
     */
    private fun iconColor(cell: WEventImmersiveCardBannerCell) = (cell.mToolbarIcon.drawable as BitmapDrawable).bitmap.getPixel(24, 24)

    /**
     * Counts the log entries tagged StatsManager, which the tests use as the number of tracked
     * actions.
     */
    private fun tracked() = ShadowLog.getLogsForTag("StatsManager").size

    @Test
    fun cardsShowTheEventsAndTheBookmarkTogglesTheFavourite() {
        val activity = start()
        val jazz = card(activity, 0)
        assertEquals("Jazz on the quay", jazz.mTitleView.titleView.text.toString())
        assertEquals("18", jazz.mDateBulletDay.text.toString())
        assertEquals("12 €", jazz.mInfosBottomView.text.toString())
        assertEquals("Quai des Arts", jazz.mBottomInfoText.text.toString())
        assertEquals(View.GONE, jazz.mTitleView.premiumView.visibility)
        assertEquals(View.VISIBLE, card(activity, 1).mTitleView.premiumView.visibility)
        // Not a favourite yet, so the icon is white.
        assertEquals(Color.WHITE, iconColor(jazz))
        // the bundled image (320 wide), or the default one for an event without
        assertEquals(320, (jazz.mBackgroundImageView.drawable as BitmapDrawable).bitmap.width)
        assertEquals(64, (card(activity, 1).mBackgroundImageView.drawable as BitmapDrawable).bitmap.width)

        // Adding the favourite tints the icon amber and tracks exactly one action.
        jazz.mToolbarIcon.performClick()
        val event = DataManager.instance().getWidgetItems(MainActivity.EVENTS_WIDGET_ID)[0] as GBEvent
        assertTrue(DataManager.instance().isFavorite(event))
        assertEquals(Color.parseColor("#FFC107"), iconColor(jazz))
        assertEquals(1, tracked())

        // kept across restarts
        assertEquals(Color.parseColor("#FFC107"), iconColor(card(start(), 0)))

        // The second tap removes the favourite and the icon turns white again; the count stays at
        // 1, so removal is not tracked.
        jazz.mToolbarIcon.performClick()
        assertFalse(DataManager.instance().isFavorite(event))
        assertEquals(Color.WHITE, iconColor(jazz))
        assertEquals(1, tracked())

        // a change made elsewhere reaches the icon through the LiveData
        DataManager.instance().addFavorite(event, "elsewhere")
        // The icon changes with no tap at all, only through the favourites data.
        assertEquals(Color.parseColor("#FFC107"), iconColor(jazz))

        // binding the card again, as scrolling does, keeps one observer per card
        val observers = (activity.lifecycle as LifecycleRegistry).observerCount
        repeat(3) { activity.eventList.adapter!!.notifyItemChanged(0, "rebind"); shadowOf(Looper.getMainLooper()).idle() }
        // After three rebinds the observer count is the same as before, so each bind replaces its
        // earlier observer rather than adding one.
        assertEquals(observers, (activity.lifecycle as LifecycleRegistry).observerCount)
    }

    @Test
    fun bottomInfoHidesWhenItsTemplateResolvesEmptyAndSpacingIsInnerOnly() {
        val activity = start()
        val first = card(activity, 0)
        val last = card(activity, 1)
        // The second event's bottom template resolves to empty, so both the text and its container
        // are hidden while the top info stays.
        assertEquals(View.GONE, last.mInfosBottomView.visibility)
        assertEquals(View.GONE, last.mBottomInfoContainer.visibility)
        assertEquals(View.VISIBLE, last.mInfosTopView.visibility)
        // Spacing is applied only between cards: the first card has 6 px on the right, the last
        // has 6 px on the left, and the outer edges have none.
        assertEquals(listOf(0, 6), listOf(first.paddingLeft, first.paddingRight))
        assertEquals(listOf(6, 0), listOf(last.paddingLeft, last.paddingRight))
    }

    @Test
    fun hourBulletShowsTheTimeOrTheAllDayIconAndNoToolbarWhenTheWidgetHasNone() {
        val activity = start()
        val cells = DataManager.instance().getWidgetItems(MainActivity.EVENTS_WIDGET_ID).map { event ->
            val indicator = GBWidgetEventImmersiveCardBannerIndicator(GBWidgetEvent("w_agenda", 105, event as GBEvent))
            // Widget "w_agenda" of type 105 has no bookmark toolbar; each event gets its own cell,
            // bound as position 0 of 1.
            val cell = indicator.getViewCell(activity, null)
            val params = indicator.getUIParameters(null)
            indicator.initCell(GBRecyclerViewHolder(cell), params)
            indicator.refreshCell(GBRecyclerViewHolder(cell), null, params, 0, 1)
            cell
        }
        // A timed event shows its hour in the mention and hides the day number.
        assertEquals("20:30", cells[0].mDateBulletMention.text.toString())
        assertEquals(View.VISIBLE, cells[0].mDateBulletMention.visibility)
        assertEquals(View.GONE, cells[0].mDateBulletDay.visibility)
        // An all-day event shows the icon instead of a time.
        assertEquals(View.VISIBLE, cells[1].mDateBulletAllDayIcon.visibility)
        assertEquals(View.GONE, cells[1].mDateBulletMention.visibility)
        assertEquals(View.GONE, cells[0].mToolbarIcon.visibility)
        assertEquals(View.GONE, cells[0].mInfosTopView.visibility)
        assertEquals("Open-air stage", cells[0].mInfosBottomView.text.toString())

        // With no day, month or mention the whole date bullet hides.
        cells[0].setDateText(null, null, null, false)
        assertEquals(View.GONE, cells[0].mDateBulletContainer.visibility)
        // With a day and month but no mention, the bullet and month show and the mention stays
        // hidden.
        cells[0].setDateText("1", "Jan", null, false)
        assertEquals(View.VISIBLE, cells[0].mDateBulletContainer.visibility)
        assertEquals(View.VISIBLE, cells[0].mDateBulletMonth.visibility)
        assertEquals(View.GONE, cells[0].mDateBulletMention.visibility)
    }
}
