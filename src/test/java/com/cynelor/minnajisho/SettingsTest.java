/*
 * Checks the settings screen against the "save_settings" preferences in both directions. The first
 * test opens the screen from the dictionary's menu, changes every control, and closes it. It then
 * checks the stored values, and checks that the dictionary shows them once it is restarted and
 * resumed. The second test stores values first and checks that a freshly built screen shows them.
 */
package com.cynelor.minnajisho;

import static com.cynelor.minnajisho.TestSupport.color;
import static com.cynelor.minnajisho.TestSupport.colorOf;
import static com.cynelor.minnajisho.TestSupport.idle;
import static com.cynelor.minnajisho.TestSupport.prefs;
import static com.cynelor.minnajisho.TestSupport.started;
import static com.cynelor.minnajisho.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The settings screen, opened from the dictionary's menu; each change shows on return. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void eachChangeIsStoredAndShownOnReturn() {
        ActivityController<MainActivity> dictionary = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = dictionary.get();
        // This input is typed before leaving, so the list rows read after the return come from it.
        main.et_input.setText("te");

        shadowOf(main).clickMenuItem(R.id.action_settings);
        // Robolectric only records the menu's intent and does not launch the activity, so the
        // settings screen is built separately on the next line.
        assertEquals(Settings.class.getName(), started(main));
        ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
        Settings settings = controller.get();
        // Pausing and stopping the dictionary stands for it being covered, so restart().resume()
        // later runs its return path.
        dictionary.pause().stop();

        Switch language = settings.findViewById(R.id.sw_language);
        assertTrue(language.isChecked());
        language.setChecked(false);
        ((Switch) settings.findViewById(R.id.sw_verbType)).setChecked(true);
        ((Switch) settings.findViewById(R.id.sw_romaji)).setChecked(true);
        ((Spinner) settings.findViewById(R.id.sp_pressShort)).setSelection(1);
        ((Spinner) settings.findViewById(R.id.sp_pressLong)).setSelection(0);
        ((Spinner) settings.findViewById(R.id.sp_theme)).setSelection(4);
        // Runs work that the selection changes posted to the main looper before the screen is
        // closed.
        idle();
        settings.findViewById(R.id.bt_closeSettings).performClick();
        assertTrue(settings.isFinishing());

        // Each default is the opposite of the expected value, so a key that was never written
        // fails the check.
        assertFalse(prefs().getBoolean("language", true));
        assertTrue(prefs().getBoolean("verbType", false));
        assertTrue(prefs().getBoolean("romajiOn", false));
        assertEquals(1, prefs().getInt("pressShort", 0));
        assertEquals(0, prefs().getInt("pressLong", 1));
        assertEquals(4, prefs().getInt("theme", 0));

        // Only after this return does the dictionary show the new settings that the following
        // checks read.
        dictionary.restart().resume();
        assertEquals("ภาษาไทย", text(main.getWindow().getDecorView(), R.id.tv_engThai));
        View row = main.listView.getAdapter().getView(3, null, main.listView);
        assertEquals("たてる", text(row, R.id.liststyle_tv_kana));
        assertEquals(View.GONE, row.findViewById(R.id.liststyle_tv_romaji).getVisibility());
        assertEquals("มือ (7)", text(main.listView.getAdapter().getView(0, null, main.listView), R.id.liststyle_tv_thai));
        assertEquals(color(R.color.colorPrimary_Um), colorOf(main.toolbar));
    }

    @Test
    public void theScreenShowsTheStoredValues() {
        // commit writes at once, before the activity is set up and reads the values.
        prefs().edit().putBoolean("romajiOn", true).putInt("pressLong", 0).putInt("theme", 7).commit();
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();

        assertTrue(((Switch) settings.findViewById(R.id.sw_romaji)).isChecked());
        // No value is stored for verbType, and Robolectric starts each test with empty
        // preferences, so the switch falls back to unchecked.
        assertFalse(((Switch) settings.findViewById(R.id.sw_verbType)).isChecked());
        assertEquals(0, ((Spinner) settings.findViewById(R.id.sp_pressLong)).getSelectedItemPosition());
        assertEquals("Plain", ((Spinner) settings.findViewById(R.id.sp_theme)).getSelectedItem());
    }
}
