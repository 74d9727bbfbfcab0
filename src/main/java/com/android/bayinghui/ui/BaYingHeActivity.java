/*
 * Hosts the app's main screen, which has one content fragment in the bayinghe_top_main container,
 * always tagged "fram", and a left sliding menu whose item clicks arrive through selectItem. Each
 * click either swaps that fragment or starts another activity. The left-bar button and the back
 * key both read the class of the "fram" fragment: on IndexFragment they toggle the menu or run the
 * double-press exit, and on any other fragment they return to a new IndexFragment. onCreate fills
 * the static editor that the nested PushReceiver uses to store the push client ID. An "app_exit"
 * broadcast finishes the activity.
 */
package com.android.bayinghui.ui;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bayinghui.Preferences;
import com.android.bayinghui.R;
import com.android.bayinghui.cache.ImageLoader;
import com.android.bayinghui.common.FileUtils;
import com.android.bayinghui.common.UpdateManager;
import com.android.bayinghui.contact.ContactListActivity;
import com.android.bayinghui.error.BaYingHeCredentialsException;
import com.android.bayinghui.error.BaYingHeException;
import com.android.bayinghui.error.BaYingHeParseException;
import com.android.bayinghui.fragment.BYHSettingFragment;
import com.android.bayinghui.fragment.IndexFragment;
import com.android.bayinghui.fragment.LeftSlidingFragment;
import com.android.bayinghui.fragment.NewsFragment;
import com.android.bayinghui.fragment.SearchPeopleFragment;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.igexin.sdk.PushManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class BaYingHeActivity extends SlidingFragmentActivity 
					implements LeftSlidingFragment.LeftOptionOnItemClickListener{
    /**
     * Static so code outside this instance can reach the menu; it is assigned in
     * initSlidingMenuLeft.
     */
    public static  SlidingMenu mSlidingMenu;

    private ImageView sliding_left_bar;
    private ImageView  search_right_bar;
    private ImageView search_iv;
    public static TextView top_center_title;
    private SharedPreferences mPrefs ;
    /**
     * Static so the static PushReceiver can write the client ID; it stays null until onCreate runs
     * in this process.
     */
    private static SharedPreferences.Editor mEditor;
    private static Context context;
    private String[] myOptionTitles;
    
    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * on the index screen only shows the hint.
     */
    private long touchTime = 0;  
    /**
     * Window in milliseconds within which a second back press exits.
     */
    private long waitTime = 2000;  
    
    private Fragment mContent;
    /**
     * Also used by the left-bar click handler and onKeyDown to look up the "fram" fragment.
     */
    FragmentManager manager=getSupportFragmentManager();
    public AppApplication myAppApplication;
    ImageLoader imageLoader;
    FileUtils fileUtils;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered first and unregistered in onDestroy, so the "app_exit" broadcast can close
		// this screen for its whole life.
		registerReceiver(mExitReceiver, new IntentFilter("app_exit"));
	    // Looks for a fragment saved under "mContent"; when none is found the screen starts on a
	    // new IndexFragment.
	    if(savedInstanceState != null)
	            mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
	        if(mContent == null)
	            mContent = new IndexFragment();
	    setContentView(R.layout.activity_main);
	    myAppApplication = (AppApplication)this.getApplication();
	    context = getApplicationContext();
	    mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        mEditor = mPrefs.edit();
        fileUtils = new FileUtils(this);
        imageLoader=new ImageLoader(this);
        sliding_left_bar = (ImageView) findViewById(R.id.sliding_left_iv);
        search_right_bar = (ImageView) findViewById(R.id.search_iv);
        top_center_title = (TextView) findViewById(R.id.top_center_title);
        search_iv = (ImageView) findViewById(R.id.search_iv);
        search_iv.setOnClickListener(searchListener);
	    // The replace runs only when mContent is not already attached to the activity.
	    if(!mContent.isAdded())
	            manager.beginTransaction().replace(R.id.bayinghe_top_main, mContent,"fram").commit();
	    
	    sliding_left_bar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Every content replace in this class uses the "fram" tag, so this lookup finds
				// the fragment currently shown.
				String fram_name=manager.findFragmentByTag("fram").getClass().getName();
				if(fram_name!=null&&fram_name.equals("com.android.bayinghui.fragment.IndexFragment")){
					// On the index screen the button opens or closes the sliding menu; from any
					// other content it returns to a new IndexFragment titled "首页".
					toggle();
				}else{
		           mContent = new IndexFragment();
		            if(!mContent.isAdded()){
		            	FragmentTransaction transaction =  getSupportFragmentManager().beginTransaction();
		            	transaction.replace(R.id.bayinghe_top_main, mContent,"fram").commit();
		            }
		            top_center_title.setText("首页");
				}
			}
		});
	  //侧滑框
	    initSlidingMenuLeft(savedInstanceState);
		// The first entry of the left_option_name array becomes the starting title.
		myOptionTitles = getResources().getStringArray(R.array.left_option_name);
		top_center_title.setText(myOptionTitles[0]);
		
		 //推送初始化及检查更新
		PushManager.getInstance().initialize(this.getApplicationContext());
        // The update check runs only when the application object's isCheckUp flag is set.
        if(myAppApplication.isCheckUp())
        	UpdateManager.getUpdateManager().checkAppUpdate(this, false);
		
	}

     @Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	/**
	 * 侧滑框
	 * @param savedInstanceState
	 */
    private void initSlidingMenuLeft(Bundle savedInstanceState){
		// setBehindContentView gives the menu its layout, and the menu_frame container inside that
		// layout receives the LeftSlidingFragment.
		setBehindContentView(R.layout.menu_frame);
		
	    getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new LeftSlidingFragment()).commit();
	    
	    mSlidingMenu = getSlidingMenu();
	    mSlidingMenu.setMode(SlidingMenu.LEFT);
	    mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
	    mSlidingMenu.setShadowDrawable(R.drawable.shadow);
	    mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
	    mSlidingMenu.setFadeDegree(0.35f);
	    // With TOUCHMODE_MARGIN, a swipe opens the menu only from the screen edge, not from
	    // anywhere on the content.
	    mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
	}

	@Override
	public void selectItem(int position,String title) {
		// Fragment cases assign mContent; activity cases set it to null and start the activity
		// instead.
		switch(position){ 
		 case 0: 
	            mContent = new IndexFragment();
	            break;
		  case 1:
			    mContent = null;
			    Intent intent1 = new Intent(BaYingHeActivity.this, RecruitActivity.class);
	    		startActivity(intent1);
	    		break;
	      case 2: 
	    	    mContent = new SearchPeopleFragment();
	    		break;
	      case 3:
	            mContent = new NewsFragment();
	    		break;
	      case 4: //个人中心
	    	    mContent = null;
	    		// Without a logged-in user id, the toast is shown and break skips starting
	    		// UserCenterActivity; position 5 does the same for CompanyReleaseActivity.
	    		if(myAppApplication.getLoginUserId()==null){
	    			Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
	    			break;
	    		}
	    		Intent in = new Intent(BaYingHeActivity.this, UserCenterActivity.class);
		    	startActivity(in);
		    	break;
	      case 5://公司发布
	    	    mContent = null;
	    	    if(myAppApplication.getLoginUserId()==null){
	    	    	Toast.makeText(this, "登录后才能发布", Toast.LENGTH_SHORT).show();
	    	    	break;
	    	    }
	    	    Intent in5 = new Intent(BaYingHeActivity.this, CompanyReleaseActivity.class);
		    	startActivity(in5);
		    	break;
	      case 6:
	    	    mContent = null;
	    	    Intent intent6=new Intent(BaYingHeActivity.this, SearchActivity.class);
	    	    // Unlike the plain search button handled by searchListener, this path passes
	    	    // search_type 5 to SearchActivity.
	    	    intent6.putExtra("search_type", 5);
	    	    startActivity(intent6);
		    	break;
	      case 7://系统设置
	            mContent = new BYHSettingFragment();
	    		break;
	      case 8: //人脉
	    	    mContent = null;
	    	    Intent intent8 = new Intent(BaYingHeActivity.this, ContactListActivity.class);
	    		startActivity(intent8);
	    		break;
	    }
		// A null mContent, which positions 1, 4, 5, 6 and 8 set, skips the swap and only logs,
		// leaving the title unchanged and the menu open.
		if (mContent != null) {
			// A fragment built just above is not attached yet, so for positions 0, 2, 3 and 7 this
			// replace runs.
			if(!mContent.isAdded()){
	            	FragmentTransaction transaction =  getSupportFragmentManager().beginTransaction();
	            	transaction.replace(R.id.bayinghe_top_main, mContent,"fram").commit();
	        }
			 top_center_title.setText(title);
			 mSlidingMenu.showContent();
		} else {
			Log.e("MainActivity", "Error in creating fragment");
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mExitReceiver);
	}
    private BroadcastReceiver mExitReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			BaYingHeActivity.this.finish();
		}
	};
	//点击搜索监听
	private View.OnClickListener    searchListener          =new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			intent.setClass(BaYingHeActivity.this, SearchActivity.class);
			startActivity(intent);
		}
	};
	
	//推送消息接收
	public static	class PushReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts are told apart by the integer "action" extra; only the two values below
			// are handled, and all others fall to default.
			Bundle bundle = intent.getExtras();
			Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
			switch (bundle.getInt("action")) {
			case	10001:
				// 获取透传数据
				byte[] payload = bundle.getByteArray("payload");
				String taskid = bundle.getString("taskid");
				String messageid = bundle.getString("messageid");
				// 第三方回执接口调用
				boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
				System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
				if (payload != null) {
					String data = new String(payload);
					//run app
					if("runapp".equals(data)){
						String topActivityClassName=null;
						String packname=BaYingHeActivity.getPackageName(context);
						topActivityClassName =BaYingHeActivity.getTopActivityName(context);
						
						// The app counts as in front when the top activity's class name starts
						// with this package name, for example
						// "com.android.bayinghui.ui.BaYingHeActivity".
						if(packname!=null&&topActivityClassName!=null&&topActivityClassName.startsWith(packname)){
							System.out.println("---> isRunningForeGround");
							
						}
						else{
							 Intent  in=new Intent(); 
							 ComponentName cn =new ComponentName("com.android.bayinghui", "com.android.bayinghui.ui.LoadingActivity");
							 in.setComponent(cn);
							 // FLAG_ACTIVITY_NEW_TASK is needed because the receiver's context is
							 // not an activity.
							 in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							 context.startActivity(in);
							 System.out.println("---> isRunningBackGround");
						}
					}
					Log.d("GetuiSdkDemo", "Got Payload:" + data);
				}
				break;
			case 10002:
				// 获取ClientID(CID)并上传到服务器
				final String cid = bundle.getString("clientid");
				// mEditor is set only in onCreate, so if the activity has not been created in this
				// process the client ID is neither stored nor uploaded.
				if (mEditor != null) {
					Preferences.storeClintId(mEditor, cid, "");
					final BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN, "");
					// The upload is network work, so it leaves the receiver's (main) thread.
					new Thread() { public void run() {
					try {
						bayinghehttp.PushCid(cid);
					} catch (BaYingHeCredentialsException e) {
						e.printStackTrace();
					} catch (BaYingHeParseException e) {
						e.printStackTrace();
					} catch (BaYingHeException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					} }.start();
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 获取栈顶Activity的类名
	 * 
	 * @param context
	 * @return
	 */
	public static String getTopActivityName(Context context) {
		String topActivityClassName=null;
		 ActivityManager activityManager = (ActivityManager)(context.getSystemService(Context.ACTIVITY_SERVICE )) ;
		 // getRunningTasks(1) returns at most the most recently active task, and its topActivity
		 // supplies the class name.
		 List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1) ;
		 if(runningTaskInfos != null){
			  	ComponentName f=runningTaskInfos.get(0).topActivity;
			  	topActivityClassName=f.getClassName();
		 }
		return topActivityClassName;
	}
	/**
	 * 获取当前应用程序的包名
	 * 
	 * @param context
	 *            上下文对象
	 * @return 返回包名
	 */
	public static String getPackageName(Context context) {

		return context.getPackageName();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyHandler=false;
		// Only back-key presses are handled here; every other key goes to the superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
			String fram_name=manager.findFragmentByTag("fram").getClass().getName();
			if(fram_name!=null&&fram_name.equals("com.android.bayinghui.fragment.IndexFragment")){
				long currentTime = System.currentTimeMillis();
				// Example: a press at 10,000 ms stores touchTime; a second press at 11,500 ms is
				// 1,500 ms later, under the 2,000 ms waitTime, so the app exits; a second press at
				// 12,500 ms would only show the hint again.
				if ((currentTime - touchTime) >= waitTime) {
					Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
					touchTime = currentTime;
				} else {

					this.finish();
					// System.exit ends the whole process, not only this activity.
					System.exit(0);
				}
				isKeyHandler= true;
			}else{
				// Off the index screen, back returns to a new IndexFragment and isKeyHandler stays
				// false.
				FragmentTransaction transaction =  getSupportFragmentManager().beginTransaction();
				mContent = new IndexFragment();
	            if(!mContent.isAdded()){
	            	transaction.replace(R.id.bayinghe_top_main, mContent,"fram").commit();
	            }
	            top_center_title.setText("首页");
			}
		}else{
			isKeyHandler= super.onKeyDown(keyCode, event);
		}
		return isKeyHandler;
	}

    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
	  // Menu.add with only a title gives the item the id Menu.NONE, which is 0, so
	  // onOptionsItemSelected matches it as case 0.
	  menu.add("删除手机中图片缓存");
	  return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	  switch (item.getItemId()) {
	  case 0://删除图片缓存
		  // Both the file store and the image loader's cache are cleared before the toast
		  // confirms.
		  fileUtils.deleteFile();
		  imageLoader.clearCache();
		  Toast.makeText(getApplication(), "清空缓存成功", Toast.LENGTH_SHORT).show();
		  break;
	  }
	  return super.onOptionsItemSelected(item);
	}

}
