/*
 * Raised on an HTTP 401 reply, apart from other BaYingHeException failures.
 */
package com.android.bayinghui.error;

public class BaYingHeCredentialsException extends BaYingHeException {

	private static final long serialVersionUID = 1L;

	public BaYingHeCredentialsException(String message) {
		super(message);
	}
}
