/*
 * Builds the two large featured tiles at the top of a list and wires focus styling and clicks for
 * each tile. The constructor collects the two images and the two captions into parallel lists with
 * the same indexes, so bind fills tile i from element i. The left tile's click opens element 0 and
 * the right tile's click opens element 1. The left tile is focused and registered with the
 * MainUpView highlight when the holder is created, and the click handlers read the element list
 * kept by bind at the moment of the click.
 */
package com.brivetor.handbook.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dr.iptv.msg.vo.ElementVo;
import com.brivetor.util.FocusUtils;
import com.brivetor.handbook.R;
import com.brivetor.handbook.constant.ActivityInitiator;
import com.brivetor.handbook.data.manager.DataCenter;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.ReflectItemView;

import java.util.ArrayList;
import java.util.List;

public class FeaturedHeadViewHolder extends RecyclerView.ViewHolder {
    private final Context context;
    private ReflectItemView leftItem;
    private ReflectItemView rightItem;
    private TextView leftText;
    private TextView rightText;
    private ImageView image1;
    private ImageView image2;
    private ImageView tag1, tag2;
    private List<ElementVo> elements;

    public FeaturedHeadViewHolder(View itemView, MainUpView mainUpView) {
        super(itemView);
        context = itemView.getContext();
        leftItem = itemView.findViewById(R.id.rl_head_left);
        rightItem = itemView.findViewById(R.id.rl_head_right);
        image1 = itemView.findViewById(R.id.image_view_hand_featured_1);
        image2 = itemView.findViewById(R.id.image_view_hand_featured_2);
        // Layout without the head images: nothing more to set up
        if (image1 == null) {
            return;
        }
        // Field initializers run before this constructor body, so the images and texts lists
        // already exist here. In both lists, index 0 is the left tile and index 1 is the right
        // tile.
        images.add(image1);
        images.add(image2);
        tag1 = itemView.findViewById(R.id.image_tag_hand1);
        tag2 = itemView.findViewById(R.id.image_tag_hand2);
        leftText = itemView.findViewById(R.id.text_view_left);
        rightText = itemView.findViewById(R.id.text_view_right);
        texts.add(leftText);
        texts.add(rightText);
        // Gives the left tile initial focus and raises it above the right tile so its enlarged
        // frame draws on top. Its tag is shown to match that focused state.
        FocusUtils.setFocus(leftItem);
        leftItem.bringToFront();
        tag1.setVisibility(View.VISIBLE);
        // Hands the left tile to the MainUpView focus highlight with the two scale factors 1.1 and
        // 1.2.
        mainUpView.setFocusView(leftItem, 1.1f, 1.2f);
        // Focus switches the caption colour, the marquee and the tag visibility. The tag becomes
        // INVISIBLE rather than GONE, so its space in the layout is kept.
        leftItem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                leftText.setSelected(hasFocus);
                if (hasFocus) {
                    leftText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    leftText.setTextColor(context.getResources().getColor(R.color.item_text_selected));
                    tag1.setVisibility(View.VISIBLE);
                } else {
                    leftText.setEllipsize(TextUtils.TruncateAt.END);
                    leftText.setTextColor(context.getResources().getColor(R.color.black));
                    tag1.setVisibility(View.INVISIBLE);
                }
            }
        });
        rightItem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                rightText.setSelected(hasFocus);
                if (hasFocus) {
                    rightText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    rightText.setTextColor(context.getResources().getColor(R.color.item_text_selected));
                    tag2.setVisibility(View.VISIBLE);
                } else {
                    rightText.setEllipsize(TextUtils.TruncateAt.END);
                    rightText.setTextColor(context.getResources().getColor(R.color.black));
                    tag2.setVisibility(View.INVISIBLE);
                }
            }
        });
        leftItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (elements == null) {
                    return;
                }
                // An empty list leaves the tile inert. The right tile needs at least two elements,
                // so a one-element list makes only the left tile clickable.
                if (elements.size() < 1) {
                    return;
                }
                ElementVo element = elements.get(0);
                new ActivityInitiator(context).setSkip(element.getEleType(), element.getEleValue(), element.getResType());
            }
        });
        rightItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (elements == null) {
                    return;
                }
                if (elements.size() < 2) {
                    return;
                }
                ElementVo element = elements.get(1);
                new ActivityInitiator(context).setSkip(element.getEleType(), element.getEleValue(), element.getResType());
            }
        });
    }

    ArrayList<View> views = new ArrayList<>();
    /**
     * These parallel lists are filled in the constructor. Both stay empty when the layout lacks
     * the head images, and in that case bind only stores the element list.
     */
    ArrayList<ImageView> images = new ArrayList<>();
    ArrayList<TextView> texts = new ArrayList<>();

    /**
     * A null list is ignored, and the previously bound elements stay in place.
     */
    public void bind(List<ElementVo> elements) {
        if (elements == null) {
            return;
        }
        this.elements = elements;
        for (int i = 0; i < images.size(); i++) {
            // The loop stops once the elements run out. With a single element, only the left tile
            // is filled and the right tile keeps whatever it showed before.
            if (i >= elements.size()) {
                return;
            }
            ElementVo element = elements.get(i);
            ImageView image = images.get(i);
            TextView text = texts.get(i);
            // An empty description leaves the previous caption in place rather than clearing it.
            if (!TextUtils.isEmpty(element.getImgDesA())) {
                text.setText(element.getImgDesA());
            }
            // This builds the URL with the extra value 12 and loads it through Glide directly,
            // using the image view's own context.
            String path = DataCenter.getInstance().getImageUrl(12, element.getImageVA());
            Glide.with(image.getContext()).load(path).into(image);
        }

    }
}
