/*
 * Handles the back button: moves AddonFragment's listing up one directory and stops at the
 * fragment's root path.
 */
package com.belneren.kodi;

import android.view.View;

import com.belneren.xbmcaddonexplorer.R;

import java.io.File;

final class BackClickListener implements View.OnClickListener {
    private AddonFragment owner;

    BackClickListener(AddonFragment owner_) {
        owner = owner_;
    }

    @Override
    public final void onClick(View view) {
        String path = AddonFragment.currentPath;
            // The root test also matches a rootPath with a trailing slash, e.g. "/a/b" against
            // "/a/b/"; at the root only the button image changes.
            if (AddonFragment.currentPath.equals(owner.rootPath) || (path + "/").equals(owner.rootPath)) {
                owner.backButton.setBackgroundResource(R.drawable.backd);
            } else {
                File file = new File(AddonFragment.currentPath);
                owner.loadDirectory(file.getParent());
            }

    }
}
