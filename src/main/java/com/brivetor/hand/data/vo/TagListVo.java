/*
 * A data holder for one item in a tag list: a code and name, several image and description
 * strings, play and free-time values, and int flags. Everything is private and reached only
 * through plain getters and setters.
 */
package com.brivetor.hand.data.vo;

public class TagListVo{
	/**
	 * 标签列表项Vo
	 */

	private String code;
	private String name;
	private String img;
	private String des;
	/**
	 * Typed as Object, so any value can be stored here. Callers must cast what getImgs returns to
	 * the type they expect.
	 */
	private Object imgs;
	private String imgdes;
	private String imgsec;
	private String imgsecs;
	private String secdes;
	private int resType;
	private int freeFlag;
	private int flag;
	private int firstFlag;
	/**
	 * freeTime is an int, while playTime below is a String. Callers convert between the two where
	 * they compare them.
	 */
	private int freeTime;
	private String playTime;
	private String imgPaths;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public Object getImgs() {
		return imgs;
	}

	public void setImgs(Object imgs) {
		this.imgs = imgs;
	}

	public String getImgdes() {
		return imgdes;
	}

	/**
	 * The setter parameters spelled with underscores differ only in name. Each one stores its
	 * value directly into the camel-case field its getter returns.
	 */
	public void setImgdes(String img_des) {
		this.imgdes = img_des;
	}

	public String getImgsec() {
		return imgsec;
	}

	public void setImgsec(String img_sec) {
		this.imgsec = img_sec;
	}

	public String getImgsecs() {
		return imgsecs;
	}

	public void setImgsecs(String imgs_sec) {
		this.imgsecs = imgs_sec;
	}

	public String getSecdes() {
		return secdes;
	}

	public void setSecdes(String sec_des) {
		this.secdes = sec_des;
	}

	public int getResType() {
		return resType;
	}

	public void setResType(int resType) {
		this.resType = resType;
	}

	public int getFreeFlag() {
		return freeFlag;
	}

	public void setFreeFlag(int freeFlag) {
		this.freeFlag = freeFlag;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getFirstFlag() {
		return firstFlag;
	}

	public void setFirstFlag(int firstFlag) {
		this.firstFlag = firstFlag;
	}

	public int getFreeTime() {
		return freeTime;
	}

	public void setFreeTime(int freeTime) {
		this.freeTime = freeTime;
	}

	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	public String getImgPaths() {
		return imgPaths;
	}

	public void setImgPaths(String imgPaths) {
		this.imgPaths = imgPaths;
	}
}
