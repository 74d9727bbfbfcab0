/*
 * Shows a list of news items loaded from the server once per view and opens an item's content
 * screen on click. onCreateView sets the host activity's title and left icon, then starts
 * NewsListTask, which shows a progress dialog, fetches in the background and, on success, fills
 * the adapter and wires item clicks. onDestroyView dismisses the dialog and cancels the task.
 */
package com.android.bayinghui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bayinghui.R;
import com.android.bayinghui.adapter.NewsAdapter;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.News;
import com.android.bayinghui.common.ProgressDialog;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.android.bayinghui.ui.NewsContentActivity;
import com.umeng.analytics.MobclickAgent;

public class NewsFragment extends Fragment {

	private View root;
	private TextView top_center_title;
	private ImageView sliding_left_bar;
	private ListView listView;
	private NewsAdapter adapter;

	private AsyncTask<Void, Void, News> newsList;
	private ProgressDialog pd;
	private News news;
	private Group<News> news_list;
	/**
	 * Holds every loaded item; click positions index into it.
	 */
	private Group<News> news_list_all;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.news_fragment, container, false);
		listView = (ListView) root.findViewById(R.id.news_list);
		
		// The title and left icon belong to the host activity's layout, not to root, so they are
		// found through getActivity().
		top_center_title = (TextView) getActivity().findViewById(R.id.top_center_title);
		top_center_title.setText("八影活动");
		top_center_title.setTextSize(16);
		top_center_title.setTextColor(Color.WHITE);
		

		news_list_all = new Group<News>();
		adapter = new NewsAdapter(getActivity());
		// execute() runs onPreExecute on this thread before returning, so pd is set by the time
		// onDestroyView may dismiss it.
		newsList = new NewsListTask().execute();

		sliding_left_bar = (ImageView) getActivity().findViewById(R.id.sliding_left_iv);
		sliding_left_bar.setImageResource(R.drawable.back_btn_selector);
		
		

		return root;
	}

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

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The list and its dialog go with the view; a new view loads again.
		pd.dismiss();
		newsList.cancel(true);
	}

	private class NewsListTask extends AsyncTask<Void, Void, News> {

		private Exception mReason;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = ProgressDialog.createDialog(getActivity());
			pd.setCancelable(true);
			pd.show();
		}

		@Override
		protected News doInBackground(Void... arg0) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe he = new BaYingHe(bayinghehttp);
			try {
				return he.getNewsList(2);
			} catch (Exception e) {
				mReason = e;
			}
			// On failure the error is kept in mReason and null reaches onNewsTaskComplete, which
			// leaves the list without an adapter and says that the network failed.
			return null;
		}

		@Override
		protected void onPostExecute(News result) {
			// AsyncTask skips onPostExecute for a cancelled task, so after onDestroyView neither
			// this update nor the dismiss below runs.
			onNewsTaskComplete(result);

			pd.dismiss();
		}
		
		private void onNewsTaskComplete(News result) {
			if (result != null) {
				news = result;
				// A return code of 0 with a null list shows nothing and no message; a non-zero
				// code shows an empty-data message and attaches the adapter as it is.
				if (news.getReturncode() == 0) {
					if (news.getNews_list() != null) {
						news_list = news.getNews_list();
						news_list_all.addAll(news_list);
						adapter.setGroup(news_list_all);
						listView.setAdapter(adapter);
						
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {
								
								Intent mIntent = new Intent(getActivity(),
										NewsContentActivity.class);
								// arg2 is the clicked position; that item's id goes to the content
								// screen under the key "id".
								mIntent.putExtra("id", news_list_all.get(arg2).getId());
								startActivity(mIntent);
								
							}
						});
					}

				} else {
					Toast.makeText(getActivity(), "数据为空", Toast.LENGTH_SHORT).show();
					listView.setAdapter(adapter);
				}

			} else {
				Toast.makeText(getActivity(), "网络不给力哦", Toast.LENGTH_SHORT).show();
			}

		}
	}

}
