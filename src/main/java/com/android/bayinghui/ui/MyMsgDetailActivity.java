/*
 * Shows one interview invitation from the Intent extras and lets the user accept or refuse it.
 * onCreate reads the extras, builds a Volley queue and image loader, and sizes the avatar request
 * from a bundled drawable. It then wires the buttons and calls initData, which fills the views and
 * sets the buttons from the stored feedback state. Accept and refuse each start a FeedBackTask
 * carrying 2 or 3, which posts the answer off the main thread. onBackComplete then shows a toast
 * and, on success, puts the buttons into the same answered layout initData uses.
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.Result;
import com.android.bayinghui.common.BitmapCache;
import com.android.bayinghui.common.GetTimeUtil;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;

public class MyMsgDetailActivity extends Activity {
    /**
     * The same numbers come back as the strings "2" and "3" in the feedback_state extra, so
     * initData and onBackComplete give one button layout for an old answer and a fresh one.
     */
    private static final int YES_AGREE = 2; // 2：同意 3：拒绝

    private static final int NOT_AGREE = 3;

    private ImageView back_btn, send_pic_iv; // 标题栏返回按钮，公司头像

    private TextView send_name_tv, send_time_tv, interview_time_tv,
            interview_place_tv, interview_cotent_tv, tel_num_tv; // 公司名称，投递时间，面试时间，面试地址，面试内容，联系电话

    private Button accept_btn, refuse_btn; // 同意，拒绝按钮

    /**
     * This drawable is decoded only for its pixel size, which becomes the maximum width and height
     * of the avatar request.
     */
    private int res_id = R.drawable.business_test;

    private String send_pic, send_name, city_name, main_info, tel,
            feedback_state; // 公司头像,公司名称，面试地址，面试内容，联系电话，反馈状态

    /**
     * uid stays 0 when no user is logged in, because the parse below is skipped.
     */
    private int uid, process_id, height, width; // uid用户账号，process_id面试邀请ID，height，width为头像的长宽

    private int send_id; // 公司账号id

    private long process_time, invite_time; // 投递时间，面试时间

    public AppApplication myAppApplication; // 全局变量Application

    private AsyncTask<Void, Void, Result> feed_back_task; // 反馈处理异步线程

    private RequestQueue mQueue; // 网络请求队列

    private ImageLoader loader; // 可设置图片异步加载

    private ImageListener listener; // 图片控件及默认图片设置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.receive_interview_invite);

        myAppApplication = (AppApplication) getApplication();

        if (myAppApplication.getLoginUserId() != null) {
            // The login id must be a decimal string, or parseInt throws NumberFormatException and
            // onCreate fails.
            uid = Integer.parseInt(myAppApplication.getLoginUserId());
        }

        // The "process_id" and "send_id" extras must be present and numeric; a missing one passes
        // null to parseInt, which throws NumberFormatException.
        process_id = Integer.parseInt(getIntent().getStringExtra("process_id"));

        send_pic = getIntent().getStringExtra("send_pic");

        send_name = getIntent().getStringExtra("send_name");

        city_name = getIntent().getStringExtra("city_name");

        main_info = getIntent().getStringExtra("main_info");

        feedback_state = getIntent().getStringExtra("feedback_state");

        tel = getIntent().getStringExtra("tel");

        // A missing time extra defaults to 0 and is still formatted by initData.
        process_time = getIntent().getLongExtra("process_time", 0); // 投递时间

        invite_time = getIntent().getLongExtra("invite_time", 0); // 面试时间

        send_id = Integer.parseInt(getIntent().getStringExtra("send_id"));// 公司id

        // This queue belongs to this screen only and is stopped in onDestroy.
        mQueue = Volley.newRequestQueue(this);
        loader = new ImageLoader(mQueue, new BitmapCache());
        // For example, a 120x120 placeholder makes the loader scale the downloaded avatar to at
        // most 120x120.
        Bitmap btmp = BitmapFactory.decodeResource(getResources(), res_id);
        width = btmp.getWidth();
        height = btmp.getHeight();

        // Must run before the listeners below are attached, since they are set on fields that
        // initView fills.
        initView();

        send_pic_iv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                // The company id goes out as an int extra under the key "user_id".
                intent.putExtra("user_id", send_id);
                intent.setClass(MyMsgDetailActivity.this,
                        CompanyDetailActivity.class);
                startActivity(intent);
            }

        });

        back_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }

        });

        accept_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Each tap starts a new task; the non-cancelable progress dialog from onPreExecute
                // covers the screen until the result is handled.
                feed_back_task = new FeedBackTask(YES_AGREE).execute();
            }

        });

        refuse_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                feed_back_task = new FeedBackTask(NOT_AGREE).execute();
            }

        });

        // Runs last because it needs both the views from initView and the loader built above.
        initData();

    }

    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        send_pic_iv = (ImageView) findViewById(R.id.send_pic_iv);
        send_name_tv = (TextView) findViewById(R.id.send_name_tv);
        send_time_tv = (TextView) findViewById(R.id.send_time_tv);
        interview_time_tv = (TextView) findViewById(R.id.interview_time_tv);
        interview_place_tv = (TextView) findViewById(R.id.interview_place_tv);
        interview_cotent_tv = (TextView) findViewById(R.id.interview_cotent_tv);
        tel_num_tv = (TextView) findViewById(R.id.tel_num_tv);
        accept_btn = (Button) findViewById(R.id.accept_btn);
        refuse_btn = (Button) findViewById(R.id.refuse_btn);
    }

    private void initData() {
        // The default background shows while loading and again if the request fails.
        loader.get(send_pic, ImageLoader.getImageListener(send_pic_iv,
                R.drawable.business_default_bg,
                R.drawable.business_default_bg), width, height);
        send_name_tv.setText(send_name);
        send_time_tv.setText(GetTimeUtil.getBirthTime(process_time) + "开拍");
        interview_time_tv.setText(GetTimeUtil.getBirthTime(invite_time));
        interview_place_tv.setText(city_name);
        interview_cotent_tv.setText(main_info);
        tel_num_tv.setText(tel);

        // feedback_state must not be null, or equals throws NullPointerException; any other value,
        // for example "1", leaves both buttons visible and clickable.
        if (feedback_state.equals("2")) {
            // 已同意
            refuse_btn.setVisibility(View.GONE);
            accept_btn.setText("已同意");
            accept_btn.setClickable(false);
        } else if (feedback_state.equals("3")) {
            // 已拒绝
            accept_btn.setVisibility(View.GONE);
            refuse_btn.setText("已拒绝");
            refuse_btn.setClickable(false);
        }
    }

    /** 同意或拒绝任务完毕 */
    private void onBackComplete(Result result, int is_agree) {
        // A null result means doInBackground caught an exception, so only the generic toast shows;
        // a nonzero return code shows the error toast and leaves both buttons usable for a retry.
        if (result != null) {
            if (is_agree == YES_AGREE) {
                if (result.getReturncode() == 0) { // 同意成功
                    Toast.makeText(MyMsgDetailActivity.this, "同意成功",
                            Toast.LENGTH_LONG).show();
                    refuse_btn.setVisibility(View.GONE);
                    accept_btn.setText("已同意");
                    accept_btn.setClickable(false);
                } else {
                    Toast.makeText(MyMsgDetailActivity.this, "同意错误",
                            Toast.LENGTH_LONG).show();
                }
            } else if (is_agree == NOT_AGREE) {
                if (result.getReturncode() == 0) { // 拒绝成功
                    Toast.makeText(MyMsgDetailActivity.this, "拒绝成功",
                            Toast.LENGTH_LONG).show();
                    accept_btn.setVisibility(View.GONE);
                    refuse_btn.setText("已拒绝");
                    refuse_btn.setClickable(false);
                } else {
                    Toast.makeText(MyMsgDetailActivity.this, "拒绝错误",
                            Toast.LENGTH_LONG).show();
                }
            }
        } else {
            Toast.makeText(MyMsgDetailActivity.this, "error", Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); // 友盟统计
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This screen's own queue: its dispatcher threads end with it.
        mQueue.stop();
    }

    /**
     * Runs one accept-or-refuse request off the main thread; is_agree is sent to the server and
     * passed back to onBackComplete to pick the messages.
     */
    private class FeedBackTask extends AsyncTask<Void, Void, Result> {
        /**
         * Holds the caught exception; a failure reaches the screen only as a null result.
         */
        private Exception mReason;

        private ProgressDialog pd;

        private int is_agree; // 2：同意 3：拒绝

        public FeedBackTask(int isAgree) {
            this.is_agree = isAgree;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(MyMsgDetailActivity.this);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setMessage("提交中...");
            // Not cancelable, so the user cannot leave the dialog while the request is in flight.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Result doInBackground(Void... arg0) {
            BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
                    BaYingHe.BAYINGHE_DOMAIN, "");
            BaYingHe bayinghe = new BaYingHe(bayinghehttp);
            Result result = null;
            try {
                // process_id is read from the activity field set in onCreate.
                result = bayinghe.feedBack(is_agree, process_id);

            } catch (Exception e) {
                mReason = e;
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Result result) {
            // Runs on the main thread, so onBackComplete can change views directly before the
            // dialog is dismissed.
            onBackComplete(result, is_agree);
            pd.dismiss();
        }

    }
}
