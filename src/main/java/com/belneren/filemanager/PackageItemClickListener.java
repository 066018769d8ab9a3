/*
 * Returns the tapped package entry to the caller: the part after the ":::::" separator goes back
 * under "upload", and the screen closes.
 */
package com.belneren.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class PackageItemClickListener implements AdapterView.OnItemClickListener{
	private packageexplorer activity;

	
	PackageItemClickListener(packageexplorer activity) {
	       this.activity = activity;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		String entry = (String) activity.listView.getAdapter().getItem(position);
		
		Intent intent = activity.getIntent();
        // Each entry must contain the separator; index 1 is the text between the first and second
        // separator.
        intent.putExtra("upload", entry.split(":::::")[1]);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
	   
	}
}
