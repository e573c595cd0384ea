/*
 * Shows ResVo items in item_all_picture_book rows, each bound through AllPictureViewHolder. The
 * items sit in an ObservableArrayList that has a DynamicChangeCallback built around this adapter,
 * so setData and appendData only edit the list.
 */
package com.brivetor.hand.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.hand.util.list.DynamicChangeCallback;
import com.brivetor.hand.util.list.ObservableArrayList;
import com.brivetor.hand.viewholder.AllPictureViewHolder;
import com.ott.handbook.R;

import java.util.List;

public class AllPictureBookAdapter extends RecyclerView.Adapter<AllPictureViewHolder> {
    private final ObservableArrayList<ResVo> items = new ObservableArrayList<>();

    public AllPictureBookAdapter() {
        items.addOnListChangedCallback(new DynamicChangeCallback<>(this));
    }

    @NonNull
    @Override
    public AllPictureViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new AllPictureViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_all_picture_book, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AllPictureViewHolder viewHolder, int i) {
        viewHolder.bind(items.get(i));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the whole list: clear first, then add newItems.
     */
    public void setData(final List<ResVo> newItems) {
        items.clear();
        items.addAll(newItems);
    }

    /**
     * Adds the whole batch unless every item is already held; e.g. with [A,B], appending [B,C]
     * gives [A,B,B,C], while [A] or an empty list adds nothing.
     */
    public void appendData(final List<ResVo> newItems) {
        if (!items.containsAll(newItems)) {
            items.addAll(newItems);
        }
    }
}
