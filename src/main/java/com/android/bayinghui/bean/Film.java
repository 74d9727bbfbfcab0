/*
 * Film title record with a list of nested Film entries. It is parcelled as the list size, each
 * entry, three ints and then the name, and the Parcel constructor reads it back in that same
 * order.
 */
package com.android.bayinghui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.bayinghui.common.ParcelUtils;

public class Film implements BaYingHeBean, Parcelable {

	private Group<Film> film_group = new Group<Film>();// 用来装载剧名信息
	private int number;// 每页数据个数
	private int returncode; // 测试为0，失败为-1
	private int film_id;// 剧名Id
	private String film_name;// 剧名名称

	public Film() {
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

	public int getFilm_id() {
		return film_id;
	}

	public void setFilm_id(int film_id) {
		this.film_id = film_id;
	}

	public String getFilm_name() {
		return film_name;
	}

	public void setFilm_name(String film_name) {
		this.film_name = film_name;
	}

	public Group<Film> getFilm_group() {
		return film_group;
	}

	public void setFilm_group(Group<Film> film_group) {
		this.film_group = film_group;
	}

	public int describeContents() {
		return 0;
	}

	/*
	 * 数据序列化
	 */
	public void writeToParcel(Parcel out, int flags) {
		// A null group is written as size 0, so it restores as an empty group.
		if (film_group != null) {
			out.writeInt(film_group.size());
			for (Film film : film_group) {
				out.writeParcelable(film, flags);
			}
		} else {
			out.writeInt(0);
		}
		out.writeInt(returncode);
		out.writeInt(number);
		out.writeInt(film_id);
		ParcelUtils.writeStringToParcel(out, film_name);

	}

	/*
	 * 数据解序列化
	 */
	public Film(Parcel in) {
		// This local number is the nested count and hides the field of the same name, so the field
		// is set through this.number below.
		int number = in.readInt();
		for (int i = 0; i < number; i++) {
			Film film = in.readParcelable(Film.class.getClassLoader());
			film_group.add(film);
		}
		returncode = in.readInt();
		// This is the second int after the list, because returncode is read first to match the
		// write order.
		this.number = in.readInt();
		film_id = in.readInt();
		film_name = ParcelUtils.readStringFromParcel(in);
	}

	/**
	 * Used by Android to rebuild Film objects when unparcelling.
	 */
	public static final Parcelable.Creator<Film> CREATOR = new Creator<Film>() {

		@Override
		public Film[] newArray(int size) {
			return new Film[size];
		}

		@Override
		public Film createFromParcel(Parcel in) {
			return new Film(in);
		}
	};
}
