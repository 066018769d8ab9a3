/*
 * Forwards a card click from the card list to the owning AddonFragment. Only the clicked position
 * is passed on, so onCardClick receives the list index and not the Card object.
 */
package com.belneren.kodi;

import android.os.Bundle;
import android.view.View;

import com.belneren.cardsui.Card;
import com.belneren.cardsui.CardListView;

final class CardItemClickListener implements CardListView.CardClickCallback {
    private AddonFragment owner;
    private Bundle args;
    
    CardItemClickListener(AddonFragment owner, Bundle args){
        this.owner = owner;
        this.args = args;
    }
    
    @Override
    public final void onCardClicked(int position, Card card, View view) {
        this.owner.onCardClick(position);
    }
}
