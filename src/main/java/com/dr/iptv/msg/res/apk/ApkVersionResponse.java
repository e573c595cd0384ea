/*
 * Response carrying a list of ApkVersionVo beside the base Response fields.
 */
package com.dr.iptv.msg.res.apk;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.ApkVersionVo;

import java.util.List;

public class ApkVersionResponse extends Response {
	
	 private List<ApkVersionVo> listApkversion;
	 
	 /**
	  * No no-arg constructor is declared, so every instance must be built with a code and message,
	  * either an int code or a string code with an int status.
	  */
	 public ApkVersionResponse(int code,String message){
			super(code, message);
	}
	 
	 public ApkVersionResponse(String code,int status,String message) {
	        super(code, status, message);
	    }

	public List<ApkVersionVo> getListApkversion() {
		return listApkversion;
	}

	public void setListApkversion(List<ApkVersionVo> listApkversion) {
		this.listApkversion = listApkversion;
	}
	
}
