/*
 * Every getter finds the node at "widgets", then the widget id, then an optional path, and reads
 * one key from it; a null id looks up the empty key. Colours, fonts, shapes, backgrounds and
 * shadows are parsed by Settings, and the rest are read with the JSON opt getters, which give 0,
 * false or an empty string for a missing key unless a default is passed.
 */
package com.obvizo.v2.core.widgets

import org.json.JSONObject

import com.obvizo.v2.core.data.models.settings.GBSettingsBorder
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

/** The widgets' settings, from the settings file's "widgets" (by widget id); each getter's path follows its name. */
object WidgetsSettings {

    /**
     * The path names nested nodes below the widget's own; with no path, the widget's node itself
     * is returned.
     */
    private fun widget(widgetId: String?, vararg path: String): JSONObject = Settings.node("widgets", widgetId ?: "", *path)

    fun getGbsettingsWidgetsTitlefont(widgetId: String?) = Settings.font(widget(widgetId, "titlefont"))

    fun getGbsettingsWidgetsSubtitlefont(widgetId: String?) = Settings.font(widget(widgetId, "subtitlefont"))

    fun getGbsettingsWidgetsTextfont(widgetId: String?) = Settings.font(widget(widgetId, "textfont"))

    fun getGbsettingsWidgetsInfosfont(widgetId: String?) = Settings.font(widget(widgetId, "infosfont"))

    fun getGbsettingsWidgetsShape(widgetId: String?) = Settings.shape(widget(widgetId, "shape"))

    /** The space between two cells, in dp. */
    fun getGbsettingsWidgetsCellspacing(widgetId: String?) = widget(widgetId).optInt("cellspacing")

    /**
     * false when the key is missing.
     */
    fun getGbsettingsWidgetsShowtoolbar(widgetId: String?) = widget(widgetId).optBoolean("showtoolbar")

    fun getGbsettingsWidgetsActioniconcolor(widgetId: String?) = Settings.color(widget(widgetId), "actioniconcolor")

    fun getGbsettingsWidgetsActioniconselectedcolor(widgetId: String?) = Settings.color(widget(widgetId), "actioniconselectedcolor")

    fun getGbsettingsWidgetsPremiumcolor(widgetId: String?) = Settings.color(widget(widgetId), "premiumcolor")

    /**
     * Reads "display" ("date" when missing) and upper-cases it for the enum lookup, so "date"
     * finds DATE; a value naming no constant makes valueOf throw IllegalArgumentException.
     */
    fun getGbsettingsWidgetsDatebulletDisplay(widgetId: String?) =
        SettingsConstants.BulletDisplayType.valueOf(widget(widgetId, "datebullet").optString("display", "date").uppercase())

    fun getGbsettingsWidgetsDatebulletBackground(widgetId: String?) = Settings.background(widget(widgetId, "datebullet", "background"))

    fun getGbsettingsWidgetsDatebulletMainfont(widgetId: String?) = Settings.font(widget(widgetId, "datebullet", "mainfont"))

    fun getGbsettingsWidgetsDatebulletSecondaryfont(widgetId: String?) = Settings.font(widget(widgetId, "datebullet", "secondaryfont"))

    fun getGbsettingsWidgetsDatebulletIconcolor(widgetId: String?) = Settings.color(widget(widgetId, "datebullet"), "iconcolor")

    fun getGbsettingsWidgetsDatebulletShape(widgetId: String?) = Settings.shape(widget(widgetId, "datebullet", "shape"))

    fun getGbsettingsWidgetsShowdate(widgetId: String?) = widget(widgetId).optBoolean("showdate")

    /**
     * false when the infosbottom node lacks "enabled".
     */
    fun getGbsettingsWidgetsInfosbottomEnabled(widgetId: String?) = widget(widgetId, "infosbottom").optBoolean("enabled")

    /**
     * Empty string when the template is missing.
     */
    fun getGbsettingsWidgetsInfosbottomTemplate(widgetId: String?): String = widget(widgetId, "infosbottom").optString("template")

    fun getGbsettingsWidgetsShowAddress(widgetId: String?) = widget(widgetId).optBoolean("showaddress")

    /**
     * Same lookup as the date bullet's: "left" by default, upper-cased into the enum, throwing on
     * an unknown name.
     */
    fun getGbsettingsWidgetsHorizontalalign(widgetId: String?) =
        SettingsConstants.HorizontalAlign.valueOf(widget(widgetId).optString("horizontalalign", "left").uppercase())

    fun getGbsettingsWidgetsIconColor(widgetId: String?) = Settings.color(widget(widgetId), "iconcolor")

    fun getGbsettingsWidgetsCellbackgroundcolor(widgetId: String?) = Settings.color(widget(widgetId), "cellbackgroundcolor")

    /** The cell's inner padding, in dp. */
    fun getGbsettingsWidgetsCellpadding(widgetId: String?) = widget(widgetId).optInt("cellpadding")

    /**
     * false when missing, as with the other flags.
     */
    fun getGbsettingsWidgetsShapeoncell(widgetId: String?) = widget(widgetId).optBoolean("shapeoncell")

    /**
     * The colour is parsed by Settings; the width is kept in dp, 0 when missing.
     */
    fun getGbsettingsWidgetsCellborder(widgetId: String?) = widget(widgetId, "cellborder").let {
        GBSettingsBorder(Settings.color(it, "color"), it.optInt("width"))
    }

    fun getGbsettingsWidgetsShadowoncell(widgetId: String?) = widget(widgetId).optBoolean("shadowoncell")

    /**
     * Read from the "shadow" node, unlike the group shadow, which is null when its node is absent.
     */
    fun getGbsettingsWidgetsShadow(widgetId: String?) = Settings.shadow(widget(widgetId, "shadow"))

    /** The shadow behind the widget's cells as a whole, null when the widget has none. */
    fun getGbsettingsWidgetsGroupshadow(widgetId: String?) =
        widget(widgetId).optJSONObject("groupshadow")?.let { Settings.shadow(it) }

    /** The section the widget is shown in. */
    fun getGbsettingsWidgetsSection(widgetId: String?): String = widget(widgetId).optString("section")

    /**
     * Int.MAX_VALUE when the key is missing.
     */
    fun getGbsettingsWidgetsNbitems(widgetId: String?) = widget(widgetId).optInt("nbitems", Int.MAX_VALUE)

    /**
     * false when the header node lacks "enabled".
     */
    fun getGbsettingsWidgetsHeaderEnabled(widgetId: String?) = widget(widgetId, "header").optBoolean("enabled")
}
