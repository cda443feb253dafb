/*
 * Book picker adapter that replaces BookListAdapter's row with a plain padded TextView of each
 * BookItem's title; counting and item lookup come from the parent.
 */
package com.melvetia.holybiblekjv.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the book picker: one per BookItem, showing its title. The list is held, not copied.
 */
public class BookAdapter extends BookListAdapter {

    public BookAdapter(Context context, List<BookItem> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view on every call; convertView is never reused.
        TextView row = new TextView(parent.getContext());
        row.setPadding(24, 24, 24, 24);
        row.setTextSize(18);
        row.setText(((BookItem) getItem(position)).getTitle());
        return row;
    }
}
