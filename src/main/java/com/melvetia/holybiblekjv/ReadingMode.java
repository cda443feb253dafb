package com.melvetia.holybiblekjv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Bible version picker for ContentActivity (request 1). Returns the int extra "prefReadingMode":
 * 0 for the KJV text, 1 for the NIV text.
 */
public class ReadingMode extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Bible Version");
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                new String[]{"King James Version (KJV)", "New International Version (NIV)"}));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("prefReadingMode", position));
                finish();
            }
        });
        setContentView(list);
    }
}
