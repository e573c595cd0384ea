/*
 * Generic base adapter for list views that binds one item per row. getView gets a row holder from
 * ViewHolder2, which either reuses the recycled row's holder or inflates layoutId. It then passes
 * that holder and the row's item to the subclass's convert, which fills in the row.
 */
package com.brivetor.c.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

public abstract class BaseListAdapter<B> extends BaseAdapter {

	
	protected Context context;
	protected final int layoutId;
	protected List<B> items;
	protected LayoutInflater inflater;
	
	private ListView listView;


	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			int offset = msg.arg1;
			checkFirstVisible(offset);
		}
	};

	public BaseListAdapter(Context context, List<B> items,int layoutId) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
		this.layoutId = layoutId;
	}

	/**
	 * 列表总数
	 * @return
	 */
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return this.items == null ? 0 : this.items.size();
	}

	/**
	 * 返回元素
	 * @param position
	 * @return
	 */
	@Override
	public B getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the row positions; for example, the third row has id 2.
		return position;
	}

	/**
	 * 获取列表项
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder = obtainHolder(position, convertView, parent);
		// convert runs only for positions inside the list, but the holder's root view is returned
		// either way.
		if(position < getCount()) {
			convert(holder, getItem(position));
		}

		return holder.getRootView();
	}

	/**
	 * 检查可视列表变化
	 * @param offset
	 */
	private void checkFirstVisible(int offset){
		if(listView == null){
			return;
		}
		int firstVisiblePosition = listView.getFirstVisiblePosition();
	}
	/**
	 * 绑定器
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private ViewHolder2 obtainHolder(int position, View convertView, ViewGroup parent) {
		return ViewHolder2.get(context, convertView, parent, this.layoutId, position);
	}

	/**
	 * Called for every bound row. The holder may come from a recycled row, so every view it
	 * touches must be set again for the new item.
	 */
	public abstract void convert(ViewHolder2 holder, B item);
}
