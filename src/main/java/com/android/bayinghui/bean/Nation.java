/*
 * Serves both as the nation-list response, with returncode and nation_list, and as one entry of
 * it, with id and nation. NationAdapter shows the nation string of each entry.
 */
package com.android.bayinghui.bean;

public class Nation implements BaYingHeBean {
	private int returncode;
	private Group<Nation> nation_list;
	private int id;
	private String nation;

	public Group<Nation> getNation_list() {
		return nation_list;
	}

	public void setNation_list(Group<Nation> nation_list) {
		this.nation_list = nation_list;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public int getReturncode() {
		return returncode;
	}

	public void setReturncode(int returncode) {
		this.returncode = returncode;
	}
}
