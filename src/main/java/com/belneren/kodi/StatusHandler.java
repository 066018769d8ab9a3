package com.belneren.kodi;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Message codes: 0 toasts downloadStatus; 1 shows the status plus progress and size; 2 updates
 * progress and size only; 3 shows the status only; 4 asks to confirm restoring the archive. Any
 * other code does nothing.
 */
final class StatusHandler extends Handler {
    private RestoreFragment owner;

    StatusHandler(RestoreFragment fragment) {
        this.owner = fragment;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                Toast.makeText(this.owner.getActivity(), owner.downloadStatus, Toast.LENGTH_LONG).show();
                break;
            case 1:
                owner.downloadDialog.showStatus(owner.downloadStatus);
                owner.downloadDialog.titleView.setText(owner.progressText);
                owner.downloadDialog.sizeView.setText(owner.sizeText);
                break;
            case 2:
                owner.downloadDialog.titleView.setText(owner.progressText);
                owner.downloadDialog.sizeView.setText(owner.sizeText);
                break;
            case 3:
                owner.downloadDialog.showStatus(owner.downloadStatus);
                break;
            case 4:
                owner.confirmRestoreArchive();
                break;
        }
    }
}
