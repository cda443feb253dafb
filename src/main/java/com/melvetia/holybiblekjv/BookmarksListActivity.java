/*
 * Reads every bookmark row into memory once, when the list is created, and closes the database
 * straight away. The columns are kept as strings in rows, parallel to the list items. A tap turns
 * the tapped row back into the extras the reader needs.
 */
package com.melvetia.holybiblekjv;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.melvetia.holybiblekjv.utils.BookItem;
import com.melvetia.holybiblekjv.utils.BookListAdapter;
import com.melvetia.holybiblekjv.utils.BookmarkDatabase;

import java.util.ArrayList;

/**
 * Lists the bookmarks, text over book and chapter. A tap opens the reader in bookmark mode on the
 * text, and this list closes; the reader opens a new one when it leaves bookmark mode.
 */
public class BookmarksListActivity extends ListActivity {

	/**
	 * items and rows share indexes: position n in the list is rows.get(n), which onListItemClick
	 * relies on.
	 */
	ArrayList<BookItem> items = new ArrayList<BookItem>();
	// The rows of the bookmarks table, in the order of items
	ArrayList<String[]> rows = new ArrayList<String[]>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Bookmarks");
		BookmarkDatabase db = new BookmarkDatabase(this);
		db.open();
		Cursor c = db.queryBookmarks();
		while (c.moveToNext()) {
			// Index 0 is never filled; columns 1 to 8 are copied so that row[i] matches cursor
			// column i.
			String[] row = new String[9];
			for (int i = 1; i < 9; i++) {
				row[i] = c.getString(i);
			}
			rows.add(row);
			// Title is the bookmarked text, the subtitle the book and chapter, for example "Ruth
			// 2".
			items.add(new BookItem(row[1], row[8] + " " + row[4]));
		}
		c.close();
		db.close();
		setListAdapter(new BookListAdapter(this, items));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		String[] row = rows.get(position);
		Intent intent = new Intent(this, ContentActivity.class);
		intent.putExtra("bookmark", row[1]);
		intent.putExtra("book", row[7]);
		intent.putExtra("bookInTwi", row[6]);
		intent.putExtra("speechBook", row[8]);
		intent.putExtra("chapter", row[4]);
		// getChapterCount gives "<n> chapters" or "1 chapter"
		intent.putExtra("numOfChapters", Integer.parseInt(BooksDialogActivity.getChapterCount(row[8]).split(" ")[0]));
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		// Closing this list keeps it off the back stack; the reader starts a fresh one, so it
		// never shows stale bookmarks.
		finish();
	}
}
