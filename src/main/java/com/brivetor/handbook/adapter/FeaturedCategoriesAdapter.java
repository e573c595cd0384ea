/*
 * Lays out header views first, then data rows from items, then footer views, and maps each
 * position to one of these three zones. View types for headers and footers are the keys of their
 * SparseArrayCompat, and onCreateViewHolder uses the type to pick the matching view. Header
 * holders wrap the stored header view together with mainUpView and bind the whole headItems list.
 * Data rows inflate item_hand_history into a FeaturedViewHolder, and footer holders are created
 * but never bound.
 */
package com.brivetor.handbook.adapter;

import android.support.annotation.NonNull;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dr.iptv.msg.vo.ElementVo;
import com.dr.iptv.msg.vo.ListDetailVo;
import com.brivetor.log.Logger;
import com.brivetor.handbook.R;
import com.brivetor.handbook.recycler.base.ViewHolder;
import com.brivetor.handbook.util.list.ObservableArrayList;
import com.brivetor.handbook.viewholder.FeaturedHeadViewHolder;
import com.brivetor.handbook.viewholder.FeaturedViewHolder;
import com.open.androidtvwidget.view.MainUpView;

import java.util.List;

public class FeaturedCategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ElementVo> headItems;
    private ObservableArrayList<ListDetailVo> items;
    /**
     * Keys act as view types and values are the views to show. Keys must differ from 0, the type
     * data rows get, or data rows would be built as header or footer holders.
     */
    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>(), footerViews = new SparseArrayCompat<>();
    private MainUpView mainUpView;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header map is checked first, so a key present in both maps yields a header holder.
        if (headerViews.get(viewType) != null) {
            return new FeaturedHeadViewHolder(headerViews.get(viewType), mainUpView);
        } else if (footerViews.get(viewType) != null) {
            return ViewHolder.createViewHolder(parent.getContext(), footerViews.get(viewType));
        } else {
            return new FeaturedViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hand_history, parent, false));

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Logger.debug("HeaderAndFooterWrapper", "onBindViewHolder: ");
        if (isHeader(position)) {
            ((FeaturedHeadViewHolder) holder).bind(headItems);
            return;
        }
        if (isFooter(position)) {
            return;
        }
        // Data index is position minus header count; with 2 headers, position 5 binds items[3].
        int i = position - getHeaderCount();
        ((FeaturedViewHolder) holder).bind(items.get(i), i);
    }

    /**
     * Defers to the base class, which calls the two-argument onBindViewHolder, so payloads are
     * ignored.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {

        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            // Header positions index straight into headerViews, so position 0 takes the first key.
            return headerViews.keyAt(position);
        }

        if (isFooter(position)) {
            // With 2 headers and 10 items, position 12 becomes footer index 0 and takes the first
            // footer key.
            return footerViews.keyAt(position - getHeaderCount() - getDataSize());
        }

        // Data rows get the base class's type, which is 0 for every row.
        return super.getItemViewType(position - getHeaderCount());
    }

    @Override
    public int getItemCount() {
        // With no data, headers and footers are hidden too. One header and one footer with 0 items
        // gives 0; with 3 items it gives 5.
        if (getDataSize() == 0) return 0;
        return getHeaderCount() + getFooterCount() + getDataSize();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 数据数量
    ///////////////////////////////////////////////////////////////////////////
    private int getDataSize() {
        // A null items list counts as empty.
        return items == null ? 0 : items.size();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 头部Header数量
    ///////////////////////////////////////////////////////////////////////////
    public boolean isHeader(int position) {
        return position < getHeaderCount();
    }

    public boolean isFooter(int position) {
        // Every position at or beyond headers plus data counts as footer; there is no upper bound
        // check here.
        return position >= getHeaderCount() + getDataSize();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 尾部Footer 数量
    ///////////////////////////////////////////////////////////////////////////

    public int getFooterCount() {
        return footerViews.size();
    }

}
