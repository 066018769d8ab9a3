/*
 * Passes card-list clicks on to KodiAppsFragment.onCardClicked with the position and the card; the
 * clicked view is not forwarded. The saved-state bundle given at construction is only stored.
 */
package com.belneren.kodi;

import android.os.Bundle;
import android.view.View;

import com.belneren.cardsui.Card;
import com.belneren.cardsui.CardListView;

final class CardClickListener implements CardListView.CardClickCallback{
		private KodiAppsFragment fragment;
		private Bundle bundle ;
		CardClickListener(KodiAppsFragment kodiAppsFragment,Bundle savedinstate) {
			this.fragment = kodiAppsFragment;
			this.bundle = savedinstate;
		}

		@Override
		public final void onCardClicked(final int index, final Card card,final View view) {
			fragment.onCardClicked(index, card);
		}
	}
