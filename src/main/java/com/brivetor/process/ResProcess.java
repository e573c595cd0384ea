/*
 * Loads resource details and an artist's resources. loadResInfo posts a ResInfoRequest to
 * res/get/info, and loadArtistResList posts a paged ArtistResListRequest to res/artist/reslist.
 * Both take the project and node code from AppConfig and pass false as the loading flag, so
 * callers cannot ask for one.
 */
package com.brivetor.process;

import android.content.Context;

import com.dr.iptv.msg.req.res.ArtistResListRequest;
import com.dr.iptv.msg.req.res.ResInfoRequest;
import com.brivetor.http.JsonCallback;
import com.brivetor.http.NetRequest;
import com.brivetor.process.config.AppConfig;
import com.brivetor.process.config.UrlFactory;

@Deprecated
public class ResProcess {
	private String tag = "ResProcess";
	private Context context;
	public ResProcess(Context context){
		this.context = context;
	}
	public void loadResInfo(String resCode,int resType,String userId,JsonCallback callback){
		ResInfoRequest request = new ResInfoRequest();
		request.setProject(AppConfig.project);
		request.setNodeCode(AppConfig.nodeCode);
		request.setResType(resType);
		request.setUserId(userId);
		request.setResCode(resCode);
		NetRequest.request(context,UrlFactory.getInstance().get_info(""), "",request, callback, false);
	}
	public void loadArtistResList(String artistCode,int resType,String userId,
			int cur,int pageSize,JsonCallback callback){
		ArtistResListRequest request = new ArtistResListRequest();
		request.setNodeCode(AppConfig.nodeCode);
		request.setProject(AppConfig.project);
		request.setResType(resType);
		request.setPageSize(pageSize);
		request.setCur(cur);
		request.setArtistCode(artistCode);
		request.setUserId(userId);
		// cur and pageSize are forwarded as given, with no range check here.
		NetRequest.request(context, UrlFactory.getInstance().artist_reslist(""), "",request, callback, false);
	}
}
