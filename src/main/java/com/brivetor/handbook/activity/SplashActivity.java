/*
 * Extends the base splash screen and, unless the base class has already finished the activity
 * during onCreate, adds a logo image to the inherited relative layout when the build's channel
 * equals one specific string.
 */
package com.brivetor.handbook.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.hand.activity.BaseSplashActivity;
import com.brivetor.handbook.R;

public class SplashActivity extends BaseSplashActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //add the icon of dangbei in the activity when the channel is dangbei
        // 外部启动直接跳转时启动页已关闭，没有界面
        if (!isFinishing()) addDangBeiIcon();

    }

    /**
     * add the dangbei icon aligned to the right of the parent
     */
    private void addDangBeiIcon() {
        if (!TextUtils.isEmpty(ConstantCommon.channel) && "dangbei".equals(ConstantCommon.channel)) {
            ImageView iv = new ImageView(context);
            iv.setImageResource(R.mipmap.logo_dangbei);
            Resources resources = getResources();
            // The size comes from dimension resources, truncated to int, and the image is pinned
            // to the parent's right edge.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) resources.getDimension(R.dimen.width_240), (int) resources.getDimension(R.dimen.height_81));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            int marginRight = (int) resources.getDimension(R.dimen.width_40);
            int marginBottom = (int) resources.getDimension(R.dimen.width_140);
            // The margins are, in order, left 0, top and right both the width_40 value, and bottom
            // the width_140 value.
            layoutParams.setMargins(0, marginRight, marginRight, marginBottom);
            iv.setLayoutParams(layoutParams);
            relativeLayout.addView(iv);
        }
    }

}
