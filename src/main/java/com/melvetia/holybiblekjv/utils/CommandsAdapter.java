package com.melvetia.holybiblekjv.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class CommandsAdapter extends BaseAdapter {
    private Context context;
    private List<BookItem> items;

    public CommandsAdapter(Context context, List<BookItem> items) {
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
        return new HeaderRowView(context, items.get(position));
    }
}
