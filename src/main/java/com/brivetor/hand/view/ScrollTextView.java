/*
 * Shows single-line text cut off with an ellipsis, switching to a TextView marquee that repeats
 * without limit when setMyFocus(true) is called. isFocused always returns true, so the marquee can
 * run while the view lacks real focus.
 */
package com.brivetor.hand.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

public class ScrollTextView extends AppCompatTextView {

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        // −1 makes the TextView marquee repeat indefinitely once it is active.
        setMarqueeRepeatLimit(-1);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setMyFocus(boolean hasFocus) {
       // Only the ellipsize mode changes; because isFocused is always true, the marquee can start
       // without real focus.
       setEllipsize(hasFocus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
