/*
 * Shows a themed popup menu anchored to the tapped view when the fragment's add container is
 * clicked. The chosen item goes to AddMenuItemListener, which may open the fragment's add dialog.
 */
package com.belneren.kodi;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.support.v7.widget.PopupMenu;

import com.belneren.xbmcaddonexplorer.R;

final class AddButtonClickListener implements android.view.View.OnClickListener {
	private AddonListFragment owner;
	
	AddButtonClickListener(AddonListFragment fragment){
		this.owner = fragment;
		
	}
	@Override
	public final void onClick(View v) {
		// The themed wrapper gives the popup the popupMenuStyle look instead of the activity's own
		// theme.
		ContextThemeWrapper ctw = new ContextThemeWrapper(owner.getActivity(), R.style.popupMenuStyle);
		PopupMenu popup = new PopupMenu(ctw, v);
		
		//Inflating the Popup using xml file
	    popup.getMenuInflater().inflate(R.menu.menu_addxbmc, popup.getMenu());
	
		    popup.setOnMenuItemClickListener(new AddMenuItemListener(owner));
	
		    popup.show();
		
	}

}
