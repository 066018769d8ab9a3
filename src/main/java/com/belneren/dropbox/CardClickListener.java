/*
 * Forwards taps on the card list to RestoreFragment.handleCardClick with only the card's index,
 * which the fragment turns into a title through its adapter.
 */
package com.belneren.dropbox;

import android.os.Bundle;
import android.view.View;

import com.belneren.cardsui.Card;
import com.belneren.cardsui.CardListView;

final class CardClickListener implements CardListView.CardClickCallback {
	@Override
	public final void onCardClicked(int cardIndex, Card card, View view) {
		fragment.handleCardClick(cardIndex);
	}
	
	private RestoreFragment fragment;
	private Bundle savedInstanceState;
	
	CardClickListener(RestoreFragment fragment, Bundle savedInstanceState) {
		this.fragment = fragment;
		this.savedInstanceState = savedInstanceState;
	}
}
