/*
 * Builds a thumbnail for one file on a loader worker thread: a downsampled decode for images, a
 * micro thumbnail for videos, and the package icon for .apk archives. Results of these three kinds
 * are stored in the loader's shared cache, keyed by absolute path. A message carrying the bitmap,
 * or null for other files or failures, is always sent to the handler, which applies it on its own
 * thread.
 */
package com.belneren.filemanager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import java.io.File;

final class ThumbnailTask implements Runnable {
	private ThumbnailLoader loader;
	private File file;
	private Handler handler;

	ThumbnailTask(ThumbnailLoader loader, File file, Handler handler) {
		this.loader = loader;
		this.file = file;
		this.handler = handler;
	}

	@Override
	public final void run() {
		boolean isImage = FileTypeIcons.isImage(this.file);
		boolean isVideo = FileTypeIcons.isVideo(this.file);
		boolean isApk = this.file.getName().endsWith(".apk");
		String path = this.file.getAbsolutePath();
		
		Bitmap bitmap = null;
		if (isImage) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions, without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			options.inJustDecodeBounds = false;
			// Width and height stay -1 when the file cannot be decoded, which leaves the sample
			// size at its default.
			if (options.outWidth != -1 && options.outHeight != -1) {
				// Downsample by the shorter side relative to the thumbnail size
				final int originalSize = (options.outHeight > options.outWidth) ? options.outWidth : options.outHeight;
				// Example: 1024×768 gives 768 / 64 = 12; a side under 64 gives 0, which the
				// decoder treats as full size.
				options.inSampleSize = originalSize / ThumbnailLoader.thumbnailSize;
			}
			bitmap =  BitmapFactory.decodeFile(path, options);
			loader.bitmapCache.put(path, bitmap);
		}
		else if (isVideo) {
			bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND);
			loader.bitmapCache.put(path, bitmap);
		}
		else if (isApk) {
			
			// Uses the package manager saved by the display call that takes a context.
			PackageInfo packageInfo = ThumbnailLoader.packageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
			if(packageInfo != null) {
				ApplicationInfo applicationInfo = packageInfo.applicationInfo;
				if(applicationInfo != null) {
					// Point the archive's info at the file so its icon can be loaded
					applicationInfo.sourceDir = path;
					applicationInfo.publicSourceDir = path;
					Drawable icon = applicationInfo.loadIcon(ThumbnailLoader.packageManager);
					// Only icons that are BitmapDrawable give a thumbnail; other drawables leave
					// the bitmap null.
					if(icon instanceof BitmapDrawable)
						 bitmap = ((BitmapDrawable)icon).getBitmap();
				}
			}
			loader.bitmapCache.put(path, bitmap);
		}
			

		// Sent even when the bitmap is null, so the handler clears the view.
		Message message = Message.obtain();
		message.obj = bitmap;
		handler.sendMessage(message);
	}
}
