/*
 * Holds the item delegates of a multi-type list and routes both view-type lookup and binding to
 * them. Delegates are keyed by the order they were added: the first gets type 0, the next 1, and
 * so on. getItemViewType and convert test delegates in that same order and take the first match.
 * An item that two delegates both accept therefore always gets the earlier delegate's layout and
 * binding.
 */
package com.brivetor.hand.recycler.base;

import android.support.v4.util.SparseArrayCompat;

import com.brivetor.hand.base.adapter.ViewHolder;

import java.util.List;

/**
 * Keeps the delegates of a MultiItemTypeAdapter; a delegate's view type is its registration index.
 */
public class ItemViewDelegateManager<T> {
    private final SparseArrayCompat<ItemViewDelegate<T>> delegates = new SparseArrayCompat<>();

    public int getItemCount() {
        return delegates.size();
    }

    public void addDelegate(ItemViewDelegate<T> delegate) {
        // The key is the count before adding, so keys run 0, 1, 2 without gaps; this holds because
        // this class has no way to remove a delegate.
        delegates.put(delegates.size(), delegate);
    }

    public int getItemViewType(T item, int position) {
        // 先注册的优先，与 convert 一致
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        // An item that no delegate accepts is an error, not a fallback type.
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position);
    }

    public void convert(ViewHolder holder, T item, int position, List<Object> payloads) {
        for (int i = 0; i < delegates.size(); i++) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                delegate.convert(holder, item, position, payloads);
                return;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position);
    }

    public ItemViewDelegate<T> getItemViewDelegate(int viewType) {
        // SparseArrayCompat.get returns null for a view type that was never registered.
        return delegates.get(viewType);
    }
}
