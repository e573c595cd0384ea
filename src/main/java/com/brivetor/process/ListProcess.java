/*
 * Sends a paged list-detail request. loadList fills a ListRequest with the code, user id, page
 * index and page size, adds the project and node codes read from AppConfig's statics, and hands it
 * to NetRequest with the list/detail URL on the default base.
 */
package com.brivetor.process;

import android.content.Context;

import com.dr.iptv.msg.req.list.ListRequest;
import com.brivetor.http.JsonCallback;
import com.brivetor.http.NetRequest;
import com.brivetor.process.config.AppConfig;
import com.brivetor.process.config.UrlFactory;

@Deprecated
public class ListProcess {
	/**
	 * Reassigned on every loadList call, so it only ever holds the most recent request.
	 */
	private ListRequest request;
	private String tag = "ListProcess";
	private Context context;
	public ListProcess(Context context){
		this.context = context;
	}
	public void loadList(String code,String userId,int cur,int pageSize,JsonCallback callback,boolean showLoading){
		request = new ListRequest();
		request.setProject(AppConfig.project);
		request.setNodeCode(AppConfig.nodeCode);
		request.setCode(code);
		request.setCur(cur);
		request.setPageSize(pageSize);
		request.setUserId(userId);
		NetRequest.request(context, UrlFactory.getInstance().menu_detail(""),"",request, callback, showLoading);
	}
	
}
