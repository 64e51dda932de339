/*
 * Robolectric tests for the form web view cell built by GBFormsWebViewIndicator. They read the
 * HTML that the cell passes to loadDataWithBaseURL: section content, CSS derived from the style
 * settings, RTL direction, and the image pulled out of the content. They also check the JavaScript
 * bridges and page-parameter injection, and that the base URL resolves bundled files. The
 * remaining tests cover the photo dialog, scrolling to an anchor, and how the web view client
 * routes every URL away from the web view. Robolectric loads no page, so page events and bridge
 * calls are invoked by hand.
 */
package com.obvizo.v2.core.forms.indicators

import android.content.Intent
import android.net.Uri
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.widget.ImageView
import android.widget.ScrollView
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.v2.MainActivity
import com.obvizo.v2.core.common.utils.AnchorsJavascriptInterface
import com.obvizo.v2.core.common.utils.OpenPhotoJavascriptInterface
import com.obvizo.v2.core.data.links.GBLinkScheme
import com.obvizo.v2.core.data.links.GBLinksManager
import com.obvizo.v2.core.forms.FormUIParameters
import com.obvizo.v2.core.forms.views.GBFormWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URI

@RunWith(RobolectricTestRunner::class)
class GBFormsWebViewIndicatorTest {

    /**
     * An empty intent opens the default section; the idle lets work posted during setup finish
     * before the test reads views.
     */
    private fun start(intent: Intent = Intent()) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    /** Robolectric's web views stay empty (0 high): give the list room to lay its cell out. */
    private fun formCell(activity: MainActivity): GBFormWebView {
        // A fixed 400 px height gives the list room to lay out child 0, which is the form web
        // view.
        activity.formList.layoutParams.height = 400
        activity.formList.requestLayout()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.formList.getChildAt(0) as GBFormWebView
    }

    /**
     * The full HTML document the indicator built, as last passed to loadDataWithBaseURL.
     */
    private fun html(webView: GBFormWebView) = shadowOf(webView).lastLoadDataWithBaseURL.data

    /**
     * The client reads only the URL; the other members describe a top-level GET triggered by a
     * gesture.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun startScreenShowsTheSectionPageWithItsParams() {
        val params = hashMapOf("from" to "link")
        // The link carries its query both in the URL and in the params map; that map is what gets
        // injected into the page later.
        val intent = Intent().putExtra(GBLinksManager.EXTRA_LINK_SCHEME, GBLinkScheme("gbapp://section/about?from=link", params))
        val webView = formCell(start(intent))
        val html = html(webView)
        assertTrue(html.contains("<h1>About us</h1><br/>We make guides for the city."))
        // Colours are written as rgba with the alpha on a 0 to 1 scale to three decimals.
        assertTrue(html.contains("h1 { font-family: 'sans-serif-medium'; font-size: 22px; color: rgba(33, 33, 33, 1.000); text-align: left; }"))
        assertTrue(html.contains("font-size: 15px;"))
        assertTrue(html.contains("a { color: rgba(25, 118, 210, 1.000); }"))
        assertTrue(html.contains("border-top: 1px dashed rgba(224, 224, 224, 1.000)"))
        // The section's own CSS opens a separate style block.
        assertTrue(html.contains("<style type=\"text/css\">h1 { letter-spacing: 1px; }"))
        assertTrue(html.contains(".main > * { margin: 0 !important; }"))
        assertTrue(html.contains("<div class=\"main\">"))
        // the section image leaves the content, to be faded in once the page is loaded
        assertTrue(html.contains("<img max-width=\"100%\" height=auto id=\"team\" src=\"\">"))
        assertTrue(html.contains("#team { border-radius: 12px; }"))
        // Each bridge is registered under its JavaScript name before any page runs.
        assertNotNull(shadowOf(webView).getJavascriptInterface("GalleryPicture"))
        assertNotNull(shadowOf(webView).getJavascriptInterface("AnchorsInterface"))
        assertNotNull(shadowOf(webView).getJavascriptInterface("GBPost"))
        // a page that reaches the bridges loads nothing over plain http
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)

        // Called by hand because Robolectric never finishes a page; the client responds by running
        // JavaScript that sets window.gbPageParams to the link params as JSON.
        shadowOf(webView).webViewClient.onPageFinished(webView, "about:blank")
        assertEquals("javascript:window.gbPageParams = {\"from\":\"link\"};", shadowOf(webView).lastLoadedUrl)

        // the page's relative urls reach the bundled items; a tap on the image opens its large form
        assertTrue(File(URI(shadowOf(webView).lastLoadDataWithBaseURL.baseUrl).resolve("images/team.png")).isFile)
        (shadowOf(webView).getJavascriptInterface("GalleryPicture") as OpenPhotoJavascriptInterface).openPhoto("team")
        // Opening the photo posts a dialog, so the looper must run before the dialog exists.
        shadowOf(Looper.getMainLooper()).idle()
        val photo = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ImageView
        // The dialog shows the full-size bundled image, which is 640 px wide.
        assertEquals(640, (photo.drawable as BitmapDrawable).bitmap.width)
    }

    @Test
    fun anAnchorThePageReportsScrollsTheScreenToItsPlace() {
        // The default section has an anchor at 120 px inside the web view.
        val activity = start()
        val webView = formCell(activity)
        (shadowOf(webView).getJavascriptInterface("AnchorsInterface") as AnchorsJavascriptInterface).onAnchorClick("contact", 120)
        shadowOf(Looper.getMainLooper()).idle()
        // The scroll target sums the offsets: formList.top + webView.top + 120, so a list at 300
        // with the cell at 0 scrolls to 420.
        assertEquals(activity.formList.top + webView.top + 120, (activity.content.parent as ScrollView).scrollY)
    }

    @Test
    fun rtlSectionWithoutLinkColourOrGlobalMargins() {
        val activity = start()
        // The cell is built and bound outside any list, so initCell is what loads the HTML.
        val indicator = GBFormsWebViewIndicator("about_rtl", activity, FormUIParameters(true))
        val webView = indicator.getViewCell(activity, null)
        indicator.initCell(GBRecyclerViewHolder<GBFormWebView>(webView), FormUIParameters(true))
        val html = html(webView)
        assertTrue(html.contains("<div class=\"main\" dir=\"rtl\">"))
        // With no link colour in the settings, links fall back to rgba(0, 0, 255).
        assertTrue(html.contains("a { color: rgba(0, 0, 255, 1.000); }"))
        // Without global margins, the margin value is written empty.
        assertTrue(html.contains(".main > * { margin: ; }"))
        // In RTL the blockquote bar moves to the right edge.
        assertTrue(html.contains("blockquote { border-right: 3px solid;"))
        assertTrue(html.contains("text-align: right;"))
        // This section has no title letter-spacing, so no such rule is written.
        assertFalse(html.contains("letter-spacing"))
    }

    @Test
    fun urlsGoToTheAppOrThePluginAndNeverToTheWebView() {
        val activity = start()
        val webView = formCell(activity)
        val client = shadowOf(webView).webViewClient

        // A gbapp link is consumed and restarts MainActivity with a GBLinkScheme whose params come
        // from the URL query.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("gbapp://section/contact?from=about")))
        val internal = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, internal.component!!.className)
        // getSerializableExtra(String) is deprecated from API 33 but still works.
        @Suppress("DEPRECATION")
        val scheme = internal.getSerializableExtra(GBLinksManager.EXTRA_LINK_SCHEME) as GBLinkScheme
        assertEquals(mapOf("from" to "about"), scheme.getqFullparams())

        // Any other URL is consumed and handed to an ACTION_VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://example.org/page")))
        val external = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, external.action)
        assertEquals("https://example.org/page", external.dataString)

        // An empty URL is still consumed but starts nothing, so the web view never navigates by
        // itself.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("")))
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
