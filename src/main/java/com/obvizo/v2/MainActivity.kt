package com.obvizo.v2

import android.os.Bundle
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieDrawable
import com.obvizo.gbuikit.components.edittext.validators.GBUIValidatorResponse
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.core.common.utils.AnchorsJavascriptInterface
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.TAG
import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.core.common.views.textfield.GBTextFieldV2
import com.obvizo.v2.core.common.views.shadow.v2.ShadowListDecoration
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.models.content.GBEvent
import com.obvizo.v2.core.data.models.content.GBLinkNavigation
import com.obvizo.v2.core.forms.FormUIParameters
import com.obvizo.v2.core.forms.indicators.GBFormsWebViewIndicator
import com.obvizo.v2.core.widgets.GBWidgetBannerItem
import com.obvizo.v2.core.widgets.GBWidgetItem
import com.obvizo.v2.core.widgets.WidgetLoader
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventImmersiveCardBannerIndicator
import com.obvizo.v2.core.widgets.content.podcast.indicators.WidgetPodcastBannerIndicator
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastImmersiveCardBanner
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation
import com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetListNavigationVisualShortcutIndicator
import com.obvizo.v2.data.Settings
import com.obvizo.v2.gblottiemodule.views.GBLottieAnimatedView
import org.json.JSONObject

/** The app's start: one screen built from the bundled settings and content. */
class MainActivity : ComponentActivity(), AnchorsJavascriptInterface.AnchorClickListener, WidgetLoader.WidgetLoaderListener {

    lateinit var content: LinearLayout
    lateinit var formList: RecyclerView
    lateinit var eventList: RecyclerView
    lateinit var shortcutGrid: RecyclerView
    lateinit var podcastList: RecyclerView
    lateinit var textField: GBTextFieldV2
    lateinit var animatedView: GBLottieAnimatedView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        content = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(ScrollView(this).apply { addView(content, MATCH_PARENT, WRAP_CONTENT) })

        val field = Settings.getGbsettingsSectionsFields(FORM_SECTION_ID).first()
        textField = GBTextFieldV2(this).apply {
            setGBSettingsField(field)
            title = field.title
            hint = field.placeholder
            spacingEnabled = true
            inputValidators.add {
                if (it.isBlank()) GBUIValidatorResponse(true, getString(R.string.field_required)) else GBUIValidatorResponse()
            }
            build()
        }
        content.addView(textField, MATCH_PARENT, WRAP_CONTENT)

        animatedView = GBLottieAnimatedView(this).apply {
            setAnimation(R.raw.start_animation)
            repeatCount = LottieDrawable.INFINITE
            playAnimation()
        }
        content.addView(animatedView, MATCH_PARENT, 96.getPx())

        formList = list(LinearLayoutManager(this), listOf(
            GBFormsWebViewIndicator(ABOUT_SECTION_ID, this, FormUIParameters(Settings.getGbsettingsSectionsIsrtl(ABOUT_SECTION_ID), 16.getPx()))
        ), ABOUT_SECTION_ID)

        val events = DataManager.instance().getWidgetItems(EVENTS_WIDGET_ID).filterIsInstance<GBEvent>()
        eventList = list(LinearLayoutManager(this, RecyclerView.HORIZONTAL, false), events.mapIndexed { i, event ->
            GBWidgetEventImmersiveCardBannerIndicator(GBWidgetEvent(EVENTS_WIDGET_ID, EVENT_CARD_TYPE, event).apply {
                id = event.id
                parentWidgetSectionId = HOME_SECTION_ID
                isFirstItem = i == 0
                isLastItem = i == events.size - 1
            })
        }, EVENTS_WIDGET_ID)

        // the grid's last row is filled with placeholders (items without id)
        val links = DataManager.instance().getWidgetItems(SHORTCUTS_WIDGET_ID).filterIsInstance<GBLinkNavigation>()
        val cells = links.size + (SHORTCUTS_SPAN - links.size % SHORTCUTS_SPAN) % SHORTCUTS_SPAN
        shortcutGrid = list(GridLayoutManager(this, SHORTCUTS_SPAN), (0 until cells).map { i ->
            val link = links.getOrNull(i)
            GBWidgetListNavigationVisualShortcutIndicator(GBWidgetListNavigation(SHORTCUTS_WIDGET_ID, SHORTCUT_CELL_TYPE, link ?: GBLinkNavigation(JSONObject())).apply {
                id = link?.id
                parentWidgetSectionId = HOME_SECTION_ID
                isFirstItem = i == 0
                isLastItem = i == cells - 1
            })
        }, SHORTCUTS_WIDGET_ID, SHORTCUTS_SPAN).apply { addItemDecoration(ShadowListDecoration()) }

        WidgetLoaderPodcastImmersiveCardBanner(this, PODCASTS_WIDGET_ID, this).load()
    }

    override fun onWidgetLoaded(widgetId: String, widgetItems: List<GBWidgetItem>) {
        podcastList = list(LinearLayoutManager(this), widgetItems.filterIsInstance<GBWidgetBannerItem>().map {
            WidgetPodcastBannerIndicator(it)
        }, widgetId)
    }

    /** Adds a list of indicators' cells to the screen. */
    private fun list(layoutManager: RecyclerView.LayoutManager, indicators: List<GBRecyclerViewIndicator<*, *>>, scope: String, spanCount: Int = 1) =
        RecyclerView(this).apply {
            this.layoutManager = layoutManager
            isNestedScrollingEnabled = false
            adapter = GBBaseRecyclerAdapter(indicators, scope, spanCount)
            content.addView(this, MATCH_PARENT, WRAP_CONTENT)
        }

    /** The page's web view doesn't scroll inside the screen: the screen scrolls to the anchor's place in the page. */
    override fun onAnchorClick(anchor: String, offset: Int) {
        GBLog.d(TAG, "Anchor clicked: $anchor")
        val page = formList.getChildAt(0) ?: return
        (content.parent as ScrollView).scrollTo(0, formList.top + page.top + offset)
    }

    companion object {
        const val FORM_SECTION_ID = "contact"
        const val ABOUT_SECTION_ID = "about"
        const val HOME_SECTION_ID = "home"
        const val EVENTS_WIDGET_ID = "w_events"
        const val EVENT_CARD_TYPE = 105
        const val SHORTCUTS_WIDGET_ID = "w_shortcuts"
        const val SHORTCUT_CELL_TYPE = 107
        const val SHORTCUTS_SPAN = 3
        const val PODCASTS_WIDGET_ID = "w_podcasts"
    }
}
