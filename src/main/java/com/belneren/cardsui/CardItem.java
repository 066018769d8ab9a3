package com.belneren.cardsui;

/**
 * A card item, parameterized on an item type.
 */
public interface CardItem<ItemType> {
}
