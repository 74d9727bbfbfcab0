/*
 * ArrayAdapter over a List of MediaVideo that draws each video as a row with a thumbnail, title,
 * size in megabytes and duration in minutes and seconds. Count and items are read from the same
 * list given to the superclass. Each bind starts a VideoLoadAsync on MediaAsync's thread pool with
 * the video path and a width taken from the user_rect_head drawable.
 */
package com.android.bayinghui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.async.MediaAsync;
import com.android.bayinghui.async.VideoLoadAsync;
import com.android.bayinghui.bean.MediaVideo;

import java.math.BigDecimal;
import java.util.List;

public class VideoAdapter extends ArrayAdapter<MediaVideo> {

	/**
	 * Same list reference the superclass receives; getCount and getItem read it directly.
	 */
	private List<MediaVideo> mVideoList;
	private int mWidth;

	private Context mContext;

	public VideoAdapter(Context context, int resource,
			List<MediaVideo> categories) {

		super(context, resource, categories);
		mContext = context;
		/**对List动态传参的列表适配器，来绘制 listView...**/
		this.mVideoList = categories;
		
		// Decoded only to read its width into mWidth, which every thumbnail task receives.
		Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.user_rect_head);
		mWidth = bmp.getWidth();
		
	}

	@Override
	public int getCount() {
		return mVideoList.size();
	}

	@Override
	public MediaVideo getItem(int position) {
		// A position outside the list throws IndexOutOfBoundsException.
		return mVideoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MediaVideo video = mVideoList.get(position);

		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater viewInflater = LayoutInflater.from(getContext());
			// Inflating against parent with attachToRoot false gives the row the parent's layout
			// params without adding it to parent.
			convertView = viewInflater.inflate(R.layout.video_chooser_list_item,
							parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
			holder.video_name = (TextView) convertView.findViewById(R.id.fromMediaChooserItemVideoName);
			holder.video_duration = (TextView) convertView.findViewById(R.id.fromMediaChooserItemVideoTime);
			holder.video_size = (TextView) convertView.findViewById(R.id.fromMediaChooserItemVideoSize);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// A task starts on every bind, recycled row or not, with the row's ImageView as its
		// target.
		new VideoLoadAsync(mContext, holder.imageView, false,mWidth).executeOnExecutor(
				MediaAsync.THREAD_POOL_EXECUTOR,
				new String[] { video.getPath().toString() });
		holder.video_name.setText(video.getTitle());
		
		// Bytes become megabytes by dividing twice by 1024.0; 1536000 bytes gives 1.46484375.
		double  sizeInMb = video.getSize() / 1024.0 / 1024.0;
		// Rounded half up to two places, so 1.46484375 becomes 1.46 and the label reads 大小： 1.46M.
		double sizeInMbRounded = new BigDecimal(sizeInMb).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
		
		holder.video_size.setText("大小： " + sizeInMbRounded + "M");
		// For an integer duration of 125000 ms, 125000/1000/60 is 2 and 125000/1000%60 is 5,
		// giving 时长： 2分5秒.
		holder.video_duration.setText("时长： " + video.getDuration()/1000/60 + "分"+video.getDuration()/1000%60+"秒");
		
		return convertView;

	}

	class ViewHolder {
		ImageView imageView;
		TextView video_name;
		TextView video_duration;
		TextView video_size;
	}
}
