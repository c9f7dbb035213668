package com.cynelor.minnajisho;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

/**
 * What the tests share: the app's settings file, the billing stand-in's owned items, the main looper,
 * and reading what a screen shows.
 */
final class TestSupport {

    private TestSupport() {
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("save_settings", 0);
    }

    /** Marks an item as paid for on the billing stand-in's store account. */
    static void markOwned(String sku) {
        RuntimeEnvironment.getApplication().getSharedPreferences("billing_standin", 0)
                .edit().putBoolean(sku, true).commit();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The class that the activity's last startActivity named, or null when it started none. */
    static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static int colorOf(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    static int color(int id) {
        return RuntimeEnvironment.getApplication().getColor(id);
    }

    static int drawableOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
