/*
 * Binds a list of ElementVo recommendation items into picture-book cards for a TV list driven by
 * the D-pad. Every position reports view type 1, so onCreateViewHolder always inflates the same
 * item layout into a GuessYouLikeViewHolder, and onBindItem fills it through setData. Each bind
 * also attaches a focus listener that scales the card and switches the holder's selected look. It
 * attaches a key listener as well, which asks the TvRecyclerView about edge positions. Left
 * presses go to an optional OnLeftEdgeListener, and down presses at the bottom edge are swallowed.
 */
package com.brivetor.hand.view.tvrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dr.iptv.msg.vo.ElementVo;
import com.brivetor.common.util.ImageLoader;
import com.brivetor.hand.data.http.RetrofitManagement;
import com.brivetor.hand.util.AnimationUtils;
import com.brivetor.handbook.view.tvrecyclerview.BaseRecyclerAdapter;
import com.brivetor.handbook.view.tvrecyclerview.BaseRecyclerViewHolder;
import com.brivetor.hand.view.tvrecyclerview.widget.TvRecyclerView;
import com.ott.handbook.R;

import java.util.List;

/****
 * 猜你喜欢 适配器
 */
public class GuessYouLikeAdapter extends BaseRecyclerAdapter<BaseRecyclerViewHolder, ElementVo> {
    private static final String TAG = "GuessYouLikeAdapter";

    /**
     * Null when the three-argument constructor is used; the key handler checks for null, so edge
     * checks then read as false and down presses are never consumed.
     */
    private TvRecyclerView mRecyclerView;
    private GridLayoutManager mLayoutManager;
    /**
     * Optional; when it is set, every left press on an item goes to it, not only a press at the
     * left edge.
     */
    private OnLeftEdgeListener mOnLeftEdgeListener;

    public void setOnLeftEdgeListener(OnLeftEdgeListener onLeftEdgeListener) {
        this.mOnLeftEdgeListener = onLeftEdgeListener;
    }

    public GuessYouLikeAdapter(Context context, TvRecyclerView recyclerView,
                               GridLayoutManager layoutManager, List<ElementVo> dataList) {
        super(context,dataList);
        mRecyclerView = recyclerView;
        mLayoutManager = layoutManager;
    }

    /**
     * This constructor leaves mRecyclerView null, so bottom-edge blocking of the down key is off
     * for adapters built this way.
     */
    public GuessYouLikeAdapter(Context context,
                               GridLayoutManager layoutManager, List<ElementVo> dataList) {
        super(context,dataList);
        mLayoutManager = layoutManager;
    }



    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // getItemViewType returns 1 for every position, so only the first case is reached.
        switch (viewType) {
            case 1:
                // 整本点读看点读【猜你喜欢】
                return new GuessYouLikeViewHolder(inflater.inflate(R.layout.item_all_series_picture_book, viewGroup, false));

            default:
                break;
        }
        return null;
    }
        /**
         * 显示数据
         *
         * @param viewHolder
         * @param position
         */

        @Override
        protected void onBindItem(final BaseRecyclerViewHolder viewHolder, final int position) {


            // Listeners are set again on every bind, replacing the old ones, so each handler uses
            // the position from the item's latest bind.
            if (getItemCount() > 0) {
                // TODO: 考虑是否是一个确定的数据源来填充每个Item的不同布局View
                if (viewHolder instanceof GuessYouLikeViewHolder) {
                    ((GuessYouLikeViewHolder) viewHolder).setData(items.get(position));
                }

                // FIXME: onBindViewHolder方法中不要执行“耗时”操作、复杂运算等等，以免引起卡顿
                //  onBindViewHolder紧紧只是执行界面刷新
                viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // The card grows to 1.1 times its size on focus, and scaleBack with the
                        // same factor restores it on blur, so the two calls must keep the same
                        // value.
                        if (hasFocus) {
                            viewHolder.onItemSelected();
                            AnimationUtils.scaleTo(v, 1.1f);
                        } else {
                            viewHolder.onItemDeselected();
                            AnimationUtils.scaleBack(v, 1.1f);
                        }
                    }
                });
                viewHolder.itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Only key-down is handled; key-up events fall through to return false.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                    // The left-edge result is only logged; whether the press is
                                    // consumed depends solely on a listener being registered.
                                    Log.i(TAG, "isLeftEdge = " + (mRecyclerView != null && mRecyclerView.isLeftEdge(position)));
                                    if (mOnLeftEdgeListener != null) {
                                        mOnLeftEdgeListener.onLeftEdge();
                                        return true;
                                    }
                                    break;
                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                    Log.i(TAG, "isRightEdge = " + (mRecyclerView != null && mRecyclerView.isRightEdge(position)));
                                    break;
                                case KeyEvent.KEYCODE_DPAD_DOWN:
                                    // At the bottom edge, returning true consumes the press, so
                                    // focus cannot move down out of the list.
                                    if (mRecyclerView != null && mRecyclerView.isBottomEdge(position)) {
                                        Log.i(TAG, "isBottomEdge = " + mRecyclerView.isBottomEdge(position));
                                        return true;
                                    }
                                    break;
                                case KeyEvent.KEYCODE_DPAD_UP:
                                    Log.i(TAG, "isTopEdge = " + (mRecyclerView != null && mRecyclerView.isTopEdge(position)));
                                    break;

                                default:
                                    break;
                            }
                        }
                        // Returning false leaves the key to the default focus search, so the focus
                        // moves to the neighbouring item.
                        return false;
                    }
                });
            }
        }


    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * 猜你喜欢 【推荐列表】
     */
    public static class GuessYouLikeViewHolder extends BaseRecyclerViewHolder {

        public ImageView ivResultImage; // 图片
        public TextView mTextView;  // 文字
        public View mImageTag;

        /**
         * The three views are looked up once here, from ids in item_all_series_picture_book, and
         * reused on every bind.
         */
        protected GuessYouLikeViewHolder(View itemView) {
            super(itemView);

            ivResultImage = (ImageView) itemView.findViewById(R.id.iv_picture_book);
            mTextView = (TextView) itemView.findViewById(R.id.tv_title);
            mImageTag = itemView.findViewById(R.id.image_tag_hand);

        }

        @Override
        public void onItemSelected() {
            // onItemSelected and onItemDeselected undo each other: text colour, tag visibility and
            // the text's selected state are all switched together.
            mTextView.setTextColor(mTextView.getContext().getResources().getColor(R.color.item_text_selected));
            mImageTag.setVisibility(View.VISIBLE);
            mTextView.setSelected(true);
        }

        @Override
        public void onItemDeselected() {
            mImageTag.setVisibility(View.INVISIBLE);
            mTextView.setSelected(false);
            mTextView.setTextColor(mTextView.getContext().getResources().getColor(R.color.black));
        }

        /**
         * 数据填充
         *
         */
        public void setData(ElementVo data) {

            // With null data the holder keeps whatever image and text it showed before.
            if (data == null) {
                return;
            }

            // The image address comes from the image base that RetrofitManagement provides,
            // combined with the item's getImageVA value.
            String imgUrl = RetrofitManagement.getInstance().getImageBaseUrl(data.getImageVA());  // 图片地址

            ImageLoader.loadTopRoundedImageWithContext(ivResultImage.getContext(), ivResultImage, -1, imgUrl);

            // Rebinding clears the text's selected state, so a recycled view does not keep the
            // look of a previously focused card.
            mTextView.setSelected(false);
            // A null description is shown as empty text.
            mTextView.setText(data.getImgDesA() == null ? "" : data.getImgDesA());
        }

    }

    /**
     * Lets the host react to a left press on any item, for example by moving focus outside the
     * list; the press is then consumed.
     */
    public interface OnLeftEdgeListener {
        void onLeftEdge();
    }

}
