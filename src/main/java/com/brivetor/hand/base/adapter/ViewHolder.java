/*
 * RecyclerView holder that looks up child views by id once and caches them. It is built either by
 * inflating a layout or by wrapping an existing view.
 */
package com.brivetor.hand.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder extends RecyclerView.ViewHolder {

    private View rootView;
    private SparseArray<View> views;


    private ViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        views = new SparseArray<>();
    }
    public static ViewHolder inflate(Context context, int resId, ViewGroup parent) {
        View item = LayoutInflater.from(context).inflate(resId, parent, false);
        return new ViewHolder(item);
    }
    public static ViewHolder wrap(View itemView) {
        return new ViewHolder(itemView);
    }

    public <T extends View> T findView(int id) {
        View view = views.get(id);
        // A cache miss is searched with findViewById and stored. A null result reads back as
        // absent, so it is searched again next time.
        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        // Unchecked cast, so the caller's expected type must match the actual view.
        return (T) view;
    }
    public void setText(int id, String text) {
        TextView textView = findView(id);
        textView.setText(text);

    }
}
