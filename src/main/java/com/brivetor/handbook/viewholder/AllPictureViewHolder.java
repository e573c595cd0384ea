/*
 * Shows one resource as a cover image and a name in a RecyclerView cell, and opens that resource
 * when the cell is clicked. bind stores the resource that the click handler reads, so a click
 * before the first bind does nothing.
 */
package com.brivetor.handbook.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.handbook.R;
import com.brivetor.handbook.constant.ActivityInitiator;
import com.brivetor.handbook.data.manager.DataCenter;
import com.brivetor.handbook.util.ImageUtil;

public class AllPictureViewHolder extends RecyclerView.ViewHolder {
    private final Context context;
    private ImageView picture;
    private TextView title;
    private ResVo res;

    public AllPictureViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        picture = itemView.findViewById(R.id.iv_picture_book);
        title = itemView.findViewById(R.id.tv_title);
        itemView.setOnClickListener(v -> {
            openResource(v);
        });
    }

    public void bind(ResVo res) {
        this.res = res;
        title.setText(res.getName());
        // The image field is resolved through DataCenter, and the result is what ImageUtil loads
        // into the picture.
        ImageUtil.load(DataCenter.getInstance().getImageUrl(res.getImage()), picture);
    }

    private void openResource(View v) {
        if (res == null) {
            return;
        }
        ActivityInitiator initiator = new ActivityInitiator(context);
        // The call always sends type "res", the resource code and the fixed value 3, whatever the
        // resource is.
        initiator.setSkip("res", res.getCode(), 3);
    }
}
