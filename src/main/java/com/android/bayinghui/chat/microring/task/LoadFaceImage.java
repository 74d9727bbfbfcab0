/*
 * Loads avatar bitmaps, decoded at 80 by 80, for the UI. loadBimap first checks a soft-reference
 * memory map, then a file in the app cache folder, and otherwise queues a download and wakes a
 * background worker. The worker takes URLs in queue order, downloads and decodes each one, and
 * posts it through a Handler so Callback.ImageLoaded runs on the looper of the thread that built
 * this object. After posting, it stores the bitmap in memory and on disk. quit clears the loop
 * flag and wakes the worker so it can exit.
 */
package com.android.bayinghui.chat.microring.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.android.bayinghui.chat.microring.utils.BitmapUtils;
import com.android.bayinghui.chat.microring.utils.HttpUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;

public class LoadFaceImage {
	/**
	 * Volatile, so the worker sees the false written by quit without taking a lock.
	 */
	private volatile boolean isLoop;
	private Thread workThread;
	private List<ImageLoadTask> tasks;
	/**
	 * Soft references let the garbage collector clear bitmaps when memory runs low. loadBimap
	 * removes entries that have been cleared.
	 */
	private Map<String, SoftReference<Bitmap>> cachs;
	private Context context;
	private Handler handler;

	public interface Callback {
		public void ImageLoaded(String url, Bitmap bmp);
	}

	public LoadFaceImage(final Context context, final Callback callback) {
		this.context = context;
		this.isLoop = true;
		// Both are shared by the UI thread and the worker.
		tasks = Collections.synchronizedList(new ArrayList<ImageLoadTask>());
		cachs = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
		workThread = new Thread() {
			@Override
			public void run() {
				while (isLoop) {
					while (isLoop && !tasks.isEmpty()) {
						ImageLoadTask imt = tasks.remove(0);
						try {
							HttpEntity entity = HttpUtils.getEntity(imt.path, null, HttpUtils.METHOD_GET);
							imt.bmp = BitmapUtils.loadBimapFromByteArray(EntityUtils.toByteArray(entity), 80, 80);
							Message msg = Message.obtain(handler, 0, imt);
							msg.sendToTarget();
							cachs.put(imt.path, new SoftReference<Bitmap>(imt.bmp));
							String pathb = imt.path.substring(imt.path.lastIndexOf("_"), imt.path.length());
							BitmapUtils.save(imt.bmp, getPath(pathb));
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (!isLoop)
						break;
					// Inside the anonymous Thread, this is workThread, the same monitor that
					// quit() and loadBimap() notify. The queue and the flag are checked again
					// under it, so a notify sent since the loop's checks is not lost.
					synchronized (this) {
						try {
							if (isLoop && tasks.isEmpty())
								this.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		};
		workThread.start();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				ImageLoadTask imt = (ImageLoadTask) msg.obj;
				callback.ImageLoaded(imt.path, imt.bmp);
			}
		};
	}

	public void quit() {
		this.isLoop = false;
		synchronized (workThread) {
			try {
				workThread.notify();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Uses the external cache folder, or the internal one when getExternalCacheDir returns null.
	 */
	public File getPath(String path) {
		File file = context.getExternalCacheDir();
		if (file == null) {
			file = context.getCacheDir();
		}
		return new File(file, path);
	}

	public Bitmap loadBimap(String path) {
		Bitmap bm;
		try{
			
			if (cachs.containsKey(path)) {
				bm = cachs.get(path).get();
				if (bm != null)
					return bm;
				cachs.remove(path);
			}
			// Same naming rule as the worker uses, so a downloaded file is found here on later
			// calls. A URL with no underscore ends in the outer catch and returns null.
			String pathb = path.substring(path.lastIndexOf("_"), path.length());
			bm = BitmapUtils.loadBimap(getPath(pathb).getAbsolutePath());
			if (bm != null)
				return bm;
			ImageLoadTask imt = new ImageLoadTask(path);
			// contains relies on ImageLoadTask.equals, which compares paths, so a URL already
			// waiting is not queued twice. Once the worker removes it, it can be queued again
			// until its bitmap is cached.
			if (!tasks.contains(imt)) {
				tasks.add(imt);
				synchronized (workThread) {
					try {
						workThread.notify();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Null means the image is not ready yet. When the download is done, it comes through
		// Callback.ImageLoaded.
		return null;
	}

	public class ImageLoadTask {
		private String path;
		private Bitmap bmp;

		public ImageLoadTask(String path) {
			this.path = path;
		}

		@Override
		public boolean equals(Object o) {
			// Two tasks are equal when their paths are equal, and two null paths count as equal.
			ImageLoadTask imt = (ImageLoadTask) o;
			return this.path == null ? imt.path == null : this.path.equals(imt.path);
		}

	}
}
