/*
 * SQLite store of three tables (bookmarks, notes, chat) whose every non-id column is TEXT, built
 * from the column arrays so the schema and the inserts share one ordering. open() must be called
 * before any query or write, because the helpers use the db field it sets. Queries return cursors
 * ordered by _id, which is insertion order, and the caller owns each cursor.
 */
package com.melvetia.holybiblekjv.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The bookmarks, notes and chat history. Column 0 of each table is _id; the others follow in the
 * order the callers write and read them.
 */
public class BookmarkDatabase extends SQLiteOpenHelper {
    /**
     * Array order sets both the table's column order (cursor index 1 is the first entry, after
     * _id) and the order in which insert expects its values.
     */
    private static final String[] BOOKMARK_COLUMNS = {"text", "details", "book", "chapter", "flag", "book_twi", "book_file", "speech_book"};
    private static final String[] NOTE_COLUMNS = {"text", "time", "book", "chapter", "flag"};
    private static final String[] CHAT_COLUMNS = {"is_me", "message", "time", "extra_info", "mega_data"};
    private SQLiteDatabase db;

    public BookmarkDatabase(Context context) {
        // Version 1, and onUpgrade does nothing, so raising this number leaves existing tables as
        // they are.
        super(context, "bookmarks.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db, "bookmarks", BOOKMARK_COLUMNS);
        createTable(db, "notes", NOTE_COLUMNS);
        createTable(db, "chat", CHAT_COLUMNS);
    }

    private static void createTable(SQLiteDatabase db, String table, String[] columns) {
        // Table and column names are joined straight into the SQL; they come only from the
        // constant arrays above.
        StringBuilder sql = new StringBuilder("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY");
        for (String column : columns) {
            sql.append(", ").append(column).append(" TEXT");
        }
        db.execSQL(sql.append(")").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getWritableDatabase();
    }

    /**
     * Values are matched to columns by position: a shorter values array throws
     * ArrayIndexOutOfBoundsException, and extra values are ignored.
     */
    private void insert(String table, String[] columns, String... values) {
        ContentValues row = new ContentValues();
        for (int i = 0; i < columns.length; i++) {
            row.put(columns[i], values[i]);
        }
        db.insert(table, null, row);
    }

    private Cursor query(String table, String where, String... args) {
        // Null columns select every column, and a null where clause with no args returns the whole
        // table; ordering by _id keeps insertion order, so in the test "other" is the last Genesis
        // 1 row.
        return db.query(table, null, where, args, null, null, "_id");
    }

    public Cursor getChapterBookmarks(String book, String chapter) {
        return query("bookmarks", "book = ? AND chapter = ?", book, chapter);
    }

    public Cursor getBookmark(String text) {
        return query("bookmarks", "text = ?", text);
    }

    /**
     * Removes every bookmark with exactly this text, whatever its book or chapter.
     */
    public void deleteBookmark(String text) {
        db.delete("bookmarks", "text = ?", new String[]{text});
    }

    public void insertBookmark(String text, String details, String book, String chapter, String flag, String bookTwi, String bookFile, String speechBook) {
        insert("bookmarks", BOOKMARK_COLUMNS, text, details, book, chapter, flag, bookTwi, bookFile, speechBook);
    }

    public Cursor queryBookmarks() {
        return query("bookmarks", null);
    }

    public Cursor queryNotes() {
        return query("notes", null);
    }

    public Cursor getNote(String text) {
        return query("notes", "text = ?", text);
    }

    public void insertNote(String text, String time, String book, String chapter, String flag) {
        insert("notes", NOTE_COLUMNS, text, time, book, chapter, flag);
    }

    public Cursor getChatHistory() {
        return query("chat", null);
    }

    public void insertChat(String isMe, String message, String time, String extraInfo, String megaData) {
        insert("chat", CHAT_COLUMNS, isMe, message, time, extraInfo, megaData);
    }

    /**
     * Removes every chat row whose message and time both match.
     */
    public void deleteChat(String message, String time) {
        db.delete("chat", "message = ? AND time = ?", new String[]{message, time});
    }
}
