/*
 * Shows a list of recent search terms for one kind of search and lets the user reuse or clear
 * them. The kind comes from the "search_type" argument: 1 is people, 2 is jobs and 5 is all. Each
 * kind reads a SharedPreferences file whose name is also the key of a comma-separated string.
 * getRecordList turns that string into row maps for the adapter. Tapping a row copies its term
 * into the host activity's search field, and the delete control wipes the preferences file and
 * empties the list.
 */
package com.android.bayinghui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.adapter.SearchRecentRecordAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchRecentRecordFragment extends Fragment {
	private View root;
	private SearchRecentRecordAdapter searchRecordAdapter;
	private SharedPreferences sp;
	private ListView record_item_lv;
	private TextView delete_all_record_tv;
	private List<Map<String, String>> historyitems = new ArrayList<Map<String, String>>();
	private EditText search_et;
	private ImageView search_key_iv;
	private int searchType;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.search_recent_record, container, false);
		record_item_lv = (ListView) root
				.findViewById(R.id.search_recent_recoid_lv);
		delete_all_record_tv = (TextView) root
				.findViewById(R.id.delete_all_record_tv);
		// search_et and search_key_iv belong to the host activity's layout, not this fragment's
		// root.
		search_et = (EditText) getActivity().findViewById(R.id.search_et);
		search_key_iv = (ImageView) getActivity().findViewById(
				R.id.search_key_iv);
		
		//不同的查询加载不同的sp对应的最近查询数据
		if(getArguments()!=null){
			// Without arguments, or with any other type, searchType stays 0. getRecordList is then
			// never called, so the list gets a null adapter, sp stays null and the delete control
			// has no listener.
			searchType = getArguments().getInt("search_type");
		}
		
		if (searchType == 1) {
			String search_people = "search_people";
			getRecordList(search_people);
			delete_all_record_tv.setOnClickListener(deleteRecordListener);
		} else if (searchType == 2) {
			String search_job = "search_job";
			getRecordList(search_job);
			delete_all_record_tv.setOnClickListener(deleteRecordListener);
		} else if(searchType == 5){
			String search_all = "search_all";
			getRecordList(search_all);
			delete_all_record_tv.setOnClickListener(deleteRecordListener);
		}
		record_item_lv.setAdapter(searchRecordAdapter);
		record_item_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// historyitems is the same list handed to the adapter, so the clicked position
				// maps straight to its entry.
				Map<String, String> map = historyitems.get(arg2);
				search_et.setText(map.get("searchName"));
			}
		});

		return root;
	}

	/**
	 * 根据不同的Type获取
	 * @param field
	 */
	private void getRecordList(String field) {
		sp = getActivity().getSharedPreferences(field, Context.MODE_PRIVATE);
		// split(",") on an empty stored string returns a single empty element. For example, ""
		// gives [""] and "a,b" gives ["a","b"].
		String[] hasArrays = sp.getString(field, "").split(",");
		// 从shareprefence中读取记录
		historyitems.clear();
		// 判断是否超过50条，超过50条，取其中50条
		if (hasArrays.length > 50) {
			String[] newArrays = new String[50];
			System.arraycopy(hasArrays, 0, newArrays, 0, 50);
			for (int i = 0; i < newArrays.length; i++) {
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("searchName", hasArrays[i]);
				historyitems.add(item);
			}
		} else if (hasArrays.length > 1 && hasArrays.length < 50) { // 小于50条直接从shareprefence中读取记录
			for (int i = 0; i < hasArrays.length; i++) {
				Map<String, String> item = new HashMap<String, String>();
				item.put("searchName", hasArrays[i].toString());
				historyitems.add(item);
			}
		} else if (hasArrays.length == 1 && hasArrays[0].equals("")) {
			historyitems.clear();
		} else {
			for (int i = 0; i < hasArrays.length; i++) {
				Map<String, String> item = new HashMap<String, String>();
				item.put("searchName", hasArrays[i].toString());
				historyitems.add(item);
			}
		}
		searchRecordAdapter = new SearchRecentRecordAdapter(getActivity(),
				historyitems);
	}

	/**
	 * 清空最近查询记录
	 */
	View.OnClickListener deleteRecordListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// clear() empties the whole preferences file chosen in getRecordList, and commit()
			// writes it synchronously. A new adapter over the emptied list then refreshes the
			// view.
			SharedPreferences.Editor editor = sp.edit();
			editor.clear();
			editor.commit();
			historyitems.clear();
			record_item_lv.setAdapter(new SearchRecentRecordAdapter(
					getActivity(), historyitems));
		}

	};
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}
