/*
 * Walks through reading in the app with Robolectric. It covers choosing a book and chapter,
 * paging, continuing where reading stopped, the title picker, heading names in the text assets,
 * history, font size, Bible version and night mode. Each check reads the HTML the reader last
 * passed to its WebView through loadDataWithBaseURL, via page. The pick helper opens a picker from
 * a menu item, taps a row and always hands back RESULT_OK. The LaidOutWebView shadow gives every
 * page a content height of 1000 so that history has a height to divide by.
 */
package com.melvetia.holybiblekjv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.melvetia.holybiblekjv.utils.BookItem;
import com.melvetia.holybiblekjv.utils.BookList;
import com.melvetia.holybiblekjv.utils.FontSize;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReadingTest.LaidOutWebView.class)
public class ReadingTest {
    /** Robolectric lays no page out, so a WebView's content height (History divides by it) would be 0. */
    @Implements(WebView.class)
    public static class LaidOutWebView extends ShadowWebView {
        /**
         * The fixed 1000 applies to every page regardless of its text, so the progress the history
         * shows is based on this number.
         */
        @Implementation
        protected int getContentHeight() {
            return 1000;
        }
    }

    /** The reader, started with the intent ChaptersActivity sends. */
    static ContentActivity read(String book, int chapter, int count) {
        // The testament extra is always "New Testament", whatever the book. The book title takes
        // the form "Genesis (50 chapters)".
        return Robolectric.buildActivity(ContentActivity.class, new Intent().putExtra("book", book)
                .putExtra("chapter", "Chapter " + chapter).putExtra("numOfChapters", count)
                .putExtra("bookTitle", book + " (" + count + " chapters)").putExtra("testament", "New Testament")).setup().get();
    }

    static String page(Activity reader) {
        return shadowOf((WebView) reader.findViewById(R.id.webview_english)).getLastLoadDataWithBaseURL().data;
    }

    static BookItem item(ListView list, int position) {
        return (BookItem) list.getAdapter().getItem(position);
    }

    static int row(ListView list, String title) {
        // Linear search by title. It returns -1 when no row matches, and a tap on -1 then fails in
        // the test.
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (item(list, i).getTitle().equals(title)) return i;
        return -1;
    }

    /** Picks a row of a picker, hands its result to the reader and returns the reader's page. */
    static String pick(ContentActivity reader, int menuItem, Class<? extends Activity> picker, int position) {
        shadowOf(reader).clickMenuItem(menuItem);
        Intent request = shadowOf(reader).getNextStartedActivityForResult().intent;
        Activity screen = Robolectric.buildActivity(picker, request).setup().get();
        shadowOf((ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(position);
        // Unlike the audio test's pick, the result code is always RESULT_OK, whatever the picker
        // set.
        shadowOf(reader).receiveResult(request, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        return page(reader);
    }

    @Test
    public void bookChapterNextPreviousAndContinueReading() {
        BooksActivity books = Robolectric.buildActivity(BooksActivity.class).setup().get();
        ListView list = books.findViewById(android.R.id.list);
        // The tap starts ChaptersActivity, and its intent is taken as the next started activity.
        shadowOf(list).performItemClick(row(list, "Genesis"));
        ChaptersActivity chapters = Robolectric.buildActivity(ChaptersActivity.class, shadowOf(books).getNextStartedActivity()).setup().get();
        shadowOf((ListView) chapters.findViewById(android.R.id.list)).performItemClick(0);
        ContentActivity reader = Robolectric.buildActivity(ContentActivity.class, shadowOf(chapters).getNextStartedActivity()).setup().get();
        assertTrue(page(reader).contains("<body>Genesis 1"));
        // Only verse 1's number is wrapped in em as well as strong. Verses are separated by an
        // empty div.
        assertTrue(page(reader).contains("<strong><em>1</em></strong> In the beginning God created the heaven and the earth.<div>&nbsp;</div><strong>2</strong> And the earth"));

        // Next twice and previous once leave the reader on chapter 2, which the "Chapter 2/50"
        // label confirms.
        reader.findViewById(R.id.next).performClick();
        reader.findViewById(R.id.next).performClick();
        reader.findViewById(R.id.previous).performClick();
        assertTrue(page(reader).contains("<body>Genesis 2<div>&nbsp;</div><strong>1</strong> Thus the heavens and the earth were finished"));
        assertFalse(page(reader).contains("In the beginning"));
        assertEquals("Chapter 2/50", ((TextView) reader.findViewById(R.id.chapters)).getText().toString());

        // Leaving by home stores the place. A new book list then shows it as row 0, with the
        // subtitle "Genesis 2", and tapping that row opens the reader directly, skipping the
        // chapter list.
        shadowOf(reader).clickMenuItem(android.R.id.home);
        books = Robolectric.buildActivity(BooksActivity.class).setup().get();
        list = books.findViewById(android.R.id.list);
        assertEquals("Genesis 2", item(list, 0).getSubtitle());
        shadowOf(list).performItemClick(0);
        reader = Robolectric.buildActivity(ContentActivity.class, shadowOf(books).getNextStartedActivity()).setup().get();
        assertTrue(page(reader).contains("<body>Genesis 2<div>"));
    }

    @Test
    public void titlePickerRestartsTheReaderOnRuthTwo() {
        ContentActivity reader = read("Genesis", 1, 50);
        // The action bar title starts the book dialog for a result. listView1 holds the Old
        // Testament books.
        reader.getSupportActionBar().getCustomView().findViewById(R.id.actionbarTitle).performClick();
        Intent bookPick = shadowOf(reader).getNextStartedActivityForResult().intent;
        BooksDialogActivity books = Robolectric.buildActivity(BooksDialogActivity.class, bookPick).setup().get();
        ListView oldTestament = books.findViewById(R.id.listView1);
        shadowOf(oldTestament).performItemClick(row(oldTestament, "Ruth"));
        Intent chapterPick = shadowOf(books).getNextStartedActivityForResult().intent;
        ChaptersGridDialogActivity chapters = Robolectric.buildActivity(ChaptersGridDialogActivity.class, chapterPick).setup().get();
        GridView grid = chapters.findViewById(R.id.gridView1);
        // Grid cell 1 is labelled "2", so tapping it picks chapter 2.
        assertEquals("2", ((TextView) grid.getAdapter().getView(1, null, grid)).getText().toString());
        shadowOf(grid).performItemClick(1);
        // Results travel back innermost first: the chapter grid reports to the book dialog, then
        // the book dialog reports to the reader.
        shadowOf(books).receiveResult(chapterPick, Activity.RESULT_OK, shadowOf(chapters).getResultIntent());
        shadowOf(reader).receiveResult(bookPick, Activity.RESULT_OK, shadowOf(books).getResultIntent());

        // The reader answers the pick by starting a new reader activity instead of reloading its
        // own page.
        ContentActivity ruth = Robolectric.buildActivity(ContentActivity.class, shadowOf(reader).getNextStartedActivity()).setup().get();
        assertTrue(page(ruth).contains("<body>Ruth 2<div>&nbsp;</div><strong>1</strong> And Naomi had a kinsman"));
        assertTrue(page(ruth).contains("And Ruth the Moabitess said unto Naomi"));
        assertFalse(page(ruth).contains("Ruthh"));
    }

    /** toEnglishBookName runs on every line read: headings become "<title> <n>" and verse texts stay as they are. */
    @Test
    public void everyHeadingIsItsEnglishTitleAndNoVerseIsRenamed() throws Exception {
        assertTrue(page(read("1 John", 3, 5)).contains("<body>1 John 3<div>&nbsp;</div><strong>1</strong> Behold, what manner of love"));
        // Four titles keep their English names as asset keys and Song of Solomon has a fixed key.
        // Every other key comes from toTwiBookName. Each asset is read as UTF-16 text.
        for (String title : BookList.titles) {
            String key = title.matches("Genesis|Exodus|Daniel|Amos") ? title
                    : title.equals("Song of Solomon") ? "Nnwom_mu_dwom" : ContentActivity.toTwiBookName(title);
            BufferedReader text = new BufferedReader(new InputStreamReader(
                    RuntimeEnvironment.getApplication().getAssets().open("(English)" + key + ".txt"), "UTF-16"));
            int chapter = 0;
            for (String line; (line = text.readLine()) != null; ) {
                // Lines starting with "(English)" are chapter headings and must become the title
                // followed by a running count from 1. For example, the third heading in Ruth's
                // file must read "Ruth 3". Every other line must come back unchanged.
                assertEquals(line.startsWith("(English)") ? title + " " + ++chapter : line, ContentActivity.toEnglishBookName(line));
            }
        }
    }

    @Test
    public void historyListsReopensAndDeletesAll() {
        // Leaving each reader by home adds a history entry. The newer one, Ruth 2, is listed
        // first.
        shadowOf(read("Genesis", 1, 50)).clickMenuItem(android.R.id.home);
        shadowOf(read("Ruth", 2, 4)).clickMenuItem(android.R.id.home);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = history.findViewById(android.R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(item(list, 0).getTitle().endsWith(" - Ruth 2"));
        assertEquals("Reading progress :  1%", item(list, 0).getSubtitle());
        assertTrue(item(list, 1).getTitle().endsWith(" - Genesis 1"));
        shadowOf(list).performItemClick(1);
        ContentActivity reader = Robolectric.buildActivity(ContentActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
        assertTrue(page(reader).contains("<body>Genesis 1"));

        history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        history.findViewById(R.id.delete_all).performClick();
        // The delete is confirmed, then the looper is idled so the posted refresh of the list
        // runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list = history.findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Scripture you read appear here", item(list, 0).getTitle());
        // Its placeholder row opens no reader, which would close the history.
        shadowOf(list).performItemClick(0);
        assertFalse(history.isFinishing());
    }

    @Test
    public void fontSizeSetsThePageCssAndStays() {
        ContentActivity reader = read("Genesis", 1, 50);
        // "large" is the font size before any pick. Menu item 6 opens the font-size picker, whose
        // row 5 gives x-large and 26 px verse numbers.
        assertTrue(page(reader).contains("font-size: large;"));
        String page = pick(reader, 6, FontSize.class, 5);
        assertTrue(page.contains("body {font-family: MyFont;font-size: x-large;"));
        assertTrue(page.contains("strong {font-weight:bold;font-size:26px;"));
        // A new reader for another book keeps x-large, so the choice is stored, not held only in
        // this reader.
        assertTrue(page(read("Ruth", 1, 4)).contains("font-size: x-large;"));
    }

    @Test
    public void bibleVersionNivFindsNoTextAndKjvBringsItBack() {
        ContentActivity reader = read("Genesis", 1, 50);
        // Menu item 1 opens the version picker. Row 1 leads to an empty body, and row 0 brings the
        // Genesis text back.
        assertTrue(pick(reader, 1, ReadingMode.class, 1).endsWith("<body></body></html>"));
        assertTrue(pick(reader, 1, ReadingMode.class, 0).contains("In the beginning God created"));
    }

    /** At night the reader offers night mode once; the menu item switches it back, bar included. */
    @Test
    public void nightOfferAndMenuSwitchWhiteOnBlack() {
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset is chosen so the local hour is always 23. For example, at 10 UTC (47 - 10) %
        // 24 = 13, and 10 + 13 = 23. At 23 UTC the result is GMT+0.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + (47 - utcHour) % 24));
        try {
            ContentActivity reader = read("Genesis", 1, 50);
            // Every shown dialog is scanned and cast to AlertDialog. Only the one asking about
            // night mode is accepted.
            for (Dialog offer : ShadowDialog.getShownDialogs()) {
                if (shadowOf((AlertDialog) offer).getMessage().equals("Do you want to switch to night mode?")) {
                    ((AlertDialog) offer).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                }
            }
            // Idling lets the reader apply night mode before the page and the drawer background
            // are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(page(reader).contains("text-align: justify;color:#FFF}"));
            assertTrue(page(reader).contains("strong {font-weight:bold;font-size:19px;color:#FFF}"));
            assertEquals(0xFF000000, ((ColorDrawable) reader.findViewById(R.id.container_drawer).getBackground()).getColor());

            // Menu item 3 switches back to day mode, restoring black text and a white drawer
            // background.
            shadowOf(reader).clickMenuItem(3);
            assertTrue(page(reader).contains("text-align: justify;} "));
            assertTrue(page(reader).contains("color:#000}"));
            assertEquals(0xFFFFFFFF, ((ColorDrawable) reader.findViewById(R.id.container_drawer).getBackground()).getColor());
        } finally {
            // The default zone is restored even on failure, so later tests run in the host's own
            // zone.
            TimeZone.setDefault(zone);
        }
    }
}
