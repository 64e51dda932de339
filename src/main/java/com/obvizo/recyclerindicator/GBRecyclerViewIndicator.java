package com.obvizo.recyclerindicator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row of a {@link GBBaseRecyclerAdapter}: holds its data, makes its cell view, sets the cell
 * up once with the UI parameters of its kind, then fills it with its data.
 * A cell is set up through a holder of View and filled through a holder of any cell type.
 */
public abstract class GBRecyclerViewIndicator<T, P> {

    private final T objectData;

    public GBRecyclerViewIndicator(T objectData) {
        this.objectData = objectData;
    }

    public T getObjectData() {
        return objectData;
    }

    public abstract View getViewCell(Context context, ViewGroup parent);

    /** The parameters shared by the cells of this kind, for the adapter's scope. */
    public P getUIParameters(String scope) {
        return null;
    }

    public void initCell(GBRecyclerViewHolder<View> holder, P uiParameters) {
    }

    /** @param spanCount the number of columns of the adapter's grid (1 for a list) */
    public void refreshCell(GBRecyclerViewHolder<?> holder, GBBaseRecyclerAdapter<?> adapter, P uiParameters, int position, int spanCount) {
    }

    /** Whether a cell made by another indicator of the same class can show this one. */
    public boolean isViewAllowedReuse() {
        return true;
    }
}
