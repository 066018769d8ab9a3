/*
 * Handles a click by reloading the folder at the activity's shared current path, then scrolling
 * the list to that path's row.
 */
package com.belneren.filemanager;

import android.view.View;

import java.io.File;

final class CurrentDirClickListener implements View.OnClickListener {
    private fileexplorersambalocal activity;

    CurrentDirClickListener(fileexplorersambalocal activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        File folder = new File(fileexplorersambalocal.currentPath);
        
        activity.loadFolder(fileexplorersambalocal.currentPath);
        
        // The row index is the adapter position of the current path string itself.
        activity.listView.setSelection(fileexplorersambalocal.fileAdapter.getPosition(folder.getPath()));
    }
}
