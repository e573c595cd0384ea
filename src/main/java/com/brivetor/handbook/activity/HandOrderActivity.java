/*
 * Lists the member's orders. init creates an OrderPresenter once, attaches it and requests the
 * orders. onOrdersLoaded keeps at most the first six and installs the inner OrderAdapter on the
 * vertical list. The adapter fills each row with an alternating background, formatted pay time,
 * product name, pay type, price and status text.
 */
package com.brivetor.handbook.activity;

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

import com.brivetor.util.Logger;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.util.TimeUtils;
import com.brivetor.handbook.R;
import com.brivetor.handbook.api.request.OrderRequest;
import com.brivetor.handbook.presenter.OrderPresenter;
import com.brivetor.handbook.data.MemberLoginInfoResponse;
import com.brivetor.handbook.data.MemberOrderGetResponse;
import com.brivetor.handbook.data.OrderInfoVo;
import com.brivetor.handbook.data.source.DataManager;
import com.brivetor.handbook.view.OrderView;

import java.util.ArrayList;
import java.util.List;

public class HandOrderActivity extends BaseActivity implements OrderView {
    private TextView timeView, priceView, payTypeView, statusView, typeView;
    private RecyclerView ordersList;
    private OrderPresenter presenter;
    private OrderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_orders);
        bindViews();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * The presenter is created only once but attached on every call.
     */
    private void loadOrders(){
        if(presenter==null){
            presenter = new OrderPresenter(new OrderRequest(DataManager.getInstance()));
        }
        presenter.attachView(this);
        presenter.loadOrders();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void init() {
        loadOrders();
    }


    private void bindViews() {
        timeView = (TextView) findViewById(R.id.text_view_time);
        payTypeView = (TextView) findViewById(R.id.text_view_pay_type);
        statusView = (TextView) findViewById(R.id.text_view_status);
        priceView = (TextView) findViewById(R.id.text_view_price);
        typeView = (TextView) findViewById(R.id.text_view_type);

        ordersList = (RecyclerView) findViewById(R.id.list_orders);
        // A vertical, non-reversed list.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ordersList.setLayoutManager(manager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onLoginInfo(MemberLoginInfoResponse response) {

    }

    @Override
    public void onOrdersLoaded(MemberOrderGetResponse response) {
        List<OrderInfoVo> orders;
        // A null or empty order list sets no adapter, so the list stays blank.
        if (response.getOrders() != null && response.getOrders().size() > 0) {
            // subList returns a view of the first six orders; for example, 9 orders show orders 0
            // to 5.
            if (response.getOrders().size() > 6) {
                orders = response.getOrders().subList(0, 6);
            } else {
                orders = response.getOrders();
            }
            adapter = new OrderAdapter(this,orders);
            ordersList.setAdapter(adapter);
        }
    }

    @Override
    public void onFailed(String msg) {
        Logger.info(TAG, "onFailed: " + msg);
    }
    /**
     * An inner (non-static) class, so bindItem can call the activity's getResources.
     */
    public class OrderAdapter extends RecyclerView.Adapter {
        private List<OrderInfoVo> orders = new ArrayList<>();
        private Context context;

        public OrderAdapter(Context context,List<OrderInfoVo> orders) {
            this.context = context;
            this.orders = orders;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The viewType is passed as createItemView's position argument, which does not use it.
            return createItemView(parent, viewType);
        }

        public OrderViewHolder createItemView(ViewGroup parent, int position) {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_orders, parent, false);
            OrderViewHolder holder = new OrderViewHolder(convertView);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((OrderViewHolder) holder, position);
        }

        public void bindItem(OrderViewHolder holder, int position) {
            final OrderInfoVo bean = orders.get(position);
            // A null entry returns early, leaving whatever a recycled holder last showed.
            if (bean == null) {
                return;
            }
            // Even positions use order_list_1 and odd positions use order_list_2, giving striped
            // rows.
            if (position % 2 == 0) {
                holder.layout.setBackgroundColor(getResources().getColor(R.color.order_list_1));
            } else {
                holder.layout.setBackgroundColor(getResources().getColor(R.color.order_list_2));
            }
            String time;
            // payTime is parsed as a long and formatted by TimeUtils. Non-numeric text throws, the
            // exception is caught, and the time view is left unchanged.
            if (!TextUtils.isEmpty(bean.getPayTime())) {
                time = bean.getPayTime();
                try {
                    time = TimeUtils.formatTime(Long.valueOf(time));
                    holder.timeView.setText(time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(bean.getProName())) {
                holder.typeView.setText(bean.getProName());
            }
            holder.payTypeView.setText(bean.getPayTypeStr());
            // The price is divided by 100 and shown with the yuan sign; for example, 1990 shows as
            // 19.9元. A price of zero or less leaves the view unchanged.
            if (bean.getPrice() > 0) {
                double price = bean.getPrice() / 100.00;
                holder.priceView.setText(price + "元");
            }

            // Status 1 shows as paid, 2 as refunded, and any other value as unpaid.
            if (bean.getStatus() == 1) {
                holder.statusView.setText("已支付");
            } else if (bean.getStatus() == 2) {
                holder.statusView.setText("已退款");
            } else {
                holder.statusView.setText("未支付");
            }

        }

        @Override
        public int getItemCount() {
            // The count is the size of the list given to the constructor, so at most six.
            return orders.size();
        }

        class OrderViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout layout;
            private TextView timeView, typeView, priceView, payTypeView, statusView;

            public OrderViewHolder(View itemView) {
                super(itemView);
                layout = (LinearLayout) itemView.findViewById(R.id.ll_order_info);
                timeView = (TextView) itemView.findViewById(R.id.text_view_time);
                typeView = (TextView) itemView.findViewById(R.id.text_view_type);
                priceView = (TextView) itemView.findViewById(R.id.text_view_price);
                payTypeView = (TextView) itemView.findViewById(R.id.text_view_pay_type);
                statusView = (TextView) itemView.findViewById(R.id.text_view_status);
            }

        }

    }
}
