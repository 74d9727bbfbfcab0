/*
 * Ad record that can also hold a list of nested ads, passed between Android components as a
 * Parcelable. writeToParcel writes the list size, each nested ad, three ints and three strings.
 * The Parcel constructor reads them back in exactly that order, and CREATOR is what Android calls
 * to rebuild an ad.
 */
package com.android.bayinghui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.bayinghui.common.ParcelUtils;

public class Advertis implements BaYingHeBean, Parcelable {

	private Group<Advertis> adv_list = new Group<Advertis>();// 用来装载广告列表
	private int returncode; // 测试为0，失败为-1
	private int adv_id;// 广告id
	private int type; // 广告类型
	private String adv_title;// 标题
	private String adv_pic;// 广告图片
	private String adv_more;// 广告链接

	public Advertis() {
	}

	public int getReturncode() {
		return returncode;
	}

	public void setReturncode(int returncode) {
		this.returncode = returncode;
	}

	public int getAdv_id() {
		return adv_id;
	}

	public void setAdv_id(int adv_id) {
		this.adv_id = adv_id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAdv_title() {
		return adv_title;
	}

	public void setAdv_title(String adv_title) {
		this.adv_title = adv_title;
	}

	public String getAdv_pic() {
		return adv_pic;
	}

	public void setAdv_pic(String adv_pic) {
		this.adv_pic = adv_pic;
	}

	public String getAdv_more() {
		return adv_more;
	}

	public void setAdv_more(String adv_more) {
		this.adv_more = adv_more;
	}

	public Group<Advertis> getAdv_list() {
		return adv_list;
	}

	public void setAdv_list(Group<Advertis> adv_list) {
		this.adv_list = adv_list;
	}

	public int describeContents() {
		return 0;
	}

	/*
	 * 数据序列化
	 */
	public void writeToParcel(Parcel out, int flags) {
		// A null list is written as size 0, so it comes back as an empty group rather than null.
		if (adv_list != null) {
			out.writeInt(adv_list.size());
			for (Advertis adv : adv_list) {
				out.writeParcelable(adv, flags);
			}
		} else {
			out.writeInt(0);
		}
        out.writeInt(returncode);
		out.writeInt(adv_id);
		out.writeInt(type);
		ParcelUtils.writeStringToParcel(out, adv_title);
		ParcelUtils.writeStringToParcel(out, adv_pic);
		ParcelUtils.writeStringToParcel(out, adv_more);
	}

	/*
	 * 数据解序列化
	 */
	public Advertis(Parcel in) {
		// Reads must follow the write order exactly: count, nested ads, returncode, adv_id, type,
		// then title, picture and link.
		int list_number = in.readInt();
		for (int i = 0; i < list_number; i++) {
			// Each nested ad carries its own list, so an ad with two children restores through two
			// recursive Advertis reads.
			Advertis adv_item = in.readParcelable(Advertis.class
					.getClassLoader());
			adv_list.add(adv_item);
		}
		returncode = in.readInt();
		adv_id = in.readInt();
		type = in.readInt();
		adv_title = ParcelUtils.readStringFromParcel(in);
		adv_pic = ParcelUtils.readStringFromParcel(in);
		adv_more = ParcelUtils.readStringFromParcel(in);
	}

	public static final Parcelable.Creator<Advertis> CREATOR = new Creator<Advertis>() {

		@Override
		public Advertis[] newArray(int size) {
			return new Advertis[size];
		}

		@Override
		public Advertis createFromParcel(Parcel in) {
			return new Advertis(in);
		}
	};
}
