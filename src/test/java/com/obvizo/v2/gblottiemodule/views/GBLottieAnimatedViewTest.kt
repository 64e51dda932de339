/*
 * Robolectric tests that launch MainActivity and check its animated view and the
 * GBLottieAnimatedView failure log. Loading finishes asynchronously, so each test polls the main
 * looper through idleUntil before asserting.
 */
package com.obvizo.v2.gblottiemodule.views

import android.os.Looper
import com.obvizo.v2.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class GBLottieAnimatedViewTest {

    /**
     * Idles queued main-looper tasks, then checks the condition, sleeping 50 ms between tries.
     * After 100 tries it returns quietly, so a timeout shows up as a failed assertion later.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun startAnimationRestartsRewindsAndPauses() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val view = activity.animatedView
        idleUntil { view.composition != null }
        // Robolectric keeps the window hidden: show the drawable as a visible window would
        view.drawable.setVisible(true, false)
        assertTrue(view.isAnimating)

        view.pauseGBAnimation()
        assertFalse(view.isAnimating)
        // Setting progress to 0.5 first means a reading of 0 can only come from the reset or
        // restart call.
        view.progress = 0.5f
        view.resetProgressGBAnimation()
        assertEquals(0f, view.progress)
        view.progress = 0.5f
        view.restartGBAnimation()
        assertTrue(view.isAnimating)
        assertEquals(0f, view.progress)
    }

    @Test
    fun compositionThatFailsToLoadIsLogged() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The JSON is malformed on purpose, so loading fails and is reported asynchronously
        // through the log.
        GBLottieAnimatedView(activity).setAnimationFromJson("{not json", "broken")
        idleUntil { ShadowLog.getLogsForTag("GBLottieAnimatedView").isNotEmpty() }
        // Only the first entry under the tag is checked.
        assertEquals("Lottie failed to load", ShadowLog.getLogsForTag("GBLottieAnimatedView").first().msg)
    }
}
