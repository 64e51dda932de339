/*
 * Robolectric tests for visual shortcut cells in MainActivity's shortcutGrid, drawn in native
 * graphics mode so pixels can be checked. They cover titles, subtitles and icons, a placeholder
 * cell that keeps its room, and alignment for a widget id the styles do not know. They draw the
 * grid to check that the group shadow shows outside the cells only, and that a zero-width border
 * draws nothing. The last tests call GridShadowDrawingInfo and ListShadowDrawingInfo directly:
 * each GridShadowItem or ListShadowItem feeds its cell's bounds into them.
 */
package com.obvizo.v2.core.widgets.navigation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.Gravity
import android.view.View
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.v2.MainActivity
import com.obvizo.v2.R
import com.obvizo.v2.core.common.views.shadow.v2.GridShadowDrawingInfo
import com.obvizo.v2.core.common.views.shadow.v2.ListShadowDrawingInfo
import com.obvizo.v2.core.common.views.shadow.v2.data.GridShadowItem
import com.obvizo.v2.core.common.views.shadow.v2.data.ListShadowItem
import com.obvizo.v2.core.common.views.shadow.v2.data.ShadowBounds
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.models.GBPadding
import com.obvizo.v2.core.data.models.content.GBLinkNavigation
import com.obvizo.v2.core.data.models.settings.GBSettingsBorder
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation
import com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetListNavigationVisualShortcutIndicator
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationVisualShortcutCell
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GBWidgetListNavigationVisualShortcutIndicatorTest {

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    private fun cell(index: Int) = activity.shortcutGrid.getChildAt(index) as WListNavigationVisualShortcutCell

    @Test
    fun gridShowsTwoShortcutsAndAPlaceholderOverTheGroupShadow() {
        // Two shortcuts plus one placeholder.
        assertEquals(3, activity.shortcutGrid.childCount)
        assertEquals("Map", cell(0).mTvTitle.text.toString())
        assertEquals("Find your way", cell(0).mTvSubtitle.text.toString())
        assertEquals(View.VISIBLE, cell(0).mIvIcon.visibility)
        // no description: the line is hidden
        assertEquals(View.GONE, cell(1).mTvSubtitle.visibility)
        // Without a subtitle the title is centred.
        assertEquals(Gravity.CENTER, cell(1).mTvTitle.gravity)
        // the placeholder keeps its room without background
        assertEquals(View.INVISIBLE, cell(2).cellBackgroundView.visibility)
        // The placeholder is as wide as a real cell.
        assertEquals(cell(0).width, cell(2).width)
        assertNotNull(cell(0).getGlobalVirtualShadow())

        // a cell that showed an icon, bound again to an item without one, hides it
        val adapter = activity.shortcutGrid.adapter as com.obvizo.recyclerindicator.GBBaseRecyclerAdapter<*>
        // Rebinds cell 0 with position 2's item; the unchecked cast is needed because the
        // adapter's item type is a wildcard.
        adapter.onBindViewHolder(activity.shortcutGrid.getChildViewHolder(cell(0)) as GBRecyclerViewHolder<View>, 2)
        assertEquals(View.GONE, cell(0).mIvIcon.visibility)
    }

    @Test
    fun leftAlignmentOnlyForLeftAndOtherWidgetsDefaultToIt() {
        val link = DataManager.instance().getWidgetItems(MainActivity.SHORTCUTS_WIDGET_ID)[0] as GBLinkNavigation
        // Widget "w_unknown" of type 107 has no style of its own; the id is copied so the
        // indicator can find the link.
        val indicator = GBWidgetListNavigationVisualShortcutIndicator(GBWidgetListNavigation("w_unknown", 107, link).apply { id = link.id })
        val cell = indicator.getViewCell(activity, activity.shortcutGrid)
        val params = indicator.getUIParameters("home")
        indicator.initCell(GBRecyclerViewHolder(cell), params)
        // Bound as position 0 of 3, using the real adapter.
        indicator.refreshCell(GBRecyclerViewHolder(cell), activity.shortcutGrid.adapter!! as com.obvizo.recyclerindicator.GBBaseRecyclerAdapter<*>, params, 0, 3)
        // The unknown widget falls back to left alignment for both the container and the title.
        assertEquals(Gravity.START or Gravity.CENTER_VERTICAL, cell.mCellContainer.gravity)
        assertEquals(Gravity.START or Gravity.TOP, cell.mTvTitle.gravity)
        // no icon colour: the icon keeps its own
        val icon = (cell.mIvIcon.drawable as BitmapDrawable).bitmap
        assertNotEquals(0, Color.alpha(icon.getPixel(icon.width / 2, icon.height / 2)))
    }

    /**
     * Draws a view at its current size into a new bitmap; the view must be laid out, because
     * createBitmap throws on a zero width or height.
     */
    private fun drawn(view: View) = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }

    @Test
    fun groupShadowShowsOnlyOutsideTheGroupAndABorderOfNoWidthDrawsNothing() {
        val grid = drawn(activity.shortcutGrid)
        // just below the group (cells are inset by half their spacing): the shadow; between two cells: clear
        assertNotEquals(0, Color.alpha(grid.getPixel(cell(0).width / 2, cell(0).bottom - 2)))
        assertEquals(0, Color.alpha(grid.getPixel(cell(0).right, cell(0).height / 2)))

        // A red border of width 0 must leave the background's top edge white.
        cell(0).manageCellBorder(GBSettingsBorder(Color.RED, 0))
        val background = drawn(cell(0).cellBackgroundView)
        assertEquals(Color.WHITE, background.getPixel(background.width / 2, 0))
    }

    @Test
    fun listAndGridBoundsFollowTheirEdgeCellsAndResetBetweenPasses() {
        val (first, middle, last) = listOf(cell(0), cell(1), cell(2))
        // Each bound is inset by 4 px of padding.
        val paddings = GBPadding(4, 4, 4, 4)

        val grid = GridShadowDrawingInfo()
        // The first cell opens the group and the last closes it; the grid then spans from the
        // first cell's top-left to the last cell's bottom-right, each inset by 4.
        GridShadowItem("g", true, false, paddings, true, false).getUpdatedDrawingInfo(grid, first)
        GridShadowItem("g", false, true, paddings, false, true).getUpdatedDrawingInfo(grid, last)
        assertNotNull(grid.virtualShadow)
        assertEquals(ShadowBounds(first.left + 4, last.right - 4, first.top + 4, last.bottom - 4),
            grid.calculateShadowBounds(ShadowBounds(0, 1, 0, 1), activity.shortcutGrid))

        // a list takes its width from the last cell
        val list = ListShadowDrawingInfo()
        // For a list, the width comes from the last cell fed in (here middle) and the top from the
        // first.
        ListShadowItem("l", true, false, paddings).getUpdatedDrawingInfo(list, first)
        ListShadowItem("l", false, true, paddings).getUpdatedDrawingInfo(list, middle)
        assertEquals(ShadowBounds(middle.left + 4, middle.right - 4, first.top + 4, middle.bottom - 4),
            list.calculateShadowBounds(ShadowBounds(0, 1, 0, 1), activity.shortcutGrid))

        // Reset clears the stored bounds; an item that is neither first nor last then leaves the
        // defaults passed to calculateShadowBounds unchanged.
        grid.resetShadowBounds()
        GridShadowItem("g", false, false, paddings, false, false).getUpdatedDrawingInfo(grid, middle)
        assertEquals(ShadowBounds(0, 1, 0, 1), grid.calculateShadowBounds(ShadowBounds(0, 1, 0, 1), activity.shortcutGrid))
        // each cell of the grid carries its part in the group shadow
        assertEquals(true, (cell(2).getTag(R.id.shadow_list_item) as GridShadowItem).shouldUpdateDrawingBounds())
    }

    @Test(expected = ClassCastException::class)
    fun aChildThatIsNoShadowDecoratorIsRefused() {
        // A plain View is not a shadow decorator, so getUpdatedDrawingInfo fails its cast.
        ListShadowItem("l", true, true, GBPadding()).getUpdatedDrawingInfo(ListShadowDrawingInfo(), View(activity))
    }
}
