/*
 * The memory cache and the worker pool are static, so every ImageLoader shares one 8 MB budget and
 * three download threads, while each instance keeps its own map of which URL each view last asked
 * for. DisplayImage records that URL and tries memory first. On a miss, a worker runs getBitmap,
 * puts the result in memory and posts back to the main thread, which sets the picture only if the
 * view still wants that URL. Files live in FileManager.getSaveFilePath(), the folder
 * FileUtils.deleteFile empties.
 */
package com.android.bayinghui.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.bayinghui.cache.util.FileManager;
import com.android.bayinghui.common.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a picture from its URL: from memory, else from the file cache, else downloaded into the
 * file cache on a worker thread. A view shows only the last URL asked for it.
 */
public class ImageLoader {

	private static final LruCache<String, Bitmap> sMemoryCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// Counts bytes, the same unit as the 8 MB limit; e.g. a 100x100 ARGB_8888 picture has
			// 400-byte rows, so 400 x 100 = 40,000.
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};
	private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3);

	/**
	 * Weak keys let views that are no longer referenced drop out of the map.
	 */
	private final Map<ImageView, String> mImageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView, boolean isLoadOnlyFromCache) {
		// Empty text and the literal text null both mean no picture; the view keeps whatever it
		// showed.
		if (TextUtils.isEmpty(url) || "null".equals(url)) {
			return;
		}
		// Recorded before any lookup, so a download still running for an earlier URL of this view,
		// such as a reused list row, will not overwrite it.
		mImageViews.put(imageView, url);
		Bitmap bitmap = sMemoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// With only-from-cache set, a memory miss ends here: no file read, no download, and the
		// view keeps its previous picture.
		if (isLoadOnlyFromCache) {
			return;
		}
		sExecutor.execute(new Runnable() {
			public void run() {
				final Bitmap bmp = getBitmap(url);
				if (bmp == null) {
					return;
				}
				sMemoryCache.put(url, bmp);
				mHandler.post(new Runnable() {
					public void run() {
						// Runs on the main thread and drops the picture if the view was asked for
						// another URL meanwhile; the bitmap stays in memory either way.
						if (url.equals(mImageViews.get(imageView))) {
							imageView.setImageBitmap(bmp);
						}
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		File dir = new File(FileManager.getSaveFilePath());
		dir.mkdirs();
		// Named by the URL's hashCode, so the same URL always maps to the same file and a second
		// call skips the download.
		File f = new File(dir, String.valueOf(url.hashCode()));
		if (!f.exists()) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				InputStream is = conn.getInputStream();
				OutputStream os = new FileOutputStream(f);
				byte[] buffer = new byte[4096];
				for (int n; (n = is.read(buffer)) != -1;) {
					os.write(buffer, 0, n);
				}
				os.close();
				is.close();
			} catch (Exception e) {
				// Removes a partly written file so the next call downloads again instead of
				// decoding a truncated one.
				f.delete();
				return null;
			}
		}
		// Null when the file cannot be decoded; the worker then returns without touching the view.
		return BitmapFactory.decodeFile(f.getAbsolutePath());
	}

	public void onlyClearMemoryCache() {
		sMemoryCache.evictAll();
	}

	/**
	 * Empties the memory cache and deletes the cached files.
	 */
	public void clearCache() {
		onlyClearMemoryCache();
		// FileUtils ignores its context, so null is accepted here.
		new FileUtils(null).deleteFile();
	}
}
