/*
 * Groups three lists (interview entries, nested MessageMain entries and system notices) with a
 * return code and five counters, and moves them through an Android Parcel. Each list is written as
 * a count followed by its elements, in the order interviews, messages, notices, then the six ints;
 * the Parcel constructor reads in exactly that order. Both constructors allocate all three groups,
 * so the lists are non-null unless a setter passes null.
 */
package com.android.bayinghui.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageMain implements BaYingHeBean,Parcelable{
	/**
	 * No inline initialiser: both constructors create these groups instead.
	 */
	private Group<MessageMain> messageData;
	private Group<InterView> interViewData;
	private Group<SystemNotice> systemNoticeData;
	
	private int returncode;
	private int system_num;
	private int message_num;
	private int letter_num;
	private int comment_num;
	private int hr_num;
	
	public MessageMain() {
		messageData = new Group<MessageMain>();
		interViewData = new Group<InterView>();
		systemNoticeData = new Group<SystemNotice>();
	}
	
	/**
	 * Lists are read interviews, messages, notices, which differs from the field declaration order
	 * and must match writeToParcel.
	 */
	public MessageMain(Parcel in) {
		interViewData = new Group<InterView>();
		// A null list was written as 0, so this loop is skipped and interViewData stays empty.
		int interview_list = in.readInt();
		for (int i = 0; i < interview_list; i++) {
			// readParcelable rebuilds each element through its own class's CREATOR, so the layout
			// of that class decides how much this read consumes.
			InterView interView = (InterView) in.readParcelable(InterView.class.getClassLoader());
			interViewData.add(interView);
		}
		
		messageData = new Group<MessageMain>();
		int message_list = in.readInt();
		for (int i = 0; i < message_list; i++) {
			// Nested MessageMain entries recurse into this constructor, each reading its own three
			// lists and six counters.
			MessageMain message = (MessageMain) in.readParcelable(MessageMain.class.getClassLoader());
			messageData.add(message);
		}
		
		systemNoticeData = new Group<SystemNotice>();
		int system_list = in.readInt();
		for (int i = 0; i < system_list; i++) {
			SystemNotice system = (SystemNotice) in.readParcelable(SystemNotice.class.getClassLoader());
			systemNoticeData.add(system);
		}
		
		// The six counters follow all three lists, in the order they were written.
		returncode = in.readInt();
		system_num = in.readInt();
		message_num = in.readInt();
		letter_num = in.readInt();
		comment_num = in.readInt();
		hr_num = in.readInt();
	}
	
	public int getReturncode() {
		return returncode;
	}
	public void setReturncode(int returncode) {
		this.returncode = returncode;
	}
	public int getSystem_num() {
		return system_num;
	}
	public void setSystem_num(int system_num) {
		this.system_num = system_num;
	}
	public int getMessage_num() {
		return message_num;
	}
	public void setMessage_num(int message_num) {
		this.message_num = message_num;
	}
	public int getLetter_num() {
		return letter_num;
	}
	public void setLetter_num(int letter_num) {
		this.letter_num = letter_num;
	}
	public int getComment_num() {
		return comment_num;
	}
	public void setComment_num(int comment_num) {
		this.comment_num = comment_num;
	}
	public int getHr_num() {
		return hr_num;
	}
	public void setHr_num(int hr_num) {
		this.hr_num = hr_num;
	}

	
	public Group<MessageMain> getMessageData() {
		return messageData;
	}

	public void setMessageData(Group<MessageMain> messageData) {
		this.messageData = messageData;
	}

	public Group<InterView> getInterViewData() {
		return interViewData;
	}

	public void setInterViewData(Group<InterView> interViewData) {
		this.interViewData = interViewData;
	}

	public Group<SystemNotice> getSystemNoticeData() {
		return systemNoticeData;
	}

	public void setSystemNoticeData(Group<SystemNotice> systemNoticeData) {
		this.systemNoticeData = systemNoticeData;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Each list writes its size then its elements; for 2 interviews the stream begins with 2
		// and two InterView parcelables before the message count.
		if (interViewData != null) {
			out.writeInt(interViewData.size());
			for (InterView interview : interViewData) {
				out.writeParcelable(interview, flags);
			}
		} else {
			// Writing 0 for a null list keeps the next count at its expected position.
			out.writeInt(0);
		}
		
		if (messageData != null) {
			out.writeInt(messageData.size());
			for (MessageMain message : messageData) {
				out.writeParcelable(message, flags);
			}
		} else {
			out.writeInt(0);
		}
		
		if (systemNoticeData != null) {
			out.writeInt(systemNoticeData.size());
			for (SystemNotice system : systemNoticeData) {
				out.writeParcelable(system, flags);
			}
		} else {
			out.writeInt(0);
		}
		
		// Counters go last, after all three lists, matching the constructor.
		out.writeInt(returncode);
		out.writeInt(system_num);
		out.writeInt(message_num);
		out.writeInt(letter_num);
		out.writeInt(comment_num);
		out.writeInt(hr_num);
	}
	
	/**
	 * Android finds this static field to rebuild MessageMain objects from a Parcel.
	 */
	public static final Parcelable.Creator<MessageMain> CREATOR = new Parcelable.Creator<MessageMain>() {
		@Override
		public MessageMain createFromParcel(Parcel in) {	
			return new MessageMain(in);
		}
		@Override
		public MessageMain[] newArray(int size) {
			return new MessageMain[size];
		}
	};
}
