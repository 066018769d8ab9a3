/*
 * Buy button of the promo dialog: it saves the don't-show-again checkbox, closes the dialog and
 * opens AdfActivity.
 */
package com.belneren.xbmcaddonexplorer;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import com.belneren.fragments.AdfActivity;

final class BuyClickListener implements DialogInterface.OnClickListener {

    private BuyDialogClickListener parent;
    private CheckBox checkBox;

    BuyClickListener(BuyDialogClickListener parent, CheckBox checkBox) {
        this.parent = parent;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(DialogInterface d, int id) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.parent.activity);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("donot_show_dialog_status", this.checkBox.isChecked());
        // commit writes synchronously, so the flag is stored before the new activity starts.
        editor.commit();
        d.dismiss();
        Intent openSecondIntent = new Intent(this.parent.activity, AdfActivity.class);
        this.parent.activity.startActivity(openSecondIntent);
    }
}
