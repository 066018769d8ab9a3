/*
 * Opens a new AddonDepend activity when a card is clicked, sending the card's title as the
 * "droid_name" extra and the launching activity's installedVersions as "droid_hash", so the next
 * screen receives both.
 */
package com.belneren.kodi;

import android.content.Intent;
import android.view.View;

import com.belneren.cardsui.Card;
import com.belneren.cardsui.CardListView;

final class AddonDependCardListener implements CardListView.CardClickCallback {
    private AddonDepend activity;

    AddonDependCardListener(AddonDepend target) {
        this.activity = target;
    }

    @Override
    final public void onCardClick(int cardIndex, Card cardObject, View cardclickview) {

        Intent upgradeIntent = new Intent(activity,AddonDepend.class);
        upgradeIntent.putExtra("droid_name", cardObject.getTitle());

        upgradeIntent.putExtra("droid_hash", activity.installedVersions);
        activity.startActivity(upgradeIntent);

    }
}
