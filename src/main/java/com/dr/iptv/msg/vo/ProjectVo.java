/*
 * Plain holder linking a project code and a node code to a link, a product code and an integer
 * resolution, each with a getter and setter. Unset strings stay null and resolution defaults to 0.
 */
package com.dr.iptv.msg.vo;

public class ProjectVo {

	private String projectCode;
	private String nodeCode;
	private String link;
	
	private String productCode;
	private int resolution;
	
	
	public String getProjectCode() {
		return projectCode;
	}

	public void setProjectCode(String projectCode) {
		this.projectCode = projectCode;
	}

	public String getNodeCode() {
		return nodeCode;
	}

	public void setNodeCode(String nodeCode) {
		this.nodeCode = nodeCode;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public int getResolution() {
		return resolution;
	}

	public void setResolution(int resolution) {
		this.resolution = resolution;
	}

}
