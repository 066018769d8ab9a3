/*
 * Moves the Dropbox browser up one folder. At the root it only resets the back button drawable.
 */
package com.belneren.dropbox;

import android.view.View;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;
import com.belneren.xbmcaddonexplorer.R;

final class ParentFolderClickListener implements View.OnClickListener {
	
	@Override
	public final void onClick(View view) {
		if (!DropboxexplorerActivity.currentPath.equals("/")) {
			DropboxAPI.Entry parentEntry = null;
			try {
				parentEntry = activity.dropboxApi.metadata(DropboxexplorerActivity.currentPath, 1000, null, true, null);
			} catch (DropboxException e) {
				e.printStackTrace();
				// Without the entry there is no parent to open.
				android.widget.Toast.makeText(activity, e.getMessage(), android.widget.Toast.LENGTH_SHORT).show();
				return;
			}
			// Cuts the path after its last '/'. For "/Music/Rock" that slash is at index 6, so the
			// parent is "/Music/". The root gives an empty string.
			String parentPath = parentEntry.path.equals("/") ? "" : parentEntry.path.substring(0, parentEntry.path.lastIndexOf('/') + 1);
			DropboxexplorerActivity.openPath(activity, parentPath);
			// The metadata entry is for the folder just left, so the list scrolls to that folder
			// within its parent.
			activity.listView.setSelection(DropboxexplorerActivity.adapter.getPosition(parentEntry));
			activity.backButton.setBackgroundResource(R.drawable.gse_menu_back);
		} else {
			activity.backButton.setBackgroundResource(R.drawable.backd);
		}
	}
	
	private DropboxexplorerActivity activity;
	
	ParentFolderClickListener(DropboxexplorerActivity activity) {
		this.activity = activity;
	}
}
