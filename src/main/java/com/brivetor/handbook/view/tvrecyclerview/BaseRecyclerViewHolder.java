/*
 * Base row holder whose subclasses decide how a row looks when it gains or loses selection;
 * GuessYouLikeAdapter calls these from its focus listener.
 */
package com.brivetor.handbook.view.tvrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 基础itemViewHolder
 */
public abstract class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
    public BaseRecyclerViewHolder(View view) {
        super(view);
    }

    public abstract void onItemSelected();
    public abstract void onItemDeselected();
}
