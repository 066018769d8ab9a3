/*
 * Click callback for the quarantine card list that turns a click into a call to
 * BackupRestoreFragment.showQuarantineOptions with the clicked position.
 */
package com.belneren.kodi;

import android.os.Bundle;
import android.view.View;

import com.belneren.cardsui.Card;
import com.belneren.cardsui.CardListView;

/**
 * Passes only the card position to the fragment; the card and view arguments are ignored.
 */
final class QuarantineCardClickListener
implements CardListView.CardClickCallback {
    private BackupRestoreFragment owner;
    private Bundle bundle;

    QuarantineCardClickListener(BackupRestoreFragment fragment, Bundle bundle) {
        this.owner = fragment;
        this.bundle = bundle;
    }

    public final void onCardClicked(int n, Card card, View view) {
        // The fragment must map n back to its own quarantine entry, since nothing else identifies
        // the clicked item.
        this.owner.showQuarantineOptions(n);
    }
}
