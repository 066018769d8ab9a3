/*
 * Updates the fragment's progress dialog from status messages posted during the background
 * collection. Built with the no-argument constructor, it runs on the looper of the thread that
 * creates the fragment, not on the worker.
 */
package com.belneren.kodi;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler{
		private KodiAppsFragment fragment;

		ProgressHandler(final KodiAppsFragment kodiAppsFragment) {
			super( );
			this.fragment = kodiAppsFragment;
		}

		/**
		 * {@inheritDoc}
		 */
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			// Codes 0 and 3 show the current statusText, 1 shows a fixed finalising text, and 2
			// sets the dialog title.
			switch (msg.what) {
				case 0:
					fragment.progressDialog.setMessage(fragment.statusText);
					break;
				case 1:
					fragment.progressDialog.setMessage("Finalising .....");
					break;
				case 2:
					fragment.progressDialog.setTitle("50% complete");
					break;
				case 3:
					fragment.progressDialog.setMessage(fragment.statusText);
					break;
				default:
					break;
			}
		}

	}
