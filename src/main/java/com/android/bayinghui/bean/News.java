/*
 * Serves both as the news-list response, with returncode, number and news_list, and as one
 * article, with id, category, title, content, image URL and send time. NewsAdapter reads the title
 * and send_time of each entry in the list.
 */
package com.android.bayinghui.bean;

public class News implements BaYingHeBean {
	private int returncode;
	private int number;
	private int id;
	private int category;
	/**
	 * Holds the entries of a response; each entry is a News of its own, with its own fields set.
	 */
	private Group<News> news_list;
	private String title;
	private String content;
	private String image_url;
	/**
	 * A long timestamp that NewsAdapter formats through GetTimeUtil.getBirthTime rather than
	 * showing it raw.
	 */
	private long send_time;

	public Group<News> getNews_list() {
		return news_list;
	}

	public void setNews_list(Group<News> news_list) {
		this.news_list = news_list;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public long getSend_time() {
		return send_time;
	}

	public void setSend_time(long send_time) {
		this.send_time = send_time;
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

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}
}
