/*
 * Passes each card list tap straight to AddonListFragment.onCardClicked, which uses the card's
 * position and content to choose the action.
 */
package com.belneren.kodi;

import android.os.Bundle;
import android.view.View;

import com.belneren.cardsui.Card;
import com.belneren.cardsui.CardListView;

final class CardClickHandler implements CardListView.OnCardClickCallback {
	private AddonListFragment owner;
	private Bundle bundle;
	CardClickHandler(AddonListFragment fragment, Bundle bundle){
		this.owner = fragment;
		this.bundle = bundle;
	}
	@Override
	public final void onCardClick(int index, Card card, View v) {
		owner.onCardClicked(index, card);		
	}

}
