/*
 * Holds nothing: the constructor ignores its context.
 */
package com.android.bayinghui.common;

import android.content.Context;

/**
 * 下载图片工具类. The screens that hold one load their pictures through ImageLoader.
 */
public class ImageDownLoader {

	public ImageDownLoader(Context context) {
	}
}
