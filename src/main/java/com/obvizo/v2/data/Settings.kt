package com.obvizo.v2.data

import android.graphics.Color
import org.json.JSONObject

import com.obvizo.gbuikit.GBUIKit
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.v2.R
import com.obvizo.v2.core.data.models.settings.GBSettingsField
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.data.models.settings.GBSettingsShape

/**
 * The app's settings, read from the settings file (`res/raw/settings.json`); each getter's path
 * follows its name. A missing value gives the getter's default.
 */
object Settings {

    private val json: JSONObject by lazy {
        JSONObject(GBUIKit.appContext.resources.openRawResource(R.raw.settings).bufferedReader().use { it.readText() })
    }

    /** The object at [path], empty when missing. */
    internal fun node(vararg path: String): JSONObject = path.fold(json) { node, key -> node.optJSONObject(key) ?: JSONObject() }

    /** A "#RRGGBB" or "#AARRGGBB" colour, transparent when missing. */
    internal fun color(node: JSONObject, key: String): Int =
        node.optString(key).takeIf { it.isNotEmpty() }?.let { Color.parseColor(it) } ?: Color.TRANSPARENT

    internal fun font(node: JSONObject) = GBSettingsFont(
        node.optInt("size", 14), if (node.has("color")) color(node, "color") else Color.BLACK,
        node.optString("type"), node.optString("url")
    )

    internal fun shape(node: JSONObject) = GBSettingsShape(
        GBUIShape.ShapeType.valueOf(node.optString("type", "square").uppercase()), node.optInt("radius")
    )

    fun getGbsettingsSectionsFields(sectionId: String): List<GBSettingsField> {
        val fields = node("sections", sectionId).optJSONArray("fields") ?: return emptyList()
        return (0 until fields.length()).map { fields.getJSONObject(it) }.map {
            GBSettingsField(it.optString("id"), it.optString("title"), it.optString("placeholder"), it.optString("layout", null))
        }
    }

    fun getGbsettingsFormsFont(style: String) = font(node("forms", style, "font"))

    fun getGbsettingsFormsTitlefont(style: String) = font(node("forms", style, "titlefont"))

    fun getGbsettingsFormsErrorcolor(style: String) = color(node("forms", style), "errorcolor")

    fun getGbsettingsFormsShape(style: String) = shape(node("forms", style, "shape"))

    fun getGbsettingsFormsStateBackgroundcolor(style: String, state: String) = color(node("forms", style, state), "backgroundcolor")

    fun getGbsettingsFormsStateBordercolor(style: String, state: String) = color(node("forms", style, state), "bordercolor")
}
