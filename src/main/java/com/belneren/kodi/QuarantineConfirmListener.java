package com.belneren.kodi;

import android.content.DialogInterface;
import android.widget.Toast;

import com.belneren.xbmcaddonexplorer.AppConfig;

import java.io.File;

/**
 * Starts the restore task on click
 */

final class QuarantineConfirmListener implements DialogInterface.OnClickListener {
	private RestoreDialogListener listener;
	private String suffix;
	private File dataDir;
	private String directoryName;

   

    /**
     * Ctor for the listener
     *
     */
    QuarantineConfirmListener(final RestoreDialogListener listener,	final String suffix, final String directoryName, final File dataDir) {
       this.listener = listener;
       this.suffix = suffix;
       this.directoryName = directoryName;
       this.dataDir = dataDir;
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
        // Restores from listener.file's absolute path into AppConfig.androidDataDir, passing
        // suffix and directoryName along.
        RestoreTask task=new RestoreTask(	listener.owner.getActivity(), listener.owner.getActivity(),
        		listener.file.getAbsolutePath(), AppConfig.androidDataDir,
				suffix, directoryName);
       
			// The task runs asynchronously. The toast shows right after it starts, before the
			// result is known, and only when dataDir already exists.
			task.execute(new File[]{});
			if(dataDir.exists()){
        	 	Toast.makeText(listener.owner.getActivity(), "You current data will be on Quarantine if success", Toast.LENGTH_LONG).show();
         	}
			
			
        
    }
}
