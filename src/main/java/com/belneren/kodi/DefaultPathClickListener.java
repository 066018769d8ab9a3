package com.belneren.kodi;

import android.view.View;

import java.io.File;

/**
 * Reloads the folder already shown, read from the static currentPath that every fragment instance
 * shares.
 */
final class DefaultPathClickListener
implements View.OnClickListener {
    private BackupRestoreFragment owner;

    DefaultPathClickListener(BackupRestoreFragment fragment) {
        this.owner = fragment;
    }

    public final void onClick(View view) {
        File file = new File(BackupRestoreFragment.currentPath);
        this.owner.openFolder(BackupRestoreFragment.currentPath);
    }
}
