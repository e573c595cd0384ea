/*
 * Viewing-history adapter: ResVo items in item_hand_history_with_progress rows, built by
 * HistoryViewHolder with the StringCallback listener and bound with their position. The items sit
 * in an ObservableArrayList that a DynamicChangeCallback for this adapter observes. getItems hands
 * out that same list, and removeItem deletes one entry and notifies the affected range.
 */
package com.brivetor.hand.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.hand.callback.StringCallback;
import com.brivetor.hand.util.list.DynamicChangeCallback;
import com.brivetor.hand.util.list.ObservableArrayList;
import com.brivetor.hand.viewholder.HistoryViewHolder;
import com.ott.handbook.R;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryViewHolder> {
    private final ObservableArrayList<ResVo> items = new ObservableArrayList<>();
    /**
     * Handed to holders when they are created, so it must be set before the list first lays out
     * its rows.
     */
    private StringCallback listener;

    public HistoryAdapter() {
        items.addOnListChangedCallback(new DynamicChangeCallback<>(this));
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hand_history_with_progress, viewGroup, false);
        return new HistoryViewHolder(inflate, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder viewHolder, int i) {
        viewHolder.bind(items.get(i), i);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void replaceItems(List<ResVo> data) {
        items.clear();
        items.addAll(data);
    }

    public void clear() {
        items.clear();
    }

    public ObservableArrayList<ResVo> getItems() {
        return items;
    }

    //删除指定位置
    public void removeItem(int pos) {
        // The size is read before removal, because the range count below is worked out from the
        // old size.
        int size = items.size();
        if (size > pos) {
            items.remove(pos);
            notifyItemRemoved(pos);//刷新被删除的地方
            // Rebinds the rows that moved up, with payload 1: for 5 items and pos 1, four remain
            // and positions 1 to 3 (count 5-1-1 = 3) are refreshed.
            notifyItemRangeChanged(pos, size-pos-1, 1); //刷新被删除数据，以及其后面的数据
        }
    }

    //设置事件监听
    public void setListener(StringCallback listener) {
        this.listener = listener;
    }
}
