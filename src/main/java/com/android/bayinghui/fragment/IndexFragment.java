/*
 * Home screen of the app: a rotating advert banner with dot indicators and a title, a grid of
 * featured people, a list of hot job postings, and two badges that count new jobs and new people.
 * onCreateView binds the views and starts background tasks. Each task builds a BaYingHe client,
 * fetches on a worker thread, and hands its result on the UI thread to a completion method that
 * builds an adapter and a click listener. The banner advances through mHandler message 1, which
 * onResume posts and onStop and onDestroy remove. Clicks open the recruit list, a people-search
 * fragment or the job-release screen.
 */
package com.android.bayinghui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bayinghui.Preferences;
import com.android.bayinghui.R;
import com.android.bayinghui.adapter.AdvertAdapter;
import com.android.bayinghui.adapter.HotRecruitAdapter;
import com.android.bayinghui.adapter.HotRecruitUPAdapter;
import com.android.bayinghui.adapter.HotRecruitUPAdapter.CallBack;
import com.android.bayinghui.adapter.StarPersonAdapter;
import com.android.bayinghui.bean.Advertis;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.HrContent;
import com.android.bayinghui.bean.User;
import com.android.bayinghui.common.ProgressDialog;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.android.bayinghui.receiver.NetState;
import com.android.bayinghui.ui.AppApplication;
import com.android.bayinghui.ui.CompanyReleaseActivity;
import com.android.bayinghui.ui.RecruitActivity;
import com.android.bayinghui.ui.RecruitDetailActivity;
import com.android.bayinghui.ui.UserDetailActivity;
import com.android.bayinghui.widget.IndexListView;
import com.android.bayinghui.widget.SlideImageLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * Implements CallBack so the hot-job adapter can report a favourite toggle back through
 * update(position).
 */
public class IndexFragment extends Fragment implements OnClickListener,CallBack{
	
	private View root;
	private ImageView indexSerach_iv,index_person_show_iv,index_recruit_iv,index_send_msg_iv;
	private GridView star_grid,hot_recruit_grid;
	private ImageView sliding_left_bar;//侧边栏
	private IndexListView hot_recruit_list; //热门招聘
	private StarPersonAdapter userAdapter;
	/**
	 * Rows of the featured-people grid; the grid click listener reads them by clicked position.
	 */
	private Group<User> user_list;
	/**
	 * Hot jobs shown in hot_recruit_list; update() toggles entries in place by position.
	 */
	private Group<HrContent> hr_list;
	private HotRecruitAdapter hrAdapter;
	private HotRecruitUPAdapter hrListAdapter;
	
	private HrContent hrContent;
	private User user;
	
	private TextView person_moreInfo_tv, recruit_moreInfo_tv; //查看更多
	
	
	//新增人才、招聘提示文本框
    public static TextView job_new_add_tv,people_new_add_tv;
    
   
    //轮播及更改
  	private ViewPager mViewPager;
  	private SlideImageLayout mSlideLayout;
  	/**
  	 * One dot per advert, so dot i matches pager page i; filled by initAdv.
  	 */
  	private ImageView[] mImageCircleViews;
  	private ViewGroup mImageCircleView = null;
  	private TextView mSlideTitle;
  	
  	private AdvertAdapter pagerAdapter;
  	/**
  	 * Titles copied from advert_list in initAdv, indexed by page so the page listener can show
  	 * them.
  	 */
  	private String[] adv_title;
  	
  	/**
  	 * 显示广告的广告位实体类Advertis
  	 */
  	private Advertis advert;
  	private Group<Advertis> advert_list;
  	
  	//判断网络状态的广播
  	private NetState receiver = new NetState();
  	private IntentFilter filter = new IntentFilter();
  	
  	//获取首页系统的全局变量的值
  	private AppApplication myAppApplication;
  
	/**
	 * Stays 0 when nobody is logged in; it is sent with both job queries and handed to the job
	 * adapter.
	 */
	private int uid = 0;
  	
  	/**
  	 * Handles of the three list fetches; they are started only while isLoadSuccess is false.
  	 */
  	private AsyncTask<Void, Void, Advertis> task_advert;
  	private AsyncTask<Void, Void, User> task_user;
  	private AsyncTask<Void, Void, HrContent> task_hrcontent;
  	
  	//查询热门招聘的最新招聘消息数
  	private AsyncTask<Void, Void, HrContent> getJobNewNumberMsg;
  	
  	//查询热门人才的最新消息数
  	private AsyncTask<Void, Void, User> getPeopleNewNumberMsg;
  	
  	/**
  	 * Latest job total from JobNewMsgNumTask, 0 until it returns; passed on as the job_total_num
  	 * extra.
  	 */
  	private int totalNum;
  	private int totalPeopleNum;
	
	//判断首页数据是否加载成功，若加载成功则不再需要读取网络
  	private boolean isLoadSuccess = false;
  	
  	/**
  	 * Last page chosen in the banner, written by ImagePageChangeListener.
  	 */
  	private int currentIndex = 0;
  	private SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;
  	
	
    // 每4秒自动切换到下一张广告
   @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
    	  
   		// Only message 1 is handled, and it does nothing until onAdvertTaskComplete has set
   		// advert_list. When the list is null the message is used up without being posted again, so
   		// the loop stops until the next onResume.
   		public void handleMessage(Message msg) {
   			switch(msg.what) {
   			case 1:
   				if(advert_list != null){
   					final int totalcount = advert_list.size();
   					int currentItem = mViewPager.getCurrentItem();
					// Wraps to the first advert after the last: with 3 adverts, page 2 goes to 0,
					// and page 0 goes to 1.
					int nextItem = ((currentItem + 1) == totalcount) ? 0 : (currentItem + 1);
					mViewPager.setCurrentItem(nextItem,true);// 切换到下一个
					// Posts itself again, so one message keeps the banner turning every 4 seconds
					// until it is removed.
					sendEmptyMessageDelayed(1, 4000); 
					
   				}
   				
   				break;
   			}
   		}
   	}; 
	
	
	@Override
	public View getView() {
		return super.getView();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		
		// Listens for connectivity changes for the fragment's whole life; onDestroy unregisters
		// the same receiver.
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		getActivity().registerReceiver(receiver, filter);
		// Calls onReceive directly once with no intent, so the receiver acts at creation and does
		// not wait for the first broadcast.
		receiver.onReceive(getActivity(), null);		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.index_fragment, container, false);
		
		myAppApplication = (AppApplication)getActivity().getApplication();
	    // The login id is a string; when present it is parsed to int and must be numeric, or
	    // parseInt throws.
	    if (myAppApplication.getLoginUserId() != null) {
	    	uid = Integer.parseInt(myAppApplication.getLoginUserId());
        }
		
		mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());  
        mEditor = mPrefs.edit();
        
        //首页隐藏搜索按钮
        indexSerach_iv = (ImageView)getActivity().findViewById(R.id.search_iv);
        indexSerach_iv.setVisibility(View.GONE);
        
		index_person_show_iv = (ImageView)root.findViewById(R.id.index_person_show_iv);
		index_recruit_iv = (ImageView)root.findViewById(R.id.index_recruit_iv);
		index_send_msg_iv = (ImageView)root.findViewById(R.id.index_send_msg_iv);
		star_grid = (GridView)root.findViewById(R.id.today_star_grid);
		sliding_left_bar = (ImageView)getActivity().findViewById(R.id.sliding_left_iv);
		sliding_left_bar.setImageResource(R.drawable.sliding_left_selector);
		hot_recruit_list = (IndexListView)root.findViewById(R.id.hot_recruit_list);
		person_moreInfo_tv = (TextView)root.findViewById(R.id.person_moreInfo_tv);
		recruit_moreInfo_tv = (TextView)root.findViewById(R.id.recruit_moreInfo_tv);
		
		//首页提示新增的信息显示
		job_new_add_tv = (TextView)root.findViewById(R.id.job_new_add_tv);
		people_new_add_tv = (TextView)root.findViewById(R.id.people_new_add_tv);
		
		
		// The flag lives on the fragment and is cleared with its view, so a new view fetches the
		// lists again and shows them. The two count tasks below run every time.
		if (!isLoadSuccess) {
			// All three list tasks are started together and finish in any order, each touching
			// only its own part of the screen.
			task_advert = new AdvertListTask().execute();
			task_user = new UserListTask().execute();
			task_hrcontent = new JobListTask().execute();
			
		}
		// The two count tasks run on every new view, so the badges refresh each time the page is
		// rebuilt.
		getJobNewNumberMsg = new JobNewMsgNumTask().execute();
		getPeopleNewNumberMsg = new PeopleNewMsgNumTask().execute();
		
		index_person_show_iv.setOnClickListener(this);
		index_person_show_iv.setOnClickListener(this);
		index_recruit_iv.setOnClickListener(this);
		index_send_msg_iv.setOnClickListener(this);
		person_moreInfo_tv.setOnClickListener(this);
		recruit_moreInfo_tv.setOnClickListener(this);
		
		return root;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		//释放所有资源
		mHandler.removeMessages(1);
		mHandler = null;
		getActivity().unregisterReceiver(receiver);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The lists were bound to this view.
		isLoadSuccess = false;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onClick(View v) {
		
		// A transaction is opened for every click, but only the two people branches commit it.
		FragmentTransaction beginTransaction = getActivity().getSupportFragmentManager().beginTransaction();
		
		switch (v.getId()) {
		case R.id.index_recruit_iv:
			// The latest job total goes along as job_total_num; it is 0 if the count task has not
			// returned.
			Intent intent = new Intent(getActivity(),RecruitActivity.class);
			intent.putExtra("job_total_num", totalNum);
			startActivity(intent);
			break;
		
		case R.id.index_person_show_iv:
			// Puts a fresh SearchPeopleFragment in bayinghe_top_main under the tag "fram", with
			// the people total as an argument.
			Fragment mContent = new SearchPeopleFragment();
			if (!mContent.isAdded()) {
	        	beginTransaction.replace(R.id.bayinghe_top_main, mContent, "fram").commit();
	        }
			Bundle bunPerson = new Bundle();
			bunPerson.putInt("people_total_num", totalPeopleNum);
			mContent.setArguments(bunPerson);
			break;
		case R.id.index_send_msg_iv:
			// Posting needs a login: with no login id a toast is shown and nothing opens.
			if (myAppApplication.getLoginUserId() == null) {
				Toast.makeText(getActivity(), "账号登录后才能发布", Toast.LENGTH_SHORT).show();
			} else {
				Intent in = new Intent(getActivity(),CompanyReleaseActivity.class); // 发布招聘信息页面
				getActivity().startActivity(in);
			}

			break;
		case R.id.recruit_moreInfo_tv:
			// Same as tapping index_recruit_iv: opens the recruit list with the job total.
			Intent intentMore = new Intent(getActivity(),RecruitActivity.class);
			intentMore.putExtra("job_total_num", totalNum);
			startActivity(intentMore);
			break;
		case R.id.person_moreInfo_tv:
			Fragment mContentMore = new SearchPeopleFragment();
			Bundle morePerson = new Bundle();
			morePerson.putInt("people_total_num", totalPeopleNum);
			mContentMore.setArguments(morePerson);
			beginTransaction.replace(R.id.bayinghe_top_main, mContentMore, "fram").commit();
			break;
		
		default:
			break;
		}
		
	}
	
	// 初始化广告栏中所有数据
	void initAdv() {
		
		// Expects root to be inflated and advert_list to be non-empty; onAdvertTaskComplete is its
		// only caller and checks both.
		mViewPager = (ViewPager)root.findViewById(R.id.image_slide_page);
		mSlideLayout = new SlideImageLayout(myAppApplication);
		final int length = advert_list.size();
		mImageCircleViews = new ImageView[length];
		mImageCircleView = (ViewGroup)root.findViewById(R.id.layout_circle_images);
		mSlideLayout.setCircleImageLayout(length);

		// 显示小圆圈，表示有多少个广告
		adv_title = new String[advert_list.size()];
		for (int i = 0; i < length; i++) {
			adv_title[i] = (advert_list.get(i)).getAdv_title();
			// 图片广告数量
			mImageCircleViews[i] = mSlideLayout.getCircleImageLayout(i);
			// Each dot is wrapped by SlideImageLayout and appended to layout_circle_images in list
			// order, so dot i lines up with page i.
			mImageCircleView.addView(mSlideLayout.getLinearLayout(mImageCircleViews[i], 10, 10));
		}

		// 显示广告标题
		mSlideTitle = (TextView) root.findViewById(R.id.tvSlideTitle);
		// Index 0 exists because the list was checked to be non-empty; later titles come from the
		// page listener.
		mSlideTitle.setText(advert_list.get(0).getAdv_title());

		// 首页广告的数据适配器
		pagerAdapter = new AdvertAdapter(getActivity(),advert_list);
		mViewPager.setAdapter(pagerAdapter);

		// 添加图片的监听
		mViewPager.setOnPageChangeListener(new ImagePageChangeListener());

		// 设置可获取焦点，否则不能获取ViewPager组件的按键事件
		mViewPager.setFocusable(true);
		mViewPager.setFocusableInTouchMode(true);
		mViewPager.requestFocus();
    	
    	
    }
	
	 // 实现图片的移动监听
 	private class ImagePageChangeListener implements OnPageChangeListener {

 		/*
 		 * 选中图片
 		 */
 		@Override
 		public void onPageSelected(int index) {
 			currentIndex = index;
 			// 修改SlideImageLayout中Page的索引
 			mSlideLayout.setPageIndex(index);
 			// 显示标题
 			mSlideTitle.setText(adv_title[index]);
 			// Each pass marks the selected dot and dims dot i when it is another one. With 3 pages
 			// and index 1, dot 1 ends up selected and dots 0 and 2 unselected.
 			for (int i = 0; i < mImageCircleViews.length; i++) {
 				// 选中第index图片，第index的小圆圈为亮
 				mImageCircleViews[index].setBackgroundDrawable(getResources().getDrawable(R.drawable.dot_selected));
 				if (index != i) {
 					// 不选中图片i，第i个小圆圈为暗
 					mImageCircleViews[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.dot_unselected));
 				}
 			}

 		}

 		@Override
 		public void onPageScrolled(int arg0, float arg1, int arg2) {

 		}

 		@Override
 		public void onPageScrollStateChanged(int arg0) {

 		}
 	}
    
    
 
    /**
     * Fetches the banner adverts. On any exception doInBackground returns null, and
     * onAdvertTaskComplete ignores null.
     */
    private class AdvertListTask extends AsyncTask<Void, Void, Advertis>{
		private Exception mReason;
		
		@Override
	    protected Advertis doInBackground(Void...params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN,"");
			BaYingHe he =new BaYingHe(bayinghehttp);
			Advertis advertis = null;
			try {
				advertis = he.getAdvertis(1);
			} catch (Exception e) {
				mReason = e;
				return null;
			}
		
			return advertis;
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
	    @Override
	    protected void onPostExecute(Advertis result) {
	    	// Set even when the result is null, so a failed fetch still counts as loaded until the
	    	// view is destroyed.
	    	isLoadSuccess = true;
	        onAdvertTaskComplete(result);
	    }
	}
    
    
    /**
     * 获取招聘的热门招聘信息
     */
    private class JobListTask extends AsyncTask<Void, Void, HrContent>{
		private Exception mReason;
		private ProgressDialog pd;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = ProgressDialog.createDialog(getActivity());
			pd.setCancelable(true);
			pd.show();
		}
		
		@Override
	    protected HrContent doInBackground(Void...params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN,"");
			BaYingHe bayinghe =new BaYingHe(bayinghehttp);
			HrContent hrContentList = null;
			try {
				// uid is passed with the query, so the result can depend on the logged-in user.
				hrContentList = bayinghe.getHrContentList(0,uid,4,1,0,0,0,0,"",0,1,1,"",0);
			} catch (Exception e) {
				mReason = e;
				return null;
			}
		
			return hrContentList;
		}
		
		@Override
		protected void onCancelled() {
			// A cancelled job fetch also sets the flag, so the lists are not fetched again for
			// this view.
			isLoadSuccess = true;
			super.onCancelled();
		}
		
	    @Override
	    protected void onPostExecute(HrContent result) {
	        onJobTaskComplete(result);
	        pd.dismiss();
	    }
	}
    
    /**
     * 获取首页人才信息并显示
     */
    private class UserListTask extends AsyncTask<Void, Void, User>{
		private Exception mReason;
		
		@Override
	    protected User doInBackground(Void...params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN,"");
			BaYingHe he =new BaYingHe(bayinghehttp);
			User userList = null;
			try {
				userList = he.getUserList(6, 1,0,0,0,0,0,0,0,0,"",0,1,"");
			} catch (Exception e) {
				mReason = e;
				return null;
			}
			return userList;
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
	    @Override
	    protected void onPostExecute(User result) {
	    	isLoadSuccess = true;
	        onTaskComplete(result);
	    }
	}
    
	/**
	 * 获取首页招聘最新信息的数据并进行处理
	 */
	private class JobNewMsgNumTask extends AsyncTask<Void, Void, HrContent>{
		private Exception mReason;
		private ProgressDialog pd;
		public JobNewMsgNumTask() {
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
	    protected HrContent doInBackground(Void...params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN,"");
			
			BaYingHe bayinghe =new BaYingHe(bayinghehttp);
			HrContent hrContentList = null;
			try {
				hrContentList = bayinghe.getHrContentList(0,uid,1,1,0,0,0,0,"",0,0,1,"",0);
			} catch (Exception e) {
				mReason = e;
				return null;
			}
			
			return hrContentList;
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
	    @Override
	    protected void onPostExecute(HrContent result) {
	    	// A failed fetch leaves totalNum and the badge as they were.
	    	if (result != null) {
	    		totalNum = result.getNumber();	
		    	// With no saved total, the current one is saved and no badge is shown. With "20"
		    	// saved and 23 now, the badge reads 3. With 20 or fewer it is hidden. The saved
		    	// total is written only in the first case, so later badges count from it.
		    	if (Preferences.getJobTotalNum(mPrefs) == null || Preferences.getJobTotalNum(mPrefs).equals("")) {
		    		// 如果是第一次进入或者登录则保存全局提示变量
			    		Preferences.storeJobTotalNum(mEditor,String.valueOf(totalNum));
			    		
					
				} else if (totalNum > Integer.parseInt(Preferences.getJobTotalNum(mPrefs))) {
					//设置提示在首页页面中
					job_new_add_tv.setVisibility(View.VISIBLE);
					job_new_add_tv.setText(""+(totalNum - Integer.parseInt(Preferences.getJobTotalNum(mPrefs))));
					
				}  else if (totalNum == Integer.parseInt(Preferences.getJobTotalNum(mPrefs)) || totalNum < Integer.parseInt(Preferences.getJobTotalNum(mPrefs))) {
					
					job_new_add_tv.setVisibility(View.GONE);
				}
			} 
	    }
	}
	
	/**
	 * 获取首页人才信息的最新数量并显示
	 */
	private class PeopleNewMsgNumTask extends AsyncTask<Void, Void, User>{
		private Exception mReason;
		private ProgressDialog pd;
		
		public PeopleNewMsgNumTask() {
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
	    protected User doInBackground(Void...params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN,"");
			BaYingHe he =new BaYingHe(bayinghehttp);
			User userList = null;
			try {
				userList = he.getUserList(1, 1,0,0,0,0,0,0,0,0,"",0,0,"");
			} catch (Exception e) {
				mReason = e;
				return null;
			}
			
			
			return userList;
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
	    @Override
	    protected void onPostExecute(User result) {
	    	if (result != null) {
		    	// Stored even if the badge is not changed; the person-search screens receive it as
		    	// people_total_num.
		    	totalPeopleNum = result.getNumber();	
		    	if (Preferences.getPeopleTotalNum(mPrefs) == null || Preferences.getPeopleTotalNum(mPrefs).equals("")) {    		
					//如果是第一次进入或者登录则保存全局提示变量
					Preferences.storePeopleTotalNum(mEditor,String.valueOf(totalPeopleNum));
					
				} else if (totalPeopleNum > Integer.parseInt(Preferences.getPeopleTotalNum(mPrefs))) {
					//设置提示在首页页面中
					people_new_add_tv.setVisibility(View.VISIBLE);
					people_new_add_tv.setText(""+(totalPeopleNum - Integer.parseInt(Preferences.getPeopleTotalNum(mPrefs))));
					
				}  else if (totalPeopleNum == Integer.parseInt(Preferences.getPeopleTotalNum(mPrefs)) || totalPeopleNum < Integer.parseInt(Preferences.getPeopleTotalNum(mPrefs))) {
					people_new_add_tv.setVisibility(View.GONE);
				}
	    	}
	    }
	}
	
	
	/**
	 * 热门人才的信息显示，点击头像传递信息到
	 * 个人详情页
	 * @param result
	 */
	private void onTaskComplete(User result) {
	    if (result != null) {
	    	user = result;
	    	if (user.getUserdetail() != null) {			
		    	user_list = user.getUserdetail();
		    	userAdapter = new StarPersonAdapter(getActivity());
		    	userAdapter.setGroup(user_list);		
		    	star_grid.setAdapter(userAdapter);		
		    	//设置点击事件进入个人详情页
		    	star_grid.setOnItemClickListener(new OnItemClickListener() {
		
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), UserDetailActivity.class);
						// The clicked position indexes user_list, which is the group the adapter
						// shows, so the tapped person's id is sent as userId.
						intent.putExtra("userId",user_list.get(arg2).getUser_id());
						startActivity(intent);
					}
				
				});
			}
	    	
	    }
	}
	
	/**
	 * 获取数据来自热门招聘的数据显示在首页中
	 * @param result
	 */
	private void onJobTaskComplete(HrContent result) {
	    // A null result or a missing hr list leaves the job list unbound.
	    if (result != null) {
	    	hrContent = result;
	    	if (hrContent.getHr_list() != null) {
	    		hr_list = hrContent.getHr_list();
		    	// The adapter gets uid and this fragment as its callback, so a favourite tap ends
		    	// in update().
		    	hrListAdapter = new HotRecruitUPAdapter(getActivity(),uid);
		    	hrListAdapter.setCallBack(this);
		    	hrListAdapter.setGroup(hr_list);		
		    	hot_recruit_list.setAdapter(hrListAdapter);
		    	
		    	hot_recruit_list.setOnItemClickListener(new OnItemClickListener() {
	
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Intent intent = new Intent(getActivity(),RecruitDetailActivity.class);
						// The detail screen gets both the job id and the poster's user id of the
						// tapped row.
						intent.putExtra("job_id", hr_list.get(arg2).getId());
						intent.putExtra("user_id",hr_list.get(arg2).getUser_id());
						startActivity(intent);
					}
			
			    });
	    	}
	    }
	}
	
	/**
	 * 获取数据来自首页广告栏的数据
	 * @param result
	 */
	private void onAdvertTaskComplete(Advertis result) {
	    // initAdv runs only for a list with at least one advert; otherwise the banner stays empty
	    // and the handler messages do nothing.
	    if (result != null) {
	    	advert = result;
	    	if (advert.getAdv_list() != null && advert.getAdv_list().size() > 0) {			
		    	// initAdv runs only for a list with an advert.
		    	advert_list = advert.getAdv_list();
		    	initAdv();
			}
	    	
	    }
	}

	
	@Override
	public void update(int position) {
		hrContent = hr_list.get(position);
    	// Flips the favourite flag: "0" becomes "1" and "1" becomes "0"; any other value is left
    	// unchanged. The adapter is then refreshed to redraw it.
    	if (hrContent.getIs_collect().equals("0")) {
			hrContent.setIs_collect("1");
		} else if(hrContent.getIs_collect().equals("1")){
			hrContent.setIs_collect("0");
		}
    	
    	if(hrListAdapter != null){
    		hrListAdapter.notifyDataSetChanged();
    	}
	}
	/**
	 * 当activity处于不可见的时候，removeMessages
	 */
	@Override
	public void onStop() {
		super.onStop();
		// Each onResume posts one message, so removing it here keeps a later resume from starting
		// a second chain and advancing the banner twice per interval.
		mHandler.removeMessages(1);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//只要处于可见状态，就自动sendMessageDelay(1)执行消息方法
		if (mHandler != null) {	//防止mhandler丢失出现异常	
			// The first automatic switch comes 4 seconds after the page becomes visible.
			mHandler.sendEmptyMessageDelayed(1, 4000);
		}
		
		//友盟统计
		MobclickAgent.onPageStart("MainScreen");
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
	
}
