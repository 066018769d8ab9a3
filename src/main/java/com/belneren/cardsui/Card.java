package com.belneren.cardsui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * A list entry with a title, optional description and subtitle, and flags. isSameContent requires
 * a non-null title on the card it is called on.
 */
public class Card implements com.belneren.silk.items.ListEntry {

    private String title;
    private String description;
    private String subtitle;
    private boolean header;
    private Object tag;
    private boolean clickable;
    private boolean expanded;

    /**
     * The thumbnail, if set.
     */
    private Drawable thumbnail;


    /**
     * Leaves the title null. Calling isSameContent on such a card throws a NullPointerException.
     */
    protected Card() {
    }

    /**
     * Constructor used by {@link com.belneren.cardsui.CardHeader}; marks this card as a header.
     *
     * @param title the title
     * @param description the description
     * @param header whether this card is a header
     */
    protected Card(String title, String description, boolean header) {
        // This goes through Card(title, description) to Card(title), so headers start clickable
        // like any other card.
        this(title, description);
        this.header = true;
    }

    /**
     * Constructor taking in a title.
     *
     * @param title the title of this card
     */
    public Card(String title) {
        // Cards made with a title start out clickable.
        this.clickable = true;
        this.title = title;
    }

    /**
     * Constructor taking in a title and a description.
     *
     * @param title the title of this card
     * @param description the extra detail information of this card
     */
    public Card(String title, String description) {
        this(title);
        this.description = description;
    }

    public Card(String title, String description, String subtitle) {
        this(title);
        this.description = description;
        this.subtitle = subtitle;
    }
    /**
     * The title of this card.
     */
    public String getTitle() {
        return title;
    }

    public Card setDescription(String description) {
        this.description = description;
        return this;
    }
    public Card setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    /**
     * The description of this card, sometimes to be presented like a complicated title
     */
    public String getDescription() {
        return description;
    }

    public String getSubtitle() {
        return subtitle;
    }


    /**
     * A card can have a user-assigned tag, meant to carry any sort of object important
     * to the user's implementation.
     * @return the user-assigned tag
     */
    public Object getTag() {
        return tag;
    }

    /**
     * Whether this card is its header or not.
     */
    public boolean isHeader() {
        return header;
    }

    /**
     * Whether this card is clickable, so that it reacts to click events.
     */
    public boolean isClickable() {
        return clickable;
    }

    /**
     * The XML menu ID of this card's popup menu.
     * 0 = use the adapter's default menu.
     */
    public int getPopupMenuId() {
        // 0 tells CardPopupMenuListener to use the adapter's default menu. Subclasses override
        // this to supply their own menu.
        return 0;
    }

    /**
     * Defines the type of header decoration for this card.
     * @return the type of header decoration
     */
    public CardHeader.HeaderType getHeaderType() {
        return null;
    }
    /**
     * Defines the footer text of this card.
     * @return the footer text
     */
    public String getFooterText() {
        return null;
    }

    /**
     * The thumbnail Drawable, if any is set. Null if none.
     */
    public Drawable getThumbnail() {
        return thumbnail;
    }
    /**
     * The thumbnail Resource ID, if any is set. 0 if none.
     */
    public int getThumbnailResId() {
        return 0;
    }


    public Card setThumbnail(Drawable thumbnail) {
        this.thumbnail = thumbnail;
        return this;
    }

    /**
     * Sets the thumbnail to a resource given a resource id.
     * @param context the context
     * @param thumbnailResId the thumbnail resource id
     */
    public Card setThumbnailResource(Context context, int thumbnailResId) {
        // Both the resource and bitmap setters go through setThumbnail, so on a CardHeader they
        // throw. An unknown resource id throws Resources.NotFoundException.
        this.setThumbnail(context.getResources().getDrawable(thumbnailResId));
        return this;
    }
    public Card setThumbnailBitmap(Context context, Bitmap thumb) {
        this.setThumbnail(new BitmapDrawable(context.getResources(), thumb));
        return this;
    }

    public Card setClickable(boolean b) {
        this.clickable = b;
        return this;
    }
    /**
     * A user-logic tag, for carrying a single piece of data.
     */
    public Card setTag(Object obj) {
        this.tag = obj;
        return this;
    }
    /**
     * Used for checking the contents of two cards -- if their data has changed.
     * Typical use-cases involve comparing a newly created card with its old
     * instance for visual changes.
     *
     * @param other another card for testing the contents
     * @return whether the content of the two cards is the same
     */
    public boolean isSameContent(Card other) {
        // The title is compared with equals. The description is only compared when this card's
        // description is non-null, so null against "x" still counts as the same. Subtitle,
        // thumbnail, tag and flags other than header are not compared.
        boolean sameContent = true;

        // Is the title the same?
        if (!this.getTitle().equals(other.getTitle()))
            sameContent = false;

        // Is the description the same?
        if (this.getDescription() != null && !this.getDescription().equals(other.getDescription()))
            sameContent = false;

        // Is the header setting the same?
        if (this.isHeader() != other.isHeader())
            sameContent = false;

        return sameContent;
    }

    public boolean isExpanded() {
        return expanded;
    }
    public Card setExpanded(boolean b) {
        this.expanded=b;
        return this;
    }


}
