/*
 * Reply holder for a file request: returncode, fileUrl and type; when not set the strings stay
 * null and returncode stays 0.
 */
package com.android.bayinghui.bean;

public class SaveFile implements BaYingHeBean {
	private int returncode;
	private String fileUrl;
	private String type;

	public int getReturncode() {
		return returncode;
	}

	public void setReturncode(int returncode) {
		this.returncode = returncode;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
