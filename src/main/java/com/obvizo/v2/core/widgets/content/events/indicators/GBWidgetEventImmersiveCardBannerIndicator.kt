/*
 * Binds an event widget item to an immersive card banner cell in a recycler list. The adapter
 * creates the cell with getViewCell, styles it once with initCell, then fills it with refreshCell
 * on each bind, using the UI parameters built by getUIParameters for the widget's section and id.
 * refreshCell loads the event's background image and fills in the date, title, template text and
 * address rows, then sets edge padding. When the toolbar is enabled, a bookmark toggle writes
 * favorites through DataManager and follows favorite changes from FavoritesManager's LiveData, so
 * the icon stays correct.
 */
package com.obvizo.v2.core.widgets.content.events.indicators

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.obvizo.gbuikit.utils.Utils
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.common.feedback.ImmersiveFeedbackManager
import com.obvizo.v2.core.common.feedback.data.FeedbackConstants
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.grenadine.immersive.views.WImmersiveCardBannerCell
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.content.FavoritesManager
import com.obvizo.v2.core.data.images.GBImageLoader
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.core.widgets.GBWidgetItem
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent
import com.obvizo.v2.core.widgets.content.events.views.WEventImmersiveCardBannerCell
import com.obvizo.v2.data.SettingsConstants

class GBWidgetEventImmersiveCardBannerIndicator(item: GBWidgetItem) :
    WidgetEventBaseIndicator(item) {

    override fun getViewCell(context: Context, parent: ViewGroup?): WEventImmersiveCardBannerCell {
        return WEventImmersiveCardBannerCell(context)
    }

    override fun initCell(viewHolder: GBRecyclerViewHolder<View>, parameters: CommonListCellBaseUIParameters?) {
        val cell = viewHolder.itemView as WEventImmersiveCardBannerCell
        // The cast fails if the parameters passed in are not the event card banner type that
        // getUIParameters builds.
        cell.initUI(parameters as WEventImmersiveCardBannerCell.WEventImmersiveCardBannerCellUIParameters)
    }

    override fun refreshCell(viewHolder: GBRecyclerViewHolder<*>, adapter: GBBaseRecyclerAdapter<*>?, parameters: CommonListCellBaseUIParameters?, position: Int, viewType: Int) {
        super.refreshCell(viewHolder, adapter, parameters, position, viewType)
        val cell = viewHolder.getView() as WEventImmersiveCardBannerCell
        val cellParams =
            parameters as WEventImmersiveCardBannerCell.WEventImmersiveCardBannerCellUIParameters
        // Throws ClassCastException if the bound item is not a GBWidgetEvent.
        val event = getObjectData().gbEvent

        // Loads the density-matched extra-large thumbnail into the background view with the
        // parameters' default bitmap, using the cache and without resizing.
        GBImageLoader.init().url(event.xLargeThumbnailByDensity)
            .displayInto(cell.mBackgroundImageView)
            .defaultBitmap(cellParams.mDefaultBitmap)
            .useCache().noResize().loadImage()

        val toolbarIcon = cell.mToolbarIcon
        if (cellParams.mShowToolbar) {
            updateBookmarkIcon(
                toolbarIcon,
                DataManager.instance().isFavorite(event),
                cellParams
            )

            // Keep the bookmark icon in sync with favorite changes made elsewhere; a rebound cell
            // first drops the observer of the event it showed before (kept in the icon's tag).
            (toolbarIcon.tag as? Observer<String>)?.let { FavoritesManager.getFavoriteUpdateLiveData().removeObserver(it) }
            // The lambda captures this bind's event and parameters, so it must be replaced on
            // every rebind, which is why the old observer is removed first.
            val favoriteObserver = Observer<String> { updateBookmarkIcon(toolbarIcon, DataManager.instance().isFavorite(event), cellParams) }
            toolbarIcon.tag = favoriteObserver
            // The cell's context must be a LifecycleOwner or this cast throws; LiveData drops the
            // observer when that owner is destroyed.
            FavoritesManager.getFavoriteUpdateLiveData().observe(toolbarIcon.context as LifecycleOwner, favoriteObserver)

            // Favorite state is read again at click time rather than taken from the bind, so a
            // toggle made elsewhere is respected; the icon is updated directly instead of waiting
            // for the LiveData callback.
            toolbarIcon.setOnClickListener {
                ImmersiveFeedbackManager.performFeedback(FeedbackConstants.FeedbackName.ACTIONTOOLBAR, it)
                if (DataManager.instance().isFavorite(event)) {
                    DataManager.instance().deleteFavorite(event)
                    updateBookmarkIcon(
                        toolbarIcon,
                        false,
                        cellParams
                    )
                } else {
                    DataManager.instance().addFavorite(
                        event,
                        cellParams.mSectionId
                    )
                    // A stats event is sent only when adding a favorite, never on removal.
                    StatsManager.getInstance().trackItemFavorite(
                        event, cellParams.mSectionId,
                        event.thumbnail
                    )
                    updateBookmarkIcon(
                        toolbarIcon,
                        true,
                        cellParams
                    )
                }
            }

        }

        // The last flag is true only when bullets show hours and the event is all-day.
        cell.setDateText(
            dayEvent,
            monthEvent,
            timeText,
            mBulletDisplay === SettingsConstants.BulletDisplayType.HOUR && event.isAllDay
        )

        val textInfoTopView = cell.mInfosTopView
        // The date line appears only if enabled and eventTime passes isStringNonNull; when hidden
        // its old text stays but is not visible.
        val isDateDisplayed = cellParams.mShowDate && Utils.isStringNonNull(eventTime)
        if (isDateDisplayed) {
            textInfoTopView.text = eventTime
        }
        textInfoTopView.visibility =
            if (isDateDisplayed) View.VISIBLE else View.GONE

        val titleView = cell.mTitleView
        // Items available for subscription get the premium treatment sized from the title font.
        if (event.isAvailableForSubscription) {
            titleView.configurePremiumItem(
                cellParams.mTitleFont.size,
                event.title,
                false
            )
        } else {
            titleView.configurePremiumItem(event.title, false)
        }

        // The template must be valid both before and after tag replacement, so a template whose
        // tags all resolve to nothing hides the row.
        val hasInfoBottom = cellParams.mInfosBottomEnabled &&
                Utils.isStringValid(cellParams.mInfosBottomTemplate) &&
                Utils.isStringValid(
                    event.replaceTagsInString(cellParams.mInfosBottomTemplate)
                )
        if (hasInfoBottom) {
            cell.mInfosBottomView.text = event.replaceTagsInString(
                cellParams.mInfosBottomTemplate
            )
        }
        cell.mInfosBottomView.visibility = if (hasInfoBottom) View.VISIBLE else View.GONE

        val addressDisplayed = (cellParams.mShowAddress
                && Utils.isStringValid(event.address))
        cell.mBottomInfoContainer.visibility =
            if (addressDisplayed) View.VISIBLE else View.GONE
        if (addressDisplayed) {
            // The location icon is tinted with the body text color and set as the view's
            // background, not its image.
            cell.mBottomInfoIcon.background = BitmapDrawable(
                cell.resources,
                UiUtils.generateSettingsColoredIconBitmap("location", cellParams.mTextFont.color)
            )
            cell.mBottomInfoText.text = event.address
        }

        // Half of the spacing on each inner edge, none on the outer edges of the list
        val cellSpacing = if (cellParams.cellSpacing > 0) {
            // Integer halving: a spacing of 10 gives 5 per side, and 7 gives 3.
            cellParams.cellSpacing / 2
        } else {
            0
        }
        // A list with a single item is both first and last, so it gets no horizontal padding.
        cell.setPadding(
            if (objectData.isFirstItem) 0 else cellSpacing,
            0,
            if (objectData.isLastItem) 0 else cellSpacing,
            0
        )
    }

    /**
     * Declared with the parent params type but returns the event subclass, which initCell and
     * refreshCell cast back to.
     */
    override fun getUIParameters(scope: String?): WImmersiveCardBannerCell.WImmersiveCardBannerCellUIParams {
        return WEventImmersiveCardBannerCell.WEventImmersiveCardBannerCellUIParameters()
            .generateWidgetParameters(objectData.parentWidgetSectionId, objectData.widgetId)
    }

    override fun getObjectData(): GBWidgetEvent {
        return super.getObjectData() as GBWidgetEvent
    }

    /**
     * A favorite shows the remove icon in the selected color; otherwise the add icon uses the
     * normal action color.
     */
    private fun updateBookmarkIcon(
        icon: GBImageView,
        isFavorite: Boolean,
        parameters: WEventImmersiveCardBannerCell.WEventImmersiveCardBannerCellUIParameters
    ) {
        icon.setImageBitmap(
            if (isFavorite) UiUtils.generateSettingsColoredIconBitmap(
                "bookmark_remove",
                parameters.mActionIconSelectedColor
            )
            else UiUtils.generateSettingsColoredIconBitmap(
                "bookmark_add",
                parameters.mActionIconColor
            )
        )
    }

}
