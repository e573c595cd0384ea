/*
 * Keeps the horizontal scroll position across layout passes: it saves scrollX before the parent
 * lays out, and scrolls back if the layout moved it.
 */
package com.brivetor.hand.view;

import android.content.Context;
import android.util.AttributeSet;

import com.open.androidtvwidget.view.SmoothHorizontalScrollView;

/**
 * 布局后恢复布局前的横向滚动位置
 */
public class ResizeSmoothHorizontalScrollView extends SmoothHorizontalScrollView {

    public ResizeSmoothHorizontalScrollView(Context context) {
        this(context, null);
    }

    public ResizeSmoothHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResizeSmoothHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getScrollX();
        super.onLayout(changed, l, t, r, b);
        if (x != getScrollX()) {
            // Vertical scroll is forced to 0 here, since only the x position is restored.
            scrollTo(x, 0);
        }
    }
}
