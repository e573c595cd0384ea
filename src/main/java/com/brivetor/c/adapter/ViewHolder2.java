/*
 * Row holder for list adapters. The first call to get inflates a new row and stores the holder in
 * that row's tag, and later calls read the holder back from the recycled view. findView caches
 * child views by id, so each view that is found is searched for only once per row.
 */
package com.brivetor.c.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder2 {
	
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 根视图
	 */
	private View rootView;
	/**
	 * 视图集合
	 */
	private final SparseArray<View> views;
	/**
	 * 当前元素位置
	 */
	private static int currentPosition;

	private ViewHolder2(Context context, ViewGroup parent, int layoutId, int position){
		this.context = context;
		this.views = new SparseArray<View>();
		this.rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		this.rootView.setTag(this);
	}

	/**
	 * convertView must be a row made by this class, because its tag is cast to ViewHolder2.
	 */
	public static ViewHolder2 get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		currentPosition = position;
		if(convertView == null) {
			return new ViewHolder2(context, parent, layoutId, position);
		}else {
			return (ViewHolder2) convertView.getTag();
		}
	}

	public View getRootView() {
		return rootView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int viewId) {
		View view = views.get(viewId);
		if(view == null) {
			view = rootView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}
}
