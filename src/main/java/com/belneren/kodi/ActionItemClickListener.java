/*
 * Handles a tap on a row of the per-app action dialog built by KodiAppsFragment.onCardClicked. It
 * picks the action by comparing the row's text with fixed labels, so those labels must match the
 * ones the fragment adds. Each recognised label first cancels the dialog. An unknown label does
 * nothing and leaves the dialog open.
 */
package com.belneren.kodi;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belneren.b.Stream;

final class ActionItemClickListener implements AdapterView.OnItemClickListener{
		private AlertDialog dialog;
		private ListView listView;
		private KodiAppsFragment fragment;
		private String serverName;
		private Stream entry;
		
		ActionItemClickListener(final KodiAppsFragment fragment,final ListView listView,final AlertDialog dialog,final String serverName,final Stream entry) {
			super( );
			this.fragment = fragment;
			this.listView = listView;
			this.dialog = dialog;
			this.serverName = serverName;
			this.entry = entry;
		}

		@Override
		public final void onItemClick(final AdapterView<?> parent, final View view, final int index, final long id) {
			final String itemValue = listView.getItemAtPosition(index).toString( );
			if (itemValue.equals("Backup/Restore seperate addons")) {
				dialog.cancel( );
			}  else if (itemValue.equals("Backup/Restore (click more options)")) {
				dialog.cancel( );
				Intent intent = new Intent(fragment.getActivity( ),
						backupmainActivity.class);
				// The package name is passed, trimmed, as the droid_servername extra of the backup
				// screen's intent.
				intent.putExtra("droid_servername", serverName.trim( ));
				fragment.startActivity(intent);				
				
			}else if (itemValue.equals("Remove from list")) {
				dialog.cancel( );
				if (null != entry) {
					// fragment.database was created by the load or the card tap; it is opened just
					// for the delete and closed again.
					fragment.database.open( );
					fragment.database.deleteStream(entry);
					fragment.database.close( );
					// Reloading rebuilds every card, so the removed app drops out of the list.
					fragment.startLoading( );
				}
			}
		}
	}
