// Stand-in for the billing service's inventory: the items that the store account has paid for.
package jp.co.se.android.recipe.chapter17.util;

import android.content.SharedPreferences;

public class Inventory {

    private final SharedPreferences owned;

    Inventory(SharedPreferences owned) {
        this.owned = owned;
    }

    public Purchase getPurchase(String sku) {
        return owned.getBoolean(sku, false) ? new Purchase(sku) : null;
    }
}
