/*
 * Handles clicks in the add popup: ADD_XBMC builds the owner's add dialog for the
 * xbmcinstallations type and shows it.
 */
package com.belneren.kodi;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.belneren.xbmcaddonexplorer.R;

final class AddMenuItemListener implements PopupMenu.OnMenuItemClickListener {
	private AddonListFragment owner;
	AddMenuItemListener(AddonListFragment fragment){
		this.owner = fragment;
	}
	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.ADD_XBMC:
		    // No new dialog is created while one is already on screen, so repeated taps do not
		    // stack dialogs.
		    if(owner.addDialog==null || !owner.addDialog.isShowing() ){
		    	owner.addDialog  = owner.createAddDialog("xbmcinstallations");		
				owner.addDialog.show();
		    }
			break;
		default:
			break;
		}
		return true;
	}

	
}
