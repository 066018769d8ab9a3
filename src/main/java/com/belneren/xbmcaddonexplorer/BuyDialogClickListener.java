/*
 * Handles a dialog button in one of two ways. Normally it shows a promo dialog with Buy and Exit
 * buttons. Once the user has ticked that dialog's don't-show-again box, it ends the process
 * directly instead. Both buttons save the checkbox under the same preference key that is read
 * here.
 */
package com.belneren.xbmcaddonexplorer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

final class BuyDialogClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    BuyDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface d, int whichButton) {
        
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
        boolean dontShowThisMessage = prefs.getBoolean("donot_show_dialog_status", false);
        if(!dontShowThisMessage) {

            LayoutInflater factory = this.activity.getLayoutInflater();

            final View dialogView = factory.inflate(R.layout.donotshowdialog, null);
            final TextView thisText = (TextView)dialogView.findViewById(R.id.textView1);
            // Keeps the layout's default text when no promo message arrived from the remote
            // config.
            if(AppConfig.promoMessage != null && !AppConfig.promoMessage.equalsIgnoreCase("")) {
                thisText.setText(AppConfig.promoMessage);
            }
            final CheckBox dontShowAgain = (CheckBox) dialogView.findViewById(R.id.check_box1);
            
            
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this.activity, R.style.AlertDialogCustom));
            
            builder.setView(dialogView)
                .setPositiveButton("Buy", new BuyClickListener(this, dontShowAgain))
                .setNegativeButton("Exit", new ExitClickListener(this, dontShowAgain)).show();
        } else {
            // Reached when the saved flag is true, so after one ticked choice every later click
            // exits without a dialog.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
