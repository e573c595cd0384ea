// Stand-in for AndroidTVWidget (com.open.androidtvwidget), which no registry serves: only the
// members this app calls. A HorizontalScrollView that scrolls smoothly to the focused child and
// keeps it a margin away from the edges.
package com.open.androidtvwidget.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class SmoothHorizontalScrollView extends HorizontalScrollView {
    /** 焦点子 view 与边缘保持的距离（像素） */
    private int fadingEdge;

    public SmoothHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSmoothScrollingEnabled(true);
        fadingEdge = (int) (getResources().getDisplayMetrics().density * 40);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        if (getChildCount() == 0) {
            return 0;
        }
        int width = getWidth();
        int screenLeft = getScrollX();
        int screenRight = screenLeft + width;
        int maxScroll = getChildAt(0).getWidth() - width;
        int delta = 0;
        if (rect.right > screenRight - fadingEdge) {
            delta = rect.right - (screenRight - fadingEdge);
        } else if (rect.left < screenLeft + fadingEdge) {
            delta = rect.left - (screenLeft + fadingEdge);
        }
        // 不超出内容的滚动范围
        delta = Math.min(delta, maxScroll - screenLeft);
        delta = Math.max(delta, -screenLeft);
        return delta;
    }
}
