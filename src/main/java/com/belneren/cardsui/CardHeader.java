package com.belneren.cardsui;

import android.graphics.drawable.Drawable;

/**
 * A {@link com.belneren.cardsui.Card} to be used as heading to a list of cards.
 *
 */
public final class CardHeader extends Card {

    /**
     * Card headers have <tt>title</tt> and optional <tt>description</tt>.
     *
     * @param title the title of this header
     */
    public CardHeader(String title) {
        // The description stays null. The protected Card constructor marks the card as a header.
        super(title, null, true);
    }

    /**
     * Card headers have <tt>title</tt> and optional <tt>description</tt>.
     *
     * @param title the title of this header
     * @param description the description of this header
     */
    public CardHeader(String title, String description) {
        super(title, description, true);
    }
    /**
     * This is an empty marker type. Every getHeaderType shown here returns null.
     */
    public interface HeaderType {};
    /**
     * Card headers cannot have type; this method will always return null.
     */
    @Override
    public HeaderType getHeaderType() {
        return null;
    }
    /**
     * Card headers cannot have a footer text; this method will always return null.
     */
    @Override
    public String getFooterText() {
        return null;
    }
    /**
     * Card headers cannot have a thumbnail; this method will always fail.
     */
    @Override
    public Card setThumbnail(Drawable thumbnail) {
        // Also reached through setThumbnailResource and setThumbnailBitmap, so every thumbnail
        // setter on a header throws.
        throw new RuntimeException("Card headers do not support setThumbnail().");
    }
}
