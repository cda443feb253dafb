package com.melvetia.holybiblekjv.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the book picker: one per BookItem, showing its title. The list is held, not copied.
 */
public class BookAdapter extends BaseAdapter {
    private Context context;
    private List<BookItem> items;

    public BookAdapter(Context context, List<BookItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = new TextView(context);
        row.setPadding(24, 24, 24, 24);
        row.setTextSize(18);
        row.setText(items.get(position).getTitle());
        return row;
    }
}
