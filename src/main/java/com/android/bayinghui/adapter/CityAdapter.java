/*
 * Shows each City of the group as a one-line row with its city name, drawn through
 * BaseGroupAdapter.getTextRow.
 */
package com.android.bayinghui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.bayinghui.bean.City;

/**
 * 城市列表
 */
public class CityAdapter extends BaseGroupAdapter<City> {

	public CityAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getTextRow(convertView, parent, ((City) getItem(position)).getCity_name());
	}
}
