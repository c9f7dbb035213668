/*
 * Drives MainActivity's review prompt through the "review_count" and "review" preferences and
 * reads the theme stored under "theme" on all four themed screens. answerPrompt seeds the counter
 * at 10 so the next launch is the eleventh, checks that the prompt shows, and presses one of its
 * buttons. Theme tests write "theme" before building any screen, since each screen applies it when
 * it is created.
 */
package com.cynelor.minnajisho;

import static com.cynelor.minnajisho.TestSupport.color;
import static com.cynelor.minnajisho.TestSupport.colorOf;
import static com.cynelor.minnajisho.TestSupport.drawableOf;
import static com.cynelor.minnajisho.TestSupport.idle;
import static com.cynelor.minnajisho.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The review prompt of every eleventh launch, and the colour themes. */
@RunWith(RobolectricTestRunner.class)
public class ReviewAndThemeTest {

    /** Launches the dictionary when the prompt is due and answers it with the given button. */
    static MainActivity answerPrompt(int button) {
        // A count of 10 makes this launch the eleventh, when the prompt is due.
        prefs().edit().putInt("review_count", 10).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Showing the prompt is expected to reset the counter to 0.
        assertEquals(0, prefs().getInt("review_count", -1));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(button).performClick();
        // Idling runs the work the button posts, such as closing the dialog and starting the store
        // page.
        idle();
        return main;
    }

    @Test
    public void thePromptComesOnTheEleventhLaunch() {
        // Starting from no stored count, ten launches take the counter to 10 with no dialog on any
        // of them.
        for (int launch = 1; launch <= 10; launch++) {
            Robolectric.buildActivity(MainActivity.class).setup();
            assertNull(ShadowDialog.getLatestDialog());
        }
        assertEquals(10, prefs().getInt("review_count", -1));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, prefs().getInt("review_count", -1));
    }

    @Test
    public void sureOpensTheStorePageAndStopsThePrompt() {
        MainActivity main = answerPrompt(DialogInterface.BUTTON_POSITIVE);
        // review true is expected to stop any later prompt.
        assertTrue(prefs().getBoolean("review", false));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.cynelor.minnajisho"), store.getData());
    }

    @Test
    public void noStopsThePromptAndLaterKeepsIt() {
        // The neutral button, Later, leaves review false so the prompt comes back.
        answerPrompt(DialogInterface.BUTTON_NEUTRAL);
        assertFalse(prefs().getBoolean("review", false));

        // answerPrompt seeds the counter at 10 again, so this launch prompts once more, and No
        // sets review true.
        answerPrompt(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs().getBoolean("review", false));
    }

    @Test
    public void theThemeColoursEveryScreen() {
        // Theme 1 selects the _Ma colours and drawables on every screen below.
        prefs().edit().putInt("theme", 1).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(color(R.color.colorPrimary_Ma), colorOf(main.toolbar));
        assertEquals(color(R.color.colorBackground_Ma), colorOf(main.ll_main));
        assertEquals(R.drawable.maccha_top, drawableOf(main.ll_top));

        AnkiLevelActivity level = Robolectric.buildActivity(AnkiLevelActivity.class).setup().get();
        assertEquals(color(R.color.colorPrimary_Ma), colorOf(level.toolbar));
        assertEquals(color(R.color.colorBackground_Ma), colorOf(level.ll_main));

        AnkiMainActivity grid = NavigationTest.open(AnkiMainActivity.class, "level", "5");
        assertEquals(color(R.color.colorPrimary_Ma), colorOf(grid.toolbar));
        assertEquals(color(R.color.colorBackground_Ma), colorOf(grid.ll_main));
        GridView cells = grid.gridView;
        // Lesson cells and the flashcard arrows take theme-specific button drawables as well as
        // colours.
        assertEquals(R.drawable.lesson_ma_button_set, drawableOf(cells.getAdapter().getView(0, null, cells)));

        AnkiActivity anki = FlashcardTest.open("1");
        assertEquals(color(R.color.colorBackground_Ma), colorOf(anki.findViewById(R.id.ll_ankiBack)));
        assertEquals(R.drawable.ya_ma_button_set, drawableOf(anki.bt_next));
        assertEquals(R.drawable.bya_ma_button_set, drawableOf(anki.bt_back));
    }

    @Test
    public void yukiGivesTheLessonGridItsOwnBackground() {
        // Theme 6 is expected to give the lesson grid the colourBackground_Yu2 colour.
        prefs().edit().putInt("theme", 6).commit();
        AnkiMainActivity grid = NavigationTest.open(AnkiMainActivity.class, "level", "3");
        assertEquals(color(R.color.colorBackground_Yu2), colorOf(grid.ll_main));
    }
}
