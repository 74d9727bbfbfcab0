/*
 * Renders HrContent items as grid cells with a title, a picture loaded through ImageLoader, pay,
 * city, a contact line and the publish time, and lets a signed-in user toggle a favourite marker.
 * Tapping the marker starts AddCollectTask or DelCollectTask, chosen by the item's is_collect
 * value "0" or "1". Each task shows a spinner that cannot be cancelled, calls the BaYingHe API in
 * the background, then hands the Result to addComplete or delComplete. On return code 0 these call
 * CallBack.update with the row position, so setCallBack must be called before any collect request
 * can succeed.
 */
package com.android.bayinghui.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bayinghui.Preferences;
import com.android.bayinghui.R;
import com.android.bayinghui.bean.HrContent;
import com.android.bayinghui.bean.Result;
import com.android.bayinghui.cache.ImageLoader;
import com.android.bayinghui.common.GetTimeUtil;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;

public class HotRecruitUPAdapter extends BaseGroupAdapter<HrContent> {

	private Context mContext;
	/**
	 * Created per adapter and exposed through getImageLoader so the owner can reach the same
	 * loader.
	 */
	private ImageLoader mImageLoader;
	private boolean mBusy = false;
	/**
	 * User id given by the owner; 0 means nobody is signed in, and a marker tap then only shows a
	 * toast.
	 */
	private int uid;
	private int res_id;
	private int screenWidth;
	private int screenHeight;
	private SharedPreferences mPrefs;
	private SharedPreferences.Editor mEditor;
	/**
	 * Handles to the latest add and remove requests; each tap overwrites the previous one.
	 */
	private AsyncTask<Void, Void, Result> add_collect_task;
	private AsyncTask<Void, Void, Result> del_collect_task;
	private CallBack callBack;

	public HotRecruitUPAdapter(Context context, int uid) {
		super(context);
		this.mContext = context;
		this.uid = uid;
		this.mImageLoader = new ImageLoader(this.mContext);
		// The preferences are read in getView to get the user's role.
		this.mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		this.mEditor = mPrefs.edit();
	}

	public void setCallBack(CallBack call) {
		this.callBack = call;
	}

	public ImageLoader getImageLoader() {
		return this.mImageLoader;
	}

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.hot_recruit_grid_item_up, null);
			holder.hot_recruit_title = (TextView) convertView.findViewById(R.id.hot_recruit_title);
			holder.hot_head_iv = (ImageView) convertView.findViewById(R.id.hot_head_iv);
			holder.pay_tv = (TextView) convertView.findViewById(R.id.pay_tv);
			holder.place_tv = (TextView) convertView.findViewById(R.id.place_tv);
			holder.save_iv = (ImageView) convertView.findViewById(R.id.save_iv);
			holder.release_time_tv = (TextView) convertView.findViewById(R.id.release_time_tv);
			holder.phone_num_ll = (LinearLayout) convertView.findViewById(R.id.phone_num_ll);
			holder.phone_number_tv = (TextView) convertView.findViewById(R.id.phone_number_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final HrContent hrContent = (HrContent) this.getItem(position);
		holder.hot_recruit_title.setText(hrContent.getTitle());
		mImageLoader.DisplayImage(hrContent.getItem_pic(), holder.hot_head_iv, false);
		holder.pay_tv.setText(hrContent.getPay());
		holder.place_tv.setText(hrContent.getCity());
		// Roles 2 and 3 get no favourite marker. Every other role sees the marker's state; this
		// branch never sets the marker back to visible.
		if (Preferences.getRole(mPrefs) == 2 || Preferences.getRole(mPrefs) == 3) {
			holder.save_iv.setVisibility(View.GONE);
		} else {
			// "1" shows the filled icon, while "0" and any other value show the empty one. A null
			// is_collect would throw on equals.
			String is_collect = hrContent.getIs_collect();
			if (is_collect.equals("0")) {
				holder.save_iv.setImageResource(R.drawable.collection_untouch);
			} else if (is_collect.equals("1")) {
				holder.save_iv.setImageResource(R.drawable.collection_touch);
			} else {
				holder.save_iv.setImageResource(R.drawable.collection_untouch);
			}
		}
		// A null send_role leaves the phone row as the recycled view had it. "1" shows
		// contacts_tel, and any other value shows a fixed notice text instead of a number.
		if (null != hrContent.getSend_role()) {
			if (hrContent.getSend_role().equals("1")) {
				holder.phone_num_ll.setVisibility(View.VISIBLE);
				holder.phone_number_tv.setText(hrContent.getContacts_tel());
			} else {
				holder.phone_num_ll.setVisibility(View.VISIBLE);
				holder.phone_number_tv.setText("见面试通知");
			}
		}
		// The listener is replaced on each bind and captures this row's item and position, so a
		// tap acts on the item currently shown.
		holder.save_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (uid != 0) {
					// The request follows the item's current is_collect; a value other than "0" or
					// "1" makes the tap do nothing.
					if (hrContent.getIs_collect().equals("0")) {
						add_collect_task = new AddCollectTask(hrContent.getId(), position).execute();
					} else if (hrContent.getIs_collect().equals("1")) {
						del_collect_task = new DelCollectTask(hrContent.getId(), position).execute();
					}
				} else {
					Toast.makeText(mContext, "登陆后才可收藏", Toast.LENGTH_LONG).show();
				}
			}
		});
		holder.release_time_tv.setText(GetTimeUtil.getBirthTime(hrContent.getSend_time()));
		return convertView;
	}

	/* 添加收藏任务 */
	private class AddCollectTask extends AsyncTask<Void, Void, Result> {
		/**
		 * Holds any exception from the request; the Result then stays null, and addComplete shows
		 * the generic error.
		 */
		private Exception mReason;
		private int collect_id;
		private int position;
		private ProgressDialog pd;

		public AddCollectTask(int collect_id, int position) {
			this.collect_id = collect_id;
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created on the UI thread before the request. Because it cannot be
			// cancelled, it stays up until onPostExecute dismisses it.
			pd = new ProgressDialog(mContext);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("收藏中...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected Result doInBackground(Void... params) {
			// A new API client is built for each request with an empty second argument; the last
			// argument to addCollectionJob is passed as 1.
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			Result result = null;
			try {
				result = bayinghe.addCollectionJob(uid, collect_id, 1);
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
			addComplete(result, position);
			notifyDataSetChanged();
			pd.dismiss();
		}
	}

	/**
	 * With a null result (the request threw) a generic error toast shows. Return code 0 shows
	 * success and calls callBack.update(position), and any other code asks the user not to tap
	 * repeatedly. The adapter does not change is_collect itself, so the icon flips only if the
	 * callback updates the item before the re-bind.
	 */
	private void addComplete(Result result, int position) {
		if (null != result) {
			if (result.getReturncode() == 0) {
				Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
				callBack.update(position);
			} else {
				Toast.makeText(mContext, "收藏错误，请不要频繁点击", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(mContext, "错误", Toast.LENGTH_SHORT).show();
		}
	}

	/* 取消收藏任务 */
	private class DelCollectTask extends AsyncTask<Void, Void, Result> {
		/**
		 * As in AddCollectTask, an exception is kept here and the null Result leads delComplete to
		 * its generic error.
		 */
		private Exception mReason;
		private int collect_id;
		private int position;
		private ProgressDialog pd;

		public DelCollectTask(int collect_id, int position) {
			this.collect_id = collect_id;
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(mContext);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("取消中...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected Result doInBackground(Void... params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			Result result = null;
			try {
				// Removes the favourite for this user and item id, with the same trailing argument
				// 1 as the add request.
				result = bayinghe.delCollectionJob(uid, collect_id, 1);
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
			delComplete(result, position);
			notifyDataSetChanged();
			pd.dismiss();
		}
	}

	/**
	 * Handles the result in the same way as addComplete, calling callBack.update(position) only on
	 * return code 0 so that the owner can mark the item as no longer a favourite.
	 */
	private void delComplete(Result result, int position) {
		if (null != result) {
			if (result.getReturncode() == 0) {
				Toast.makeText(mContext, "取消收藏", Toast.LENGTH_SHORT).show();
				callBack.update(position);
			} else {
				Toast.makeText(mContext, "取消错误,请不要频繁点击", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(mContext, "错误", Toast.LENGTH_SHORT).show();
		}
	}

	class ViewHolder {
		TextView hot_recruit_title;
		ImageView hot_head_iv;
		TextView pay_tv;
		TextView place_tv;
		ImageView save_iv;
		TextView release_time_tv;
		LinearLayout phone_num_ll;
		TextView phone_number_tv;
	}

	/**
	 * Implemented by the owner to refresh the item at a position after a favourite is added or
	 * removed successfully.
	 */
	public interface CallBack {
		public void update(int position);
	}
}
