/*
 * Bundles three notice lists (friend-add successes, friend recommendations and incoming friend
 * requests) and passes them through an Android Parcel. Each list is written as its size followed
 * by that many parcelable entries, in the fixed order successes, recommendations, requests, and
 * the Parcel constructor reads them in that same order. The first list is created by its field
 * initializer and the other two by each constructor, so a new instance starts with three non-null
 * lists.
 */
package com.android.bayinghui.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 系统通知列表
 * 
 */
public class SystemNotice implements BaYingHeBean, Parcelable {

    /**
     * 添加成为好友成功的通知列表
     */
    private Group<AddFriendSuccess> addFriendSuccessData = new Group<AddFriendSuccess>();
    /**
     * 推荐好友的通知列表
     */
    private Group<Recom> recomData;
    /**
     * 添加好友请求列表
     */
    private Group<RequestAddFriend> requestAddFriendData;
    
    public SystemNotice() {
        recomData = new Group<Recom>();
        requestAddFriendData = new Group<RequestAddFriend>();
    }
    
    /**
     * The first loop adds into addFriendSuccessData without creating it, relying on the field
     * initializer having run before this body. The other two lists are created here, just before
     * their loops.
     */
    public SystemNotice(Parcel in) {
        int add_friend_list = in.readInt();
        for (int i = 0; i < add_friend_list; i++) {
            AddFriendSuccess addFriendSuccess = in.readParcelable(AddFriendSuccess.class.getClassLoader());
            addFriendSuccessData.add(addFriendSuccess);
        }
        recomData = new Group<Recom>();
        int recom_list = in.readInt();
        for (int i = 0; i < recom_list; i++) {
            Recom recom = in.readParcelable(Recom.class.getClassLoader());
            recomData.add(recom);
        }
        requestAddFriendData = new Group<RequestAddFriend>();
        int request_list = in.readInt();
        for (int i = 0; i < request_list; i++) {
            RequestAddFriend requestAddFriend = in.readParcelable(RequestAddFriend.class.getClassLoader());
            requestAddFriendData.add(requestAddFriend);
        }
    }

    public Group<AddFriendSuccess> getAddFriendSuccessData() {
        return addFriendSuccessData;
    }

    public void setAddFriendSuccessData(Group<AddFriendSuccess> addFriendSuccessData) {
        this.addFriendSuccessData = addFriendSuccessData;
    }

    public Group<Recom> getRecomData() {
        return recomData;
    }

    public void setRecomData(Group<Recom> recomData) {
        this.recomData = recomData;
    }

    public Group<RequestAddFriend> getRequestAddFriendData() {
        return requestAddFriendData;
    }

    public void setRequestAddFriendData(Group<RequestAddFriend> requestAddFriendData) {
        this.requestAddFriendData = requestAddFriendData;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * A list set to null through its setter is written as size 0, so a round trip yields an empty
     * list in its place. For example, two successes, no recommendations and one request produce 2,
     * item, item, 0, 1, item.
     */
    public void writeToParcel(Parcel out, int flags) {
        if (addFriendSuccessData != null) {
            out.writeInt(addFriendSuccessData.size());
            for (AddFriendSuccess addFriend : addFriendSuccessData) {
                out.writeParcelable(addFriend, flags);
            }
        } else {
            out.writeInt(0);
        }
        if (recomData != null) {
            out.writeInt(recomData.size());
            for (Recom recom : recomData) {
                out.writeParcelable(recom, flags);
            }
        } else {
            out.writeInt(0);
        }
        if (requestAddFriendData != null) {
            out.writeInt(requestAddFriendData.size());
            for (RequestAddFriend requestAddFriend : requestAddFriendData) {
                out.writeParcelable(requestAddFriend, flags);
            }
        } else {
            out.writeInt(0);
        }
    }
    
    /**
     * Android uses CREATOR to rebuild a SystemNotice; createFromParcel simply hands the parcel to
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<SystemNotice> CREATOR = new Parcelable.Creator<SystemNotice>() {
        public SystemNotice createFromParcel(Parcel in) {
            return new SystemNotice(in);
        }

        public SystemNotice[] newArray(int size) {
            return new SystemNotice[size];
        }
    };
}
