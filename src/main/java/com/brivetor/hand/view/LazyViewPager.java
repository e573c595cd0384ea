/*
 * Horizontal pager that keeps at most one page built, plus the outgoing page during a slide. Page
 * state is held in three parts: curItem is the selected index, curObject and curObjectPosition are
 * the page actually built and its index, and leavingObject is the page sliding out.
 * setCurrentItem, populate and dataSetChanged change that state, wrap their adapter calls in
 * startUpdate/finishUpdate, and build the new page before destroying the old one. Paging is
 * key-driven: arrowScroll moves focus within the page and turns the page when focus cannot move.
 * Pages move by translationX, and listeners get ViewPager-style callbacks.
 */
package com.brivetor.hand.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

/**
 * Pager driven by a PagerAdapter that keeps no offscreen pages: only the current page is built.
 * On a smooth page change the new page slides in and the page it leaves is destroyed when the
 * slide ends. Until the first layout, setAdapter/setCurrentItem only record the item; the page is
 * built on measure (as ViewPager does).
 */
public class LazyViewPager extends ViewGroup {
    // 不预加载左右页
    private static final int DEFAULT_OFFSCREEN_PAGES = 0;
    private static final int SLIDE_DURATION = 300;
    /**
     * These values match ViewPager's idle and settling states, so listeners written for ViewPager
     * read them the same way.
     */
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_SETTLING = 2;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private PagerAdapter adapter;
    /**
     * The selected index; before the first layout it can differ from curObjectPosition, because
     * the page is not built yet.
     */
    private int curItem;
    private Object curObject;
    /**
     * -1 means no page is built.
     */
    private int curObjectPosition = -1;
    // 正在滑出的页，滑动结束后销毁
    private Object leavingObject;
    private int leavingPosition = -1;
    private ValueAnimator slideAnimator;
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * True until onLayout runs, and set again on attach and in setAdapter; while it is true,
     * setCurrentItem only records the index and onMeasure builds the page.
     */
    private boolean firstLayout = true;
    private int offscreenPageLimit = DEFAULT_OFFSCREEN_PAGES;
    private OnPageChangeListener onPageChangeListener;
    private final Rect tempRect = new Rect();

    /**
     * Both callbacks lead to dataSetChanged, so a data change and an invalidation are handled
     * alike.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataSetChanged();
        }
    };

    public LazyViewPager(Context context) {
        this(context, null);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            // endSlide runs first so the leaving page is destroyed through the old adapter, which
            // owns it, before the adapter is swapped.
            endSlide();
            this.adapter.unregisterDataSetObserver(observer);
            this.adapter.startUpdate(this);
            if (curObject != null) {
                this.adapter.destroyItem(this, curObjectPosition, curObject);
            }
            this.adapter.finishUpdate(this);
            curObject = null;
            curObjectPosition = -1;
            // Resets to page 0 so the new adapter starts at its first page.
            curItem = 0;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            boolean wasFirstLayout = firstLayout;
            firstLayout = true;
            // A pager that was already laid out builds the new page at once; otherwise the build
            // waits for the next measure.
            if (!wasFirstLayout) {
                populate();
            } else {
                requestLayout();
            }
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public int getOffscreenPageLimit() {
        return offscreenPageLimit;
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        // Example: with 5 pages, 9 becomes 4 and -3 becomes 0; a missing or empty adapter ignores
        // the call.
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        // Finishing a running slide first destroys its leaving page, so a new slide never starts
        // while another is running.
        endSlide();
        // Compared before curItem changes, so onPageSelected fires only on a real change.
        boolean dispatchSelected = curItem != item;
        if (firstLayout) {
            // 还没布局过：只记下页码，测量时再建页
            curItem = item;
            if (dispatchSelected) {
                dispatchOnPageSelected(item);
            }
            requestLayout();
            return;
        }
        // The requested page is already built and shown, so there is nothing to do.
        if (!dispatchSelected && curObject != null && curObjectPosition == item) {
            return;
        }
        Object oldObject = curObject;
        int oldPosition = curObjectPosition;
        curItem = item;
        // The new page is built before the old one is removed, so both views exist for the slide.
        buildCurrent();
        if (dispatchSelected) {
            dispatchOnPageSelected(item);
        }
        if (oldObject != null) {
            // A pager with no width yet cannot slide, so the old page is destroyed at once.
            if (smoothScroll && getWidth() > 0) {
                // Forward, meaning the new index is higher, slides both pages left with the new
                // one entering from the right.
                startSlide(oldObject, oldPosition, item > oldPosition);
            } else {
                destroyPage(oldObject, oldPosition);
            }
        }
    }

    /**
     * Moves focus to the next focusable of the current page in that direction, or turns the page
     * when there is none.
     */
    public boolean arrowScroll(int direction) {
        View currentFocused = findFocus();
        // findFocus returns the pager itself when the pager holds focus; that counts as no focused
        // child, so the key turns the page.
        if (currentFocused == this) {
            currentFocused = null;
        }
        boolean handled = false;
        View nextFocused = currentFocused == null ? null
                : FocusFinder.getInstance().findNextFocus(this, currentFocused, direction);
        // FocusFinder can return a candidate that is not really on that side; isOnSide rejects it
        // and the key turns the page. Example: focus is on the rightmost card, RIGHT finds
        // nothing, so pageRight shows the next page.
        if (nextFocused != null && nextFocused != currentFocused && isOnSide(currentFocused, nextFocused, direction)) {
            handled = nextFocused.requestFocus();
        } else if (direction == FOCUS_LEFT || direction == FOCUS_BACKWARD) {
            handled = pageLeft();
        } else if (direction == FOCUS_RIGHT || direction == FOCUS_FORWARD) {
            handled = pageRight();
        }
        if (handled) {
            // The sound plays only when focus moved or the page turned.
            playSoundEffect(SoundEffectConstants.getContantForFocusDirection(direction));
        }
        return handled;
    }

    private boolean isOnSide(View current, View next, int direction) {
        // Compares left edges in pager coordinates; only LEFT and RIGHT are checked, and other
        // directions always pass. Example: both lefts at 300 with RIGHT gives false.
        int currentLeft = leftInPager(current);
        int nextLeft = leftInPager(next);
        if (direction == FOCUS_LEFT) {
            return nextLeft < currentLeft;
        } else if (direction == FOCUS_RIGHT) {
            return nextLeft > currentLeft;
        }
        return true;
    }

    private int leftInPager(View child) {
        tempRect.set(0, 0, child.getWidth(), child.getHeight());
        // Maps the child's bounds through its ancestors; the child must be a descendant of this
        // pager.
        offsetDescendantRectToMyCoords(child, tempRect);
        return tempRect.left;
    }

    private boolean pageLeft() {
        // At the first page a LEFT key is not consumed.
        if (curItem > 0) {
            setCurrentItem(curItem - 1, true);
            return true;
        }
        return false;
    }

    private boolean pageRight() {
        // At the last page a RIGHT key is not consumed.
        if (adapter != null && curItem < adapter.getCount() - 1) {
            setCurrentItem(curItem + 1, true);
            return true;
        }
        return false;
    }

    /**
     * Builds the page of curItem if it is not the one shown.
     */
    private void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        // With no pages left, the shown page is destroyed and nothing is built.
        if (count <= 0) {
            if (curObject != null) {
                destroyPage(curObject, curObjectPosition);
                curObject = null;
                curObjectPosition = -1;
            }
            return;
        }
        // Keeps the index in range after the count shrinks; example: 6 pages down to 3 with
        // curItem 5 gives 2.
        curItem = Math.max(0, Math.min(curItem, count - 1));
        if (curObject != null && curObjectPosition == curItem) {
            return;
        }
        Object oldObject = curObject;
        int oldPosition = curObjectPosition;
        // Built before the old page is destroyed, as in setCurrentItem.
        buildCurrent();
        if (oldObject != null) {
            destroyPage(oldObject, oldPosition);
        }
    }

    private void buildCurrent() {
        // Requires a non-null adapter with curItem in range; setPrimaryItem tells the adapter
        // which page is shown.
        adapter.startUpdate(this);
        curObject = adapter.instantiateItem(this, curItem);
        curObjectPosition = curItem;
        adapter.setPrimaryItem(this, curItem, curObject);
        adapter.finishUpdate(this);
    }

    private void destroyPage(Object object, int position) {
        View view = viewFor(object);
        if (view != null) {
            // Clears any slide offset before the page goes back to the adapter.
            view.setTranslationX(0);
        }
        adapter.startUpdate(this);
        adapter.destroyItem(this, position, object);
        adapter.finishUpdate(this);
    }

    private void dataSetChanged() {
        if (adapter == null) {
            return;
        }
        // Ends any slide first so the leaving page is destroyed with its old index before
        // positions shift.
        endSlide();
        if (curObject != null) {
            int newPosition = adapter.getItemPosition(curObject);
            // POSITION_NONE drops the page and POSITION_UNCHANGED keeps it; any other value is the
            // page's new index, so the selection follows the page without rebuilding it.
            if (newPosition == PagerAdapter.POSITION_NONE) {
                // 页要重建
                destroyPage(curObject, curObjectPosition);
                curObject = null;
                curObjectPosition = -1;
            } else if (newPosition != PagerAdapter.POSITION_UNCHANGED) {
                curItem = newPosition;
                curObjectPosition = newPosition;
            }
        }
        if (firstLayout) {
            requestLayout();
        } else {
            // populate rebuilds if the page was dropped or curItem now falls out of range.
            populate();
        }
    }

    private View viewFor(Object object) {
        if (object == null) {
            return null;
        }
        // Linear search of the children using isViewFromObject; returns null when no child
        // matches.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (adapter.isViewFromObject(child, object)) {
                return child;
            }
        }
        return null;
    }

    private void startSlide(Object oldObject, int oldPosition, final boolean forward) {
        final View oldView = viewFor(oldObject);
        final View newView = viewFor(curObject);
        final int width = getWidth();
        final int dir = forward ? 1 : -1;
        // ViewPager 的语义：position 是左边那一页
        final int leftPosition = forward ? oldPosition : curItem;
        leavingObject = oldObject;
        leavingPosition = oldPosition;
        if (newView != null) {
            // The new page starts one width away, on the side it enters from.
            newView.setTranslationX(dir * width);
        }
        slideAnimator = ValueAnimator.ofFloat(0f, 1f);
        slideAnimator.setDuration(SLIDE_DURATION);
        slideAnimator.setInterpolator(new DecelerateInterpolator());
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                if (oldView != null) {
                    // Example: forward, width 1000, fraction 0.25 puts the old page at -250 and
                    // the new one at 750.
                    oldView.setTranslationX(-dir * width * fraction);
                }
                if (newView != null) {
                    newView.setTranslationX(dir * width * (1 - fraction));
                }
                float offset = forward ? fraction : 1 - fraction;
                dispatchOnPageScrolled(leftPosition, offset, (int) (offset * width));
            }
        });
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after end() and cancel(), so every way the slide stops
                // goes through finishSlide.
                finishSlide();
            }
        });
        // Set before start, so listeners hear SETTLING before any scroll update.
        setScrollState(SCROLL_STATE_SETTLING);
        slideAnimator.start();
    }

    private void endSlide() {
        if (slideAnimator != null) {
            // end() jumps to the final value and calls onAnimationEnd synchronously, so
            // finishSlide has run by the time endSlide returns; callers rely on this before they
            // change page state.
            slideAnimator.end();
        }
    }

    private void finishSlide() {
        if (slideAnimator == null) {
            return;
        }
        // Cleared first, so a second end call or a re-entrant endSlide does nothing.
        slideAnimator = null;
        View newView = viewFor(curObject);
        if (newView != null) {
            // Makes sure the new page sits at 0 even if no final update arrived.
            newView.setTranslationX(0);
        }
        if (leavingObject != null) {
            Object object = leavingObject;
            leavingObject = null;
            destroyPage(object, leavingPosition);
        }
        // A final zero offset at curItem marks the slide as settled before the state goes back to
        // IDLE.
        dispatchOnPageScrolled(curItem, 0f, 0);
        setScrollState(SCROLL_STATE_IDLE);
    }

    private void setScrollState(int state) {
        // A repeated state is not reported again.
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    private void dispatchOnPageSelected(int position) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
    }

    private void dispatchOnPageScrolled(int position, float offset, int offsetPixels) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, offset, offsetPixels);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After re-attaching, setCurrentItem again only records the index until the next layout.
        firstLayout = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ending the slide destroys the leaving page and stops the animator while the view is
        // detached.
        endSlide();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full size the parent offers; an UNSPECIFIED spec gives 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        // The page is built here, before the children are measured, which is how a page chosen
        // before the first layout gets created.
        populate();
        int childWidth = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int childHeight = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        // Every child, including a page still sliding out, gets exactly the padded content size.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // All pages sit at the same place; horizontal movement comes only from
                // translationX.
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
        // From now on setCurrentItem builds pages directly.
        firstLayout = false;
    }
}
