/*
 * Shows a list of tags as image-and-title tiles, and a click opens the series detail page for that
 * tag's code. The adapter itself is the click listener on every inflated tile: binding stores the
 * row position as the view's tag, and onClick reads it back to find the tag. The list comes in
 * once through the constructor.
 */
package com.brivetor.hand.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetor.common.constant.ActivityInitiator;
import com.brivetor.common.util.ImageLoader;
import com.brivetor.hand.activity.SeriesBookDetailActivity;
import com.brivetor.hand.data.http.RetrofitManagement;
import com.brivetor.hand.data.vo.TagListVo;
import com.ott.handbook.R;

import java.util.List;

public class NewPopularAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private List<TagListVo> tagList;
    /**
     * Set on each click to the clicked position, starting at 0; it is set even when opening the
     * page throws.
     */
    public int selectedPosition = 0;

    public NewPopularAdapter(List<TagListVo> tagList) {
        this.tagList = tagList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is created or bound.
        return tagList == null ? 0 : tagList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ViewHolder) holder, position);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_top_ten, parent, false);
        // One shared listener serves every tile; which item was clicked is known only from the tag
        // that bindItemViewHolder sets.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    public void bindItemViewHolder(ViewHolder holder, int position) {
        TagListVo tagListVo = tagList.get(position);

        // 标题
        if (!TextUtils.isEmpty(tagListVo.getName())) {
            holder.titleView.setText(tagListVo.getName());
        } else {
            // Cleared explicitly so a recycled view does not keep the previous tag's title.
            holder.titleView.setText("");
        }

        String imageBaseUrl = RetrofitManagement.getInstance().getImageBaseUrl(RetrofitManagement.HOST_FILE, tagListVo.getImg());
        ImageLoader.loadTopRoundedImageWithContext(holder.imageView.getContext(), holder.imageView, -1, imageBaseUrl);

        // Rewritten on every bind, so a recycled view always carries its current position for
        // onClick.
        holder.itemView.setTag(position);
    }

    @Override
    public void onClick(View view) {
        try {
            // Any exception while looking up the tag or opening the page is printed and not
            // rethrown.
            TagListVo tagListVo = tagList.get((int) view.getTag());
            Bundle bundle = new Bundle();
            bundle.putString("value", tagListVo.getCode());
            new ActivityInitiator(view.getContext()).openActivity(SeriesBookDetailActivity.class, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        selectedPosition = (int) view.getTag();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView imageView;

        public ViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.iv_recommend_img);
            titleView = view.findViewById(R.id.text_view);
        }
    }

}
