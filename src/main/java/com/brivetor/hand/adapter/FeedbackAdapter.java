/*
 * Shows FeedBackVo rows in item_feedback_view through FeedbackViewHolder, which is given the
 * ItemActionListener. The list is an ObservableArrayList that a DynamicChangeCallback for this
 * adapter observes, so replaceItems only edits the list.
 */
package com.brivetor.hand.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.brivetor.hand.data.FeedBackVo;
import com.brivetor.hand.util.list.DynamicChangeCallback;
import com.brivetor.hand.util.list.ObservableArrayList;
import com.brivetor.hand.viewholder.FeedbackViewHolder;
import com.ott.handbook.R;

import java.util.List;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackViewHolder> {

    /**
     * Receives the row position and an action code; the meaning of the action values is set by
     * FeedbackViewHolder.
     */
    public interface ItemActionListener {
        void onItemAction(int position, int action);
    }
    private final ObservableArrayList<FeedBackVo> items = new ObservableArrayList<>();
    /**
     * Null until set, and given to each holder at creation, so setListener must run before holders
     * exist to reach them.
     */
    private ItemActionListener listener = null;

    public FeedbackAdapter() {
        items.addOnListChangedCallback(new DynamicChangeCallback<>(this));
    }

    @NonNull
    @Override
    public FeedbackViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new FeedbackViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_feedback_view, viewGroup, false), listener);
    }

    @Override
    public void onBindViewHolder(@NonNull FeedbackViewHolder viewHolder, int i) {
        viewHolder.bind(items.get(i), i);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void replaceItems(List<FeedBackVo> data) {
        items.clear();
        items.addAll(data);
    }
    //设置事件监听
    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }
}
