package com.belneren.kodi;

import android.view.View;
import android.widget.Toast;

final class CancelListener
    implements View.OnClickListener {
    private AddonFragment dialog;

    CancelListener(AddonFragment fragment) {
        this.dialog = fragment;
    }

    public final void onClick(View view) {
        Toast.makeText(this.dialog.getActivity(), "User Cancel", 0).show();
        // Clears the fragment's verifying flag before closing its progress dialog.
        this.dialog.verifying = false;
        this.dialog.verifyDialog.cancel();
        this.dialog.verifyDialog.dismiss();
    }
}
