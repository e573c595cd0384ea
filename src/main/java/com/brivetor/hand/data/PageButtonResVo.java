/*
 * Describes a page button through source and target image indexes, a target event index, a target
 * page number, a type, a position and a format string. Every numeric field is a primitive int,
 * unlike the boxed Integer fields of PageImgResVo and PageEventResVo, so an unset value reads as 0
 * and cannot be null.
 */
package com.brivetor.hand.data;

public class PageButtonResVo {
    /**
     * The three index fields default to 0, so a consumer cannot tell index 0 from "not provided".
     */
    private int srcImgIdx;
    private int dstImgIdx;
    private int dstEventIdx;
    private int dstPageNo;
    private int buttonType;

    /**
     * Same names as the position fields in PageImgResVo, but int rather than Integer.
     */
    private int topPx;
    private int leftPx;
    /**
     * Free-form string; nothing in this class parses it.
     */
    private String btnFormat;

    public int getSrcImgIdx() {
        return srcImgIdx;
    }

    public void setSrcImgIdx(int srcImgIdx) {
        this.srcImgIdx = srcImgIdx;
    }

    public int getDstImgIdx() {
        return dstImgIdx;
    }

    public void setDstImgIdx(int dstImgIdx) {
        this.dstImgIdx = dstImgIdx;
    }

    public int getDstEventIdx() {
        return dstEventIdx;
    }

    public void setDstEventIdx(int dstEventIdx) {
        this.dstEventIdx = dstEventIdx;
    }

    public int getDstPageNo() {
        return dstPageNo;
    }

    public void setDstPageNo(int dstPageNo) {
        this.dstPageNo = dstPageNo;
    }

    public int getButtonType() {
        return buttonType;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public int getTopPx() {
        return topPx;
    }

    public void setTopPx(int topPx) {
        this.topPx = topPx;
    }

    public int getLeftPx() {
        return leftPx;
    }

    public void setLeftPx(int leftPx) {
        this.leftPx = leftPx;
    }

    public String getBtnFormat() {
        return btnFormat;
    }

    public void setBtnFormat(String btnFormat) {
        this.btnFormat = btnFormat;
    }
}
