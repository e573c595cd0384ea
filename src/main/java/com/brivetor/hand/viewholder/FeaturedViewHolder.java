/*
 * Shows a ListDetailVo with its name and a top-rounded image, and highlights it on focus. On click
 * it passes the item's code to ActivityInitiator.setSkip with the type "res" and a fixed 3. The
 * click lambda reads the detail stored by bind, so it does nothing before the first bind.
 */
package com.brivetor.hand.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dr.iptv.msg.vo.ListDetailVo;
import com.brivetor.common.constant.ActivityInitiator;
import com.brivetor.common.util.ImageLoader;
import com.brivetor.hand.data.http.RetrofitManagement;
import com.ott.handbook.R;

public class FeaturedViewHolder extends RecyclerView.ViewHolder {

    private ImageView imageView;
    private final Context context;
    private TextView titleView;
    private ListDetailVo currentDetail;
    private ImageView tagView;

    public FeaturedViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        imageView = (ImageView) itemView.findViewById(R.id.image_view);
        titleView = (TextView) itemView.findViewById(R.id.text_view);
        tagView = (ImageView) itemView.findViewById(R.id.image_tag_hand);
        itemView.setOnClickListener(v -> {
            if (currentDetail == null) {
                return;
            }
            ActivityInitiator initiator = new ActivityInitiator(context);
            initiator.setSkip("res", currentDetail.getCode(), 3);
        });
        // Focus switches the title to a running marquee in the selected color and shows the tag.
        // Losing focus restores the ellipsis and black text and hides the tag with INVISIBLE, so
        // the layout does not shift.
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                titleView.setSelected(hasFocus);
                if (hasFocus) {
                    titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    titleView.setTextColor(context.getResources().getColor(R.color.item_text_selected));
                    tagView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                    titleView.setTextColor(context.getResources().getColor(R.color.black));
                    tagView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public void bind(ListDetailVo data, int position) {
        currentDetail = data;
        // The null check covers layouts without the title view; the image is still loaded either
        // way.
        if (titleView != null) {
            titleView.setText(data.getName());
        }
        // 加载图片
        String imageUrl = RetrofitManagement.getInstance().getImageBaseUrl(RetrofitManagement.HOST_FILE, data.getImage());
        ImageLoader.loadTopRoundedImageWithContext(context, imageView, -1, imageUrl);
    }


}
