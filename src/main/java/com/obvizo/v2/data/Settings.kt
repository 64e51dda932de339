/*
 * Reads the settings JSON once, on first use, then walks nested objects with node. node gives an
 * empty JSONObject at any missing step, so every getter falls back to its default instead of
 * failing on an absent path. The helpers color, font, background, shadow and shape turn a node
 * into a model object. Each public getter joins a path under "forms" or "sections" with one of
 * these helpers or a plain opt* read. GBUIKit.appContext must be set before the first getter runs.
 */
package com.obvizo.v2.data

import android.graphics.Color
import org.json.JSONObject

import com.obvizo.gbuikit.GBUIKit
import com.obvizo.gbuikit.styles.GBUIShadow
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.v2.R
import com.obvizo.v2.core.data.models.settings.GBSettingsBackground
import com.obvizo.v2.core.data.models.settings.GBSettingsField
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.data.models.settings.GBSettingsShape

/**
 * The app's settings, read from the settings file (`res/raw/settings.json`); each getter's path
 * follows its name. A missing value gives the getter's default.
 */
object Settings {

    /**
     * The file is read and parsed on the first access only. A parse failure throws from that call,
     * and Kotlin's lazy tries again on the next access.
     */
    private val json: JSONObject by lazy {
        JSONObject(GBUIKit.appContext.resources.openRawResource(R.raw.settings).bufferedReader().use { it.readText() })
    }

    /** The object at [path], empty when missing. */
    internal fun node(vararg path: String): JSONObject = path.fold(json) { node, key -> node.optJSONObject(key) ?: JSONObject() }

    /** A "#RRGGBB" or "#AARRGGBB" colour, transparent when missing. */
    internal fun color(node: JSONObject, key: String): Int =
        node.optString(key).takeIf { it.isNotEmpty() }?.let { Color.parseColor(it) } ?: Color.TRANSPARENT

    /**
     * Size defaults to 14. Black applies only when "color" is absent; "color": "" goes through
     * color and gives transparent.
     */
    internal fun font(node: JSONObject) = GBSettingsFont(
        node.optInt("size", 14), if (node.has("color")) color(node, "color") else Color.BLACK,
        node.optString("type"), node.optString("url")
    )

    /**
     * Each gradient end is null when absent or empty, so a plain colour node gives Gradient(null,
     * null).
     */
    internal fun background(node: JSONObject) = GBSettingsBackground(
        color(node, "color"),
        GBSettingsBackground.Gradient(
            node.optString("gradientstart").takeIf { it.isNotEmpty() }?.let { color(node, "gradientstart") },
            node.optString("gradientend").takeIf { it.isNotEmpty() }?.let { color(node, "gradientend") }
        )
    )

    /**
     * The position is upper-cased to match the enum: "internal" gives INTERNAL, and a name outside
     * the enum makes valueOf throw IllegalArgumentException. Blur and offsets default to 0.
     */
    internal fun shadow(node: JSONObject) = GBUIShadow(
        GBUIShadow.ShadowPosition.valueOf(node.optString("position", "external").uppercase()), color(node, "color"),
        node.optDouble("blur", 0.0).toFloat(), node.optDouble("dx", 0.0).toFloat(), node.optDouble("dy", 0.0).toFloat()
    )

    /**
     * "round" gives ROUND, an absent type gives SQUARE, and an absent radius gives 0.
     */
    internal fun shape(node: JSONObject) = GBSettingsShape(
        GBUIShape.ShapeType.valueOf(node.optString("type", "square").uppercase()), node.optInt("radius")
    )

    fun isModulePresent(module: SettingsConstants.ModuleType): Boolean {
        // With no "modules" array, no module is present.
        val modules = json.optJSONArray("modules") ?: return false
        // The match ignores case: "bookmark" matches BOOKMARK.
        return (0 until modules.length()).any { modules.optString(it).equals(module.name, ignoreCase = true) }
    }

    fun getGbsettingsSectionsFields(sectionId: String): List<GBSettingsField> {
        // A section with no fields gives an empty list.
        val fields = node("sections", sectionId).optJSONArray("fields") ?: return emptyList()
        // getJSONObject throws JSONException when an entry is not an object.
        return (0 until fields.length()).map { fields.getJSONObject(it) }.map {
            // Only layout can be null when absent; the other fields become "".
            GBSettingsField(it.optString("id"), it.optString("title"), it.optString("placeholder"), it.optString("layout", null))
        }
    }

    fun getGbsettingsFormsFont(style: String) = font(node("forms", style, "font"))

    fun getGbsettingsFormsTitlefont(style: String) = font(node("forms", style, "titlefont"))

    fun getGbsettingsFormsErrorcolor(style: String) = color(node("forms", style), "errorcolor")

    fun getGbsettingsFormsShape(style: String) = shape(node("forms", style, "shape"))

    fun getGbsettingsFormsStateBackgroundcolor(style: String, state: String) = color(node("forms", style, state), "backgroundcolor")

    fun getGbsettingsFormsStateBordercolor(style: String, state: String) = color(node("forms", style, state), "bordercolor")

    /**
     * A missing array or an index out of range gives an empty object, so each image getter returns
     * "".
     */
    private fun sectionImage(sectionId: String, index: Int): JSONObject =
        node("sections", sectionId, "infos").optJSONArray("images")?.optJSONObject(index) ?: JSONObject()

    fun getGbsettingsSectionsIsrtl(sectionId: String) = node("sections", sectionId).optBoolean("isrtl")

    fun getGbsettingsSectionsInfosContent(sectionId: String): String = node("sections", sectionId, "infos").optString("content")

    /**
     * 0 when the section has no images array.
     */
    fun getGbsettingsSectionsInfosImagesCount(sectionId: String) =
        node("sections", sectionId, "infos").optJSONArray("images")?.length() ?: 0

    fun getGbsettingsSectionsInfosImagesId(sectionId: String, index: Int): String = sectionImage(sectionId, index).optString("id")

    fun getGbsettingsSectionsInfosImagesImageurl(sectionId: String, index: Int): String = sectionImage(sectionId, index).optString("imageurl")

    fun getGbsettingsSectionsInfosLargeImageUrl(sectionId: String, index: Int): String = sectionImage(sectionId, index).optString("largeimageurl")

    /** The section's own css, null when it has none. */
    fun getGbsettingsSectionsCustomcss(sectionId: String): String? =
        node("sections", sectionId).optString("customcss").takeIf { it.isNotEmpty() }

    fun getGbsettingsSectionsTitlefont(sectionId: String) = font(node("sections", sectionId, "titlefont"))

    fun getGbsettingsSectionsSubtitlefont(sectionId: String) = font(node("sections", sectionId, "subtitlefont"))

    fun getGbsettingsSectionsTextfont(sectionId: String) = font(node("sections", sectionId, "textfont"))

    fun getGbsettingsSectionsInfosfont(sectionId: String) = font(node("sections", sectionId, "infosfont"))

    fun getGbsettingsSectionsLinkcolor(sectionId: String) = color(node("sections", sectionId), "linkcolor")

    fun getGbsettingsSectionsSeparatorcolor(sectionId: String) = color(node("sections", sectionId), "separatorcolor")

    /**
     * "" when the key is absent.
     */
    fun getGbsettingsSectionsSeparatortype(sectionId: String): String = node("sections", sectionId).optString("separatortype")

    /**
     * false when the key is absent.
     */
    fun getGbsettingsSectionDisableGlobalMargins(sectionId: String) = node("sections", sectionId).optBoolean("disableglobalmargins")

    fun getGbsettingsSectionsShape(sectionId: String) = shape(node("sections", sectionId, "shape"))

    /** The kind of content the section serves. */
    fun getGbsettingsSectionsService(sectionId: String): String = node("sections", sectionId).optString("service")
}
