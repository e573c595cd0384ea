/*
 * Shows ElementVo items as picture-book cells in a TvRecyclerView and handles their focus and
 * D-pad keys. onCreateViewHolder records the parent TvRecyclerView, then inflates the one cell
 * layout for view type 1, which is the only type getItemViewType returns. Each bind fills the cell
 * and attaches fresh focus and key listeners. The key listener asks the recorded TvRecyclerView
 * about the edges at the bound position and may consume left and down presses.
 */
package com.brivetor.handbook.view.tvrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dr.iptv.msg.vo.ElementVo;
import com.brivetor.handbook.R;
import com.brivetor.handbook.data.center.DataCenter;
import com.brivetor.handbook.util.FocusAnimator;
import com.brivetor.handbook.util.ImageUtil;
import com.brivetor.handbook.view.tvrecyclerview.widget.TvRecyclerView;

public class GuessYouLikeAdapter extends BaseRecyclerAdapter {
    /**
     * Set from the parent in onCreateViewHolder; the key listener uses it to test whether a
     * position lies on an edge.
     */
    private TvRecyclerView recyclerView;
    /**
     * When non-null, a left D-pad press on any cell is reported here and consumed.
     */
    private LeftEdgeListener leftEdgeListener; // 声明接口对象

    /**
     * Looks up the cell's picture, title and hand marker by id once, when the holder is built.
     */
    public static class GuessYouLikeViewHolder extends BaseRecyclerViewHolder {
        public ImageView picture;
        public TextView title;
        public View handTag;

        protected GuessYouLikeViewHolder(View view) {
            super(view);
            picture = (ImageView) view.findViewById(R.id.iv_picture_book);
            title = (TextView) view.findViewById(R.id.tv_title);
            handTag = view.findViewById(R.id.image_tag_hand);
        }

        @Override
        public void onItemSelected() {
            title.setTextColor(title.getContext().getResources().getColor(R.color.item_text_selected));
            handTag.setVisibility(View.VISIBLE);
            title.setSelected(true);
        }

        @Override
        public void onItemDeselected() {
            // Reverses onItemSelected: the marker is hidden but keeps its space, and the title
            // goes back to black.
            handTag.setVisibility(View.INVISIBLE);
            title.setSelected(false);
            title.setTextColor(title.getContext().getResources().getColor(R.color.black));
        }

        public void bindElement(ElementVo elementVo) {
            if (elementVo == null)
                return;
            // The image field is turned into a full URL through DataCenter before it is loaded
            // into the picture view.
            ImageUtil.loadImage(DataCenter.getInstance().getImageUrl(elementVo.getImageVA()), picture);
            // A recycled holder may still be marked selected from an earlier item, so this resets
            // it.
            title.setSelected(false);
            // A null description is shown as empty text.
            title.setText(elementVo.getImgDesA() == null ? "" : "" + elementVo.getImgDesA());
        }
    }

    @Override
    protected void onBindItem(final BaseRecyclerViewHolder holder, int position) {
        // Copied into a final local so the anonymous listeners can capture it; it keeps the
        // bind-time position until the next rebind.
        final int p = position;
        // Nothing is bound and no listener is attached when the list is empty.
        if (getItemCount() > 0) {
            if (holder instanceof GuessYouLikeAdapter.GuessYouLikeViewHolder) {
                ((GuessYouLikeAdapter.GuessYouLikeViewHolder) holder).bindElement((ElementVo) this.items.get(position));
            }
            // A new listener replaces the previous one on each bind; gaining focus selects the
            // cell and scales it to 1.1x, and losing focus undoes both.
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        holder.onItemSelected();
                        FocusAnimator.scaleUp(v, 1.1F);
                    } else {
                        holder.onItemDeselected();
                        FocusAnimator.scaleDown(v, 1.1F);
                    }
                }
            });

            holder.itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only key-down events are examined, so key-up events reach return false and
                    // get the default handling.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            // Left is consumed whenever a listener exists, whatever the edge test
                            // says; the edge result is only logged.
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                Log.i("GuessYouLikeAdapter", "isLeftEdge = " + recyclerView.isLeftEdge(p));
                                if (leftEdgeListener != null) {
                                    leftEdgeListener.onLeftEdgeReached();
                                    // 处理移动到边界时的逻辑
                                    return true;
                                }
                                break;
                            // Right and up only log the edge test and return false, which leaves
                            // focus movement to the framework.
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                Log.i("GuessYouLikeAdapter", "isRightEdge = " + recyclerView.isRightEdge(p));
                                break;
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                // At the bottom edge the press is consumed, so default focus
                                // search does not move focus down out of the list; elsewhere it
                                // falls through.
                                if (recyclerView.isBottomEdge(p)) {
                                    Log.i("GuessYouLikeAdapter", "isBottomEdge = " + recyclerView.isBottomEdge(p));
                                    return true;
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_UP:
                                Log.i("GuessYouLikeAdapter", "isTopEdge = " + recyclerView.isTopEdge(p));
                                break;
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Returns null for any viewType other than 1, a case that does not arise here because
     * getItemViewType always returns 1.
     */
    public BaseRecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new GuessYouLikeAdapter.GuessYouLikeViewHolder(this.inflater.inflate(R.layout.item_all_series_picture_book, parent, false));
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Runs each time a holder is created; if the parent is not a TvRecyclerView, the field
        // keeps its earlier value.
        if (parent instanceof TvRecyclerView) {
            recyclerView = (TvRecyclerView) parent;
        }
        return createItemViewHolder(parent, viewType);
    }

    // 定义接口
    public interface LeftEdgeListener {
        /**
         * Called on a left D-pad key-down on a cell.
         */
        void onLeftEdgeReached();
    }
}
