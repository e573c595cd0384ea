// Stand-in for AndroidTVWidget (com.open.androidtvwidget), which no registry serves: only the
// members this app calls. A ScrollView that scrolls smoothly to the focused child, keeps it
// setFadingEdge() pixels away from the top and bottom, and reports its scrolling.
package com.open.androidtvwidget.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SmoothVorizontalScrollView extends ScrollView {
    /** 焦点子 view 与上下边缘保持的距离（像素） */
    private int fadingEdge;
    private ScrollViewListener scrollViewListener;

    public interface ScrollViewListener {
        void onScrollChanged(ScrollView view, int x, int y, int oldX, int oldY);
    }

    public SmoothVorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothVorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSmoothScrollingEnabled(true);
    }

    public void setFadingEdge(int fadingEdge) {
        this.fadingEdge = fadingEdge;
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        if (getChildCount() == 0) {
            return 0;
        }
        int height = getHeight();
        int screenTop = getScrollY();
        int screenBottom = screenTop + height;
        int maxScroll = getChildAt(0).getHeight() - height;
        int delta = 0;
        if (rect.bottom > screenBottom - fadingEdge) {
            delta = rect.bottom - (screenBottom - fadingEdge);
        } else if (rect.top < screenTop + fadingEdge) {
            delta = rect.top - (screenTop + fadingEdge);
        }
        // 不超出内容的滚动范围
        delta = Math.min(delta, maxScroll - screenTop);
        delta = Math.max(delta, -screenTop);
        return delta;
    }
}
