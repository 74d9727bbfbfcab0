/*
 * Shows one news article whose id comes from the Intent. onCreate binds the views, starts
 * NewsContentTask and builds the image display options. The task fetches the article in the
 * background. onNewsContentTask fills the title, body and time from the first list entry and
 * starts the Universal Image Loader request for the picture. MobclickAgent is told of each resume
 * and pause.
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.News;
import com.android.bayinghui.common.GetTimeUtil;
import com.android.bayinghui.common.ProgressDialog;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

public class NewsContentActivity extends Activity {
	private TextView center_title;
	private ImageView news_image;
	private TextView news_content;
	private TextView send_time;
	private ImageView back;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Group<News> newscontents;
	private AsyncTask<Void, Void, News> news_content_task;
	private News newscontent;
	private Group<News> news_content_all;
	private DisplayImageOptions options;
	private int news_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_content);
		center_title = (TextView) findViewById(R.id.center_title);
		news_image = (ImageView) findViewById(R.id.news_image);
		news_content = (TextView) findViewById(R.id.news_content);
		send_time = (TextView) findViewById(R.id.send_time);
		back = (ImageView) findViewById(R.id.back_btn);
		// A missing "id" extra gives 0, which is still sent to the server.
		news_id = getIntent().getIntExtra("id", 0);
		news_content_all = new Group<News>();
		// Starting the task before options is built works, because onPostExecute runs on the main
		// thread only after onCreate has returned.
		news_content_task = new NewsContentTask().execute();
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// Shows ic_empty for an empty URL or a failed load, caches in memory and on disk, and
		// decodes as RGB_565, which takes 2 bytes per pixel instead of the 4 of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	private class NewsContentTask extends AsyncTask<Void, Void, News> {
		private Exception mReason;
		/**
		 * This is the app's own dialog class, made through its createDialog factory.
		 */
		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = ProgressDialog.createDialog(NewsContentActivity.this);
			// Cancelable, but closing the dialog does not cancel the task; its result still fills
			// the views.
			pd.setCancelable(true);
			pd.show();
		}

		@Override
		protected News doInBackground(Void... p) {

			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			News result = null;
			try {
				result = bayinghe.getNews(news_id);
			} catch (Exception e) {
				mReason = e;
			}
			return result;
		}

		@Override
		protected void onPostExecute(News result) {
			// Views are filled before the dialog is dismissed.
			onNewsContentTask(result);
			pd.dismiss();
		}

		/**
		 * The views are filled only when the return code is 0 and the list holds an entry. Only the
		 * first entry is shown.
		 */
		private void onNewsContentTask(News result) {
			// A null result or a nonzero return code leaves the views empty and shows no message.
			if (result != null) {
				newscontent = result;
				if (newscontent.getReturncode() == 0) {
					if (newscontent.getNews_list() != null && newscontent.getNews_list().size() > 0) {
						newscontents = newscontent.getNews_list();
						News news = newscontents.get(0);
						center_title.setText(news.getTitle());
						news_content.setText(news.getContent());
						news_image.setImageResource(R.drawable.banner_bg);
						// The time is shown after a fixed source label, separated by three spaces.
						send_time.setText("来源：示例资讯   "
								+ GetTimeUtil.getBirthTime(news.getSend_time()));
						imageLoader.displayImage(news.getImage_url(),
								news_image, options);
					} else {
						Toast.makeText(NewsContentActivity.this, "内容为空",
								Toast.LENGTH_SHORT).show();
					}
				}

			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
