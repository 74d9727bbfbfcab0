package com.android.bayinghui.common;

/**
 * 异步加载图片. AdvertAdapter declares one and loads its pictures through ImageLoader.
 */
public class AsyncLoadBitmap {
}
