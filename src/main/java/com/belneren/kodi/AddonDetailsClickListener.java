/*
 * Handles a tap inside the long-press action dialog. When the tapped row's text is "Addon Details"
 * (case ignored), it cancels the dialog and asks the owning fragment to open details for the
 * card's bundle.
 */
package com.belneren.kodi;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class AddonDetailsClickListener implements AdapterView.OnItemClickListener {
	private AddonLongClickListener parent;
	private ListView listView;
	private AlertDialog dialog;
	private Bundle bundle;

	AddonDetailsClickListener(AddonLongClickListener longClickListener, ListView listView, AlertDialog dialog, Bundle bundle) {
		this.parent = longClickListener;
		this.listView = listView;
		this.dialog = dialog;
		this.bundle = bundle;
	}

	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Matching uses the row item's toString text, so tapping any other row does nothing and
		// leaves the dialog open.
		if (this.listView.getItemAtPosition(position).toString().equalsIgnoreCase("Addon Details")) {
			this.dialog.cancel();
			parent.fragment.openAddonDetail(bundle);
		}
	}
}
