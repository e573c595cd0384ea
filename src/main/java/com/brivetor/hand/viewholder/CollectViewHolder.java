/*
 * Shows a favorited ResVo with its name, a free tag and an image, and reacts in two ways. A click
 * logs the item through addCollect and opens it through ActivityInitiator. A control key accepted
 * by KeyCodeUtil hands the item's code to the StringCallback given at construction and records a
 * detailed event. Both paths read currentRes from the latest bind and do nothing while it is null.
 */
package com.brivetor.hand.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.common._base.universal.PlayHelper;
import com.brivetor.common.application.KeyCodeUtil;
import com.brivetor.common.constant.ActivityInitiator;
import com.brivetor.common.util.ImageLoader;
import com.brivetor.hand.activity.HandCollectActivity;
import com.brivetor.hand.callback.StringCallback;
import com.brivetor.hand.data.PageRecord;
import com.brivetor.hand.data.http.RetrofitManagement;
import com.brivetor.hand.fragment.HandVideoPlayFragment;
import com.ott.handbook.R;

public class CollectViewHolder extends RecyclerView.ViewHolder {

    private ResVo currentRes;
    private ImageView imageView;
    private final Context context;
    private TextView titleView;
    private ImageView freeTagView;
    private int position;

    public CollectViewHolder(View itemView, StringCallback callback) {
        super(itemView);
        context = itemView.getContext();
        imageView = (ImageView) itemView.findViewById(R.id.image_view);
        titleView = (TextView) itemView.findViewById(R.id.text_view);
        freeTagView = (ImageView) itemView.findViewById(R.id.image_free_tag);
        itemView.setOnClickListener(clickListener);
        // Only key-down events are consumed, and returning true stops further handling. Key-up
        // events, other keys and an unbound holder return false, so default key handling
        // continues.
        itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && KeyCodeUtil.isControlKey(keyCode)) {
                    if (currentRes == null) return false;
                    // The callback receives the code before the detailed event record is written.
                    callback.deliver(currentRes.getCode());
                    PlayHelper.getInstance().addRecordDetailed("hbw05001", PageRecord.FavoritesPage.page, PageRecord.FavoritesPage.pageByName,
                            "functionbtn", "功能按钮区", "res", currentRes.getCode());
                    return true;
                }
                return false;
            }
        });
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                titleView.setSelected(hasFocus);
                if (hasFocus) {
                    titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                } else {
                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        });
    }

    public void bind(ResVo data, int position) {
        this.currentRes = data;
        this.position = position;
        if (titleView != null) {
            titleView.setText(data.getName());
        }
        // Recycled holders need both branches. A free flag of exactly 1 shows the tag; any other
        // value hides it with GONE, so it takes no layout space.
        if (data.getFreeFlag() == 1) freeTagView.setVisibility(View.VISIBLE);
        else freeTagView.setVisibility(View.GONE);
        // 加载图片
        String imageUrl = RetrofitManagement.getInstance().getImageBaseUrl(RetrofitManagement.HOST_FILE, data.getImage());
        ImageLoader.loadTopRoundedImageWithContext(context, imageView, -1, imageUrl);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (currentRes == null) {
                return;
            }
            PlayHelper.getInstance().addCollect("收藏列表", HandCollectActivity.TAG, "res", currentRes.getCode());
            // This is a static field, so it holds the last clicked item's free flag across all
            // instances. It is written before setSkip starts navigation.
            HandVideoPlayFragment.pageFreeOverride = currentRes.getFreeFlag();
            ActivityInitiator initiator = new ActivityInitiator(context);
            initiator.setSkip("res", currentRes.getCode(), 3);
        }
    };
}
