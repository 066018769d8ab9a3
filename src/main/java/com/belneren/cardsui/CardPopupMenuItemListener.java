package com.belneren.cardsui;

import android.view.MenuItem;
import android.widget.PopupMenu;

final class CardPopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {

	private CardPopupMenuListener parent;
	CardPopupMenuItemListener(CardPopupMenuListener parent) {
		this.parent = parent;
	}

	@Override
	public boolean onMenuItemClick(MenuItem arg0) {
		return parent.owner.popupMenuOwner.onMenuItemClick(arg0, parent.card);
	}
}
