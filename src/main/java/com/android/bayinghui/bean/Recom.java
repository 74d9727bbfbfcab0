/*
 * Carries one received friend recommendation: its record id, a source flag, the recommended user's
 * id, two name strings and a numeric date. It copies these through an Android Parcel.
 * writeToParcel and the Parcel constructor handle the six fields in one fixed order, with strings
 * going through ParcelUtils and the date as a long, so any field that is added or moved must be
 * changed in both places.
 */
package com.android.bayinghui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.bayinghui.common.ParcelUtils;

/**
 * 收到的推荐好友
 */
public class Recom implements BaYingHeBean, Parcelable {

    /**
     * 推荐记录ID
     */
    private String id;
    /**
     * 0是用户推荐，为1是系统推荐
     */
    private String user_fs_tj;
    /**
     * 被推荐人ID
     */
    private String user_remeb_id;
    /**
     * 推荐人姓名
     */
    private String tjdr_username;
    /**
     * 系推荐时间(非时间戳)，数字类型
     */
    private long user_tj_date;
    /**
     * 推荐人姓名
     */
    private String tjr_username;

    public Recom() {
        // nothing to do
    }

    /**
     * Reads in the order id, user_fs_tj, user_remeb_id, tjdr_username, user_tj_date, tjr_username,
     * matching writeToParcel. The date is the only non-string value and sits fifth, so moving it
     * misaligns every later read.
     */
    public Recom(Parcel in) {
        id = ParcelUtils.readStringFromParcel(in);
        user_fs_tj = ParcelUtils.readStringFromParcel(in);
        user_remeb_id = ParcelUtils.readStringFromParcel(in);
        tjdr_username = ParcelUtils.readStringFromParcel(in);
        user_tj_date = in.readLong();
        tjr_username = ParcelUtils.readStringFromParcel(in);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_fs_tj() {
        return user_fs_tj;
    }

    public void setUser_fs_tj(String user_fs_tj) {
        this.user_fs_tj = user_fs_tj;
    }

    public String getUser_remeb_id() {
        return user_remeb_id;
    }

    public void setUser_remeb_id(String user_remeb_id) {
        this.user_remeb_id = user_remeb_id;
    }

    public String getTjdr_username() {
        return tjdr_username;
    }

    public void setTjdr_username(String tjdr_username) {
        this.tjdr_username = tjdr_username;
    }

    public long getUser_tj_date() {
        return user_tj_date;
    }

    public void setUser_tj_date(long user_tj_date) {
        this.user_tj_date = user_tj_date;
    }

    public String getTjr_username() {
        return tjr_username;
    }

    public void setTjr_username(String tjr_username) {
        this.tjr_username = tjr_username;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The stream is five strings with one long in fifth position. Each string goes through
     * ParcelUtils, so the constructor must read it back with the paired ParcelUtils call.
     */
    public void writeToParcel(Parcel out, int flags) {
        ParcelUtils.writeStringToParcel(out, id);
        ParcelUtils.writeStringToParcel(out, user_fs_tj);
        ParcelUtils.writeStringToParcel(out, user_remeb_id);
        ParcelUtils.writeStringToParcel(out, tjdr_username);
        out.writeLong(user_tj_date);
        ParcelUtils.writeStringToParcel(out, tjr_username);
    }

    public static final Parcelable.Creator<Recom> CREATOR = new Parcelable.Creator<Recom>() {
        public Recom createFromParcel(Parcel in) {
            return new Recom(in);
        }

        public Recom[] newArray(int size) {
            return new Recom[size];
        }
    };
}
