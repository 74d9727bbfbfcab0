/*
 * Binds Searcher results to rows of search_result_people_item. Each row shows a picture through
 * the cache ImageLoader, the title as the name, a sex icon picked from the gender code, the
 * profession, a label for state 1 and the intro prefixed with 自我介绍:. Rows are recycled through a
 * ViewHolder tag, so each bind rewrites the row's fields from the current item.
 */
package com.android.bayinghui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.Searcher;
import com.android.bayinghui.cache.ImageLoader;

/**
 * 搜索结果填充listview 的适配器
 * @ClassName:SearchResultShowAdapter.java
 ***/
public class SearchResultShowAdapter extends BaseGroupAdapter<Searcher> {
	private Context mContext;
	private int res_id;
	private ImageLoader mImageLoader;

	public SearchResultShowAdapter(Context context) {
		super(context);
		mContext = context;
		res_id = R.drawable.user_head_default;

		mImageLoader = new ImageLoader(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Searcher searcher = (Searcher) getItem(position);
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.search_result_people_item, null);
			holder = new ViewHolder();
			holder.search_item_head_iv = (ImageView)convertView.findViewById(R.id.search_item_head_iv);
			holder.search_item_name_tv = (TextView)convertView.findViewById(R.id.search_item_name_tv);
			holder.search_item_sex_iv = (ImageView)convertView.findViewById(R.id.search_item_sex_iv);
			holder.search_item_job_tv = (TextView)convertView.findViewById(R.id.search_item_job_tv);
			holder.search_item_author_iv = (ImageView)convertView.findViewById(R.id.search_item_author_iv);
			holder.search_item_introduce_tv = (TextView)convertView.findViewById(R.id.search_item_introduce_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// The result's picture URL and this row's head ImageView go to the loader with the false
		// flag.
		mImageLoader.DisplayImage(searcher.getPic(), holder.search_item_head_iv, false);
		
		holder.search_item_name_tv.setText(searcher.getTitle());
		
		// Gender code "1" sets the man drawable as background and "2" the woman drawable; null or
		// any other code leaves the background as it was.
		if (searcher.getGendercode() != null
				&& searcher.getGendercode().equals("1")) {
			holder.search_item_sex_iv.setBackgroundResource(R.drawable.man);
		} else if (searcher.getGendercode() != null
				&& searcher.getGendercode().equals("2")) {
			holder.search_item_sex_iv.setBackgroundResource(R.drawable.woman);
		}
		holder.search_item_job_tv.setText(searcher.getProfession());
		// State 1 shows the label; other states use GONE so the label takes no space.
		if (searcher.getState() == 1) {
			holder.search_item_author_iv.setVisibility(View.VISIBLE);
		} else {
			holder.search_item_author_iv.setVisibility(View.GONE);
		}
		// A null intro would print as 自我介绍:null through string concatenation.
		holder.search_item_introduce_tv.setText("自我介绍:" + searcher.getIntro());

		return convertView;
	}

	static class ViewHolder {
		ImageView search_item_head_iv;
		TextView search_item_name_tv;
		ImageView search_item_sex_iv;// 根据具体情况填充性别图标...
		TextView search_item_job_tv;
		ImageView search_item_author_iv;// 明星标签...
		TextView search_item_introduce_tv;
	}
}
