/*
 * Constants for in-app purchase: free and full app states, a free-tier index, the billing key and
 * the product id.
 */
package com.cylaren.tftqah.util;

public class InAppUpgrateClass {

    public final class APP {
        public final static int FREE = 0;
        public final static int FULL = 1;
    }


    public static final int sFreeIndex = 12;
	public static final String APP_KEY ="YOUR_BILLING_PUBLIC_KEY";
	public static final String ITEM_SKU ="com.cylaren.tftqah.full";
}
