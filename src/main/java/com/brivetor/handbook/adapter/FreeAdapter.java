/*
 * Shows ResVo items as item_hand_history rows through FreeResViewHolder, passing each row's
 * position along. Changes reach this adapter through the DynamicChangeCallback registered on the
 * observable list in the constructor. setData swaps the contents and clear empties them.
 */
package com.brivetor.handbook.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.handbook.R;
import com.brivetor.handbook.util.list.DynamicChangeCallback;
import com.brivetor.handbook.util.list.ObservableArrayList;
import com.brivetor.handbook.viewholder.FreeResViewHolder;

import java.util.List;

public class FreeAdapter extends RecyclerView.Adapter {

    private final ObservableArrayList<ResVo> items = new ObservableArrayList<>();

    public FreeAdapter() {
        items.addOnListChangedCallback(new DynamicChangeCallback<>(this));
    }


    @NonNull
    public FreeResViewHolder createHolder(@NonNull final ViewGroup parent, final int viewType) {
        return new FreeResViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hand_history, parent, false));
    }

    /**
     * The holder receives the position together with the item.
     */
    public void bindHolder(@NonNull FreeResViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Clear followed by addAll fires two list changes; with an empty list the result matches
     * clear().
     */
    public void setData(final List<ResVo> newItems) {
        items.clear();
        items.addAll(newItems);
    }

    public void clear(){
        items.clear();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only produces FreeResViewHolder.
        bindHolder((FreeResViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
