/*
 * Loads a list of hot search words once, in a background task started when the view is built, and
 * shows them in a list. Tapping a word copies it into the host activity's search box. A failed
 * request or a response without a word list leaves the list empty and shows no message.
 */
package com.android.bayinghui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.bayinghui.R;
import com.android.bayinghui.adapter.SearchHotWordAdapter;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.HotWords;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.umeng.analytics.MobclickAgent;

public class SearchHotWordFragment extends Fragment {

	private SearchHotWordAdapter hotWordAdapter;
	private HotWords hotWords;
	private AsyncTask<Void, Void, HotWords> hot_word_task;
	private ListView search_hot_word_lv;
	private Group<HotWords> words_list;
	private EditText search_et;
	private ImageView search_key_iv;
	private View root;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.search_hot_word, container,
				false);
		
		search_hot_word_lv = (ListView)root.findViewById(R.id.search_hot_word_lv);		
		// The search box belongs to the host activity's layout, so it is looked up through
		// getActivity(), not in this fragment's view.
		search_et = (EditText)getActivity().findViewById(R.id.search_et);		
		search_key_iv = (ImageView)getActivity().findViewById(R.id.search_key_iv);

		hot_word_task = new HotWordsTask().execute();

		return root;
	}
	
	
		/**
	 * @说明 获取热门搜索的异步任务
	 * 
	 */
	private class HotWordsTask extends AsyncTask<Void, Void, HotWords> {
		private Exception mReason;
		

		@Override
		protected HotWords doInBackground(Void... params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");

			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			HotWords result;
			try {
				// Any exception is kept and the task returns null, which onTaskComplete ignores.
				result = bayinghe.getHotWords(10,1);
			} catch (Exception e) {
				mReason = e;
				result = null;
			}
			return result;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(HotWords result) {
			onTaskComplete(result);
		}
	}
	
	/**
	 * @说明 显示热门搜索词，点击后填入搜索框
	 * @param result
	 */
	
	private void onTaskComplete(HotWords result){		
		if(result!=null ){
			hotWords=result;
	    	if(hotWords.getWord_list()!=null){
	    		// A new adapter is built for each result and given the received word list.
	    		hotWordAdapter = new SearchHotWordAdapter(getActivity());
	    		words_list= hotWords.getWord_list();
	    		hotWordAdapter.setGroup(words_list);
	    		search_hot_word_lv.setAdapter(hotWordAdapter);
	 	    	
	 	       search_hot_word_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Tapping replaces the search box text with the chosen word; no search is
					// started here.
					search_et.setText(words_list.get(position).getWord().toString());
					
				}
			});
	    	}        	
		}	
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page analytics start here and end in onPause under the same page name.
		MobclickAgent.onPageStart("MainScreen"); //统计页面
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen"); // 统计页面结束
	}

	
	
	
}
