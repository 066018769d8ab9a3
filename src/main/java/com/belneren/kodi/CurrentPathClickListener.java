/*
 * Reloads the directory the AddonFragment is showing, reading currentPath at click time so the
 * newest path is used.
 */
package com.belneren.kodi;

import android.view.View;

final class CurrentPathClickListener implements View.OnClickListener {
    private AddonFragment owner;
    
    CurrentPathClickListener(AddonFragment owner) {
        this.owner = owner;
    }
    
    public final void onClick(View v) {
        String currentPath = this.owner.currentPath;
        this.owner.loadDirectory(currentPath);
    }
}
