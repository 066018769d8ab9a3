/*
 * Opens a styled popup menu anchored to the tapped view and sends its selections to
 * AddMenuItemClickListener. A new menu and listener are built on every click.
 */
package com.belneren.kodi;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.belneren.xbmcaddonexplorer.R;

final class ShowMenuClickListener implements View.OnClickListener{
		private KodiAppsFragment fragment;

		ShowMenuClickListener(KodiAppsFragment kodiAppsFragment) {
			this.fragment = kodiAppsFragment;
		}

		@Override
		public final void onClick(final View view) {
			// The theme wrapper styles only the popup and leaves the activity's own theme
			// unchanged.
			Context wrapper = new ContextThemeWrapper(fragment.getActivity( ),
					R.style.popupMenuStyle);
			final PopupMenu popupMenu = new PopupMenu(
					wrapper, view);
			popupMenu.getMenuInflater( ).inflate(R.menu.menu_addxbmc,
					popupMenu.getMenu( ));
			popupMenu.setOnMenuItemClickListener(new AddMenuItemClickListener(fragment));
			popupMenu.show( );

		}
	}
