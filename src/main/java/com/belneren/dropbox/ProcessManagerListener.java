/*
 * Button of the app-is-running dialog. It dismisses the dialog and opens ProcesskillAcitivity,
 * reaching the activity through the fragment held by the RestoreConfirmListener that built the
 * dialog.
 */
package com.belneren.dropbox;

import android.content.DialogInterface;
import android.content.Intent;

import com.belneren.kodi.ProcesskillAcitivity;

final class ProcessManagerListener implements
		DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		restoreConfirmListener.fragment.getActivity().startActivity(
				new Intent(restoreConfirmListener.fragment.getActivity(),ProcesskillAcitivity.class));
		
	}

	private RestoreConfirmListener restoreConfirmListener;

	ProcessManagerListener(RestoreConfirmListener restoreConfirmListener) {
		this.restoreConfirmListener = restoreConfirmListener;
	}
}
