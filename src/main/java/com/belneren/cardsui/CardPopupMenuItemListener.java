/*
 * Passes a chosen popup menu item, together with the card the menu was opened for, to the
 * adapter's popupMenuOwner and returns its result as the handled flag.
 */
package com.belneren.cardsui;

import android.view.MenuItem;
import android.widget.PopupMenu;

final class CardPopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {

	private CardPopupMenuListener parent;
	CardPopupMenuItemListener(CardPopupMenuListener parent) {
		this.parent = parent;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return parent.owner.popupMenuOwner.onMenuItemClick(item, parent.card);
	}
}
