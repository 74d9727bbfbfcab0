package com.android.bayinghui.common;

import java.security.MessageDigest;

public class MD5 {

	/**
	 * Lower-case hex MD5 of the UTF-8 text.
	 */
	public static String stringToMD5(String string) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				// Masking with 0xff keeps each byte in 0 to 255, so it prints as two hex digits;
				// e.g. -1 gives ff.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// A null input also ends here, since its NullPointerException is caught.
			return null;
		}
	}
}
