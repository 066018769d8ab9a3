/*
 * Opens a popup menu anchored on the given view when clicked. It uses the card's own menu
 * resource, or the adapter's defaultMenuId when the card returns 0, and sends item clicks back
 * through CardPopupMenuItemListener.
 */
package com.belneren.cardsui;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

final class CardPopupMenuListener implements View.OnClickListener {
	private View anchorView;
	final CardAdapter owner;
	final Card card;

	CardPopupMenuListener(CardAdapter cardAdapter, Card card, View anchorView) {
		this.owner = cardAdapter;
		this.card = card;
		this.anchorView= anchorView;
    }
	@Override
	public void onClick(View view) {
		int popupMenuId = owner.defaultMenuId;
		if (card.getPopupMenuId() != 0) {
			popupMenuId = card.getPopupMenuId();
		}  		
		
		Context context = owner.getContext();
		context.setTheme(android.R.style.Theme_Holo_Light);
		PopupMenu popupMenu = new PopupMenu(context, anchorView);
		popupMenu.getMenuInflater().inflate(popupMenuId, popupMenu.getMenu());

		// Set the listener
		popupMenu.setOnMenuItemClickListener(new CardPopupMenuItemListener(this));

		// Show the menu
		popupMenu.show();
	}

}
