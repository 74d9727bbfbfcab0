/*
 * Company data that can travel through a Parcel. One class is both the outer object, holding
 * returncode, number and list_company, and each company inside that list. The parcel form is the
 * list first, as a count followed by that many nested Company objects. The scalar fields follow in
 * a fixed order that the constructor and writeToParcel must share. Because nested items go through
 * writeParcelable and readParcelable, each one writes and rebuilds its own list in the same way,
 * so the structure can nest to any depth.
 */
package com.android.bayinghui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.bayinghui.common.ParcelUtils;

public class Company implements BaYingHeBean, Parcelable {
	private Group<Company> list_company;
	private String returncode;
	private int number;
	private String name;
	private String intro;
	private String institution_code;
	private String part_name;
	private String legal_name;
	private String legal_code;
	private String apply_name;
	private String apply_code;
	private String state;
	private String pic;
	private String title;
	private String info;


	public Company() {
	}

	/**
	 * Reads the count first and then that many nested Company objects, using this class's loader.
	 * A count of 0 yields an empty Group, never null, so a list that was null when written comes
	 * back empty.
	 */
	public Company(Parcel in) {
		list_company = new Group<Company>();
		for (int i = in.readInt(); i > 0; i--) {
			list_company.add((Company) in.readParcelable(Company.class.getClassLoader()));
		}
		// returncode is a string here, while Comment, Nation, News and Recruit hold it as an int.
		returncode = ParcelUtils.readStringFromParcel(in);
		number = in.readInt();
		name = ParcelUtils.readStringFromParcel(in);
		intro = ParcelUtils.readStringFromParcel(in);
		institution_code = ParcelUtils.readStringFromParcel(in);
		part_name = ParcelUtils.readStringFromParcel(in);
		legal_name = ParcelUtils.readStringFromParcel(in);
		legal_code = ParcelUtils.readStringFromParcel(in);
		apply_name = ParcelUtils.readStringFromParcel(in);
		apply_code = ParcelUtils.readStringFromParcel(in);
		state = ParcelUtils.readStringFromParcel(in);
		pic = ParcelUtils.readStringFromParcel(in);
		title = ParcelUtils.readStringFromParcel(in);
		info = ParcelUtils.readStringFromParcel(in);
	}

	public Group<Company> getList_company() {
		return list_company;
	}

	public void setList_company(Group<Company> list_company) {
		this.list_company = list_company;
	}

	public String getReturncode() {
		return returncode;
	}

	public void setReturncode(String returncode) {
		this.returncode = returncode;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getInstitution_code() {
		return institution_code;
	}

	public void setInstitution_code(String institution_code) {
		this.institution_code = institution_code;
	}

	public String getPart_name() {
		return part_name;
	}

	public void setPart_name(String part_name) {
		this.part_name = part_name;
	}

	public String getLegal_name() {
		return legal_name;
	}

	public void setLegal_name(String legal_name) {
		this.legal_name = legal_name;
	}

	public String getLegal_code() {
		return legal_code;
	}

	public void setLegal_code(String legal_code) {
		this.legal_code = legal_code;
	}

	public String getApply_name() {
		return apply_name;
	}

	public void setApply_name(String apply_name) {
		this.apply_name = apply_name;
	}

	public String getApply_code() {
		return apply_code;
	}

	public void setApply_code(String apply_code) {
		this.apply_code = apply_code;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		// A null list is written as a count of 0. The count always matches the number of items
		// that follow, so the reader makes exactly that many readParcelable calls.
		out.writeInt(list_company == null ? 0 : list_company.size());
		if (list_company != null) {
			for (Company item : list_company) {
				// writeParcelable stores each item's class name, which readParcelable needs to
				// find this class's CREATOR.
				out.writeParcelable(item, flags);
			}
		}
		// From here on, the order must match the constructor field for field, with number as the
		// only int among the strings.
		ParcelUtils.writeStringToParcel(out, returncode);
		out.writeInt(number);
		ParcelUtils.writeStringToParcel(out, name);
		ParcelUtils.writeStringToParcel(out, intro);
		ParcelUtils.writeStringToParcel(out, institution_code);
		ParcelUtils.writeStringToParcel(out, part_name);
		ParcelUtils.writeStringToParcel(out, legal_name);
		ParcelUtils.writeStringToParcel(out, legal_code);
		ParcelUtils.writeStringToParcel(out, apply_name);
		ParcelUtils.writeStringToParcel(out, apply_code);
		ParcelUtils.writeStringToParcel(out, state);
		ParcelUtils.writeStringToParcel(out, pic);
		ParcelUtils.writeStringToParcel(out, title);
		ParcelUtils.writeStringToParcel(out, info);
	}

	public final static Parcelable.Creator<Company> CREATOR = new Parcelable.Creator<Company>() {

		public Company createFromParcel(Parcel in) {
			return new Company(in);
		}

		public Company[] newArray(int size) {
			return new Company[size];
		}
	};
}
