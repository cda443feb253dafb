/*
 * Chapter picker adapter that draws each BookItem as a centred TextView of its subtitle, the
 * chapter number; all list handling is BookListAdapter's.
 */
package com.melvetia.holybiblekjv.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Grid cells for the chapter picker: each BookItem("Chapter", "<n>") shows its number. The list is
 * held, not copied. The boolean is kept as the caller passes it and has no effect.
 */
public class ChapterAdapter extends BookListAdapter {

    /**
     * flag is neither stored nor read.
     */
    public ChapterAdapter(Context context, List<BookItem> items, boolean flag) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh cell on every call; convertView is never reused.
        TextView cell = new TextView(parent.getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 24, 0, 24);
        cell.setTextSize(18);
        cell.setText(((BookItem) getItem(position)).getSubtitle());
        return cell;
    }
}
