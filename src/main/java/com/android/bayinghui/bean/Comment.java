/*
 * Plain bean for comments that the same class models twice. As a response it carries returncode,
 * the paging counts and the commentData list. As one entry of that list it carries the sender, the
 * time and the content. It is not Parcelable, unlike City or Company, so it cannot be put in a
 * Parcel without extra code.
 */
package com.android.bayinghui.bean;

public class Comment implements BaYingHeBean {
	/**
	 * A Group of this same class, so the outer object and its entries share one type. Code that
	 * shows comments works on the elements of this list.
	 */
	private Group<Comment> commentData;
	private int returncode;
	private int number;
	private int count;
	private int page;
	private int pages;
	private int send_user;
	/**
	 * createtime is a long, the only field that is not an int or a string.
	 */
	private long createtime;
	private String send_username;
	private String profession;
	private String content;
	/**
	 * role and gender are strings here, while send_user is an int.
	 */
	private String role;
	private String gender;
	private String send_pic;

	public Group<Comment> getCommentData() {
		return commentData;
	}

	public void setCommentData(Group<Comment> commentData) {
		this.commentData = commentData;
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

	public int getSend_user() {
		return send_user;
	}

	public void setSend_user(int send_user) {
		this.send_user = send_user;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public String getSend_username() {
		return send_username;
	}

	public void setSend_username(String send_username) {
		this.send_username = send_username;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getSend_pic() {
		return send_pic;
	}

	public void setSend_pic(String send_pic) {
		this.send_pic = send_pic;
	}
}
