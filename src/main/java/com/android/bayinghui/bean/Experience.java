/*
 * Experience record for a user, holding award and work descriptions plus a list of nested
 * Experience entries, serialized as a Parcelable. writeToParcel writes the list size and each
 * nested entry, then returncode, user_id and number, then ten strings through ParcelUtils. The
 * Parcel constructor reads that same sequence, and CREATOR rebuilds objects from it. The two
 * methods must list fields in the same order, or later fields read the wrong values.
 */
package com.android.bayinghui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.bayinghui.common.ParcelUtils;

public class Experience implements BaYingHeBean, Parcelable {

	/**
	 * Starts empty so entries can be added without a null check; a null set through
	 * setExperience_data is written as size 0.
	 */
	private Group<Experience> experience_data = new Group<Experience>();// 用来存储经历的实体
	private String awards;// 获奖经历
	private String works;// 代表荣誉
	private String careerYears;// 何时获得什么证书
	private String film;// 电影作品
	private String tele_works;// 电视作品
	private String stage_works;// 舞台作品
	private String advert_works;// 广告作品
	private String other_works;// 其他作品
	private String year;// 时间
	private String content;// 具体经历
	private int returncode;// 测试为0，失败为-1
	private int user_id;// 用户Id
	/**
	 * Carried through the parcel with the other ints, between user_id and the strings.
	 */
	private int number;

	public Experience() {
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public int getReturncode() {
		return returncode;
	}

	public void setReturncode(int returncode) {
		this.returncode = returncode;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getAwards() {
		return awards;
	}

	public void setAwards(String awards) {
		this.awards = awards;
	}

	public String getWorks() {
		return works;
	}

	public void setWorks(String works) {
		this.works = works;
	}

	public String getCareerYears() {
		return careerYears;
	}

	public void setCareerYears(String careerYears) {
		this.careerYears = careerYears;
	}

	public String getFilm() {
		return film;
	}

	public void setFilm(String film) {
		this.film = film;
	}

	public String getTele_works() {
		return tele_works;
	}

	public void setTele_works(String tele_works) {
		this.tele_works = tele_works;
	}

	public String getStage_works() {
		return stage_works;
	}

	public void setStage_works(String stage_works) {
		this.stage_works = stage_works;
	}

	public String getAdvert_works() {
		return advert_works;
	}

	public void setAdvert_works(String advert_works) {
		this.advert_works = advert_works;
	}

	public String getOther_works() {
		return other_works;
	}

	public void setOther_works(String other_works) {
		this.other_works = other_works;
	}

	public Group<Experience> getExperience_data() {
		return experience_data;
	}

	public void setExperience_data(Group<Experience> experience_data) {
		this.experience_data = experience_data;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flag) {
		// The count comes before the entries so the constructor knows how many nested reads to
		// make.
		if (experience_data != null) {
			out.writeInt(experience_data.size());
			for (Experience exper : experience_data) {
				out.writeParcelable(exper, flag);
			}
		} else {
			out.writeInt(0);
		}
		out.writeInt(returncode);
		out.writeInt(user_id);
		out.writeInt(number);
		// Ten strings follow in a fixed order from awards to content; the constructor must read
		// them in the same sequence.
		ParcelUtils.writeStringToParcel(out, awards);
		ParcelUtils.writeStringToParcel(out, works);
		ParcelUtils.writeStringToParcel(out, careerYears);
		ParcelUtils.writeStringToParcel(out, film);
		ParcelUtils.writeStringToParcel(out, tele_works);
		ParcelUtils.writeStringToParcel(out, stage_works);
		ParcelUtils.writeStringToParcel(out, advert_works);
		ParcelUtils.writeStringToParcel(out, other_works);
		ParcelUtils.writeStringToParcel(out, year);
		ParcelUtils.writeStringToParcel(out, content);

	}

	public Experience(Parcel in) {
		// Reads the count written first; with a count of 0, from an empty or null list, the loop
		// is skipped and experience_data stays an empty group.
		int num_job_list = in.readInt();
		for (int i = 0; i < num_job_list; i++) {
			// Each nested entry is read with Experience's class loader and goes through this same
			// constructor, including its own nested list.
			Experience exper = (Experience) in.readParcelable(Experience.class
					.getClassLoader());
			experience_data.add(exper);
		}
		returncode = in.readInt();
		user_id = in.readInt();
		number = in.readInt();
		awards = ParcelUtils.readStringFromParcel(in);
		works = ParcelUtils.readStringFromParcel(in);
		careerYears = ParcelUtils.readStringFromParcel(in);
		film = ParcelUtils.readStringFromParcel(in);
		tele_works = ParcelUtils.readStringFromParcel(in);
		stage_works = ParcelUtils.readStringFromParcel(in);
		advert_works = ParcelUtils.readStringFromParcel(in);
		other_works = ParcelUtils.readStringFromParcel(in);
		year = ParcelUtils.readStringFromParcel(in);
		content = ParcelUtils.readStringFromParcel(in);
	}

	/**
	 * Android looks up this static field to rebuild Experience objects and arrays from a parcel.
	 */
	public static final Parcelable.Creator<Experience> CREATOR = new Creator<Experience>() {

		@Override
		public Experience[] newArray(int size) {
			return new Experience[size];
		}

		@Override
		public Experience createFromParcel(Parcel source) {

			return new Experience(source);
		}
	};

}
