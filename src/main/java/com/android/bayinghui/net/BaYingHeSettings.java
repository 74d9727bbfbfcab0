package com.android.bayinghui.net;

/**
 * All fields are compile-time constants that get inlined into callers. CATEGORY_ICON_EXPIRATION
 * matches its note only in milliseconds: 1,440,000 / 60,000 = 24 minutes.
 */
public class BaYingHeSettings {
	/**
	 * Turn on dumpcatcher to handle Exceptions.
	 */
	public static final boolean USE_DUMPCATCHER = true;
	/**
	 * Turn on some additional debug logging, and some safety checks.
	 */
	public static final boolean DEBUG = false;
	/**
	 * Turn on some logging of Location data compared with current location
	 * provider
	 */
	public static final boolean LOCATION_DEBUG = false;
	/**
	 * Use a local debug server for testing development instead of the
	 * production server
	 */
	public static final boolean USE_DEBUG_SERVER = false;
	
	/**
	 * This has the same inlining rule as the other flags: changing it needs a rebuild of every
	 * class that reads it.
	 */
	public static final boolean DUMPCATCHER_TEST = false;

	/**
	 * 24 minutes
	 */
	public static final long CATEGORY_ICON_EXPIRATION = 1440000L;
}
