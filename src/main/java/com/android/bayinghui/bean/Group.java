/*
 * Lets a list of beans be a field of another bean, as the list fields of Company, News and Recruit
 * are.
 */
package com.android.bayinghui.bean;

import java.util.ArrayList;

/**
 * A list of beans that is itself a bean, with the optional "type" that GroupParser reads.
 */
public class Group<T extends BaYingHeBean> extends ArrayList<T> implements BaYingHeBean {

	private static final long serialVersionUID = 1L;

	private String mType;

	public void setType(String type) {
		mType = type;
	}
}
