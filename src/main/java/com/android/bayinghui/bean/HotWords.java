/*
 * Hot search word with a list of nested HotWords. It is parcelled as the list size, each entry,
 * returncode, the word and then number, and the Parcel constructor restores it in that order.
 */
package com.android.bayinghui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.bayinghui.common.ParcelUtils;

public class HotWords implements BaYingHeBean, Parcelable {

	private Group<HotWords> word_list = new Group<HotWords>();// 用来装载热字列表
	private String word;// 热字
	private int returncode; // 测试为0，失败为-1
	private int number;// 每页的条数

	public HotWords() {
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

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public Group<HotWords> getWord_list() {
		return word_list;
	}

	public void setWord_list(Group<HotWords> word_list) {
		this.word_list = word_list;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		if (word_list != null) {
			out.writeInt(word_list.size());
			for (HotWords word : word_list) {
				out.writeParcelable(word, flags);
			}
		} else {
			out.writeInt(0);
		}
		// The string sits between the two ints here, so the constructor must read returncode, word
		// and number in this exact order.
		out.writeInt(returncode);
		ParcelUtils.writeStringToParcel(out, word);
		out.writeInt(number);

	}

	/*
	 * 数据解序列化
	 */

	public HotWords(Parcel in) {
		// With a list size of 2, two HotWords are read recursively before returncode; a null list
		// was written as 0 and restores as empty.
		int list_number = in.readInt();
		for (int i = 0; i < list_number; i++) {
			HotWords word = (HotWords) in.readParcelable(HotWords.class.getClassLoader());
			word_list.add(word);
		}
		returncode = in.readInt();
		word = ParcelUtils.readStringFromParcel(in);
		this.number = in.readInt();
	}

	/**
	 * Android looks up this static CREATOR field to rebuild HotWords objects and arrays.
	 */
	public static Parcelable.Creator<HotWords> CREATOR = new Creator<HotWords>() {

		public HotWords createFromParcel(Parcel in) {
			return new HotWords(in);
		}

		public HotWords[] newArray(int size) {
			return new HotWords[size];
		}
	};
}
