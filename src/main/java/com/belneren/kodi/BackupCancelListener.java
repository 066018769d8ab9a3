/*
 * Cancel-button handler for the backup progress dialog. It clears FolderZipper.running, cancels
 * its BackupTask with interruption allowed, then cancels and dismisses the shared static dialog.
 */
package com.belneren.kodi;

import android.view.View;

final class BackupCancelListener
    implements View.OnClickListener {
    private BackupTask backupTask;

    BackupCancelListener(BackupTask task) {
        this.backupTask = task;
    }

    public final void onClick(View view) {
        FolderZipper.running = false;
        this.backupTask.cancel(true);
        BackupTask.progressDialog.cancel();
        BackupTask.progressDialog.dismiss();
    }
}
