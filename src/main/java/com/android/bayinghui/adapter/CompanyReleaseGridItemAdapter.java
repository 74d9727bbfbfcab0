/*
 * Binds HrContent entries to grid cells with a cover picture and a title, and in delete mode shows
 * a delete mark on each cell. Tapping the mark runs a DelJobTask: it shows a spinner, calls
 * BaYingHe.delJob with the entry id off the main thread, and passes the Result to onDelComplete.
 * On return code 0 the host gets the cell's position through CallBack.update, and removing the
 * entry and refreshing the grid is left to the host. setCallBack must be called before a delete
 * can succeed. setIsShowDelete switches the mode and rebinds the visible cells.
 */
package com.android.bayinghui.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.HrContent;
import com.android.bayinghui.bean.Result;
import com.android.bayinghui.cache.ImageLoader;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;

public class CompanyReleaseGridItemAdapter extends BaseGroupAdapter<HrContent> {
	private Context mContext;
	private int res_id;
	private ImageLoader mImageLoader;
	private GridView mGridView;
	/**
	 * When true, every bound cell shows its delete mark; set by the constructor and by
	 * setIsShowDelete.
	 */
	private boolean isShowDelete;
	private AsyncTask<Void, Void, Result> del_task;
	
	public CompanyReleaseGridItemAdapter(Context context, GridView gridView,boolean is_delete) {
		super(context);
		mContext = context;
		res_id = R.drawable.media_default_bg;
		mImageLoader = new ImageLoader(mContext);
		this.isShowDelete = is_delete;
	}
	
	static class ViewHolder {
		ImageView release_cover_iv;
		TextView release_name_tv;
		ImageView delete_iv;
	}
	
    public void setIsShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
        // notifyDataSetChanged makes the grid rebind its cells, so the new visibility shows at
        // once.
        notifyDataSetChanged();
    }
    
    private CallBack callBack;
	
	public void setCallBack(CallBack call) {
		callBack = call;
	}
	
	public interface CallBack {
		public void update(int position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HrContent hr_content = (HrContent)getItem(position);
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		ViewHolder holder;
		// The position is copied into a final local so the click listener can capture it.
		final int geti = position;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.company_release_grid_item, null);
			holder = new ViewHolder();
			holder.release_cover_iv = (ImageView)convertView.findViewById(R.id.release_cover_iv);
			holder.release_name_tv = (TextView)convertView.findViewById(R.id.release_name_tv);
			holder.delete_iv = (ImageView)convertView.findViewById(R.id.delete_markView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		mImageLoader.DisplayImage(hr_content.getItem_pic(), holder.release_cover_iv, false);
		holder.release_name_tv.setText(hr_content.getTitle());
		// Visibility is set on every bind, so a recycled cell follows the current mode.
		holder.delete_iv.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
		

		// The listener is attached only while the mark is visible.
		if (holder.delete_iv.getVisibility() == View.VISIBLE) {
			holder.delete_iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					del_task = new DelJobTask(String.valueOf(hr_content.getId()),geti).execute();
				}
			});
		}
		return convertView;
	}
	
	private class DelJobTask extends AsyncTask<Void, Void, Result>{
		private String mId;
		private Exception mReason;
		private int position;
		private ProgressDialog pd;
		
		public DelJobTask(String id,int position){
			mId = id;
			this.position = position;
		}
		
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(mContext);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("删除中...");
			// This dialog can be cancelled by the user; cancelling only closes it, and the request
			// keeps running.
			pd.setCancelable(true);
			pd.show();
		};
		
		@Override
		protected Result doInBackground(Void... params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN,"");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			Result result = null;
			try {
				// delJob takes the id as a String, converted from getId() at the click; any
				// exception is caught and the result is null.
				result = bayinghe.delJob(mId);
			} catch (Exception e) {
				mReason = e;
				result = null;
			}
			return result;
		}
		
		protected void onCancelled() {
			super.onCancelled();
		}
		
		protected void onPostExecute(Result result) {
			onDelComplete(result, position);
			pd.dismiss();
		}
	}
	
	private void onDelComplete(Result result,int position){
		// A null result (the request threw) ends here with no toast; a non-zero code shows a
		// failure toast. The position given to update is the one the cell had when it was bound.
		if (result!=null) {
			if (result.getReturncode()==0) {
				Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
				callBack.update(position);
			}else {
				Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
			}
			
		}
	}
}
