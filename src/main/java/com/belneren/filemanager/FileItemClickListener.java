/*
 * Opens the tapped entry when it is a directory: loads it into the activity, scrolls to the top
 * and sets the back button's image. Taps on files do nothing.
 */
package com.belneren.filemanager;

import android.view.View;
import android.widget.AdapterView;

import com.belneren.xbmcaddonexplorer.R;

import java.io.File;

final class FileItemClickListener implements AdapterView.OnItemClickListener{
	private fileexplorersambalocal activity;

	
	FileItemClickListener(fileexplorersambalocal activity) {
	       this.activity = activity;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter item's string form is taken as the file's path.
		File file = new File(activity.listView.getAdapter().getItem(position).toString());
	   if(file.isDirectory()){
		activity.loadFolder(file.getAbsolutePath());
		activity.listView.setSelection(0);
		// loaded is already true from the activity's instance initializer, so this sets nothing new.
		if (!activity.loaded) 
			activity.loaded = true;
		activity.backButton.setBackgroundResource(R.drawable.gse_menu_back);
	   }
	}
}
