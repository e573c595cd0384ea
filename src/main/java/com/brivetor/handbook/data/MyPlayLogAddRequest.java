/*
 * Adds item, proVersion, province and area strings to the inherited play-log add request. Each is
 * stored and returned as given, with null as the default.
 */
package com.brivetor.handbook.data;

import com.dr.iptv.msg.req.user.play.PlayLogAddRequest;

public class MyPlayLogAddRequest extends PlayLogAddRequest {

	/**
	 * The setters and getters are interleaved, but each pair touches only its own field, so the
	 * order of calls does not matter.
	 */
	private String item;
	private String proVersion;
	private String province;
	private String area;

	public void setItem(String item) {
		this.item = item;
	}

	public String getItem() {
		return item;
	}

	public void setProVersion(String proVersion) {
		this.proVersion = proVersion;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getProVersion() {
		return proVersion;
	}

	public String getProvince() {
		return province;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}
}
