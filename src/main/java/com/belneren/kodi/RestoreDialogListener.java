/*
 * Handles the choice to restore a downloaded backup in RestoreFragment. After closing the dialog,
 * it checks whether the addon's process is running. If it is, it explains how to stop it.
 * Otherwise it shows a confirmation that names the quarantine folder for any existing data. The OK
 * button hands the timestamp, package name and data folder to QuarantineConfirmListener.
 */
package com.belneren.kodi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belneren.xbmcaddonexplorer.AppConfig;
import com.belneren.xbmcaddonexplorer.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

final class RestoreDialogListener implements DialogInterface.OnClickListener {
    final RestoreFragment owner;
    /**
     * Used only to load the app label shown in the running-process message.
     */
    private PackageManager packageManager;
    final File file;
    
    RestoreDialogListener(RestoreFragment owner, PackageManager packageManager, File file) {
        this.owner = owner;
        this.packageManager = packageManager;
        this.file = file;
    }
    
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A nonzero pid is treated as a running process, and no restore is started. The message
        // tells the user the archive can be restored later from the local backup tab.
        int pid = owner.getProcessPid(owner.packageInfo.packageName);
        if (pid != 0) {
            LayoutInflater inflator = this.owner.getActivity().getLayoutInflater();
            View dialogView = inflator.inflate(R.layout.customdialogmessage, null);
            ((TextView) dialogView.findViewById(R.id.textView1))
                    .setText("Current process " + this.owner.packageInfo.applicationInfo.loadLabel(packageManager)
                            + " (" + owner.packageInfo.packageName + ") is runing" + "\n"
                            + "You must go there and EXIT or stop from our Process Manage Menu" + "\n"
                            + "You can then restore from LOCAL BACKUP TAB as download completed , no need to download again");
            (new AlertDialog.Builder(new ContextThemeWrapper(this.owner.getActivity(),
                    R.style.AlertDialogCustom))).setView(dialogView)
                    .setPositiveButton("OK", new DismissDialogListener(
                            this)).setNegativeButton("Go to Process Manager",
                    new OpenProcessKillListener(this)).show();
        } else {
            // The timestamp is taken once and reused in both the message and the listener, so the
            // folder name shown matches the one passed on. SimpleDateFormat formats it in the
            // device's default time zone.
            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                    .format(new Date());
            String addonId = this.owner.packageInfo.packageName;
            View dialogView = this.owner.getActivity().getLayoutInflater()
                    .inflate(R.layout.customdialogmessage, null);
            TextView tv = (TextView) dialogView.findViewById(R.id.textView1);
            // For package p, the folder is androidDataDir+p, and its quarantine name is
            // androidDataDir+Gsequarantine_p_ followed by the timestamp.
            String dirToBack = AppConfig.androidDataDir + addonId;
            File currentFilex = new File(dirToBack);
            // The message mentions the rename only when that folder exists. Otherwise a plain
            // confirmation is shown.
            if (currentFilex.exists()) {
                tv.setText("\n- Notice to restore" + "\n" + "Current data for "
                        + addonId + " detect" + "\n"
                        + " -Your current data folder will be renamed to "
                        + AppConfig.androidDataDir + "Gsequarantine_" + addonId
                        + "_" + timestamp + "\n"
                        + "\n"
                        + "Are you sure you want to continue?" + "\n");
            } else {
                tv.setText("\n- Notice to restore" + "\n" + "\n"
                        + "Are you sure you want to continue?" + "\n");
            }

            AlertDialog.Builder dialog1 = (new AlertDialog.Builder(
                    new ContextThemeWrapper(this.owner.getActivity(),
                            R.style.AlertDialogCustom))).setView(dialogView)
                    .setPositiveButton("OK",
                            new QuarantineConfirmListener(this, timestamp,
                                    addonId, currentFilex))
                    .setNegativeButton("Cancel", new DismissAltDialogListener(
                            this));
            dialog1.show();
        }
    }
}
