/*
 * Shows a list of elements as image-and-title tiles; a click records a collect entry and then
 * jumps using the element's type, value and resource type. The adapter itself listens for clicks
 * on every inflated tile, and bindItemViewHolder stores the row position as the view's tag so
 * onClick can find the element. The tiles reuse the same item layout and view ids as
 * NewPopularAdapter.
 */
package com.brivetor.hand.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dr.iptv.msg.vo.ElementVo;
import com.brivetor.common._base.universal.PlayHelper;
import com.brivetor.common.constant.ActivityInitiator;
import com.brivetor.common.util.ImageLoader;
import com.brivetor.hand.activity.PopularTenActivity;
import com.brivetor.hand.data.http.RetrofitManagement;
import com.ott.handbook.R;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private List<ElementVo> elementList;
    /**
     * Updated to the clicked position after each click, even if recording or navigating throws.
     */
    public int selectedPosition = 0;

    /**
     * Leaves elementList null, so getItemCount reports 0 and nothing is bound.
     */
    public RecommendAdapter() {
    }

    public RecommendAdapter(List<ElementVo> elementList) {
        this.elementList = elementList;
    }

    @Override
    public int getItemCount() {
        return elementList == null ? 0 : elementList.size();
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
        // The adapter is the one shared listener for every tile, and the tile is identified only
        // by its tag.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    public void bindItemViewHolder(ViewHolder holder, int position) {
        ElementVo elementVo = elementList.get(position);

        // 标题
        if (!TextUtils.isEmpty(elementVo.getImgDesA())) {
            holder.titleView.setText(elementVo.getImgDesA());
        } else {
            // Title comes from imgDesA; an empty value clears the text so a recycled view shows no
            // stale title.
            holder.titleView.setText("");
        }

        String imageBaseUrl = RetrofitManagement.getInstance().getImageBaseUrl(RetrofitManagement.HOST_FILE, elementVo.getImageVA());
        ImageLoader.loadTopRoundedImageWithContext(holder.imageView.getContext(), holder.imageView, -1, imageBaseUrl);

        holder.itemView.setTag(position);
    }

    @Override
    public void onClick(View view) {
        try {
            ElementVo elementVo = elementList.get((int) view.getTag());
            // The collect record uses the label "推荐列表" and PopularTenActivity's simple name
            // together with the element's type and value, before navigation starts.
            PlayHelper.getInstance().addCollect("推荐列表", PopularTenActivity.class.getSimpleName(),
                    elementVo.getEleType(), elementVo.getEleValue());
            // A fresh ActivityInitiator is built from the clicked view's context; any exception
            // from the lookup, the record or the jump is printed and not rethrown.
            new ActivityInitiator(view.getContext()).setSkip(elementVo.getEleType(), elementVo.getEleValue(), elementVo.getResType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read from the same tag as the lookup above, which bindItemViewHolder refreshes on each
        // bind.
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
