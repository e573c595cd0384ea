/*
 * Drives a two-slot header row in which each slot shows one ElementVo and opens it through
 * ActivityInitiator on click. The constructor gathers the two image and title views into parallel
 * lists indexed by slot. It then gives the left slot initial focus and the MainUpView highlight,
 * and wires focus styling for each slot. bind stores the list and fills the slots in order. The
 * click handlers read that stored list when clicked, so slot 0 uses element 0 and slot 1 uses
 * element 1.
 */
package com.brivetor.hand.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dr.iptv.msg.vo.ElementVo;
import com.brivetor.common.constant.ActivityInitiator;
import com.brivetor.hand.data.http.RetrofitManagement;
import com.brivetor.logging.SystemUtils;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.ReflectItemView;
import com.ott.handbook.R;

import java.util.ArrayList;
import java.util.List;

public class FeaturedHeadViewHolder extends RecyclerView.ViewHolder {

    private ImageView leftImageView, leftTagView;
    private ImageView rightImageView, rightTagView;
    private TextView leftTitleView;
    private TextView rightTitleView;
    private final Context context;
    private ReflectItemView leftItemView;
    ArrayList<View> views = new ArrayList<>();
    /**
     * These are parallel lists: index 0 is the left slot and index 1 the right, and bind walks
     * them by the same index.
     */
    ArrayList<ImageView> imageViews = new ArrayList<>();
    ArrayList<TextView> textViews = new ArrayList<>();

    public FeaturedHeadViewHolder(View itemView, MainUpView mainUpView) {
        super(itemView);
        context = itemView.getContext();

        leftItemView = (ReflectItemView) itemView.findViewById(R.id.rl_head_left);
        ReflectItemView rightItemView = (ReflectItemView) itemView.findViewById(R.id.rl_head_right);

        leftImageView = (ImageView) itemView.findViewById(R.id.image_view_hand_featured_1);
        rightImageView = (ImageView) itemView.findViewById(R.id.image_view_hand_featured_2);

        // When the layout has no first image, the constructor stops here. The lists stay empty, no
        // listeners are set, and bind only stores the list.
        if (leftImageView == null) {
            return;
        }
        imageViews.add(leftImageView);
        imageViews.add(rightImageView);

        leftTagView = (ImageView) itemView.findViewById(R.id.image_tag_hand1);
        rightTagView = (ImageView) itemView.findViewById(R.id.image_tag_hand2);

        leftTitleView = (TextView) itemView.findViewById(R.id.text_view_left);
        rightTitleView = (TextView) itemView.findViewById(R.id.text_view_right);

        textViews.add(leftTitleView);
        textViews.add(rightTitleView);

        // The left slot starts focused and drawn above its neighbor, with its tag shown to match
        // the focused state its listener sets.
        SystemUtils.focusView(leftItemView);
        leftItemView.bringToFront();
        leftTagView.setVisibility(View.VISIBLE);
        // The highlight view is attached to the left slot using the two scale factors given here.
        mainUpView.setFocusView(leftItemView, 1.1f, 1.2f);

        // A focused slot gets a scrolling title, the selected color and a visible tag. An
        // unfocused slot gets a trailing ellipsis, black text and an INVISIBLE tag that keeps its
        // layout space.
        leftItemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                leftTitleView.setSelected(hasFocus);
                if (hasFocus) {
                    leftTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    leftTitleView.setTextColor(context.getResources().getColor(R.color.item_text_selected));
                    leftTagView.setVisibility(View.VISIBLE);
                } else {
                    leftTitleView.setEllipsize(TextUtils.TruncateAt.END);
                    leftTitleView.setTextColor(context.getResources().getColor(R.color.black));
                    leftTagView.setVisibility(View.INVISIBLE);
                }

            }
        });

        rightItemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                rightTitleView.setSelected(hasFocus);
                if (hasFocus) {
                    rightTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    rightTitleView.setTextColor(context.getResources().getColor(R.color.item_text_selected));
                    rightTagView.setVisibility(View.VISIBLE);
                } else {
                    rightTitleView.setEllipsize(TextUtils.TruncateAt.END);
                    rightTitleView.setTextColor(context.getResources().getColor(R.color.black));
                    rightTagView.setVisibility(View.INVISIBLE);
                }
            }
        });

        leftItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (elements == null) {
                    return;
                }
                // Clicks before bind, or with an empty list, do nothing.
                if (elements.size() < 1) {
                    return;
                }
                ElementVo ele = elements.get(0);
                ActivityInitiator initiator = new ActivityInitiator(context);
                initiator.setSkip(ele.getEleType(), ele.getEleValue(), ele.getResType());
            }
        });
        rightItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (elements == null) {
                    return;
                }
                // The right slot needs at least two elements; for example, with a one-item list
                // this click does nothing.
                if (elements.size() < 2) {
                    return;
                }
                ElementVo ele = elements.get(1);
                ActivityInitiator initiator = new ActivityInitiator(context);
                initiator.setSkip(ele.getEleType(), ele.getEleValue(), ele.getResType());
            }
        });
    }

    private List<ElementVo> elements;

    public void bind(List<ElementVo> data) {
        // A null list is ignored, and the previously bound elements stay in place.
        if (data == null) return;
        elements = data;
        for (int i = 0; i < imageViews.size(); i++) {
            // The loop stops once the data runs out. For example, a one-element list fills only
            // the left slot, and the right slot keeps whatever an earlier bind put there.
            if (i >= data.size()) {
                return;
            }
            ElementVo element = data.get(i);
            ImageView imageView = imageViews.get(i);
            TextView textView = textViews.get(i);
            // An empty description leaves the earlier title text in place instead of clearing it.
            if (!TextUtils.isEmpty(element.getImgDesA())) {
                textView.setText(element.getImgDesA());
            }
            // 加载图片
            String imageUrl = RetrofitManagement.getInstance().getImageBaseUrl(RetrofitManagement.HOST_FILE, element.getImageVA());
            // The image is loaded with Glide directly, without the top-rounded helper.
            Glide.with(imageView.getContext()).load(imageUrl).into(imageView);
        }
    }

}
