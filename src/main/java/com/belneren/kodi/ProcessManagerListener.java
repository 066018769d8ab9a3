/*
 * Second button of the running-process warning. It dismisses the warning and starts
 * ProcesskillAcitivity from the fragment's activity, which it reaches through the
 * FileActionListener's owner.
 */
package com.belneren.kodi;

import android.content.DialogInterface;
import android.content.Intent;

final class ProcessManagerListener
implements DialogInterface.OnClickListener {
    private FileActionListener owner;

    ProcessManagerListener(FileActionListener listener) {
        this.owner = listener;
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
        this.owner.owner.getActivity().startActivity(new Intent(this.owner.owner.getActivity(), ProcesskillAcitivity.class));
    }
}
