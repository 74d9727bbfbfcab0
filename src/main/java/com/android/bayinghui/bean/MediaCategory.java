/*
 * Holds an id and name, a sub-id and sub-name, a result code and two lists of nested instances of
 * the same type, and copies them through a Parcel. writeToParcel writes the main list, then the
 * sub list, each as a count followed by its elements, then three ints and two strings. The Parcel
 * constructor reads them back in that order. Both lists are non-null after either constructor.
 */
package com.android.bayinghui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.bayinghui.common.ParcelUtils;

public class MediaCategory implements BaYingHeBean,Parcelable{
    private int returncode;
    private int id;
    private String name;

    private int sub_id;
    private String sub_name;
    private Group<MediaCategory> media_category = new Group<MediaCategory>();
    /**
     * Has no initializer, so each constructor creates it; the other list is built at declaration.
     */
    private Group<MediaCategory> subMedia_category;


    public MediaCategory(){
        subMedia_category = new Group<MediaCategory>();
    }

    public MediaCategory(Parcel in) {
        // Main-list count; for example, 3 means three parcelables follow before the sub-list
        // count.
        int num_main = in.readInt();

        for (int i = 0; i < num_main; i++) {
            // Built through CREATOR, so nested categories unpack their own two lists recursively.
            MediaCategory mediacategory = in.readParcelable(MediaCategory.class.getClassLoader());
            media_category.add(mediacategory);

        }
        // Created here, before the loop below adds to it, because the field has no initializer.
        subMedia_category = new Group<MediaCategory>();
        int num_sub = in.readInt();
        for (int i = 0; i < num_sub; i++) {
            MediaCategory sub_mediacatore = in.readParcelable(MediaCategory.class.getClassLoader());
            subMedia_category.add(sub_mediacatore);
        }
        // Read as returncode, id, sub_id, then name and sub_name, mirroring writeToParcel.
        returncode = in.readInt();
        id = in.readInt();
        sub_id = in.readInt();
        name = ParcelUtils.readStringFromParcel(in);
        sub_name = ParcelUtils.readStringFromParcel(in);
    }
    public int getReturncode() {
        return returncode;
    }

    public void setReturncode(int returncode) {
        this.returncode = returncode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Group<MediaCategory> getMedia_category() {
        return media_category;
    }

    public void setMedia_category(Group<MediaCategory> media_category) {
        this.media_category = media_category;
    }

    public Group<MediaCategory> getSubMedia_category() {
        return subMedia_category;
    }

    public void setSubMedia_category(Group<MediaCategory> subMedia_category) {
        this.subMedia_category = subMedia_category;
    }

    public String getSub_name() {
        return sub_name;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }

    public int getSub_id() {
        return sub_id;
    }

    public void setSub_id(int sub_id) {
        this.sub_id = sub_id;
    }

    @Override
    public int describeContents() {
       return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Null lists are written as 0 so the reader stays aligned; they come back as empty lists.
        if (media_category != null) {
            out.writeInt(media_category.size());
            for (MediaCategory job : media_category) {
                out.writeParcelable(job, flags);
            }
        } else {
            out.writeInt(0);
        }
        if (subMedia_category != null) {
            out.writeInt(subMedia_category.size());
            for (MediaCategory job : subMedia_category) {
                out.writeParcelable(job, flags);
            }
        } else {
            out.writeInt(0);
        }
        // The int and string sequence here must match the Parcel constructor one for one.
        out.writeInt(returncode);
        out.writeInt(id);
        out.writeInt(sub_id);

        ParcelUtils.writeStringToParcel(out,name);
        ParcelUtils.writeStringToParcel(out,sub_name);
    }

    public static final Creator<MediaCategory> CREATOR = new Creator<MediaCategory>() {
        @Override
        public MediaCategory createFromParcel(Parcel in) {
            return new MediaCategory(in);
        }

        @Override
        public MediaCategory[] newArray(int size) {
            return new MediaCategory[size];
        }
    };
}
