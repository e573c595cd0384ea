/*
 * Renders a series element in a grid cell and sends a click either to the series detail screen or
 * to the generic skip dispatcher. bind keeps the element for the click handler and fills the title
 * and picture. The focus listener scrolls the title as a marquee only while the cell is focused. A
 * click before any bind is ignored.
 */
package com.brivetor.handbook.viewholder;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dr.iptv.msg.vo.ElementVo;
import com.brivetor.handbook.R;
import com.brivetor.handbook.activity.SeriesBookDetailActivity;
import com.brivetor.handbook.constant.ActivityInitiator;
import com.brivetor.handbook.data.manager.DataCenter;
import com.brivetor.handbook.util.ImageUtil;
import com.open.androidtvwidget.view.ReflectItemView;

public class AllSeriesPictureViewHolder extends RecyclerView.ViewHolder {
    private final Context context;
    private ImageView picture;
    private TextView title;
    private ElementVo element;
    private ImageView tagImage;
    private ReflectItemView content;

    public AllSeriesPictureViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        picture = itemView.findViewById(R.id.iv_picture_book);
        title = itemView.findViewById(R.id.tv_title);
        tagImage = itemView.findViewById(R.id.image_tag_hand);
        content = itemView.findViewById(R.id.riv_content);
        itemView.setOnClickListener(v -> {
            openElement(v);
        });
        // setSelected(true) is what lets a MARQUEE ellipsize scroll. When focus is lost, the title
        // goes back to a static trailing ellipsis.
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                title.setSelected(hasFocus);
                if (hasFocus) {
                    title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                } else {
                    title.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        });
    }

    public void bind(ElementVo element) {
        this.element = element;
        // An empty description clears whatever text the view already shows.
        if (!TextUtils.isEmpty(element.getImgDesA())) {
            title.setText(element.getImgDesA());
        } else {
            title.setText("");
        }
        ImageUtil.load(DataCenter.getInstance().getImageUrl(element.getImageVA()), picture);
    }

    private void openElement(View v) {
        if (element == null) {
            return;
        }
        // A play list opens the series detail page, anything else is dispatched by type
        if (!TextUtils.isEmpty(element.getEleType()) && element.getEleType().equals("plist")) {
            // The detail screen receives only the element value, stored in the bundle under the
            // key "value".
            Bundle bundle = new Bundle();
            bundle.putString("value", element.getEleValue());
            new ActivityInitiator(context).openActivity(SeriesBookDetailActivity.class, bundle);
        }else {
            // The isEmpty test runs first, so a null type falls through to here instead of
            // throwing in equals. Every type other than "plist" is passed to setSkip together with
            // the element's own value and resource type.
            new ActivityInitiator(context).setSkip(element.getEleType(), element.getEleValue(), element.getResType());
        }

    }
}
