/*
 * Mutable data for one drawer entry, read by NavigationAdapter; highlighted starts false because
 * defaultUnhighlighted is true.
 */
package com.belneren.a;

/** Abstraction of a navigation item in a navigation drawer. */
public final class NavigationItem {
	public String title;
    public int iconResId;
    private boolean defaultUnhighlighted = true;
    public boolean highlighted = !defaultUnhighlighted;
    public boolean header;
    public int counter;

    public NavigationItem(String title, int iconResId, boolean header, int counter) {
        this.title = title;
        this.iconResId = iconResId;
        this.header = header;
        this.counter = counter;
    }
}
