/*
 * Positive-button handler of the existing-data prompt that FileActionListener shows. It dismisses
 * the prompt, starts the fragment's QuarantineDeleteTask, then reopens the current folder.
 */
package com.belneren.kodi;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Deletes the package's existing data before a restore by pointing the fragment's quarantineFile at it
 * and clearing skipRestore.
 */
final class ConfirmDeleteListener
implements DialogInterface.OnClickListener {
    private FileActionListener owner;
    private File existingData;

    ConfirmDeleteListener(FileActionListener listener, File file) {
        this.owner = listener;
        this.existingData = file;
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
        try {
            try {
                this.owner.owner.skipRestore = false;
                this.owner.owner.quarantineFile = this.existingData;
                BackupRestoreFragment fragment = this.owner.owner;
                URL[] urls = new URL[]{new URL("http://WEWE.COM")};
                // The URL array only serves as the execute argument. The URL constructor's checked
                // MalformedURLException is why the inner catch exists.
                fragment.new QuarantineDeleteTask().execute(urls);
            }
            catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        catch (Exception e) {
            // Any other exception while setting up or starting the task shows a short toast.
            Toast.makeText(this.owner.owner.getActivity(), "Unable to delete file", Toast.LENGTH_SHORT).show();
        }
        // Runs in every case and right after execute returns, not after the asynchronous task
        // finishes.
        this.owner.owner.openFolder(BackupRestoreFragment.currentPath);
    }
}
