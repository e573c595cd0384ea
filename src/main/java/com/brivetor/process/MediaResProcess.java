/*
 * Fetches a page of media resources of one media type. loadMediaRes packs the type, page index,
 * page size, user id and AppConfig's project and node codes into a MediaResListRequest, then
 * passes it to NetRequest with the caller's callback and loading flag.
 */
package com.brivetor.process;

import android.content.Context;

import com.dr.iptv.msg.req.media.MediaResListRequest;
import com.brivetor.http.JsonCallback;
import com.brivetor.http.NetRequest;
import com.brivetor.process.config.ApiPaths;
import com.brivetor.process.config.AppConfig;

@Deprecated
public class MediaResProcess {
	private String tag = "MediaPlayerProcess";
	private Context context;
	public MediaResProcess(Context context){
		this.context = context;
	}
	public void loadMediaRes(int mediaType,String userId,int cur,int pageSize,
			JsonCallback callback,boolean showLoading){
		MediaResListRequest request = new MediaResListRequest();
		request.setCur(cur);
		request.setProject(AppConfig.project);
		request.setNodeCode(AppConfig.nodeCode);
		request.setMediaType(mediaType);
		request.setPageSize(pageSize);
		request.setUserId(userId);
		// Unlike the sibling process classes, this URL is ApiPaths' precomputed string, fixed when
		// ApiPaths was first loaded rather than built at call time.
		NetRequest.request(context, ApiPaths.MEDIA_GET_RESLIST, "",request, callback, showLoading);
	}
}
