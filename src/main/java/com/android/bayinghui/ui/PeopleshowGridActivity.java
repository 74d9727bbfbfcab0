/*
 * Shows a pull-to-refresh grid of users fetched from the BaYingHe service. It is either a
 * filtered, paged listing built from the launching intent's filter extras, or, when the "advertis"
 * extra is 8, the enrollment list with an enroll button. onCreate reads the filters and wires the
 * refresh, search, back and enroll handlers, then starts the first UserGridTask, except in
 * enrollment mode. Each list task hands its result to onTaskComplete, which appends the rows to
 * user_list_all, feeds the shared adapter and sets where item taps lead. Pull-down clears the rows
 * and restarts at page 1, while pull-up only advances within totalPages from the last response; a
 * successful enrollment reloads the list through EnrollListTask.
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bayinghui.Preferences;
import com.android.bayinghui.R;
import com.android.bayinghui.adapter.PeopleShowAdapter;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.User;
import com.android.bayinghui.common.NetUtil;
import com.android.bayinghui.common.ProgressDialog;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;

/**
 * 人才库列表界面
 */
public class PeopleshowGridActivity extends Activity {
    private GridView mGridView;
    PullToRefreshGridView mPullToRefreshView;
    /**
     * user_list is the last batch received; user_list_all is the accumulated rows that both the
     * adapter and the item click handler index into.
     */
    private Group<User> user_list, user_list_all, user_list_choose;
    /**
     * 1-based number of the last page asked for: pull-up raises it, and onTaskComplete lowers it
     * again when a later page comes back null.
     */
    private int currentPage = 1;
    /**
     * Rows per page asked of getUserList.
     */
    private int pageSize = 12;
    /**
     * Page count from the latest non-null response. Until one arrives it is 0, so a pull-up finds
     * page 2 > 0 and makes no request.
     */
    private int totalPages;
    private AppApplication myAppApplication;
    private ImageView search_people_iv;
    private TextView top_name;
    /**
     * uid is the numeric login id sent with an enrollment; type is the "advertis" extra, where 8
     * selects enrollment mode.
     */
    private int uid, type;
    private AsyncTask<Void, Void, User> user_task;
    private ImageView back_btn;
    /**
     * Filter values filled by getData, each 0 when its extra is missing; temp_page is the copy of
     * currentPage that pull-up checks against totalPages.
     */
    private int gender, age_s, age_e, height_s, height_e, graduate, temp_professionId, temp_page;
    private String graduate_search = "";
    String[] sex = {"男", "女"};
    /**
     * Last non-null response, written by both onTaskComplete and EnrollTask.
     */
    private User user;
    /**
     * One adapter serves every page; after each load its group is set to user_list_all.
     */
    private PeopleShowAdapter people_show_adapter;
    long times = 0;
    private Button enroll;
    private LinearLayout enroll_ll;
    private SharedPreferences mPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_peopleshow_grid);

        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        myAppApplication = (AppApplication) getApplication();

        // uid stays 0 when no user id is set, and parseInt throws if the id is not numeric. A tap on
        // enroll reads it again, after a login from there.
        if (myAppApplication.getLoginUserId() != null) {
            uid = Integer.parseInt(myAppApplication.getLoginUserId());
        }

        search_people_iv = (ImageView) findViewById(R.id.search_people_iv);

        mPullToRefreshView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
        // The inner GridView gets the adapter and item clicks; the wrapper handles only the pull
        // gestures.
        mGridView = mPullToRefreshView.getRefreshableView();
        // The filters must be read before any task is built, since the tasks read these fields
        // when they run.
        getData();

        top_name = (TextView) findViewById(R.id.people_center_title);
        back_btn = (ImageView) findViewById(R.id.people_back_btn);
        enroll = (Button) findViewById(R.id.enroll);
        enroll_ll = (LinearLayout) findViewById(R.id.enroll_ll);
        top_name.setText("人才库");
        // A missing "advertis" extra gives 0, the normal filtered listing.
        type = getIntent().getIntExtra("advertis", 0);
        people_show_adapter = new PeopleShowAdapter(this, type);
        // Both groups exist before the first task is started below, so onTaskComplete can always
        // add to user_list_all.
        user_list_all = new Group<User>();
        user_list_choose = new Group<User>();
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {

                // A network state of 0 counts as offline: the refresh indicator is released and no
                // request is made.
                if (NetUtil.getNetworkState(getApplicationContext()) == 0) {
                    Toast.makeText(PeopleshowGridActivity.this, "网络不给力哦", Toast.LENGTH_SHORT).show();
                    mPullToRefreshView.onRefreshComplete();
                } else {
                    // Clearing first makes the reload replace the rows instead of adding page 1
                    // behind the old ones.
                    user_list_all.clear();
                    currentPage = 1;
                    user_task = new UserGridTask(currentPage, temp_professionId, gender).execute();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (NetUtil.getNetworkState(getApplicationContext()) == 0) {
                    Toast.makeText(PeopleshowGridActivity.this, "网络不给力哦", Toast.LENGTH_SHORT).show();
                    mPullToRefreshView.onRefreshComplete();
                } else {
                    // currentPage steps back when there is no such page. With totalPages 3, a
                    // pull-up on page 3 gives 4 > 3, so no request is made, and it stays 3.
                    currentPage = currentPage + 1;
                    temp_page = currentPage;
                    if (temp_page <= totalPages) {
                        user_task = new UserGridTask(temp_page, temp_professionId, gender).execute();
                    } else {

                        currentPage = currentPage - 1;
                        mPullToRefreshView.onRefreshComplete();
                        Toast.makeText(PeopleshowGridActivity.this, "无更多数据", Toast.LENGTH_SHORT).show();

                    }
                    people_show_adapter.notifyDataSetChanged();

                }
            }
        });
        // In enrollment mode no load starts here; onResume, which runs after onCreate, starts the
        // EnrollListTask.
        if (type != 8) {
            // 加载数据任务
            user_task = new UserGridTask(currentPage, temp_professionId, gender).execute();
        }
        back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        search_people_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(PeopleshowGridActivity.this, SearchActivity.class);
                intent.putExtra("search_type", 1);
                startActivity(intent);
            }
        });

        // Enrollment mode shows the enroll bar in place of the title.
        if (type == 8) {
            enroll_ll.setVisibility(View.VISIBLE);
            top_name.setVisibility(View.INVISIBLE);
        } else {
            enroll_ll.setVisibility(View.INVISIBLE);
            top_name.setVisibility(View.VISIBLE);
        }
        enroll.setOnClickListener(new View.OnClickListener() {
            private AsyncTask<Void, Void, User> enroll_task;

            @Override
            public void onClick(View v) {

                // 角色 1 为个人账号; a logged-out user passes on to the login below
                boolean isPersonal = Preferences.getRole(mPrefs) == 1 || myAppApplication.getLoginUserId() == null;
                if (isPersonal) {
                    if (myAppApplication.getLoginUserId() != null) {

                        uid = Integer.parseInt(myAppApplication.getLoginUserId());
                        // The reply is handled in EnrollTask.onPostExecute, which reloads the list
                        // when the enrollment succeeds.
                        enroll_task = new EnrollTask().execute();
                    } else {
                        Toast.makeText(PeopleshowGridActivity.this, "先登录再报名", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setClass(PeopleshowGridActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(PeopleshowGridActivity.this, "只允许个人账号可以报名", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Copies the search filters from the launching intent: int extras default to 0, and
     * graduate_search is null when absent.
     */
    private void getData() {
        gender = getIntent().getIntExtra("genderId", 0);
        age_s = getIntent().getIntExtra("age_sId", 0);
        age_e = getIntent().getIntExtra("age_eId", 0);
        height_s = getIntent().getIntExtra("height_sId", 0);
        height_e = getIntent().getIntExtra("height_eId", 0);
        graduate = getIntent().getIntExtra("graduateId", 0);
        temp_professionId = getIntent().getIntExtra("professionId", 0);
        graduate_search = getIntent().getStringExtra("graduate_search");


    }


    /**
     * 处理列表加载结果
     *
     * @param result
     * @param currentPage
     * @param professionId
     */
    private void onTaskComplete(User result, int currentPage, int professionId) {
        // A null result, which the tasks return when the request throws, leaves the list as it is,
        // ends the refresh and steps the page back, so that the next pull asks for it again.
        if (result != null) {
            user = result;
            // totalPages is taken from every non-null response before the return code is checked.
            totalPages = user.getTotal_pages();
            // Return code 0 means success; any other code shows a notice and keeps the rows
            // already shown.
            if (user.getReturncode() == 0) {
                if (user.getUserdetail() != null) {

                    user_list = user.getUserdetail();
                    // Pages accumulate: after pages 1 and 2 of 12 rows, user_list_all holds 24,
                    // and position 13 is the second row of page 2.
                    user_list_all.addAll(user_list);
                    people_show_adapter.setGroup(user_list_all);

                    // Later pages skip setAdapter because the adapter already holds user_list_all;
                    // only the first page binds it to the grid.
                    if (currentPage == 1) {
                        mGridView.setAdapter(people_show_adapter);
                    }
                    // 设置点击条目事件
                    mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                            // Enrollment mode also passes the vote count and the type to the
                            // detail screen.
                            if (type == 8) {
                                Intent intent = new Intent();
                                intent.setClass(PeopleshowGridActivity.this, UserDetailActivity.class);
                                intent.putExtra("userId", user_list_all.get(arg2).getUser_id());
                                intent.putExtra("vote", user_list_all.get(arg2).getVote());
                                intent.putExtra("type", type);
                                startActivity(intent);
                            } else {

                                Intent intent = new Intent();
                                intent.setClass(PeopleshowGridActivity.this, UserDetailActivity.class);
                                intent.putExtra("userId", user_list_all.get(arg2).getUser_id());
                                startActivity(intent);
                            }
                        }
                    });
                }
                mPullToRefreshView.onRefreshComplete();
            } else {
                Toast.makeText(this, "无此类数据", Toast.LENGTH_SHORT).show();
                // Binding here also covers a first load that came back with a nonzero code.
                mGridView.setAdapter(people_show_adapter);
                mPullToRefreshView.onRefreshComplete();
            }

        } else {
            Toast.makeText(this, "网络不给力哦", Toast.LENGTH_SHORT).show();
            // Page 1 is never stepped below: a null page 3 sets currentPage back to 2, so the next
            // pull-up asks for page 3 again.
            if (currentPage > 1) {
                this.currentPage = currentPage - 1;
            }
            mPullToRefreshView.onRefreshComplete();
        }
    }


    // 加载界面列表数据
    private class UserGridTask extends AsyncTask<Void, Void, User> {
        /**
         * Holds the exception caught in doInBackground, in which case the result is null.
         */
        private Exception mReason;
        private ProgressDialog pd;
        /**
         * Page and profession are fixed when the task is built, so onTaskComplete gets the page
         * this request asked for even if currentPage has moved since.
         */
        private final int mCurrentPage;
        private final int mProfessionId;
        private int mGender;

        public UserGridTask(int currentPage, int professionId, int gender) {
            mCurrentPage = currentPage;
            mProfessionId = professionId;
            mGender = gender;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = ProgressDialog.createDialog(PeopleshowGridActivity.this);
            // The dialog is built for every task but shown only for page 1, so appended pages load
            // without it.
            if (mCurrentPage == 1) {
                pd.setCancelable(true);
                pd.show();
            }
        }

        @Override
        protected User doInBackground(Void... params) {
            // Each run builds a fresh API client for the service domain.
            BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
                    BaYingHe.BAYINGHE_DOMAIN, "");
            BaYingHe bayinghe = new BaYingHe(bayinghehttp);
            User user = null;
            try {
                // Type 8 fetches the whole enrollment list with no paging; any other type asks for
                // one filtered page using the activity's filter fields.
                if (type == 8) {

                    user = bayinghe.enrolllist();
                } else {
                    user = bayinghe.getUserList(pageSize, mCurrentPage, gender,
                            0, mProfessionId, age_s,
                            age_e, height_s, height_e, graduate, "", 0, 0,
                            graduate_search);
                }
            } catch (Exception e) {
                mReason = e;
            }
            return user;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(User result) {

            // Runs on the UI thread, passing the page this task asked for, not the current value
            // of currentPage.
            onTaskComplete(result, mCurrentPage, mProfessionId);
            // 取消
            pd.dismiss();
        }
    }

    //enroll报名方法
    private class EnrollTask extends AsyncTask<Void, Void, User> {
        private Exception mReason;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected User doInBackground(Void... params) {
            // Sends an enrollment for uid. A null result, or a return code other than 0, 6, 12 and
            // 2, shows no message.
            BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
                    BaYingHe.BAYINGHE_DOMAIN, "");
            BaYingHe bayinghe = new BaYingHe(bayinghehttp);
            User pe = null;
            try {
                // uid was refreshed from the login id by the enroll click handler just before this
                // task started.
                pe = bayinghe.enroll(uid);
            } catch (Exception e) {
                mReason = e;
            }

            return pe;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(User result) {
            super.onPostExecute(result);
            if (result != null) {
                user = result;
                // On code 0 the rows are cleared and EnrollListTask reloads the enrollment list,
                // which is fetched whole whatever currentPage is.
                if (user.getReturncode() == 0) {
                    Toast.makeText(PeopleshowGridActivity.this, "报名成功", Toast.LENGTH_SHORT).show();
                    user_list_all.clear();
                    new EnrollListTask(currentPage, temp_professionId, gender).execute();
                } else if (user.getReturncode() == 6) {
                    Toast.makeText(PeopleshowGridActivity.this, "已报名", Toast.LENGTH_SHORT).show();
                } else if (user.getReturncode() == 12) {
                    Toast.makeText(PeopleshowGridActivity.this, "只有个人账号可以报名", Toast.LENGTH_SHORT).show();
                } else if (user.getReturncode() == 2) {
                    Toast.makeText(PeopleshowGridActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();
                }


            }

        }

    }

    // 加载报名列表数据
    private class EnrollListTask extends AsyncTask<Void, Void, User> {
        private Exception mReason;
        private ProgressDialog pd;
        private final int mCurrentPage;
        private final int mProfessionId;
        private int mGender;

        public EnrollListTask(int currentPage, int professionId, int gender) {
            mCurrentPage = currentPage;
            mProfessionId = professionId;
            mGender = gender;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = ProgressDialog.createDialog(PeopleshowGridActivity.this);
            if (mCurrentPage == 1) {
                pd.setCancelable(true);
                pd.show();
            }
        }

        @Override
        protected User doInBackground(Void... params) {
            BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
                    BaYingHe.BAYINGHE_DOMAIN, "");
            BaYingHe bayinghe = new BaYingHe(bayinghehttp);
            User user = null;
            try {
                // Only type 8 fetches here; for any other type the result stays null and
                // onTaskComplete takes its null branch.
                if (type == 8) {

                    user = bayinghe.enrolllist();
                }
            } catch (Exception e) {
                mReason = e;
            }
            return user;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(User result) {

            onTaskComplete(result, mCurrentPage, mProfessionId);
            // 取消
            pd.dismiss();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);


        // Enrollment mode reloads on every resume, including the first one after onCreate and each
        // return from the detail or login screen. The clear below runs before this task's
        // onPostExecute can append, so the reload replaces the rows.
        if (type == 8) {
            new EnrollListTask(currentPage, temp_professionId, gender).execute();
            user_list_all.clear();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }
}
