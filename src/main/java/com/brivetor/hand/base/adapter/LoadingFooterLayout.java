/*
 * Footer view for the load-more list with four states: Normal shows nothing, while Loading, End
 * and Error each show one sub-view. The sub-views come from ViewStubs in layout_footer and are
 * inflated on first use, or can be replaced through the set*View methods. Callers drive it through
 * setState. In Error, tapping the error view calls the OnReloadListener and moves the footer to
 * Loading.
 */
package com.brivetor.hand.base.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ott.handbook.R;

public class LoadingFooterLayout extends RelativeLayout {


    public LoadingFooterLayout(Context context) {
        this(context, null);
    }

    public LoadingFooterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingFooterLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public enum State {
        Normal, Loading, End, Error
    }

    // 刷新对象
    private OnReloadListener reloadListener;

    /**
     * BaseAdapter only starts a load while the state is Normal.
     */
    protected State state = State.Normal;
    private View loadingView;
    private View endView;
    private View errorView;

    public void init(Context context) {
        inflate(context, R.layout.layout_footer, this);
        setOnClickListener(null);
        updateState(State.Normal, true);
    }

    public State getState() {
        return state;
    }

    public void setState(State status) {
        updateState(status, true);
    }

    /**
     * 切换底部状态
     *
     * @param status  目标状态
     * @param animate 切换状态时是否显示对应视图
     */
    public void updateState(State status, boolean animate) {
        // Setting the current state again does nothing, so a repeated call neither re-shows a
        // hidden view nor adds another click handler.
        if (this.state == status)
            return;

        this.state = status;

        switch (status) {
            case Normal:
                setOnClickListener(null);
                if (loadingView != null) {
                    loadingView.setVisibility(GONE);
                }
                if (endView != null) {
                    endView.setVisibility(GONE);
                }
                if (errorView != null) {
                    errorView.setVisibility(GONE);
                }
                break;
            case Error:
                if (loadingView != null) {
                    loadingView.setVisibility(GONE);
                }
                if (endView != null) {
                    endView.setVisibility(GONE);
                }
                if (errorView == null) {
                    // Inflated once from its stub. Later entries reuse the stored view, since a
                    // ViewStub leaves the hierarchy after inflating.
                    errorView = ((ViewStub) findViewById(R.id.footer_error_viewStub)).inflate();
                }
                // animate decides whether the new state's view is shown or kept GONE, and the
                // other views are hidden either way.
                errorView.setVisibility(animate ? VISIBLE : GONE);
                errorView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a reload listener a tap does nothing and the footer stays in
                        // Error.
                        if (reloadListener != null) {
                            reloadListener.onReload();
                            setState(State.Loading);
                        }
                    }
                });
                break;
            case Loading:
                setOnClickListener(null);
                if (endView != null) {
                    endView.setVisibility(GONE);
                }
                if (errorView != null) {
                    errorView.setVisibility(GONE);
                }
                if (loadingView == null) {
                    loadingView = ((ViewStub) findViewById(R.id.footer_loading_viewStub)).inflate();
                    TextView textView = (TextView) loadingView.findViewById(R.id.footer_loading_tv);

                }
                loadingView.setVisibility(animate ? VISIBLE : GONE);
                break;
            case End:
                setOnClickListener(null);
                if (loadingView != null) {
                    loadingView.setVisibility(GONE);
                }
                if (errorView != null) {
                    errorView.setVisibility(GONE);
                }
                if (endView == null) {
                    endView = ((ViewStub) findViewById(R.id.footer_end_viewStub)).inflate();
                }
                endView.setVisibility(animate ? VISIBLE : GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Swaps the loading view inside the first child of this layout, which is the root inflated
     * from layout_footer. The new view starts GONE and, being non-null, keeps the stub from
     * inflating. It appears on the next change into Loading, so calling this while already Loading
     * leaves nothing shown until the state changes away and back.
     */
    public void setLoadingView(View view) {
        ((ViewGroup) getChildAt(0)).removeView(loadingView);
        ((ViewGroup) getChildAt(0)).addView(view);
        loadingView = view;
        loadingView.setVisibility(GONE);
    }

    /**
     * Same swap for the end view, which is shown on the next change into End.
     */
    public void setEndView(View view) {
        ((ViewGroup) getChildAt(0)).removeView(endView);
        ((ViewGroup) getChildAt(0)).addView(view);
        endView = view;
        endView.setVisibility(GONE);
    }

    /**
     * Same swap for the error view, whose tap-to-reload handler is attached on the next change
     * into Error.
     */
    public void setErrorView(View view) {
        ((ViewGroup) getChildAt(0)).removeView(errorView);
        ((ViewGroup) getChildAt(0)).addView(view);
        errorView = view;
        errorView.setVisibility(GONE);
    }

    /**
     * 设置点击重新刷新监听器
     */
    public void setOnReloadListener(OnReloadListener listener) {
        reloadListener = listener;
    }

    public interface OnReloadListener {
        public abstract void onReload();
    }
}
