/*
 * One helper per process, built from the application context so it holds no activity; getInstance
 * is synchronized so two threads cannot create two helpers.
 */
package com.android.bayinghui.chat.microring.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The contacts database: the table of group members that GroupUserDao keeps.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static DbOpenHelper instance;

	/**
	 * No key or unique constraint, so the same member can be stored twice unless the writer
	 * prevents it. Column names come from GroupUserDao, so renaming them there changes this
	 * schema.
	 */
	private static final String GROUP_USER_TABLE_CREATE = "CREATE TABLE "
			+ GroupUserDao.TABLE_NAME_GROUP + " ("
			+ GroupUserDao.COLUMN_GROUP_ID + " TEXT, "
			+ GroupUserDao.COLUMN_NAME_ID + " TEXT, "
			+ GroupUserDao.COLUMN_NAME_NICK + " TEXT, "
			+ GroupUserDao.COLUMN_NAME_PIC + " TEXT);";

	private DbOpenHelper(Context context) {
		super(context, "bayinghui_contacts.db", null, DATABASE_VERSION);
	}

	public static synchronized DbOpenHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DbOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(GROUP_USER_TABLE_CREATE);
	}

	/**
	 * Raising DATABASE_VERSION runs this, which leaves the existing table as it was.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
