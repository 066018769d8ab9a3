/*
 * Passes each card click in the restore list to RestoreFragment.onCardClicked with the card's
 * position and object. The fragment then decides the action from the card's tag bundle.
 */
package com.belneren.kodi;

import android.os.Bundle;
import android.view.View;

import com.belneren.cardsui.Card;
import com.belneren.cardsui.CardListView;

final class RestoreCardListener implements CardListView.CardClickCallback {
    private Bundle savedInstanceState;
    private  RestoreFragment fragment;

    RestoreCardListener(RestoreFragment target, Bundle savedInstanceState) {
        fragment = target;
        this.savedInstanceState = savedInstanceState;

    }
    @Override
    final public void onCardClick(int cardIndex, Card cardObject, View cardclickview) {
        fragment.onCardClicked(cardIndex, cardObject);

    }
}
