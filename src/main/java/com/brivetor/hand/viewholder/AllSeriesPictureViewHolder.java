/*
 * Shows an ElementVo as a series cover card. On click it logs the current screen through
 * addCollect, then either opens the series detail screen directly or goes through
 * ActivityInitiator's skip flow. bind stores the element and fills the title and image. The focus
 * listener scrolls long titles. The click handler reads the stored element, so it does nothing
 * before the first bind.
 */
package com.brivetor.hand.viewholder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dr.iptv.msg.vo.ElementVo;
import com.brivetor.common._base.universal.PlayHelper;
import com.brivetor.common.application.ActivityStack;
import com.brivetor.common.constant.ActivityInitiator;
import com.brivetor.common.util.ImageLoader;
import com.brivetor.hand.activity.FeaturedCategoriesActivity;
import com.brivetor.hand.activity.SeriesBookDetailActivity;
import com.brivetor.hand.data.http.RetrofitManagement;
import com.ott.handbook.R;

public class AllSeriesPictureViewHolder extends RecyclerView.ViewHolder {

    private ImageView pictureView;
    private final Context context;
    private TextView titleView;
    private ElementVo currentElement;

    public AllSeriesPictureViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        pictureView = (ImageView) itemView.findViewById(R.id.iv_picture_book);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        ImageView imageTag = (ImageView) itemView.findViewById(R.id.image_tag_hand);
        itemView.findViewById(R.id.riv_content);
        itemView.setOnClickListener(v -> onItemClick(v));
        // A TextView only runs a marquee while it is selected, so focus sets both selection and
        // the marquee mode. Losing focus goes back to a trailing ellipsis.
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

    public void bind(ElementVo data) {
        currentElement = data;
        // Only a non-empty description is written, and an empty one clears the title from an
        // earlier bind.
        if (!TextUtils.isEmpty(data.getImgDesA())) {
            titleView.setText(data.getImgDesA());
        } else {
            titleView.setText("");
        }
        // 加载图片
        String imageUrl = RetrofitManagement.getInstance().getImageBaseUrl(data.getImageVA());
        ImageLoader.loadTopRoundedImageWithContext(context, pictureView, -1, imageUrl);
    }

    private void onItemClick(View v) {
        if (currentElement == null) {
            return;
        }
        String skipType = currentElement.getEleType();
        String value = currentElement.getEleValue();
        // The page class and title stay empty unless the foreground activity is one of the two
        // screens checked below. For example, any other activity, or none at all, gives addCollect
        // two empty strings.
        String pageClazz = "", pageTitle = "";
        Activity currentActivity = ActivityStack.getInstance().currentActivity();
        if (currentActivity != null) {
            if (currentActivity instanceof SeriesBookDetailActivity) {
                pageClazz = SeriesBookDetailActivity.class.getSimpleName();
                pageTitle = "全部绘本页";
            } else if (currentActivity instanceof FeaturedCategoriesActivity) {
                pageClazz = FeaturedCategoriesActivity.class.getSimpleName();
                pageTitle = "分类栏目页";
            }
        }
        // addCollect gets the page info together with the element's type and value before either
        // navigation path runs.
        PlayHelper.getInstance().addCollect(pageTitle, pageClazz, skipType, value);
        // The isEmpty check keeps equals from being called on a null type. Only the exact type
        // "plist" takes the direct path; for example, "PLIST" falls through to setSkip.
        if (!TextUtils.isEmpty(skipType) && skipType.equals("plist")) {
            // 系列详情页，不走跳转流程了
            Bundle data = new Bundle();
            // The detail screen gets the element value under the key "value" in the extras Bundle.
            data.putString("value", value);
            new ActivityInitiator(context).openActivity(SeriesBookDetailActivity.class, data);
        } else {
            // 走一遍跳转流程
            ActivityInitiator initiator = new ActivityInitiator(context);
            // Here the third argument comes from the element's own res type rather than the fixed
            // 3 the sibling holders pass.
            initiator.setSkip(skipType, value, currentElement.getResType());
        }
    }

}
