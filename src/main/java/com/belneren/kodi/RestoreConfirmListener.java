/*
 * Starts a restore once the user confirms. It closes both the confirmation and the file menu, runs
 * RestoreTask on the chosen archive, and warns when existing data will be quarantined.
 */
package com.belneren.kodi;

import android.content.DialogInterface;
import android.widget.Toast;

import com.belneren.xbmcaddonexplorer.AppConfig;

import java.io.File;

final class RestoreConfirmListener implements DialogInterface.OnClickListener {
    private String timestamp;
    private File file;
    private String packageName;
    private FileMenuClickListener menu;
    
    RestoreConfirmListener(FileMenuClickListener menu, String timestamp, String packageName, File file) {
        this.menu = menu;
        this.timestamp = timestamp;
        this.packageName = packageName;
        this.file = file;
    }
    
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        menu.dialog.cancel();
        // The timestamp and package name are the ones shown in the confirmation, so the quarantine
        // name the user read is the one passed to the task.
        new RestoreTask(menu.owner.getActivity(),menu.owner.getActivity(),menu.file.getAbsolutePath(),AppConfig.androidDataDir,timestamp,packageName).execute(new File[0]);
        // file is the current data folder checked when the dialog was built. The toast appears
        // only if that folder exists at this point.
        if(file.exists()) {
            Toast.makeText(menu.owner.getActivity(),"You current data will be on Quarantine if success",Toast.LENGTH_LONG).show();
        }
    }
}
