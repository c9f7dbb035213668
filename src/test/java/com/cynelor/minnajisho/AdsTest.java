/*
 * Builds MainActivity through Robolectric lifecycles against the preferences returned by prefs(),
 * and checks when the interstitial is shown, how the closing counter "times" moves and how an
 * owned remove_ads item found at first launch switches the banner off. Each test writes its
 * preferences before the first build, because the activity reads them while it is being set up.
 */
package com.cynelor.minnajisho;

import static com.cynelor.minnajisho.TestSupport.markOwned;
import static com.cynelor.minnajisho.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Ads on the dictionary: the interstitial on every fourth closing, and a purchase found at first launch. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void everyFourthClosingShowsTheInterstitial() {
        // With shokai false every build counts as a later launch, not the first one.
        prefs().edit().putBoolean("shokai", false).commit();
        for (int closing = 1; closing <= 4; closing++) {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            controller.pause().stop().destroy();
            // Closings 1 to 3 must leave the interstitial loaded and the fourth must use it up,
            // while "times" must read 1, 2, 3 and then 0, since 4 % 4 is 0.
            assertEquals(closing == 4, !controller.get().mInterstitialAd.isLoaded());
            assertEquals(closing % 4, prefs().getInt("times", -1));
        }
    }

    @Test
    public void withAdsRemovedClosingCountsNothing() {
        // "times" starts at 3, one short of a showing; a counted closing would move it to 4 or
        // back to 0, so reading 3 afterwards shows nothing was counted.
        prefs().edit().putBoolean("shokai", false).putBoolean("removeAds", true).putInt("times", 3).commit();
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        assertEquals(3, prefs().getInt("times", -1));
    }

    @Test
    public void aFirstLaunchThatFindsTheItemOwnedRemovesTheAds() {
        // markOwned is called before the first launch so that its inventory query finds the item.
        markOwned(MainActivity.SKU_PREMIUM);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(prefs().getBoolean("shokai", true));
        assertTrue(prefs().getBoolean("removeAds", false));

        // A second launch reads the removeAds flag that the first one stored, and its banner is
        // expected to be gone.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, later.mAdView.getVisibility());
    }
}
