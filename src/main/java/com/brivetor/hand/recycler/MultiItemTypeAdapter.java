/*
 * RecyclerView adapter that keeps its own item list and hands layout choice and binding to
 * ItemViewDelegates held by an ItemViewDelegateManager. getItemViewType asks the manager for a
 * type per item, onCreateViewHolder inflates the delegate's layout for that type and attaches
 * click, long-click and focus listeners, and onBindViewHolder passes the item at that position to
 * the manager's convert. The listeners read the holder's adapter position and the current
 * ItemEventListener only when an event fires, so the listener can be set or replaced at any time.
 */
package com.brivetor.hand.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brivetor.hand.recycler.base.ItemViewDelegate;
import com.brivetor.hand.recycler.base.ItemViewDelegateManager;
import com.brivetor.hand.base.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter {
    protected Context context;
    protected ItemViewDelegateManager delegateManager;
    /**
     * The adapter owns this list: setItems copies into it, and getItems returns it directly, so
     * outside changes need a notify call.
     */
    protected List<T> items = new ArrayList<>();
    private String tag = "MultiItemTypeAdapter";

    public static interface ItemEventListener {
        void onItemClick(View v, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position);

        void onItemFocusGained(View v, RecyclerView.ViewHolder holder, int position);

        void onItemFocusChange(View v, boolean isFocused, int position);
    }


    @Override
    public void  onBindViewHolder(RecyclerView.ViewHolder holder,int position) {

        // The cast holds for holders made by createItemViewHolder.
        onBindItem((ViewHolder) holder, position);
    }

    /**
     * @param parent   父容器
     * @param viewType 类型
     * @return 返回VH
     * @desc 创建VH
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    protected ItemEventListener itemEventListener;

    public MultiItemTypeAdapter(Context context) {
        initContext(context);
    }


    private void initContext(Context context) {
        this.context = context;
        delegateManager = new ItemViewDelegateManager();
    }


    @Override
    public int getItemViewType(int position) {
        if (items == null) {
            return super.getItemViewType(position);
        }

        // With no delegates the default type from RecyclerView.Adapter is used.
        if (!hasDelegates()) {
            return super.getItemViewType(position);
        }
        // first we offer delegates
        return delegateManager.getItemViewType(items.get(position), position);

    }


    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // viewType must be one the manager returned from getItemViewType.
        int layoutId = delegateManager.getItemViewDelegate(viewType).getItemViewLayoutId();
        //在这里执行newView
        ViewHolder holder = ViewHolder.inflate(context, layoutId, parent);
        onViewHolderCreated(holder);
        setItemListeners(parent, holder, viewType);
        return holder;
    }


    public void convertItem(ViewHolder holder, T o, List<Object> payloads) {
        //在这里执行bindView
        delegateManager.convert(holder, o, holder.getAdapterPosition(), payloads);
    }


    public void onViewHolderCreated(ViewHolder holder) {

    }

    protected void setItemListeners(ViewGroup parent, final ViewHolder holder, final int viewType) {

        // Subclasses return false here to skip every listener for that view type.
        if (!isItemClickable(viewType)) {
            return;
        }
        final View view = holder.itemView;
        if(view==null)
        {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemEventListener != null) {
                    int position = holder.getAdapterPosition();
                    itemEventListener.onItemClick(v, holder, position);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemEventListener != null) {
                    int position = holder.getAdapterPosition();
                    return itemEventListener.onItemLongClick(v, holder, position);
                }

                return false;
            }
        });


        // hasFocusable is true when the item view or a descendant can take focus; otherwise only a
        // view already holding focus inside the item gets the listener, if there is one.
        if(view.hasFocusable())
        {
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (itemEventListener != null) {
                        int position = holder.getAdapterPosition();
                        // On gaining focus both callbacks fire, onItemFocusGained first.
                        if (hasFocus) {
                            itemEventListener.onItemFocusGained(v, holder, position);
                        }
                        itemEventListener.onItemFocusChange(v, hasFocus, position);
                    }

                }
            });
        }
        else {
            View child = view.findFocus();
            if (child != null) {
                child.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (itemEventListener != null) {
                            int position = holder.getAdapterPosition();
                            if (hasFocus) {
                                itemEventListener.onItemFocusGained(v, holder, position);
                            }
                            itemEventListener.onItemFocusChange(v, hasFocus, position);
                        }

                    }
                });
            }
        }


    }



    protected boolean isItemClickable(int viewType) {
        return true;
    }

    /**
     * 为holder填充对应位置的数据
     */
    public void onBindItem(ViewHolder holder, int position) {
        // An empty payload list means a full bind.
        convertItem(holder, items.get(position),new ArrayList<Object>());
    }

    /**
     * 返回实际的数据个数
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 设置数据
     */
    public void setItems(List<T> datas) {
        // Copying first keeps later changes to the caller's list out of the adapter.
        if (datas != null) {
            datas = new ArrayList<>(datas);
        }
        // A non-empty adapter is cleared and notified before the new data arrives, so replacing
        // data notifies twice; null data just clears.
        if (items.size() != 0) {
            items.clear();
            notifyDataSetChanged();
        }

        if (datas == null) {
            return;
        }
        //全量刷新
        if(datas!=null)
            items.addAll(datas);
        notifyDataSetChanged();
    }

    public List<T> getItems()
    {
        return items;
    }

    /**
     * Returns this for chaining; delegates are passed to the manager in the order they are added.
     */
    public MultiItemTypeAdapter addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate) {
        delegateManager.addDelegate(itemViewDelegate);
        return this;
    }


    protected boolean hasDelegates() {
        return delegateManager.getItemCount() > 0;
    }



    public void setItemEventListener(ItemEventListener itemEventListener) {
        this.itemEventListener = itemEventListener;
    }
}
