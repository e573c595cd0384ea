/*
 * Shows ElementVo items as item_grid_top_ten tiles with an image and a title. The adapter itself
 * is the click listener for every tile: bindHolder stores each tile's position in its view tag,
 * and onClick reads that tag back to find the element. onClick then opens the element through
 * ActivityInitiator.setSkip using its type, value and resource type, and records selectedPosition.
 */
package com.brivetor.handbook.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dr.iptv.msg.vo.ElementVo;
import com.brivetor.handbook.R;
import com.brivetor.handbook.constant.ActivityInitiator;
import com.brivetor.handbook.data.center.DataCenter;
import com.brivetor.handbook.util.ImageUtil;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Stays null with the no-argument constructor; getItemCount then reports 0, so bindHolder is
     * never reached.
     */
    private List<ElementVo> elements;
    public int selectedPosition = 0;

    public RecommendAdapter() {
    }

    public RecommendAdapter(List<ElementVo> elements){
        this.elements = elements;
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_top_ten, parent, false);
        // The listener is attached once per inflated view, not on every bind.
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    public void bindHolder(ViewHolder holder, final int position) {
        ElementVo element = elements.get(position);
        // A null or empty description sets "", so a recycled tile never keeps the previous title.
        if (!TextUtils.isEmpty(element.getImgDesA())) {
            holder.titleView.setText(element.getImgDesA());
        } else {
            holder.titleView.setText("");
        }
        // DataCenter builds the URL from the element's ImageVA value and the fixed argument 12.
        String w1imgUrl = DataCenter.getInstance().getImageUrl(12, element.getImageVA());
        ImageUtil.loadImage(w1imgUrl, holder.imageView);
        // The tag is refreshed on every bind, so after recycling the click handler reads the
        // tile's current position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return elements == null ? 0 : elements.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_recommend_img);
            titleView = itemView.findViewById(R.id.text_view);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Any exception from the lookup or the launch is printed and swallowed.
            ElementVo data = elements.get((Integer)view.getTag());
            new ActivityInitiator(view.getContext()).setSkip(data.getEleType(),data.getEleValue(),data.getResType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set after the try block, so it updates even when the launch threw.
        selectedPosition = (int)view.getTag();
    }
}
