/*
 * Jumps the Dropbox browser to the account root by opening the path "/".
 */
package com.belneren.dropbox;

import android.view.View;

final class RootClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		DropboxexplorerActivity.openPath(activity, "/");
	}
	
	private DropboxexplorerActivity activity;
	
	RootClickListener(DropboxexplorerActivity activity) {
		this.activity = activity;
	}
}
