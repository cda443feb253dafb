/*
 * Robolectric tests of verse search and the chapter screen it opens. search() types into
 * SearchResults, presses Search and polls the status line while the books are read off the main
 * thread. rows() then reads the BookItem titles from the result list. Tapping a result starts
 * SearchActivity; its WebView HTML is checked, and its page-finished callback must search the page
 * for the query, which FindingWebView records. Other tests cover blank and unmatched queries, case
 * and markup, and the selection menu's Bookmark and Copy, with bookmarks read back through
 * BookmarkDatabase.
 */
package com.melvetia.holybiblekjv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.melvetia.holybiblekjv.utils.BookItem;
import com.melvetia.holybiblekjv.utils.BookmarkDatabase;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * Every WebView in this class gets FindingWebView, so any page's findAllAsync query can be read
 * back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SearchTest.FindingWebView.class)
public class SearchTest {
    /** Robolectric's WebView finds nothing: this records what the page is searched for. */
    @Implements(WebView.class)
    public static class FindingWebView extends ShadowWebView {
        /**
         * The last query passed to findAllAsync; null until the page is searched.
         */
        String found;

        @Implementation
        protected void findAllAsync(String find) {
            found = find;
        }
    }

    /** Types the query, presses Search and waits for the books to be read; returns the screen's views. */
    static ViewGroup search(SearchResults screen, String query) throws InterruptedException {
        // Children are used by position: 0 query field, 1 Search button, 2 status text, 3 result
        // list; status() and rows() use the same indexes.
        ViewGroup views = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) views.getChildAt(0)).setText(query);
        views.getChildAt(1).performClick();
        // Polls for up to 60 seconds of real time while the status starts with "Searching"; the
        // sleep gives the worker time, and idleMainLooper delivers its results to the views.
        for (long end = System.currentTimeMillis() + 60000; status(views).startsWith("Searching") && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return views;
    }

    static String status(ViewGroup views) {
        return ((TextView) views.getChildAt(2)).getText().toString();
    }

    static List<String> rows(ViewGroup views) {
        ListView list = (ListView) views.getChildAt(3);
        List<String> titles = new ArrayList<String>();
        // Each adapter item must be a BookItem; titles read like "John 3:16".
        for (int i = 0; i < list.getAdapter().getCount(); i++) titles.add(((BookItem) list.getAdapter().getItem(i)).getTitle());
        return titles;
    }

    @Test
    public void readerSearchListsJohnThreeAndOpensItHighlighted() throws Exception {
        ContentActivity reader = Robolectric.buildActivity(ContentActivity.class, new Intent().putExtra("book", "Genesis")
                .putExtra("chapter", "Chapter 1").putExtra("numOfChapters", 50)).setup().get();
        // Reader menu item 2 opens SearchResults.
        shadowOf(reader).clickMenuItem(2);
        SearchResults screen = Robolectric.buildActivity(SearchResults.class, shadowOf(reader).getNextStartedActivity()).setup().get();
        ViewGroup views = search(screen, "everlasting life");
        int john = rows(views).indexOf("John 3:16");
        // John 3:36 must be the row right after John 3:16, so no other match lies between them.
        assertEquals("John 3:36", rows(views).get(john + 1));
        ListView list = (ListView) views.getChildAt(3);
        assertEquals("For God so loved the world, that he gave his only begotten Son, that whosoever believeth in him should not perish, but have everlasting life.",
                ((BookItem) list.getAdapter().getItem(john)).getSubtitle());

        shadowOf(list).performItemClick(john);
        // The row tap makes SearchResults start SearchActivity, which is built from that intent.
        SearchActivity chapter = Robolectric.buildActivity(SearchActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        WebView page = chapter.findViewById(R.id.webview_english);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // The page opens with the chapter heading and a spacer div, then each verse with its
        // number in bold; the endsWith check below makes verse 36 the last.
        assertTrue(html.contains("<body>John 3<div>&nbsp;</div><strong>1</strong> There was a man of the Pharisees"));
        assertTrue(html.contains("<strong>16</strong> For God so loved the world"));
        assertTrue(html.endsWith("<strong>36</strong> He that believeth on the Son hath everlasting life: and he that believeth not the Son shall not see life; but the wrath of God abideth on him.</body></html>"));
        // Robolectric loads no page, so onPageFinished is called by hand; the client must then
        // search the page for the query.
        shadowOf(page).getWebViewClient().onPageFinished(page, null);
        assertEquals("everlasting life", ((FindingWebView) Shadow.extract(page)).found);
    }

    @Test
    public void drawerSearchSaysWhenThereIsNothingToList() throws Exception {
        BooksActivity books = Robolectric.buildActivity(BooksActivity.class).setup().get();
        // Drawer position 4 opens the search screen.
        shadowOf((ListView) books.findViewById(R.id.drawer_main)).performItemClick(4);
        SearchResults screen = Robolectric.buildActivity(SearchResults.class, shadowOf(books).getNextStartedActivity()).setup().get();
        // A query of only a space is treated as blank and gets the prompt; "qqqq" matches nothing
        // and leaves the list empty.
        ViewGroup views = search(screen, " ");
        assertEquals("Type a word or phrase to search", status(views));
        views = search(screen, "qqqq");
        assertEquals("No result found for \"qqqq\"", status(views));
        assertEquals(0, rows(views).size());
    }

    /** Case is ignored and verse markup is not searched, also on the line whose verse number is its chapter's. */
    @Test
    public void searchIgnoresCaseAndMarkup() throws Exception {
        SearchResults screen = Robolectric.buildActivity(SearchResults.class).setup().get();
        // An upper-case query still matches, and only one verse.
        assertEquals(Arrays.asList("John 3:3"), rows(search(screen, "EXCEPT a man be born again")));
        // No verse matches the tag text, so the search reads verse text without its markup.
        assertEquals(0, rows(search(screen, "<strong>")).size());
    }

    static ActivityController<SearchActivity> johnThree() {
        // SearchActivity on John 3, with the Twi book name, the speech book and the search phrase,
        // taken through setup.
        return Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("book", "John")
                .putExtra("bookInTwi", "Yohane").putExtra("speechBook", "John").putExtra("chapter", 3)
                .putExtra("result", "everlasting life")).setup();
    }

    /** Starts the WebView's text selection, whose Copy puts the selected text on the clipboard. */
    static ActionMode select(final SearchActivity chapter) {
        // Its Copy puts a fixed text with spaces at both ends and a line break on the clipboard;
        // the app adds its own items around this callback, with Bookmark expected at index 1.
        ActionMode.Callback selection = new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                menu.add(0, android.R.id.copy, 0, "Copy");
                return true;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                ((ClipboardManager) chapter.getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText("", " For God so loved\nthe world "));
                return true;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }
        };
        // The tests use the menu of the mode this returns.
        return chapter.findViewById(R.id.webview_english).startActionMode(selection, ActionMode.TYPE_FLOATING);
    }

    @Test
    public void bookmarkFromSearchActivityStoresThenRemoves() throws Exception {
        SearchActivity chapter = johnThree().get();
        BookmarkDatabase db = new BookmarkDatabase(chapter);
        // stored runs 1 then 0: the first Bookmark tap on the text adds the row, and the second
        // removes it.
        for (int stored = 1; stored >= 0; stored--) {
            Menu menu = select(chapter).getMenu();
            assertEquals("Bookmark", menu.getItem(1).getTitle());
            menu.performIdentifierAction(menu.getItem(1).getItemId(), 0);
            Cursor row = null;
            // Polls for up to 10 seconds, sleeping 20 ms between passes; the database is closed
            // only on a miss, so after a break the cursor is still readable.
            for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                ShadowLooper.idleMainLooper();
                db.open();
                // The lookup key is the copied text with its end spaces trimmed and the line break
                // dropped without a space.
                row = db.getBookmark("For God so lovedthe world");
                if (row.getCount() == stored) break;
                db.close();
            }
            assertEquals(stored, row.getCount());
            if (row.moveToFirst()) {
                // Column 4 is the chapter, column 7 the language-prefixed Twi book name, and
                // column 8 the speech book.
                assertEquals("3", row.getString(4));
                assertEquals("(English)Yohane", row.getString(7));
                assertEquals("John", row.getString(8));
            }
            db.close();
        }
    }

    @Test
    public void copyPutsTheTextBackOnceAndAClosedScreenLeavesTheClipboardAlone() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        select(johnThree().get()).getMenu().performIdentifierAction(android.R.id.copy, 0);
        // The clipboard must hold exactly the text the callback copied.
        assertEquals(" For God so loved\nthe world ", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A selection ended without a copy, then the screen closed: another app's copy stays as it is.
        ActivityController<SearchActivity> closed = johnThree();
        // The selection ends without a copy and the screen is then destroyed.
        select(closed.get()).finish();
        closed.pause().stop().destroy();
        clipboard.setPrimaryClip(ClipData.newPlainText("other app", "a copy"));
        // The label is still "other app", so nothing from the closed screen writes to the
        // clipboard after it.
        assertEquals("other app", clipboard.getPrimaryClipDescription().getLabel());
    }
}
