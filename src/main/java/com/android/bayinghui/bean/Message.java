/*
 * Carries one flat record with many int, long and string fields, plus a return code, a count and a
 * nested list of further Message records, and moves it through an Android Parcel. The Parcel
 * constructor and writeToParcel must keep one shared order: list count and children first, then
 * thirteen numeric values with one long among them, then strings with two more longs placed
 * between them. The stream order differs from the order the fields are declared in, so a
 * maintainer adding a field must follow writeToParcel, not the field list.
 */
package com.android.bayinghui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.bayinghui.common.ParcelUtils;

public class Message implements BaYingHeBean, Parcelable{
	/**
	 * Starts empty, so only setHr_list can make it null.
	 */
	private Group<Message> hr_list = new Group<Message>();
	private int returncode;
	private int number;
	
	private int id;
	
	private int job_id;
	private int user_id;
	private String gender;
	private int age_group;
	private String title;
	private String city_id;
	private int user_num;
	private String info;
	private String pay;
	
	private int open;
	
	private String item_name;
	private String item_info;
	private String item_start;
	private String item_end;
	private int item_id;
	private String item_pic;
	
	private int role;
	/**
	 * A long, moved with writeLong and readLong; changing its type on one side only would shift
	 * every value read after it.
	 */
	private long send_time;
	private String send_name;
	private String send_pic;
	private String job_name;
	
	private int delivery_num;
	private int total_pages;
	
	private String user_pic;
	private String user_name;
	
	private String city;
	
	/**
	 * Both time fields are longs placed in the middle of the string run, after city and before
	 * city_name.
	 */
	private long process_time;
	private long invites_time;
	private String city_name;
	private String main_info;
	
	private String send_id;
	private String feedback_state;
	private String is_collect;
	
	private String process_id;
	
	private String tel;
	
	public Message() {
	}
	
	/**
	 * Each read must match the write at the same position, because a Parcel carries no field
	 * names; one value out of place corrupts every field after it.
	 */
	public Message(Parcel in) {
		// A null list was written as 0, so this loop then runs zero times and hr_list stays an
		// empty group.
		int hr_list_length = in.readInt(); 
		for (int i = 0; i < hr_list_length; i++) {
			// Each child is rebuilt through CREATOR into this constructor, so it reads its own
			// nested list before its own fields.
			Message hrContent = (Message) in.readParcelable(Message.class.getClassLoader());
			hr_list.add(hrContent);
		}
		returncode = in.readInt();
		number = in.readInt();
		id = in.readInt();
		job_id = in.readInt();
		user_id = in.readInt();
		age_group = in.readInt();
		user_num = in.readInt();
		open = in.readInt();
		item_id = in.readInt();
		role = in.readInt();
		// send_time is the only long in the leading numeric block, between role and delivery_num.
		send_time = in.readLong();
		delivery_num = in.readInt();
		total_pages = in.readInt();
		// Strings start here in writeToParcel's order: title, info, pay, city_id, then the item
		// fields, not the declaration order.
		title = ParcelUtils.readStringFromParcel(in);
		info = ParcelUtils.readStringFromParcel(in);
		pay = ParcelUtils.readStringFromParcel(in);
		city_id = ParcelUtils.readStringFromParcel(in);
		item_name = ParcelUtils.readStringFromParcel(in);
		item_info = ParcelUtils.readStringFromParcel(in);
		item_pic = ParcelUtils.readStringFromParcel(in);
		item_start = ParcelUtils.readStringFromParcel(in);
		item_end = ParcelUtils.readStringFromParcel(in);
		send_name = ParcelUtils.readStringFromParcel(in);
		send_pic = ParcelUtils.readStringFromParcel(in);
		job_name = ParcelUtils.readStringFromParcel(in);
		gender = ParcelUtils.readStringFromParcel(in);
		user_pic = ParcelUtils.readStringFromParcel(in);
		user_name = ParcelUtils.readStringFromParcel(in);
		city = ParcelUtils.readStringFromParcel(in);
		// The two longs come after city and before city_name, as in writeToParcel.
		process_time = in.readLong();
		invites_time = in.readLong();
		city_name = ParcelUtils.readStringFromParcel(in);
		main_info = ParcelUtils.readStringFromParcel(in);
		send_id = ParcelUtils.readStringFromParcel(in);
		feedback_state = ParcelUtils.readStringFromParcel(in);
		is_collect = ParcelUtils.readStringFromParcel(in);
		process_id = ParcelUtils.readStringFromParcel(in);
		// tel is the final value on both sides; appending new fields after it on both sides leaves
		// the earlier layout unchanged.
		tel = ParcelUtils.readStringFromParcel(in);
	}
	
	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
	
	public String getProcess_id() {
		return process_id;
	}
	public void setProcess_id(String process_id) {
		this.process_id = process_id;
	}
	public String getIs_collect() {
		return is_collect;
	}
	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}
	public String getFeedback_state() {
		return feedback_state;
	}
	public void setFeedback_state(String feedback_state) {
		this.feedback_state = feedback_state;
	}
	public String getSend_id() {
		return send_id;
	}
	public void setSend_id(String send_id) {
		this.send_id = send_id;
	}
	public long getProcess_time() {
		return process_time;
	}
	public void setProcess_time(long process_time) {
		this.process_time = process_time;
	}
	public long getInvites_time() {
		return invites_time;
	}
	public void setInvites_time(long invites_time) {
		this.invites_time = invites_time;
	}
	public String getCity_name() {
		return city_name;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public String getMain_info() {
		return main_info;
	}
	public void setMain_info(String main_info) {
		this.main_info = main_info;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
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
	public Group<Message> getHr_list() {
		return hr_list;
	}
	/**
	 * A null passed here is written as a count of 0, so after a round trip the receiver sees an
	 * empty group instead of null.
	 */
	public void setHr_list(Group<Message> hr_list) {
		this.hr_list = hr_list;
	}
	public int getJob_id() {
		return job_id;
	}
	public void setJob_id(int job_id) {
		this.job_id = job_id;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public int getAge_group() {
		return age_group;
	}
	public void setAge_group(int age_group) {
		this.age_group = age_group;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCity_id() {
		return city_id;
	}
	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public int getUser_num() {
		return user_num;
	}
	public void setUser_num(int user_num) {
		this.user_num = user_num;
	}
	public String getPay() {
		return pay;
	}
	public void setPay(String pay) {
		this.pay = pay;
	}
	public int getOpen() {
		return open;
	}
	public void setOpen(int open) {
		this.open = open;
	}
	public String getItem_name() {
		return item_name;
	}
	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}
	public String getItem_info() {
		return item_info;
	}
	public void setItem_info(String item_info) {
		this.item_info = item_info;
	}
	public String getItem_start() {
		return item_start;
	}
	public void setItem_start(String item_start) {
		this.item_start = item_start;
	}
	public String getItem_end() {
		return item_end;
	}
	public void setItem_end(String item_end) {
		this.item_end = item_end;
	}
	public int getRole() {
		return role;
	}
	public void setRole(int role) {
		this.role = role;
	}
	public long getSend_time() {
		return send_time;
	}
	public void setSend_time(long send_time) {
		this.send_time = send_time;
	}
	public String getSend_name() {
		return send_name;
	}
	public void setSend_name(String send_name) {
		this.send_name = send_name;
	}
	public String getJob_name() {
		return job_name;
	}
	public void setJob_name(String job_name) {
		this.job_name = job_name;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getItem_id() {
		return item_id;
	}
	public void setItem_id(int item_id) {
		this.item_id = item_id;
	}
	public String getItem_pic() {
		return item_pic;
	}
	public void setItem_pic(String item_pic) {
		this.item_pic = item_pic;
	}
	public String getSend_pic() {
		return send_pic;
	}
	public void setSend_pic(String send_pic) {
		this.send_pic = send_pic;
	}
	public int getDelivery_num() {
		return delivery_num;
	}
	public void setDelivery_num(int delivery_num) {
		this.delivery_num = delivery_num;
	}
	public int getTotal_pages() {
		return total_pages;
	}
	public void setTotal_pages(int total_pages) {
		this.total_pages = total_pages;
	}
	public String getUser_pic() {
		return user_pic;
	}
	public void setUser_pic(String user_pic) {
		this.user_pic = user_pic;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	/**
	 * 0 tells Android the flattened data holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the same layout the Parcel constructor reads; for a list of 3 the stream begins with
	 * 3, then three nested Message parcelables, then returncode.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		if (hr_list != null) {
			out.writeInt(hr_list.size());
			for (Message hrContent : hr_list) {
				out.writeParcelable(hrContent, flags);
			}
		} else {
			// Writing 0 keeps the layout intact when the list is null, so the reader still finds
			// returncode next.
			out.writeInt(0);
		}
		out.writeInt(returncode);
		out.writeInt(number);
		out.writeInt(id);
		out.writeInt(job_id);
		out.writeInt(user_id);
		out.writeInt(age_group);
		out.writeInt(user_num);
		out.writeInt(open);
		out.writeInt(item_id);
		out.writeInt(role);
		// writeLong here pairs with readLong at the same place in the constructor.
		out.writeLong(send_time);
		out.writeInt(delivery_num);
		out.writeInt(total_pages);
		
		// The string block starts here and must keep this order, which is what the constructor
		// reads.
		ParcelUtils.writeStringToParcel(out, title);
		ParcelUtils.writeStringToParcel(out, info);
		ParcelUtils.writeStringToParcel(out, pay);
		ParcelUtils.writeStringToParcel(out, city_id);
		ParcelUtils.writeStringToParcel(out, item_name);
		ParcelUtils.writeStringToParcel(out, item_info);
		ParcelUtils.writeStringToParcel(out, item_pic);
		ParcelUtils.writeStringToParcel(out, item_start);
		ParcelUtils.writeStringToParcel(out, item_end);
		ParcelUtils.writeStringToParcel(out, send_name);
		ParcelUtils.writeStringToParcel(out, send_pic);
		ParcelUtils.writeStringToParcel(out, job_name);
		ParcelUtils.writeStringToParcel(out, gender);
		ParcelUtils.writeStringToParcel(out, user_pic);
		ParcelUtils.writeStringToParcel(out, user_name);
		ParcelUtils.writeStringToParcel(out, city);
		// Longs placed mid-string-run; moving them would shift every later string.
		out.writeLong(process_time);
		out.writeLong(invites_time);
		ParcelUtils.writeStringToParcel(out, city_name);
		ParcelUtils.writeStringToParcel(out, main_info);
		ParcelUtils.writeStringToParcel(out, send_id);
		ParcelUtils.writeStringToParcel(out, feedback_state);
		ParcelUtils.writeStringToParcel(out, is_collect);
		ParcelUtils.writeStringToParcel(out, process_id);
		// Last value written, matching the constructor's final read.
		ParcelUtils.writeStringToParcel(out, tel);
	}
	
	/**
	 * Android finds this static field by name to rebuild Message objects; newArray returns a typed
	 * array of the given size.
	 */
	public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
		@Override
		public Message createFromParcel(Parcel in) {	
			return new Message(in);
		}
		@Override
		public Message[] newArray(int size) {
			return new Message[size];
		}
	};
}
