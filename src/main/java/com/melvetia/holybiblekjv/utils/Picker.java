/*
 * Base for fixed option lists: a subclass passes a title, an extra key, whether to return text,
 * and the options, and this class shows them with a stock one-line row.
 */
package com.melvetia.holybiblekjv.utils;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * A list of options that returns the tapped one to its caller with RESULT_OK: its text as a String
 * extra, or its row index as an int extra.
 */
public class Picker extends ListActivity {
    private final String title;
    private final String key;
    private final boolean returnsText;
    /**
     * Protected, so subclasses can read or replace the options before onCreate builds the adapter.
     */
    protected String[] options;

    /**
     * The framework builds activities through a public no-argument constructor, so each subclass
     * declares one that calls this with its fixed values.
     */
    protected Picker(String title, String key, boolean returnsText, String... options) {
        this.title = title;
        this.key = key;
        this.returnsText = returnsText;
        this.options = options;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null title keeps the activity's default title.
        if (title != null) {
            setTitle(title);
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, options));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Intent data = new Intent();
        // SelectColor's fourth row (position 3) returns "lime" under "color"; with returnsText
        // false the same tap would return the int 3.
        if (returnsText) {
            data.putExtra(key, options[position]);
        } else {
            data.putExtra(key, position);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
