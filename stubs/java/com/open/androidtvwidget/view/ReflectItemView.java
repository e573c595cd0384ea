// Stand-in for AndroidTVWidget (com.open.androidtvwidget), which no registry serves: only the
// members this app calls. A FrameLayout item cell that MainUpView frames when it has focus.
package com.open.androidtvwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ReflectItemView extends FrameLayout {

    public ReflectItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReflectItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
