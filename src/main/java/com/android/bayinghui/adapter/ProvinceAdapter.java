/*
 * Shows provinces as one-line rows, and paints the row at the stored position light gray.
 */
package com.android.bayinghui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.android.bayinghui.bean.Province;

/**
 * 省份列表; the chosen province stays marked.
 */
public class ProvinceAdapter extends BaseGroupAdapter<Province> {

	/**
	 * -1 matches no row, so nothing is marked until setSelectedPosition runs.
	 */
	private int mSelectedPosition = -1;

	public ProvinceAdapter(Context context) {
		super(context);
	}

	/**
	 * Only stores the index. The mark appears on the next redraw, because this method does not
	 * call notifyDataSetChanged.
	 */
	public void setSelectedPosition(int position) {
		mSelectedPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = getTextRow(convertView, parent, ((Province) getItem(position)).getProvince_name());
		// Both colours are set because a recycled row could still carry the gray of the row it
		// showed before.
		row.setBackgroundColor(position == mSelectedPosition ? Color.LTGRAY : Color.TRANSPARENT);
		return row;
	}
}
