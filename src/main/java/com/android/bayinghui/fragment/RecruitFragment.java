/*
 * Shows a paged list of job posts, five items per request, fetched on a background task and
 * appended to one shared list. onCreateView reads the user id, wires the search icon,
 * pull-to-refresh and load-more, and starts page 1. JobListTask fetches one page and hands it to
 * onJobTaskComplete on the UI thread, which appends the items, sets totalPages and ends the list's
 * refresh and load-more states. currentPage, totalPages and hr_list_all are shared by the
 * listeners and that handler, and load-more only fetches while the next page is within totalPages.
 * The adapter calls back into update to flip an item's collect flag.
 */
package com.android.bayinghui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.bayinghui.Preferences;
import com.android.bayinghui.R;
import com.android.bayinghui.adapter.HotRecruitUPAdapter;
import com.android.bayinghui.adapter.RecruitListAdapter;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.HrContent;
import com.android.bayinghui.cache.ImageLoader;
import com.android.bayinghui.common.ProgressDialog;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.android.bayinghui.ui.AppApplication;
import com.android.bayinghui.ui.RecruitDetailActivity;
import com.android.bayinghui.ui.SearchActivity;
import com.android.bayinghui.widget.CustomListView;
import com.umeng.analytics.MobclickAgent;

public class RecruitFragment extends Fragment implements HotRecruitUPAdapter.CallBack{
	
	/**
	 * Built in onCreateView with the user id, given hr_list_all after each page, and it reports
	 * collect toggles back through update.
	 */
	private HotRecruitUPAdapter hrListAdapter;
	/** 招聘列表**/
	private Group<HrContent> hr_list ;
	private HrContent hrContent;
	/**
	 * Every item loaded since the last refresh, in arrival order; the adapter, the item click
	 * handler and update all index into it, and refresh clears it.
	 */
	private Group<HrContent> hr_list_all = new Group<HrContent>();
	
	private CustomListView hot_recruit_list;
	
	private RecruitListAdapter hrAdapter;
	private ImageView jobSerach_iv;
	
	/**
	 * Holds only the latest task started, which is the one onDestroyView cancels.
	 */
	private AsyncTask<Void, Void, HrContent> task_hrcontent;
	/**
	 * Replaced in each task's onPreExecute, so onPostExecute and onDestroyView dismiss the dialog
	 * of the most recent task.
	 */
	private ProgressDialog pd;
	
		/** 获取招聘总数**/
	private int jobTotalNum;
	
		// 定义preference
	private SharedPreferences mPrefs;
	private SharedPreferences.Editor mEditor;
	
		/** 定义page_index每页数量**/
	private int pageSize=5;
	/**
	 * Last page asked for; load-more raises it first and lowers it again when that page is past
	 * totalPages or its request fails.
	 */
	private int currentPage = 1;
	
	/** 当前用户ID**/
	private int uid = 0;
	
	/** 全局获取到的app **/
	public static AppApplication myAppApplication;
	
	private int temp_page;
	/**
	 * Taken from the most recent non-null response and 0 before any arrives.
	 */
	private int totalPages;
	private View root;

	/** 快速滑动时通知适配器处于忙碌状态 **/
	AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Only a fling marks the adapter busy, idle and touch scrolling clear the flag, and
			// the list is redrawn after every state change.
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				hrListAdapter.setFlagBusy(false);
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				hrListAdapter.setFlagBusy(false);
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				hrListAdapter.setFlagBusy(true);
				break;
			default:
				break;
			}
			hrListAdapter.notifyDataSetChanged();
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root=inflater.inflate(R.layout.recruit_fragment, container, false);
		
		  /** 获取当前用户id **/
		myAppApplication=(AppApplication)getActivity().getApplication();
		   // uid stays 0 when no user is logged in; otherwise the stored id must parse as an int,
		   // or parseInt throws.
		   if (myAppApplication.getLoginUserId()!=null) {
			   uid=Integer.parseInt(myAppApplication.getLoginUserId());
		   }
		   mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			mEditor = mPrefs.edit();

		
		
		Bundle bundle = getArguments();// 获得传入的参数
		// When arguments are present, job_total_num (0 if the key is absent) is saved to
		// preferences as a string and IndexFragment.job_new_add_tv is hidden.
		if (null != bundle) {// 有值进入
			/** 获取招聘总数**/
			jobTotalNum = bundle.getInt("job_total_num");
			Preferences.storeJobTotalNum(mEditor, String.valueOf(jobTotalNum));
			IndexFragment.job_new_add_tv.setVisibility(View.GONE);
		}
	
		hot_recruit_list=(CustomListView)root.findViewById(R.id.person_recruit_lv);
		// The search icon sits in the host activity's layout rather than this fragment's view, so
		// it is found through getActivity() and made visible here.
		jobSerach_iv=(ImageView)getActivity().findViewById(R.id.search_iv);
		jobSerach_iv.setVisibility(View.VISIBLE);

		// 设置数据适配器
		hrListAdapter=new HotRecruitUPAdapter(getActivity(), uid);

		hrListAdapter.setCallBack(this);
		// Page 1 starts loading as soon as the view is built, and its result attaches the adapter
		// to the list.
		task_hrcontent = new JobListTask(currentPage).execute();

		
		jobSerach_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), SearchActivity.class);
				intent.putExtra("search_type", 2);
				startActivity(intent);
			}
		});
		hot_recruit_list.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Refresh drops every loaded item and redraws the emptied list before asking for
				// page 1, so the new first page replaces the old items instead of joining them.
				hr_list_all.clear();
				if (hrListAdapter != null) {				
					hrListAdapter.notifyDataSetChanged();
				}
				currentPage=1;

				task_hrcontent = new JobListTask(currentPage).execute();
			}
		});
		
		hot_recruit_list.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				// currentPage steps back when no request follows. totalPages is 0 until a
				// response arrives, so load-more before then only shows the toast. Example: with
				// totalPages 3, the call after page 3 gives 4 > 3, nothing is fetched and it stays 3.
				currentPage ++;
				temp_page=currentPage;
     			  if(temp_page<=totalPages){
     				 task_hrcontent = new JobListTask(temp_page).execute();
     			   }else {
							currentPage --;
							hot_recruit_list.onLoadMoreComplete();
							Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT).show();
						}
			}
		});
		
		return root;
	}
	
	/**
	 * @说明 获取招聘的异步任务
	 * 
	 */
	private class JobListTask extends AsyncTask<Void, Void, HrContent> {
		/**
		 * Fixed when the task is built, so a later change to currentPage does not change which
		 * page this task fetches or reports.
		 */
		private int mCurrentPage;
		private Exception mReason;
		public JobListTask(int currentPage) {
			mCurrentPage = currentPage;			
		}
		
		@Override
		protected void onPreExecute(){			
			super.onPreExecute();
			 pd = ProgressDialog.createDialog(getActivity());
			 // Only page 1, from the first load or a refresh, shows the dialog; later pages create
			 // one but never show it.
			 if (mCurrentPage==1) {			 
			pd.setCancelable(true);
			pd.show();
			 }
		}

		@Override
		protected HrContent doInBackground(Void... params) {
			
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");

			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			HrContent result;
			try {
				// Asks for page mCurrentPage of pageSize items for uid; any exception becomes a
				// null result, which onJobTaskComplete reports as a network failure.
				result = bayinghe.getHrContentList(0, uid, pageSize, mCurrentPage, 0, 0,0, 0, "", 0, 0, 1,"",1);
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
		protected void onPostExecute(HrContent result) {			
			// Runs on the UI thread, and the result is handled before the dialog is dismissed.
			onJobTaskComplete(result, mCurrentPage);
			 pd.dismiss();
		}
	}
	
	/**
	 * @说明 处理招聘列表的加载结果
	 * @param result
	 * @param currentPage
	 */
	private void onJobTaskComplete(HrContent result, int currentPage){
		// A null result (request failed) says so and steps the page back, so that the next
		// load-more asks for it again.
		if (result != null) {
			hrContent = result;
			// totalPages is updated from every non-null response, even one whose returncode is
			// nonzero.
			totalPages = hrContent.getTotal_pages();
			// Returncode 0 with a list appends it, returncode 0 with a null list changes nothing,
			// and any other code shows the empty-data toast.
			if (hrContent.getReturncode() == 0) {
				if (hrContent.getHr_list() != null) {
					hr_list = hrContent.getHr_list();
					String[] imageThumbUrls = new String[hr_list.size()];
					for (int i = 0; i < hr_list.size(); i++) {
						imageThumbUrls[i] = hr_list.get(i).getItem_pic();
					}
				// Example: after pages 1 and 2 of five items each, hr_list_all holds ten items,
				// with the second page at indexes 5 to 9.
				hr_list_all.addAll(hr_list);
				hrListAdapter.setGroup(hr_list_all);
				// Page 1 attaches the adapter to the list, while later pages only notify it that
				// items were appended.
				if (currentPage == 1) {
					hot_recruit_list.setAdapter(hrListAdapter);
				} else {
					if (hrListAdapter != null) {
						hrListAdapter.notifyDataSetChanged();
					}
				}
				
				// 添加点击事件
				hot_recruit_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					
					Intent intent=new Intent(getActivity(),RecruitDetailActivity.class);
						// Click positions are one higher than list indexes: position 1 opens
						// hr_list_all item 0.
						intent.putExtra("job_id", hr_list_all.get(position-1).getId());
						intent.putExtra("user_id", hr_list_all.get(position-1).getUser_id());
						startActivity(intent);
					
						}
				});
			}
			} else {
				Toast.makeText(getActivity(),"数据为空", Toast.LENGTH_SHORT).show();
				// The adapter is still attached and shows whatever it already holds.
				hot_recruit_list.setAdapter(hrListAdapter);
			
			}
		} else {
			Toast.makeText(getActivity(), "网络不给力哦", Toast.LENGTH_SHORT).show();
			// A failed page 1 leaves currentPage at 1; a failed later page sets currentPage to one
			// below the task's page.
			if (currentPage > 1) {
				this.currentPage = currentPage - 1;
			}
		}
		// Both list states end on every outcome, so neither refresh nor load-more is left pending.
		hot_recruit_list.onRefreshComplete();
		hot_recruit_list.onLoadMoreComplete();
	}
	
	/**
	 * (non-Javadoc)收藏取消监听
	 * @see com.android.bayinghui.adapter.HotRecruitUPAdapter.CallBack#update(int)
	 */
	@Override
	public void update(int position) {
			// position indexes hr_list_all directly, with no shift; a flag that is neither "0" nor
			// "1" is left as is, and the list is redrawn either way.
			hrContent = hr_list_all.get(position);
		if (hrContent.getIs_collect().equals("0")) {
			hrContent.setIs_collect("1");

		} else if (hrContent.getIs_collect().equals("1")) {
			hrContent.setIs_collect("0");

		}
		
		
		if (hrListAdapter != null) {
			
			hrListAdapter.notifyDataSetChanged();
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

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The list and its dialog go with the view; a new view loads again.
		pd.dismiss();
		task_hrcontent.cancel(true);
	}

	@Override
	public void onDestroy() {
		// Only the memory cache of the adapter's image loader is cleared when the fragment is
		// destroyed.
		ImageLoader imageLoader = hrListAdapter.getImageLoader();
		if (imageLoader != null) {
			imageLoader.onlyClearMemoryCache();
		}
		super.onDestroy();
	}
}
