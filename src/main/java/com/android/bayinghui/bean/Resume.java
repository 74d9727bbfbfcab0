/*
 * Reply holder pairing a returncode with a filePath string; when not set they stay 0 and null.
 */
package com.android.bayinghui.bean;

public class Resume implements BaYingHeBean {
	private int returncode;
	private String filePath;

	public int getReturncode() {
		return returncode;
	}

	public void setReturncode(int returncode) {
		this.returncode = returncode;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
