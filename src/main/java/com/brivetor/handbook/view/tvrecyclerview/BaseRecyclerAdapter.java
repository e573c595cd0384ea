/*
 * Binds a list of items into RecyclerView rows. The framework's onBindViewHolder casts the holder
 * to the base holder type and passes it through bindItem to the subclass's onBindItem with the
 * position. The row count is the size of the stored list.
 */
package com.brivetor.handbook.view.tvrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.List;

/**
 * 基础列表适配器
 */
public abstract class BaseRecyclerAdapter<VH extends BaseRecyclerViewHolder, T> extends RecyclerView.Adapter {
    public List<T> items;
    public LayoutInflater inflater;

    public BaseRecyclerAdapter(Context context, List<T> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseRecyclerViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Throws if the list is null, because the constructor stores whatever list it is given
        // without checking it.
        return items.size();
    }


    public void bindItem(BaseRecyclerViewHolder holder,int p){
        onBindItem((VH)holder,p);
    }
    protected abstract void onBindItem(VH holder,int p);
}
