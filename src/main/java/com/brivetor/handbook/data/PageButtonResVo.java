/*
 * Describes one button on a page. It holds source and target image indexes, a target event index,
 * a target page number, a button type, top and left offsets, and a format string.
 */
package com.brivetor.handbook.data;

public class PageButtonResVo
{
	/**
	 * Every numeric field is a boxed Integer, so an unset value reads as null rather than 0.
	 * Unboxing such a value into an int throws NullPointerException.
	 */
	private Integer srcImgIdx; // 源图片序号
	private Integer dstImgIdx; //  目标图片序号
	private Integer dstEventIdx; //  目标事件序号
	private Integer dstPageNo; // 目标跳转页号 
	private Integer buttonType; //按钮类型
	private Integer topPx; //上边距
	private Integer leftPx; //左边距
	/**
	 * The format string is not parsed here; it is stored and returned exactly as received.
	 */
	private String btnFormat;
	
	public Integer getSrcImgIdx()
	{
		return srcImgIdx;
	}
	
	public void setSrcImgIdx(Integer srcImgIdx)
	{
		this.srcImgIdx = srcImgIdx;
	}
	
	public Integer getDstImgIdx()
	{
		return dstImgIdx;
	}
	
	public void setDstImgIdx(Integer dstImgIdx)
	{
		this.dstImgIdx = dstImgIdx;
	}
	
	public Integer getDstEventIdx()
	{
		return dstEventIdx;
	}
	
	public void setDstEventIdx(Integer dstEventIdx)
	{
		this.dstEventIdx = dstEventIdx;
	}

	public Integer getDstPageNo() {
		return dstPageNo;
	}

	public void setDstPageNo(Integer dstPageNo) {
		this.dstPageNo = dstPageNo;
	}

	public Integer getButtonType() {
		return buttonType;
	}

	public void setButtonType(Integer buttonType) {
		this.buttonType = buttonType;
	}

	public Integer getTopPx() {
		return topPx;
	}

	public void setTopPx(Integer topPx) {
		this.topPx = topPx;
	}

	public Integer getLeftPx() {
		return leftPx;
	}

	public void setLeftPx(Integer leftPx) {
		this.leftPx = leftPx;
	}

	public String getBtnFormat() {
		return btnFormat;
	}

	public void setBtnFormat(String btnFormat) {
		this.btnFormat = btnFormat;
	}
	
	
}
