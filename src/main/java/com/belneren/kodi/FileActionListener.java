/*
 * Handles a choice in the per-file action list of BackupRestoreFragment. Each choice first records
 * the file as the fragment's backupFile. It then closes the action dialog and either acts at once
 * or opens a custom alert whose buttons go to small listener classes. Restore renames the item
 * back into the package's data directory only when the package has no running process and no data
 * there; otherwise it explains why and offers process management or deletion of that data. Results
 * reach the user through the fragment's statusMessage and the refreshHandler message codes.
 */
package com.belneren.kodi;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belneren.xbmcaddonexplorer.AppConfig;
import com.belneren.xbmcaddonexplorer.R;

import java.io.File;

final class FileActionListener
implements AdapterView.OnItemClickListener {
    /**
     * Package-visible so the follow-up dialog listeners can reach the fragment, the chosen file
     * and the action dialog.
     */
    final BackupRestoreFragment owner;
    private ListView listView;
    final File file;
    final AlertDialog dialog;

    FileActionListener(BackupRestoreFragment fragment, ListView listView, File file, AlertDialog alertDialog) {
        this.owner = fragment;
        this.listView = listView;
        this.file = file;
        this.dialog = alertDialog;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int n, long l) {
        // Choices are matched by label text: restore and info by substring, delete and rename by
        // exact text.
        String selection = this.listView.getItemAtPosition(n).toString();
        this.owner.backupFile = this.file;
        if (selection.contains("Restore Back To Original(")) {
            this.dialog.cancel();
            PackageManager packageManager = this.owner.getActivity().getPackageManager();
            String packageName = this.owner.lastPackageInfo.packageName;
            // No separator is added here, so the result names a child of androidDataDir only if
            // that value ends with one.
            String dataPath = AppConfig.androidDataDir + packageName;
            File dataDir = new File(dataPath);
            // A nonzero result from getProcessId is taken as the package running. The restore is
            // then refused, and the user is pointed at stopping it.
            if (this.owner.getProcessId(packageName)!= 0) {
                View view2 = this.owner.getActivity().getLayoutInflater().inflate(R.layout.customdialogmessage, null);
                TextView textView = (TextView)view2.findViewById(R.id.textView1);
                String runningText = "Current process " + this.owner.lastPackageInfo.applicationInfo.loadLabel(packageManager) + " (" + this.owner.lastPackageInfo.packageName + ") is runing\nYou must go there and EXIT or stop from our Process Manage Menu";
                textView.setText(runningText);
                new AlertDialog.Builder(new ContextThemeWrapper(this.owner.getActivity(), R.style.AlertDialogCustom)).setView(view2).setPositiveButton("OK", new ProcessDialogCloseListener(this)).setNegativeButton("Go to Process Manager", new ProcessManagerListener(this)).show();
            } else if (dataDir.exists()) {
                StringBuilder stringBuilder = new StringBuilder("\nCurrent data for package");
                stringBuilder.append(packageName);
                stringBuilder.append(" detect on\n");
                stringBuilder.append(AppConfig.androidDataDir);
                stringBuilder.append(packageName);
                stringBuilder.append("\n- You must delete it as it is useless to qurantine again\n\nYou want to delete that current and Restore Back To Original?");
                String appBackupInfo = stringBuilder.toString();
                View dialogview = this.owner.getActivity().getLayoutInflater().inflate(R.layout.customdialogmessage, null);
                ((TextView)dialogview.findViewById(R.id.textView1)).setText(appBackupInfo);
                AlertDialog.Builder cBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this.owner.getActivity(), R.style.AlertDialogCustom)).setView(dialogview).setPositiveButton("Yes", new ConfirmDeleteListener(this, dataDir)).setNegativeButton("No", new RestoreDialogCloseListener(this));
                cBuilder.show();
            } else {
                try {
                    // renameTo reports most failures by returning false rather than throwing.
                    if (this.owner.backupFile.renameTo(dataDir)) {
                        // Code 0 toasts statusMessage. On success the listing is also reloaded,
                        // while on failure only the toast appears.
                        this.owner.statusMessage = "Restore success";
                        this.owner.refreshHandler.sendEmptyMessage(0);
                        this.owner.openFolder(BackupRestoreFragment.currentPath);
                    } else {
                        this.owner.statusMessage = "Restore not success";
                        this.owner.refreshHandler.sendEmptyMessage(0);
                    }
                }
                catch (Exception e) {
                    this.owner.statusMessage = "Error on restore";
                    this.owner.refreshHandler.sendEmptyMessage(0);
                    e.printStackTrace();
                    // Code 4 makes the handler reload the current folder, so the listing reflects
                    // whatever state the failed move left behind.
                    this.owner.refreshHandler.sendEmptyMessage(4);
                }
            }
        }
        // Checked independently of the restore branch above. The info, delete and rename cases are
        // mutually exclusive.
        if (selection.contains("info")) {
            this.dialog.cancel();
            View view3 = this.owner.getActivity().getLayoutInflater().inflate(R.layout.customdialogmessage, null);
            TextView textView = (TextView)view3.findViewById(R.id.textView1);
            // The total from BackupFragment.folderSize is formatted by formatSize and shown with
            // the absolute path.
            String sizeText = BackupFragment.formatSize(BackupFragment.folderSize(this.file));
            String infoText = "Full path : " + this.file.getAbsolutePath() + "\n\nDirectory size : " + sizeText;
            textView.setText(infoText);
            new AlertDialog.Builder(new ContextThemeWrapper(this.owner.getActivity(), R.style.AlertDialogCustom)).setView(view3).setPositiveButton("OK", new InfoDialogListener(this)).show();
        } else if (selection.equals("Delete (If you want)")) {
            this.dialog.cancel();
            View view4 = this.owner.getActivity().getLayoutInflater().inflate(R.layout.customdialogmessage, null);
            ((TextView)view4.findViewById(R.id.textView1)).setText("\n Are you sure?");
            new AlertDialog.Builder(new ContextThemeWrapper(this.owner.getActivity(), R.style.AlertDialogCustom)).setView(view4).setPositiveButton("Yes", new DeleteQuarantineListener(this)).setNegativeButton("No", new DeleteDialogCloseListener(this)).show();
        } else if (selection.equals("Rename")) {
            this.dialog.cancel();
            View view5 = this.owner.getActivity().getLayoutInflater().inflate(R.layout.customdialogrename, null);
            TextView textView6 = (TextView)view5.findViewById(R.id.textView1);
            EditText editText = (EditText)view5.findViewById(R.id.rename);
            // The current name is prefilled, so the user edits it instead of retyping it.
            editText.setText(this.file.getName());
            textView6.setText("\n Type new name");
            new AlertDialog.Builder(new ContextThemeWrapper(this.owner.getActivity(), R.style.AlertDialogCustom)).setView(view5).setPositiveButton("Rename", new RenameConfirmListener(this, editText)).setNegativeButton("Cancel", new RenameDialogCloseListener(this)).show();
        }
    }
}
