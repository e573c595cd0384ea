/*
 * Mutable holder for a paged artist list query: stream number, music type, letter, area, artist
 * type, a sect array and page position and size go through getters and setters, while nodeCode,
 * resType and displayType are public fields with no accessors.
 */
package com.dr.iptv.msg.req.search;

/**
 * 
 * ArtistListRequest
 * 歌手列表查询列表请求对象
 */
public class ArtistListRequest {
	private String streamNo;
	private String musicType;
	private String letter;
	private int artistArea;
	public String nodeCode;
	private int artistType;
	public int resType;
	/**
	 * cur starts at 1 and pageSize at 10 until set.
	 */
	private int cur=1;
	private int pageSize=10;
	/**
	 * The setter stores the array reference as passed, without a copy.
	 */
	private String[] sect;
	public int displayType;
	public String getStreamNo() {
		return streamNo;
	}
	public void setStreamNo(String streamNo) {
		this.streamNo = streamNo;
	}
	public String getMusicType() {
		return musicType;
	}
	public void setMusicType(String musicType) {
		this.musicType = musicType;
	}
	public String getLetter() {
		return letter;
	}
	public void setLetter(String letter) {
		this.letter = letter;
	}
	public int getArtistArea() {
		return artistArea;
	}
	public void setArtistArea(int artistArea) {
		this.artistArea = artistArea;
	}
	public int getArtistType() {
		return artistType;
	}
	public void setArtistType(int artistType) {
		this.artistType = artistType;
	}
	public String[] getSect() {
		return sect;
	}
	public void setSect(String[] sect) {
		this.sect = sect;
	}
	public int getCur() {
		return cur;
	}
	public void setCur(int cur) {
		this.cur = cur;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
}
