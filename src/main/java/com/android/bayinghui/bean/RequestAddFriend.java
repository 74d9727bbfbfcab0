/*
 * Carries one friend request entry between Android components. writeToParcel flattens the fields,
 * and the Parcel constructor, reached through CREATOR, reads them back. Strings go through
 * ParcelUtils, so a null field stays null after the trip. Getters and setters only expose the
 * fields.
 */
package com.android.bayinghui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.bayinghui.common.ParcelUtils;

public class RequestAddFriend implements BaYingHeBean, Parcelable {
	private String user_fd_id;
	/**
	 * Written and read as a raw long with no presence flag, so it cannot be null and an unset
	 * value arrives as 0.
	 */
	private long fd_data;
	private String head;
	private String user_name;
	private String job_name;
	private String user_sex;
	private String province;
	private String city;
	private String id;
	private String user_id;


	public RequestAddFriend() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them: user_fd_id, fd_data, then the
	 * eight other strings. Adding, removing or reordering a field on one side only shifts every
	 * later read, so both methods must change together.
	 */
	public RequestAddFriend(Parcel in) {
		user_fd_id = ParcelUtils.readStringFromParcel(in);
		fd_data = in.readLong();
		head = ParcelUtils.readStringFromParcel(in);
		user_name = ParcelUtils.readStringFromParcel(in);
		job_name = ParcelUtils.readStringFromParcel(in);
		user_sex = ParcelUtils.readStringFromParcel(in);
		province = ParcelUtils.readStringFromParcel(in);
		city = ParcelUtils.readStringFromParcel(in);
		id = ParcelUtils.readStringFromParcel(in);
		user_id = ParcelUtils.readStringFromParcel(in);
	}

	public String getUser_fd_id() {
		return user_fd_id;
	}

	public void setUser_fd_id(String user_fd_id) {
		this.user_fd_id = user_fd_id;
	}

	public long getFd_data() {
		return fd_data;
	}

	public void setFd_data(long fd_data) {
		this.fd_data = fd_data;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getJob_name() {
		return job_name;
	}

	public void setJob_name(String job_name) {
		this.job_name = job_name;
	}

	public String getUser_sex() {
		return user_sex;
	}

	public void setUser_sex(String user_sex) {
		this.user_sex = user_sex;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * 0: the parcel holds no file descriptors or other special objects.
	 */
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		ParcelUtils.writeStringToParcel(out, user_fd_id);
		out.writeLong(fd_data);
		ParcelUtils.writeStringToParcel(out, head);
		ParcelUtils.writeStringToParcel(out, user_name);
		ParcelUtils.writeStringToParcel(out, job_name);
		ParcelUtils.writeStringToParcel(out, user_sex);
		ParcelUtils.writeStringToParcel(out, province);
		ParcelUtils.writeStringToParcel(out, city);
		ParcelUtils.writeStringToParcel(out, id);
		ParcelUtils.writeStringToParcel(out, user_id);
	}

	/**
	 * Parcelable needs this public static field by this name to rebuild entries, e.g. from an
	 * Intent extra or a Bundle; newArray serves typed arrays of them.
	 */
	public final static Parcelable.Creator<RequestAddFriend> CREATOR = new Parcelable.Creator<RequestAddFriend>() {

		public RequestAddFriend createFromParcel(Parcel in) {
			return new RequestAddFriend(in);
		}

		public RequestAddFriend[] newArray(int size) {
			return new RequestAddFriend[size];
		}
	};
}
