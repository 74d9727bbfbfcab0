package com.android.bayinghui.common;

import android.os.Parcel;

/**
 * Writes a string as a presence flag and its text, so that null comes back as null.
 */
public class ParcelUtils {

	public static void writeStringToParcel(Parcel out, String str) {
		if (str != null) {
			out.writeInt(1);
			out.writeString(str);
		} else {
			out.writeInt(0);
		}
	}

	/**
	 * Calls must follow the order of the writes; any flag other than 1 reads as null and consumes
	 * no text.
	 */
	public static String readStringFromParcel(Parcel in) {
		return in.readInt() == 1 ? in.readString() : null;
	}
}
