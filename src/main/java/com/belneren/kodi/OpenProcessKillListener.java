package com.belneren.kodi;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens the process kill screen on click
 */

final class OpenProcessKillListener implements DialogInterface.OnClickListener {

    private RestoreDialogListener listener;

    /**
     * Ctor for the listener
     *
     */
    OpenProcessKillListener(
            
            final RestoreDialogListener listener
    ) {
        
        this.listener = listener;
    }

    /**
     * Called when a dialog button is clicked
     *
     * @param dialog The dialog instance
     * @param which  Which button was pressed
     */
    @Override
	final public void onClick(final DialogInterface dialog, final int which) {
    	
        dialog.dismiss(); 
        // The activity of the listener's owner serves as both the context and the starting point
        // for ProcesskillAcitivity. The dialog is dismissed first.
        listener.owner.getActivity().startActivity( 
        	new Intent(listener.owner.getActivity(), ProcesskillAcitivity.class));
       
    }   
}
