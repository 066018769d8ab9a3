package com.belneren.cardsui;

import android.view.MenuItem;

/**
 * A card item, parameterized on an item type.
 */
public interface CardItem<ItemType> {
    /**
     * An item of the adapter's popup menu was chosen on card; true when handled.
     */
    default boolean onMenuItemClick(MenuItem item, ItemType card) {
        return false;
    }
}
