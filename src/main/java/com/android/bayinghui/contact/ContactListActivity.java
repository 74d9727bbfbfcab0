/*
 * onCreate fills the list at once from the database copy. LoadContactsTask then fetches the
 * contacts on a worker thread, saves them through the DAO, and swaps the adapter contents on the
 * main thread. Rows show the nick and a face from LoadFaceImage, whose callback redraws the list
 * when a face arrives. Without a stored user name the screen closes before anything is set up.
 */
package com.android.bayinghui.contact;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bayinghui.Preferences;
import com.android.bayinghui.R;
import com.android.bayinghui.chat.microring.Constant;
import com.android.bayinghui.chat.microring.db.GroupUserDao;
import com.android.bayinghui.chat.microring.domain.User;
import com.android.bayinghui.chat.microring.task.LoadFaceImage;
import com.android.bayinghui.chat.microring.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 人脉: the logged-in user's contacts, kept in GroupUserDao under the user's name and loaded anew
 * from Constant.LOADUSER_URI, in the reply form that LoadUserMessage reads. A
 * Constant.ACTION_REFRESH broadcast loads them again.
 */
public class ContactListActivity extends Activity {

	/**
	 * Key for both the database rows and the request URL; set once in onCreate.
	 */
	private String username;
	private GroupUserDao dao;
	private ArrayAdapter<User> adapter;
	private LoadFaceImage faceLoader;

	private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every broadcast starts a new task; if several overlap, the one that finishes last
			// decides the list.
			new LoadContactsTask().execute();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_list);
		username = Preferences.getUserName(PreferenceManager.getDefaultSharedPreferences(this));
		// This early return skips the receiver and the face loader, which onDestroy relies on.
		if (username == null) {
			Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		dao = new GroupUserDao(this);
		faceLoader = new LoadFaceImage(this, new LoadFaceImage.Callback() {
			// Each face that finishes redraws all rows, so getView asks the loader again and can
			// now get the bitmap.
			public void ImageLoaded(String url, Bitmap bmp) {
				adapter.notifyDataSetChanged();
			}
		});
		// Starts from the contacts saved under this user, in the order the map's values come.
		adapter = new ArrayAdapter<User>(this, android.R.layout.activity_list_item, android.R.id.text1,
				new ArrayList<User>(dao.getContactList(username).values())) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The super call puts the User's toString in text1, which is replaced just below
				// by the nick; activity_list_item also provides the icon view.
				View row = super.getView(position, convertView, parent);
				User user = getItem(position);
				((TextView) row.findViewById(android.R.id.text1)).setText(user.getNick());
				ImageView face = (ImageView) row.findViewById(android.R.id.icon);
				// A missing or empty pic URL, or no bitmap from the loader, shows the default
				// head.
				Bitmap bmp = user.getPic() == null || user.getPic().isEmpty() ? null : faceLoader.loadBimap(user.getPic());
				if (bmp != null) {
					face.setImageBitmap(bmp);
				} else {
					face.setImageResource(R.drawable.user_head_default);
				}
				return row;
			}
		};
		((ListView) findViewById(R.id.contact_lv)).setAdapter(adapter);
		registerReceiver(refreshReceiver, new IntentFilter(Constant.ACTION_REFRESH));
		new LoadContactsTask().execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// faceLoader is set only when onCreate got past the login check, so it shows that the
		// receiver was registered; unregistering one that never was would throw.
		if (faceLoader != null) {
			unregisterReceiver(refreshReceiver);
			faceLoader.quit();
		}
	}

	private class LoadContactsTask extends AsyncTask<Void, Void, List<User>> {

		@Override
		protected List<User> doInBackground(Void... params) {
			try {
				JSONObject reply = new JSONObject(EntityUtils.toString(
						HttpUtils.getEntity(Constant.LOADUSER_URI + username, null, HttpUtils.METHOD_GET), "UTF-8"));
				JSONArray array = reply.getJSONArray("data");
				List<User> users = new ArrayList<User>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					// A personal_role of 1 takes the name and pic from the personal object, and
					// any other value takes them from publisher. A missing key throws and fails
					// the whole load.
					JSONObject person = item.getJSONObject("1".equals(item.getString("personal_role")) ? "personal" : "publisher");
					User user = new User();
					user.setUsername(item.getString("easemob_username"));
					user.setNick(person.getString("name"));
					user.setPic(person.getString("pic"));
					users.add(user);
				}
				// Saved on the worker thread before returning, so the database copy shown next
				// time matches this reply.
				dao.saveContactList(users, username);
				return users;
			} catch (Exception e) {
				// Any failure, network or JSON, returns null, which onPostExecute reports with a
				// toast.
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<User> users) {
			if (users == null) {
				Toast.makeText(ContactListActivity.this, "网络不给力哦", Toast.LENGTH_SHORT).show();
				return;
			}
			// Rows are replaced only on success; after a failure the earlier list stays on screen.
			adapter.clear();
			for (User user : users) {
				adapter.add(user);
			}
		}
	}
}
