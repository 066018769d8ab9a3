/*
 * Exit button of the promo dialog: it saves the don't-show-again checkbox, then kills the process.
 */
package com.belneren.xbmcaddonexplorer;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

final class ExitClickListener implements DialogInterface.OnClickListener {

    private BuyDialogClickListener parent;
    private CheckBox checkBox;

    ExitClickListener(BuyDialogClickListener parent, CheckBox checkBox) {
        this.parent = parent;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(DialogInterface d, int whichButton) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.parent.activity);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("donot_show_dialog_status", this.checkBox.isChecked());
        // A synchronous commit matters here, because the process is killed two lines later and a
        // deferred write could be lost.
        editor.commit();
        d.dismiss();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
