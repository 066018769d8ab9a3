// Stand-in for the in-app billing helper's inventory (com.belneren.util): the products the user
// owns. Nothing is owned: the set is empty unless a test adds to it with setOwnedForTest.
package com.belneren.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Owned products, answered from one static set that is empty by default.
 */
public final class SkuInventory {

    private static final Set<String> owned = Collections.synchronizedSet(new HashSet<String>());

    SkuInventory() {
    }

    /**
     * Reads the shared static set, not purchases returned by a store query.
     */
    public boolean hasPurchase(String sku) {
        return owned.contains(sku);
    }

    /** For tests only: marks sku as owned. Main code never calls this. */
    public static void setOwnedForTest(String sku) {
        owned.add(sku);
    }

    /** For tests only: forgets every owned product. */
    public static void clearForTest() {
        owned.clear();
    }
}
