package com.belneren.kodi;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Message codes: 0 toasts owner.message; 1 shows the status plus title and size; 2 updates title
 * and size only; 3 shows the status only. Any other code does nothing.
 */
final class UpdateHandler extends Handler {
    private AddonFragment owner;
    
    UpdateHandler(AddonFragment owner) {
        this.owner = owner;
    }
    
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                Toast.makeText(this.owner.getActivity(), owner.message, Toast.LENGTH_LONG).show();
                break;
            case 1:
                owner.statusView.showStatus(owner.message);
                owner.statusView.titleView.setText(owner.statusTitle);
                owner.statusView.sizeView.setText(owner.statusSize);
                break;
            case 2:
                owner.statusView.titleView.setText(owner.statusTitle);
                owner.statusView.sizeView.setText(owner.statusSize);
                break;
            case 3:
                owner.statusView.showStatus(owner.message);
        }
    }
}
