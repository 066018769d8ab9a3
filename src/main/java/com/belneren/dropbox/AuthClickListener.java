/*
 * Toggles the Dropbox link from one button: a linked activity gets unlinked, and otherwise the
 * session starts its authentication flow from that activity.
 */
package com.belneren.dropbox;

import android.view.View;

final class AuthClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		if (activity.linked) DropboxexplorerActivity.unlink(activity);
		else activity.dropboxApi.getSession().startAuthentication(activity);
	}
	
	private DropboxexplorerActivity activity;
	
	AuthClickListener(DropboxexplorerActivity activity) {
		this.activity = activity;
	}
}
