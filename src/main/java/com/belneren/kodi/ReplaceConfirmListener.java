/*
 * On Yes to replacing an existing local file, closes the prompt and downloads the selected Dropbox
 * entry into that same file through RestoreFragment.startDownload.
 */
package com.belneren.kodi;

import android.content.DialogInterface;

import com.belneren.xbmcaddonexplorer.AppConfig;

import java.io.File;

final class ReplaceConfirmListener implements DialogInterface.OnClickListener {


    private RestoreFragment fragment;
    private File downloadFile;

    ReplaceConfirmListener(RestoreFragment target, File file) {
        fragment = target;
        downloadFile = file;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();

        // The entry is read from AppConfig at click time.
        fragment.startDownload(AppConfig.dropboxSelectedEntry, downloadFile);

    }
}
