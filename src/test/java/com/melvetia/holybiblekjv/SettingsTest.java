/*
 * Robolectric tests of the drawer's Settings and About screens. Tapping the keep-screen-on and
 * verse-of-the-day preferences in PreferencesMenu changes the next BooksActivity and
 * ContentActivity, and Speech opens AudioPrefs. The helpers find a preference row by key, drain
 * the queue of started activities, and open a drawer entry on an empty queue so its intent is the
 * one returned.
 */
package com.melvetia.holybiblekjv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The drawer's Settings and About and help. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Taps the preference with this key in the screen's list. */
    static void click(PreferenceActivity screen, String key) {
        // Walks the adapter's items and clicks the first whose key matches; a key not found fails
        // with an AssertionError naming it.
        ListView list = screen.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(key);
    }

    /** The components the activity started, cleared from its list. */
    private static String opened(Activity activity) {
        StringBuilder names = new StringBuilder();
        // Each getNextStartedActivity call removes the intent it returns, so the loop empties the
        // queue; the component names are joined for contains checks.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            names.append(next.getComponent());
        }
        return names.toString();
    }

    private static Intent fromDrawer(BooksActivity books, int position) {
        // Clears earlier starts so the intent returned below comes from this tap.
        opened(books);
        ((ListView) books.findViewById(R.id.drawer_main)).performItemClick(null, position, position);
        return shadowOf(books).getNextStartedActivity();
    }

    private static boolean keepsScreenOn(Activity activity) {
        // The window's flags are tested for the keep-screen-on bit.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void settingsChangeWhatTheBookListAndTheReaderRead() {
        // commit() stores the value right away, before the activity below reads its preferences.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("prefFirstTimeKofi", false).commit();
        BooksActivity books = Robolectric.buildActivity(BooksActivity.class).setup().get();
        // By default the screen stays on and VODActivity is opened at start.
        assertTrue(keepsScreenOn(books));
        assertTrue(opened(books).contains("VODActivity"));
        // Drawer position 7 is Settings.
        PreferencesMenu settings = Robolectric.buildActivity(PreferencesMenu.class, fromDrawer(books, 7)).setup().get();
        assertEquals("Settings", settings.getSupportActionBar().getTitle());
        // Each tap flips its stored value, so both features are off for activities created
        // afterwards.
        click(settings, "prefKeepScreenOn");
        click(settings, "prefEnableVOD");

        // A fresh BooksActivity reads the changed preferences.
        books = Robolectric.buildActivity(BooksActivity.class).setup().get();
        assertFalse(keepsScreenOn(books));
        assertFalse(opened(books).contains("VODActivity"));
        ContentActivity reader = Robolectric.buildActivity(ContentActivity.class, new Intent()
                .putExtra("book", "Genesis").putExtra("chapter", "Chapter 1").putExtra("numOfChapters", 50)).setup().get();
        assertFalse(keepsScreenOn(reader));

        // The Speech entry starts AudioPrefs, built from that intent.
        click(settings, "prefSpeech");
        AudioPrefs audio = Robolectric.buildActivity(AudioPrefs.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("Audio settings", audio.getSupportActionBar().getTitle());
    }

    @Test
    public void aboutTellsHowToReachTheScreens() {
        // Drawer position 8 is About.
        AboutApp about = Robolectric.buildActivity(AboutApp.class, fromDrawer(Robolectric.buildActivity(BooksActivity.class).setup().get(), 8)).setup().get();
        ViewGroup scroll = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        // The first child of the scroll view holds the help text naming the path to the audio
        // settings.
        assertTrue(((TextView) scroll.getChildAt(0)).getText().toString().contains("Settings > Speech (Audio)"));
    }
}
