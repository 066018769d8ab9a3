/*
 * Click handler that closes the activity's drawer panel inside its drawer layout.
 */
package com.belneren.xbmcaddonexplorer;

import android.view.View;

final class DrawerCloseClickListener implements View.OnClickListener {

    private MainActivity activity;

    DrawerCloseClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.drawerLayout.closeDrawer(activity.drawerPanel);
    }
}
