/*
 * Reloads the AddonFragment's root directory on click, reading rootPath at the moment of the
 * click.
 */
package com.belneren.kodi;

import android.view.View;

final class RootPathClickListener implements View.OnClickListener {
 private AddonFragment owner;
   RootPathClickListener(AddonFragment owner)
   {
       this.owner=owner;
   }
    public final void onClick(View v) {
        owner.loadDirectory(owner.rootPath);

    }
}
