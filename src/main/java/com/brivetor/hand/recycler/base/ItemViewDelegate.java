package com.brivetor.hand.recycler.base;

import com.brivetor.hand.base.adapter.ViewHolder;

import java.util.List;

/**
 * One item type of a MultiItemTypeAdapter: its layout, which items it takes, and how it binds them.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T item, int position, List<Object> payloads);
}
