/*
 * Opens each screen that has a toolbar menu and clicks its items, checks that the level buttons
 * and lesson cells start the right screens with the right extras, and checks the about screen's
 * intents. open builds an activity with one string extra; AnkiMainActivity needs "level", and the
 * other screens get an empty name and value. A removeAds flag written before open takes the
 * remove-ads item out of every menu.
 */
package com.cynelor.minnajisho;

import static com.cynelor.minnajisho.TestSupport.prefs;
import static com.cynelor.minnajisho.TestSupport.started;
import static com.cynelor.minnajisho.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The menus, the level and lesson-grid screens, and the about screen. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    static <T extends Activity> T open(Class<T> type, String extra, String value) {
        return Robolectric.buildActivity(type, new Intent().putExtra(extra, value)).setup().get();
    }

    static Menu menu(Activity activity, int toolbar) {
        // The menu is read from the toolbar view itself, cast to the support Toolbar.
        return ((Toolbar) activity.findViewById(toolbar)).getMenu();
    }

    /** Clicks each menu item and checks the activity that it starts; a null target closes the screen. */
    static void assertMenuStarts(Activity activity, int toolbar, int[] items, Class<?>[] targets) {
        // The size check comes first, so an extra item fails the test even when every listed item
        // is present.
        assertEquals(items.length, menu(activity, toolbar).size());
        for (int i = 0; i < items.length; i++) {
            assertNotNull(menu(activity, toolbar).findItem(items[i]));
            // Every item is clicked on the same activity; in the one list that has a null target,
            // that item comes last.
            shadowOf(activity).clickMenuItem(items[i]);
            if (targets[i] == null) {
                assertTrue(activity.isFinishing());
            } else {
                assertEquals(targets[i].getName(), started(activity));
            }
        }
    }

    @Test
    public void eachMenuItemStartsItsScreen() {
        // The dictionary screen has four items, the lesson grid three, and the level screen four,
        // the last of which closes the screen.
        assertMenuStarts(open(MainActivity.class, "", ""), R.id.toolbar,
                new int[] {R.id.action_flash, R.id.action_settings, R.id.action_removeAds, R.id.action_aboutUs},
                new Class<?>[] {AnkiLevelActivity.class, Settings.class, RemoveadsActivity.class, AboutActivity.class});
        assertMenuStarts(open(AnkiMainActivity.class, "level", "5"), R.id.toolbar2,
                new int[] {R.id.action_settings, R.id.action_removeAds, R.id.action_aboutUs},
                new Class<?>[] {Settings.class, RemoveadsActivity.class, AboutActivity.class});
        assertMenuStarts(open(AnkiLevelActivity.class, "", ""), R.id.toolbar3,
                new int[] {R.id.action_settings, R.id.action_removeAds, R.id.action_aboutUs, R.id.action_dic},
                new Class<?>[] {Settings.class, RemoveadsActivity.class, AboutActivity.class, null});
    }

    @Test
    public void withAdsRemovedTheMenusLackTheRemoveAdsItem() {
        // The flag is written before any screen is built, because each menu is made while its
        // screen is set up.
        prefs().edit().putBoolean("removeAds", true).commit();
        Activity[] screens = {open(MainActivity.class, "", ""), open(AnkiLevelActivity.class, "", ""),
                open(AnkiMainActivity.class, "level", "4")};
        int[] toolbars = {R.id.toolbar, R.id.toolbar3, R.id.toolbar2};
        // Each size is the full menu less the remove-ads item: 4 to 3, 4 to 3, and 3 to 2.
        int[] sizes = {3, 3, 2};
        for (int i = 0; i < 3; i++) {
            assertEquals(sizes[i], menu(screens[i], toolbars[i]).size());
            assertNull(menu(screens[i], toolbars[i]).findItem(R.id.action_removeAds));
        }
    }

    @Test
    public void theLevelsOpenTheirLessonGrids() {
        MainActivity main = open(MainActivity.class, "", "");
        main.bt_toAnki.performClick();
        assertEquals(AnkiLevelActivity.class.getName(), started(main));

        AnkiLevelActivity level = open(AnkiLevelActivity.class, "", "");
        int[] buttons = {R.id.bt_n5, R.id.bt_n4, R.id.bt_n3};
        String[] levels = {"5", "4", "3"};
        for (int i = 0; i < 3; i++) {
            level.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent from its own click.
            Intent intent = shadowOf(level).getNextStartedActivity();
            assertEquals(AnkiMainActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(levels[i], intent.getStringExtra("level"));
        }
        level.bt_toDic.performClick();
        assertTrue(level.isFinishing());
    }

    static String cell(GridView grid, int position) {
        return text(grid.getAdapter().getView(position, null, grid), R.id.tv_lessonNo);
    }

    @Test
    public void eachLevelShowsItsLessonsAndACellOpensItsFlashcards() {
        String[] levels = {"5", "4", "3"};
        // Levels 5, 4 and 3 cover lessons 0 to 25, 26 to 50 and 51 to 62, giving 26, 25 and 12
        // cells.
        String[][] ranges = {{"0", "25"}, {"26", "50"}, {"51", "62"}};
        for (int i = 0; i < 3; i++) {
            GridView grid = open(AnkiMainActivity.class, "level", levels[i]).gridView;
            int count = grid.getAdapter().getCount();
            assertEquals(ranges[i][0], cell(grid, 0));
            assertEquals(ranges[i][1], cell(grid, count - 1));
            // The count must equal last minus first plus one, e.g. 62 - 51 + 1 = 12 for level 3.
            assertEquals(Integer.parseInt(ranges[i][1]) - Integer.parseInt(ranges[i][0]) + 1, count);
        }

        AnkiMainActivity grid = open(AnkiMainActivity.class, "level", "4");
        // A null view is passed with position 2; in level 4, which starts at lesson 26, that cell
        // is expected to open lesson "28".
        grid.gridView.performItemClick(null, 2, 0);
        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(AnkiActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("28", intent.getStringExtra("lesson"));

        grid.bt_backLevel.performClick();
        assertTrue(grid.isFinishing());
    }

    @Test
    public void theAboutButtonsOpenTheStoreTheShareAndTheFeedbackPage() {
        AboutActivity about = open(AboutActivity.class, "", "");

        about.bt_review.performClick();
        Intent review = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals(Uri.parse("market://details?id=com.cynelor.minnajisho"), review.getData());

        about.bt_share.performClick();
        Intent share = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.cynelor.minnajisho",
                share.getStringExtra(Intent.EXTRA_TEXT));

        about.bt_facebook.performClick();
        Intent feedback = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, feedback.getAction());
        // Only the scheme of the feedback page is checked.
        assertEquals("https", feedback.getData().getScheme());

        // The close button finishes the about screen.
        about.bt_batsu.performClick();
        assertTrue(about.isFinishing());
    }
}
