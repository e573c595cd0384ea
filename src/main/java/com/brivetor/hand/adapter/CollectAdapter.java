/*
 * Favourites adapter: ResVo items shown in item_hand_history rows through CollectViewHolder, which
 * also gets the StringCallback listener. The items sit in an ObservableArrayList that a
 * DynamicChangeCallback for this adapter observes, and getItems hands out that same list.
 */
package com.brivetor.hand.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.hand.callback.StringCallback;
import com.brivetor.hand.util.list.DynamicChangeCallback;
import com.brivetor.hand.util.list.ObservableArrayList;
import com.brivetor.hand.viewholder.CollectViewHolder;
import com.ott.handbook.R;

import java.util.List;

/**
 * 收藏adapter
 */
public class CollectAdapter extends RecyclerView.Adapter<CollectViewHolder> {

    private final ObservableArrayList<ResVo> items = new ObservableArrayList<>();
    /**
     * Handed to each holder when it is created, so setListener must run before holders exist;
     * later changes do not reach holders already built.
     */
    private StringCallback listener;

    public CollectAdapter() {
        items.addOnListChangedCallback(new DynamicChangeCallback<>(this));
    }

    @NonNull
    @Override
    public CollectViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new CollectViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hand_history, viewGroup, false), listener);
    }

    @Override
    public void onBindViewHolder(@NonNull CollectViewHolder viewHolder, int i) {
        viewHolder.bind(items.get(i), i);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItems(List<ResVo> data) {
        items.addAll(data);
    }

    public void clear() {
        items.clear();
    }

    public void setListener(StringCallback callback) {
        this.listener = callback;
    }

    public ObservableArrayList<ResVo> getItems() {
        return items;
    }

    /**
     * Ignores positions at or past the size; after removing, notifyDataSetChanged makes every row
     * rebind with its new index.
     */
    public void removeItem(int position) {
        if (items.size() > position) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }
}
