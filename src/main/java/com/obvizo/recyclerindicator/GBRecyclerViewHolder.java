package com.obvizo.recyclerindicator;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Holds the cell view (a View) that an indicator made; unbounded so indicators may name any cell type. */
public class GBRecyclerViewHolder<V> extends RecyclerView.ViewHolder {

    private final V view;

    public GBRecyclerViewHolder(V view) {
        super((View) view);
        this.view = view;
    }

    public V getView() {
        return view;
    }
}
