/*
 * OK button of the final restore confirmation. It dismisses the dialog and starts RestoreTask with
 * the archive path, AppConfig.androidDataDir, the shared timestamp and the package name.
 */
package com.belneren.dropbox;

import android.content.DialogInterface;
import android.widget.Toast;

import com.belneren.kodi.RestoreTask;
import com.belneren.xbmcaddonexplorer.AppConfig;

import java.io.File;

final class RestoreStartListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		RestoreTask task = new RestoreTask(
				restoreConfirmListener.fragment.getActivity(),
				restoreConfirmListener.fragment.getActivity(),
				
				restoreConfirmListener.file.getAbsolutePath(),
				AppConfig.androidDataDir, dateStamp,
				packageName);
		task.execute();

		// Here file is the app's data folder, not the archive. Whether it exists decides if the
		// quarantine toast shows, and it is checked after the task has been started.
		if (file.exists())
			Toast.makeText(
					restoreConfirmListener.fragment.getActivity(),
					"You current data will be on Quarantine if success",
					Toast.LENGTH_LONG).show();
		
	}
	
	private RestoreConfirmListener restoreConfirmListener;
	private String dateStamp;
	private String packageName;
	private File file;
	
	RestoreStartListener(RestoreConfirmListener restoreConfirmListener, String dateStamp, String packageName, File file) {
		this.restoreConfirmListener = restoreConfirmListener;
		this.dateStamp = dateStamp;
		this.packageName = packageName;
		this.file = file;
	}
}
