/*
 * Holds one interview message with its sender id, title, content, send time, head and id, and can
 * travel through a Parcel. The constructor and writeToParcel must keep the same order and types:
 * send_id as an int, sendTime as a long, and the four other fields as strings through ParcelUtils.
 * A field added in only one of the two places shifts every value read after it.
 */
package com.android.bayinghui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.bayinghui.common.ParcelUtils;

public class InterView implements BaYingHeBean, Parcelable {
	private int send_id;
	private String title;
	private String content;
	private long sendTime;
	private String head;
	private String id;


	public InterView() {
	}

	/**
	 * Mirrors writeToParcel: an int, two strings, a long, then two strings.
	 */
	public InterView(Parcel in) {
		send_id = in.readInt();
		title = ParcelUtils.readStringFromParcel(in);
		content = ParcelUtils.readStringFromParcel(in);
		sendTime = in.readLong();
		head = ParcelUtils.readStringFromParcel(in);
		id = ParcelUtils.readStringFromParcel(in);
	}

	public int getSend_id() {
		return send_id;
	}

	public void setSend_id(int send_id) {
		this.send_id = send_id;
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

	public long getSendTime() {
		return sendTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returns 0 because no file descriptors are written.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Keep this order in step with the Parcel constructor whenever a field is added or moved.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(send_id);
		ParcelUtils.writeStringToParcel(out, title);
		ParcelUtils.writeStringToParcel(out, content);
		out.writeLong(sendTime);
		ParcelUtils.writeStringToParcel(out, head);
		ParcelUtils.writeStringToParcel(out, id);
	}

	public final static Parcelable.Creator<InterView> CREATOR = new Parcelable.Creator<InterView>() {

		public InterView createFromParcel(Parcel in) {
			return new InterView(in);
		}

		public InterView[] newArray(int size) {
			return new InterView[size];
		}
	};
}
