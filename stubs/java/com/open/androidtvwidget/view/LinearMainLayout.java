// Stand-in for AndroidTVWidget (com.open.androidtvwidget), which no registry serves: only the
// members this app calls. A LinearLayout that draws its focused child last, so a scaled-up item
// is not covered by its neighbours.
package com.open.androidtvwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class LinearMainLayout extends LinearLayout {

    public LinearMainLayout(Context context) {
        this(context, null);
    }

    public LinearMainLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearMainLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        invalidate();
    }

    @Override
    public void bringChildToFront(View child) {
        // 只靠绘制顺序放到最前，子 view 的排列顺序不变
        invalidate();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        View focused = getFocusedChild();
        int focusedIndex = focused != null ? indexOfChild(focused) : -1;
        if (focusedIndex < 0) {
            return i;
        }
        // 焦点子 view 最后画，其余保持原顺序
        if (i == childCount - 1) {
            return focusedIndex;
        }
        return i < focusedIndex ? i : i + 1;
    }
}
