/*
 * Reloads the Dropbox listing by reopening DropboxexplorerActivity.currentPath.
 */
package com.belneren.dropbox;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		DropboxexplorerActivity.openPath(activity, DropboxexplorerActivity.currentPath);
	}
	
	private DropboxexplorerActivity activity;
	
	RefreshClickListener(DropboxexplorerActivity activity) {
		this.activity = activity;
	}
}
