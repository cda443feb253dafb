package com.melvetia.holybiblekjv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks how fast the reader scrolls with the audio: returns "autoScrollSpeed" 0 (slowest) to 5
 * (fastest), or 6 for no scrolling.
 */
public class AudioScrollSpeed extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> speeds = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.scroll_speed_entries)));
        speeds.add("Don't scroll");
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, speeds));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("autoScrollSpeed", position));
                finish();
            }
        });
        setContentView(listView);
    }
}
