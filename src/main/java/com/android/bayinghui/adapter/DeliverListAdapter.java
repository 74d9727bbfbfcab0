/*
 * Binds Deliver entries to rows that show a title, a job name, a shoot start date, a formatted
 * send time, and a status button whose text follows the entry's process type. Rows are recycled
 * through a ViewHolder stored in the view's tag.
 */
package com.android.bayinghui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.Deliver;
import com.android.bayinghui.common.GetTimeUtil;

public class DeliverListAdapter extends BaseGroupAdapter<Deliver> {
	private Context mContext;

	public DeliverListAdapter(Context context) {
		super(context);
		mContext = context;
	}
	
	static class ViewHolder {
		TextView deliver_title;
		TextView deliver_job;
		TextView deliver_shoot;
		TextView deliver_send;
		Button has_verify_btn;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Deliver deliver = (Deliver)getItem(position);
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mine_deliver_list_item, null);
			holder = new ViewHolder();
			holder.deliver_title = (TextView)convertView.findViewById(R.id.deliver_title_tv);
			holder.deliver_job = (TextView)convertView.findViewById(R.id.recruit_profession_tv_value);
			holder.deliver_shoot = (TextView)convertView.findViewById(R.id.shoot_date_tv_value);
			holder.deliver_send = (TextView)convertView.findViewById(R.id.release_time_tv);
			holder.has_verify_btn = (Button)convertView.findViewById(R.id.has_verify_btn);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// getTitle() must not be null, because toString() is called on it.
		holder.deliver_title.setText(deliver.getTitle().toString());
		holder.deliver_job.setText(deliver.getJob_name());
		holder.deliver_shoot.setText(deliver.getItem_start());
		// The send time is formatted by GetTimeUtil.getBirthTime, and a fixed suffix is appended.
		holder.deliver_send.setText(GetTimeUtil.getBirthTime(deliver.getSend_time())+"发布");
		// getProcess_type() must be non-null because equals is called on it. Types "1", "2" and
		// "3" each set their own label; any other value leaves the button's current text, which on
		// a recycled row is the previous entry's label.
		if (deliver.getProcess_type().equals("1")) {
			holder.has_verify_btn.setText("已报名");
		}else if (deliver.getProcess_type().equals("2")) {
			holder.has_verify_btn.setText("已预约");
		}else if (deliver.getProcess_type().equals("3")) {
			holder.has_verify_btn.setText("已通过");
		} 
		
		return convertView;
	}

}
