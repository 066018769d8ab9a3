/*
 * Applies restore progress to RestoreTask.progressDialog on its Looper thread, reading the static
 * status strings RestoreTask sets before each sendEmptyMessage. Codes: 0 message and percents, 1
 * finalising, 2 title, 3 message, 4 dismiss.
 */
package com.belneren.kodi;

import android.os.Handler;
import android.os.Message;

final class RestoreProgressHandler extends Handler {
	/**
	 * construct message.
	 */
	RestoreProgressHandler() {
	}
	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			RestoreTask.progressDialog.setMessage(RestoreTask.statusMessage);
			RestoreTask.progressDialog.percentView.setText(
			RestoreTask.percentText);
			RestoreTask.progressDialog.percent2View.setText(
			RestoreTask.percent2Text);
			break;
		case 1:
			RestoreTask.progressDialog.setMessage("Finalising .....");
			RestoreTask.progressDialog.percentView.setText(
					RestoreTask.percentText);
			RestoreTask.progressDialog.percent2View.setText(
					RestoreTask.percent2Text);
			break;
		case 2:
			RestoreTask.progressDialog.setTitle("50% complete");
			break;
		case 3:
			RestoreTask.progressDialog.setMessage(RestoreTask.statusMessage);
			break;
		case 4:
			// Only code 4 tolerates a null dialog.
			if (RestoreTask.progressDialog != null) {
				RestoreTask.progressDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}
}
