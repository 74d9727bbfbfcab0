/*
 * Holds a name and id, a sub-name and sub-id, two ints and two lists of nested instances of the
 * same type, and copies them through a Parcel. writeToParcel writes each list as a count followed
 * by its elements, then three ints, two strings and a final int. The Parcel constructor reads them
 * back in the same order. Both lists exist after either constructor: job_list through its
 * initializer and sub_job_list in each constructor body.
 */
package com.android.bayinghui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.bayinghui.common.ParcelUtils;

public class JobCategory implements BaYingHeBean, Parcelable {

    private int returncode;
    private String job_name;
    private int job_id;

    private int number;
    private String sub_job_name;
    private int sub_job_id;

    private Group<JobCategory> job_list = new Group<JobCategory>();
    /**
     * Has no initializer, so each constructor must create it before anything is added.
     */
    private Group<JobCategory> sub_job_list;


    public JobCategory(){
        sub_job_list = new Group<JobCategory>();
    }

    public JobCategory(Parcel in){
        // Count written by writeToParcel; 0, which is also written for a null list, skips the
        // loop.
        int num_job_list = in.readInt();

        for (int i = 0; i <num_job_list;i++){
            // Each element is rebuilt through CREATOR, re-entering this constructor, so nested
            // categories carry their own two lists.
            JobCategory job = (JobCategory) in.readParcelable(JobCategory.class.getClassLoader());
            job_list.add(job);
        }

        // Needed here because add below would otherwise hit a null field and throw
        // NullPointerException.
        sub_job_list = new Group<>();
        int num_subjob_list = in.readInt();
        for (int i =0; i<num_subjob_list;i++){
            JobCategory job = (JobCategory) in.readParcelable(JobCategory.class.getClassLoader());
            sub_job_list.add(job);
        }

        // Order is returncode, sub_job_id, number; it must stay identical to the write side.
        returncode = in.readInt();
        sub_job_id = in.readInt();
        number = in.readInt();
        job_name = ParcelUtils.readStringFromParcel(in);
        sub_job_name = ParcelUtils.readStringFromParcel(in);
        // job_id is read after the two strings, the one int outside the numeric block, exactly
        // where writeToParcel puts it.
        job_id = in.readInt();

    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public Group<JobCategory> getSub_job_list() {
        return sub_job_list;
    }

    public void setSub_job_list(Group<JobCategory> sub_job_list) {
        this.sub_job_list = sub_job_list;
    }

    public int getSub_job_id() {
        return sub_job_id;
    }

    public void setSub_job_id(int sub_job_id) {
        this.sub_job_id = sub_job_id;
    }

    public String getSub_job_name() {
        return sub_job_name;
    }

    public void setSub_job_name(String sub_job_name) {
        this.sub_job_name = sub_job_name;
    }

    public int getReturncode() {
        return returncode;
    }

    public void setReturncode(int returncode) {
        this.returncode = returncode;
    }

    public String getJob_name() {
        return job_name;
    }

    public void setJob_name(String job_name) {
        this.job_name = job_name;
    }

    public int getJob_id() {
        return job_id;
    }

    public void setJob_id(int job_id) {
        this.job_id = job_id;
    }


    public Group<JobCategory> getJob_list() {
        return job_list;
    }

    public void setJob_list(Group<JobCategory> job_list) {
        this.job_list = job_list;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Null lists are written as 0 so the reader stays in step; after a round trip such a list
        // comes back empty, not null.
        if (job_list != null){
            out.writeInt(job_list.size());
            for (JobCategory job : job_list){
                out.writeParcelable(job,flags);
            }
        }else{
            out.writeInt(0);
        }
        if (sub_job_list != null){
            out.writeInt(sub_job_list.size());
            for (JobCategory job : sub_job_list){
                out.writeParcelable(job,flags);
            }
        }else {
            out.writeInt(0);
        }
        // Same int, int, int, string, string, int sequence the Parcel constructor expects.
        out.writeInt(returncode);
        out.writeInt(sub_job_id);
        out.writeInt(number);

        ParcelUtils.writeStringToParcel(out, job_name);
        ParcelUtils.writeStringToParcel(out, sub_job_name);
        out.writeInt(job_id);
    }

    public static final Creator<JobCategory> CREATOR = new Creator<JobCategory>() {
        @Override
        public JobCategory createFromParcel(Parcel in) {
            return new JobCategory(in);
        }

        @Override
        public JobCategory[] newArray(int size) {
            return new JobCategory[size];
        }
    };
}
