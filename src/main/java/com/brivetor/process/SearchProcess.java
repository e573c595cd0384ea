/*
 * Runs a paged search by letter. search fills a ResListRequest with the letter, resource type,
 * page index, page size, user id and AppConfig's project and node codes, then posts it to
 * search/reslist on the default base with the caller's loading flag.
 */
package com.brivetor.process;

import android.content.Context;

import com.dr.iptv.msg.req.search.ResListRequest;
import com.brivetor.http.JsonCallback;
import com.brivetor.http.NetRequest;
import com.brivetor.process.config.AppConfig;
import com.brivetor.process.config.UrlFactory;

@Deprecated
public class SearchProcess {
	private String tag = "SearchProcess";
	private Context context;
	public SearchProcess(Context context){
		this.context = context;
	}
	public void search(String letter,int resType,String userId,int cur,int pageSize,
			JsonCallback callback,boolean showLoading){
		ResListRequest request = new ResListRequest();
		request.setNodeCode(AppConfig.nodeCode);
		request.setProject(AppConfig.project);
		request.setLetter(letter);
		request.setResType(resType);
		request.setCur(cur);
		request.setPageSize(pageSize);
		request.setUserId(userId);
		NetRequest.request(context, UrlFactory.getInstance().search_reslist(""), "",request, callback, showLoading);
	}
}
