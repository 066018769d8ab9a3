/*
 * Opens the folder picker activity on the fragment with request code 2; the fragment's
 * onActivityResult then writes the picked path into the add dialog's name field.
 */
package com.belneren.kodi;

import android.content.Intent;
import android.view.View;

import com.belneren.filemanager.packageexplorer;

final class LocalFolderPickerListener implements android.view.View.OnClickListener {
	
	private  AddonListFragment owner;
	LocalFolderPickerListener(AddonListFragment fragment){
		owner = fragment;
	}
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(owner.getActivity(), packageexplorer.class);
		owner.startActivityForResult(intent, 2);		


	}

}
