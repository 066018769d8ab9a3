/*
 * Updates the static BackupTask.progressDialog from the static progress strings. It runs on the
 * looper of the thread that first initialises BackupTask. Background backup code sets those
 * strings and then sends an empty message whose code selects what to refresh.
 */
package com.belneren.kodi;

import android.os.Handler;
import android.os.Message;

final class BackupProgressHandler
extends Handler {
    BackupProgressHandler() {
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // Code 0 refreshes the message and both progress texts. Code 1 shows a fixed finalising
        // message plus the texts. Code 3 sets the message only, and code 2 only retitles the
        // dialog. Other codes are ignored.
        switch (message.what) {
            case 0: {
                BackupTask.progressDialog.setMessage(BackupTask.progressTitle);
                BackupTask.progressDialog.percentView.setText(BackupTask.progressPercent);
                BackupTask.progressDialog.percent2View.setText(BackupTask.progressSizes);
                break;
            }
            case 1: {
                BackupTask.progressDialog.setMessage("Finalising .....");
                BackupTask.progressDialog.percentView.setText(BackupTask.progressPercent);
                BackupTask.progressDialog.percent2View.setText(BackupTask.progressSizes);
                break;
            }
            case 3: {
                BackupTask.progressDialog.setMessage(BackupTask.progressTitle);
                break;
            }
            case 2: {
                BackupTask.progressDialog.setTitle("50% complete");
                break;
            }
            default: {}
        }
    }
}
