/*
 * Plain holder that ContactListActivity fills from its contacts reply; getNick gives the row text
 * and getPic the URL passed to the face loader.
 */
package com.android.bayinghui.chat.microring.domain;

/**
 * A contact: the messaging user name, the nick name and the head picture's URL.
 */
public class User {

	private String username;
	private String nick;
	private String pic;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
