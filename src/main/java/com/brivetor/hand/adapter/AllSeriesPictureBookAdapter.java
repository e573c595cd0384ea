/*
 * Shows ElementVo items in item_all_series_picture_book rows through AllSeriesPictureViewHolder.
 * The items sit in an ObservableArrayList that a DynamicChangeCallback for this adapter observes,
 * and every third item also gets a fixed left focus target.
 */
package com.brivetor.hand.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dr.iptv.msg.vo.ElementVo;
import com.brivetor.hand.util.list.DynamicChangeCallback;
import com.brivetor.hand.util.list.ObservableArrayList;
import com.brivetor.hand.viewholder.AllSeriesPictureViewHolder;
import com.ott.handbook.R;

import java.util.List;

public class AllSeriesPictureBookAdapter extends RecyclerView.Adapter<AllSeriesPictureViewHolder> {

    private final ObservableArrayList<ElementVo> items = new ObservableArrayList<>();

    private final RecyclerView recyclerView;
    /**
     * View id set as the next-left focus target on items at positions 0, 3, 6 and so on.
     */
    private int focusLeftId;

    public AllSeriesPictureBookAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        items.addOnListChangedCallback(new DynamicChangeCallback<>(this));
        // The stable ids are the positions returned by getItemId, so an item's id changes when it
        // moves.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public AllSeriesPictureViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new AllSeriesPictureViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_all_series_picture_book, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AllSeriesPictureViewHolder viewHolder, int i) {
        viewHolder.bind(items.get(i));
        // Applies only when a RecyclerView was passed in and the position divides by 3, e.g. 0, 3,
        // 6.
        if (recyclerView!=null&&i%3==0){
            viewHolder.itemView.setNextFocusLeftId(focusLeftId);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Adds the batch unless every item is already held; a partly new batch is added whole,
     * duplicates included, and an empty list adds nothing.
     */
    public void addItems(List<ElementVo> items) {
        if(!this.items.containsAll(items)){
            this.items.addAll(items);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
