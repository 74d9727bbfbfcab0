/*
 * Shows a search screen whose container R.id.search_container holds either a recent-records
 * fragment with a hot-words fragment added beside it, or a results fragment. search_type comes
 * from the launching intent (0 if absent) and is passed to each fragment. Tapping the field
 * rebuilds the records and hot-words pair. Tapping the search key checks the query, saves it to a
 * per-type history and swaps in SearchResultFragment.
 */
package com.android.bayinghui.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.bayinghui.R;
import com.android.bayinghui.fragment.SearchHotWordFragment;
import com.android.bayinghui.fragment.SearchRecentRecordFragment;
import com.android.bayinghui.fragment.SearchResultFragment;
import com.umeng.analytics.MobclickAgent;

public class SearchActivity extends FragmentActivity implements OnClickListener {

	/**
	 * These values match the literals saveHistory receives for types 1, 2 and 5.
	 */
	public static final String search_people = "search_people";
	public static final String search_job = "search_job";
	public static final String search_all = "search_all";

	private FragmentManager manager;
	private Bundle bund;

	private SearchHotWordFragment searchHotWordFrg;
	private SearchResultFragment searchResultFrg;
	private SearchRecentRecordFragment searchRecentRecord;

	private ImageView back_btn;
	private EditText search_et;
	private ImageView search_key_iv;

	private int search_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bayinghui_search_main);
		manager = this.getSupportFragmentManager();
		back_btn = (ImageView) findViewById(R.id.back_btn);
		search_et = (EditText) findViewById(R.id.search_et);
		search_key_iv = (ImageView) findViewById(R.id.search_key_iv);
		search_type = getIntent().getIntExtra("search_type", 0);
		search_et.setOnClickListener(this);
		search_key_iv.setOnClickListener(this);
		back_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});

		// Records are committed first and hot words are added in a second transaction, so both sit
		// in the same container.
		FragmentTransaction transaction = manager.beginTransaction();
		searchRecentRecord = new SearchRecentRecordFragment();
		bund = new Bundle();
		bund.putInt("search_type", search_type);
		searchRecentRecord.setArguments(bund);
		transaction.replace(R.id.search_container, searchRecentRecord);
		transaction.commit();
		hotWordFraments();
	}

	private void hotWordFraments() {
		FragmentTransaction transaction = manager.beginTransaction();
		searchHotWordFrg = new SearchHotWordFragment();
		transaction.add(R.id.search_container, searchHotWordFrg);
		transaction.commit();

	}

	/**
	 * support-v4 r7's replace removes only every second fragment of the container, so the hot
	 * words that stand beside the recent records are removed first.
	 */
	private void replace(FragmentTransaction transaction, Fragment fragment) {
		if (searchHotWordFrg != null) {
			transaction.remove(searchHotWordFrg);
			searchHotWordFrg = null;
		}
		transaction.replace(R.id.search_container, fragment);
	}

	@Override
	public void onClick(View v) {
		FragmentTransaction transaction = manager.beginTransaction();
		switch (v.getId()) {
		case R.id.search_et:
			searchRecentRecord = new SearchRecentRecordFragment();
			bund.putInt("search_type", search_type);
			searchRecentRecord.setArguments(bund);
			replace(transaction, searchRecentRecord);
			transaction.commit();
			// replace removed the old hot words and nulled the field, so a fresh hot-words
			// fragment is added after the records commit.
			hotWordFraments();

			break;
		case R.id.search_key_iv:
			// A blank or whitespace-only query only shows a toast; the keyboard below is hidden in
			// both branches.
			if (TextUtils.isEmpty(search_et.getText().toString().trim())
					|| search_et.getText().toString().trim().equals("")) {
				Toast.makeText(SearchActivity.this, "请输入搜索词",
						Toast.LENGTH_SHORT).show();
			} else {
				// Any other type, including the default 0, searches without recording history.
				if (search_type == 1) {
					saveHistory("search_people", search_et);
				} else if (search_type == 2) {
					saveHistory("search_job", search_et);
				} else if (search_type == 5) {
					saveHistory("search_all", search_et);
				}
				searchResultFrg = new SearchResultFragment();
				Bundle bundle = new Bundle();
				bundle.putString("keyWord", search_et.getText().toString());
				bundle.putInt("search_type", search_type);
				searchResultFrg.setArguments(bundle);
				replace(transaction, searchResultFrg);
				transaction.commit();
			}
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
			break;
		}

	}

	/**
	 * Keeps history as one comma-terminated string, newest first, in a private preferences file
	 * named like its key. A repeated entry moves to the front: with "java,php," stored, adding
	 * "php" gives "php,java,", and a new "go" then gives "go,php,java,".
	 */
	private void saveHistory(String field, EditText auto) {
		String addText = auto.getText().toString().trim();
		SharedPreferences sp = getSharedPreferences(field, MODE_PRIVATE);
		Editor edit = sp.edit();
		String longhistory = sp.getString(field, "");
		// This substring test also matches the tail of a longer entry such as "cphp,". The rebuild
		// still compares whole entries with equals, giving "php,cphp,".
		if (longhistory.contains(addText + ",")) {
			StringBuilder sb2 = new StringBuilder();
			String[] hasArrays = longhistory.split(",");
			for (int i = 0; i < hasArrays.length; i++) {
				if (!hasArrays[i].equals(addText))
					sb2.append(hasArrays[i] + ",");
			}
			sb2.insert(0, addText + ",");
			edit.putString(field, sb2.toString());
			edit.commit();
		} else {
			StringBuilder sb = new StringBuilder(longhistory);
			sb.insert(0, addText + ",");
			edit.putString(field, sb.toString());
			edit.commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		 MobclickAgent.onResume(this); 
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
