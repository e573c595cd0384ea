/*
 * Single-layout adapter built on BaseAdapter: every non-footer row inflates the subclass's
 * getItemLayoutId() and is filled by bindItem. On each bind it makes the row focusable and scales
 * it up when it gains focus and back when it loses focus. It forwards focus changes to
 * onItemFocusChanged and clicks to the OnItemClickListener. Footer rows go to BaseAdapter's holder
 * creation and get no binding here.
 */
package com.brivetor.hand.base.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseNormalAdapter<T> extends BaseAdapter<T> {
    private OnItemClickListener itemClickListener;
    private boolean focusScaleEnabled = true;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createHolder(parent, viewType);
    }

    protected BaseNormalAdapter(Context context, List<T> items, boolean loadMore) {
        super(context, items, loadMore);
        // Stable ids are set in the constructor, before any observer registers, which RecyclerView
        // requires. Because getItemId returns the position, an id follows the row's place rather
        // than the item.
        setHasStableIds(true);
    }

    protected abstract int getItemLayoutId();

    @NonNull
    @Override
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        // Every type except the footer inflates getItemLayoutId().
        if (isNormalViewType(viewType)) return ViewHolder.inflate(context, getItemLayoutId(), parent);

        return super.createHolder(parent, viewType);
    }

    @Override
    protected int getViewType(int position, T data) {
        // All items share one type, so isNormalViewType keeps them apart from ITEM_TYPE_FOOTER.
        return ITEM_TYPE_NORMAL;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isNormalViewType(getItemViewType(position))) {
            // The position is captured at bind time and the focus and click handlers read items at
            // that index. A change to the list must therefore be followed by a notify call that
            // rebinds rows.
            final int pos = position;

            holder.itemView.setFocusable(true);
            // Being focusable in touch mode, a tap also gives the row focus and runs the scale
            // animation.
            holder.itemView.setFocusableInTouchMode(true);
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (focusScaleEnabled) {
                        if (hasFocus) {
                            // From API 21 the row is also lifted with translationZ so it draws
                            // above its neighbours. Older versions have no Z, so they ask the
                            // parent to lay out and redraw instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ViewCompat.animate(v)
                                        .scaleX(1.1f)
                                        .scaleY(1.1f)
                                        .translationZ(1)
                                        .start();
                            } else {
                                ViewCompat.animate(v)
                                        .scaleX(1.1f)
                                        .scaleY(1.1f)
                                        .start();

                                ViewGroup parent = (ViewGroup) v.getParent();
                                if (parent != null) {
                                    parent.requestLayout();
                                    parent.invalidate();
                                }
                            }
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ViewCompat.animate(v)
                                        .scaleX(1.0f)
                                        .scaleY(1.0f)
                                        .translationZ(0)
                                        .start();
                            } else {
                                ViewCompat.animate(v)
                                        .scaleX(1.0f)
                                        .scaleY(1.0f)
                                        .start();

                                ViewGroup parent = (ViewGroup) v.getParent();
                                if (parent != null) {
                                    parent.requestLayout();
                                    parent.invalidate();
                                }
                            }
                        }
                    }
                    // Runs on every focus change, even when scaling is turned off.
                    onItemFocusChanged(v, items.get(pos), pos, hasFocus);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != itemClickListener) {
                        // The item is passed as Object, so listeners cast it back to the adapter's
                        // element type.
                        itemClickListener.onItemClick(v, items.get(pos), pos);
                    }
                }
            });
            bindItem((ViewHolder) holder, items.get(position), position);
        }
    }

    protected void onItemFocusChanged(View v, T data, int pos, boolean focused) {

    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(View v, Object data, int position);
    }

    protected abstract void bindItem(ViewHolder holder, T item, int position);
}
