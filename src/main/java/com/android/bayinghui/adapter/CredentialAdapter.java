/*
 * Lists the given credential-type strings in array order, one per row, in the platform's one-line
 * layout.
 */
package com.android.bayinghui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 证件类型列表
 */
public class CredentialAdapter extends ArrayAdapter<String> {

	public CredentialAdapter(Context context, String[] credentials) {
		super(context, android.R.layout.simple_list_item_1, credentials);
	}
}
