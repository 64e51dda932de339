/*
 * Each item's view type comes from its indicator's class, or is unique to its position when the
 * indicator refuses reuse. A new cell is made by the first indicator with the requested type,
 * which builds the view and initialises it; binding lets the item's own indicator refresh it. UI
 * parameters are cached by view type, so indicators of one type share the parameters of the first
 * one asked.
 */
package com.obvizo.recyclerindicator;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A RecyclerView adapter driven by indicators: each indicator makes and fills its own cell. Cells
 * are shared between indicators of one class unless an indicator refuses reuse.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class GBBaseRecyclerAdapter<I extends GBRecyclerViewIndicator> extends RecyclerView.Adapter<GBRecyclerViewHolder<View>> {

    private final List<I> indicators;
    private final String scope;
    private final int spanCount;
    private final Map<Class<?>, Integer> viewTypes = new HashMap<>();
    private final Map<Integer, Object> uiParameters = new HashMap<>();

    public GBBaseRecyclerAdapter(List<I> indicators, String scope, int spanCount) {
        this.indicators = indicators;
        this.scope = scope;
        this.spanCount = spanCount;
    }

    @Override
    public int getItemCount() {
        return indicators.size();
    }

    @Override
    public int getItemViewType(int position) {
        I indicator = indicators.get(position);
        if (!indicator.isViewAllowedReuse()) {
            // For example, position 0 gives -2 and position 3 gives -5, so each such item gets a
            // type that no other position and no shared type uses.
            return -2 - position; // own types below RecyclerView.INVALID_TYPE (-1)
        }
        Integer viewType = viewTypes.get(indicator.getClass());
        if (viewType == null) {
            // Shared types are handed out as 0, 1, 2 and so on, in the order their classes are
            // first seen.
            viewType = viewTypes.size();
            viewTypes.put(indicator.getClass(), viewType);
        }
        return viewType;
    }

    /** The UI parameters of a view type, made once by the first indicator of that type. */
    private Object getUIParameters(int viewType, I indicator) {
        // Uses containsKey rather than a null check, so a null result is cached too and not asked
        // for again.
        if (!uiParameters.containsKey(viewType)) {
            uiParameters.put(viewType, indicator.getUIParameters(scope));
        }
        return uiParameters.get(viewType);
    }

    @NonNull
    @Override
    public GBRecyclerViewHolder<View> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        I indicator = null;
        // Scans positions from 0 and stops at the first item whose type matches.
        for (int position = 0; indicator == null; position++) {
            if (getItemViewType(position) == viewType) {
                indicator = indicators.get(position);
            }
        }
        GBRecyclerViewHolder<View> holder = new GBRecyclerViewHolder<>(indicator.getViewCell(parent.getContext(), parent));
        indicator.initCell(holder, getUIParameters(viewType, indicator));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull GBRecyclerViewHolder<View> holder, int position) {
        I indicator = indicators.get(position);
        indicator.refreshCell(holder, this, getUIParameters(holder.getItemViewType(), indicator), position, spanCount);
    }
}
