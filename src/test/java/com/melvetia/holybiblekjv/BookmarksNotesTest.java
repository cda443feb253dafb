/*
 * Robolectric tests that drive the reader as a user would: open a chapter, select text, pick a
 * highlight colour, then check the rendered HTML, toasts, drawer counts and list screens; one test
 * uses BookmarkDatabase directly. Asynchronous work is awaited by polling with waitFor while
 * draining the main looper. Steps inside a test build on each other, since later readers see the
 * bookmarks earlier steps saved.
 */
package com.melvetia.holybiblekjv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import com.melvetia.holybiblekjv.utils.BookmarkDatabase;
import com.melvetia.holybiblekjv.utils.SelectColor;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BookmarksNotesTest {
    /**
     * Genesis 1:1 without its number, used as bookmark text and in the highlighted span checks.
     */
    static final String TEXT = "God created the heaven and the earth.";
    /**
     * Starts with the verse number and a space; the highlight is expected to cover only the text
     * after those two characters.
     */
    static final String VERSE2 = "2 And the earth was without form, and void;";

    /**
     * Polls up to 1000 times, 10 ms apart (about ten seconds), idling the main looper each time so
     * posted callbacks run, then fails if the condition still doesn't hold.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Reads the HTML last passed to loadDataWithBaseURL, which is where the reader's highlights
     * appear.
     */
    static String page(ContentActivity a) {
        return shadowOf((WebView) a.findViewById(R.id.webview_english)).getLastLoadDataWithBaseURL().data;
    }

    /** Opens a chapter as ChaptersActivity does; once the page loads, the reader looks up its bookmarks. */
    static ContentActivity open(Intent intent) throws InterruptedException {
        // setup takes the activity through create, start and resume.
        ContentActivity a = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        WebView web = a.findViewById(R.id.webview_english);
        // onPageFinished is called by hand on the reader's own WebViewClient to start its
        // after-load work.
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
        // pageLoaded is read by reflection, since the test has no other way to see it.
        waitFor(() -> (Boolean) ReflectionHelpers.getField(a, "pageLoaded"));
        return a;
    }

    static Intent chapter(String book, int chapter) {
        // The chapter extra is text such as "Chapter 1"; numOfChapters is 50 whatever the book.
        return new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class).putExtra("book", book)
                .putExtra("chapter", "Chapter " + chapter).putExtra("numOfChapters", 50);
    }

    /**
     * Selects text as the WebView does (its action mode offers Copy, which puts the text on the
     * clipboard) and taps Bookmark; a new bookmark then gets the colour at `color` of the picker.
     */
    static void bookmark(ContentActivity a, final String text, int color) throws InterruptedException {
        final ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        ActionMode mode = a.findViewById(R.id.webview_english).startActionMode(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode m, Menu menu) {
                menu.add(0, android.R.id.copy, 0, "Copy");
                return true;
            }
            public boolean onPrepareActionMode(ActionMode m, Menu menu) { return false; }
            public boolean onActionItemClicked(ActionMode m, MenuItem item) {
                clipboard.setPrimaryClip(ClipData.newPlainText("", text));
                return true;
            }
            public void onDestroyActionMode(ActionMode m) { }
        });
        mode.getMenu().performIdentifierAction(0, 0); // Bookmark, the item the reader added
        // A negative colour means the tap is expected to remove an existing bookmark, so no picker
        // opens.
        if (color < 0) return;
        // The colour picker is started for a result asynchronously, so the test waits until it
        // appears.
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SelectColor.class.getName(), pick.getComponent().getClassName());
        SelectColor picker = Robolectric.buildActivity(SelectColor.class, pick).setup().get();
        shadowOf(picker.getListView()).performItemClick(color);
        // The picker's result code and intent are delivered back to the reader, completing the
        // round trip.
        shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Flattens a view's text: a TextView gives its own text, and a group joins its children's
     * non-empty texts depth-first with "|", so a title and a count give "Bookmarks|1".
     */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            if (!t.isEmpty()) sb.append(sb.length() > 0 ? "|" : "").append(t);
        }
        return sb.toString();
    }

    static String row(ListView list, int position) {
        // Asks the adapter for a fresh row with no convertView, so it reflects the current data.
        return texts(list.getAdapter().getView(position, null, list));
    }

    /** Taps a drawer row of the reader and starts the screen it opens. */
    static <T extends Activity> T drawer(ContentActivity a, int position, Class<T> screen) {
        // The click goes through the drawer's item listener, and the started intent is checked
        // against the expected screen before that screen is built.
        shadowOf((ListView) a.findViewById(R.id.drawer_main)).performItemClick(position);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void bookmarkIsHighlightedListedAndRemoved() throws Exception {
        ContentActivity a = open(chapter("Genesis", 1));
        ListView menu = a.findViewById(R.id.drawer_main);
        // Drawer position 6 is the bookmarks row, with no count while nothing is saved.
        assertEquals("Bookmarks", row(menu, 6));
        String lime = "<span class=\"lime\">" + TEXT + "</span>";
        // Position 3 of SelectColor is "lime".
        bookmark(a, TEXT, 3);
        waitFor(() -> page(a).contains(lime));
        assertEquals("Bookmark Added", ShadowToast.getTextOfLatestToast());
        // A selection that starts with its verse number; a second highlight leaves the first one wrapped once
        bookmark(a, VERSE2, 0);
        waitFor(() -> page(a).contains("<span class=\"yellow\">" + VERSE2.substring(2) + "</span>"));
        // The lime highlight must not wrap another span after the page is redrawn.
        assertFalse(page(a).contains("<span class=\"lime\"><span"));
        // Selecting an already bookmarked text again deletes it instead of opening the picker.
        bookmark(a, VERSE2, -1);
        waitFor(() -> !page(a).contains("yellow\">"));
        assertEquals("Bookmark Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(page(a).contains(lime));

        // A new reader for the same chapter must restore the lime highlight from the database and
        // show a count of 1 in the drawer.
        ContentActivity again = open(chapter("Genesis", 1));
        assertTrue(page(again).contains(lime));
        assertEquals("Bookmarks|1", row((ListView) again.findViewById(R.id.drawer_main), 6));

        BookmarksListActivity list = drawer(again, 6, BookmarksListActivity.class);
        // The list row joins the bookmark text and its book and chapter.
        assertEquals(TEXT + "|Genesis 1", row(list.getListView(), 0));
        shadowOf(list.getListView()).performItemClick(0);
        Intent fromList = shadowOf(list).getNextStartedActivity();
        assertEquals(TEXT, fromList.getStringExtra("bookmark"));
        // The book extra keeps the stored "(English)" prefix, while speechBook is the plain title.
        assertEquals("(English)Genesis", fromList.getStringExtra("book"));
        assertEquals("Genesis", fromList.getStringExtra("speechBook"));
        assertEquals("1", fromList.getStringExtra("chapter"));
        assertEquals(50, fromList.getIntExtra("numOfChapters", 0));
        // Opening from the list must show the plain title in the action bar and apply the
        // highlight again.
        ContentActivity marked = open(fromList);
        assertEquals("Genesis", ((TextView) marked.getSupportActionBar().getCustomView().findViewById(R.id.actionbarTitle)).getText());
        assertTrue(page(marked).contains(lime));

        bookmark(marked, TEXT, -1);
        // With its last bookmark removed, the page holds no span at all.
        waitFor(() -> !page(marked).contains("span"));
        assertEquals("Bookmark Deleted", ShadowToast.getTextOfLatestToast());
        // The first reader's drawer row, built afresh, shows no count once the database is empty.
        assertEquals("Bookmarks", row(menu, 6));
    }

    @Test
    public void noteFromJohn3IsSavedOnceAndListed() throws Exception {
        ContentActivity a = open(chapter("John", 3));
        // clickMenuItem takes a menu item id; this one is expected to start NoteActivity for the
        // open chapter.
        shadowOf(a).clickMenuItem(8);
        Intent add = shadowOf(a).getNextStartedActivity();
        // The same note is saved from two fresh screens: the first save succeeds and the second is
        // refused as a duplicate, each checked by its toast.
        for (String expected : new String[]{"Note Saved", "Oh no! Note already saved"}) {
            NoteActivity note = Robolectric.buildActivity(NoteActivity.class, add).setup().get();
            assertEquals("John 3", ((TextView) note.findViewById(R.id.verse)).getText().toString());
            ((TextView) note.findViewById(R.id.enter_note)).setText("Ye must be born again");
            note.findViewById(R.id.save).performClick();
            waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        }
        // Drawer position 5 is My Notes, counting one note despite the two saves.
        assertEquals("My Notes|1", row((ListView) a.findViewById(R.id.drawer_main), 5));
        NotesListActivity list = drawer(a, 5, NotesListActivity.class);
        assertEquals(1, list.getListView().getCount());
        // Only the start of the row is compared: the note text, then "John 3 ".
        assertTrue(row(list.getListView(), 0).startsWith("Ye must be born again|John 3 "));
    }

    @Test
    public void databaseFindsChapterAndDeletesByText() {
        BookmarkDatabase db = new BookmarkDatabase(RuntimeEnvironment.getApplication());
        db.open();
        // Two rows share a text in different chapters and one row is in Exodus, so both chapter
        // filtering and deletion by text can be seen.
        String[][] rows = {{"the LORD's", "(English)Genesis", "1"}, {"other", "(English)Genesis", "1"},
                {"the LORD's", "(English)Genesis", "10"}, {"in Exodus", "(English)Exodus", "1"}};
        for (String[] r : rows) db.insertBookmark(r[0], "d Color:red", r[1], r[2], "true", "Genesis", r[1], "Genesis");
        Cursor c = db.getChapterBookmarks("(English)Genesis", "1");
        // Only the two Genesis chapter 1 rows match; chapter "10" is not taken for "1", since the
        // match is exact.
        assertEquals(2, c.getCount());
        c.moveToLast();
        // Column 1 is text, and the last row by _id is the later of the two inserts.
        assertEquals("other", c.getString(1));
        // Removes both "the LORD's" rows, in chapters 1 and 10, leaving two bookmarks.
        db.deleteBookmark("the LORD's");
        assertEquals(0, db.getBookmark("the LORD's").getCount());
        assertEquals(2, db.queryBookmarks().getCount());
        db.close();
    }
}
