/*
 * Lays out header views, then ListDetailVo data rows, then footer views in one list. Header and
 * footer views are kept in SparseArrayCompat maps whose keys act as view types. getItemViewType
 * maps a position to such a key and onCreateViewHolder turns the key back into its view.
 * onBindViewHolder binds headers with headerData and data rows with the position shifted past the
 * headers; footers get no binding.
 */
package com.brivetor.hand.adapter;

import android.support.annotation.NonNull;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dr.iptv.msg.vo.ElementVo;
import com.dr.iptv.msg.vo.ListDetailVo;
import com.brivetor.hand.base.adapter.ViewHolder;
import com.brivetor.hand.util.list.ObservableArrayList;
import com.brivetor.hand.viewholder.FeaturedHeadViewHolder;
import com.brivetor.hand.viewholder.FeaturedViewHolder;
import com.brivetor.logging.Logger;
import com.open.androidtvwidget.view.MainUpView;
import com.ott.handbook.R;

import java.util.List;

public class FeaturedCategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Keys are view types and values are the views to show; their count and key order decide which
     * positions are headers and footers.
     */
    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>(), footerViews = new SparseArrayCompat<>();
    private ObservableArrayList<ListDetailVo> items;
    private List<ElementVo> headerData;
    private MainUpView mainUpView;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // A header key gets a FeaturedHeadViewHolder with mainUpView, a footer key gets a plain
        // wrapped holder, and any other type is a data row.
        if (headerViews.get(viewType) != null) {
            return new FeaturedHeadViewHolder(headerViews.get(viewType), mainUpView);
        } else if (footerViews.get(viewType) != null) {
            return ViewHolder.wrap(footerViews.get(viewType));
        }
        return new FeaturedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hand_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Logger.info("HeaderAndFooterWrapper", "onBindViewHolder: ");
        if (isHeader(position)) {
            ((FeaturedHeadViewHolder) holder).bind(headerData);
            return;
        }

        if (isFooter(position)) {
            return;
        }

        // E.g. with 2 headers, position 4 binds items.get(2) with index 2.
        int adjPosition = position - getHeaderCount();
        ((FeaturedViewHolder) holder).bind(items.get(adjPosition), adjPosition);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }


    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            // A header's type is the key at the same index, which stays in range because the
            // position is below the header count.
            return headerViews.keyAt(position);
        }

        if (isFooter(position)) {
            // E.g. with 2 headers and 5 items, position 7 takes the key at footer index 0.
            return footerViews.keyAt(position - getHeaderCount() - getDataCount());
        }

        // All data rows share the default type from super.
        return super.getItemViewType(position - getHeaderCount());
    }


    @Override
    public int getItemCount() {
        // With no data nothing is shown, headers and footers included; otherwise, e.g., 2 headers
        // + 1 footer + 5 items = 8 rows.
        if (getDataCount() == 0) {
            return 0;
        }
        return getHeaderCount() + getFooterCount() + getDataCount();
    }

    private int getDataCount() {
        return items == null ? 0 : items.size();
    }

    public boolean isHeader(int position) {
        return position < getHeaderCount();
    }

    /**
     * Any position past the headers and data counts as a footer.
     */
    public boolean isFooter(int position) {
        return position >= getHeaderCount() + getDataCount();
    }


    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }
}
