package com.obvizo.v2.core.forms.indicators;

import android.view.View;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.models.settings.GBSettingsField;
import com.obvizo.v2.core.forms.FormUIParameters;

/**
 * The base of a form's cells, for a settings field (none for a cell that only shows content).
 * Form cells are set up and filled through holders of their own view type, with the form's
 * parameters.
 */
@SuppressWarnings("unchecked")
public abstract class GBFieldCommonIndicator<V extends View> extends GBRecyclerViewIndicator<GBSettingsField, Object> {

    /**
     * The same parameters are used for every scope.
     */
    private final FormUIParameters formUIParameters;

    public GBFieldCommonIndicator(GBSettingsField field, FormUIParameters formUIParameters) {
        super(field);
        this.formUIParameters = formUIParameters;
    }

    @Override
    public Object getUIParameters(String scope) {
        return formUIParameters;
    }

    @Override
    public final void initCell(GBRecyclerViewHolder<View> holder, Object uiParameters) {
        // The cast goes through a wildcard because the two generic types do not convert directly.
        // It is unchecked, so a view that is not a V fails only where it is used as one.
        initCell((GBRecyclerViewHolder<V>) (GBRecyclerViewHolder<?>) holder, (FormUIParameters) uiParameters);
    }

    /** Lays the cell out in the form's direction, inside its side padding. */
    public void initCell(GBRecyclerViewHolder<V> holder, FormUIParameters uiParameters) {
        // A null holder is ignored.
        if (holder == null) return;
        View view = holder.getView();
        view.setLayoutDirection(uiParameters.isRtl() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        // Only the side paddings are replaced; top and bottom are kept. Left and right get the
        // same value whatever the direction.
        view.setPadding(uiParameters.getHorizontalPadding(), view.getPaddingTop(), uiParameters.getHorizontalPadding(), view.getPaddingBottom());
    }

    @Override
    public final void refreshCell(GBRecyclerViewHolder<?> holder, GBBaseRecyclerAdapter<?> adapter, Object uiParameters, int position, int spanCount) {
        // The span count is handed on as the subclass method's last argument.
        refreshCell((GBRecyclerViewHolder<V>) holder, adapter, (FormUIParameters) uiParameters, position, spanCount);
    }

    /**
     * Does nothing by default. Cells with content to refresh override it.
     */
    public void refreshCell(GBRecyclerViewHolder<V> holder, GBBaseRecyclerAdapter<?> adapter, FormUIParameters uiParameters, int position, int offset) {
    }
}
