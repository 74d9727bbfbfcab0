/*
 * Models a user profile with ids, status and paging counters, contact details, identity papers,
 * physical traits and career text, and transfers it through an Android Parcel. It can also hold a
 * nested list of User entries in userdetail. writeToParcel writes the nested list first as a count
 * plus parcelable entries, then eight numeric fields, then the strings, then pages and three
 * trailing strings, and the Parcel constructor consumes exactly this sequence. The stream order
 * differs from the order in which the fields are declared, so only the read and write methods
 * define the format.
 */
package com.android.bayinghui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.bayinghui.common.ParcelUtils;

/**
 * 用户信息
 * 
 */
public class User implements BaYingHeBean, Parcelable {
	/**
	 * 用户信息数据
	 */
	private Group<User> userdetail = new Group<User>();
	/**
	 * 返回码
	 */
	private int returncode;
	/**
	 * 用户id
	 */
	private int user_id;
	/**
	 * 用户状态
	 */
	private int state;
	/**
	 * 经营歌手表演经纪人才艺所次数
	 */
	private int number;
	/**
	 * 生日时间戳
	 */
	private long dateOfBirth;
	/**
	 * 证件类型
	 */
	private int paper_type;
	/**
	 * 总页数
	 */
	private int total_pages;
	/**
	 * 票数
	 */
	private int vote;
	/**
	 * 性别 0,保密,1,男,2,女
	 */
	private String gender;
	/**
	 * 用户名
	 */
	private String name;
	/**
	 * 艺名
	 */
	private String stage_name;
	/**
	 * 用户头像(原图)
	 */
	private String head;
	/**
	 * 用户头像(中等图)
	 */
	private String headMedium;
	/**
	 * 从事行业
	 */
	private String profession;
	/**
	 * 从业经验
	 */
	private String job_year;
	/**
	 * 证件账号
	 */
	private String paper_num;
	/**
	 * 证件照片URL
	 */
	private String paper_pic;
	/**
	 * 存储用户头像的iDiSK目录
	 */
	private String pic;
	/**
	 * 用户座机号码
	 */
	private String phone;
	/**
	 * 邮箱
	 */
	private String email;
	/**
	 * 国籍
	 */
	private String coutry;
	/**
	 * 血型
	 */
	private String bide;
	/**
	 * 籍贯
	 */
	private String origin;
	/**
	 * 民族
	 */
	private String nation;
	/**
	 * 个人简介
	 */
	private String intro;
	/**
	 * 作品
	 */
	private String works;
	/**
	 * 所获奖项
	 */
	private String award;
	/**
	 * 身高
	 */
	private String height;
	/**
	 * 体重
	 */
	private String weight;
	/**
	 * 格式化后的三围
	 */
	private String vital;
	/**
	 * 婚姻状况
	 */
	private String marriage;
	/**
	 * 生日
	 */
	private String birthday;
	/**
	 * 语言能力
	 */
	private String language_name;
	/**
	 * 特长
	 */
	private String special;
	/**
	 * 毕业院校
	 */
	private String graduate;
	/**
	 * 真实姓名
	 */
	private String real_name;
	/**
	 * 数据表类型，如1、2、3、4、5、6
	 */
	private String reg_type;
	/**
	 * 注册手机号码
	 */
	private String mobile;
	/**
	 * 表演经纪人才艺所名称
	 */
	private String title;
	/**
	 * 经营歌手才艺所几页
	 */
	private int pages;
	/**
	 * 是否已经收藏过个人信息,1收藏过了，0没有收藏
	 */
	private String is_collect;
	/**
	 * 是否是VIP用户, 1表示是VIP用户
	 */
	private String is_high;
	/**
	 * VIP用户的推荐人手机号
	 */
	private String high_num;
	
	/**
	 * number is the seventh of the leading numbers in the parcel stream, after total_pages and
	 * before vote, even though it is declared earlier.
	 */
	public int getNumber() {
    return number;
  }

  public void setNumber(int number) {
    this.number = number;
  }

  public String getMobile() {
    return mobile;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  /**
   * reg_type is kept as a string and sits near the end of the string block in the stream, after
   * real_name and before mobile.
   */
  public String getReg_type() {
    return reg_type;
  }

  public void setReg_type(String reg_type) {
    this.reg_type = reg_type;
  }

  /**
   * is_high and high_num are the last two values in the parcel stream, after is_collect. Any field
   * appended later must go after them in both writeToParcel and the Parcel constructor.
   */
  public String getIs_high() {
    return is_high;
  }

  public void setIs_high(String is_high) {
    this.is_high = is_high;
  }

  public String getHigh_num() {
    return high_num;
  }

  public void setHigh_num(String high_num) {
    this.high_num = high_num;
  }

  /**
   * Sets nothing itself: userdetail is still non-null through its field initializer, and every
   * other field keeps its Java default of 0 or null.
   */
  public User() {
		// nothing to do
	}

	/**
	 * Reads fields strictly in the order writeToParcel wrote them. One read out of place shifts
	 * every value after it, and because readInt and readLong consume different widths, a slip
	 * among the numbers also misplaces all the strings that follow.
	 */
	public User(Parcel in) {
		/**
		 * 用户信息数据
		 */
		int userdetail_list = in.readInt();
		// The leading count says how many nested users follow. With a count of 0 the loop is
		// skipped and reading moves straight to returncode.
		for (int i = 0; i < userdetail_list; i++) {
			// Each nested entry is decoded by this same constructor, so a nested user brings its
			// own userdetail list with it.
			User user = in.readParcelable(User.class.getClassLoader());
			userdetail.add(user);
		}
		/**
		 * 返回码
		 */
		returncode = in.readInt();
		/**
		 * 用户id
		 */
		user_id = in.readInt();
		/**
		 * 用户状态
		 */
		state = in.readInt();
		/**
		 * 生日时间戳
		 */
		dateOfBirth = in.readLong();
		/**
		 * 证件类型
		 */
		paper_type = in.readInt();
		/**
		 * 总页数
		 */
		total_pages = in.readInt();
		/**
		 * 经营歌手表演经纪人才艺所次数
		 */
		number = in.readInt();
		/**
		 * 票数
		 */
		vote = in.readInt();
		/**
		 * 性别 0,保密,1,男,2,女
		 */
		gender = ParcelUtils.readStringFromParcel(in);
		/**
		 * 用户名
		 */
		name = ParcelUtils.readStringFromParcel(in);
		/**
		 * 艺名
		 */
		stage_name = ParcelUtils.readStringFromParcel(in);
		/**
		 * 用户头像(原图)
		 */
		head = ParcelUtils.readStringFromParcel(in);
		/**
		 * 用户头像(中等图)
		 */
		headMedium = ParcelUtils.readStringFromParcel(in);
		/**
		 * 从事行业
		 */
		profession = ParcelUtils.readStringFromParcel(in);
		/**
		 * 从业经验
		 */
		job_year = ParcelUtils.readStringFromParcel(in);
		/**
		 * 证件账号
		 */
		paper_num = ParcelUtils.readStringFromParcel(in);
		/**
		 * 证件照片URL
		 */
		paper_pic = ParcelUtils.readStringFromParcel(in);
		/**
		 * 存储用户头像的iDiSK目录
		 */
		pic = ParcelUtils.readStringFromParcel(in);
		/**
		 * 用户座机号码
		 */
		phone = ParcelUtils.readStringFromParcel(in);
		/**
		 * 邮箱
		 */
		email = ParcelUtils.readStringFromParcel(in);
		/**
		 * 国籍
		 */
		coutry = ParcelUtils.readStringFromParcel(in);
		/**
		 * 血型
		 */
		bide = ParcelUtils.readStringFromParcel(in);
		/**
		 * 籍贯
		 */
		origin = ParcelUtils.readStringFromParcel(in);
		/**
		 * 民族
		 */
		nation = ParcelUtils.readStringFromParcel(in);
		/**
		 * 个人简介
		 */
		intro = ParcelUtils.readStringFromParcel(in);
		/**
		 * 作品
		 */
		works = ParcelUtils.readStringFromParcel(in);
		/**
		 * 所获奖项
		 */
		award = ParcelUtils.readStringFromParcel(in);
		/**
		 * 身高
		 */
		height = ParcelUtils.readStringFromParcel(in);
		/**
		 * 体重
		 */
		weight = ParcelUtils.readStringFromParcel(in);
		/**
		 * 婚姻状况
		 */
		marriage = ParcelUtils.readStringFromParcel(in);
		/**
		 * 格式化后的三围
		 */
		vital = ParcelUtils.readStringFromParcel(in);
		/**
		 * 生日
		 */
		birthday = ParcelUtils.readStringFromParcel(in);
		/**
		 * 语言能力
		 */
		language_name = ParcelUtils.readStringFromParcel(in);
		/**
		 * 特长
		 */
		special = ParcelUtils.readStringFromParcel(in);
		/**
		 * 毕业院校
		 */
		graduate = ParcelUtils.readStringFromParcel(in);
		/**
		 * 真实姓名
		 */
		real_name = ParcelUtils.readStringFromParcel(in);
		/**
		 * 数据表类型，如1、2、3、4、5、6
		 */
		reg_type = ParcelUtils.readStringFromParcel(in);
		/**
		 * 注册手机号码
		 */
		mobile = ParcelUtils.readStringFromParcel(in);
		/**
		 * 表演经纪人才艺所名称
		 */
		title = ParcelUtils.readStringFromParcel(in);
		/**
		 * 存储用户头像的iDiSK目录
		 */
		pic = ParcelUtils.readStringFromParcel(in);
		/**
		 * 经营歌手才艺所几页
		 */
		pages = in.readInt();
		/**
     * 是否已经收藏过个人信息,1收藏过了，0没有收藏
     */
    is_collect = ParcelUtils.readStringFromParcel(in);
		// These two reads close the stream and must stay last, to match the final two writes in
		// writeToParcel.
		is_high = ParcelUtils.readStringFromParcel(in);
		high_num = ParcelUtils.readStringFromParcel(in);
	}

	public String getIs_collect() {
    return is_collect;
  }

  public void setIs_collect(String is_collect) {
    this.is_collect = is_collect;
  }

  /**
   * Returns the field itself, so entries a caller adds are included the next time this user is
   * written to a parcel.
   */
  public Group<User> getUserdetail() {
		return userdetail;
	}

	/**
	 * Accepts null. writeToParcel then writes a count of 0, and the rebuilt user gets an empty
	 * list instead of null.
	 */
	public void setUserdetail(Group<User> userdetail) {
		this.userdetail = userdetail;
	}

	public int getReturncode() {
		return returncode;
	}

	public void setReturncode(int returncode) {
		this.returncode = returncode;
	}

	/**
	 * user_id is the second number in the stream, right after returncode.
	 */
	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getStage_name() {
		return stage_name;
	}

	public void setStage_name(String stage_name) {
		this.stage_name = stage_name;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * dateOfBirth is written fourth, between state and paper_type, and is the only long among the
	 * leading numbers.
	 */
	public long getDateOfBirth() {
		return dateOfBirth;
	}

	public void setDateOfBirth(long dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getWorks() {
		return works;
	}

	public void setWorks(String works) {
		this.works = works;
	}

	public String getAward() {
		return award;
	}

	public void setAward(String award) {
		this.award = award;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadMedium() {
		return headMedium;
	}

	public void setHeadMedium(String headMedium) {
		this.headMedium = headMedium;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getJob_year() {
		return job_year;
	}

	public void setJob_year(String job_year) {
		this.job_year = job_year;
	}

	public int getPaper_type() {
		return paper_type;
	}

	public void setPaper_type(int paper_type) {
		this.paper_type = paper_type;
	}

	public String getPaper_num() {
		return paper_num;
	}

	public void setPaper_num(String paper_num) {
		this.paper_num = paper_num;
	}

	public String getPaper_pic() {
		return paper_pic;
	}

	public void setPaper_pic(String paper_pic) {
		this.paper_pic = paper_pic;
	}

	/**
	 * pic occupies two slots in the parcel stream, so the value set here is what both slots carry.
	 */
	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCoutry() {
		return coutry;
	}

	public void setCoutry(String coutry) {
		this.coutry = coutry;
	}

	public String getBide() {
		return bide;
	}

	public void setBide(String bide) {
		this.bide = bide;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getMarriage() {
		return marriage;
	}

	public void setMarriage(String marriage) {
		this.marriage = marriage;
	}

	/**
	 * vital is written after marriage in the stream, although it is declared before it.
	 */
	public String getVital() {
		return vital;
	}

	public void setVital(String vital) {
		this.vital = vital;
	}

	public int getTotal_pages() {
		return total_pages;
	}

	/**
	 * total_pages is written sixth among the leading numbers, just before number.
	 */
	public void setTotal_pages(int total_pages) {
		this.total_pages = total_pages;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getLanguage_name() {
		return language_name;
	}

	public void setLanguage_name(String language_name) {
		this.language_name = language_name;
	}

	public String getSpecial() {
		return special;
	}

	public void setSpecial(String special) {
		this.special = special;
	}

	public String getGraduate() {
		return graduate;
	}

	public void setGraduate(String graduate) {
		this.graduate = graduate;
	}

	/**
	 * pages is written on its own after the string block, just before is_collect, not alongside
	 * the other leading numbers.
	 */
	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	/**
	 * title is the last string before the second pic slot in the stream.
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	/**
	 * vote closes the eight leading numbers, and gender, the first string, follows it in the
	 * stream.
	 */
	public int getVote() {
		return vote;
	}

	public void setVote(int vote) {
		this.vote = vote;
	}

	/**
	 * Returns 0, meaning the parcel carries no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes in the order the Parcel constructor reads: nested users, the eight numbers, the
	 * strings, pages, then is_collect, is_high and high_num. pic takes two slots, once after
	 * paper_pic and again after title. Both writes carry the same field and both reads assign it,
	 * so the pair must be kept on both sides or every later field shifts.
	 */
	public void writeToParcel(Parcel out, int flags) {
		// A null userdetail is written as count 0, so the read side still finds a count to
		// consume.
		if (userdetail != null) {
			out.writeInt(userdetail.size());
			for (User user : userdetail) {
				out.writeParcelable(user, flags);
			}
		} else {
			out.writeInt(0);
		}
		/**
		 * 返回码
		 */
		out.writeInt(returncode);
		/**
		 * 用户id
		 */
		out.writeInt(user_id);
		/**
		 * 用户状态
		 */
		out.writeInt(state);
		/**
		 * 生日时间戳
		 */
		out.writeLong(dateOfBirth);
		/**
		 * 证件类型
		 */
		out.writeInt(paper_type);
		/**
		 * 总页数
		 */
		out.writeInt(total_pages);
		/**
		 * 经营歌手表演经纪人才艺所次数
		 */
		out.writeInt(number);
		/**
		 * 票数
		 */
		out.writeInt(vote);
		/**
		 * 性别 0,保密,1,男,2,女
		 */
		ParcelUtils.writeStringToParcel(out, gender);
		/**
		 * 用户名
		 */
		ParcelUtils.writeStringToParcel(out, name);
		/**
		 * 艺名
		 */
		ParcelUtils.writeStringToParcel(out, stage_name);
		/**
		 * 用户头像(原图)
		 */
		ParcelUtils.writeStringToParcel(out, head);
		/**
		 * 用户头像(中等图)
		 */
		ParcelUtils.writeStringToParcel(out, headMedium);
		/**
		 * 从事行业
		 */
		ParcelUtils.writeStringToParcel(out, profession);
		/**
		 * 从业经验
		 */
		ParcelUtils.writeStringToParcel(out, job_year);
		/**
		 * 证件账号
		 */
		ParcelUtils.writeStringToParcel(out, paper_num);
		/**
		 * 证件照片URL
		 */
		ParcelUtils.writeStringToParcel(out, paper_pic);
		/**
		 * 存储用户头像的iDiSK目录
		 */
		ParcelUtils.writeStringToParcel(out, pic);
		/**
		 * 用户座机号码
		 */
		ParcelUtils.writeStringToParcel(out, phone);
		/**
		 * 邮箱
		 */
		ParcelUtils.writeStringToParcel(out, email);
		/**
		 * 国籍
		 */
		ParcelUtils.writeStringToParcel(out, coutry);
		/**
		 * 血型
		 */
		ParcelUtils.writeStringToParcel(out, bide);
		/**
		 * 籍贯
		 */
		ParcelUtils.writeStringToParcel(out, origin);
		/**
		 * 民族
		 */
		ParcelUtils.writeStringToParcel(out, nation);
		/**
		 * 个人简介
		 */
		ParcelUtils.writeStringToParcel(out, intro);
		/**
		 * 作品
		 */
		ParcelUtils.writeStringToParcel(out, works);
		/**
		 * 所获奖项
		 */
		ParcelUtils.writeStringToParcel(out, award);
		/**
		 * 身高
		 */
		ParcelUtils.writeStringToParcel(out, height);
		/**
		 * 体重
		 */
		ParcelUtils.writeStringToParcel(out, weight);
		/**
		 * 婚姻状况
		 */
		ParcelUtils.writeStringToParcel(out, marriage);
		/**
		 * 格式化后的三围
		 */
		ParcelUtils.writeStringToParcel(out, vital);
		/**
		 * 生日
		 */
		ParcelUtils.writeStringToParcel(out, birthday);
		/**
		 * 语言能力
		 */
		ParcelUtils.writeStringToParcel(out, language_name);
		/**
		 * 特长
		 */
		ParcelUtils.writeStringToParcel(out, special);
		/**
		 * 毕业院校
		 */
		ParcelUtils.writeStringToParcel(out, graduate);
		/**
		 * 真实姓名
		 */
		ParcelUtils.writeStringToParcel(out, real_name);
		/**
		 * 数据表类型，如1、2、3、4、5、6
		 */
		ParcelUtils.writeStringToParcel(out, reg_type);
		/**
		 * 注册手机号码
		 */
		ParcelUtils.writeStringToParcel(out, mobile);
		/**
		 * 表演经纪人才艺所名称
		 */
		ParcelUtils.writeStringToParcel(out, title);
		/**
		 * 存储用户头像的iDiSK目录
		 */
		ParcelUtils.writeStringToParcel(out, pic);
		/**
		 * 经营歌手才艺所几页
		 */
		out.writeInt(pages);
		/**
     * 是否已经收藏过个人信息,1收藏过了，0没有收藏
     */
		ParcelUtils.writeStringToParcel(out, is_collect);
		// These two writes end the stream, mirroring the last two reads in the Parcel constructor.
		ParcelUtils.writeStringToParcel(out, is_high);
		ParcelUtils.writeStringToParcel(out, high_num);
	}
	
	/**
	 * Android calls createFromParcel to rebuild a User, which hands the parcel to the Parcel
	 * constructor, and calls newArray to allocate typed arrays.
	 */
	public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
		public User createFromParcel(Parcel in) {
			return new User(in);
		}

		public User[] newArray(int size) {
			return new User[size];
		}
	};

	/**
	 * Because User extends only Object, this returns Object's class name and hash code text, and
	 * no profile field appears in it.
	 */
	@Override
	public String toString() {
		return super.toString();
	}
}
