/*
 * Adapts CardListView clicks for AddonDependFragment. The list calls the interface's default
 * onCardClick, which reaches this onCardClicked override and passes the position and card to the
 * fragment.
 */
package com.belneren.kodi;

import android.os.Bundle;
import android.view.View;

import com.belneren.cardsui.Card;
import com.belneren.cardsui.CardListView;

/**
 * Card handler.
 */
final class FeedbackCardClickListener implements CardListView.CardClickCallback {
	/**
	 * Fragment receiving the clicks.
	 */
	private AddonDependFragment fragment;
	/**
	 * Bundle info.
	 */
	private Bundle bundle;
	/**
	 * Construct.
	 * @param mainfragment {@link AddonDependFragment}.
	 * @param savedInstanceState {@link Bundle}.
	 */
	FeedbackCardClickListener(final AddonDependFragment mainfragment,
			final Bundle savedInstanceState) {
		// Forwards each card click to the fragment's onCardClicked. The clicked view is not passed
		// on.
		fragment = mainfragment;
		bundle = savedInstanceState;
	}

	/**
	 * Only onCardClicked is overridden, so this depends on the interface default of onCardClick to
	 * forward here. An onCardClick override would bypass it.
	 */
	@Override
		public final void onCardClicked(final int position,
				final Card card, final View v) {
			fragment.onCardClicked(position, card);

		}

}
