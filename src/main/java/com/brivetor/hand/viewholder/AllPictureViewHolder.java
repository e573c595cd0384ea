/*
 * Binds a ResVo to a grid cell that shows its name and a top-rounded cover image. A click hands
 * the bound item's code to ActivityInitiator.setSkip with the type "res" and a fixed 3. The click
 * handler reads the item stored by bind, so a click before any bind does nothing.
 */
package com.brivetor.hand.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.common.constant.ActivityInitiator;
import com.brivetor.common.util.ImageLoader;
import com.brivetor.hand.data.http.RetrofitManagement;
import com.ott.handbook.R;

public class AllPictureViewHolder extends RecyclerView.ViewHolder {

    private ImageView pictureView;
    private final Context context;
    private TextView titleView;
    private ResVo currentRes;

    public AllPictureViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        pictureView = (ImageView) itemView.findViewById(R.id.iv_picture_book);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        itemView.setOnClickListener(v -> onItemClick(v));
    }

    public void bind(ResVo data) {
        currentRes = data;
        titleView.setText(data.getName());
        // 加载图片
        String imageUrl = RetrofitManagement.getInstance().getImageBaseUrl(data.getImage());
        ImageLoader.loadTopRoundedImageWithContext(context, pictureView, -1, imageUrl);
    }

    private void onItemClick(View v) {
        if (currentRes == null) {
            return;
        }
        ActivityInitiator initiator = new ActivityInitiator(context);
        initiator.setSkip("res", currentRes.getCode(), 3);
    }

}
