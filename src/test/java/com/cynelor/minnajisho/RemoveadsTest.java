/*
 * Presses the buy button on RemoveadsActivity and checks the stored flag, the toast and whether
 * the screen closes; each outcome is read right after performClick, with no idling. A paid
 * purchase is then followed by a dictionary launch to show that the stored flag reaches the banner
 * and the menu.
 */
package com.cynelor.minnajisho;

import static com.cynelor.minnajisho.TestSupport.markOwned;
import static com.cynelor.minnajisho.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Buying remove_ads: the billing stand-in answers unpaid unless the test marks the item owned. */
@RunWith(RobolectricTestRunner.class)
public class RemoveadsTest {

    @Test
    public void anUnpaidPurchaseFailsAndTheAdsStay() {
        RemoveadsActivity removeads = Robolectric.buildActivity(RemoveadsActivity.class).setup().get();
        removeads.findViewById(R.id.bt_buy).performClick();

        // The failure message is shown in a toast, the flag stays unset, and the screen stays open
        // for another try.
        assertEquals("The purchase was not paid.", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("removeAds", false));
        assertFalse(removeads.isFinishing());
    }

    @Test
    public void aPaidPurchaseRemovesTheAdsAndTheMenuItem() {
        // shokai false keeps the later dictionary launch off the first-launch path, so its hidden
        // banner can only come from removeAds.
        prefs().edit().putBoolean("shokai", false).commit();
        // Marking the item owned makes the buy button's purchase succeed.
        markOwned(MainActivity.SKU_PREMIUM);
        RemoveadsActivity removeads = Robolectric.buildActivity(RemoveadsActivity.class).setup().get();
        removeads.findViewById(R.id.bt_buy).performClick();

        assertTrue(prefs().getBoolean("removeAds", false));
        assertTrue(removeads.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.mAdView.getVisibility());
        // The menu is built without the remove-ads item once the flag is set.
        assertNull(main.toolbar.getMenu().findItem(R.id.action_removeAds));
    }
}
