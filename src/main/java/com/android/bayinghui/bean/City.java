/*
 * A city with its id and name that can travel through a Parcel. The id goes first as an int and
 * the name second as a string, in both the constructor and writeToParcel.
 */
package com.android.bayinghui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.bayinghui.common.ParcelUtils;

/**
 * 城市
 */
public class City implements BaYingHeBean, Parcelable {
	private int city_id;
	private String city_name;

	public City() {
	}

	/**
	 * Must read in the order writeToParcel writes, id and then name, or the name would be read
	 * from the int's bytes.
	 */
	public City(Parcel in) {
		city_id = in.readInt();
		city_name = ParcelUtils.readStringFromParcel(in);
	}

	public int getCity_id() {
		return city_id;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(city_id);
		ParcelUtils.writeStringToParcel(out, city_name);
	}

	public final static Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {

		public City createFromParcel(Parcel in) {
			return new City(in);
		}

		public City[] newArray(int size) {
			return new City[size];
		}
	};
}
