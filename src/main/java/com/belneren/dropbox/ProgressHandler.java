/*
 * Applies DownloadTask's progress messages on the handler's thread. Each message code selects
 * which dialog text to refresh from the task's static fields, and code 4 passes the downloaded zip
 * to the fragment for restoring.
 */
package com.belneren.dropbox;

import android.os.Handler;
import android.os.Message;

import java.io.File;

final class ProgressHandler extends Handler {
	private DownloadTask task;
	ProgressHandler( DownloadTask task){
		 this.task = task;
		 }

	@Override 
public final void handleMessage(Message msg){
		super.handleMessage(msg);

		switch(msg.what){
		case 0:
			task.progressDialog.percentView.setText(task.percent);
			task.progressDialog.percent2View.setText(task.sizeText);
			break;
		case 1:
			task.progressDialog.setMessage("Finalising .....");
			task.progressDialog.percentView.setText(task.percent);
			task.progressDialog.percent2View.setText(task.sizeText);
			break;
		case 2:
			task.progressDialog.setTitle("50% complete");
			break;
		case 3:
			task.progressDialog.setMessage(task.status);
			break;
		case 4:
			// Rebuilds, through fileNameFromUrl, the same destDir path that download() wrote.
			task.fragment.restoreArchive(new File(task.destDir + "/" + DownloadTask.fileNameFromUrl(task.url)));
			break;
		default:
			break;
		}
		
	}
}
