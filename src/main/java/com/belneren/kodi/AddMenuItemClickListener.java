/*
 * Responds to the add popup menu by building and showing the add dialog, and stores it and its
 * name field on the fragment. Tapping the picker button in that dialog leads through
 * AddLocalClickListener and onActivityResult back into the name field.
 */
package com.belneren.kodi;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.belneren.xbmcaddonexplorer.R;

final class AddMenuItemClickListener implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener{
		private KodiAppsFragment fragment;
		AddMenuItemClickListener(KodiAppsFragment kodiAppsFragment) {
			this.fragment = kodiAppsFragment;
		}
		@Override
		public final boolean onMenuItemClick(final MenuItem menuItem) {
			switch (menuItem.getItemId( )) {
				case R.id.ADD_XBMC:
									
					// A second tap while the dialog is still showing is ignored, so only one add
					// dialog is shown at a time.
					if (null !=fragment.addDialog  && fragment.addDialog.isShowing( )) {
						return true;
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
								fragment.getActivity( ), R.style.AlertDialogCustom));
						final LayoutInflater inflater = fragment.getActivity( ).getLayoutInflater( );
						final View v = inflater.inflate(R.layout.add_xbmclocal, null);
						ImageButton pickPackageButton = (ImageButton) v.findViewById(R.id.homebutton1); 

						// Kept on the fragment because onActivityResult writes the picked package
						// into it later.
						fragment.serverNameField = (EditText) v.findViewById(R.id.servername);
						// With focus disabled the name can't be typed; it is filled only from the
						// picker result.
						fragment.serverNameField.setFocusable(false);
												
						pickPackageButton.setOnClickListener(new AddLocalClickListener(fragment));
						builder.setView(v)
								.setPositiveButton("Add", new AddCustomAppClickListener(fragment,v,"xbmcinstallations"))
								.setNegativeButton("Cancel",new CancelClickListener(fragment));
						fragment.addDialog = builder.create( );
						fragment.addDialog.show( );
					}					
				// After the dialog is shown, control falls through to here, so every menu item is
				// reported as handled.
				default:
					return true;
			}
		}
	}
