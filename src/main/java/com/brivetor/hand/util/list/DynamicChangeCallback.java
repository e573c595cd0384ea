/*
 * Forwards range insertions and removals of an ObservableArrayList to its adapter as the matching
 * notifyItemRange calls, so the RecyclerView updates only those rows.
 */
package com.brivetor.hand.util.list;

import android.support.v7.widget.RecyclerView;

/**
 * Passes the changes of an ObservableArrayList on to a RecyclerView adapter.
 */
public class DynamicChangeCallback<T> {
    private final RecyclerView.Adapter adapter;

    public DynamicChangeCallback(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public void onItemRangeInserted(ObservableArrayList<T> sender, int positionStart, int itemCount) {
        adapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    public void onItemRangeRemoved(ObservableArrayList<T> sender, int positionStart, int itemCount) {
        adapter.notifyItemRangeRemoved(positionStart, itemCount);
    }
}
