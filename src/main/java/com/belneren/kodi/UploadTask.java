/*
 * Uploads one local file to a Dropbox folder in the background while showing a cancelable progress
 * dialog. The constructor builds and shows the dialog at once, so it has to run on a thread that
 * can show UI. doInBackground runs uploadFile, which creates an upload request, stores it in
 * uploadHandle for UploadCancelListener, and uploads. Dropbox callbacks call reportProgress, and
 * onProgressUpdate turns each byte count into a percentage and size text. onPostExecute dismisses
 * the dialog and toasts either success or the errorMessage left by the failure path.
 */
package com.belneren.kodi;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.belneren.xbmcaddonexplorer.R;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxFileSizeException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxParseException;
import com.dropbox.client2.exception.DropboxPartialFileException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.exception.DropboxUnlinkedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public final class UploadTask
    extends AsyncTask {
    /**
     * Written on the background thread and read by UploadCancelListener on the UI thread. It stays
     * null until a request is created.
     */
    DropboxAPI.UploadRequest uploadHandle;
    /**
     * Set on each failing catch path and shown by onPostExecute. It stays null when no request was
     * created.
     */
    private String errorMessage;
    private File localFile;
    private String remoteFolder;
    /**
     * The file length captured in the constructor, used as the denominator for the progress
     * percentage.
     */
    private long totalBytes;
    private Context appContext;
    ProgressDialogView progressDialog;
    /**
     * Selects putFileOverwriteRequest over putFileRequest in uploadFile.
     */
    private boolean overwrite = false;
    private DropboxAPI<?> dropboxClient;
    public String progressTitle = "";
    public String progressPercent = "";
    public String progressSizes = "";
    /**
     * Created during construction, so it binds to the constructing thread's looper.
     */
    private Handler uiHandler = new UploadProgressHandler(this);

    private Boolean uploadFile() {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(this.localFile);
            // For example, folder /backups and file a.zip give /backups/a.zip.
            String remotePath = this.remoteFolder + "/" + this.localFile.getName();
            // Both branches report byte counts through reportProgress; overwrite only selects
            // which call and callback are used.
            if (this.overwrite) {
                this.uploadHandle = this.dropboxClient.putFileOverwriteRequest(remotePath, fileInputStream, this.localFile
                        .length(), new UploadProgressCallback(this));
            } else {
                this.uploadHandle = this.dropboxClient.putFileRequest(remotePath, fileInputStream, this.localFile.length(), null,
                        new UploadProgressCallbackPlain(this));
            }
            // If no request was created, control falls through to the final return false with
            // errorMessage unchanged.
            if (this.uploadHandle != null) {
                this.uploadHandle.upload();
                return true;
            }
        }
        catch (DropboxUnlinkedException e) {
            this.errorMessage = "This app wasn't authenticated properly.";
            return false;
        }
        catch (DropboxFileSizeException e) {
            this.errorMessage = "This file is too big to upload";
            return false;
        }
        catch (DropboxPartialFileException e) {
            this.errorMessage = "Upload canceled";
            return false;
        }
        catch (DropboxServerException e) {
            // Falls back to the error when there is no message for the user.
            this.errorMessage = e.body.userError;
            if (this.errorMessage != null) return false;
            this.errorMessage = e.body.error;
            return false;
        }
        catch (DropboxIOException e) {
            this.errorMessage = "Network error.  Try again.";
            return false;
        }
        catch (DropboxParseException e) {
            this.errorMessage = "Dropbox error.  Try again.";
            return false;
        }
        catch (DropboxException e) {
            this.errorMessage = "Unknown error.  Try again.";
            return false;
        }
        catch (FileNotFoundException e) {
            this.errorMessage = "File not found.  Try again.";
            return false;
        }
        finally {
            // closeQuietly runs on every path, accepts the null left when opening the stream
            // failed, and swallows errors on close.
            org.apache.commons.io.IOUtils.closeQuietly(fileInputStream);
        }
        return false;
    }

    // Lets the progress callbacks publish progress from outside this class.
    final void reportProgress(Long[] values) {
        publishProgress(values);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.uploadFile();
    }

    @Override
    protected final void onPostExecute(Object object) {
        // result is uploadFile's Boolean. False makes the method toast errorMessage, which is null
        // if no request was created.
        Boolean result = (Boolean)object;
        this.progressDialog.dismiss();
        if (result.booleanValue()) {
            this.showToast("file successfully uploaded");
            return;
        }
        this.showToast(this.errorMessage);
    }

    @Override
    protected final void onProgressUpdate(Object[] progressValues) {
        Long[] values = (Long[])progressValues;
        // Rounds to the nearest whole percent. For example, 1023 of 2048 bytes gives 49.95 + 0.5 =
        // 50.45, which casts to 50.
        int progress = (int)(100.0 * values[0].longValue() / this.totalBytes + 0.5);
        this.progressDialog.progressBar.setProgress(progress);
        this.progressPercent = progress + "%";
        // The size text reads "sent/total", with both values formatted by
        // AddonFragment.formatFileSize.
        this.progressSizes = AddonFragment.formatFileSize(values[0].longValue(), true) + "/" + AddonFragment.formatFileSize((long)(this.totalBytes + 0.5), true);
        progressDialog.progressBar.setProgress(progress);
        // onProgressUpdate already runs on the UI thread, so the bar is set directly. Code 2 makes
        // UploadProgressHandler copy the new strings into the dialog.
        uiHandler.sendEmptyMessage(2);
    }

    public UploadTask(final Context context, DropboxAPI<?> client, String folder, File file, boolean overwrite) {
        // Toasts use the application context, which outlives the passed context. The passed
        // context serves only for the dialog, its drawable and the cancel listener.
        this.appContext = context.getApplicationContext();
        this.overwrite = overwrite;
        this.totalBytes = file.length();
        this.dropboxClient = client;
        this.remoteFolder = folder;
        this.localFile = file;
        this.progressDialog = new ProgressDialogView(context);
        this.progressDialog.setCancelable(false);
        this.progressDialog.progressBar.setProgress(0);
        this.progressDialog.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.my_progress_bar));
        this.progressDialog.cancelButton.setOnClickListener(new UploadCancelListener(this, context));
        // A maximum of 100 matches the whole-percent values computed in onProgressUpdate.
        this.progressDialog.progressBar.setMax(100);
        this.progressDialog.setMessage("Uploading ... " + file.getName());
        // Shown from the constructor, so the dialog appears before execute is called.
        this.progressDialog.show();
    }

    private void showToast(String text) {
        Toast.makeText(this.appContext, text, Toast.LENGTH_LONG).show();
    }
}
