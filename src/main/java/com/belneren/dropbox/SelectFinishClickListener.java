package com.belneren.dropbox;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belneren.xbmcaddonexplorer.AppConfig;

/**
 * Returns to the caller. The session and the path field's text go into AppConfig statics, with the
 * text stored as dropboxUploadFolder. The intent is passed back unchanged.
 */
final class SelectFinishClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		Intent intent = activity.getIntent();
		AppConfig.dropboxSession = activity.dropboxApi;
		AppConfig.dropboxUploadFolder = activity.pathText.getText().toString();
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
	
	private DropboxexplorerActivity activity;
	
	SelectFinishClickListener(DropboxexplorerActivity activity) {
		this.activity = activity;
	}
}
