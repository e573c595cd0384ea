/*
 * Displays a collected resource with its name, cover and a free badge. A click starts collection
 * playback from this cell's index. bind sets both the resource and the position that the click
 * listener uses, so clicks only have an effect after a bind.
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

public class CollectViewHolder extends RecyclerView.ViewHolder {
    private final Context context;
    private ImageView image;
    private TextView text;
    private ResVo res;
    private int position;
    private ImageView freeTag;

    /**
     * The listener reads res and position when the click happens, so it always uses the values
     * from the most recent bind.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (res == null) {
                return;
            }
            // The resource only acts as a guard here. The skip itself uses the list name "collect"
            // and the stored position, so that position has to match the item's index in the
            // collection list.
            ActivityInitiator initiator = new ActivityInitiator(context);
            // Plays the collection list starting at this item
            initiator.setSkip("plist", "collect", 1, position);
        }
    };

    public CollectViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        image = itemView.findViewById(R.id.image_view);
        text = itemView.findViewById(R.id.text_view);
        freeTag = itemView.findViewById(R.id.image_free_tag);
        itemView.setOnClickListener(clickListener);
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                text.setSelected(hasFocus);
                if (hasFocus) {
                    text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                } else {
                    text.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        });
    }

    public void bind(ResVo res, int position) {
        this.res = res;
        this.position = position;
        if (text != null) {
            text.setText(res.getName());
        }
        // Only a free flag of exactly 1 shows the badge. Any other value, such as 0 or 2, hides it
        // with GONE so the badge takes no space.
        if (res.getFreeFlag() == 1) {
            freeTag.setVisibility(View.VISIBLE);
        } else {
            freeTag.setVisibility(View.GONE);
        }
        // The extra value 12 is passed to DataCenter.getImageUrl along with the image field.
        ImageUtil.load(DataCenter.getInstance().getImageUrl(12, res.getImage()), image);
    }
}
