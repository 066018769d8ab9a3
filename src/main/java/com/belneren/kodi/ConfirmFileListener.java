/*
 * Confirms a download for RestoreFragment. On click it closes the dialog, then asks the fragment
 * to download the selected Dropbox entry into the given file.
 */
package com.belneren.kodi;

import android.content.DialogInterface;

import com.belneren.xbmcaddonexplorer.AppConfig;

import java.io.File;

final class ConfirmFileListener implements DialogInterface.OnClickListener {
    private RestoreFragment owner;
    private File file;
    
    ConfirmFileListener(RestoreFragment owner, File file) {
        this.owner = owner;
        this.file = file;
    }
    
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The entry is read from the shared static AppConfig.dropboxSelectedEntry at click time,
        // not when the dialog was built.
        owner.startDownload(AppConfig.dropboxSelectedEntry, file);
    }
}
