/*
 * Holds one media record, a return code, a count and a nested list of further MediaFile records,
 * and flattens all of it into an Android Parcel. The Parcel constructor reads back the list, two
 * ints, five strings and a long in exactly the order writeToParcel writes them, so a field added
 * on one side must be added at the same position on the other.
 */
package com.android.bayinghui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.bayinghui.common.ParcelUtils;

public class MediaFile implements BaYingHeBean,Parcelable{
	
	/**
	 * Initialised to an empty group, so a new or unparcelled object has a non-null list unless
	 * setFile_data is given null.
	 */
	private Group<MediaFile> file_data = new Group<MediaFile>() ;
	private int returncode;
	private int number;
	
	private String mediaId;
	private String mediaName;
	private String info;
	private String mediaPath;
	private String mediaCover;
	private long uploadTime;
	
	public MediaFile(){}
	public MediaFile(Parcel  in){
		// Count written first by writeToParcel; a null list was written as 0, so it comes back as
		// an empty group.
		int file_list = in.readInt(); 
		for (int i = 0; i < file_list; i++) {
			// readParcelable goes through CREATOR back into this constructor, so each child reads
			// its own nested list before its scalar fields.
			MediaFile temp = (MediaFile) in.readParcelable(MediaFile.class.getClassLoader());
			file_data.add(temp);
		}
		returncode=in.readInt();
		number=in.readInt();
		
		mediaId = ParcelUtils.readStringFromParcel(in);
		mediaName = ParcelUtils.readStringFromParcel(in);
		info = ParcelUtils.readStringFromParcel(in);
		mediaPath = ParcelUtils.readStringFromParcel(in);
		mediaCover = ParcelUtils.readStringFromParcel(in);
		uploadTime = in.readLong();
	}
	public String getMediaId() {
		return mediaId;
	}
	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}
	public String getMediaName() {
		return mediaName;
	}
	public void setMediaName(String mediaName) {
		this.mediaName = mediaName;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getMediaPath() {
		return mediaPath;
	}
	public void setMediaPath(String mediaPath) {
		this.mediaPath = mediaPath;
	}
	public String getMediaCover() {
		return mediaCover;
	}
	public void setMediaCover(String mediaCover) {
		this.mediaCover = mediaCover;
	}
	public long getUploadTime() {
		return uploadTime;
	}
	public void setUploadTime(long uploadTime) {
		this.uploadTime = uploadTime;
	}
	public Group<MediaFile> getFile_data() {
		return file_data;
	}
	public void setFile_data(Group<MediaFile> file_data) {
		this.file_data = file_data;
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
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// For a list of 2 this writes 2, then two nested parcelables, each with its own list and
		// fields; null writes 0 so the reader's loop is skipped.
		if (file_data != null) {
			out.writeInt(file_data.size());
			for (MediaFile temp : file_data) {
				out.writeParcelable(temp, flags);
			}
		} else {
			out.writeInt(0);
		}
		out.writeInt(returncode);
		out.writeInt(number);
		
		ParcelUtils.writeStringToParcel(out, mediaId);
		ParcelUtils.writeStringToParcel(out, mediaName);
		ParcelUtils.writeStringToParcel(out, info);
		ParcelUtils.writeStringToParcel(out, mediaPath);
		ParcelUtils.writeStringToParcel(out, mediaCover);
		// The long is last on both sides; reading it with readInt instead would misalign the
		// stream.
		out.writeLong(uploadTime);
	}
	/**
	 * Android looks up this static field to rebuild MediaFile objects from a Parcel; newArray
	 * gives typed arrays of the requested size.
	 */
	public static final Parcelable.Creator<MediaFile> CREATOR = new Parcelable.Creator<MediaFile>() {
		@Override
		public MediaFile createFromParcel(Parcel in) {
			return new MediaFile(in);
		}

		@Override
		public MediaFile[] newArray(int size) {
			return new MediaFile[size];
		}
	};
}
