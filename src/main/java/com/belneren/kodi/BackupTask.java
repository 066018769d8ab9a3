/*
 * Zips a source folder into a zip file in the background while a static ProgressDialogView shows
 * progress, then opens the zip to check it and reports any problems. onPreExecute builds the
 * dialog and wires its cancel button to BackupCancelListener, and doInBackground runs
 * createBackup. onPostExecute or onCancelled then hands the collected messages to showResults. The
 * dialog, progress strings and BackupProgressHandler live in static fields, so every BackupTask
 * instance shares them; createBackup changes the dialog by setting a string and sending the
 * handler a code.
 */
package com.belneren.kodi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.belneren.xbmcaddonexplorer.R;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

public final class BackupTask
extends AsyncTask {
    /**
     * Held weakly so a finished or destroyed activity can still be collected; each use checks for
     * null.
     */
    private final WeakReference<Activity> activityRef;
    /**
     * Static so BackupProgressHandler and BackupCancelListener can reach it. Each onPreExecute
     * that finds a live activity replaces it, and it stays null until one does.
     */
    public static ProgressDialogView progressDialog;
    private final String destinationPath;
    private File backupFile;
    private final String sourcePath;
    public static String progressTitle;
    public static String progressPercent;
    public static String progressSizes;
    private Context context = null;
    public static Handler progressHandler;

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.createBackup();
    }

    @Override
    protected final void onCancelled(Object object) {
        // AsyncTask passes the doInBackground result here after a cancel, so this list holds
        // whatever messages createBackup gathered before the partial zip is deleted.
        List<String> messages = (List<String>)object;
        super.onCancelled(messages);
        messages.add("User cancel");
        this.backupFile.delete();
        this.showResults(messages);
    }

    @Override
    protected final void onPostExecute(Object object) {
        List<String> messages = (List<String>)object;
        super.onPostExecute(messages);
        this.showResults(messages);
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        super.onProgressUpdate((String[])values);
        progressDialog.setMessage("");
    }

    /**
     * destinationRoot becomes the zip file to write, and rootZipName becomes the folder handed to
     * FolderZipper.zip as the source.
     */
    public BackupTask(Context context, Activity activity, String destinationRoot, String rootZipName) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.destinationPath = destinationRoot;
        this.sourcePath = rootZipName;
        this.context = context;
    }

    @Override
    protected final void onPreExecute() {
        Activity activity = this.activityRef.get();
        if (activity != null) {
            progressDialog = new ProgressDialogView(activity);
            progressDialog.setTitle("Backup Utility");
            progressDialog.setMessage("Backing Up ...");
            progressDialog.setCancelable(false);
            progressDialog.progressBar.setProgress(0);
            progressDialog.progressBar.setProgressDrawable(this.context.getResources().getDrawable(R.drawable.my_progress_bar));
            progressDialog.cancelButton.setOnClickListener(new BackupCancelListener(this));
            // The dialog is created and wired either way, but it is shown only while the activity
            // is not finishing, because showing a window for a finishing activity can fail.
            if (!activity.isFinishing()) {
                progressDialog.show();
            }
        }
    }

    private List<String> createBackup() {
        ArrayList<String> result = new ArrayList<String>();
        this.backupFile = new File(this.destinationPath);
        // The backup folder may not exist yet.
        this.backupFile.getParentFile().mkdirs();
        // An earlier file at the destination is removed first, so the new zip does not build on
        // old content.
        if (this.backupFile.exists()) {
            this.backupFile.delete();
        }
        try {
            // An IOException adds "Cannot proceed" but still falls through to verification.
            // Verification then deletes the file if it cannot be opened as a zip with at least one
            // entry.
            FolderZipper.zip(new File(this.sourcePath), new File(this.destinationPath));
        }
        catch (IOException e) {
            e.printStackTrace();
            result.add("Cannot proceed");
        }
        // Code 3 makes BackupProgressHandler show this text as the dialog message.
        progressTitle = "Verifying Backup ....";
        progressHandler.sendEmptyMessage(3);
        try {
            // A fixed 3-second pause before verifying. An interrupt, such as the one cancel(true)
            // sends, ends the wait early.
            Thread.sleep(3000);
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
        try {
            // Opening the file as a ZipFile throws IOException for an unreadable file. Reading the
            // first entry throws NoSuchElementException when there are none. Either case deletes
            // the backup and records the failure.
            ZipFile zipFile = new ZipFile(this.destinationPath);
            zipFile.entries().nextElement();
            zipFile.close();
        }
        catch (IOException | java.util.NoSuchElementException e) {
            e.printStackTrace();
            try {
                this.backupFile.delete();
            }
            catch (Exception ignored) {}
            result.add("Backup verification failed and backup file deleted");
        }
        // An empty list means success, and showResults then shows no message dialog.
        return result;
    }

    /**
     * Always dismisses the progress dialog. Only when the activity is still alive and there are
     * messages does it show them, one per line after a leading blank line, in a custom alert whose
     * OK button goes to DismissListener.
     */
    private void showResults(List<String> msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Activity currentActivity = this.activityRef.get();
        if (currentActivity != null && !msg.isEmpty()) {
            View dialogview = currentActivity.getLayoutInflater().inflate(R.layout.customdialogmessage, null);
            TextView textView = (TextView)dialogview.findViewById(R.id.textView1);
            StringBuilder builder = new StringBuilder();
            builder.append("\n");
            for (int msgi = 0; msgi < msg.size(); ++msgi) {
                builder.append(msg.get(msgi) + "\n");
            }
            textView.setText(builder.toString());
            new AlertDialog.Builder(new ContextThemeWrapper(this.context, R.style.AlertDialogCustom)).setView(dialogview).setPositiveButton("OK", new DismissListener(this)).show();
        }
    }

    static {
        // The progress strings start empty, so the handler has text to show before createBackup
        // sets any.
        progressTitle = "";
        progressPercent = "";
        progressSizes = "";
        // Created during class initialisation, so the handler binds to the looper of whichever
        // thread first initialises BackupTask.
        progressHandler = new BackupProgressHandler();
    }
}
