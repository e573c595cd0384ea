/*
 * Base RecyclerView adapter that shows a list of items and, when load-more is on, one extra footer
 * row after them holding a LoadingFooterLayout. Subclasses pick per-item view types through
 * getViewType, while the footer always gets ITEM_TYPE_FOOTER and a holder wrapping the single
 * footer view made in the constructor. On attach it makes the footer span a full row in grid and
 * staggered layouts. With load-more on, it also adds a scroll listener that, once scrolling stops
 * at the end of the items, moves the footer to Loading and calls the OnLoadMoreListener. The
 * footer's state gates this, so another load starts only after the footer is set back to Normal.
 */
package com.brivetor.hand.base.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Subclasses returning their own types should avoid ITEM_TYPE_FOOTER, since isNormalViewType
     * treats only that value as the footer.
     */
    public static final int ITEM_TYPE_NORMAL = 10001;
    public static final int ITEM_TYPE_FOOTER = 10002;


    private LoadingFooterLayout footer;
    protected Context context;
    protected List<T> items;
    private boolean loadMoreEnabled;
    private OnLoadMoreListener loadMoreListener;

    protected abstract int getViewType(int position, T data);

    protected boolean isNormalViewType(int viewType) {
        return viewType != ITEM_TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseAdapter(Context context, List<T> items, boolean loadMore) {
        this.context = context;
        // A null list becomes an empty one. A given list is held by reference, so later changes to
        // it show after a notify call.
        this.items = items == null ? new ArrayList<>() : items;
        this.loadMoreEnabled = loadMore;
        // One footer view per adapter, and the footer holder wraps this same instance.
        footer = new LoadingFooterLayout(this.context);
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        switch (viewType) {
            case ITEM_TYPE_FOOTER:
                viewHolder = ViewHolder.wrap(getFooter());
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // With no items the footer is hidden too, so the count is 0. Otherwise, for example, 5
        // items with load-more on give 5 + 1 = 6 rows.
        return items.isEmpty() ? 0 : items.size() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            return ITEM_TYPE_FOOTER;
        }

        return getViewType(position, items.get(position));
    }

    private boolean isFooterPosition(int position) {
        // The footer is the last row: with 6 rows, position 5 matches because 5 >= 6 - 1.
        return loadMoreEnabled && position >= getItemCount() - 1;
    }

    private int getFooterCount() {
        return loadMoreEnabled && !items.isEmpty() ? 1 : 0;
    }


    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // Staggered grids have no span lookup, so the footer is made full width through its own
        // layout params when it comes on screen.
        if (isFooterPosition(holder.getLayoutPosition())) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params != null && params instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            }
        }
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Replaces any span lookup already set on the grid, giving the footer all columns and
            // every other row one column.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    if (isFooterPosition(position)) {
                        return gridLayoutManager.getSpanCount();
                    }

                    return 1;
                }
            });
        }

        addLoadMoreScroll(recyclerView, layoutManager);

    }

    private void addLoadMoreScroll(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        if (!loadMoreEnabled) return;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastPos = findLastVisiblePosition(layoutManager);

                    // Fires when the last visible position reaches the last item rather than the
                    // footer: with 5 items and a footer, lastPos 4 gives 4 + 1 >= 6 - 1.
                    if (lastPos + 1 >= getItemCount() - getFooterCount()) {
                        tryLoadMore();
                    }
                }
            }
        });
    }

    private int findLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        int lastPosition = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            lastPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Staggered layouts report one position per span, and the largest completely visible
            // one is used.
            lastPosition = findMax(((StaggeredGridLayoutManager) layoutManager)
                    .findLastCompletelyVisibleItemPositions(null));
        }
        return lastPosition;
    }

    private int findMax(int[] positions) {
        // Reads positions[0] first, so at least one span is assumed.
        int max = positions[0];
        for (int value : positions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    private void tryLoadMore() {
        // Loads start only from Normal, so a running load, an end or an error state blocks new
        // ones until something else sets the footer back to Normal.
        if (footer == null || footer.getState() != LoadingFooterLayout.State.Normal) {
            return;
        }
        // The footer turns to Loading before the listener runs, so a listener that finishes
        // synchronously can set the final state without it being overwritten.
        showLoading();
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    public LoadingFooterLayout getFooter() {
        return footer;
    }

    public void showLoading() {
        footer.setState(LoadingFooterLayout.State.Loading);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setItems(Collection<T> items) {
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            if (items instanceof List) {
                // A List is held as it is, not copied, while other collections are copied into a
                // new ArrayList.
                this.items = (List<T>) items;
            } else {
                this.items = new ArrayList<>(items);
            }
        }
        notifyDataSetChanged();
    }

    public interface OnLoadMoreListener {

        void onLoadMore();
    }
}
