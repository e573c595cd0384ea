/*
 * Extends the library's UserVo with five string fields: memberId, stbNo, pserialNumber, nickName
 * and headImg. Each field has a getter and setter and stays null until set. NewLoginInitResponse
 * holds one as its userVo.
 */
package com.brivetor.hand.data;

import com.dr.iptv.msg.vo.UserVo;

public class NewUserVo extends UserVo {
    private String memberId;
    private String stbNo;
    private String pserialNumber;
    private String nickName;
    /**
     * Stored exactly as given; unlike PageImgResVo.getFullUrl, no base address is applied.
     */
    private String headImg;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getStbNo() {
        return stbNo;
    }

    public void setStbNo(String stbNo) {
        this.stbNo = stbNo;
    }

    public String getPserialNumber() {
        return pserialNumber;
    }

    public void setPserialNumber(String pserialNumber) {
        this.pserialNumber = pserialNumber;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }
}
