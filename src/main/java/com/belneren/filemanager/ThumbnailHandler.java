/*
 * Delivers a thumbnail decoded in the background to its ImageView, on the thread that built this
 * handler.
 */
package com.belneren.filemanager;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.File;

final class ThumbnailHandler extends Handler {
	private ThumbnailLoader loader;
	private ImageView view;
	private File file;

	ThumbnailHandler(ThumbnailLoader loader, ImageView view, File file) {
		this.loader = loader;
		this.view = view;
		this.file = file;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The view's pending path must still equal this file; if the view was reused for another
		// file, the late result is dropped. A null bitmap clears the image.
		String tag = loader.pendingViews.get(this.view);
		if (tag != null && tag.equals(this.file.getAbsolutePath()))
			if(msg.obj != null)
				this.view.setImageBitmap((Bitmap) msg.obj);
			else
				this.view.setImageBitmap(null);
	}
}
