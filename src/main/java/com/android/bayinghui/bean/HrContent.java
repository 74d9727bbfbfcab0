/*
 * Holds a flat set of int, long and string values plus a list of nested instances of the same
 * type, with plain getters and setters, and copies them across Android components as a Parcelable.
 * writeToParcel flattens the object in one fixed sequence: the nested-list count and its elements,
 * then a block of ints with one long, then mostly strings with a long and three ints placed among
 * them. The Parcel constructor reads the values back in exactly that sequence. A Parcel carries no
 * field names, so the two methods share one positional layout and must always be edited together.
 * CREATOR is how the framework rebuilds instances, including each nested list element.
 */
package com.android.bayinghui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.bayinghui.common.ParcelUtils;

public class HrContent implements BaYingHeBean ,Parcelable {

    /**
     * 职位信息
     */
    private int job_id;
    private int user_id;
    private String gender;
    private int age_group;
    private String title;
    private String city_id;
    private String info;
    private int user_num;
    private String pay;
    private int open;

    private String item_name;
    private String item_info;
    private String item_start;
    private String item_end;

    private int role;
    private long send_time;
    private String send_name;
    private String job_name;


    private int id;
    private int item_id;
    private String item_pic;

    private String send_pic;
    private int delivery_num;
    private int total_pages;

    private String user_pic;
    private String user_name;

    private int returncode;
    private int number;

    private String city;
    private String process_time;
    /**
     * Parceled with writeLong and readLong at the same spot on both sides; turning either call
     * into an int would shift every later value.
     */
    private long invites_time;
    private String city_name;
    private String main_info;

    private String is_collect;
    private String send_id;

    private String feedback_state;

    /**
     * Starts as an empty list, so the Parcel constructor can add to it directly and a no-arg
     * instance writes a count of 0.
     */
    private Group<HrContent> hr_list = new Group<HrContent>();

    private String hr_id;

    private int process_num1;

    private int process_num2;

    private int process_num3;

    private String send_role;

    private String contacts;

    private String contacts_tel;

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getContacts_tel() {
        return contacts_tel;
    }

    public void setContacts_tel(String contacts_tel) {
        this.contacts_tel = contacts_tel;
    }

    public String getSend_role() {
        return send_role;
    }

    public void setSend_role(String send_role) {
        this.send_role = send_role;
    }

    public int getProcess_num1() {
        return process_num1;
    }

    public void setProcess_num1(int process_num1) {
        this.process_num1 = process_num1;
    }

    public int getProcess_num2() {
        return process_num2;
    }

    public void setProcess_num2(int process_num2) {
        this.process_num2 = process_num2;
    }

    public int getProcess_num3() {
        return process_num3;
    }

    public void setProcess_num3(int process_num3) {
        this.process_num3 = process_num3;
    }

    public String getHr_id() {
        return hr_id;
    }

    public void setHr_id(String hr_id) {
        this.hr_id = hr_id;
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

    public String getProcess_time() {
        return process_time;
    }

    public void setProcess_time(String process_time) {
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

    /**
     * Returns the field itself, not a copy, so items added through the result become part of what
     * writeToParcel writes.
     */
    public Group<HrContent> getHr_list() {
        return hr_list;
    }

    /**
     * Accepts null; writeToParcel then writes a count of 0, and the receiving side gets an empty
     * list rather than null.
     */
    public void setHr_list(Group<HrContent> hr_list) {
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
     * Leaves ints and longs at 0, strings at null and hr_list empty until the setters fill them.
     */
    public HrContent() {

    }

    /**
     * Each read consumes the next value written by writeToParcel, so a read in the wrong order or
     * of the wrong type shifts every later field onto the wrong data instead of failing.
     */
    public HrContent(Parcel in) {
        // The first int is the nested-list count. For example, two nested items are stored as 2
        // followed by two parcelables, giving two loop passes, while 0 (also written for a null
        // list) leaves hr_list empty.
        int hr_list_length = in.readInt();
        for (int i = 0; i < hr_list_length; i++) {

            // readParcelable reads the class name stored by writeParcelable, resolves it with this
            // class loader and builds the element through CREATOR, which re-enters this
            // constructor, so nested elements unpack their own lists recursively.
            HrContent hrContent = in.readParcelable(HrContent.class.getClassLoader());
            hr_list.add(hrContent);

        }

        // Numeric block: ten ints, then send_time as a long, then two more ints, mirroring the
        // first block of writeToParcel.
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
        send_time = in.readLong();
        delivery_num = in.readInt();
        total_pages = in.readInt();

        // Strings go through the ParcelUtils helpers in both directions; reading one of them with
        // a plain Parcel call instead would misalign everything after it.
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
        process_time = ParcelUtils.readStringFromParcel(in);
        // A long read between two strings, matching writeLong at the same point on the write side.
        invites_time = in.readLong();
        city_name = ParcelUtils.readStringFromParcel(in);
        main_info = ParcelUtils.readStringFromParcel(in);
        send_id = ParcelUtils.readStringFromParcel(in);
        feedback_state = ParcelUtils.readStringFromParcel(in);
        is_collect = ParcelUtils.readStringFromParcel(in);
        hr_id = ParcelUtils.readStringFromParcel(in);
        // Three ints sit between the string reads; they must stay ints here and in writeToParcel.
        process_num1 = in.readInt();
        process_num2 = in.readInt();
        process_num3 = in.readInt();

        // The last three strings end the layout. A new field added after contacts_tel on both
        // sides leaves every earlier position unchanged.
        send_role = ParcelUtils.readStringFromParcel(in);
        contacts = ParcelUtils.readStringFromParcel(in);
        contacts_tel = ParcelUtils.readStringFromParcel(in);

    }


    @Override
    public int describeContents() {
        // 0 reports that no file descriptors are among the parceled values.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The reader always reads a count first, so a null list is still written as 0 to keep the
        // stream aligned.
        if (hr_list != null) {
            out.writeInt(hr_list.size());
            // writeParcelable stores each element's class name before its own writeToParcel
            // output, so nested lists are written recursively with the same flags.
            for (HrContent item : hr_list)

                out.writeParcelable(item, flags);

        } else {
            out.writeInt(0);
        }

        // From here on the write order must match the Parcel constructor value by value and type
        // by type.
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
        out.writeLong(send_time);
        out.writeInt(delivery_num);
        out.writeInt(total_pages);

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
        ParcelUtils.writeStringToParcel(out,process_time);
        out.writeLong(invites_time);
        ParcelUtils.writeStringToParcel(out, city_name);
        ParcelUtils.writeStringToParcel(out, main_info);
        ParcelUtils.writeStringToParcel(out, send_id);
        ParcelUtils.writeStringToParcel(out, feedback_state);
        ParcelUtils.writeStringToParcel(out, is_collect);
        ParcelUtils.writeStringToParcel(out, hr_id);
        out.writeInt(process_num1);
        out.writeInt(process_num2);
        out.writeInt(process_num3);

        ParcelUtils.writeStringToParcel(out, send_role);
        ParcelUtils.writeStringToParcel(out, contacts);
        ParcelUtils.writeStringToParcel(out, contacts_tel);
    }

    /**
     * The static CREATOR field that the Parcelable framework looks up to rebuild instances;
     * hr_list elements read with readParcelable are rebuilt through it too.
     */
    public static final Creator<HrContent> CREATOR = new Creator<HrContent>() {
        @Override
        public HrContent createFromParcel(Parcel in) {
            return new HrContent(in);
        }

        @Override
        public HrContent[] newArray(int size) {
            // Returns an array of nulls of the requested size, for the framework's typed-array
            // handling.
            return new HrContent[size];
        }
    };
}
