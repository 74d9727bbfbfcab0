/*
 * Array adapter that lists audio files in the video chooser row layout, with a fixed music icon,
 * the title, the size in megabytes and the duration. It reads counts and items from the same list
 * handed to the superclass, and it reuses inflated rows through a tagged ViewHolder.
 */
package com.android.bayinghui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.MediaAudio;

import java.math.BigDecimal;
import java.util.List;

public class AudioAdapter extends ArrayAdapter<MediaAudio> {
	
	private List<MediaAudio> mAudioList;
	private Context mContext;
	
	public AudioAdapter(Context context, int textViewResourceId,
			List<MediaAudio> categories) {
		super(context, textViewResourceId, categories);
		mContext=context;
		mAudioList=categories;
	}
	@Override
	public int getCount() {
		return mAudioList.size();
	}
	
	@Override
	public MediaAudio getItem(int position) {
		return mAudioList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across changes to the list.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater viewInflater;
		MediaAudio audio=mAudioList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			
			
			viewInflater = LayoutInflater.from(getContext());
			// The row is inflated against parent without attaching, so its layout params come from
			// the list.
			convertView = viewInflater.inflate(R.layout.video_chooser_list_item, parent, false);
			
			holder = new ViewHolder();
			holder.imageView = (ImageView)convertView.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
			holder.video_name = (TextView) convertView.findViewById(R.id.fromMediaChooserItemVideoName);
			holder.video_duration = (TextView) convertView.findViewById(R.id.fromMediaChooserItemVideoTime);
			holder.video_size = (TextView) convertView.findViewById(R.id.fromMediaChooserItemVideoSize);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		// The icon is reset on every bind because recycled rows come from any audio entry.
		holder.imageView.setImageResource(R.drawable.default_music_bg);
		holder.video_name.setText(audio.getTitle());
		
		//获取文件大小：单位M
		double size = (double) audio.getSize()/1024/1024;
		BigDecimal b = new BigDecimal(size);
		double f = b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
		holder.video_size.setText("大小： " + f +"M");
		
		//获取文件时长：单位m:s
		holder.video_duration.setText("时长： " + 
				(audio.getDuration()/1000)/60 +"分" + (audio.getDuration()/1000)%60 + "秒");
		return convertView;
        
	}
	class ViewHolder{
		ImageView imageView;
		TextView video_name;
		TextView video_duration;
		TextView video_size;
	}
}
