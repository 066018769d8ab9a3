/*
 * Cancel button handler for the fragment's verify progress: it shows a toast, clears
 * AddonFragment.verifying and closes verifyDialog.
 */
package com.belneren.kodi;

import android.view.View;
import android.widget.Toast;

final class VerifyCancelListener
    implements View.OnClickListener {
    private AddonFragment fragment;

    VerifyCancelListener(AddonFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        Toast.makeText(this.fragment.getActivity(), "User Cancel", Toast.LENGTH_SHORT).show();
        // Clears the fragment's verifying flag before closing its progress dialog.
        this.fragment.verifying = false;
        // cancel() fires the dialog's cancel listener, if one is set, before dismiss() takes the
        // dialog off screen.
        this.fragment.verifyDialog.cancel();
        this.fragment.verifyDialog.dismiss();
    }
}
