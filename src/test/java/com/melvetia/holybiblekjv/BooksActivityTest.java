/*
 * Checks the book-list launcher through Robolectric: the main list starts with the 39 Old
 * Testament books plus a row that switches to the New Testament, the search box narrows that list,
 * and the side drawer holds fixed entries. Each test reads the lists back as the titles of the
 * BookItem rows their adapters hold. That way the checks don't depend on how the rows are drawn.
 */
package com.melvetia.holybiblekjv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import com.melvetia.holybiblekjv.utils.BookItem;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The launcher: the book lists, the book search, and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class BooksActivityTest {
    /**
     * JUnit makes a new test instance for every test method, so each test gets its own activity,
     * already taken through create, start and resume by setup().
     */
    private final BooksActivity activity = Robolectric.buildActivity(BooksActivity.class).setup().get();

    /**
     * Works for any ListView whose adapter holds BookItem rows. The cast fails on any other kind
     * of adapter item.
     */
    private List<String> titles(int id) {
        ListView list = (ListView) activity.findViewById(id);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((BookItem) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    @Test
    public void listsTheOldTestamentThenTheNewOnATap() {
        List<String> books = titles(android.R.id.list);
        assertEquals(40, books.size());
        assertEquals("Genesis", books.get(0));
        assertEquals("Malachi", books.get(38));
        assertEquals("New Testament", books.get(39));

        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // Row 39 is the last row, "New Testament". Tapping it replaces the list with the 27 New
        // Testament books followed by an "Old Testament" row, 28 rows in all.
        list.performItemClick(null, 39, 39);
        books = titles(android.R.id.list);
        assertEquals(28, books.size());
        assertEquals("Matthew", books.get(0));
        assertEquals("Revelation", books.get(26));
        assertEquals("Old Testament", books.get(27));
    }

    @Test
    public void searchesBooksByName() {
        AutoCompleteTextView box = (AutoCompleteTextView) activity.findViewById(R.id.autocomplete_book);
        box.setText("john");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(titles(android.R.id.list).containsAll(java.util.Arrays.asList("John", "1 John", "2 John", "3 John")));

        // A search with no match shows a toast and leaves the full 40-row Old Testament list in
        // place.
        box.setText("xyz");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("No result found", ShadowToast.getTextOfLatestToast());
        assertEquals(40, titles(android.R.id.list).size());
    }

    @Test
    public void drawerHoldsItsNineItems() {
        assertEquals(java.util.Arrays.asList("New Testament", "Go to.. (Open quickly)", "Recordings", "History & Progress",
                "Search", "My Notes", "Bookmarks", "Settings", "About and help"), titles(R.id.drawer_main));
    }
}
