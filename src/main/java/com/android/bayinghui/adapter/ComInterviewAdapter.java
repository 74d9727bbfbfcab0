/*
 * Binds HrContent entries to rows that show a head picture, a name and a job name, and lets the
 * user tap a row's bottom strip to update that entry's process on the server. The tap starts an
 * UpProcessTask. The task shows a blocking spinner, calls BaYingHe.updateProcess off the main
 * thread, and passes the Result to onUpProComplete on the main thread. A successful reply notifies
 * the host through the CallBack given to setCallBack, so the host can reload the list. setCallBack
 * must be called before any tap can succeed.
 */
package com.android.bayinghui.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.HrContent;
import com.android.bayinghui.bean.Result;
import com.android.bayinghui.cache.ImageLoader;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;

public class ComInterviewAdapter extends BaseGroupAdapter<HrContent> {
	private Context mContext;
	private int res_id;
	private ImageLoader mImageLoader;
	/**
	 * Only the most recently started task is kept here; each tap replaces the reference, and
	 * earlier tasks keep running unreferenced.
	 */
	private AsyncTask<Void, Void, Result> up_process_task;
	static class ViewHolder {
		ImageView head_iv;
		LinearLayout head_bottom_bg_ll;
		TextView name_tv;
		TextView job_tv;
	}
	
	public ComInterviewAdapter(Context context) {
		super(context);
		mContext = context;
		// Default head drawable, shown in each row until the remote picture loads.
		res_id = R.drawable.user_head_default;
		mImageLoader = new ImageLoader(mContext);
	}

	private CallBack callBack;
	
	public void setCallBack(CallBack call) {
		callBack = call;
	}
	
	public interface CallBack {
		public void update();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up only for a newly inflated row; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.interview_item, null);
			holder.head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
			holder.head_bottom_bg_ll = (LinearLayout) convertView.findViewById(R.id.head_bottom_bg_ll);
			holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.job_tv = (TextView) convertView.findViewById(R.id.job_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final HrContent hrContent = (HrContent) getItem(position);
		// The default image is set first so a recycled row doesn't keep the previous entry's
		// picture while the new one loads.
		holder.head_iv.setImageResource(res_id);
		mImageLoader.DisplayImage(hrContent.getUser_pic(), holder.head_iv, false);
		holder.name_tv.setText(hrContent.getUser_name());
		holder.job_tv.setText(hrContent.getJob_name());
		
		// A new listener is set on every bind, so a recycled row always acts on the entry it now
		// shows; hrContent is final so the listener can capture it.
		holder.head_bottom_bg_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				up_process_task = new UpProcessTask(hrContent.getId()).execute();
			}
		});
		
		return convertView;
	}
	
	private class UpProcessTask extends AsyncTask<Void, Void,Result>{
		private int id;
		private ProgressDialog pd;
		private Exception mReason;
		public UpProcessTask(int id){
			this.id = id;
		}
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog can't be cancelled, so the user stays blocked until onPostExecute
			// dismisses it.
			pd = new ProgressDialog(mContext);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("操作中...");
			pd.setCancelable(false);
			pd.show();
		};

		@Override
		protected Result doInBackground(Void... params) {
			Result result = null;
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN,"");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			try {
				// Any exception is caught and kept in mReason, and the task then returns null.
				result = bayinghe.updateProcess(id, 3);
			} catch (Exception e) {
				mReason = e;
			}
			return result;
		}
		
		
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
		
		/**
		 * Runs on the main thread after doInBackground; the result is handled before the dialog is
		 * dismissed.
		 */
		protected void onPostExecute(Result result) {
			onUpProComplete(result);
			pd.dismiss();
		}
	}
	
	private void onUpProComplete(Result result){
		// Return code 0 counts as success and calls callBack.update(); a non-zero code shows an
		// error toast, and a null result (the request threw) shows a generic "error" toast without
		// calling back.
		if (result!=null) {
			if (result.getReturncode() ==0) {
				Toast.makeText(mContext, "签到成功", Toast.LENGTH_LONG).show();
				callBack.update();
			}else {
				Toast.makeText(mContext, "发送错误", Toast.LENGTH_LONG).show();
			}
		}else {
			Toast.makeText(mContext, "error", Toast.LENGTH_LONG).show();
		}
	}

}
