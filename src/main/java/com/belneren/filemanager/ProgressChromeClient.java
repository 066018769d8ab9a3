/*
 * Swaps the loading indicator for the web view once a page reports full progress. The activity
 * passed in is not stored; the static fields are used instead.
 */
package com.belneren.filemanager;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
	ProgressChromeClient(PictureActivity activity) {
	}

	@Override
	public final void onProgressChanged(WebView view, int progress) {
		if (progress == 100) {
			PictureActivity.progressBar.setVisibility(View.GONE);
			PictureActivity.webView.setVisibility(View.VISIBLE);
		}
	}
}
