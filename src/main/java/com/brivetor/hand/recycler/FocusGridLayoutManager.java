/*
 * Grid layout manager for D-pad navigation that moves focus page by page instead of leaving
 * RecyclerView to scroll freely. onInterceptFocusSearch turns the focused view into its index
 * among the children (computeCalIndex), looks for a neighbour inside the page (computeNextFocus,
 * tryFocusChild), and at a page edge scrolls by whole rows or columns through focusPosition and
 * scrollBySpan before requesting focus on the target position. lineSize, the number of items on a
 * full page, must be set with setFullPageSize before any focus search, because several methods
 * divide or take remainders by it; setFocusRecyclerView is also needed since scrolling goes
 * through that view. The FocusCallback hears when scrolls start and end and which child got focus,
 * and it decides whether more data is being loaded.
 */
package com.brivetor.hand.recycler;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class FocusGridLayoutManager extends GridLayoutManager {

    /**
     * Adapter position of the view focused at the latest search; the edge checks read this field
     * rather than a parameter.
     */
    private int lastFocusPosition;
    private int lineSize;
    /**
     * Both stay 0 until the first layout with children, so a scroll before then moves 0 pixels.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;
    private RecyclerView recyclerView;

    private FocusCallback listener;

    public FocusGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public FocusGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public void setFocusRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setFullPageSize(int lineSize) {
        this.lineSize = lineSize;
    }

    public void setInterceptFocusListener(FocusCallback listener) {
        this.listener = listener;
    }

    /**
     * isEndOfItems is reached only when listener is non-null; when every item fits on one page and
     * nothing is loading, the default focus search handles the move.
     */
    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        //listener 未设置，采用默认平滑滚动方式处理
        if (listener == null || isEndOfItems()) {
            return super.onInterceptFocusSearch(focused, direction);
        }
        if (canScrollHorizontally()) {//水平
            return searchFocusHorizontal(focused, direction);
        } else if (canScrollVertically()) {
            return searchFocusVertical(focused, direction);
        }
        return super.onInterceptFocusSearch(focused, direction);
    }


    private View searchFocusHorizontal(View focused, int direction) {
        int position = getPosition(focused);
        lastFocusPosition = position;
        int calIndex = computeCalIndex(position);
        int nextIndex = computeNextFocus(calIndex, direction);
        // A true result consumes the search: returning the focused view keeps focus where
        // tryFocusChild left it.
        if (tryFocusChild(calIndex, nextIndex)) {
            return focused;
        }
        // Only moves along the scroll axis reach page-edge handling; any other move at a boundary
        // falls back to the default search.
        if ((direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) && isFocusAtEdge()) {
            return handleEdgeFocus(focused, direction, position, calIndex);
        }
        return super.onInterceptFocusSearch(focused, direction);
    }

    private void focusEdgeScroll(int newIndex, int calIndex, int findRange) {

        // lineSize / getSpanCount() is the number of rows per page, e.g. 12 items with span 3
        // gives 4.
        if (calIndex == lineSize / getSpanCount()) {
            //已经到底部，向下移动最后一个
            focusPosition(Math.min(getItemCount() - 1, findRange), true, calIndex);
        } else if (getChildCount() == getVisibleCount() || (lineSize - getRemainderCount()) < getSpanCount()) {
            //向下移动，调整移动item的索引
            focusPosition(computeTargetPosition(newIndex), true, calIndex);
        } else {
            // Otherwise it scrolls and puts focus back on the position that held it before the
            // search.
            focusPosition(lastFocusPosition, true, calIndex);
        }
    }


    private int computeRowCount() {
        int count = getRemainderCount();
        int i = getSpanCount();
        // Rows needed for the items of the last partial page, e.g. 7 leftover items with span 3: 7
        // % 3 != 0, so 7 / 3 = 2 plus 1 gives 3.
        return (count % i == 0) ? count / i : Math.round(count / i) + 1;
    }

    private boolean isEndOfItems() {
        // True when all items fit on one page and no load is in progress.
        return getItemCount() <= lineSize && !listener.isLoadingMore();
    }

    private int getVisibleCount() {
        return (findLastCompletelyVisibleItemPosition() - findFirstCompletelyVisibleItemPosition()) + 1;
    }

    /**
     * 计算焦点元素在当前屏中的索引
     */
    private int computeCalIndex(int position) {
        // Turns an adapter position into a child index that getChildAt can use.
        int calIndex;
        // With no completely visible item, the index within a page is taken from the position
        // alone.
        if (findFirstCompletelyVisibleItemPosition() == -1) {//如果此时无法获取第一个item
            calIndex = position % lineSize;
        } else {
            calIndex = position - findFirstCompletelyVisibleItemPosition();
        }
        // A partly visible child can sit before the first complete one; e.g. child 0 at position
        // 9, first complete at 12, focused 14 gives 14 - 12 = 2, plus 3 = 5, the focused child's
        // index.
        if(getPosition(getChildAt(0))!=findFirstCompletelyVisibleItemPosition()){
            calIndex+=Math.abs(getPosition(getChildAt(0))-findFirstCompletelyVisibleItemPosition());
        }
        return calIndex;
    }

    private View searchFocusVertical(View focused, int direction) {
        int calIndex;
        int position = getPosition(focused);
        lastFocusPosition = position;
        calIndex = computeCalIndex(position);
        int nextIndex = computeNextFocus(calIndex, direction);
        if (tryFocusChild(calIndex, nextIndex)) {
            return focused;
        }
        if ((direction == View.FOCUS_UP || direction == View.FOCUS_DOWN) && isFocusAtEdge()) {
            return handleEdgeFocus(focused, direction, position, calIndex);
        }
        return super.onInterceptFocusSearch(focused, direction);
    }

    /**
     * Returns true when the move is out of range (focus stays) or after focusing a neighbour, and
     * false only on -1, which sends the caller on to edge handling.
     */
    private boolean tryFocusChild(int calIndex, int nextIndex) {
        if (isOutOfRange(calIndex, nextIndex)) {
            return true;
        }

        //移动焦点元素
        if (nextIndex != -1) {
            //找到可移动位置
            getChildAt(nextIndex).requestFocus();
            return true;
        }
        return false;
    }

    private boolean isOutOfRange(int calIndex, int nextIndex) {
        //查找时未能够找到同样的相邻位置
        return calIndex == nextIndex || nextIndex >= getChildCount();
    }

    private View handleEdgeFocus(View focused, int direction, int position, int calIndex) {
        int newIndex;
        int spanCount = getSpanCount();
        int count = getRemainderCount();
        // On the last partial page, moving back from its first row or column jumps back a page
        // instead of moving inside it.
        if (count != 0 && isAtStartEdge(direction, calIndex)) {//移动到最后一行
            // E.g. lineSize 12, span 3, 23 items: remainder 11 and 12 - 11 = 1 < 3, so focus goes
            // back lineSize positions and the view scrolls 12 / 3 = 4 rows.
            if (lineSize - getRemainderCount() < spanCount) { //如果最后一行尽头的空item交叉后，腾出的item个数少于一列个数，则需要向上多移动一列
                newIndex = lastFocusPosition - lineSize;
                //上移，则需要显示空item
                focusPosition(newIndex, false, lineSize / spanCount);
            } else {
                //直接上移
                newIndex = lastFocusPosition;
                focusPosition(newIndex, false, computeRowCount());
            }
            return focused;
        }
        // getNextIndex jumps a whole page forward or back, or returns -1 for a move across the
        // scroll axis.
        newIndex = getNextIndex(position, direction);
        // A target past the last item either starts a load through the listener or scrolls within
        // the data that exists.
        if (newIndex >= getItemCount()) {
            if (!dispatchEdgeLoad(newIndex)) {
                focusEdgeScroll(calIndex, computeRowCount(), newIndex);
            }
            return focused;
        } else if (newIndex != -1) {
            if (newIndex > position) {
                //下移
                focusPosition(newIndex, true, lineSize / spanCount);
            } else {
                //上移
                focusPosition(newIndex, false, lineSize / spanCount);
            }
            return focused;
        }
        return focused;

    }

    private boolean isOnLastVisibleRow(int position) {
        boolean isLastRow = false;
        boolean isLoading = listener.isLoadingMore();
        // True only when nothing is loading, the last adapter item is completely visible and the
        // position lies in the completely visible range, so it tests the last page rather than a
        // single row.
        if (!isLoading && getItemCount() - 1 == findLastCompletelyVisibleItemPosition() && findLastCompletelyVisibleItemPosition() != -1) {
            if (findFirstCompletelyVisibleItemPosition() != -1) {
                if (findFirstCompletelyVisibleItemPosition() <= position && position <= findLastCompletelyVisibleItemPosition()) {
                    isLastRow = true;
                }
            }
        }
        return isLastRow;
    }

    private int computeTargetPosition(int calIndex) {
        int count = getRemainderCount();
        int i = getSpanCount();
        // Rows per page, e.g. 12 / 3 = 4.
        int targetOffset = lineSize / i; //多目标偏移几列的元素，始终发生在最后一组中
        //偏移量的基准值
        int standardOffset;
        if (count % i == 0) {
            standardOffset = count / i;
        } else {
            standardOffset = Math.round(count / i) + 1;
        }
        int lastToEndValue = -(standardOffset * i); //剩余元素，偏移至最后一组第一个的偏移量
        int moveFartherValue = (targetOffset - standardOffset) * i; //向后偏移剩余的item
        // E.g. lineSize 12, span 3, remainder 5: standardOffset 2, lastToEndValue -6,
        // moveFartherValue 6; calIndex 7 gives 1 and calIndex 4 gives 10.
        if (calIndex > count) {//如果所占的位置的index超出了尾部列表，则需要向左偏移
            return calIndex + lastToEndValue;
        } else {
            return calIndex + moveFartherValue;
        }
    }

    private int computeNextFocus(int calIndex, int direction) {
        // In a horizontal grid, up and down stay inside a span and left and right cross spans; a
        // vertical grid swaps the two pairs.
        int maxNum = calIndex;
        if (canScrollHorizontally()) {
            //上下移动
            maxNum = findNeighbourIndex(calIndex, direction, View.FOCUS_DOWN, View.FOCUS_UP, View.FOCUS_RIGHT, View.FOCUS_LEFT);
        }
        if (canScrollVertically()) {
            //水平移动
            maxNum = findNeighbourIndex(calIndex, direction, View.FOCUS_RIGHT, View.FOCUS_LEFT, View.FOCUS_DOWN, View.FOCUS_UP);
        }

        return maxNum;
    }

    private boolean isFocusAtEdge() {
        boolean atEdge;//是否到了边缘
        // Positions in the first span of the list are never treated as an edge.
        if (lastFocusPosition < getSpanCount()) {
            return false;
        }
        boolean isLastRow = this.isOnLastVisibleRow(lastFocusPosition);
        // On the last page only the first visible span counts as an edge; on other pages the first
        // and the last visible span both count.
        if (isLastRow) {
            //在最后一行的情况
            if ((lastFocusPosition - findFirstCompletelyVisibleItemPosition()) >= getSpanCount()) {
                atEdge = false;
            } else {
                atEdge = true;
            }
        } else {
            //在中间行的情况
            if ((lastFocusPosition - findFirstCompletelyVisibleItemPosition()) >= getSpanCount()
                    && getVisibleCount() - (lastFocusPosition - findFirstCompletelyVisibleItemPosition()) > getSpanCount()) {
                atEdge = false;
            } else {
                atEdge = true;
            }
        }
        return atEdge;
    }

    private int getNextIndex(int position, int direction) {
        if (canScrollHorizontally()) {
            //水平方向
            if (direction == View.FOCUS_LEFT) {
                // Moves back a page but not below position % span, e.g. position 5, lineSize 12,
                // span 3: max(-7, 2) = 2.
                return Math.max(position - lineSize, position % getSpanCount());
            } else if (direction == View.FOCUS_RIGHT) {
                return position + lineSize;
            }
        } else {
            if (direction == View.FOCUS_UP) {
                return Math.max(position - lineSize, position % getSpanCount());
            } else if (direction == View.FOCUS_DOWN) {
                return position + lineSize;
            }
        }
        return -1;
    }

    private boolean dispatchEdgeLoad(int newIndex) {
        // While loading, the target is passed to onLoadMore and no scroll happens here.
        if (listener.isLoadingMore()) {
            listener.onLoadMore(newIndex);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Call order: onScrollStart, scroll, focus, then onScrollEnd only while loading and when the
     * visible count differs from lineSize.
     */
    public void focusPosition(int newIndex, boolean isNext, int lineCount) {
        listener.onScrollStart();
        scrollBySpan(isNext, lineCount);
        requestFocusAt(newIndex);
        if (listener.isLoadingMore() && getVisibleCount() != lineSize) {
            listener.onScrollEnd();
        }
    }

    private void requestFocusAt(int newIndex) {
        // When every child is completely visible the child index is newIndex % lineSize; otherwise
        // children are searched by adapter position.
        if (getVisibleCount() != getChildCount()) {
            requestFocusOnChild(newIndex);
        } else {
            View childAt = getChildAt(newIndex % lineSize);
            if (childAt == null) {
                return;
            }
            childAt.requestFocus();
            listener.onChildFocused(newIndex % lineSize);
        }

    }

    private void requestFocusOnChild(int newIndex) {
        for (int i = 0; i < getChildCount(); i++) {
            int childIndex = getPosition(getChildAt(i));

            if (childIndex == newIndex) {
                View childAt = getChildAt(i);
                if (childAt != null) {
                    childAt.requestFocus();
                    // onChildFocused gets the child index i, not the adapter position.
                    listener.onChildFocused(i);
                    break;
                }
            }
        }
    }


    private int getRemainderCount() {
        // Items on the last partial page, e.g. 23 items with lineSize 12 gives 11; a count of full
        // pages gives 0.
        return getItemCount() % lineSize;
    }

    /**
     * 计算横向与纵向移动相关的元素坐标，如果越界则返回−1
     *
     * @param calIndex     元素在一屏中的坐标
     * @param direction    移动方向
     * @param next         水平/垂直移动正向信号
     * @param previous     水平/垂直移动反向信号
     * @param nextEdge     向后越过一排的边缘信号
     * @param previousEdge 向前越过一排的边缘信号
     */
    private int findNeighbourIndex(int calIndex, int direction, int next, int previous, int nextEdge, int previousEdge) {
        int size = getVisibleCount();
        int spanCount = getSpanCount();
        if (direction == previous) {//向反方向移动
            // Returns -1 at a span boundary, e.g. span 3, calIndex 3 moving back.
            if (calIndex % spanCount == 0) {
                return -1;
            }
            return calIndex - 1;
        } else if (direction == next) {//像正方向
            if ((calIndex + 1) % spanCount == 0) {
                return -1;
            }
            return calIndex + 1;
        } else if (direction == nextEdge) {

            // When a partly visible child comes first, the only limit is the child count.
            if (findFirstCompletelyVisibleItemPosition() != getPosition(getChildAt(0))) {
                if ((calIndex + spanCount) >= getChildCount()) {//表明超过了子元素个数
                    return -1;
                }
                return calIndex + spanCount;
            }

            //处理boundary
            if ((calIndex + spanCount) < size) {
                return (calIndex + spanCount);
            } else {
                // Returning calIndex unchanged makes isOutOfRange true, so the move is consumed.
                if (isOnLastVisibleRow(lastFocusPosition)) {//如果当前已经在尾部滑动，则需要移动焦点
                    return calIndex;
                } else {
                    return -1;
                }

            }

        } else if (direction == previousEdge) {
            // Within the first visible span, -1 sends the move on to edge handling.
            if (lastFocusPosition - findFirstCompletelyVisibleItemPosition() < spanCount) {
                return -1;
            }
            if ((calIndex - spanCount) >= 0) {
                return calIndex - spanCount;
            } else {
                // In the list's first span the move is swallowed by returning calIndex.
                if (lastFocusPosition < spanCount) {
                    return calIndex;
                } else {
                    return -1;
                }
            }
        }
        return -1;
    }

    private void scrollBySpan(boolean isNext, int spanCount) {
        if (canScrollHorizontally()) {//scroll Horizontally
            // The parameter is a row or column count, not getSpanCount(): distance is count times
            // the measured item size.
            int x = spanCount * itemWidth;
            if (!isNext) {
                x = -x;
            }
            recyclerView.scrollBy(x, 0);
        } else if (canScrollVertically()) {
            int y = spanCount * itemHeight;
            if (!isNext) {
                y = -y;
            }
            recyclerView.scrollBy(0, y);
        }

    }

    private boolean isAtStartEdge(int direction, int calIndex) {
        boolean bo;
        boolean isHorizontal = canScrollHorizontally();
        //移动到尾部
        if (isHorizontal) {//水平方向
            // With partly visible children, calIndex is shifted by their number before checking
            // for the first row or column.
            bo = isOnLastVisibleRow(lastFocusPosition) && direction == View.FOCUS_LEFT &&
                    // 判断图标在屏幕中是不是处于第一列
                    (getVisibleCount() == getChildCount() ? calIndex < getSpanCount() : calIndex - getChildCount() + getVisibleCount() < getSpanCount());

        } else {
            bo = isOnLastVisibleRow(lastFocusPosition) && direction == View.FOCUS_UP &&
                    // 判断图标在屏幕中是不是处于第一行
                    (getVisibleCount() == getChildCount() ? calIndex < getSpanCount() : calIndex - getChildCount() + getVisibleCount() < getSpanCount());
        }
        return bo;
    }



    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Sizes come from the first child, including decorations, so every item is treated as the
        // same size.
        if (getChildCount() == 0) {
            return;
        }
        // 只在尺寸未记录时取第一个子元素的尺寸
        if (itemWidth == 0) {
            // Measured once only; later layouts never update these values.
            itemWidth = getDecoratedMeasuredWidth(getChildAt(0));
        }
        if (itemHeight == 0) {
            itemHeight = getDecoratedMeasuredHeight(getChildAt(0));
        }
    }

    public interface FocusCallback {
        /**
         * 开始滑动
         */
        void onScrollStart();

        /**
         * 更新焦点
         */
        void onChildFocused(int index);

        /**
         * 更新数据
         */
        void onLoadMore(int newIndex);

        /**
         * Consulted by the end-of-items, last-page, load and scroll-end decisions above.
         */
        boolean isLoadingMore();

        /**
         * 滑动结束
         */
        void onScrollEnd();
    }
}
