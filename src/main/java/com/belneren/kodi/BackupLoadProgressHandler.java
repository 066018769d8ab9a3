/*
 * Applies progress updates to BackupFragment.progressDialog on the thread that owns this Handler.
 * For codes 0 and 3 the text is read from the fragment's statusMessage when the message is
 * handled, not when it is sent.
 */
package com.belneren.kodi;

import android.os.Handler;
import android.os.Message;

/**
 * Message codes: 0 and 3 show statusMessage, 1 shows "Finalising .....", 2 sets the title. Other
 * codes are ignored.
 */
final class BackupLoadProgressHandler extends Handler {
	private BackupFragment fragment;

	BackupLoadProgressHandler(BackupFragment backupFragment) {
		// The no-argument Handler constructor binds to the constructing thread's Looper, so this
		// must be built on a thread that has one, usually the main thread.
		super();
		this.fragment = backupFragment;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
			case 0:
				this.fragment.progressDialog.setMessage(this.fragment.statusMessage);
				break;
			case 1:
				this.fragment.progressDialog.setMessage("Finalising .....");
				break;
			case 2:
				this.fragment.progressDialog.setTitle("50% complete");
				break;
			case 3:
				// Falls through to default, which only breaks.
				this.fragment.progressDialog.setMessage(this.fragment.statusMessage);
			default:
				break;
		}
	}
}
