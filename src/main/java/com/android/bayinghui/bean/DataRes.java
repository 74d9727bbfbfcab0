/*
 * Holds fixed test data for a slideshow: five drawable ids, all the same banner, and five titles
 * that pair with them by index.
 */
package com.android.bayinghui.bean;

import com.android.bayinghui.R;

public class DataRes{

	//滚动条图片，测试时用
	public static int[] slideImages = { 
		R.drawable.banner_test,
		R.drawable.banner_test, 
		R.drawable.banner_test,
		R.drawable.banner_test,
		R.drawable.banner_test };

		public static String[] slideTitles = { "广告位1人才展示", 
			"广告位2人才展示", 
			"广告位3人才展示",
			"广告位4人才展示", 
			"广告位5人才展示" };
}
