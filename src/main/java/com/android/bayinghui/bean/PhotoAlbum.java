/*
 * Holds one album entry with a nested list of further PhotoAlbum entries, three strings and an id,
 * and moves them through an Android Parcel. The Parcel constructor reads the list count and
 * children, the three strings, then the id, in the same order writeToParcel writes them.
 */
package com.android.bayinghui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.bayinghui.common.ParcelUtils;

public class PhotoAlbum implements BaYingHeBean,Parcelable{
	/**
	 * Starts empty, so only setPhoto_list can make it null.
	 */
	private Group<PhotoAlbum> photo_list = new Group<PhotoAlbum>();
	private String create_time;
	private String group_name;
	private String photo_file_url;
	private int photoalbum_id;
	
	public PhotoAlbum() {
	}
	
	public PhotoAlbum(Parcel in) {
		// A null list was written as 0, so this loop is skipped and the group stays empty.
		int photo_num = in.readInt();
		for (int i = 0; i < photo_num; i++) {
			// Each child recurses through CREATOR into this constructor, reading its own nested
			// list before its strings.
			PhotoAlbum photo = (PhotoAlbum) in.readParcelable(PhotoAlbum.class.getClassLoader());
			photo_list.add(photo);
		}
		create_time = ParcelUtils.readStringFromParcel(in);
		group_name = ParcelUtils.readStringFromParcel(in);
		photo_file_url = ParcelUtils.readStringFromParcel(in);
		photoalbum_id = in.readInt();
	}

	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getGroup_name() {
		return group_name;
	}
	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}
	public int getPhotoalbum_id() {
		return photoalbum_id;
	}
	public void setPhotoalbum_id(int photoalbum_id) {
		this.photoalbum_id = photoalbum_id;
	}
	public String getPhoto_file_url() {
		return photo_file_url;
	}
	public void setPhoto_file_url(String photo_file_url) {
		this.photo_file_url = photo_file_url;
	}
	public Group<PhotoAlbum> getPhoto_list() {
		return photo_list;
	}
	public void setPhoto_list(Group<PhotoAlbum> photo_list) {
		this.photo_list = photo_list;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// For 3 albums this writes 3 then three nested parcelables; null writes 0 to keep the
		// string order intact.
		if (photo_list != null) {
			out.writeInt(photo_list.size());
			for (PhotoAlbum photo : photo_list) {
				out.writeParcelable(photo, flags);
			}
		} else {
			out.writeInt(0);
		}
		ParcelUtils.writeStringToParcel(out, create_time);
		ParcelUtils.writeStringToParcel(out, group_name);
		ParcelUtils.writeStringToParcel(out, photo_file_url);
		// The id is written last, matching the constructor.
		out.writeInt(photoalbum_id);
	}
	
	/**
	 * Android finds this static field to rebuild PhotoAlbum objects from a Parcel.
	 */
	public static final Parcelable.Creator<PhotoAlbum> CREATOR = new Parcelable.Creator<PhotoAlbum>() {
		@Override
		public PhotoAlbum createFromParcel(Parcel in) {	
			return new PhotoAlbum(in);
		}
		@Override
		public PhotoAlbum[] newArray(int size) {
			return new PhotoAlbum[size];
		}
	};
}
