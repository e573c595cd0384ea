/*
 * Plain holder for a playback state: a mode string, the previous, current and next ResVo, and the
 * full resource list. Nothing here ties the three single items to positions in resList.
 */
package com.dr.iptv.msg.vo;

import java.util.List;

public class MediaPlayer {

	private String mode;
	private ResVo pre;
	private ResVo cur;
	private ResVo next;
	private List<ResVo> resList;
	
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public ResVo getPre() {
		return pre;
	}
	public void setPre(ResVo pre) {
		this.pre = pre;
	}
	public ResVo getCur() {
		return cur;
	}
	public void setCur(ResVo cur) {
		this.cur = cur;
	}
	public ResVo getNext() {
		return next;
	}
	public void setNext(ResVo next) {
		this.next = next;
	}
	public List<ResVo> getResList() {
		return resList;
	}
	public void setResList(List<ResVo> resList) {
		this.resList = resList;
	}
	
}
