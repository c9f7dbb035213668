/*
 * Types into et_input of a freshly built MainActivity and reads the results through the list's
 * adapter, covering match order, row layout, the meaning switch, the word list chosen by
 * preferences, and what a tap and a long press do. Each helper uses the activity kept in main, so
 * start must run before row, column, tapPlays, longPress or clipboard. Preferences that choose the
 * list, the romaji visibility or the press actions are written before start, because the screen
 * reads them during setup.
 */
package com.cynelor.minnajisho;

import static com.cynelor.minnajisho.TestSupport.color;
import static com.cynelor.minnajisho.TestSupport.colorOf;
import static com.cynelor.minnajisho.TestSupport.drawableOf;
import static com.cynelor.minnajisho.TestSupport.idle;
import static com.cynelor.minnajisho.TestSupport.prefs;
import static com.cynelor.minnajisho.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

/** The dictionary screen: searching the word lists, and what a tap and a long press do. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    MainActivity main;

    /**
     * setup runs create, start and resume, so the text listener is live before the test types.
     */
    MainActivity start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main;
    }

    View row(int position) {
        // Passing a null convertView makes the adapter build a new row on each call, so two reads
        // never share a recycled view.
        return main.listView.getAdapter().getView(position, null, main.listView);
    }

    List<String> column(int id) {
        List<String> texts = new ArrayList<>();
        // Walks every adapter position, so both the number of matches and their order are checked.
        for (int i = 0; i < main.listView.getAdapter().getCount(); i++) {
            texts.add(text(row(i), id));
        }
        return texts;
    }

    @Test
    public void typingListsExactThenPrefixThenSubstringMatches() {
        start().et_input.setText("te");

        // Exact matches come first, then prefixes, then words that only contain the text: "te",
        // then "tenki", then "kitte" and the longer verbs.
        assertEquals(Arrays.asList("te", "tenki", "kitte", "tatemasu", "kumitatemasu", "sodatemasu"),
                column(R.id.liststyle_tv_romaji));
        assertEquals("手", text(row(0), R.id.liststyle_tv_kanji));
        assertEquals("て", text(row(0), R.id.liststyle_tv_kana));
        // The meaning cell ends with the lesson number in brackets, here lesson 7.
        assertEquals("hand (7)", text(row(0), R.id.liststyle_tv_thai));
        // With a non-empty search the top area is expected to carry the default theme's background
        // colour, theme 0.
        assertEquals(color(R.color.colorBackground_Az), colorOf(main.ll_top));
    }

    @Test
    public void kanaAndKanjiFindTheWordToo() {
        start().et_input.setText("手");
        assertEquals("te", column(R.id.liststyle_tv_romaji).get(0));
        main.et_input.setText("て");
        assertEquals("te", column(R.id.liststyle_tv_romaji).get(0));
    }

    @Test
    public void rowsShowKanaOnlyWordsAndNotes() {
        start().et_input.setText("anata");
        assertEquals("あなた", text(row(0), R.id.liststyle_tv_kanji));
        // For a word written only in kana, the kana is shown in the kanji cell and the kana cell
        // is removed.
        assertEquals(View.GONE, row(0).findViewById(R.id.liststyle_tv_kana).getVisibility());

        main.et_input.setText("arigatoo");
        // Two entries share this romaji; both are listed, told apart by their notes and lessons 0
        // and 25.
        assertEquals(Arrays.asList("thank you (casual) (0)", "thank you (for what was done) (25)"),
                column(R.id.liststyle_tv_thai));
    }

    @Test
    public void emptyInputEmptiesTheListAndShowsTheTopPicture() {
        start().et_input.setText("te");
        // The clear button is expected to empty the text, the list with it, and bring back the top
        // picture.
        main.bt_batsu.performClick();

        assertEquals("", main.et_input.getText().toString());
        assertEquals(0, main.listView.getAdapter().getCount());
        assertEquals(R.drawable.azuki_top, drawableOf(main.ll_top));
    }

    @Test
    public void enterHidesTheKeyboard() {
        InputMethodManager imm = (InputMethodManager) start().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(main.et_input, 0);

        // dispatchKeyEvent returns true only when the Enter press is consumed.
        assertTrue(main.et_input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void theSwitchSearchesTheMeaningsAndRerunsTheText() {
        // With the switch off, only the Japanese side is searched, so an English word finds
        // nothing.
        start().et_input.setText("water");
        assertEquals(0, main.listView.getAdapter().getCount());
        assertEquals("English", text(main.getWindow().getDecorView(), R.id.tv_engThai));

        // Checking the switch reruns the text already in the box against the meanings, with no new
        // typing; unchecking reruns it again and the list empties.
        main.sw_japanese.setChecked(true);
        assertEquals(Arrays.asList("mizu", "oyu"), column(R.id.liststyle_tv_romaji));

        main.sw_japanese.setChecked(false);
        assertEquals(0, main.listView.getAdapter().getCount());
    }

    @Test
    public void languageAndVerbFormChooseTheWordList() {
        // language false is expected to select the Thai meanings, and verbType true the plain verb
        // form, so index 3 holds "tateru" where the default list has "tatemasu".
        prefs().edit().putBoolean("language", false).putBoolean("verbType", true).commit();
        start().et_input.setText("te");

        assertEquals("มือ (7)", text(row(0), R.id.liststyle_tv_thai));
        assertEquals("tateru", column(R.id.liststyle_tv_romaji).get(3));
        assertEquals("ภาษาไทย", text(main.getWindow().getDecorView(), R.id.tv_engThai));
    }

    @Test
    public void romajiIsHiddenWhenSet() {
        prefs().edit().putBoolean("romajiOn", true).commit();
        start().et_input.setText("te");
        assertEquals(View.GONE, row(0).findViewById(R.id.liststyle_tv_romaji).getVisibility());
    }

    /** Taps position in the list and answers the sound's loading; returns whether that sound played. */
    boolean tapPlays(int position, int sound) {
        // performItemClick calls the item listener as a real tap would; the sound pool only exists
        // after it.
        main.listView.performItemClick(row(position), position, 0);
        ShadowSoundPool pool = shadowOf(main.soundpool);
        // Playback waits for the load callback, so the test reports the load as finished before
        // asking whether the sound played.
        pool.notifyResourceLoaded(sound, true);
        return pool.wasResourcePlayed(sound);
    }

    @Test
    public void tapPlaysTheWordsSound() {
        start().et_input.setText("watashi");
        assertTrue(tapPlays(0, R.raw.watashi));
    }

    @Test
    public void homonymsPlayTheSoundOfTheirLesson() {
        start().et_input.setText("hashi");
        // "hashi" has several entries; row 1 is the one from lesson 14, and its sound resource
        // carries that lesson number.
        assertEquals("chopsticks (14)", text(row(1), R.id.liststyle_tv_thai));
        assertTrue(tapPlays(1, R.raw.hashi14));
    }

    /** Holds a finger on the row past the long-press time, then lifts it; returns the clipboard's text. */
    String longPress(int position) {
        // Idling lets the ListView lay out, so getChildAt returns an attached row; views made by
        // row() are never attached.
        idle();
        View child = main.listView.getChildAt(position);
        // One pixel inside the row's top-left corner keeps both events on that row.
        float x = child.getLeft() + 1, y = child.getTop() + 1;
        long down = SystemClock.uptimeMillis();
        main.listView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moving the main looper on by twice the long-press timeout runs the pending long-press
        // check before ACTION_UP arrives; without it the lift would count as a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
        main.listView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
        return clipboard();
    }

    String clipboard() {
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // getPrimaryClip returns null when nothing was copied, and this line then throws, failing
        // the test.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void longPressCopiesTheKanjiOrTheKanaOfAKanaOnlyWord() {
        start().et_input.setText("watashi");
        assertEquals("私", longPress(0));
        assertEquals("\"私\" copied", ShadowToast.getTextOfLatestToast());
        // A null pool means the tap's play action did not run on top of the long press.
        assertNull("a long press does not also do the tap's action", main.soundpool);

        main.et_input.setText("anata");
        assertEquals("あなた", longPress(0));
    }

    @Test
    public void theSettingsSwapWhatTapAndLongPressDo() {
        // The stored values 1 and 0 reverse the defaults of 0 and 1, so a tap copies and a long
        // press plays.
        prefs().edit().putInt("pressShort", 1).putInt("pressLong", 0).commit();
        start().et_input.setText("watashi");

        main.listView.performItemClick(row(0), 0, 0);
        assertEquals("私", clipboard());

        longPress(0);
        // The load is reported by hand here because longPress does not do it.
        shadowOf(main.soundpool).notifyResourceLoaded(R.raw.watashi, true);
        assertTrue(shadowOf(main.soundpool).wasResourcePlayed(R.raw.watashi));
    }
}
