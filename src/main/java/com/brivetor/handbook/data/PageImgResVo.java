/*
 * Describes one image placed on a page: its index, relative url, size, top-left position,
 * visibility, animation type, frame order and timing, repeat type and size. getFullUrl turns the
 * stored relative url into a full address through the DataCenter singleton.
 */
package com.brivetor.handbook.data;

import com.brivetor.handbook.data.center.DataCenter;

public class PageImgResVo
{
	private Integer imgIdx; // 图片索引号
	private String url; // 地址
	private Integer width; // 宽
	private Integer height; // 高
	/**
	 * topPx is the Y coordinate and leftPx the X coordinate of the top-left corner. Like every
	 * numeric field here, they are Integer and read null when missing.
	 */
	private Integer topPx; // 左上角 Y 方向坐标
	private Integer leftPx; // 左上角 X 方向坐标
	private Integer isVisible; // 是否可见
	private Integer imgType; // 图片动画类型
	/**
	 * frameSortNo, frameDelay and frameInterval are stored separately. Nothing here orders frames
	 * or checks that the three values agree.
	 */
	private Integer frameSortNo; // 帧序号
	private Integer frameDelay; // 帧起始时间
	private Integer frameInterval; // 帧间时间间隔
	private Integer repeatType; // 滚动图片是否循环
	private Integer imgSize; // 图片大小

	public Integer getImgIdx()
	{
		return imgIdx;
	}

	public void setImgIdx(Integer imgIdx)
	{
		this.imgIdx = imgIdx;
	}

	public String getUrl()
	{
		return url;
	}

	/**
	 * Calls DataCenter.getInstance().getFullUrl with the fixed first argument 12 and the stored
	 * url. getUrl still returns the raw value, so callers choose which form they need.
	 */
	public String getFullUrl()
	{
		return DataCenter.getInstance().getFullUrl(12, url);
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public Integer getWidth()
	{
		return width;
	}

	public void setWidth(Integer width)
	{
		this.width = width;
	}

	public Integer getHeight()
	{
		return height;
	}

	public void setHeight(Integer height)
	{
		this.height = height;
	}

	public Integer getTopPx()
	{
		return topPx;
	}

	public void setTopPx(Integer topPx)
	{
		this.topPx = topPx;
	}

	public Integer getLeftPx()
	{
		return leftPx;
	}

	public void setLeftPx(Integer leftPx)
	{
		this.leftPx = leftPx;
	}

	public Integer getIsVisible()
	{
		return isVisible;
	}

	public void setIsVisible(Integer isVisible)
	{
		this.isVisible = isVisible;
	}

	public Integer getImgType()
	{
		return imgType;
	}

	public void setImgType(Integer imgType)
	{
		this.imgType = imgType;
	}

	public Integer getFrameSortNo()
	{
		return frameSortNo;
	}

	public void setFrameSortNo(Integer frameSortNo)
	{
		this.frameSortNo = frameSortNo;
	}

	public Integer getFrameDelay()
	{
		return frameDelay;
	}

	public void setFrameDelay(Integer frameDelay)
	{
		this.frameDelay = frameDelay;
	}

	public Integer getFrameInterval()
	{
		return frameInterval;
	}

	public void setFrameInterval(Integer frameInterval)
	{
		this.frameInterval = frameInterval;
	}

	public Integer getRepeatType()
	{
		return repeatType;
	}

	public void setRepeatType(Integer repeatType)
	{
		this.repeatType = repeatType;
	}

	public Integer getImgSize()
	{
		return imgSize;
	}

	public void setImgSize(Integer imgSize)
	{
		this.imgSize = imgSize;
	}
}
