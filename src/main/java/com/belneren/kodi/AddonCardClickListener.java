/*
 * Forwards a tap on a card in the addon list to the fragment's openCard, passing the tapped
 * position and the card object so the fragment decides what to open.
 */
package com.belneren.kodi;

import android.os.Bundle;
import android.view.View;

import com.belneren.cardsui.Card;
import com.belneren.cardsui.CardListView;

final class AddonCardClickListener implements CardListView.CardClickCallback {
	private KodiaddonViewFragmentplain fragment;
	private Bundle bundle;

	AddonCardClickListener(KodiaddonViewFragmentplain addonFragment,
			Bundle savedInstanceState) {
		this.fragment = addonFragment;
		this.bundle = savedInstanceState;
	}

	@Override
	public final void onCardClick(int index, Card card, View view) {
	    fragment.openCard(index, card);
	}
}
