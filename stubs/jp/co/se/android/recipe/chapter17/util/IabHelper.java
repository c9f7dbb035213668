// Stand-in for the billing service's helper: it reaches no store and checks no key. Setup
// succeeds; the inventory holds, and a purchase succeeds for, only an item that the store
// account owns, read from the "billing_standin" preferences, which the stand-in never writes.
// Every other purchase fails, unpaid.
package jp.co.se.android.recipe.chapter17.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class IabHelper {

    private final SharedPreferences owned;

    public IabHelper(Context context, String base64PublicKey) {
        owned = context.getSharedPreferences("billing_standin", Context.MODE_PRIVATE);
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(IabResult.OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(IabResult.OK, "Inventory refresh successful."),
                new Inventory(owned));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        if (owned.getBoolean(sku, false)) {
            listener.onIabPurchaseFinished(new IabResult(IabResult.OK, "Success"), new Purchase(sku));
        } else {
            listener.onIabPurchaseFinished(new IabResult(IabResult.UNPAID, "The purchase was not paid."), null);
        }
    }

    /** No store screen is ever started, so no result belongs to the helper. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }
}
