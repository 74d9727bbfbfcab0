/*
 * Fills rows of my_msg_list_item with a Message's sender name, its formatted invite time and its
 * title prefixed by 职位：. Rows are recycled through the convertView argument, and their TextViews
 * are held in a ViewHolder tag.
 */
package com.android.bayinghui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.Message;
import com.android.bayinghui.common.GetTimeUtil;

/**
 * 用来填充我的信息内容的适配器
 * 
 */

public class MyMsgAdapter extends BaseGroupAdapter<Message> {

	private Context mContext;

	public MyMsgAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row swaps this new holder for the one saved in its tag, so findViewById runs
		// only at inflation.
		ViewHolder holder = new ViewHolder();
		Message message = (Message) getItem(position);
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.my_msg_list_item, null);
			holder.com_name_tv = (TextView) convertView.findViewById(R.id.com_name_tv);
			holder.receive_time_tv = (TextView) convertView.findViewById(R.id.receive_time_tv);
			holder.title_name_tv = (TextView) convertView.findViewById(R.id.title_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.com_name_tv.setText(message.getSend_name());
		// The time shown is the invite time passed through GetTimeUtil.getBirthTime.
		holder.receive_time_tv.setText(GetTimeUtil.getBirthTime(message.getInvites_time()));
		holder.title_name_tv.setText("职位：" +message.getTitle());
		return convertView;
	}

	
	static class ViewHolder {
		TextView com_name_tv;
		TextView title_name_tv;// 招聘信息标题的文本...
		TextView receive_time_tv;
	}

}
