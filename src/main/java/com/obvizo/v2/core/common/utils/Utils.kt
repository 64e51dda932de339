package com.obvizo.v2.core.common.utils

import android.webkit.WebView
import java.io.File

import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.models.content.GBItemPhoto
import com.obvizo.v2.core.data.models.settings.GBSettingsShape

/** Helpers that build a section's page. */
object Utils {

    /** Sizes the page's iframes to its width, at 16:9. */
    fun handleDetailIframes(webView: WebView, sectionId: String) {
        webView.loadUrl("javascript:Array.prototype.forEach.call(document.getElementsByTagName('iframe'), function(f) {" +
                " f.style.width = '100%'; f.style.height = (f.offsetWidth * 9 / 16) + 'px'; });")
    }

    /** Keeps the content's line breaks in HTML. */
    fun formatNewLinesInContent(content: String): String = content.replace("\r\n", "\n").replace("\n", "<br/>")

    fun fontCss(fontType: String, size: Int, color: Int, align: String): String =
        "font-family: '$fontType'; font-size: ${size}px; color: ${UiUtils.colorForCss(color)}; text-align: $align;"

    /** The font face of a font file, or nothing when the file is not there. */
    fun fontFaceCss(fontType: String, fontPath: String): String =
        if (isStringValid(fontType) && File(fontPath).isFile) "@font-face { font-family: '$fontType'; src: url('file://$fontPath'); }" else ""

    fun getRTLBlockquoteFormat() = "border-right: 3px solid; border-left: none; margin-right: 0; padding-right: 12px;"

    fun getLTRBlockquoteFormat() = "border-left: 3px solid; border-right: none; margin-left: 0; padding-left: 12px;"

    /** Gives the page's HTML5 videos their controls, inline and at most as wide as the page. */
    fun replaceHtml5VideosScript(sectionId: String, html: String): String =
        html.replace("<video ", "<video controls playsinline style=\"max-width: 100%;\" ")

    fun isStringValid(value: String?): Boolean = !value.isNullOrBlank()

    /** The corners of each section image, by its id. */
    fun generateDetailImagesShapeCss(images: List<GBItemPhoto>, shape: GBSettingsShape): String {
        val radius = if (shape.type == GBUIShape.ShapeType.ROUND) "50%" else "${shape.radius}px"
        return images.joinToString("\n") { "#${it.id} { border-radius: $radius; }" }
    }
}
