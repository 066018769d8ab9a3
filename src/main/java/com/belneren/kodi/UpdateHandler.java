package com.belneren.kodi;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Message codes: 0 toasts owner.statusText; 1 shows the status plus title and size; 2 updates title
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
                Toast.makeText(this.owner.getActivity(), owner.statusText, Toast.LENGTH_LONG).show();
                break;
            case 1:
                owner.verifyDialog.setMessage(owner.statusText);
                owner.verifyDialog.percentView.setText(owner.progressPercent);
                owner.verifyDialog.percent2View.setText(owner.progressCount);
                break;
            case 2:
                owner.verifyDialog.percentView.setText(owner.progressPercent);
                owner.verifyDialog.percent2View.setText(owner.progressCount);
                break;
            case 3:
                owner.verifyDialog.setMessage(owner.statusText);
        }
    }
}
