/*
 * Requests one page by its code. loadPage sends a PageRequest carrying only that code to the
 * page/get URL on the default base, with no project or node code set.
 */
package com.brivetor.process;

import android.content.Context;

import com.dr.iptv.msg.req.page.PageRequest;
import com.brivetor.http.JsonCallback;
import com.brivetor.http.NetRequest;
import com.brivetor.process.config.UrlFactory;

@Deprecated
public class PageProcess {
	private String tag = "PageProcess";
	private Context context;
	public PageProcess(Context context){
		this.context = context;
	}
	public void loadPage(String code,JsonCallback callback,boolean showLoading){
		PageRequest request = new PageRequest();
		request.setCode(code);
		NetRequest.request(context, UrlFactory.getInstance().page_get(""),"", request, callback, showLoading);
	}
}
