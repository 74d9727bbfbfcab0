/*
 * Describes an app release: its numeric code, name, description, change text, download address,
 * update-mode flag and release time, plus a return code and a nested list of Version entries. It
 * carries all of this through an Android Parcel. writeToParcel writes the nested list as a count
 * and parcelable entries, then four numbers and four strings, and the Parcel constructor reads
 * that exact sequence. Both constructors create version_data, so it is non-null until a setter
 * replaces it.
 */
package com.android.bayinghui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.bayinghui.common.ParcelUtils;

/**
 * 版本信息
 */
public class Version implements BaYingHeBean, Parcelable {
    /**
     * 返回码
     */
    private int returncode;
    /**
     * 主版本号
     */
    private int version_code;
    /**
     * 最新版本号名称 
     */
    private String version_name;
    /**
     * 版本描述
     */
    private String version_describe;
    /**
     * 版本更新信息
     */
    private String version_content;
    /**
     * 版本更新地址
     */
    private String version_url;
    /**
     * 强行升级开关: 1,有新版本,强制升级;0,有新版本,不强制升级;-1,没有新版本
     */
    private int isUpdate;
    /**
     * 公布时间
     */
    private long versiontime;
    
    /**
     * version data
     */
    private Group<Version> version_data;
    
    public Version() {
        version_data = new Group<Version>();
    }
    
    /**
     * Reads the list first, then returncode, version_code, isUpdate and versiontime, then the four
     * strings. isUpdate and versiontime come before version_name in the stream even though they
     * are declared after the strings. For example, one nested version gives 1, entry, int, int,
     * int, long, then four strings.
     */
    public Version(Parcel in) {
        version_data = new Group<Version>();
        int version_list = in.readInt();
        for (int i = 0; i < version_list; i++) {
            // Each nested entry is decoded through this same constructor, so it brings its own
            // version_data with it.
            Version version = in.readParcelable(Version.class.getClassLoader());
            version_data.add(version);
        }
        returncode = in.readInt();
        version_code = in.readInt();
        isUpdate = in.readInt();
        versiontime = in.readLong();
        version_name = ParcelUtils.readStringFromParcel(in);
        version_describe = ParcelUtils.readStringFromParcel(in);
        version_content = ParcelUtils.readStringFromParcel(in);
        version_url = ParcelUtils.readStringFromParcel(in);
    }

    public int getReturncode() {
        return returncode;
    }

    public void setReturncode(int returncode) {
        this.returncode = returncode;
    }

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getVersion_describe() {
        return version_describe;
    }

    public void setVersion_describe(String version_describe) {
        this.version_describe = version_describe;
    }

    public String getVersion_content() {
        return version_content;
    }

    public void setVersion_content(String version_content) {
        this.version_content = version_content;
    }

    public String getVersion_url() {
        return version_url;
    }

    public void setVersion_url(String version_url) {
        this.version_url = version_url;
    }

    public long getVersiontime() {
        return versiontime;
    }

    public void setVersiontime(long versiontime) {
        this.versiontime = versiontime;
    }

    /**
     * isUpdate is an int rather than a boolean because it carries three states. It is written
     * third, right after version_code.
     */
    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public Group<Version> getVersion_data() {
        return version_data;
    }

    /**
     * A null list is allowed: writeToParcel writes count 0 for it, and the rebuilt object gets an
     * empty list.
     */
    public void setVersion_data(Group<Version> version_data) {
        this.version_data = version_data;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The stream holds values by position only, with no field names, so any new field must be
     * added at the same position here and in the Parcel constructor.
     */
    public void writeToParcel(Parcel out, int flags) {
        if (version_data != null) {
            out.writeInt(version_data.size());
            for (Version version : version_data) {
                out.writeParcelable(version, flags);
            }
        } else {
            out.writeInt(0);
        }
        out.writeInt(returncode);
        out.writeInt(version_code);
        out.writeInt(isUpdate);
        out.writeLong(versiontime);
        ParcelUtils.writeStringToParcel(out, version_name);
        ParcelUtils.writeStringToParcel(out, version_describe);
        ParcelUtils.writeStringToParcel(out, version_content);
        ParcelUtils.writeStringToParcel(out, version_url);
    }

    public static final Parcelable.Creator<Version> CREATOR = new Parcelable.Creator<Version>() {
        public Version createFromParcel(Parcel in) {
            return new Version(in);
        }

        public Version[] newArray(int size) {
            return new Version[size];
        }
    };
}
