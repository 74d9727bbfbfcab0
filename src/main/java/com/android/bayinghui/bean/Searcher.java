/*
 * One class plays two roles: an item found by a search, with its id, title, user, picture, intro
 * and gender fields, and the page that holds such items, with searchers listing them next to
 * paging counters. Every field is a plain value with a getter and setter and no checks, so totals
 * and page numbers are exactly what was stored.
 */
package com.android.bayinghui.bean;

public class Searcher implements BaYingHeBean {
	/**
	 * Items of this same class; null until set.
	 */
	private Group<Searcher> searchers;
	private String id;
	private String title;
	private String user_id;
	private String pic;
	private String weight;
	private String type;
	private String intro;
	/**
	 * gendercode and gender are stored separately; nothing keeps them consistent.
	 */
	private String gendercode;
	private String gender;
	private String profession;
	/**
	 * A String here, while Result, Resume and SaveFile hold returncode as an int, so comparisons
	 * must use text.
	 */
	private String returncode;
	/**
	 * total_pages, current_page, number, count and state default to 0 when not set; nothing keeps
	 * current_page within total_pages.
	 */
	private int total_pages;
	private int current_page;
	private int number;
	private int count;
	private int state;

	public Group<Searcher> getSearchers() {
		return searchers;
	}

	public void setSearchers(Group<Searcher> searchers) {
		this.searchers = searchers;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getGendercode() {
		return gendercode;
	}

	public void setGendercode(String gendercode) {
		this.gendercode = gendercode;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getReturncode() {
		return returncode;
	}

	public void setReturncode(String returncode) {
		this.returncode = returncode;
	}

	public int getTotal_pages() {
		return total_pages;
	}

	public void setTotal_pages(int total_pages) {
		this.total_pages = total_pages;
	}

	public int getCurrent_page() {
		return current_page;
	}

	public void setCurrent_page(int current_page) {
		this.current_page = current_page;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
