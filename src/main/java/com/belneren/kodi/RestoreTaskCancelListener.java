/*
 * Cancel button handler that stops a running restore: it clears a static extraction flag, cancels
 * the task and closes the progress dialog shared through RestoreTask.
 */
package com.belneren.kodi;

import android.view.View;

import net.lingala.zip4j.core.CancellableZipFile;

/**
 * Cancel button handler for a running RestoreTask.
 */
final class RestoreTaskCancelListener implements View.OnClickListener {
	/**
	 * Share or  retain task .
	 */
	private RestoreTask task;

	/**
	 * Share/retain task.
	 * @param rstask {@link RestoreTask}.
	 */
	RestoreTaskCancelListener(final RestoreTask  rstask) {
		task = rstask;
	}

	@Override
	public final void onClick(final View view) {
		// CancellableZipFile.extracting is static, so clearing it affects every extraction that
		// reads this flag, not only this task's.
		CancellableZipFile.extracting = false;
		// cancel(true) interrupts the background thread, and onCancelled then runs instead of
		// onPostExecute.
		task.cancel(true);
		RestoreTask.progressDialog.cancel();
		RestoreTask.progressDialog.dismiss();
	}
}
