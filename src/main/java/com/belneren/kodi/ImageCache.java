package com.belneren.kodi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Cache handling.
 */
public final class ImageCache {
	/**
	 * Cache dir.
	 */
	private File cacheDir;

	/**
	 * Constructor for cache.
	 * @param c cast {@link Context}.
	 */
	@SuppressLint("SdCardPath")
	public ImageCache(final Context c) {
		// When external storage is mounted, a "TTImages_cache" folder at its root is used.
		// Otherwise the app's internal cache dir is used.
		boolean ext = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (ext) {
			cacheDir = new File(
					Environment.getExternalStorageDirectory(),
					"TTImages_cache");
		} else {
			cacheDir = c.getCacheDir();
		}
		if (!cacheDir.exists()) {
			// mkdirs also creates any missing parent directories.
			cacheDir.mkdirs();
		}
	}

	/** Cache file for the given url.
	 * @param url string.
	 * @return {@link File}.
	 */
	public File getCacheFile(final String url) {
		// file name is the url's hash code
		 String name = String.valueOf(url.hashCode());
		// String.hashCode can be negative, giving names like "-1234". Two URLs with equal hash
		// codes share one file.
		return new File(cacheDir, name);
	}
}
