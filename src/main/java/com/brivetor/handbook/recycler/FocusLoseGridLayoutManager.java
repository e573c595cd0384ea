/*
 * Adjusts focus movement in a TV grid layout manager. When the parent's failed-search handling
 * finds a view, the result is replaced by the grid neighbour computed from span count and
 * orientation. getNextViewPos adds a per-direction offset from calcOffsetToNextView unless
 * hitBorder says the move leaves the line or the adapter range. For DOWN, onInterceptFocusSearch
 * keeps focus on a view in the last attached line when it sits below the fully visible area or on
 * the adapter's final line. Predictive item animations are turned off.
 */
package com.brivetor.handbook.recycler;

import static android.view.View.FOCUS_DOWN;
import static android.view.View.FOCUS_LEFT;
import static android.view.View.FOCUS_RIGHT;
import static android.view.View.FOCUS_UP;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.open.androidtvwidget.leanback.recycle.GridLayoutManagerTV;

public class FocusLoseGridLayoutManager extends GridLayoutManagerTV {


    private int mSpanCount;


    public FocusLoseGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public FocusLoseGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FocusLoseGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * This and the following accessor overrides return the superclass result unchanged.
     */
    @Override
    public int getChildCount() {
        return super.getChildCount();
    }

    @Override
    public View getChildAt(int index) {
        return super.getChildAt(index);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public View getFocusedChild() {
        return super.getFocusedChild();
    }

    @Override
    public int getPosition(View view) {
        return super.getPosition(view);
    }

    @Override
    public int getSpanCount() {
        return super.getSpanCount();
    }


    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // If the parent finds nothing, a log line is written and null is returned. Otherwise the
        // computed neighbour is returned, which is null when that position has no attached view.
        View v = super.onFocusSearchFailed(focused, direction,recycler, state);
        if (v == null) {
            Log.i("", "AllSeriesPictureBookActivity onFocusSearchFailed  ");
            return null;
        }
        int viewPos = getPosition(focused);
        int nextFocusViewPosition = getNextViewPos(viewPos, direction);
        View nextView = findViewByPosition(nextFocusViewPosition);
        return nextView;
    }

    /**
     * At a border the position comes back unchanged, so focus resolves to the current view.
     */
    protected int getNextViewPos(int position, int direction) {
        int offsetView = calcOffsetToNextView(direction);
        if (hitBorder(position, offsetView)) {
            return position;
        }
        position += offsetView;
        return position;
    }

    /**
     * In vertical orientation, LEFT and RIGHT step by 1 and UP and DOWN step by a whole line.
     * Horizontal orientation swaps these. Example: vertical, span 4, position 6 with DOWN gives
     * 10. Any other direction gives 0, which leaves the position unchanged.
     */
    protected int calcOffsetToNextView(int direction) {
        int mSpanCount = getSpanCount();
        int itemOrientation = getOrientation();
        if (itemOrientation == RecyclerView.VERTICAL) {
            if (direction == FOCUS_LEFT) {
                return -1;
            } else if (direction == FOCUS_UP) {
                return -mSpanCount;
            } else if (direction == FOCUS_RIGHT) {
                return 1;
            } else if (direction == FOCUS_DOWN) {
                return mSpanCount;
            }
        }
        else if (itemOrientation == RecyclerView.HORIZONTAL) {
            if (direction == FOCUS_LEFT) {
                return -mSpanCount;
            } else if (direction == FOCUS_UP) {
                return -1;
            } else if (direction == FOCUS_RIGHT) {
                return mSpanCount;
            } else if (direction == FOCUS_DOWN) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * A step of ±1 checks the slot within the line. Example: position 7, span 4 is slot 3, and 3+1
     * = 4 is a border. Line steps check the adapter range instead.
     */
    private boolean hitBorder(int position, int offsetView) {
        int mSpanCount = getSpanCount();
        if (Math.abs(offsetView) == 1) {
            int border = position % mSpanCount;
            border = border + offsetView;
            return border < 0 || border >= mSpanCount;
        } else {
            int border = position + offsetView;
            return border < 0 || border >= getItemCount();
        }
    }


        @Override
        public View onInterceptFocusSearch(View focused, int direction){
            if(direction==View.FOCUS_DOWN) {
                int mSpanCount = getSpanCount();
                int lastViewPosition = getPosition(focused);
                int nextFocusViewPosition = getNextViewPos(lastViewPosition, direction);
                int childCount = getChildCount();
                int itemCount = getItemCount();
                if (childCount <= 0) {
                    return focused;
                }


                // Only the last spanCount attached children are scanned, which is the bottom
                // attached line.
                int startPosition = (childCount >= mSpanCount)?(childCount - mSpanCount):0;
                for (int i = startPosition ; i < childCount; i++) {
                    if (getChildAt(i) == focused) {
                        // A focused item below the last fully visible position keeps focus.
                        if (direction==View.FOCUS_DOWN && lastViewPosition > findLastCompletelyVisibleItemPosition()) {
                            return focused;
                        }
                        // Positions from itemCount - spanCount up to the end keep focus. Example:
                        // 12 items, span 4 gives 8 through 11.
                        if (itemCount >= mSpanCount) {
                            startPosition = itemCount - mSpanCount;
                        } else {
                            startPosition = 0;
                        }
                        if (lastViewPosition >= startPosition && lastViewPosition < itemCount) {
                            return focused;
                        }
                        break;
                    }
                }
            }
            return super.onInterceptFocusSearch(focused,direction);
        }


    /**
     * Turns off predictive item animations for this layout manager.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }


}
