/*
 * Image view that makes itself focusable in every constructor, because the shorter constructors
 * chain to the three-argument one, so remote-control focus can land on it.
 */
package com.brivetor.hand.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 可获取焦点的图片（标签页按钮），焦点/选中样式由背景 selector 给出
 */
public class FocusImageView extends AppCompatImageView {

    public FocusImageView(Context context) {
        this(context, null);
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
    }
}
