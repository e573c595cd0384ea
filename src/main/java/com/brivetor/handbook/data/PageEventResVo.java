/*
 * Describes one page event: index, type, target image, delay, duration, repeat count, a music
 * path, an extra string, a music duration and a required flag. Two getters build full music URLs
 * through the DataCenter singleton, so DataCenter.getInstance must be usable whenever they are
 * called.
 */
package com.brivetor.handbook.data;

import com.brivetor.handbook.data.center.DataCenter;

public class PageEventResVo
{
	private Integer eventIdx; // 事件索引号
	private Integer eventType; // 事件类型
	/**
	 * Marked deprecated, but still stored and exposed by its getter and setter like the other
	 * fields.
	 */
	@Deprecated
	private Integer handlerType; // 事件处理类型
	private Integer targetImgIdx;// 目标图片序号
	private Integer delay;// 延迟
	private Integer duration;// 时长
	private Integer repeatNum;// 重复次数
	private String musicUrl;// 音乐文件路径
	/**
	 * Stored and returned as a plain string, with no parsing in this class.
	 */
	private String extensition;
	private Integer musicDuration;// 改变时长
	private Integer requiredFlag;// 事件强制标志

	public Integer getEventIdx()
	{
		return eventIdx;
	}

	public void setEventIdx(Integer eventIdx)
	{
		this.eventIdx = eventIdx;
	}

	public Integer getEventType()
	{
		return eventType;
	}

	public void setEventType(Integer eventType)
	{
		this.eventType = eventType;
	}

	public Integer getHandlerType()
	{
		return handlerType;
	}

	public void setHandlerType(Integer handlerType)
	{
		this.handlerType = handlerType;
	}

	public Integer getTargetImgIdx()
	{
		return targetImgIdx;
	}

	public void setTargetImgIdx(Integer targetImgIdx)
	{
		this.targetImgIdx = targetImgIdx;
	}

	public Integer getDelay()
	{
		return delay;
	}

	public void setDelay(Integer delay)
	{
		this.delay = delay;
	}

	public Integer getDuration()
	{
		return duration;
	}

	public void setDuration(Integer duration)
	{
		this.duration = duration;
	}

	public Integer getRepeatNum()
	{
		return repeatNum;
	}

	public void setRepeatNum(Integer repeatNum)
	{
		this.repeatNum = repeatNum;
	}

	public String getMusicUrl()
	{
		return musicUrl;
	}

	/**
	 * Passes the fixed first argument 12 and the stored relative musicUrl to
	 * DataCenter.getFullUrl. The result depends on how that method treats a null or empty path,
	 * and getMusicUrl still returns the raw value.
	 */
	public String getFullMusicUrl()
	{
		return DataCenter.getInstance().getFullUrl(12, musicUrl);
	}

	/**
	 * Ignores the stored musicUrl and always passes the same fixed path with the same first
	 * argument 12. As a result, every instance asks DataCenter for the same address.
	 */
	public String getSecondMusicUrl()
	{
		return DataCenter.getInstance().getFullUrl(12,
				"2/1012/31/000/05/16/21012310000516000.mp3");
	}

	public void setMusicUrl(String musicUrl)
	{
		this.musicUrl = musicUrl;
	}

	public String getExtensition()
	{
		return extensition;
	}

	public void setExtensition(String extensition)
	{
		this.extensition = extensition;
	}

	public Integer getMusicDuration()
	{
		return musicDuration;
	}

	public void setMusicDuration(Integer musicDuration)
	{
		this.musicDuration = musicDuration;
	}

	public Integer getRequiredFlag() {
		return requiredFlag;
	}

	public void setRequiredFlag(Integer requiredFlag) {
		this.requiredFlag = requiredFlag;
	}

}
