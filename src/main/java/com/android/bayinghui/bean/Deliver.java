/*
 * Delivery record with paging fields and a list of nested records, passed between Android
 * components as a Parcelable. writeToParcel writes the list size and each nested Deliver, then ten
 * numeric fields, then eight strings through ParcelUtils. The Parcel constructor reads the same
 * sequence back, and CREATOR rebuilds instances from it. Adding or reordering a field means
 * changing both methods together, or every later value is read from the wrong position.
 */
package com.android.bayinghui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.bayinghui.common.ParcelUtils;

public class Deliver implements BaYingHeBean, Parcelable {

	/**
	 * Starts as an empty group, so a new Deliver can be filled without a null check;
	 * setDeliverData can still replace it with null, which writeToParcel handles.
	 */
	private Group<Deliver> deliverData = new Group<Deliver>();
	private int returncode; // 测试为0，失败为-1
	private int number;// 每页显示的个数
	private int count;// 总个数
	private int hr_id;// 招聘单id
	private int invite_user; // 邀约用户id
	private int oral_user;// 通告用户id
	private int item_id;// 项目id
	private int reviewState;
	/**
	 * The only long field: it is written with writeLong and read with readLong between item_id and
	 * reviewState, so its position must match in both methods.
	 */
	private long send_time;
	private int total_pages;// 总页数

	private String delivery_time;// 投送时间
	private String send_name;// 投送人
	private String item_name;// 项目名称
	private String item_start;// 开工时间
	private String job_name;// 应聘职务
	private String title;// 投递标题
	private String process_type;// 处理方式
	private String send_id;// 投递id

	public Deliver() {
	}

	public String getSend_id() {
		return send_id;
	}

	public void setSend_id(String send_id) {
		this.send_id = send_id;
	}

	public String getProcess_type() {
		return process_type;
	}

	public void setProcess_type(String process_type) {
		this.process_type = process_type;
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

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getHr_id() {
		return hr_id;
	}

	public void setHr_id(int hr_id) {
		this.hr_id = hr_id;
	}

	public int getInvite_user() {
		return invite_user;
	}

	public void setInvite_user(int invite_user) {
		this.invite_user = invite_user;
	}

	public int getOral_user() {
		return oral_user;
	}

	public void setOral_user(int oral_user) {
		this.oral_user = oral_user;
	}

	public int getItem_id() {
		return item_id;
	}

	public void setItem_id(int item_id) {
		this.item_id = item_id;
	}

	public String getDelivery_time() {
		return delivery_time;
	}

	public void setDelivery_time(String delivery_time) {
		this.delivery_time = delivery_time;
	}

	public String getSend_name() {
		return send_name;
	}

	public void setSend_name(String send_name) {
		this.send_name = send_name;
	}

	public String getItem_name() {
		return item_name;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}

	public String getItem_start() {
		return item_start;
	}

	public void setItem_start(String item_start) {
		this.item_start = item_start;
	}

	public String getJob_name() {
		return job_name;
	}

	public void setJob_name(String job_name) {
		this.job_name = job_name;
	}

	public int getReviewState() {
		return reviewState;
	}

	public void setReviewState(int reviewState) {
		this.reviewState = reviewState;
	}

	public long getSend_time() {
		return send_time;
	}

	public void setSend_time(long send_time) {
		this.send_time = send_time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTotal_pages() {
		return total_pages;
	}

	public void setTotal_pages(int total_pages) {
		this.total_pages = total_pages;
	}

	public Group<Deliver> getDeliverData() {
		return deliverData;
	}

	public void setDeliverData(Group<Deliver> deliverData) {
		this.deliverData = deliverData;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flag) {
		// The size goes first so the reader knows how many nested records to read; a null list
		// writes 0 and restores as an empty group.
		if (deliverData != null) {
			out.writeInt(deliverData.size());
			for (Deliver deliver : deliverData) {
				out.writeParcelable(deliver, flag);
			}
		} else {
			out.writeInt(0);
		}

		out.writeInt(returncode);
		out.writeInt(number);
		out.writeInt(count);
		out.writeInt(hr_id);
		out.writeInt(invite_user);
		out.writeInt(oral_user);
		out.writeInt(item_id);
		// send_time is written before reviewState even though it is declared after it; the
		// constructor follows this write order, not the field order.
		out.writeLong(send_time);
		out.writeInt(reviewState);
		out.writeInt(total_pages);
		// Strings go through ParcelUtils on both the write and read side, so whatever that helper
		// does with null is applied the same way in both directions.
		ParcelUtils.writeStringToParcel(out, delivery_time);
		ParcelUtils.writeStringToParcel(out, send_name);
		ParcelUtils.writeStringToParcel(out, item_name);
		ParcelUtils.writeStringToParcel(out, item_start);
		ParcelUtils.writeStringToParcel(out, job_name);
		ParcelUtils.writeStringToParcel(out, title);
		ParcelUtils.writeStringToParcel(out, process_type);
		ParcelUtils.writeStringToParcel(out, send_id);
	}

	public Deliver(Parcel in) {
		// Reads the nested count first; for a count of 3, three Deliver objects are read through
		// the class loader before any scalar field.
		int deliver_list = in.readInt();
		for (int i = 0; i < deliver_list; i++) {
			Deliver deliver = (Deliver) in.readParcelable(Deliver.class
					.getClassLoader());
			deliverData.add(deliver);
		}
		returncode = in.readInt();
		number = in.readInt();
		count = in.readInt();
		hr_id = in.readInt();
		invite_user = in.readInt();
		oral_user = in.readInt();
		item_id = in.readInt();
		send_time = in.readLong();
		reviewState = in.readInt();
		// total_pages is the last int read, matching its place after reviewState in writeToParcel.
		total_pages = in.readInt();
		delivery_time = ParcelUtils.readStringFromParcel(in);
		send_name = ParcelUtils.readStringFromParcel(in);
		item_name = ParcelUtils.readStringFromParcel(in);
		item_start = ParcelUtils.readStringFromParcel(in);
		job_name = ParcelUtils.readStringFromParcel(in);
		title = ParcelUtils.readStringFromParcel(in);
		process_type = ParcelUtils.readStringFromParcel(in);
		send_id = ParcelUtils.readStringFromParcel(in);
	}

	/**
	 * Android reads this static field to create Deliver objects and arrays when unparcelling.
	 */
	public static final Parcelable.Creator<Deliver> CREATOR = new Creator<Deliver>() {

		@Override
		public Deliver[] newArray(int size) {
			return new Deliver[size];
		}

		@Override
		public Deliver createFromParcel(Parcel source) {
			return new Deliver(source);
		}
	};

}
