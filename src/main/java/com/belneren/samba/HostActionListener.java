/*
 * Handles the host action dialog by opening a second dialog where the user confirms the server
 * address and enters credentials. Its Add button saves through AddServerClickListener into the
 * "sambaservers" list, and Cancel closes it.
 */
package com.belneren.samba;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.belneren.b.Stream;
import com.belneren.xbmcaddonexplorer.R;

final class HostActionListener implements DialogInterface.OnClickListener {
	private ActivityDiscovery activity;
	private HostBean host;
	HostActionListener(ActivityDiscovery activity, HostBean host) {
		this.activity = activity;
		this.host = host;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// A Stream is built from the trimmed host IP only to prefill the server field with
		// stream.getName().
		Stream stream = new Stream(1,host.ip.trim(), "", "", 
				"","","","","","","","","");
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
			LayoutInflater inflater = activity.getLayoutInflater();
			View textEntryView = inflater.inflate(R.layout.add_samberserver, null);
			((EditText)textEntryView.findViewById(R.id.serverip)).setText(stream.getName());
			builder.setView(textEntryView).setPositiveButton("Add", new AddServerClickListener(activity, textEntryView, "sambaservers")).setNegativeButton(
					"Cancel", new CancelClickListener(activity)).setIcon(R.drawable.ic_launcher);	
			
			// The dialog is kept in activity.dialog so the activity holds a reference to the one
			// being shown.
			activity.dialog = builder.create();
			
			activity.dialog.show();
	}
}
