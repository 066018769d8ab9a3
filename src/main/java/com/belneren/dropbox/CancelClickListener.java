/*
 * Stops a running download from its progress dialog's cancel button by clearing the loop flag,
 * cancelling the task and closing the dialog.
 */
package com.belneren.dropbox;

import android.view.View;

final class CancelClickListener implements View.OnClickListener { 
private DownloadTask task;
CancelClickListener(DownloadTask task){ 

	this.task = task; 
	}
@Override
public final void onClick(View view){
	task.running = false;
	task.cancel(true);
	task.progressDialog.cancel();
	task.progressDialog.dismiss(); 
	} 
}
