/*
 * Shows a paged job list, five items per request, fetched on a background task and appended to
 * hr_list_all. Pull-to-refresh restarts at page 1, and load-more fetches the next page while it is
 * within totalPages. onCreateView reads the user id, creates the adapter and the shared list and
 * starts page 1; JobListTask hands each result to onJobTaskComplete on the UI thread, which
 * updates totalPages, appends items and ends both list states. The adapter calls update to flip an
 * item's collect flag.
 */
package com.android.bayinghui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.bayinghui.R;
import com.android.bayinghui.adapter.HotRecruitUPAdapter;
import com.android.bayinghui.adapter.RecruitListAdapter;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.HrContent;
import com.android.bayinghui.common.ProgressDialog;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.android.bayinghui.ui.AppApplication;
import com.android.bayinghui.ui.RecruitDetailActivity;
import com.android.bayinghui.widget.CustomListView;

public class RecruitNoAuthenticationFragment extends Fragment implements HotRecruitUPAdapter.CallBack{
	
	private HotRecruitUPAdapter hrListAdapter;
	/** 招聘列表**/
	private Group<HrContent> hr_list ;
	private HrContent hrContent;
	/**
	 * Created in onCreateView before the first task starts; refresh clears it, each page appends
	 * to it, and clicks and update read from it.
	 */
	private Group<HrContent> hr_list_all ;
	private CustomListView hot_recruit_list;
	
	private RecruitListAdapter hrAdapter;
	
	private AsyncTask<Void, Void, HrContent> task_hrcontent;
	private ProgressDialog pd;

	
		/** 定义page_index每页数量**/
	private int pageSize=5;
	/**
	 * Last page asked for; load-more raises it first and lowers it when that page is past
	 * totalPages or its request fails.
	 */
	private int currentPage = 1;
	
	/** 当前用户ID**/
	private int uid = 0;
	
	/** 全局获取到的app **/
	public static AppApplication myAppApplication;
	
	private int temp_page;
	/**
	 * Set from each non-null response and 0 until the first one arrives.
	 */
	private int totalPages;
	private View root;

	/** 快速滑动时通知适配器处于忙碌状态 **/
	AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// A fling marks the adapter busy, any other listed state clears the flag, and the list
			// is redrawn after each change.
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
		   // uid stays 0 without a logged-in user; a stored id that is not an int makes parseInt
		   // throw.
		   if (myAppApplication.getLoginUserId()!=null) {
			   uid=Integer.parseInt(myAppApplication.getLoginUserId());
		   }
		
		hot_recruit_list=(CustomListView)root.findViewById(R.id.person_recruit_lv);

		// 设置数据适配器
		hrListAdapter=new HotRecruitUPAdapter(getActivity(), uid);

		hrListAdapter.setCallBack(this);

		// Must exist before the task below runs, since onJobTaskComplete appends to it.
		hr_list_all=new Group<HrContent>();
		task_hrcontent = new JobListTask(currentPage).execute();

		
		hot_recruit_list.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Clears all loaded items and redraws before page 1 is fetched again, so the new
				// results replace the old ones.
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
				// currentPage steps back when there is no such page. totalPages stays 0 until the
				// first response, so load-more before that only shows the toast.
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
		 * Captured at construction, so later changes to currentPage do not affect this task.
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
			 // The dialog is shown only for page 1; later pages create one without showing it.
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
				// Fetches page mCurrentPage of pageSize items for uid; an exception yields null,
				// which is reported as a network failure.
				result = bayinghe.getHrContentList(0, uid, pageSize, mCurrentPage, 0, 0,0, 0, "", 0, 0, 1,"",2);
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
			// totalPages follows every non-null response, whatever its returncode.
			totalPages = hrContent.getTotal_pages();
			// Items are appended only for returncode 0 with a non-null list; other codes show the
			// empty-data toast.
			if (hrContent.getReturncode() == 0) {
				if (hrContent.getHr_list() != null) {
					hr_list = hrContent.getHr_list();
					String[] imageThumbUrls = new String[hr_list.size()];
					for (int i = 0; i < hr_list.size(); i++) {
						imageThumbUrls[i] = hr_list.get(i).getItem_pic();
					}
				// Example: three pages of five items leave fifteen items here, with page 3 at
				// indexes 10 to 14.
				hr_list_all.addAll(hr_list);
				hrListAdapter.setGroup(hr_list_all);
				// The adapter is attached on page 1 and only notified for later pages.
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
						// The clicked position is one above the list index, so position 1 maps to
						// item 0.
						intent.putExtra("job_id", hr_list_all.get(position-1).getId());
						intent.putExtra("user_id", hr_list_all.get(position-1).getUser_id());
						startActivity(intent);
					
						}
				});
			}
			} else {
				Toast.makeText(getActivity(),"数据为空", Toast.LENGTH_SHORT).show();
				hot_recruit_list.setAdapter(hrListAdapter);
			
			}
		} else {
			Toast.makeText(getActivity(), "网络不给力哦", Toast.LENGTH_SHORT).show();
			// After a failed later page, currentPage goes back to one below that page so the next
			// load-more asks for it again; page 1 stays 1.
			if (currentPage > 1) {
				this.currentPage = currentPage - 1;
			}
		}
		// Both list states are ended whatever the outcome.
		hot_recruit_list.onRefreshComplete();
		hot_recruit_list.onLoadMoreComplete();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The list and its dialog go with the view; a new view loads again.
		pd.dismiss();
		task_hrcontent.cancel(true);
	}
	
	/**
	 * (non-Javadoc)收藏取消监听
	 * @see com.android.bayinghui.adapter.HotRecruitUPAdapter.CallBack#update(int)
	 */
	@Override
	public void update(int position) {
			// Uses position as a direct hr_list_all index; only "0" and "1" are flipped, and the
			// list is redrawn in every case.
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
}
