// Stand-in for AndroidTVWidget (com.open.androidtvwidget), which no registry serves: only the
// members this app calls. A frame drawn over the focused view; the focused view is scaled up.
package com.open.androidtvwidget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.open.androidtvwidget.bridge.OpenEffectBridge;

public class MainUpView extends FrameLayout {
    private OpenEffectBridge effectBridge;
    private final Rect frame = new Rect();
    private final Rect drawnFrame = new Rect();
    private boolean frameDrawn;

    /** 焦点 view 在滚动或重新布局时移动，框的位置变了就重画 */
    private final ViewTreeObserver.OnPreDrawListener followListener = () -> {
        boolean has = effectBridge.getFrameRect(frame);
        if (has != frameDrawn || (has && !frame.equals(drawnFrame))) {
            invalidate();
        }
        return true;
    };

    public MainUpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainUpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);
        setEffectBridge(new OpenEffectBridge());
    }

    public void setEffectBridge(OpenEffectBridge bridge) {
        effectBridge = bridge;
        effectBridge.onInitBridge(this);
        invalidate();
    }

    public OpenEffectBridge getEffectBridge() {
        return effectBridge;
    }

    public void setFocusView(View view, float scale) {
        effectBridge.setFocusView(view, scale);
    }

    public void setFocusView(View view, float scaleX, float scaleY) {
        effectBridge.setFocusView(view, scaleX, scaleY);
    }

    /** oldView 恢复原大小，newView 放大并画框 */
    public void setFocusView(View newView, View oldView, float scale) {
        if (oldView != null && oldView != newView) {
            effectBridge.setUnFocusView(oldView);
        }
        effectBridge.setFocusView(newView, scale);
    }

    public void setUnFocusView(View view) {
        effectBridge.setUnFocusView(view);
    }

    /** 作为覆盖层铺满父布局给出的空间，框才能画在任意子 view 上 */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getMeasuredHeight() : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(followListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(followListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        frameDrawn = effectBridge.getFrameRect(frame);
        if (frameDrawn) {
            drawnFrame.set(frame);
            effectBridge.onDrawMainUpView(canvas, frame);
        }
    }
}
