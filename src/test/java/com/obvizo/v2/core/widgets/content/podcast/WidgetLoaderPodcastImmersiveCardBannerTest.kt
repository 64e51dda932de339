/*
 * Robolectric tests for the podcast immersive card banner. The first test checks the on-screen row
 * of sounds with their bundled images, and that a tap opens an ACTION_VIEW intent carrying the
 * list context. The others drive WidgetLoaderPodcastImmersiveCardBanner directly: its listener
 * stores the result in loaded, and the assertions read the single banner item and the first and
 * last flags of its items. They also check that items which are not sounds are skipped and that an
 * empty result is still reported.
 */
package com.obvizo.v2.core.widgets.content.podcast

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import com.obvizo.v2.MainActivity
import com.obvizo.v2.R
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.core.widgets.GBWidgetBannerItem
import com.obvizo.v2.core.widgets.GBWidgetItem
import com.obvizo.v2.core.widgets.WidgetLoader
import com.obvizo.v2.core.widgets.content.podcast.data.GBWidgetPodcast
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastImmersiveCardBanner
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetLoaderPodcastImmersiveCardBannerTest {

    /**
     * JUnit 4 creates a new instance for each test, so each test gets a fresh activity, loader and
     * loaded value.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun bannerShowsTheFirstTwoSoundsAndATapPlaysTheSecondOfThatList() {
        // Child 0 of the list is a horizontal scroller holding the row of sound cells.
        val row = (activity.podcastList.getChildAt(0) as HorizontalScrollView).getChildAt(0) as LinearLayout
        assertEquals(2, row.childCount)
        // each sound shows its bundled image, not the default one
        val image = (row.getChildAt(1) as LinearLayout).getChildAt(0) as ImageView
        assertEquals(320, (image.drawable as BitmapDrawable).bitmap.width)
        row.getChildAt(1).performClick()

        // Tapping the second sound opens its audio URL at index 1 together with the ids of both
        // listed sounds, so the next screen can page through them.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://podcasts.example.org/walks2.mp3", intent.dataString)
        assertEquals(1, intent.getIntExtra(NavigationAndDetailsFactory.EXTRA_INDEX, 0))
        assertEquals(arrayListOf("s_1", "s_2"), intent.getStringArrayListExtra(NavigationAndDetailsFactory.EXTRA_ITEMS_IDS))
        assertEquals("podcast", intent.getStringExtra(NavigationAndDetailsFactory.EXTRA_SECTION_SERVICE))
        // the section id "podcasts" is not a number
        assertEquals(-1, intent.getIntExtra(NavigationAndDetailsFactory.EXTRA_SECTION_POSITION, 0))
        // The start is paired with the forward lateral transition.
        assertEquals(R.anim.activity_forward_enter_lateral_animation, shadowOf(activity).pendingTransitionEnterAnimationResourceId)
    }

    /**
     * Set only by the listener, so null means the loader has not reported anything.
     */
    private var loaded: List<GBWidgetItem>? = null
    private val loader = WidgetLoaderPodcastImmersiveCardBanner(activity, MainActivity.PODCASTS_WIDGET_ID, object : WidgetLoader.WidgetLoaderListener {
        override fun onWidgetLoaded(widgetId: String, widgetItems: List<GBWidgetItem>) {
            loaded = widgetItems
        }
    })

    @Test
    fun oneBannerWithFirstAndLastFlagsAndNonSoundItemsSkipped() {
        // load() reads the widget's items from DataManager and reports them through the listener.
        loader.load()
        val banner = loaded!!.single() as GBWidgetBannerItem
        // The single banner is both first and last and applies a top margin; its two sounds are
        // first and last in turn.
        assertTrue(banner.isFirstItem && banner.isLastItem && banner.shouldApplyMarginTop)
        assertEquals(listOf(true to false, false to true), banner.widgetItems.map { it.isFirstItem to it.isLastItem })

        val sounds = DataManager.instance().getWidgetItems(MainActivity.PODCASTS_WIDGET_ID)
        // The item with id "other" is skipped; the test expects only s_1, flagged last but not
        // first, even though s_2 follows it in the input.
        loader.createGBWidgetItemsFromDataList(listOf(GBItem(JSONObject().put("id", "other"))) + sounds)
        val podcasts = (loaded!!.single() as GBWidgetBannerItem).widgetItems.map { it as GBWidgetPodcast }
        assertEquals(listOf("s_1"), podcasts.map { it.id })
        assertTrue(!podcasts[0].isFirstItem && podcasts[0].isLastItem)
    }

    @Test
    fun listenerIsToldWhenNoSoundIsFound() {
        // An item with no fields yields no sound, and the listener still receives an empty list.
        loader.createGBWidgetItemsFromDataList(listOf(GBItem(JSONObject())))
        assertEquals(emptyList<GBWidgetItem>(), loaded)
        // Reset so the next assertion proves a second call to the listener.
        loaded = null
        // Empty input is reported the same way.
        loader.createGBWidgetItemsFromDataList(emptyList())
        assertEquals(emptyList<GBWidgetItem>(), loaded)
    }
}
