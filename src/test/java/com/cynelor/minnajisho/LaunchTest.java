/*
 * Starts the app from the launch intent that the package manager builds from the manifest, then
 * compares a first launch with a later one. The launcher test finds the activity class through
 * that intent instead of naming it, so a change to the manifest's launcher entry is caught here.
 */
package com.cynelor.minnajisho;

import static com.cynelor.minnajisho.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a launcher does: the manifest's launch intent, through create, start and resume. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherStartsTheDictionary() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class name in the intent's component is loaded by reflection; the cast is unchecked,
        // hence the suppression.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();

        assertTrue(activity instanceof MainActivity);
        // isShown is true only when the field and every parent are visible.
        assertTrue(activity.findViewById(R.id.et_input).isShown());
        System.out.println("Minna Jisho: the dictionary screen is up");
    }

    @Test
    public void aFirstLaunchAsksTheBillingInventoryAndALaterOneShowsTheBanner() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first launch is expected to store shokai false and, with nothing owned, leave no
        // removeAds key at all, while its banner stays hidden.
        assertFalse(prefs().getBoolean("shokai", true));
        assertFalse(prefs().contains("removeAds"));
        assertEquals(View.GONE, first.mAdView.getVisibility());

        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only a later launch is expected to show the banner and have the interstitial loaded.
        assertEquals(View.VISIBLE, later.mAdView.getVisibility());
        assertTrue(later.mInterstitialAd.isLoaded());
    }
}
