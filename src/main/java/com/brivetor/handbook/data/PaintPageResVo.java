/*
 * Holds page-level settings: page number, background image and music paths, two deprecated music
 * flags, page duration and an event-enable flag. Only the background image has a full-URL getter,
 * which is built through the DataCenter singleton.
 */
package com.brivetor.handbook.data;

import com.brivetor.handbook.data.center.DataCenter;

public class PaintPageResVo
{
	private Integer pageNum; // 页序号
	private String bgImgUrl; // 背景图片地址
	private String bgMusicUrl; // 背景音乐地址
	/**
	 * isMusicStop and the isMusicLoop field below are marked deprecated, but both remain readable
	 * and writable through their accessors.
	 */
	@Deprecated
	private Integer isMusicStop; // 本页音乐是否停止
	@Deprecated
	private Integer isMusicLoop; // 本页音乐是否循环
	/**
	 * Boxed, so an unset duration reads as null rather than 0.
	 */
	private Integer pageDuration; //翻页时长
	private Integer isEventEnable;

	public Integer getPageNum()
	{
		return pageNum;
	}

	public void setPageNum(Integer pageNum)
	{
		this.pageNum = pageNum;
	}

	public String getBgImgUrl()
	{
		return bgImgUrl;
	}

	/**
	 * Uses DataCenter.getFullUrl with the same fixed first argument 12 as the image and event
	 * classes. bgMusicUrl has no such method and is only returned raw.
	 */
	public String getFullBgImgUrl()
	{
		return DataCenter.getInstance().getFullUrl(12, bgImgUrl);
	}

	public void setBgImgUrl(String bgImgUrl)
	{
		this.bgImgUrl = bgImgUrl;
	}

	public String getBgMusicUrl()
	{
		return bgMusicUrl;
	}

	public void setBgMusicUrl(String bgMusicUrl)
	{
		this.bgMusicUrl = bgMusicUrl;
	}

	public Integer getIsMusicStop()
	{
		return isMusicStop;
	}

	public void setIsMusicStop(Integer isMusicStop)
	{
		this.isMusicStop = isMusicStop;
	}

	public Integer getIsMusicLoop()
	{
		return isMusicLoop;
	}

	public void setIsMusicLoop(Integer isMusicLoop)
	{
		this.isMusicLoop = isMusicLoop;
	}

	public Integer getPageDuration()
	{
		return pageDuration;
	}

	public void setPageDuration(Integer pageDuration)
	{
		this.pageDuration = pageDuration;
	}

	public Integer getIsEventEnable()
	{
		return isEventEnable;
	}

	public void setIsEventEnable(Integer isEventEnable)
	{
		this.isEventEnable = isEventEnable;
	}
}
