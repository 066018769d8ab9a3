/*
 * Positive button handler for an update prompt that opens the store listing for the package named
 * in packageInfo.
 */
package com.belneren.kodi;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

/** "Yes" on the update prompt: opens the app's store page. */
final class UpdateDialogListener implements DialogInterface.OnClickListener {

	private KodiaddonViewFragmentplain owner;
	private PackageInfo packageInfo;

	UpdateDialogListener(KodiaddonViewFragmentplain owner, PackageInfo packageInfo) {
		this.owner = owner;
		this.packageInfo = packageInfo;
	}

	public final void onClick(DialogInterface dialog, int which) {
		owner.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + packageInfo.packageName)));
	}
}
