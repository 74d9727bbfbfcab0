/*
 * Fills grid cells from HrContent items, showing each item's name, title, a shooting-date label
 * and a publish time formatted by GetTimeUtil.getBirthTime. Each cell is inflated from
 * hot_recruit_grid_item only when no recycled view is passed in, and its child views are kept in a
 * ViewHolder stored as the view's tag, so later binds skip the lookups. The first three positions
 * also turn on separator lines.
 */
package com.android.bayinghui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.HrContent;
import com.android.bayinghui.common.GetTimeUtil;

public class HotRecruitAdapter extends BaseGroupAdapter<HrContent> {

	private Context mContext;

	public HotRecruitAdapter(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The fresh holder is used only when a view is inflated below; for a recycled view it is
		// replaced by the holder already stored in the tag.
		ViewHolder holder = new ViewHolder();
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.hot_recruit_grid_item, null);
			holder.hr_title = (TextView) convertView.findViewById(R.id.hot_recruit_title);
			holder.hr_info = (TextView) convertView.findViewById(R.id.hot_recruit_info);
			holder.hr_start_date = (TextView) convertView.findViewById(R.id.hot_recruit_start_date);
			holder.hr_send_time = (TextView) convertView.findViewById(R.id.hot_recruit_send_date);
			holder.right_line = (ImageView) convertView.findViewById(R.id.right_line);
			holder.bottom_line = (ImageView) convertView.findViewById(R.id.bottom_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HrContent hrContent = (HrContent) this.getItem(position);
		holder.hr_title.setText(hrContent.getItem_name());
		holder.hr_info.setText(hrContent.getTitle());
		holder.hr_start_date.setText("拍摄日期:" + hrContent.getItem_start());
		// getBirthTime turns the raw send time into display text, and the 发布 suffix is appended to
		// it.
		holder.hr_send_time.setText(GetTimeUtil.getBirthTime(hrContent.getSend_time()) + "发布");
		// Position 0 shows both the right and bottom lines, 1 only the bottom line and 2 only the
		// right line. No branch hides a line, so every other position keeps whatever visibility
		// its view already has.
		switch (position) {
		case 0:
			holder.right_line.setVisibility(View.VISIBLE);
			holder.bottom_line.setVisibility(View.VISIBLE);
			break;
		case 1:
			holder.bottom_line.setVisibility(View.VISIBLE);
			break;
		case 2:
			holder.right_line.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		return convertView;
	}

	static class ViewHolder {
		TextView hr_title;
		TextView hr_info;
		TextView hr_start_date;
		TextView hr_send_time;
		ImageView right_line;
		ImageView bottom_line;
	}
}
