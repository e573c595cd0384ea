/*
 * Shows one list entry as a captioned image, and a click opens it as a resource by its code. Focus
 * turns on the caption marquee, switches the caption to the selected colour and reveals a tag
 * image. Losing focus reverses all three.
 */
package com.brivetor.handbook.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dr.iptv.msg.vo.ListDetailVo;
import com.brivetor.handbook.R;
import com.brivetor.handbook.constant.ActivityInitiator;
import com.brivetor.handbook.data.manager.DataCenter;
import com.brivetor.handbook.util.ImageUtil;

public class FeaturedViewHolder extends RecyclerView.ViewHolder {
    private final Context context;
    private ImageView image;
    private TextView text;
    private ImageView tagImage;
    private ListDetailVo detail;

    public FeaturedViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        image = itemView.findViewById(R.id.image_view);
        text = itemView.findViewById(R.id.text_view);
        tagImage = itemView.findViewById(R.id.image_tag_hand);
        itemView.setOnClickListener(v -> {
            // A click that arrives before bind finds detail null and is ignored.
            if(detail == null){
                return;
            }
            ActivityInitiator initiator = new ActivityInitiator(context);
            // The call uses type "res", the entry's code and the fixed value 3, the same form used
            // by the other resource holders here.
            initiator.setSkip("res", detail.getCode(), 3);
        });
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                text.setSelected(hasFocus);
                if(hasFocus){
                    text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    text.setTextColor(context.getResources().getColor(R.color.item_text_selected));
                    tagImage.setVisibility(View.VISIBLE);
                }else{
                    text.setEllipsize(TextUtils.TruncateAt.END);
                    text.setTextColor(context.getResources().getColor(R.color.black));
                    // INVISIBLE keeps the tag's space, so the cell does not reflow when focus
                    // moves away.
                    tagImage.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Stores the entry for the click handler, then fills the caption and the image. The image URL
     * is built with the extra value 12.
     */
    public void bind(ListDetailVo detail, int position){
        this.detail = detail;
        // The caption is set only when the layout has the text view.
        if(text != null){
            text.setText(detail.getName());
        }
        ImageUtil.load(DataCenter.getInstance().getImageUrl(12,detail.getImage()), image);
    }
}
