/*
 * Runs UI work for BackupRestoreFragment on the handler's looper. Other code sets the fragment's
 * statusMessage, auxMessage and extraMessage fields, then sends an empty message whose code picks
 * a toast, progress-dialog text or a folder reload.
 */
package com.belneren.kodi;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class MainHandler
extends Handler {
    private BackupRestoreFragment owner;

    MainHandler(BackupRestoreFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // Codes: 0 shows a long toast of message, 1 sets message and both progress texts, 3 sets
        // message only, 2 sets progress texts only, 4 reloads the folder shown.
        switch (message.what) {
            case 0: {
                // The toast uses the fragment's activity, so it needs the fragment to still be
                // attached.
                Toast.makeText(this.owner.getActivity(), this.owner.statusMessage, Toast.LENGTH_LONG).show();
                break;
            }
            case 1: {
                // The message goes to progressDialog, while the percent texts live in
                // progressView. Codes 1 to 3 rely on the fragment having set up both.
                this.owner.progressDialog.setMessage(this.owner.statusMessage);
                this.owner.progressView.percentView.setText(this.owner.auxMessage);
                this.owner.progressView.percent2View.setText(this.owner.extraMessage);
                break;
            }
            case 3: {
                this.owner.progressDialog.setMessage(this.owner.statusMessage);
                break;
            }
            case 2: {
                this.owner.progressView.percentView.setText(this.owner.auxMessage);
                this.owner.progressView.percent2View.setText(this.owner.extraMessage);
                break;
            }
            case 4: {
                // Reloads the static currentPath, the same folder the click listeners refresh.
                this.owner.openFolder(BackupRestoreFragment.currentPath);
                break;
            }
            default: {}
        }
    }
}
