/*
 * Serves both as a recruitment-list response and as one entry of it. The response part is
 * returncode, recruitData and the number, count, page and pages counts. An entry carries its id,
 * user_id, state, creation time, title, applicants, job names, gender and works. It is not
 * Parcelable, so it cannot be put in a Parcel without extra code.
 */
package com.android.bayinghui.bean;

public class Recruit implements BaYingHeBean {
	/**
	 * A Group of this same class. The counts sit on the outer object, while each element carries
	 * its own entry fields.
	 */
	private Group<Recruit> recruitData;
	private int returncode;
	private int number;
	private int count;
	private int page;
	private int pages;
	private int id;
	/**
	 * user_id is an int here, while AddFriendSuccess and Preferences keep user ids as strings, so
	 * a conversion is needed when they are compared.
	 */
	private int user_id;
	private String state;
	/**
	 * createTime is a long, the only field that is not an int or a string.
	 */
	private long createTime;
	private String title;
	private String applicants;
	private String to_job_name;
	private String gender;
	private String job_name;
	private String works;

	public Group<Recruit> getRecruitData() {
		return recruitData;
	}

	public void setRecruitData(Group<Recruit> recruitData) {
		this.recruitData = recruitData;
	}

	public int getReturncode() {
		return returncode;
	}

	public void setReturncode(int returncode) {
		this.returncode = returncode;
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

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getApplicants() {
		return applicants;
	}

	public void setApplicants(String applicants) {
		this.applicants = applicants;
	}

	public String getTo_job_name() {
		return to_job_name;
	}

	public void setTo_job_name(String to_job_name) {
		this.to_job_name = to_job_name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getJob_name() {
		return job_name;
	}

	public void setJob_name(String job_name) {
		this.job_name = job_name;
	}

	public String getWorks() {
		return works;
	}

	public void setWorks(String works) {
		this.works = works;
	}
}
