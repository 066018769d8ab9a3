/*
 * Copies UploadTask's public progress strings into its dialog. It runs on the looper of the thread
 * that constructed the UploadTask, since the handler is created during construction.
 */
package com.belneren.kodi;

import android.os.Handler;
import android.os.Message;

final class UploadProgressHandler
    extends Handler {
    private UploadTask owner;

    UploadProgressHandler(UploadTask task) {
        this.owner = task;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // Code 3 sets the message, code 1 sets the message and both texts, and code 2 sets only
        // the percent and size texts. onProgressUpdate sends code 2.
        switch (message.what) {
            case 3: {
                this.owner.progressDialog.setMessage(this.owner.progressTitle);
                break;
            }
            case 1: {
                this.owner.progressDialog.setMessage(this.owner.progressTitle);
                this.owner.progressDialog.percentView.setText(this.owner.progressPercent);
                this.owner.progressDialog.percent2View.setText(this.owner.progressSizes);
                break;
            }
            case 2: {
                this.owner.progressDialog.percentView.setText(this.owner.progressPercent);
                this.owner.progressDialog.percent2View.setText(this.owner.progressSizes);
                break;
            }
            default: {}
        }
    }
}
