/*
 * Base ListView adapter over a BookItem list that the book, chapter and command adapters extend,
 * each overriding only getView.
 */
package com.melvetia.holybiblekjv.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list of BookItem. The list is held, not copied, and each row is drawn by an
 * ItemRowView.
 */
public class BookListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Shared with the caller, so getCount always reads the list's current size and changes show
     * once notifyDataSetChanged is called.
     */
    private List<BookItem> items;

    public BookListAdapter(Context context, List<BookItem> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside 0 to getCount() - 1 throws IndexOutOfBoundsException, as List.get
        // does.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position is the id, so ids follow list order rather than the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored: every call builds a new ItemRowView, which also queries the
        // bookmark database.
        BookItem item = items.get(position);
        return new ItemRowView(context, item);
    }

}
