/*
 * Shows ElementVo items in a TvRecyclerView grid of item_all_series_picture_book cells bound by
 * AllSeriesPictureViewHolder. List changes reach the adapter through the DynamicChangeCallback
 * registered on the observable list. While binding, the adapter also sets D-pad focus so that
 * pressing left from a first-column cell moves to a view id supplied through setData.
 */
package com.brivetor.handbook.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dr.iptv.msg.vo.ElementVo;
import com.brivetor.handbook.R;
import com.brivetor.handbook.util.list.DynamicChangeCallback;
import com.brivetor.handbook.util.list.ObservableArrayList;
import com.brivetor.handbook.view.tvrecyclerview.widget.TvRecyclerView;
import com.brivetor.handbook.viewholder.AllSeriesPictureViewHolder;

import java.util.List;

public class AllSeriesPictureBookAdapter extends RecyclerView.Adapter {

    private final ObservableArrayList<ElementVo> items = new ObservableArrayList<>();

    private String TAG = "AllSeriesPictureBookAdapter";
    /**
     * May be null, in which case bindHolder skips focus wiring entirely.
     */
    private final TvRecyclerView tvRecyclerView;
    /**
     * The view id that first-column cells move left to; it stays 0 until setData is called.
     */
    private int nextFocusLeftId;

    public AllSeriesPictureBookAdapter(TvRecyclerView tvRecyclerView) {
        this.tvRecyclerView = tvRecyclerView;
        items.addOnListChangedCallback(new DynamicChangeCallback<>(this));
        setHasStableIds(true);
    }


    @NonNull
    public AllSeriesPictureViewHolder createHolder(@NonNull final ViewGroup parent, final int viewType) {
        return new AllSeriesPictureViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_series_picture_book, parent, false));
    }

    /**
     * Cells outside the first column are reset to View.NO_ID explicitly, because a recycled holder
     * may still carry the id from a first-column position it showed earlier.
     */
    public void bindHolder(@NonNull AllSeriesPictureViewHolder holder, final int position) {
        holder.bind(items.get(position));
        /* Set the left focus */
        if (tvRecyclerView != null) {
            if (tvRecyclerView.isInFirstColumn(position)){
                holder.itemView.setNextFocusLeftId(nextFocusLeftId);
            } else {
                holder.itemView.setNextFocusLeftId(View.NO_ID);
            }
        }

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The focus id is stored before the list changes, so any bind caused by clear or addAll
     * already uses the new id.
     */
    public void setData(final List<ElementVo> newItems, int nextFocusLeftId) {
        this.nextFocusLeftId = nextFocusLeftId;
        items.clear();
        items.addAll(newItems);
    }

    /**
     * Adds the whole batch unless every element is already present, as in setData's list. Unlike
     * setData, it keeps the current nextFocusLeftId.
     */
    public void appendData(final List<ElementVo> newItems) {
        if (!items.containsAll(newItems)) {
            items.addAll(newItems);
        }
    }

    /**
     * With stable ids turned on in the constructor, ids are just positions. After setData,
     * whatever element sits at position 3 gets id 3, even if a different element had that id
     * before.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((AllSeriesPictureViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
