/*
 * Shows ResVo items in item_hand_history rows through FreeResViewHolder, each bound with its
 * position. setData swaps the contents of an ObservableArrayList that a DynamicChangeCallback for
 * this adapter observes.
 */
package com.brivetor.hand.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.hand.util.list.DynamicChangeCallback;
import com.brivetor.hand.util.list.ObservableArrayList;
import com.brivetor.hand.viewholder.FreeResViewHolder;
import com.ott.handbook.R;

import java.util.List;

public class FreeAdapter extends RecyclerView.Adapter<FreeResViewHolder> {
    private final ObservableArrayList<ResVo> items = new ObservableArrayList<>();

    public FreeAdapter() {
        this.items.addOnListChangedCallback(new DynamicChangeCallback<>(this));
    }

    @NonNull
    @Override
    public FreeResViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new FreeResViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hand_history, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FreeResViewHolder viewHolder, int i) {
        viewHolder.bind(items.get(i), i);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Clearing first means calling twice with the same list shows it once; an empty list empties
     * the adapter.
     */
    public void setData(List<ResVo> newItems) {
        items.clear();
        items.addAll(newItems);
    }
}
