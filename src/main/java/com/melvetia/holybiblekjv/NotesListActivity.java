/*
 * Builds the notes list once, in onCreate, from the notes cursor, then closes the cursor and the
 * database. The notes are not read again while the screen stays open.
 */
package com.melvetia.holybiblekjv;

import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;

import com.melvetia.holybiblekjv.utils.BookItem;
import com.melvetia.holybiblekjv.utils.BookListAdapter;
import com.melvetia.holybiblekjv.utils.BookmarkDatabase;

import java.util.ArrayList;

/**
 * Lists the saved notes: the text (markup stripped, as the chat's Copy does) over its book, chapter
 * and time.
 */
public class NotesListActivity extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("My Notes");
		ArrayList<BookItem> items = new ArrayList<BookItem>();
		BookmarkDatabase db = new BookmarkDatabase(this);
		db.open();
		Cursor c = db.queryNotes();
		while (c.moveToNext()) {
			// Column 1 is the note's HTML; Html.fromHtml followed by toString keeps only the text.
			// The subtitle joins columns 3 and 4 with a space and adds column 2 after two spaces,
			// for example "Ruth 2  <time>".
			items.add(new BookItem(Html.fromHtml(c.getString(1)).toString(), c.getString(3) + " " + c.getString(4) + "  " + c.getString(2)));
		}
		c.close();
		db.close();
		setListAdapter(new BookListAdapter(this, items));
	}
}
