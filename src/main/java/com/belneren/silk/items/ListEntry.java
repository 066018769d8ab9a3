package com.belneren.silk.items;

/**
 * An entry that a list adapter can show. Marker type: Card implements it and declares no member
 * from it.
 */
public interface ListEntry {
}
