package com.belneren.kodi;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Opens AddonDetail for the long-pressed card when "Addon Details" is chosen.
 */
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
		if (this.listView.getItemAtPosition(position).toString().equalsIgnoreCase("Addon Details")) {
			// Closes the menu before leaving for the detail screen.
			this.dialog.cancel();
			Intent i = new Intent(parent.fragment, AddonDetail.class);
			i.putExtra("droid_id", bundle.getString("ADDON_ID"));
			String val = bundle.getString("ADDON_Name");
			// "ADDON_Name" must hold at least three comma-separated fields. The third is the name
			// and the icon folder, e.g. "a,b,c" gives addonsPath + "c/icon.png".
			String arrOpen[] = val.split(",");
			i.putExtra("droid_image", parent.fragment.addonsPath + arrOpen[2] +"/icon.png");
			i.putExtra("droid_name", arrOpen[2]);
			i.putExtra("droid_hash", parent.fragment.addonVersions);
			parent.fragment.startActivity(i);
		}
	}
}
