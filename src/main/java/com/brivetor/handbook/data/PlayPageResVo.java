/*
 * Bundles the data for one page of a resource: code, name, artist, total page count, the
 * PaintPageResVo page settings and a free flag. It also holds lists of images, events and buttons,
 * plus a long time value.
 */
package com.brivetor.handbook.data;

import java.util.List;

public class PlayPageResVo
{
	private String code;
	private String name;
	private String artistName;
	private Integer totalPageNum;
	private PaintPageResVo pageRes;
	/**
	 * freeFlag and time are primitives and default to 0, while totalPageNum is a boxed Integer and
	 * defaults to null.
	 */
	private int freeFlag;  // 免费标志
	
	/**
	 * These three lists have package access, not private access, so classes in this package can
	 * reach them directly as well as through the setters. Each is null until set.
	 */
	List<PageImgResVo> pageImgs;
	List<PageEventResVo> pageEvents;
	List<PageButtonResVo> pageBtns;
	
	private long time;
	
	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getCode()
	{
		return code;
	}
	public void setCode(String code)
	{
		this.code = code;
	}
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getArtistName()
	{
		return artistName;
	}
	public void setArtistName(String artistName)
	{
		this.artistName = artistName;
	}
	public Integer getTotalPageNum()
	{
		return totalPageNum;
	}
	public void setTotalPageNum(Integer totalPageNum)
	{
		this.totalPageNum = totalPageNum;
	}
	public PaintPageResVo getPageRes()
	{
		return pageRes;
	}
	public void setPageRes(PaintPageResVo pageRes)
	{
		this.pageRes = pageRes;
	}
	public List<PageImgResVo> getPageImgs()
	{
		return pageImgs;
	}
	public void setPageImgs(List<PageImgResVo> pageImgs)
	{
		this.pageImgs = pageImgs;
	}
	public List<PageEventResVo> getPageEvents()
	{
		return pageEvents;
	}
	public void setPageEvents(List<PageEventResVo> pageEvents)
	{
		this.pageEvents = pageEvents;
	}
	public List<PageButtonResVo> getPageBtns()
	{
		return pageBtns;
	}
	public void setPageBtns(List<PageButtonResVo> pageBtns)
	{
		this.pageBtns = pageBtns;
	}

	public int getFreeFlag() {
		return freeFlag;
	}

	public void setFreeFlag(int freeFlag) {
		this.freeFlag = freeFlag;
	}

}
