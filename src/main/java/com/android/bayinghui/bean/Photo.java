/*
 * Holds one photo record, a return code, a count and a nested list of further Photo records, and
 * moves them through an Android Parcel. The Parcel constructor reads the list count and children,
 * returncode and photo_id, four strings, then number, in the same order writeToParcel writes them.
 */
package com.android.bayinghui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.bayinghui.common.ParcelUtils;

public class Photo implements BaYingHeBean, Parcelable{
	/**
	 * Starts as an empty group, so only setPhoto_list can make it null.
	 */
	private Group<Photo> photo_list = new Group<Photo>();
	private int returncode;
	private int photo_id;
	private String photo_name;
	private String photo_file;
	private String photo_des;
	private String upload_time;
	private int number;
	
	public Photo() {
	}
	
	public Photo(Parcel in) {
		// A null list was written as 0, so it comes back as an empty group.
		int list_number = in.readInt();
		for (int i = 0; i < list_number; i++) {
			// Each child recurses through CREATOR into this constructor and reads its own nested
			// list first.
			Photo photo = (Photo) in.readParcelable(Photo.class.getClassLoader());
			photo_list.add(photo);
		}
		returncode = in.readInt();
		photo_id = in.readInt();
		photo_name = ParcelUtils.readStringFromParcel(in);
		photo_file = ParcelUtils.readStringFromParcel(in);
		photo_des = ParcelUtils.readStringFromParcel(in);
		upload_time = ParcelUtils.readStringFromParcel(in);
		// number is read after the strings because writeToParcel writes it last, unlike the ints
		// before them.
		number = in.readInt();
	}
	
	public Group<Photo> getPhoto_list() {
		return photo_list;
	}
	public void setPhoto_list(Group<Photo> photo_list) {
		this.photo_list = photo_list;
	}
	public int getReturncode() {
		return returncode;
	}
	public void setReturncode(int returncode) {
		this.returncode = returncode;
	}
	public int getPhoto_id() {
		return photo_id;
	}
	public void setPhoto_id(int photo_id) {
		this.photo_id = photo_id;
	}
	public String getPhoto_name() {
		return photo_name;
	}
	public void setPhoto_name(String photo_name) {
		this.photo_name = photo_name;
	}
	public String getPhoto_file() {
		return photo_file;
	}
	public void setPhoto_file(String photo_file) {
		this.photo_file = photo_file;
	}
	public String getPhoto_des() {
		return photo_des;
	}
	public void setPhoto_des(String photo_des) {
		this.photo_des = photo_des;
	}
	public String getUpload_time() {
		return upload_time;
	}
	public void setUpload_time(String upload_time) {
		this.upload_time = upload_time;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// For 2 photos this writes 2 then two nested Photo parcelables; null writes 0 so the
		// reader still finds returncode next.
		if (photo_list != null) {
			out.writeInt(photo_list.size());
			for (Photo photo : photo_list) {
				out.writeParcelable(photo, flags);
			}
		} else {
			out.writeInt(0);
		}
		out.writeInt(returncode);
		out.writeInt(photo_id);
		ParcelUtils.writeStringToParcel(out, photo_name);
		ParcelUtils.writeStringToParcel(out, photo_file);
		ParcelUtils.writeStringToParcel(out, photo_des);
		ParcelUtils.writeStringToParcel(out, upload_time);
		// Kept last to match the constructor's final read.
		out.writeInt(number);
	}
	
	/**
	 * Android finds this static field to rebuild Photo objects from a Parcel.
	 */
	public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
		@Override
		public Photo createFromParcel(Parcel in) {	
			return new Photo(in);
		}
		@Override
		public Photo[] newArray(int size) {
			return new Photo[size];
		}
	};
}
