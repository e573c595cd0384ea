/*
 * Pages through two per-user lists. loadPlayHistory posts a PlayHisResListRequest to
 * user/play/get/reslist, and loadStoreList posts a StoreResListRequest to user/store/get/reslist.
 * Both fill the same six fields, taking the project and node code from AppConfig, and pass the
 * callback and loading flag straight to NetRequest.
 */
package com.brivetor.process;

import android.content.Context;

import com.dr.iptv.msg.req.user.play.PlayHisResListRequest;
import com.dr.iptv.msg.req.user.store.StoreResListRequest;
import com.brivetor.http.JsonCallback;
import com.brivetor.http.NetRequest;
import com.brivetor.process.config.AppConfig;
import com.brivetor.process.config.UrlFactory;

@Deprecated
public class UserStoreProcess {
	private String tag = "UserStoreProcess";
	private Context context;
	public UserStoreProcess(Context context){
		this.context = context;
	}
	public void loadPlayHistory(int resType,String userId,int cur,int pageSize,
			JsonCallback callback,boolean showLoading){
		PlayHisResListRequest request = new PlayHisResListRequest();
		request.setProject(AppConfig.project);
		request.setNodeCode(AppConfig.nodeCode);
		request.setPageSize(pageSize);
		request.setCur(cur);
		request.setResType(resType);
		request.setUserId(userId);
		// reslist is the factory method for the play-history path; the method name alone does not
		// say so.
		NetRequest.request(context,UrlFactory.getInstance().reslist(""),"", request, callback, showLoading);
	}
	public void loadStoreList(int resType,String userId,int cur,int pageSize,
			JsonCallback callback,boolean showLoading){
		StoreResListRequest request = new StoreResListRequest();
		request.setNodeCode(AppConfig.nodeCode);
		request.setProject(AppConfig.project);
		request.setCur(cur);
		request.setPageSize(pageSize);
		request.setResType(resType);
		request.setUserId(userId);
		NetRequest.request(context, UrlFactory.getInstance().store_get_reslist(""),"", request, callback, showLoading);
	}
}
