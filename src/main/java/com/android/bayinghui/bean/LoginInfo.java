/*
 * Holds a result code, a role number and five strings, plus a list of nested instances of the same
 * type, and copies them through a Parcel. writeToParcel writes the list count and its elements
 * first, then the two ints, then the five strings. The Parcel constructor reads them back in the
 * same order. The list always starts empty, so either constructor yields a usable list.
 */
package com.android.bayinghui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.bayinghui.common.ParcelUtils;

public class LoginInfo implements BaYingHeBean ,Parcelable{

    private int returncode;
    private String user_name;
    private int role;
    /**
     * A String, unlike role, so it is parceled with the string helpers rather than writeInt.
     */
    private String user_id;
    private String name;
    private String publisher_role;
    private String easemob_username;

    public String getEasemob_username() {
        return easemob_username;
    }

    public void setEasemob_username(String easemob_username) {
        this.easemob_username = easemob_username;
    }

    public String getPublisher_role() {
        return publisher_role;
    }

    public void setPublisher_role(String publisher_role) {
        this.publisher_role = publisher_role;
    }

    public int getReturncode() {
        return returncode;
    }

    public void setReturncode(int returncode) {
        this.returncode = returncode;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public Group<LoginInfo> getLogindata() {
        return logindata;
    }

    public void setLogindata(Group<LoginInfo> logindata) {
        this.logindata = logindata;
    }

    /**
     * This initializer runs before any constructor body even though it is declared below the
     * accessors, so the Parcel constructor can add to the list at once.
     */
    private Group<LoginInfo> logindata = new Group<LoginInfo>();

    public LoginInfo(){

    }

    public LoginInfo(Parcel in){
        // Count written by writeToParcel; 0, also written for a null list, leaves logindata empty.
        int data_list = in.readInt();
        for (int i=0; i < data_list;i++){
            // Rebuilt through CREATOR, so each nested entry reads its own nested list first.
            LoginInfo loginInfo = in.readParcelable(LoginInfo.class.getClassLoader());
            logindata.add(loginInfo);
        }

        // After the list come two ints, then the five strings, in exactly the write order.
        returncode = in.readInt();
        role = in.readInt();
        user_id = ParcelUtils.readStringFromParcel(in);
        user_name = ParcelUtils.readStringFromParcel(in);
        name = ParcelUtils.readStringFromParcel(in);
        publisher_role = ParcelUtils.readStringFromParcel(in);
        easemob_username = ParcelUtils.readStringFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // A null list is written as a count of 0 so the reader's first readInt still lines up.
        if(logindata != null){
            out.writeInt(logindata.size());
            for (LoginInfo loginInfo : logindata){
                out.writeParcelable(loginInfo,flags);
            }
        }else{
            out.writeInt(0);
        }

        // Must match the Parcel constructor: returncode, role, then the five strings in this
        // sequence.
        out.writeInt(returncode);
        out.writeInt(role);
        ParcelUtils.writeStringToParcel(out,user_id);
        ParcelUtils.writeStringToParcel(out, user_name);
        ParcelUtils.writeStringToParcel(out, name);
        ParcelUtils.writeStringToParcel(out, publisher_role);
        ParcelUtils.writeStringToParcel(out,easemob_username);
    }
    public static final Creator<LoginInfo> CREATOR = new Creator<LoginInfo>() {
        @Override
        public LoginInfo createFromParcel(Parcel in) {
            return new LoginInfo(in);
        }

        @Override
        public LoginInfo[] newArray(int size) {
            return new LoginInfo[size];
        }
    };
}
