/*
 * Builds the About screen in code rather than from a layout: one padded TextView holding the app
 * name and a fixed guide to the screens, placed inside a ScrollView.
 */
package com.melvetia.holybiblekjv;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * What the app is and how to reach its screens.
 */
public class AboutApp extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // Converts 16 density-independent pixels to device pixels, so the margin looks the same on
        // every screen; at density 2.0 this gives 32 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(getString(R.string.app_name) + "\n\n"
                + "The King James Bible to read and to hear, with notes, bookmarks, a verse of the day, "
                + "sermon recordings and Kofi, a chat assistant.\n\n"
                + "Books: pick a book, then a chapter. The menu at the top left switches between the Old and "
                + "New Testament and opens Go to, Recordings, History & Progress, Search, My Notes, Bookmarks, "
                + "Settings and this page.\n\n"
                + "Reading: the arrows turn the chapters. Select text to copy, share or bookmark it. The speaker "
                + "button plays the chapter's audio in the version you choose, downloading it the first time; "
                + "the reader's menu holds the Bible version, scroll speed, font size, night mode, notes, "
                + "recording and automatic play of the next chapter.\n\n"
                + "Settings > Speech (Audio): download the audio of the whole Bible and set how the page "
                + "scrolls along with it.\n\n"
                + "Verse of the day and Chat: the buttons on the books page.");
        // The ScrollView lets the long guide scroll on short screens; it takes a single child,
        // which is the TextView.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(text);
        setContentView(scrollView);
    }
}
