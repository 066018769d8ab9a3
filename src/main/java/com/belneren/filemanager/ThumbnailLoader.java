package com.belneren.filemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.LinkedHashMap;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide singleton. All callers share one cache, one view map and one pool of 5 worker
 * threads, so at most 5 thumbnails decode at once.
 */
public enum ThumbnailLoader {
	INSTANCE;

	// Keeps the 100 most recently used thumbnails; a null value (no thumbnail) is kept too.
	final Map<String, Bitmap> bitmapCache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
			return size() > 100;
		}
	});
	// Remembers the file path each view was last asked to show, so late results for recycled views are ignored.
	// Weak keys let views of closed screens go.
	Map<ImageView, String> pendingViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executor = Executors.newFixedThreadPool(5);
	/**
	 * Target edge in pixels that image decoding divides by when picking a sample size.
	 */
	static int thumbnailSize = 64;
	/**
	 * Set only by the Context overload of display. APK icons need it to be set before their task
	 * runs.
	 */
	static PackageManager packageManager;

	public final void display(File file, ImageView imageView) {
		// Recording the path first lets ThumbnailHandler drop a result that arrives after this
		// view was rebound to another file.
		pendingViews.put(imageView, file.getAbsolutePath());
		Bitmap bitmap = this.getCachedBitmap(file.getAbsolutePath());
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			// Clears the view on a cache miss so a recycled row does not keep the previous file's
			// thumbnail.
			imageView.setImageBitmap(null);
			loadInBackground(file, imageView);
		}
	}
	
	public final void display(File file, ImageView imageView, Context c) {
		packageManager = c.getPackageManager();
		pendingViews.put(imageView, file.getAbsolutePath());
		Bitmap bitmap = this.getCachedBitmap(file.getAbsolutePath());
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageBitmap(null);
			loadInBackground(file, imageView);
		}
	}
	
	/**
	 * Returns null on a cache miss.
	 */
	private Bitmap getCachedBitmap(String path) {
		if (bitmapCache.containsKey(path)) {
			return bitmapCache.get(path);
		}
			
		return null;
	}

	private void loadInBackground(File file, ImageView imageView) {
		ThumbnailHandler handler = new ThumbnailHandler(this, imageView, file);
		ThumbnailTask task = new ThumbnailTask(this, file, handler);
		executor.submit(task);
	}
}
