/*
 * Shows an ElementVo as a free item card with its description, an always-visible free tag and a
 * top-rounded image. On click it passes the element's type and value, with a fixed 3, to
 * ActivityInitiator.setSkip. The click listener reads the element stored by bind and ignores
 * clicks that come before it.
 */
package com.brivetor.hand.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dr.iptv.msg.vo.ElementVo;
import com.brivetor.common.constant.ActivityInitiator;
import com.brivetor.common.util.ImageLoader;
import com.brivetor.hand.data.http.RetrofitManagement;
import com.ott.handbook.R;

public class FreeElementViewHolder extends RecyclerView.ViewHolder {

    private ElementVo currentElement;
    private ImageView imageView;
    private final Context context;
    private TextView titleView;
    private ImageView freeTagView;

    public FreeElementViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        imageView = (ImageView) itemView.findViewById(R.id.image_view);
        titleView = (TextView) itemView.findViewById(R.id.text_view);
        freeTagView = (ImageView) itemView.findViewById(R.id.image_free_tag);
        itemView.setOnClickListener(clickListener);
        // Selection is set along with the ellipsize mode because a TextView marquee only scrolls
        // while the view is selected.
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

    public void bind(ElementVo element, int position) {
        currentElement = element;
        if (titleView != null) {
            // The description is written as is, so an empty one clears the title left by the
            // previous bind.
            titleView.setText(currentElement.getImgDesA());
        }
        // 直接显示 免费标签
        freeTagView.setVisibility(View.VISIBLE);
        // 加载图片
        String imageUrl = RetrofitManagement.getInstance().getImageBaseUrl(RetrofitManagement.HOST_FILE, element.getImageVA());
        ImageLoader.loadTopRoundedImageWithContext(context, imageView, -1, imageUrl);
    }


    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (currentElement == null) {
                return;
            }
            ActivityInitiator initiator = new ActivityInitiator(context);
            // The element's own res type is not passed here; the third argument is always 3.
            initiator.setSkip(currentElement.getEleType(), currentElement.getEleValue(), 3);
        }
    };

}
