/*
 * Fetches the member's orders and lists at most six of them in a vertical RecyclerView. onCreate
 * sets the layout and wires the list in initViews before it calls init. init builds the
 * LoginInfoPresenter, registers this activity as its view and asks for order info. The reply
 * arrives in onOrderSuccess, which wraps the orders in the inner OrderAdapter. Failures are only
 * logged, and onDestroy disposes of the presenter.
 */
package com.brivetor.hand.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.util.DateFormatUtil;
import com.brivetor.hand.datasource.MemberPresenter;
import com.brivetor.hand.listener.MemberInfoListener;
import com.brivetor.hand.data.MemberLoginInfoResponse;
import com.brivetor.hand.data.MemberOrderGetResponse;
import com.brivetor.hand.data.OrderInfoVo;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.presenter2.LoginInfoPresenter;
import com.brivetor.logging.Logger;
import com.ott.handbook.R;

import java.util.ArrayList;
import java.util.List;

public class HandOrderActivity extends BaseActivity implements MemberInfoListener {

    private LoginInfoPresenter presenter;

    private RecyclerView orderList;

    /**
     * Reuses an existing presenter if one is set. It always rebinds the view and starts a new
     * order request, so each call to init triggers one load.
     */
    private void initPresenter() {
        if (presenter == null) {
            presenter = new LoginInfoPresenter(new MemberPresenter(ApiWrapper.getInstance()));
        }
        presenter.setView(this);
        presenter.loadOrderInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_member_orders);

        initViews();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void init() {
        initPresenter();
    }

    @Override
    public void onOrderSuccess(MemberOrderGetResponse response) {
        // A null or empty order list leaves the RecyclerView without an adapter, so the list stays
        // empty. More than six orders are cut to the first six: with nine orders, subList(0, 6)
        // keeps indexes 0 through 5. The sublist is a view over the response's list, not a copy.
        if (response.getOrders() != null && response.getOrders().size() > 0) {
            List<OrderInfoVo> data;
            if (response.getOrders().size() > 6) {
                data = response.getOrders().subList(0, 6);
            } else {
                data = response.getOrders();
            }
            OrderAdapter adapter = new OrderAdapter(this, data);
            orderList.setAdapter(adapter);
        }
    }

    @Override
    public void onLoginInfoSuccess(MemberLoginInfoResponse response) {

    }

    @Override
    public void onFailed(String message) {
        Logger.info(TAG, "onFailed: " + message);
    }

    private void initViews() {
        orderList = findViewById(R.id.list_orders);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        orderList.setLayoutManager(layoutManager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.dispose();
        }
    }

    /**
     * This is a non-static inner class, so bindItem can call the activity's getResources()
     * directly. The constructor replaces the empty initial list with the one passed in, and
     * nothing here changes it afterwards.
     */
    public class OrderAdapter extends RecyclerView.Adapter {

        private Context context;

        private List<OrderInfoVo> orders = new ArrayList<>();

        public OrderAdapter(Context context, List<OrderInfoVo> orders) {
            this.context = context;
            this.orders = orders;
        }

        public OrderViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_orders, parent, false);
            return new OrderViewHolder(view);
        }

        /**
         * Fills one row. When a field is empty, unparsable or not positive, the matching view
         * keeps its current text. Pay type and status are always written.
         */
        public void bindItem(OrderViewHolder holder, int position) {
            OrderInfoVo infoVo = orders.get(position);
            if (infoVo == null) {
                return;
            }
            // Even positions use order_list_1 and odd ones use order_list_2, so rows 0, 1 and 2
            // alternate colours.
            if (position % 2 == 0) {
                // 行间隔
                holder.layout.setBackgroundColor(getResources().getColor(R.color.order_list_1));
            } else {
                holder.layout.setBackgroundColor(getResources().getColor(R.color.order_list_2));
            }
            if (!TextUtils.isEmpty(infoVo.getPayTime())) {
                try {
                    // payTime is a string that is parsed as a long before formatting. A
                    // non-numeric value throws, the stack trace is printed, and the time view
                    // keeps its current text.
                    holder.timeView.setText(DateFormatUtil.format(Long.valueOf(infoVo.getPayTime()).longValue()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(infoVo.getProName())) {
                holder.typeView.setText(infoVo.getProName());
            }
            holder.payTypeView.setText(infoVo.getPayTypeStr());
            // The price is divided by 100 as a double, so 1990 shows as 19.9元 and 500 as 5.0元. A
            // price of zero or below is not shown.
            if (infoVo.getPrice() > 0) {
                holder.priceView.setText((double) infoVo.getPrice() / 100 + "元");
            }
            // Status 1 shows paid, 2 shows refunded, and every other value falls through to
            // unpaid.
            if (infoVo.getStatus() == 1) {
                holder.statusView.setText("已支付");
            } else if (infoVo.getStatus() == 2) {
                holder.statusView.setText("已退款");
            } else {
                holder.statusView.setText("未支付");
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns an OrderViewHolder.
            bindItem((OrderViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return orders.size();
        }

        /**
         * Holds the row layout for the stripe colour and the five text views. They are looked up
         * once per inflated row, so binding does not search the view tree again.
         */
        class OrderViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout layout;

            private TextView timeView;
            private TextView typeView;
            private TextView priceView;
            private TextView payTypeView;
            private TextView statusView;

            public OrderViewHolder(View view) {
                super(view);
                layout = view.findViewById(R.id.ll_order_info);
                timeView = view.findViewById(R.id.text_view_time);
                typeView = view.findViewById(R.id.text_view_type);
                priceView = view.findViewById(R.id.text_view_price);
                payTypeView = view.findViewById(R.id.text_view_pay_type);
                statusView = view.findViewById(R.id.text_view_status);
            }
        }
    }
}
