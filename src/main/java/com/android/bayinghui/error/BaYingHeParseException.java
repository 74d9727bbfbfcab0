/*
 * Raised when a server reply fails JSON parsing or number conversion.
 */
package com.android.bayinghui.error;

public class BaYingHeParseException extends BaYingHeException {

	private static final long serialVersionUID = 1L;

	public BaYingHeParseException(String message) {
		super(message);
	}
}
