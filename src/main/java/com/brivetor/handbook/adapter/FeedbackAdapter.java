/*
 * Shows FeedBackVo items as item_feedback_view rows bound by FeedbackViewHolder along with their
 * position. Changes to the observable list reach the adapter through the DynamicChangeCallback
 * registered in the constructor. The current OnItemActionListener is handed to each holder when it
 * is created.
 */
package com.brivetor.handbook.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.brivetor.handbook.R;
import com.brivetor.handbook.data.FeedBackVo;
import com.brivetor.handbook.util.list.DynamicChangeCallback;
import com.brivetor.handbook.util.list.ObservableArrayList;
import com.brivetor.handbook.viewholder.FeedbackViewHolder;

import java.util.List;

public class FeedbackAdapter extends RecyclerView.Adapter {

    private final ObservableArrayList<FeedBackVo> items = new ObservableArrayList<>();
    /**
     * Read only when a holder is created, so it must be set before rows are inflated. Holders
     * created earlier keep whatever listener they received, possibly null.
     */
    private OnItemActionListener itemListener = null;

    public FeedbackAdapter() {
        items.addOnListChangedCallback(new DynamicChangeCallback<>(this));
    }

    @NonNull
    public FeedbackViewHolder createHolder(@NonNull final ViewGroup parent, final int viewType) {
        return new FeedbackViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_feedback_view, parent, false), itemListener);
    }

    public void bindHolder(@NonNull FeedbackViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces all rows; an empty list leaves the adapter empty.
     */
    public void setData(final List<FeedBackVo> newItems) {
        items.clear();
        items.addAll(newItems);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((FeedbackViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setOnItemActionListener(OnItemActionListener listener){
        this.itemListener = listener;
    }

    /**
     * Handed to every FeedbackViewHolder; it takes a row position and an int action code.
     */
    public interface OnItemActionListener {
        void onItemAction(int position,int action);
    }
}
