/*
 * Opens the package explorer when the picker button in the add dialog is tapped. It uses request
 * code 2, so KodiAppsFragment.onActivityResult copies the chosen result into the name field.
 */
package com.belneren.kodi;

import android.content.Intent;
import android.view.View;

import com.belneren.filemanager.packageexplorer;

final class AddLocalClickListener implements View.OnClickListener{
		private KodiAppsFragment fragment;

		AddLocalClickListener(KodiAppsFragment kodiAppsFragment) {
			this.fragment = kodiAppsFragment;
		}

		@Override
		public final void onClick(final View view) {
			Intent i = new Intent(fragment.getActivity( ),
					packageexplorer.class);
			fragment.startActivityForResult(i, 2);					
		}
	}
