/*
 * Shows ElementVo items in item_hand_history rows through FreeElementViewHolder, each bound with
 * its position. The list is an ObservableArrayList that a DynamicChangeCallback for this adapter
 * observes, so replaceItems and clear only edit the list.
 */
package com.brivetor.hand.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dr.iptv.msg.vo.ElementVo;
import com.brivetor.hand.util.list.DynamicChangeCallback;
import com.brivetor.hand.util.list.ObservableArrayList;
import com.brivetor.hand.viewholder.FreeElementViewHolder;
import com.ott.handbook.R;

import java.util.List;

public class ElementFreeAdapter extends RecyclerView.Adapter<FreeElementViewHolder> {
    private final ObservableArrayList<ElementVo> items = new ObservableArrayList<>();

    public ElementFreeAdapter() {
        items.addOnListChangedCallback(new DynamicChangeCallback<>(this));
    }

    @NonNull
    @Override
    public FreeElementViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new FreeElementViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hand_history, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FreeElementViewHolder viewHolder, int i) {
        viewHolder.bind(items.get(i), i);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces all items; an empty list leaves the adapter empty, the same as clear.
     */
    public void replaceItems(List<ElementVo> data) {
        items.clear();
        items.addAll(data);
    }

    public void clear() {
        items.clear();
    }
}
