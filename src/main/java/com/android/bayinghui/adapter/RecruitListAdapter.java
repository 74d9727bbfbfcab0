/*
 * Fills rows of recruit__list_item from HrContent items, showing the item name, title, shoot start
 * date, formatted send time and applicant count as text. The item picture is fetched through
 * Volley's ImageLoader on a RequestQueue, with BitmapCache as its cache. getView recycles rows
 * through a ViewHolder tag that also keeps the row's pending image request, and each new bind
 * cancels that request before issuing its own.
 */
package com.android.bayinghui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.HrContent;
import com.android.bayinghui.common.BitmapCache;
import com.android.bayinghui.common.GetTimeUtil;
import com.android.bayinghui.common.ImageDownLoader;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * 用来填充招聘外景列表内容的适配器...
 */
public class RecruitListAdapter extends BaseGroupAdapter<HrContent> {
	private Context mContext;
	private int res_id;
	private ImageDownLoader mImageDownLoader;// 下载图片工具类....

	private int screenWidth;
	private int screenHeight;

	private String[] imageThumbUrls;

	/**
	 * Queue created once per adapter; every picture request of this adapter goes through it.
	 */
	private RequestQueue mQueue;
	/**
	 * Volley ImageLoader with BitmapCache as its image cache, built on the queue above.
	 */
	private ImageLoader loader;
	private ImageLoader.ImageListener listener;

	public RecruitListAdapter(Context context, String[] imageThumbUrls) {
		super(context);
		mContext = context;
		res_id = R.drawable.banner_bg;
		this.imageThumbUrls = imageThumbUrls;
		mImageDownLoader = new ImageDownLoader(mContext);
		mQueue = Volley.newRequestQueue(mContext);

		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);

		loader = new ImageLoader(mQueue, new BitmapCache());

		// The banner drawable is decoded here so its width and height can be stored in screenWidth
		// and screenHeight.
		Bitmap back_bitmap = BitmapFactory.decodeResource(
				mContext.getResources(), res_id);
		screenWidth = back_bitmap.getWidth();
		screenHeight = back_bitmap.getHeight();

	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The new holder is kept only for freshly inflated rows; a recycled row uses its tagged
		// holder, which carries its request field from bind to bind.
		ViewHolder holder =  new ViewHolder();
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.recruit__list_item, null);
			holder.hr_title = (TextView)convertView.findViewById(R.id.hot_recruit_title);
			holder.hr_info = (TextView)convertView.findViewById(R.id.hot_recruit_info);
			holder.hr_start_date = (TextView)convertView.findViewById(R.id.hot_recruit_start_date);
			holder.hr_send_time = (TextView)convertView.findViewById(R.id.hot_recruit_send_date);
			holder.hr_deliver_num = (TextView)convertView.findViewById(R.id.has_deliver_num);		
			holder.item_pic = (ImageView)convertView.findViewById(R.id.item_pic_iv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		HrContent hrContent = (HrContent) getItem(position);

		holder.hr_title.setText(hrContent.getItem_name());
		holder.hr_info.setText(hrContent.getTitle());
		holder.hr_start_date.setText("拍摄日期:" + hrContent.getItem_start());
		holder.hr_send_time.setText(GetTimeUtil.getBirthTime(hrContent.getSend_time()) + "发布");
		// A delivery count of 5 reads 已经5人报名.
		holder.hr_deliver_num.setText("已经" + hrContent.getDelivery_num() + "人报名");
		// The ImageView's tag holds the picture URL of the item it is bound to now.
		holder.item_pic.setTag(hrContent.getItem_pic());
		hrContent.getItem_pic();
		// Volley shows res_id as both the placeholder and the error image, and decodes the picture
		// to fit within 640 by 380 pixels. A recycled row's earlier request is cancelled, so its
		// late reply can't show another item's picture here.
		if (holder.request != null) {
			holder.request.cancelRequest();
		}
		// The returned container is stored in the holder so the next bind of this row can cancel
		// it.
		holder.request = loader.get(hrContent.getItem_pic(), ImageLoader.getImageListener(holder.item_pic, res_id , res_id), 640, 380);
		return convertView;
	}

	class ViewHolder {
		TextView hr_title;
		TextView hr_info;
		TextView hr_start_date;
		TextView hr_send_time;
		TextView hr_deliver_num;
		ImageView item_pic;
		/**
		 * Volley handle for the row's latest picture request; null until the row's first bind.
		 */
		ImageLoader.ImageContainer request;
	}
}
