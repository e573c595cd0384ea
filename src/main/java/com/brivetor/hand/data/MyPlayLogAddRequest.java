/*
 * Extends the library's PlayLogAddRequest with three string fields, proVersion, province and area,
 * each null until its setter is called.
 */
package com.brivetor.hand.data;

import com.dr.iptv.msg.req.user.play.PlayLogAddRequest;

/**
 * 额外版本和省份
 */
public class MyPlayLogAddRequest extends PlayLogAddRequest {
    private String proVersion;
    private String province;
    /**
     * Not named in the class note above, but it is sent with version and province through the same
     * accessor pattern.
     */
    private String area;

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
