/*
 * Click handler that reloads the fragment's static currentPath folder, so the listing refreshes
 * where it is instead of going to rootPath.
 */
package com.belneren.kodi;

import android.view.View;

final class DefaultPathClickListener
implements View.OnClickListener {
    private BackupRestoreFragment owner;

    DefaultPathClickListener(BackupRestoreFragment fragment) {
        this.owner = fragment;
    }

    public final void onClick(View view) {
        this.owner.openFolder(BackupRestoreFragment.currentPath);
    }
}
