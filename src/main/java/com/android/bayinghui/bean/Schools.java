/*
 * One class used at two levels: a single school with id and name, and a holder whose schools_list
 * contains more Schools objects.
 */
package com.android.bayinghui.bean;

public class Schools implements BaYingHeBean {
	private Group<Schools> schools_list;
	private int id;
	private String name;

	public Group<Schools> getSchools_list() {
		return schools_list;
	}

	public void setSchools_list(Group<Schools> schools_list) {
		this.schools_list = schools_list;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
