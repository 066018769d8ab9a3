/*
 * Dialog "Add" handler that reads server name, user name and password from the entry view and
 * saves them as a Stream under the given list name.
 */
package com.belneren.samba;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.belneren.b.Stream;
import com.belneren.b.StreamStore;
import com.belneren.xbmcaddonexplorer.R;

final class AddServerClickListener implements DialogInterface.OnClickListener {
	private ActivityDiscovery activity;
	private View dialogView;
	private String listName;
	/**
	 * textEntryView must be the inflated layout holding the serverip, username and password
	 * fields; listName is passed as the eighth Stream argument.
	 */
	AddServerClickListener(ActivityDiscovery activityDiscovery, View textEntryView, String listName) {
		this.activity = activityDiscovery;
		this.dialogView = textEntryView;
		this.listName = listName;
	}
@Override
public final void onClick(DialogInterface dialog, int whichButton) {    	
	String serverName = ((EditText)this.dialogView.findViewById(R.id.serverip)).getText().toString();
	String userName = ((EditText)this.dialogView.findViewById(R.id.username)).getText().toString();
	String password = ((EditText)this.dialogView.findViewById(R.id.password)).getText().toString();
	// The user name's hashCode serves as the Stream's numeric id, so two servers with the same
	// user name get the same id.
	Stream stream = new Stream(userName.hashCode(), serverName,userName, password, 
			"","","",this.listName,"","","","","");
	// An empty server name only shows a toast; the Stream built above is discarded and nothing is
	// stored.
	if(TextUtils.isEmpty(serverName)) {
		Toast.makeText(this.activity, "Please enter server name", Toast.LENGTH_SHORT).show();
	} else {
		StreamStore streamStore = new StreamStore(this.activity);
		// The store is opened, written once and closed within this click.
		streamStore.open();
		streamStore.addStream(stream);
		streamStore.close();
	}
	
}
}
