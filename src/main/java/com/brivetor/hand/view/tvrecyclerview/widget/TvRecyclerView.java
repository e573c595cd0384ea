/*
 * Extends RecyclerView so a remote-control screen can move focus to an adapter position and ask
 * whether a position lies on an edge of the list. setSelection stores the wanted position in
 * pendingSelection, scrolls to it and requests a layout. Each onLayout then tries to focus that
 * item's view, and the pending value is cleared only once a view holder exists for it, so focus
 * waits until the item is laid out. The four edge checks read the current layout manager: span
 * index and span group from the SpanSizeLookup of a GridLayoutManager, and orientation plus first
 * or last adapter position for a LinearLayoutManager. Any other layout manager, or none, gives
 * false.
 */
package com.brivetor.hand.view.tvrecyclerview.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView for the remote control: selects (scrolls to and focuses) an item, and tells whether
 * an item lies on an edge of the list, for Linear and Grid layout managers.
 */
public class TvRecyclerView extends RecyclerView {
    // 等布局完成后再获取焦点的位置
    private int pendingSelection = NO_POSITION;

    public TvRecyclerView(Context context) {
        this(context, null);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Scrolls to the item and gives it focus once the list has laid it out.
     */
    public void setSelection(int position) {
        Adapter adapter = getAdapter();
        // With no adapter, or a position outside 0 to itemCount-1, the call does nothing and any
        // earlier pending selection stays. For example, with 5 items position 5 is ignored.
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        // Stored before scrolling so that the layout which follows the scroll can find it.
        pendingSelection = position;
        scrollToPosition(position);
        // Forces a layout pass, which leads to onLayout and the focus attempt.
        requestLayout();
    }

    public void setDefaultSelected(int position) {
        setSelection(position);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after the children are placed, so the pending item's view holder can be looked up.
        focusPendingSelection();
    }

    private void focusPendingSelection() {
        if (pendingSelection == NO_POSITION) {
            return;
        }
        // This is null while the item is not laid out; the pending position is then kept and tried
        // again on the next layout.
        ViewHolder holder = findViewHolderForAdapterPosition(pendingSelection);
        if (holder != null) {
            // Cleared before focusing so that later layouts do not pull focus back to this item.
            pendingSelection = NO_POSITION;
            holder.itemView.requestFocus();
        }
    }

    public boolean isLeftEdge(int position) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            // In a vertical grid the left edge is span index 0, the first column. In a horizontal
            // grid the columns are span groups, so the left edge is group 0. With 3 spans,
            // vertical, and span size 1 for every item, position 3 has span index 0 and counts as
            // the left edge.
            return grid.getOrientation() == VERTICAL ? spanIndex(grid, position) == 0 : groupIndex(grid, position) == 0;
        } else if (layoutManager instanceof LinearLayoutManager) {
            // A vertical list is a single column, so every item touches both side edges. A
            // horizontal list reaches its left edge only at position 0.
            return ((LinearLayoutManager) layoutManager).getOrientation() == VERTICAL || position == 0;
        }
        return false;
    }

    public boolean isRightEdge(int position) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            // In a vertical grid the right edge is the last span of a row; in a horizontal grid it
            // is the last span group, that is the last column.
            return grid.getOrientation() == VERTICAL ? isLastSpan(grid, position) : isLastGroup(grid, position);
        } else if (layoutManager instanceof LinearLayoutManager) {
            // lastPosition gives -1 when there is no adapter, so no position is the right edge of
            // a horizontal list then.
            return ((LinearLayoutManager) layoutManager).getOrientation() == VERTICAL || position == lastPosition();
        }
        return false;
    }

    public boolean isTopEdge(int position) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            // Mirrors isLeftEdge: rows are span groups in a vertical grid and span indexes in a
            // horizontal one.
            return grid.getOrientation() == VERTICAL ? groupIndex(grid, position) == 0 : spanIndex(grid, position) == 0;
        } else if (layoutManager instanceof LinearLayoutManager) {
            // A horizontal list is one row, so every item is on both the top and the bottom edge.
            return ((LinearLayoutManager) layoutManager).getOrientation() == HORIZONTAL || position == 0;
        }
        return false;
    }

    public boolean isBottomEdge(int position) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            return grid.getOrientation() == VERTICAL ? isLastGroup(grid, position) : isLastSpan(grid, position);
        } else if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).getOrientation() == HORIZONTAL || position == lastPosition();
        }
        return false;
    }

    private int spanIndex(GridLayoutManager grid, int position) {
        // Passes the grid's current span count to the lookup, so a custom SpanSizeLookup decides
        // the result.
        return grid.getSpanSizeLookup().getSpanIndex(position, grid.getSpanCount());
    }

    private int groupIndex(GridLayoutManager grid, int position) {
        return grid.getSpanSizeLookup().getSpanGroupIndex(position, grid.getSpanCount());
    }

    private boolean isLastSpan(GridLayoutManager grid, int position) {
        int spanSize = grid.getSpanSizeLookup().getSpanSize(position);
        // An item counts as the last span when it reaches the final span, or when it is the last
        // adapter item, so a short final row still counts as the edge. With 4 spans, an item at
        // span index 2 with span size 2 gives 2 + 2 = 4, which is at least 4.
        return spanIndex(grid, position) + spanSize >= grid.getSpanCount() || position == lastPosition();
    }

    private boolean isLastGroup(GridLayoutManager grid, int position) {
        int last = lastPosition();
        // With no adapter or an empty one, last is -1 and every position counts as the last group.
        // Otherwise a position is in the last group when it shares the span group of the final
        // item.
        return last < 0 || groupIndex(grid, position) == groupIndex(grid, last);
    }

    private int lastPosition() {
        Adapter adapter = getAdapter();
        return adapter == null ? -1 : adapter.getItemCount() - 1;
    }
}
