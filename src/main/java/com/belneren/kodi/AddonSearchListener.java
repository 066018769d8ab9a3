/*
 * Receives query events from the search view. Both callbacks return false, which leaves the search
 * view to its default handling.
 */
package com.belneren.kodi;

import android.support.v7.widget.SearchView;

final class AddonSearchListener implements SearchView.OnQueryTextListener {
	private KodiaddonViewFragmentplain fragment;

	AddonSearchListener(KodiaddonViewFragmentplain addonFragment) {
		this.fragment = addonFragment;
	}

	public final boolean onQueryTextSubmit(String query) {
		return false;
	}

	public final boolean onQueryTextChange(String newText) {
		return false;
	}
}
