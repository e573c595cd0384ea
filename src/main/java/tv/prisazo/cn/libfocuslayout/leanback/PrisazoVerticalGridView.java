/*
 * A RecyclerView that always lays out through a vertical grid layout manager it creates itself,
 * starting with one column. The one- and two-argument constructors chain down to the
 * three-argument one, so each instance gets that manager. setNumColumns changes the manager's span
 * count and asks for a new layout pass.
 */
package tv.prisazo.cn.libfocuslayout.leanback;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Vertically scrolling grid; it lays its items out with its own PrisazoGridLayoutManager.
 */
public class PrisazoVerticalGridView extends RecyclerView {
    private final PrisazoGridLayoutManager layoutManager;

    public PrisazoVerticalGridView(Context context) {
        this(context, null);
    }

    public PrisazoVerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrisazoVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Created before setLayoutManager so the final field is set for every later setNumColumns
        // call.
        layoutManager = new PrisazoGridLayoutManager(context, 1);
        setLayoutManager(layoutManager);
    }

    public void setNumColumns(int numColumns) {
        // GridLayoutManager rejects a span count below 1 with IllegalArgumentException.
        layoutManager.setSpanCount(numColumns);
        requestLayout();
    }
}
