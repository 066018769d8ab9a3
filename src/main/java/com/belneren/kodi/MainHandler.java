package com.belneren.kodi;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Applies fragment UI updates on the handler's thread, using text the fragment stored in its
 * fields before sending the message.
 */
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
        // message only, 2 sets progress texts only; any other code, such as 4, does nothing.
        switch (message.what) {
            case 0: {
                Toast.makeText(this.owner.getActivity(), this.owner.message, 1).show();
                break;
            }
            case 1: {
                this.owner.progressDialog.setMessage(this.owner.message);
                this.owner.progressDialog.percentView.setText(this.owner.progressText);
                this.owner.progressDialog.percent2View.setText(this.owner.progressSizeText);
                break;
            }
            case 3: {
                this.owner.progressDialog.setMessage(this.owner.message);
                break;
            }
            case 2: {
                this.owner.progressDialog.percentView.setText(this.owner.progressText);
                this.owner.progressDialog.percent2View.setText(this.owner.progressSizeText);
                break;
            }
            default: {}
        }
    }
}
