// Stand-in for AndroidTVWidget (com.open.androidtvwidget), which no registry serves: only the
// members this app calls. The bridge scales the focused view and tells its MainUpView where to
// draw the focus frame.
package com.open.androidtvwidget.bridge;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.open.androidtvwidget.view.MainUpView;

/**
 * Keeps the focused view, the frame padding and a lazily built frame drawable. Every setter
 * invalidates the MainUpView. When that view draws, it gets the frame from getFrameRect, which
 * follows the focused view's current scale, and passes it to onDrawMainUpView.
 */
public class OpenEffectBridge {
    private static final int DEFAULT_ANIM_TIME = 300;

    private MainUpView mainUpView;
    private Drawable upRectDrawable;
    private int upRectResId;
    private int drawUpRectPadding;
    private int tranDurAnimTime = DEFAULT_ANIM_TIME;
    /** 为 true 时隐藏焦点框 */
    private boolean visibleWidget;
    private View focusView;
    private final int[] location = new int[2];
    private final int[] ownLocation = new int[2];
    private final Rect drawablePadding = new Rect();

    public void onInitBridge(MainUpView view) {
        mainUpView = view;
    }

    public void setTranDurAnimTime(int time) {
        tranDurAnimTime = time;
    }

    public void setVisibleWidget(boolean isHide) {
        visibleWidget = isHide;
        invalidateUpView();
    }

    public void setDrawUpRectPadding(int padding) {
        drawUpRectPadding = padding;
        invalidateUpView();
    }

    public void setUpRectResource(int resId) {
        upRectResId = resId;
        upRectDrawable = null;
        invalidateUpView();
    }

    public void setFocusView(View view, float scale) {
        setFocusView(view, scale, scale);
    }

    /** 放大获得焦点的 view，焦点框随之移动 */
    public void setFocusView(View view, float scaleX, float scaleY) {
        focusView = view;
        if (view != null) {
            view.animate().scaleX(scaleX).scaleY(scaleY).setDuration(tranDurAnimTime)
                    .setUpdateListener(animation -> invalidateUpView()).start();
        }
        invalidateUpView();
    }

    /** 失去焦点的 view 恢复原大小 */
    public void setUnFocusView(View view) {
        if (view != null) {
            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(tranDurAnimTime)
                    .setUpdateListener(animation -> invalidateUpView()).start();
        }
        if (view == focusView) {
            focusView = null;
        }
        invalidateUpView();
    }

    /**
     * 焦点框在 MainUpView 中的位置（按 view 当前的缩放计算）；没有可画的框时返回 false。
     */
    public boolean getFrameRect(Rect out) {
        View view = focusView;
        if (visibleWidget || mainUpView == null || view == null || !view.isAttachedToWindow()
                || !view.isShown()) {
            return false;
        }
        view.getLocationInWindow(location);
        mainUpView.getLocationInWindow(ownLocation);
        int left = location[0] - ownLocation[0];
        int top = location[1] - ownLocation[1];
        int width = Math.round(view.getWidth() * view.getScaleX());
        int height = Math.round(view.getHeight() * view.getScaleY());
        Drawable drawable = getUpRectDrawable();
        drawable.getPadding(drawablePadding);
        out.set(left - drawUpRectPadding - drawablePadding.left,
                top - drawUpRectPadding - drawablePadding.top,
                left + width + drawUpRectPadding + drawablePadding.right,
                top + height + drawUpRectPadding + drawablePadding.bottom);
        return true;
    }

    /** 由 MainUpView 在绘制时调用 */
    public void onDrawMainUpView(Canvas canvas, Rect frame) {
        Drawable drawable = getUpRectDrawable();
        drawable.setBounds(frame);
        drawable.draw(canvas);
    }

    private Drawable getUpRectDrawable() {
        if (upRectDrawable == null) {
            if (upRectResId != 0 && mainUpView != null) {
                upRectDrawable = mainUpView.getResources().getDrawable(upRectResId);
            } else {
                // 默认的焦点框：白色圆角描边
                float density = mainUpView != null ? mainUpView.getResources().getDisplayMetrics().density : 1f;
                GradientDrawable frame = new GradientDrawable();
                frame.setColor(Color.TRANSPARENT);
                frame.setStroke(Math.round(3 * density), Color.WHITE);
                frame.setCornerRadius(6 * density);
                upRectDrawable = frame;
            }
        }
        return upRectDrawable;
    }

    private void invalidateUpView() {
        if (mainUpView != null) {
            mainUpView.invalidate();
        }
    }
}
