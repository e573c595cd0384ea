/*
 * Asks for playback data of one resource. loadPlayInfo sets the node code from AppConfig, the
 * resource type, the user id and the resource code on a PlayResRequest, then posts it to the
 * play/get/playres URL on the default base.
 */
package com.brivetor.process;

import android.content.Context;

import com.dr.iptv.msg.req.play.PlayResRequest;
import com.brivetor.http.JsonCallback;
import com.brivetor.http.NetRequest;
import com.brivetor.process.config.AppConfig;
import com.brivetor.process.config.UrlFactory;

@Deprecated
public class PlayInfoProcess {
	private String tag = "PlayInfoProcess";
	private Context context;
	public PlayInfoProcess(Context context){
		this.context = context;
	}
	public void loadPlayInfo(String resCode,int resType,String userId,JsonCallback callback,boolean showLoading){
		PlayResRequest request = new PlayResRequest();
		request.setNodeCode(AppConfig.nodeCode);
		request.setResType(resType);
		request.setUserId(userId);
		request.setResCode(resCode);
		NetRequest.request(context, UrlFactory.getInstance().playres(""), "",request, callback, showLoading);
	}
}
