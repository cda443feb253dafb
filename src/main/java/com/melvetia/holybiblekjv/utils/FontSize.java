package com.melvetia.holybiblekjv.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Font size picker for ContentActivity (request 74). Returns the String extra "fontSize", a CSS
 * size keyword from xx-small to xx-large.
 */
public class FontSize extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Font Size");
        final String[] sizes = {"xx-small", "x-small", "small", "medium", "large", "x-large", "xx-large"};
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, sizes));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("fontSize", sizes[position]));
                finish();
            }
        });
        setContentView(list);
    }
}
