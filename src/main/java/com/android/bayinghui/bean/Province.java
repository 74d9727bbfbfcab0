/*
 * Holds one province's id and name with its list of cities, plus a return code, a count and a
 * nested list of provinces, and copies all of it through an Android Parcel. writeToParcel writes
 * each list as a count followed by that many parcelable items, then three ints and the name. The
 * Parcel constructor reads that same sequence back in the same order, so the two methods must
 * change together. Both constructors create both lists, so they stay non-null until a setter
 * replaces them.
 */
package com.android.bayinghui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.bayinghui.common.ParcelUtils;

/**
 * 省
 */
public class Province implements BaYingHeBean, Parcelable {

    /**
     * 返回码
     */
    private int returncode;
    /**
     * 城市或者省的数量
     */
    private int number;
    /**
     * 省id
     */
    private int province_id;
    /**
     * 省名字
     */
    private String province_name;
    /**
     * 该省对应的城市列表
     */
    private Group<City> city_group;
    /**
     * 省份列表
     */
    private Group<Province> province_group;

    public Province() {
        city_group = new Group<City>();
        province_group = new Group<Province>();
    }

    /**
     * Rebuilds a province in the exact order writeToParcel used: city count and cities, province
     * count and provinces, then returncode, number, province_id and the name. For example, a
     * province with two cities and no sub-provinces is read as 2, city, city, 0, three ints, name.
     */
    public Province(Parcel in) {
        city_group = new Group<City>();
        int city_number = in.readInt();
        for (int i = 0; i < city_number; i++) {
            City city = in.readParcelable(City.class.getClassLoader());
            city_group.add(city);
        }
        province_group = new Group<Province>();
        int province_number = in.readInt();
        for (int i = 0; i < province_number; i++) {
            // Nested provinces are read through this same class, so each one decodes its own
            // cities and sub-provinces in turn.
            Province province = in.readParcelable(Province.class.getClassLoader());
            province_group.add(province);
        }
        returncode = in.readInt();
        number = in.readInt();
        province_id = in.readInt();
        province_name = ParcelUtils.readStringFromParcel(in);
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

    public int getProvince_id() {
        return province_id;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public Group<City> getCity_group() {
        return city_group;
    }

    public void setCity_group(Group<City> city_group) {
        this.city_group = city_group;
    }

    public Group<Province> getProvince_group() {
        return province_group;
    }

    public void setProvince_group(Group<Province> province_group) {
        this.province_group = province_group;
    }
    
    public int describeContents() {
        return 0;
    }

    /**
     * A null list is written as count 0, so after a round trip it comes back as an empty list
     * rather than null.
     */
    public void writeToParcel(Parcel out, int flags) {
        if (city_group != null) {
            out.writeInt(city_group.size());
            for (City city : city_group) {
                out.writeParcelable(city, flags);
            }
        } else {
            out.writeInt(0);
        }
        if (province_group != null) {
            out.writeInt(province_group.size());
            for (Province province : province_group) {
                out.writeParcelable(province, flags);
            }
        } else {
            out.writeInt(0);
        }
        out.writeInt(returncode);
        out.writeInt(number);
        out.writeInt(province_id);
        ParcelUtils.writeStringToParcel(out, province_name);
    }

    public final static Parcelable.Creator<Province> CREATOR = new Parcelable.Creator<Province>() {

        public Province createFromParcel(Parcel in) {
            return new Province(in);
        }

        public Province[] newArray(int size) {
            return new Province[size];
        }

    };
}
