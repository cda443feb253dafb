package com.melvetia.holybiblekjv.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Grid cells for the chapter picker: each BookItem("Chapter", "<n>") shows its number. The list is
 * held, not copied. The boolean is kept as the caller passes it and has no effect.
 */
public class ChapterAdapter extends BaseAdapter {
    private Context context;
    private List<BookItem> items;

    public ChapterAdapter(Context context, List<BookItem> items, boolean flag) {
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
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 24, 0, 24);
        cell.setTextSize(18);
        cell.setText(items.get(position).getSubtitle());
        return cell;
    }
}
