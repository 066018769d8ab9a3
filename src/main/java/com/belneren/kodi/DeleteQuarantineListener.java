/*
 * Marks the owning BackupRestoreFragment and then starts a QuarantineDeleteTask on it. skipRestore
 * is set to true and quarantineFile to the FileActionListener's file before execute, so both are
 * in place when the task starts. Afterwards the fragment reopens the current folder.
 */
package com.belneren.kodi;

import android.content.DialogInterface;
import android.widget.Toast;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Used by the Delete action. Unlike ConfirmDeleteListener, it sets skipRestore and targets the
 * selected file itself.
 */
final class DeleteQuarantineListener
implements DialogInterface.OnClickListener {
    private FileActionListener owner;

    DeleteQuarantineListener(FileActionListener listener) {
        this.owner = listener;
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
        try {
            try {
                this.owner.owner.skipRestore = true;
                this.owner.owner.quarantineFile = this.owner.file;
                BackupRestoreFragment fragment = this.owner.owner;
                // The task gets a one-element URL array. Building that URL is what can throw
                // MalformedURLException, which is only printed.
                URL[] urls = new URL[]{new URL("http://WEWE.COM")};
                fragment.new QuarantineDeleteTask().execute(urls);
            }
            catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        catch (Exception e) {
            // Any other exception from the field writes or from starting the task shows this toast
            // instead.
            Toast.makeText(this.owner.owner.getActivity(), "Unable to delete file", Toast.LENGTH_SHORT).show();
        }
        // Runs right after execute returns, so the listing may still show the file being deleted.
        this.owner.owner.openFolder(BackupRestoreFragment.currentPath);
    }
}
