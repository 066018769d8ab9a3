/*
 * Moves the explorer up one folder and scrolls to the row of the folder just left. At the root "/"
 * it only changes the back button's image.
 */
package com.belneren.filemanager;

import android.view.View;

import com.belneren.xbmcaddonexplorer.R;

import java.io.File;

final class ParentDirClickListener implements View.OnClickListener {
    private fileexplorersambalocal activity;

    ParentDirClickListener(fileexplorersambalocal activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!fileexplorersambalocal.currentPath.equals("/")) {
            File folder = new File(fileexplorersambalocal.currentPath);
            activity.loadFolder(folder.getParent());

            // Example: leaving /sdcard/Music loads /sdcard and selects the row whose item equals
            // /sdcard/Music.
            activity.listView.setSelection(fileexplorersambalocal.fileAdapter.getPosition(folder.getPath()));
        } else {
			activity.backButton.setBackgroundResource(R.drawable.backd);
        }
    }
}
