/*
 * Jumps the explorer to the device's external storage root and scrolls the list to the entry
 * matching that root path.
 */
package com.belneren.filemanager;

import android.os.Environment;
import android.view.View;

import java.io.File;

final class StorageRootClickListener implements View.OnClickListener {
    private fileexplorersambalocal activity;

    StorageRootClickListener(fileexplorersambalocal activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The root path is read again on each click, not stored.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File folder = new File(path);
        
        activity.loadFolder(path);
        
        activity.listView.setSelection(fileexplorersambalocal.fileAdapter.getPosition(folder.getPath()));
    }
}
