/*
 * Confirm handler for uploading a file without replacing an existing remote copy; it matches
 * OverwriteUploadListener except for the flag passed to UploadTask.
 */
package com.belneren.kodi;

import android.content.DialogInterface;

import com.belneren.xbmcaddonexplorer.AppConfig;

import java.io.File;

final class UploadWithoutOverwriteListener implements DialogInterface.OnClickListener {
    private AddonFragment owner;
    private File file;
    /**
     * Remote destination, passed to UploadTask as its path argument.
     */
    private String remoteFolder;
    
    UploadWithoutOverwriteListener(AddonFragment owner, String remoteFolder, File file){
        this.owner = owner;
        this.remoteFolder=remoteFolder;
        this.file=file;
    }
    
    /**
     * Starts an UploadTask for file with the Dropbox session held in AppConfig. Failures while
     * creating or starting it are only printed.
     */
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            // false is the overwrite argument. The owner's activity is read at click time, so the
            // fragment should still be attached then.
            UploadTask uploadTask=new UploadTask(owner.getActivity(), AppConfig.dropboxSession, remoteFolder, file, false);
            uploadTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
