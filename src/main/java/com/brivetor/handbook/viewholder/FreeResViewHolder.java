/*
 * Shows a resource with a title, a cover and a free badge, and opens the resource by its code on
 * click. Focus only toggles the title marquee. The click listener is a field that the constructor
 * assigns to the item view, and it reads the resource stored by the latest bind, so clicks before
 * any bind are ignored.
 */
package com.brivetor.handbook.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.handbook.R;
import com.brivetor.handbook.constant.ActivityInitiator;
import com.brivetor.handbook.data.manager.DataCenter;
import com.brivetor.handbook.util.ImageUtil;

public class FreeResViewHolder extends RecyclerView.ViewHolder {
    private final Context context;
    private ImageView image;
    private TextView title;
    private ResVo res;
    private int position;
    private ImageView  freeTag;
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (res == null) {
                return;
            }
            ActivityInitiator initiator = new ActivityInitiator(context);
            // The call sends type "res", the resource code and the fixed value 3, the same form as
            // the other resource cells.
            initiator.setSkip("res", res.getCode(), 3);
        }
    };

    public FreeResViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        image = itemView.findViewById(R.id.image_view);
        title = itemView.findViewById(R.id.text_view);
        freeTag = itemView.findViewById(R.id.image_free_tag);
        itemView.setOnClickListener(clickListener);
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Selecting the title is what lets the MARQUEE ellipsize scroll while the cell has
                // focus.
                title.setSelected(hasFocus);
                if (hasFocus) {
                    title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                } else {
                    title.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        });
    }

    public void bind(ResVo res, int position) {
        this.res = res;
        this.position = position;
        if (title != null) {
            title.setText(res.getName());
        }
        // A flag of exactly 1 shows the badge. Anything else hides it with GONE, which frees its
        // space.
        if(res.getFreeFlag() == 1){
            freeTag.setVisibility(View.VISIBLE);
        }else{
            freeTag.setVisibility(View.GONE);
        }
        // The image URL comes from DataCenter with the same extra value 12 that the collection
        // cells use.
        ImageUtil.load(DataCenter.getInstance().getImageUrl(12, res.getImage()), image);
    }
}
