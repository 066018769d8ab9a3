/*
 * Applies download progress updates to RestoreFragment on the handler's thread. A message carries
 * only a code. The texts come from the fragment's downloadStatus, progressText and sizeText
 * fields, so a sender sets those first. Code 4 moves on to confirming the restore.
 */
package com.belneren.kodi;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class StatusHandler extends Handler {
    private RestoreFragment owner;

    StatusHandler(RestoreFragment fragment) {
        this.owner = fragment;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Codes: 0 is a toast, 1 is the message plus both counters, 2 is the counters only, 3 is
        // the message only, and 4 is the restore confirmation. Any other code does nothing. Codes
        // 1 to 3 need downloadDialog to exist.
        switch (msg.what) {
            case 0:
                Toast.makeText(this.owner.getActivity(), owner.downloadStatus, Toast.LENGTH_LONG).show();
                break;
            case 1:
                owner.downloadDialog.setMessage(owner.downloadStatus);
                owner.downloadDialog.percentView.setText(owner.progressText);
                owner.downloadDialog.percent2View.setText(owner.sizeText);
                break;
            case 2:
                owner.downloadDialog.percentView.setText(owner.progressText);
                owner.downloadDialog.percent2View.setText(owner.sizeText);
                break;
            case 3:
                owner.downloadDialog.setMessage(owner.downloadStatus);
                break;
            case 4:
                owner.confirmRestoreArchive();
                break;
        }
    }
}
