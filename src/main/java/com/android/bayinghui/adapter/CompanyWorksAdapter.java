/*
 * Binds Company entries to grid cells with a picture and a title, loading pictures through a
 * Volley ImageLoader backed by BitmapCache. Each adapter creates its own request queue. Each cell
 * keeps its pending ImageContainer in its ViewHolder so the request can be cancelled when the cell
 * is reused.
 */
package com.android.bayinghui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.Company;
import com.android.bayinghui.common.BitmapCache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class CompanyWorksAdapter extends BaseGroupAdapter<Company>{
	private Context mContext;
	private ImageLoader loader;
	private int res_id,width,height;
	private RequestQueue mQueue;
	private ImageLoader.ImageListener listener;
	
	public CompanyWorksAdapter(Context context) {
		super(context);
		mContext = context;
		res_id = R.drawable.media_default;
		// The default drawable is decoded only to read its size, which then caps the width and
		// height of every loaded picture.
		Bitmap btm = BitmapFactory.decodeResource(mContext.getResources(), res_id);
		width = btm.getWidth();
		height = btm.getHeight();
		// newRequestQueue builds and starts a queue owned by this adapter instance.
		mQueue = Volley.newRequestQueue(mContext);
		loader = new ImageLoader(mQueue, new BitmapCache());
	}
	
	static class ViewHolder {
		ImageView works_grid_head_iv;
		TextView works_grid_name_tv;
		/**
		 * The request for the picture this cell last asked for; null until the cell's first bind.
		 */
		ImageLoader.ImageContainer request;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Company company = (Company)getItem(position);
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.company_works_grid_item, null);
			holder = new ViewHolder();
			holder.works_grid_head_iv = (ImageView)convertView.findViewById(R.id.works_grid_head_iv);
			holder.works_grid_name_tv = (TextView)convertView.findViewById(R.id.works_grid_name_tv);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		// The picture view is tagged with the company title, not with the picture URL.
		holder.works_grid_head_iv.setTag(company.getTitle());
		// res_id serves as both the placeholder and the error image. getPic() must be non-null
		// because toString() is called on it. A recycled cell's earlier request is cancelled, so
		// its late reply can't show another company's picture here.
		if (holder.request != null) {
			holder.request.cancelRequest();
		}
		holder.request = loader.get(company.getPic().toString(),ImageLoader.getImageListener(holder.works_grid_head_iv, res_id, res_id),width, height);
		// The title is rewritten on every bind, so a recycled cell shows the current company's
		// name.
		holder.works_grid_name_tv.setText(company.getTitle());
		return convertView;
	}

}
