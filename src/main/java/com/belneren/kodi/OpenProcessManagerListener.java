/*
 * Button handler for BackupFragment's running-app warning. It closes the dialog and starts the
 * ProcesskillAcitivity screen from the fragment's activity.
 */
package com.belneren.kodi;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenProcessManagerListener implements DialogInterface.OnClickListener {
	private BackupFragment fragment;

	OpenProcessManagerListener(BackupFragment backupFragment) {
		this.fragment = backupFragment;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		fragment.getActivity().startActivity(new Intent(fragment.getActivity(), ProcesskillAcitivity.class));
	}
}
