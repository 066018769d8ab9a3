/*
 * Handles taps in the Dropbox file list. A folder tap opens that folder, scrolls to the top and
 * sets the back button drawable. A file tap acts only when the launching intent's droptype extra
 * is "download": it then asks Dropbox for a media link and returns it to the caller.
 */
package com.belneren.dropbox;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;
import com.belneren.xbmcaddonexplorer.AppConfig;
import com.belneren.xbmcaddonexplorer.R;

final class FileItemClickListener implements AdapterView.OnItemClickListener {
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DropboxAPI.Entry entry = (DropboxAPI.Entry) activity.listView.getAdapter().getItem(position);

		if (entry.isDir) {
			DropboxexplorerActivity.openPath(activity, entry.path);
			activity.listView.setSelection(0);
			if (!activity.ready)
				DropboxexplorerActivity.markReady(activity, true);
			activity.backButton.setBackgroundResource(R.drawable.backd);
		}
		else if (activity.getIntent().getStringExtra("droptype").equals("download")) {
			Intent intent = activity.getIntent();
			String link = null;
			try {
				// If Dropbox throws, the browser stays open and nothing is returned.
				link = activity.dropboxApi.media(entry.path, false).url;
			} catch (DropboxException e) {
				e.printStackTrace();
				android.widget.Toast.makeText(activity, e.getMessage(), android.widget.Toast.LENGTH_SHORT).show();
				return;
			}
			// The link goes back under the "upload" key. The session and the chosen entry go into
			// AppConfig statics so the caller can read them after finish.
			intent.putExtra("upload", link);

			AppConfig.dropboxSession = activity.dropboxApi;

			AppConfig.dropboxSelectedEntry = entry;
			
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
	
	private DropboxexplorerActivity activity;
	
	FileItemClickListener(DropboxexplorerActivity activity) {
		this.activity = activity;
	}
}
