/*
 * Mutable holder of a stream number and an artist code, with plain accessors.
 */
package com.dr.iptv.msg.req.res;

/**
 * 
 * ArtistInfoRequest
 */
public class ArtistInfoRequest {
	private String streamNo;
	/**
	 * Public with no getter or setter, so it is read and written directly; 0 until set.
	 */
	public int displayType;
	private String artistCode;
	public String getStreamNo() {
		return streamNo;
	}
	public void setStreamNo(String streamNo) {
		this.streamNo = streamNo;
	}
	public String getArtistCode() {
		return artistCode;
	}
	public void setArtistCode(String artistCode) {
		this.artistCode = artistCode;
	}
}
