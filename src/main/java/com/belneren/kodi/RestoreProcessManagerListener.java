/*
 * Dialog button handler that takes the user from a still-running warning to the process manager
 * screen.
 */
package com.belneren.kodi;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Closes the still-running warning and opens ProcesskillAcitivity so the process can be stopped.
 */
final class RestoreProcessManagerListener implements DialogInterface.OnClickListener {
    private FileMenuClickListener menu;
    
    RestoreProcessManagerListener(FileMenuClickListener menu) {
        this.menu = menu;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The context comes from the owner fragment held by menu, so that fragment must still be
        // attached when the button is pressed.
        menu.owner.getActivity().startActivity(new Intent(menu.owner.getActivity(), ProcesskillAcitivity.class));
    }
}
