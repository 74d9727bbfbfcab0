/*
 * Stateless static helpers: a size-limited decode from bytes, a PNG save, and a decode from a
 * path.
 */
package com.android.bayinghui.chat.microring.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	/**
	 * Decodes a picture no larger than about width x height.
	 */
	public static Bitmap loadBimapFromByteArray(byte[] data, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		// Shrinks by the smaller ratio, so neither side falls below the target; e.g. 1000x800 into
		// 200x200 gives min(5, 4) = 4, about 250x200. Undecodable data leaves outWidth at -1, the
		// sample falls to 1, and the second decode returns null.
		opts.inSampleSize = Math.max(1, Math.min(opts.outWidth / width, opts.outHeight / height));
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}

	public static void save(Bitmap bitmap, File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			// PNG is lossless, so the quality value has no effect; the finally block closes the
			// file even if compress throws.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	/**
	 * The picture stored at the path, or null when there is none.
	 */
	public static Bitmap loadBimap(String path) {
		return new File(path).exists() ? BitmapFactory.decodeFile(path) : null;
	}
}
