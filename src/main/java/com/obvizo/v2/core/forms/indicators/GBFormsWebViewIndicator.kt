/*
 * Shows one section's rich text content as a WebView cell inside a form. initCell sets up the
 * GBFormWebView with plugin settings and any page params from the launching activity's intent,
 * then hands it to configureWebView, which installs a client, settings and JavaScript interfaces
 * and loads the HTML built by formatHtml. formatHtml fills the placeholders of a raw HTML template
 * with content, fonts, colors, margins and text direction read from Settings for sectionId, strips
 * section image URLs, and creates the photo interface, so it must run before that interface is
 * registered. When the page finishes, the client fades the section images in through JavaScript
 * and processes iframes twice.
 */
package com.obvizo.v2.core.forms.indicators

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.v2.R
import com.obvizo.v2.core.common.utils.AnchorsJavascriptInterface
import com.obvizo.v2.core.common.utils.CustomWebViewClient
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.OpenPhotoJavascriptInterface
import com.obvizo.v2.core.common.utils.TAG
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.PluginWebView
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.links.GBLinkContextBundle
import com.obvizo.v2.core.data.links.GBLinkScheme
import com.obvizo.v2.core.data.links.GBLinksManager
import com.obvizo.v2.core.data.models.GBPhotoGalleryContent
import com.obvizo.v2.core.data.models.content.GBItemPhoto
import com.obvizo.v2.core.forms.FormUIParameters
import com.obvizo.v2.core.forms.views.GBFormWebView
import com.obvizo.v2.core.html.utils.PluginParams
import com.obvizo.v2.data.Settings
import java.util.Locale
import java.util.regex.Pattern

/**
 * All content, styling and image lists are read from Settings under the one sectionId given at
 * construction.
 */
class GBFormsWebViewIndicator(val sectionId: String,
                              private val anchorClickListener: AnchorsJavascriptInterface.AnchorClickListener,
                              formUIParameters: FormUIParameters) : GBFieldCommonIndicator<GBFormWebView>(null, formUIParameters) {

    /**
     * Null until formatHtml runs; configureWebView registers it as "GalleryPicture" only if it has
     * been set by then.
     */
    private var mOpenPhotoJavascriptInterface: OpenPhotoJavascriptInterface? = null
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, which runs the
     * delayed iframe pass.
     */
    private val mHandler = Handler()
    /**
     * Read once, at construction; it drives text alignment, blockquote format and the dir="rtl"
     * attribute in formatHtml.
     */
    private var mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionId)

    override fun getViewCell(context: Context, parent: ViewGroup?) = GBFormWebView(context)

    override fun initCell(holder: GBRecyclerViewHolder<GBFormWebView>?, uiParameters: FormUIParameters) {
        super.initCell(holder, uiParameters)

        holder?.view?.apply {
            val params = PluginParams().apply {
                allMethodsAccess = true
            }
            // Plugin settings are applied before configureWebView loads any HTML.
            init(PluginWebView.PluginSettings(sectionId, -1, params))

            // The cast requires the view's context to be an Activity; any other context throws
            // ClassCastException.
            val activity = context as Activity
            if (activity.intent != null && activity.intent.extras != null) {
                // The cast is to a nullable type, so a missing extra gives null and skips the
                // params, while an extra of another type throws.
                val scheme = activity.intent.extras!!.get("EXTRA_LINK_SCHEME") as GBLinkScheme?
                if (scheme != null && !scheme.getqFullparams()!!.isEmpty()) {
                    setPageParams(scheme.getqFullparams())
                }
            }

            setVerticalScrollBarEnabled(false)

            // Runs last because it ends by loading the page, after the init and page params above
            // are set.
            configureWebView(this)
        }
    }

    /**
     * Relative URLs in the content resolve against the app base URL; the content is passed as
     * UTF-8 HTML with no history URL.
     */
    private fun loadWV(webView: WebView, content: String) = webView.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), content, "text/html", "UTF-8", null)

    private fun configureWebView(webView: PluginWebView) {
        webView.webViewClient = object : CustomWebViewClient() {
            // "AnchorsInterface" matches the name used in the addJavascriptInterface call further
            // down.
            override fun getJavascriptInterfaceNames(): Array<String> {
                return arrayOf(PluginWebView.GBPOST_JAVASCRIPT_INTERFACE_NAME, "AnchorsInterface")
            }

            override fun onLoadResource(view: WebView, url: String) {
                super.onLoadResource(view, url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                // The image list is rebuilt here from Settings with an empty third argument, and
                // only the id and url are used below.
                val imagesCount = Settings.getGbsettingsSectionsInfosImagesCount(sectionId)
                val images = (0 until imagesCount).map {
                    GBItemPhoto(
                            Settings.getGbsettingsSectionsInfosImagesId(sectionId, it),
                            Settings.getGbsettingsSectionsInfosImagesImageurl(sectionId, it), ""
                    )
                }

                // Iframes are handled right away and again 1000 ms later through mHandler.
                Utils.handleDetailIframes(webView, sectionId)
                webView.handleAnchors()

                // Fade in each section image inside the page
                images.forEach { image ->
                    val url = String.format(Locale.US, "javascript:fadeIn('%s', '%s', %d, %d);", image.id,
                            "file://" + DataManager.instance().getItemsAbsoluteUrl(image.url),
                            100, -1)

                    GBLog.d(TAG,  "Load image in Webview : $url")
                    webView.loadUrl(url)
                }

                mHandler.postDelayed({
                    Utils.handleDetailIframes(webView, sectionId)
                }, 1000)

                // The plugin view is told the page finished before the superclass handler runs.
                webView.onPageFinish()

                super.onPageFinished(view, url)
            }

            // An empty URL, a null view or a thrown exception all return true, so the WebView does
            // not navigate itself; otherwise the result comes from the link manager or
            // interpretUrl.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                request?.url?.toString()?.takeIf { it.isNotEmpty() && view != null}?.let { url ->
                    try {
                        // view!! is non-null here because takeIf already checked it.
                        if (GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createWebviewContext(view!!.context as Activity, url, sectionId))) {
                            return true
                        }
                        return webView.interpretUrl(url)
                    } catch (e: Exception) {
                        GBLog.w(TAG,  e.message)
                    }

                    return true
                }

                return true
            }
        }

        // JavaScript is needed for the fadeIn calls and the registered interfaces.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.loadWithOverviewMode = true

        // Called before the interfaces are added, because it is what assigns
        // mOpenPhotoJavascriptInterface.
        val html = formatHtml(webView)

        mOpenPhotoJavascriptInterface?.let {
            webView.addJavascriptInterface(it, "GalleryPicture")
        }

        webView.addJavascriptInterface(AnchorsJavascriptInterface(anchorClickListener), "AnchorsInterface")

        webView.apply {
            settings.allowFileAccess = true
            scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
            // Alpha 01 makes the view almost fully transparent white, the same color put into
            // [BACKGROUNDCOLOR] in the template.
            setBackgroundColor(Color.parseColor("#01FFFFFF"))
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }

        loadWV(webView, html)
    }

    /**
     * Returns the finished page HTML and, as a side effect, replaces
     * mOpenPhotoJavascriptInterface.
     */
    private fun formatHtml(webView: PluginWebView): String {
        GBLog.i(TAG, "formatHtml ")

        var htmlContent = "<div class=\"content\">" +
                Utils.formatNewLinesInContent(Settings.getGbsettingsSectionsInfosContent(sectionId)) + "</div>"

        // Images in contents should ALWAYS fit their container
        htmlContent = htmlContent.replace("<img ".toRegex(), "<img max-width=\"100%\" height=auto ")
        // The attributes are inserted straight after the tag name, so "<iframe src=x>" becomes
        // "<iframe max-width="100%" height=auto src=x>"; matching is case-sensitive, so "<IFRAME "
        // is left as is.
        htmlContent = htmlContent.replace("<iframe ".toRegex(), "<iframe max-width=\"100%\" height=auto ")

        // The bracketed placeholders below are replaced by literal text; a placeholder that the
        // template lacks is simply a no-op.
        var html = DataManager.instance().getStringFromResources(R.raw.about_html)

        // If there is custom css defined in theme, add it
        Settings.getGbsettingsSectionsCustomcss(sectionId)?.let {
            // String.replace acts on every "</style>", so the custom CSS follows each style block
            // in the template.
            html = html.replace("</style>", "</style><style type=\"text/css\">$it</style>")
        }

        val width = "device-width"

        html = html.replace("[VIEWPORT]", java.lang.String.format("width=%s user-scalable=no, initial-scale=1, maximum-scale=1, " + "minimum-scale=1", width))

        // Set content paddings
        html = html.replace(Pattern.quote("[PADDINGLEFT]").toRegex(), "0px")
        // Pattern.quote is required because the brackets would otherwise form a regex character
        // class; only the bottom padding is nonzero, at 24px.
        html = html.replace(Pattern.quote("[PADDINGRIGHT]").toRegex(), "0px")
        html = html.replace(Pattern.quote("[PADDINGTOP]").toRegex(), "0px")
        html = html.replace(Pattern.quote("[PADDINGBOTTOM]").toRegex(), "24px")

        // Set fonts
        val titleFont = Settings.getGbsettingsSectionsTitlefont(sectionId)
        val titleFontType = titleFont.fontType

        // Each of the four fonts follows the same steps: a CSS rule aligned right for RTL or left
        // otherwise, plus an @font-face built from the font's absolute item URL.
        val titleCSSfont = Utils.fontCss(titleFontType, titleFont.size, titleFont.color,
                if (mIsRtl) "right" else "left")
        val titleFontFace = Utils.fontFaceCss(titleFontType, DataManager.instance().getItemsAbsoluteUrl(titleFont.urlFont))

        val subtitleFont = Settings.getGbsettingsSectionsSubtitlefont(sectionId)
        val subtitleFontType = subtitleFont.fontType

        val subtitleCSSfont = Utils.fontCss(subtitleFontType, subtitleFont.size, subtitleFont.color,
                if (mIsRtl) "right" else "left")
        val subtitleFontFace = Utils.fontFaceCss(subtitleFontType, DataManager.instance().getItemsAbsoluteUrl(subtitleFont.urlFont))

        val textFont = Settings.getGbsettingsSectionsTextfont(sectionId)
        val textFontType = textFont.fontType

        val textColor = textFont.color
        val textSize = textFont.size

        val textCSSfont = Utils.fontCss(textFontType, textSize, textColor,
                if (mIsRtl) "right" else "left")
        val textFontFace = Utils.fontFaceCss(textFontType, DataManager.instance().getItemsAbsoluteUrl(textFont.urlFont))

        val infosFont = Settings.getGbsettingsSectionsInfosfont(sectionId)
        val infosFontType = infosFont.fontType

        val infosColor = infosFont.color
        val infosCSSfont = Utils.fontCss(infosFontType, infosFont.size, infosColor,
                if (mIsRtl) "right" else "left")
        val infosFontFace = Utils.fontFaceCss(infosFontType, DataManager.instance().getItemsAbsoluteUrl(infosFont.urlFont))

        // The four @font-face blocks are joined with newlines into the single [FONT-FACE] slot.
        val fontFaces = String.format("%s\n%s\n%s\n%s\n",
                titleFontFace, subtitleFontFace, textFontFace, infosFontFace)

        html = html.replace("[FONT-FACE]", fontFaces)
        html = html.replace(Pattern.quote("[TITLEFONT]").toRegex(), titleCSSfont)
        html = html.replace(Pattern.quote("[SUBTITLEFONT]").toRegex(), subtitleCSSfont)
        html = html.replace(Pattern.quote("[TEXTFONT]").toRegex(), textCSSfont)
        html = html.replace(Pattern.quote("[INFOSFONT]").toRegex(), infosCSSfont)
        // The base font size comes from the text font, so a size of 14 becomes "14px".
        html = html.replace(Pattern.quote("[FONTSIZE]").toRegex(), "$textSize" + "px")

        // Set link color
        var colorLink = Settings.getGbsettingsSectionsLinkcolor(sectionId)
        // A stored value of 0 counts as unset and falls back to blue, so fully transparent black
        // cannot be chosen as a link color.
        if (colorLink == 0) {
            colorLink = Color.BLUE
        }
        html = html.replace(Pattern.quote("[LINKCOLOR]").toRegex(), UiUtils.colorForCss(colorLink))

        // Set background color
        html = html.replace(Pattern.quote("[BACKGROUNDCOLOR]").toRegex(), // background color
                UiUtils.colorForCss(Color.parseColor("#01FFFFFF")))
        // no border for images
        html = html.replace(Pattern.quote("[BORDERCOLOR]").toRegex(), UiUtils.colorForCss(Color.TRANSPARENT))
        html = html.replace(Pattern.quote("[BORDER_WIDTH]").toRegex(), "1px")

        // Separator color
        val separatorColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionId)
        // The separator color and style come from Settings for the section.
        html = html.replace(Pattern.quote("[SEPARATORCOLOR]").toRegex(), UiUtils.colorForCss(separatorColor))

        // Separator type
        html = html.replace(Pattern.quote("[SEPARATORSTYLE]").toRegex(), UiUtils.borderTypeForCss(Settings.getGbsettingsSectionsSeparatortype(sectionId)))

        // Set global margin
        if (Settings.getGbsettingsSectionDisableGlobalMargins(sectionId)) {
            // With global margins disabled the placeholder becomes empty; otherwise it becomes "0
            // !important".
            html = html.replace(Pattern.quote("[GLOBAL_MARGIN]").toRegex(), "")
        } else {
            html = html.replace(Pattern.quote("[GLOBAL_MARGIN]").toRegex(), "0 !important")
        }

        // Set BLOCKQUOTE format
        html = html.replace("[BLOCKQUOTE]", if (mIsRtl) Utils.getRTLBlockquoteFormat() else Utils.getLTRBlockquoteFormat())

        // The match needs exactly "<body>", one newline, then the main div; any other whitespace
        // in the template leaves the direction unset.
        if (mIsRtl) {
            html = html.replace("<body>\n" +
                    "<div class=\"main\">", "<body>\n" +
                    "<div class=\"main\" dir=\"rtl\">")
        }
        // Set contents
        html = html.replace("[CONTENT]", htmlContent)

        // Runs after [CONTENT] is filled, so it sees the section content as well as the template.
        html = Utils.replaceHtml5VideosScript(sectionId, html)

        // Remove content images from html
        val imagesUrls = mutableListOf<GBItemPhoto>()

        (0 until Settings.getGbsettingsSectionsInfosImagesCount(sectionId)).map {
            // Unlike onPageFinished, the large image URL is also kept here for the gallery.
            imagesUrls.add(
                    GBItemPhoto(
                            Settings.getGbsettingsSectionsInfosImagesId(sectionId, it),
                            Settings.getGbsettingsSectionsInfosImagesImageurl(sectionId, it),
                            Settings.getGbsettingsSectionsInfosLargeImageUrl(sectionId, it)
                    )
            )
        }

        // LinkedHashMap keeps the image order; a duplicate id overwrites the earlier entry, but
        // both URLs are still removed from the page.
        val images = LinkedHashMap<String, GBPhotoGalleryContent>()
        for (image in imagesUrls) {
            if (Utils.isStringValid(image.url)) {
                images[image.id] = GBPhotoGalleryContent(image.url, image.getLargeUrl())
                // The quoted pattern removes every literal occurrence of the URL from the page.
                html = html.replace(Pattern.quote(image.url).toRegex(), "")
            }
        }

        // The shape CSS is inserted before every "</style>", including any closing tag added with
        // the custom CSS.
        html = html.replace("</style>".toRegex(), Utils.generateDetailImagesShapeCss(imagesUrls,
                Settings.getGbsettingsSectionsShape(sectionId)) + "\n </style>")

        // Built from the images map filled above, which holds only images with valid URLs, keyed
        // by id.
        mOpenPhotoJavascriptInterface = OpenPhotoJavascriptInterface(webView.context as Activity, images, null)

        return html
    }

    /**
     * Cells are never reused, so each row keeps its own WebView and loaded page.
     */
    override fun isViewAllowedReuse() = false

    /**
     * Left empty, so content is set only in initCell and never refreshed afterwards.
     */
    override fun refreshCell(holder: GBRecyclerViewHolder<GBFormWebView>?, adapter: GBBaseRecyclerAdapter<*>?, parameters: FormUIParameters?, position: Int, offset: Int) {
    }
}
