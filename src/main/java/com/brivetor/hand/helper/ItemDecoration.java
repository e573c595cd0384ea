/*
 * Fixed-spacing decoration: RecyclerView asks for offsets during layout and each item gets the
 * constructor's four values.
 */
package com.brivetor.hand.helper;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives every item the same left, right, top and bottom offsets (px).
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {
    private final int left;
    private final int right;
    private final int top;
    private final int bottom;

    public ItemDecoration(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    /**
     * Offsets apply to each item, so neighbours get both: left 10 and right 10 leave 20px between
     * horizontal items, and edge items keep their outer offsets.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(left, top, right, bottom);
    }
}
