/*
 * The checked root of the app's errors, also thrown for unexpected HTTP statuses.
 */
package com.android.bayinghui.error;

public class BaYingHeException extends Exception {

	private static final long serialVersionUID = 1L;

	public BaYingHeException(String message) {
		super(message);
	}
}
