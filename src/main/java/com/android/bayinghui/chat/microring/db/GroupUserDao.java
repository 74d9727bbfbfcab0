/*
 * Stores group member lists in the groupuers SQLite table, one row per member with the group id,
 * username, nick and pic. saveContactList replaces a group's rows with a new list, and
 * getContactList reads them back as a map keyed by username. deleteContact and saveContact work on
 * single rows, with no regard to group.
 */
package com.android.bayinghui.chat.microring.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.bayinghui.chat.microring.domain.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupUserDao {
	public static final String TABLE_NAME_GROUP = "groupuers";
	public static final String COLUMN_NAME_ID = "username";
	public static final String COLUMN_NAME_NICK = "nick";
	public static final String COLUMN_GROUP_ID = "groupid";
	public static final String COLUMN_NAME_PIC = "pic";

	/**
	 * Comes from DbOpenHelper.getInstance, so every DAO made with a Context shares that helper.
	 */
	private DbOpenHelper dbHelper;

	public GroupUserDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * 保存好友list
	 * 
	 * @param contactList
	 */
	public void saveContactList(List<User> contactList,String groupId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Every row of the table is scanned, not only this group's rows, and the group id is
			// matched in Java. A null groupId throws NullPointerException on the first row.
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME_GROUP, null);
			while(cursor.moveToNext()) {
			      String groupid = cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_ID));
			      if(groupId.equals(groupid)) {
			    	  // Each matching row runs the same delete for the whole group, so the group's
			    	  // old rows are cleared before the new list goes in.
			    	  String where = COLUMN_GROUP_ID + " = ?";
			    	  db.delete(TABLE_NAME_GROUP, where, new String[] { groupId });
			      }
			}
			// Each user becomes one new row, with no check for repeats in contactList. A null nick
			// or pic leaves that column unset.
			for (User user : contactList) {
				ContentValues values = new ContentValues();
				values.put(COLUMN_GROUP_ID, groupId);
				values.put(COLUMN_NAME_ID, user.getUsername());
				if (user.getNick() != null)
					values.put(COLUMN_NAME_NICK, user.getNick());
				if(user.getPic() !=null)
					values.put(COLUMN_NAME_PIC, user.getPic()); 
				db.insert(TABLE_NAME_GROUP, null, values);
			}
			// The cursor is closed only after the inserts. When the database is not open, nothing
			// is written and no cursor is opened.
			cursor.close();
		}
	}

	/**
	 * 获取好友list
	 */
	public Map<String, User> getContactList(String groupId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Map<String, User> users = new HashMap<String, User>();
		if (db.isOpen()) {
			// This also reads the whole table and filters by group in Java.
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME_GROUP, null);
			while (cursor.moveToNext()) {
				 String gid = cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_ID));
				 if(groupId.equals(gid)) {
					String username = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID));
					String nick = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICK));
					String pic = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PIC));
					User user=new User();
					user.setUsername(username);
					user.setNick(nick);
					user.setPic(pic);
					// Keyed by username, so if a group has two rows with the same username, the
					// row read last wins.
					users.put(username, user);
				}
			}
			cursor.close();
		}
		// Empty when the database is not open or the group has no rows.
		return users;
	}

	/**
	 * 删除用户
	 * 
	 * @param username
	 */
	public void deleteContact(String username) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Deletes this username's rows in every group.
			db.delete(TABLE_NAME_GROUP, COLUMN_NAME_ID + " = ?", new String[] { username });
		}
	}

	/**
	 * 保存用户
	 * 
	 * @param user
	 */
	public void saveContact(User user) {
		// Inserts a new row even if the username already exists. No group id or pic is written:
		// the row belongs to no group, and the group reads above pass over it.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_ID, user.getUsername());
		
		if (user.getNick() != null)
			values.put(COLUMN_NAME_NICK, user.getNick());
		if (db.isOpen()) {
			db.insert(TABLE_NAME_GROUP, null, values);
		}
	}

}
