/*
 * Lists the logged-in user's videos in a grid and reloads them each time the screen resumes.
 * onCreate builds the views and the shared adapter and wires three buttons. The edit button opens
 * a full-screen popup whose buttons share that same click listener; its edit choice toggles the
 * adapter's delete mode. VideoTask fetches the media list in the background, and
 * onVideoTaskComplete hands it to the adapter and makes each cell play its video in an outside
 * app. The upload button opens UploadVideoActivity.
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bayinghui.R;
import com.android.bayinghui.adapter.VideoMediaFileAdapter;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.MediaFile;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.umeng.analytics.MobclickAgent;

public class MyVideo extends Activity {

    private Button edit_media_btn, btn_public_all, btn_edit, btn_cancel,
            create_resume_btn; // 编辑按钮，公开所有视频，批量编辑，取消，上传视频按钮

    private GridView mine_video_gv; // 视频内容gridview

    private View popupWindowView; // 弹出框view

    private PopupWindow popupWindow; // 弹出框

    private ImageView back_iv; // 标题栏返回按钮

    /**
     * Static, so every instance shares it; each onCreate overwrites it with the current login id.
     */
    private static String user_id; // 用户账号id

    /**
     * Starts false; btn_edit flips it and passes the new value to the adapter.
     */
    private boolean isShowDelete; // 是否是批量编辑状态

    private MediaFile videoMedia; // 视频文件实体类

    private AsyncTask<Void, Void, MediaFile> task_video; // 视频内容异步线程

    private TextView title_tv; // 标题栏文字

    private Group<MediaFile> video_group; // 视频文件列表

    /**
     * Public and static, so other classes can reach it; each onCreate replaces it with a new
     * adapter bound to this grid.
     */
    public static VideoMediaFileAdapter video_adapter; // 我的视频内容gv适配器

    public static AppApplication myAppApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_video);

        myAppApplication = (AppApplication) getApplication();
        user_id = myAppApplication.getLoginUserId();

        initView();

        // Built once here; onVideoTaskComplete later gives it the data and attaches it to the
        // grid.
        video_adapter = new VideoMediaFileAdapter(MyVideo.this, mine_video_gv,
                false, user_id);

        back_iv.setOnClickListener(new OnClickListener() { // 返回上一页

                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }
                });

        edit_media_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // One listener instance serves the edit button and the three popup buttons,
                // because the popup buttons register it with setOnClickListener(this); the switch
                // on the view id picks the action. The popup cases can only fire after the first
                // case has built popupWindow.
                switch (v.getId()) {
                case R.id.edit_media_btn: {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    popupWindowView = inflater.inflate(
                            R.layout.my_edit_pupwindow, null);
                    // Fills the screen and takes focus, so the buttons underneath cannot be
                    // touched while it is open.
                    popupWindow = new PopupWindow(popupWindowView,
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT, true);

                    popupWindow.setBackgroundDrawable(new BitmapDrawable());

                    btn_public_all = (Button) popupWindowView
                            .findViewById(R.id.btn_public_all);

                    btn_edit = (Button) popupWindowView
                            .findViewById(R.id.btn_edit);
                    // The popup is rebuilt on every open, so the label is set again from the
                    // current mode; otherwise the layout's own text shows.
                    if (isShowDelete) {
                        btn_edit.setText("取消编辑");
                    }
                    btn_cancel = (Button) popupWindowView
                            .findViewById(R.id.btn_cancel);

                    btn_public_all.setOnClickListener(this);
                    btn_edit.setOnClickListener(this);
                    btn_cancel.setOnClickListener(this);
                    popupWindow.showAtLocation(btn_public_all, Gravity.CENTER,
                            0, 0);

                    break;
                }
                case R.id.btn_cancel:
                    popupWindow.dismiss();
                    break;
                case R.id.btn_public_all:
                    popupWindow.dismiss();
                    break;
                case R.id.btn_edit:
                    popupWindow.dismiss();
                    // Toggles the mode: true becomes false and false becomes true, then the
                    // adapter gets the new value.
                    if (isShowDelete) {
                        isShowDelete = false;
                    } else {
                        isShowDelete = true;
                    }
                    video_adapter.setIsShowDelete(isShowDelete);
                    break;
                default:
                    break;
                }
            }
        });

        create_resume_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MyVideo.this, UploadVideoActivity.class);
                startActivity(intent);
            }

        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from UploadVideoActivity, so the grid is
        // refetched and a new progress dialog shows each time.
        task_video = new VideoTask().execute(); // 我的视频内容任务线程
        MobclickAgent.onResume(this); // 友盟统计
    }

    private void initView() {
        back_iv = (ImageView) findViewById(R.id.back_btn);
        edit_media_btn = (Button) findViewById(R.id.edit_media_btn);
        create_resume_btn = (Button) findViewById(R.id.create_resume_btn);
        mine_video_gv = (GridView) findViewById(R.id.mine_video_gv);
    }

    /**
     * Fetches the user's media list with BaYingHe; any exception is caught and turned into a null
     * result.
     */
    private class VideoTask extends AsyncTask<Void, Void, MediaFile> {
        private Exception mReason;

        private ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(MyVideo.this);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setMessage("正在加载...");
            // Cancelable, but no cancel listener is set, so dismissing the dialog does not stop
            // the task and its result is still applied.
            pd.setCancelable(true);
            pd.show();
        }

        @Override
        protected MediaFile doInBackground(Void... arg0) {
            BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
                    BaYingHe.BAYINGHE_DOMAIN, "");
            BaYingHe bayinghe = new BaYingHe(bayinghehttp);
            MediaFile mediavideo = null;
            try {
                // A null user_id when logged out makes parseInt throw; the catch turns that into a
                // null result.
                int uid = Integer.parseInt(user_id);
                mediavideo = bayinghe.getMediaFile(uid, 0, 1, 50, 1);
            } catch (Exception e) {
                mReason = e;
            }
            return mediavideo;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(MediaFile result) {
            // The dialog is closed before the result is applied.
            pd.dismiss();
            onVideoTaskComplete(result);
        }
    }

    // 我的视频内容任务执行完毕
    private void onVideoTaskComplete(MediaFile result) {
        // A null result leaves the grid as it was and shows no message.
        if (result != null) {
            videoMedia = result;
            video_group = videoMedia.getFile_data();
            video_adapter.setGroup(video_group);
            // The adapter is set again on each reload, which rebuilds the grid from the new group.
            mine_video_gv.setAdapter(video_adapter);

            mine_video_gv.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                        int arg2, long arg3) {
                    // arg2 is the tapped position; video_group holds the latest fetched list when
                    // the tap happens.
                    String videoPath = video_group.get(arg2).getMediaPath();
                    playVideo(videoPath);
                }
            });
        }
    }

    /**
     * The MIME type is built from the extension, case-insensitively. For example, "clip.MP4" gives
     * "video/mp4", while an unlisted extension gives "video/*". When no app plays it, a toast says
     * so.
     */
    private void playVideo(String videoPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String strend = "*";
        if (videoPath.toLowerCase().endsWith(".mp4")) {
            strend = "mp4";
        } else if (videoPath.toLowerCase().endsWith(".3gp")) {
            strend = "3gp";
        } else if (videoPath.toLowerCase().endsWith(".mov")) {
            strend = "mov";
        } else if (videoPath.toLowerCase().endsWith(".wmv")) {
            strend = "wmv";
        }
        intent.setDataAndType(Uri.parse(videoPath), "video/" + strend);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可以播放的应用", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the MobclickAgent.onResume call in onResume.
        MobclickAgent.onPause(this);
    }
}
