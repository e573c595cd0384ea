/*
 * Holds the grid settings for a module-style layout manager: a fixed column count, a row count,
 * the item width and height, and an int-keyed store of rectangles. Because it is abstract and
 * declares ScrollVectorProvider, a subclass supplies the layout work and the scroll vectors used
 * for smooth scrolling.
 */
package com.brivetor.handbook.view.tvrecyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;

public abstract class ModuleLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    /**
     * 横向多少列
     */
    private final int columnCount;

    /**
     * 纵向多少行
     */
    private int rowCount;
    private int itemWidth;
    private int itemHeight;

    /**
     * Starts empty in both constructors and maps int keys to rectangles without boxing.
     */
    private final SparseArray<Rect> itemRects;

    private final Rect tempRect = new Rect();

    /**
     * @param columnCount 列数
     * @param rowCount    行数
     */
    public ModuleLayoutManager(int columnCount,
                               int rowCount) {
        this.rowCount = rowCount;
        // The two-argument form gives every item a default size of 380 by 380.
        this.itemWidth = 380;
        this.itemHeight = 380;
        this.columnCount = columnCount;
        this.itemRects = new SparseArray<>();
    }

    /**
     * @param columnCount 列数
     * @param rowCount    行数
     */
    public ModuleLayoutManager(int columnCount,
                               int rowCount,
                               int itemWidth,
                               int itemHeight) {
        this.rowCount = rowCount;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.columnCount = columnCount;
        this.itemRects = new SparseArray<>();
    }
}
