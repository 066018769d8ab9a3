/*
 * Click handler that opens the folder in the fragment's rootPath field, instead of the static
 * currentPath that other listeners reload.
 */
package com.belneren.kodi;

import android.view.View;

final class PathClickListener
implements View.OnClickListener {
    private BackupRestoreFragment owner;

    PathClickListener(BackupRestoreFragment fragment) {
        this.owner = fragment;
    }

    public final void onClick(View view) {
        this.owner.openFolder(this.owner.rootPath);
    }
}
