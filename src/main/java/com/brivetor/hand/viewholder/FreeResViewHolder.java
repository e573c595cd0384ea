/*
 * Shows a ResVo with its name, an optional free tag and a top-rounded image, and scrolls its title
 * while focused. On click it passes the item's code to ActivityInitiator.setSkip with the type
 * "res" and a fixed 3. bind stores the item that the click listener later reads, and clicks before
 * any bind are ignored.
 */
package com.brivetor.hand.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.common.constant.ActivityInitiator;
import com.brivetor.common.util.ImageLoader;
import com.brivetor.hand.data.http.RetrofitManagement;
import com.ott.handbook.R;

public class FreeResViewHolder extends RecyclerView.ViewHolder {

    private ResVo currentRes;
    private ImageView imageView;
    private final Context context;

    private TextView titleView;
    private ImageView freeTagView;

    public FreeResViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        imageView = (ImageView) itemView.findViewById(R.id.image_view);
        titleView = (TextView) itemView.findViewById(R.id.text_view);
        freeTagView = (ImageView) itemView.findViewById(R.id.image_free_tag);
        itemView.setOnClickListener(clickListener);
        // Selecting the title is what lets the marquee run; on focus loss the title returns to a
        // trailing ellipsis.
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
        // The title is skipped if the layout has no text view, but the tag and image are still
        // set.
        if (titleView != null) titleView.setText(data.getName());
        // Both branches are needed for recycled views. A flag of exactly 1 shows the tag, and any
        // other value hides it with GONE.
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
            ActivityInitiator initiator = new ActivityInitiator(context);
            initiator.setSkip("res", currentRes.getCode(), 3);
        }
    };
}
