/*
 * Opens AnkiActivity with a "lesson" string extra and reads its per-row view arrays, where index 0
 * to 2 is the row on the current page, to check the first page, flipping a row, paging, the play
 * buttons, the one-time intro dialog and the settings that hide views. Each open builds a new
 * activity through setup, so preferences must be written before open to have an effect.
 */
package com.cynelor.minnajisho;

import static com.cynelor.minnajisho.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The flashcards of one lesson, three words a page. */
@RunWith(RobolectricTestRunner.class)
public class FlashcardTest {

    static AnkiActivity open(String lesson) {
        // The lesson is passed as a string extra, e.g. "1" or "14".
        Intent intent = new Intent().putExtra("lesson", lesson);
        return Robolectric.buildActivity(AnkiActivity.class, intent).setup().get();
    }

    static String shown(AnkiActivity anki, int row) {
        // tv_kanji shows the word or, after a flip, its meaning, so shown reads whichever side is
        // up.
        return anki.tv_kanji[row].getText().toString();
    }

    @Test
    public void aLessonOpensOnItsFirstPage() {
        AnkiActivity anki = open("1");

        assertEquals("Lesson 1", anki.tv_lesson.getText().toString());
        // "1 / 3" with a third page that shows only row 0 means lesson 1 holds 3 + 3 + 1 = 7
        // words.
        assertEquals("1 / 3", anki.tv_page.getText().toString());
        assertEquals("私", shown(anki, 0));
        assertEquals("わたし", anki.tv_kana[0].getText().toString());
        assertEquals("watashi", anki.tv_romaji[0].getText().toString());
        assertEquals("あなた", shown(anki, 1));
        // A kana-only word leaves its kana row removed, as in the dictionary list.
        assertEquals(View.GONE, anki.tv_kana[1].getVisibility());
    }

    @Test
    public void tappingARowFlipsItToItsMeaningAndBack() {
        AnkiActivity anki = open("0");

        anki.ll_thai[2].performClick();
        assertEquals("thank you (casual)", shown(anki, 2));
        // On the meaning side the romaji is expected to be empty rather than hidden.
        assertEquals("", anki.tv_romaji[2].getText().toString());

        anki.ll_thai[2].performClick();
        assertEquals("ありがとう", shown(anki, 2));
        assertEquals("arigatoo", anki.tv_romaji[2].getText().toString());

        anki.ll_thai[0].performClick();
        assertEquals("good morning", shown(anki, 0));
        anki.ll_thai[1].performClick();
        assertEquals("hello", shown(anki, 1));
    }

    @Test
    public void aPartialLastPageHidesTheMissingRowsAndBackShowsThemAgain() {
        AnkiActivity anki = open("1");
        anki.bt_next.performClick();
        anki.bt_next.performClick();

        assertEquals("3 / 3", anki.tv_page.getText().toString());
        assertEquals("名前", shown(anki, 0));
        // The rows with no word are INVISIBLE rather than GONE, so the rows that remain keep their
        // place.
        assertEquals(View.INVISIBLE, anki.ll_thai[1].getVisibility());
        assertEquals(View.INVISIBLE, anki.ll_thai[2].getVisibility());

        anki.bt_back.performClick();
        assertEquals("2 / 3", anki.tv_page.getText().toString());
        assertEquals("会社員", shown(anki, 1));
        // Going back must make the rows that the last page hid visible again.
        assertEquals(View.VISIBLE, anki.ll_thai[2].getVisibility());
    }

    @Test
    public void pagingPastEitherEndClosesTheScreen() {
        AnkiActivity anki = open("2");
        // Back on the first page finishes the screen.
        anki.bt_back.performClick();
        assertTrue(anki.isFinishing());

        anki = open("2");
        // Lesson 2 has two pages: the first next stays open, the second goes past the end and
        // finishes.
        anki.bt_next.performClick();
        assertFalse(anki.isFinishing());
        anki.bt_next.performClick();
        assertTrue(anki.isFinishing());

        anki = open("2");
        anki.bt_batsu.performClick();
        assertTrue(anki.isFinishing());
    }

    @Test
    public void thePlayButtonsSoundEachRowsWord() {
        AnkiActivity anki = open("1");
        int[] sounds = {R.raw.watashi, R.raw.anata, R.raw.sensei};
        for (int i = 0; i < 3; i++) {
            anki.bt_play[i].performClick();
            // The sound loads asynchronously, so the load is reported before checking that it
            // played.
            shadowOf(anki.soundpool).notifyResourceLoaded(sounds[i], true);
            assertTrue(shadowOf(anki.soundpool).wasResourcePlayed(sounds[i]));
        }

        anki = open("14");
        anki.bt_play[0].performClick();
        // The homonym in lesson 14 plays the lesson-specific hashi14 sound.
        shadowOf(anki.soundpool).notifyResourceLoaded(R.raw.hashi14, true);
        assertTrue(shadowOf(anki.soundpool).wasResourcePlayed(R.raw.hashi14));
    }

    @Test
    public void theIntroShowsOnTheFirstVisitOnly() {
        open("5");
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());
        // The first visit stores shokai_anki as false.
        assertFalse(prefs().getBoolean("shokai_anki", true));

        open("5");
        // The latest dialog is still the first one, so the second visit showed no intro.
        assertSame(intro, ShadowDialog.getLatestDialog());
    }

    @Test
    public void romajiIsHiddenWhenSetAndTheBannerWhenAdsAreRemoved() {
        AnkiActivity anki = open("1");
        assertEquals(View.VISIBLE, anki.tv_romaji[0].getVisibility());
        assertEquals(View.VISIBLE, anki.findViewById(R.id.adView_anki).getVisibility());

        // Both flags are read when the screen is created, so a new open is needed to see them.
        prefs().edit().putBoolean("romajiOn", true).putBoolean("removeAds", true).commit();
        anki = open("1");
        assertEquals(View.GONE, anki.tv_romaji[0].getVisibility());
        assertEquals(View.GONE, anki.findViewById(R.id.adView_anki).getVisibility());
    }
}
