/*
 * Voice-command help adapter that reuses BookListAdapter's list handling but draws each BookItem
 * as a HeaderRowView built with the parent's context.
 */
package com.melvetia.holybiblekjv.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Rows of the voice-command help, each drawn by a HeaderRowView.
 */
public class CommandsAdapter extends BookListAdapter {

    public CommandsAdapter(Context context, List<BookItem> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return new HeaderRowView(parent.getContext(), (BookItem) getItem(position));
    }
}
