/*
 * Takes over D-pad focus search in a grid RecyclerView so that focus moves within the visible page
 * and, at a page edge, scrolls by whole lines and then refocuses a child. onInterceptFocusSearch
 * checks the scroll axis and sends the event to the horizontal or vertical handler. Each handler
 * records the focused adapter position in mCurrentPosition, turns it into a child index, and tries
 * a move inside the page. Failing that, onInterceptScroll works out a target, asks the listener to
 * load more items or scrolls by line counts times the size measured in onLayoutCompleted, then
 * refocuses. The RecyclerView, a positive page size and the listener must be set before paging
 * works; with no listener, the default search runs.
 */
package com.brivetor.handbook.recycler;

import static android.view.View.FOCUS_DOWN;
import static android.view.View.FOCUS_LEFT;
import static android.view.View.FOCUS_RIGHT;
import static android.view.View.FOCUS_UP;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class FocusGridLayoutManager extends GridLayoutManager {

    /**
     * Items per full page. It is used as a divisor in getRemainder, getChildPosition and reFocus,
     * and its quotient with the span count gives the number of lines scrolled for one page.
     */
    private int mFullPageSize;
    /**
     * The adapter position of the focused view, overwritten at the start of each intercepted
     * search and read by needScrolling, the last-page checks and the scroll targets.
     */
    private int mCurrentPosition;
    private RecyclerView mRecyclerView;
    private InterceptFocusListener mInterceptFocusListener;
    /**
     * The column width and row height stay 0 until a layout finishes with children attached. Until
     * then scrollBy moves 0 pixels.
     */
    private int mColWidth = 0;
    private int mRowHeight = 0;

    public FocusGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FocusGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public FocusGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setFocusRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    public void setFullPageSize(int fullPageSize) {
        this.mFullPageSize = fullPageSize;
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        // With no listener, or with every item fitting on one page and nothing more to load,
        // paging is skipped and the default focus search runs.
        if (mInterceptFocusListener == null || hasOnlyOnePage()) {
            return super.onInterceptFocusSearch(focused, direction);
        }
        if (canScrollHorizontally()) {
            return onInterceptHorizontalFocus(focused, direction);
        } else if (canScrollVertically()) {
            return onInterceptVerticalFocus(focused, direction);
        }
        return super.onInterceptFocusSearch(focused, direction);
    }

    /**
     * Returning focused consumes the key event. Any focus change has already been requested by
     * moveFocusInPage or by the scroll-and-refocus path.
     */
    private View onInterceptHorizontalFocus(View focused, int direction) {
        int focusedPosition = getPosition(focused);
        mCurrentPosition = focusedPosition;
        int focusedChildPosition = getChildPosition(focusedPosition);
        int nextChildViewPosition = getNextChildPosition(focusedChildPosition, direction);
        if (moveFocusInPage(focusedChildPosition, nextChildViewPosition)) {
            return focused;
        }
        // Only movement along the scroll axis can turn a page. The cross-axis edge falls through
        // to the default search.
        boolean needScrolling = direction == FOCUS_LEFT || direction == FOCUS_RIGHT;
        if (needScrolling && needScrolling()) {
            return onInterceptScroll(focused, direction, focusedPosition, focusedChildPosition);
        }
        return super.onInterceptFocusSearch(focused, direction);
    }

    /**
     * Used when a forward jump passes the last item and no more data can be loaded. If the partial
     * last page needs a full page of lines, the code jumps to the clamped last item. Otherwise,
     * when the attached and fully visible child counts differ and at least one line on the last
     * page is empty, it refocuses the current position. In other cases it uses the index remapped
     * by fixChildPosition.
     */
    private void scrollToLastPage(int focusedChildPosition, int mInvisibleColCount, int targetScrollPosition) {
        if (mInvisibleColCount == mFullPageSize / getSpanCount()) {
            scrollToPositionAndFocus(Math.min(getItemCount() - 1, targetScrollPosition), true, mInvisibleColCount);
        } else {
            if (getChildCount() != getPageChildCount() && mFullPageSize - getRemainder() >= getSpanCount()) {
                scrollToPositionAndFocus(mCurrentPosition, true, mInvisibleColCount);
            } else {
                scrollToPositionAndFocus(fixChildPosition(focusedChildPosition), true, mInvisibleColCount);
            }
        }
    }

    /**
     * Counts how many lines the leftover items fill, rounded up. With span 3: remainder 6 gives 2
     * and remainder 2 gives 0+1 = 1. The division is on ints, so Math.round has no effect.
     */
    private int getUnVisibleColCount() {
        int mRemainder = getRemainder();
        int mInvisibleColCount;
        if (mRemainder % getSpanCount() == 0) {
            mInvisibleColCount = mRemainder / getSpanCount();
        } else {
            mInvisibleColCount = Math.round(mRemainder / getSpanCount()) + 1;
        }
        return mInvisibleColCount;
    }

    private boolean hasOnlyOnePage() {
        // True when everything fits in one page and the listener reports no more data.
        return getItemCount() <= mFullPageSize && !mInterceptFocusListener.hasMoreData();
    }

    /**
     * Fully visible items in the range. If both find calls return -1, the result is 1.
     */
    private int getPageChildCount() {
        return findLastCompletelyVisibleItemPosition() - findFirstCompletelyVisibleItemPosition() + 1;
    }

    /**
     * Converts an adapter position into an index for getChildAt. Example: attached children start
     * at adapter position 9, the first fully visible item is 12, and focus is on 14. That gives
     * 14-12 = 2, plus |9-12| = 3, so index 5, which is adapter position 14.
     */
    private int getChildPosition(int focusedPosition) {
        int firstVisibleItemPosition = findFirstCompletelyVisibleItemPosition();
        int childPosition = firstVisibleItemPosition == -1 ? focusedPosition % mFullPageSize : focusedPosition - firstVisibleItemPosition;

        return getPosition(getChildAt(0)) != findFirstCompletelyVisibleItemPosition() ?
                childPosition + Math.abs(getPosition(getChildAt(0))
                        - findFirstCompletelyVisibleItemPosition()) : childPosition;
    }

    private View onInterceptVerticalFocus(View focused, int direction) {
        int focusedPosition = getPosition(focused);
        mCurrentPosition = focusedPosition;
        int focusedChildPosition = getChildPosition(focusedPosition);
        int nextChildViewPosition = getNextChildPosition(focusedChildPosition, direction);
        if (moveFocusInPage(focusedChildPosition, nextChildViewPosition)) {
            return focused;
        }
        boolean needScrolling = direction == FOCUS_UP || direction == FOCUS_DOWN;
        if (needScrolling && needScrolling()) {
            return onInterceptScroll(focused, direction, focusedPosition, focusedChildPosition);
        }
        return super.onInterceptFocusSearch(focused, direction);
    }

    /**
     * Returns true when the move is handled inside the page. That includes an invalid move, which
     * keeps focus still. A -1 target returns false so the caller may scroll.
     */
    private boolean moveFocusInPage(int focusedChildPosition, int nextChildViewPosition) {
        if (isInvalidMove(focusedChildPosition, nextChildViewPosition)) {
            return true;
        } else if (nextChildViewPosition != -1) {
            getChildAt(nextChildViewPosition).requestFocus();
            return true;
        }
        return false;
    }

    private boolean isInvalidMove(int focusedPosition, int nextChildViewPosition) {
        // The same index means the edge was reached and the move is swallowed. An index past the
        // attached children cannot be passed to getChildAt.
        return nextChildViewPosition == focusedPosition || nextChildViewPosition >= getChildCount();
    }

    /**
     * Moving backward off a partial last page is handled first. If fewer than one line's worth of
     * slots on that page is empty, it scrolls back a full page and focuses the position one page
     * earlier. Otherwise it scrolls back only the lines the remainder fills. Example: page 12,
     * span 3, 14 items gives remainder 2 and 10 empty slots, so it scrolls back 1 line.
     */
    private View onInterceptScroll(View focused, int direction, int focusedPosition, int focusedChildPosition) {
        if (getRemainder() != 0 && isReturnFromLastPage(direction, focusedChildPosition)) {
            if (mFullPageSize - getRemainder() < getSpanCount()) {
                scrollToPositionAndFocus(mCurrentPosition - mFullPageSize, false, mFullPageSize / getSpanCount());
            } else {
                scrollToPositionAndFocus(mCurrentPosition, false, getUnVisibleColCount());
            }
            return focused;
        }
        int targetScrollPosition = getTargetScrollPosition(focusedPosition, direction);
        // A forward target past the loaded items first gives the listener a chance to load them.
        // Only when nothing more can come does the code settle on the last page.
        if (targetScrollPosition >= getItemCount()) {
            if (!loadMoreToScroll(targetScrollPosition)) {
                scrollToLastPage(focusedChildPosition, getUnVisibleColCount(), targetScrollPosition);
            }
            return focused;
        }
        // Only -1 means there is no target. Backward targets stop at the first line.
        if (targetScrollPosition != -1) {
            // The scroll direction comes from whether the target lies after the focused item. A
            // regular page turn always moves a whole page of lines.
            boolean next = targetScrollPosition > focusedPosition;
            int mInvisibleColCount = mFullPageSize / getSpanCount();
            scrollToPositionAndFocus(targetScrollPosition, next, mInvisibleColCount);
        }
        return focused;
    }

    /**
     * True only when no more data is expected, the adapter's last item is fully visible, and the
     * focused position lies within the fully visible range.
     */
    private boolean isLastPage(int focusedPosition) {
        if (!mInterceptFocusListener.hasMoreData()) {
            int itemCount = getItemCount();
            int lastItemIndex = itemCount - 1;
            int lastVisibleItemPosition = findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition != -1 && lastVisibleItemPosition == lastItemIndex) {
                int firstVisibleItemPosition = findFirstCompletelyVisibleItemPosition();
                return firstVisibleItemPosition != -1 &&
                        firstVisibleItemPosition <= focusedPosition &&
                        focusedPosition <= lastVisibleItemPosition;
            }
        }
        return false;
    }

    /**
     * Remaps a child index for the case where the last scroll covers only the remainder lines.
     * Example: page 12, span 3, remainder 2 gives 1 hidden line, so the shift is -3 and the carry
     * is (4-1)*3 = 9. Index 5 becomes 2, and index 1 becomes 10.
     */
    private int fixChildPosition(int focusedChildPosition) {
        int mRemainder = getRemainder();
        int mSpanCount = getSpanCount();
        int columnCount = mFullPageSize / mSpanCount;
        int mInvisibleColCount;
        if (mRemainder % mSpanCount == 0) {
            mInvisibleColCount = mRemainder / mSpanCount;
        } else {
            mInvisibleColCount = Math.round(mRemainder / mSpanCount) + 1;
        }
        int negative = -(mInvisibleColCount * mSpanCount);
        int position = (columnCount - mInvisibleColCount) * mSpanCount;
        if (focusedChildPosition > mRemainder) {
            return focusedChildPosition + negative;
        } else {
            return focusedChildPosition + position;
        }
    }

    /**
     * When scrolling horizontally, spans run down the screen, so the roles swap: DOWN moves to the
     * next slot in a line and RIGHT moves to the next line. If neither axis scrolls, the index
     * comes back unchanged.
     */
    private int getNextChildPosition(int focusedChildPosition, int direction) {
        int nextChildViewPosition = focusedChildPosition;
        if (canScrollHorizontally()) {
            nextChildViewPosition = getNextChildPosition(
                    focusedChildPosition, direction, FOCUS_DOWN, FOCUS_UP, FOCUS_RIGHT, FOCUS_LEFT);
        }
        if (canScrollVertically()) {
            nextChildViewPosition = getNextChildPosition(
                    focusedChildPosition, direction, FOCUS_RIGHT, FOCUS_LEFT, FOCUS_DOWN, FOCUS_UP);
        }
        return nextChildViewPosition;
    }

    /**
     * Never scrolls from the first adapter line. On the last page, it scrolls only from the first
     * visible line (backward). Elsewhere it scrolls from the first or last visible line. Example:
     * span 3, 12 visible items, focused offset 10 gives 12-10 = 2, which is at most 3, so it
     * returns true.
     */
    private boolean needScrolling() {
        if (mCurrentPosition < getSpanCount()) {
            return false;
        }
        if (isLastPage(mCurrentPosition)) {
            int currentPositionToFirstVisibleChild = mCurrentPosition - findFirstCompletelyVisibleItemPosition();
            return currentPositionToFirstVisibleChild < getSpanCount();
        } else {
            int visibleChildCount = getPageChildCount();
            int currentPositionToFirstChild = mCurrentPosition - findFirstCompletelyVisibleItemPosition();
            int currentPositionToLastChild = visibleChildCount - currentPositionToFirstChild;
            return currentPositionToFirstChild < getSpanCount() ||
                    currentPositionToLastChild <= getSpanCount();
        }
    }

    /**
     * A backward target is clamped to the same slot on the first line. Example: position 5, page
     * 12, span 3 gives max(-7, 2) = 2. A forward target is not clamped, so the caller checks it
     * against the item count. Cross-axis directions give -1.
     */
    private int getTargetScrollPosition(int targetPosition, int focusDirection) {
        if (canScrollHorizontally()) {
            if (focusDirection == FOCUS_LEFT) {
                return Math.max(targetPosition - mFullPageSize, targetPosition % getSpanCount());
            } else if (focusDirection == FOCUS_RIGHT) {
                return targetPosition + mFullPageSize;
            }
        } else {
            if (focusDirection == FOCUS_UP) {
                return Math.max(targetPosition - mFullPageSize, targetPosition % getSpanCount());
            } else if (focusDirection == FOCUS_DOWN) {
                return targetPosition + mFullPageSize;
            }
        }
        return -1;
    }

    private boolean loadMoreToScroll(int targetPosition) {
        // Returns true when the listener takes over scrolling to the not-yet-loaded position.
        if (mInterceptFocusListener.hasMoreData()) {
            mInterceptFocusListener.scrollToPendingPosition(targetPosition);
            return true;
        }
        return false;
    }

    /**
     * The order matters. beforeScroll, then the pixel scroll by line count, then refocus. After
     * that, if more data exists and the page is not exactly full, fixMissPagePart runs.
     * unInvisibleSize is a count of lines, not pixels.
     */
    public void scrollToPositionAndFocus(int position, boolean next, int unInvisibleSize) {
        mInterceptFocusListener.beforeScroll();
        scrollBy(next, unInvisibleSize);
        reFocus(position);
        if (mInterceptFocusListener.hasMoreData() &&
                getPageChildCount() != mFullPageSize) {
            mInterceptFocusListener.fixMissPagePart();
        }
    }

    private void reFocus(int position) {
        // When the attached and fully visible child counts match, position modulo page size gives
        // the child index. Otherwise the attached children are searched by adapter position.
        if (getPageChildCount() != getChildCount()) {
            onChildCountWrong(position);
        } else {
            View scrollFocus = getChildAt(position % mFullPageSize);
            if (scrollFocus == null) {
                return;
            }
            scrollFocus.requestFocus();
            mInterceptFocusListener.afterScroll(position % mFullPageSize);
        }
    }

    /**
     * Linear scan of the attached children. If the position is not attached, focus is left alone
     * and afterScroll is not called.
     */
    private void onChildCountWrong(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getPosition(getChildAt(i)) == position) {
                View scrollFocus = getChildAt(i);
                if (scrollFocus != null) {
                    scrollFocus.requestFocus();
                    mInterceptFocusListener.afterScroll(i);
                    break;
                }
            }
        }
    }

    /**
     * Number of items on the partial last page. It is 0 when the item count is an exact multiple
     * of the page size.
     */
    private int getRemainder() {
        return getItemCount() % mFullPageSize;
    }

    /**
     * The direction parameters are named for vertical scrolling and are remapped by the caller. A
     * result of -1 means the move leaves the page and the caller may scroll.
     */
    private int getNextChildPosition(int focusedPosition,
                                     int direction,
                                     int rightObviously,
                                     int leftObviously,
                                     int downObviously,
                                     int upObviously) {
        int result = -1;
        int visibleChildCount = getPageChildCount();
        int spanCount = getSpanCount();
        if (direction == leftObviously) {
            // Left stops at slot 0 of a line, and right stops at the last slot.
            if (focusedPosition % spanCount != 0) {
                result = focusedPosition - 1;
            }
        } else if (direction == rightObviously) {
            if ((focusedPosition + 1) % spanCount != 0) {
                result = focusedPosition + 1;
            }
        } else if (direction == downObviously) {
            // A partly visible line attached ahead of the first full line shifts child indices, so
            // the bound is the attached count rather than the visible count.
            if (findFirstCompletelyVisibleItemPosition() != getPosition(getChildAt(0))) {
                result = focusedPosition + spanCount;
                if (result >= getChildCount()) {
                    result = -1;
                }
            } else {
                if ((focusedPosition + spanCount) < visibleChildCount) {
                    result = focusedPosition + spanCount;
                } else {
                    // On the last page the bottom line returns its own index, which isInvalidMove
                    // swallows. Elsewhere -1 requests a scroll.
                    result = isLastPage(mCurrentPosition) ? focusedPosition : -1;
                }
            }
        } else if (direction == upObviously) {
            int currentPositionToFirstVisibleChild = mCurrentPosition - findFirstCompletelyVisibleItemPosition();
            // From the first visible line, moving up always asks for a scroll back.
            if (currentPositionToFirstVisibleChild < spanCount) {
                result = -1;
            } else {
                if ((focusedPosition - spanCount) >= 0) {
                    result = focusedPosition - spanCount;
                } else {
                    // On the very first adapter line the same index is returned, so focus stays
                    // put.
                    result = mCurrentPosition >= spanCount ? -1 : focusedPosition;
                }
            }
        }
        return result;
    }

    /**
     * Distance is lines times the measured column width or row height. The sign follows next, and
     * the scroll goes through the RecyclerView set by setFocusRecyclerView.
     */
    private void scrollBy(boolean next, int unInvisibleSize) {
        if (canScrollHorizontally()) {
            int deltaX = unInvisibleSize * mColWidth;
            mRecyclerView.scrollBy(next ? deltaX : -deltaX, 0);
        } else if (canScrollVertically()) {
            int deltaY = unInvisibleSize * mRowHeight;
            mRecyclerView.scrollBy(0, next ? deltaY : -deltaY);
        }
    }

    /**
     * True when on the last page, moving backward along the scroll axis, from its first visible
     * line. If more children are attached than are fully visible, the difference is subtracted
     * from the index first.
     */
    private boolean isReturnFromLastPage(int direction, int focusedChildPosition) {
        boolean result = false;
        if (canScrollHorizontally()) {
            int pageChildCount = getPageChildCount();
            result = isLastPage(mCurrentPosition) &&
                    direction == FOCUS_LEFT &&
                    (pageChildCount == getChildCount() ?
                            focusedChildPosition < getSpanCount() :
                            focusedChildPosition - getChildCount() + pageChildCount < getSpanCount());
        } else {
            int pageChildCount = getPageChildCount();
            result = isLastPage(mCurrentPosition) &&
                    direction == FOCUS_UP &&
                    (pageChildCount == getChildCount() ?
                            focusedChildPosition < getSpanCount() :
                            focusedChildPosition - getChildCount() + pageChildCount < getSpanCount());
        }
        return result;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        // Measures the first child once. Later layouts do not refresh the sizes, so they assume
        // uniform cells.
        super.onLayoutCompleted(state);
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        if (mColWidth == 0) {
            mColWidth = getDecoratedMeasuredWidth(getChildAt(0));
        }
        if (mRowHeight == 0) {
            mRowHeight = getDecoratedMeasuredHeight(getChildAt(0));
        }
    }

    public void setInterceptFocusListener(InterceptFocusListener listener) {
        mInterceptFocusListener = listener;
    }

    /**
     * hasMoreData controls both paging and loading. scrollToPendingPosition is called for a target
     * beyond the loaded items. beforeScroll and afterScroll wrap each programmatic scroll, and
     * afterScroll receives the focused child index. fixMissPagePart is called when a page is left
     * short while more data exists.
     */
    public interface InterceptFocusListener {
        boolean hasMoreData();

        void scrollToPendingPosition(int targetPosition);

        void afterScroll(int relativePosition);

        void fixMissPagePart();

        void beforeScroll();
    }
}
