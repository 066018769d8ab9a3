/*
 * Passes the index of a tapped card to BackupFragment.onCardClicked. That method uses the card's
 * title and whether the target app is running to decide whether a backup starts.
 */
package com.belneren.kodi;

import android.os.Bundle;
import android.view.View;

import com.belneren.cardsui.Card;
import com.belneren.cardsui.CardListView;

final class BackupCardClickListener implements CardListView.CardClickCallback {
	private BackupFragment fragment;
	private Bundle bundle;

	BackupCardClickListener(BackupFragment backupFragment, Bundle savedInstanceState) {
		this.fragment = backupFragment;
		this.bundle = savedInstanceState;
	}

	@Override
	public final void onCardClick(int index, Card task_button, View view) {
			fragment.onCardClicked(index);
	}
}
