// Stand-in for the billing service's record of one paid item.
package jp.co.se.android.recipe.chapter17.util;

public class Purchase {

    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
