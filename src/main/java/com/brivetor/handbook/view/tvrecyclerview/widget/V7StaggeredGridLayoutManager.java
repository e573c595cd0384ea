/*
 * Lets a TvRecyclerView parent decide how to scroll a child rectangle into view, and keeps the
 * stock staggered-grid behaviour for any other parent. Both constructors only forward to the
 * superclass; the XML one passes 0 as the style resource.
 */
package com.brivetor.handbook.view.tvrecyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.brivetor.hand.view.tvrecyclerview.widget.TvRecyclerView;

public class V7StaggeredGridLayoutManager extends android.support.v7.widget.StaggeredGridLayoutManager {

    public V7StaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
    }

    public V7StaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    // A TvRecyclerView decides itself how to scroll to the focused child
    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate,
                                                 boolean focusedChildVisible) {
        // For a TvRecyclerView the focusedChildVisible flag is dropped, because the parent's
        // three-argument method has no parameter for it.
        return !(parent instanceof TvRecyclerView) ? super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible) : parent.requestChildRectangleOnScreen(child, rect, immediate);
    }
}
