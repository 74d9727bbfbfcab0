/*
 * Volley calls getBitmap before a request and putBitmap after one; once the limit is passed, the
 * least recently used pictures go first.
 */
package com.android.bayinghui.common;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Volley's in-memory picture cache, up to 8 MB.
 */
public class BitmapCache implements ImageCache {

	private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// Bytes, the same unit as the 8 MB limit.
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};

	@Override
	public Bitmap getBitmap(String url) {
		return mCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		mCache.put(url, bitmap);
	}
}
