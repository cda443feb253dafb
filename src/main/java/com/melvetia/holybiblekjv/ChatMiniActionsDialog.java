package com.melvetia.holybiblekjv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Actions for a long-pressed chat bubble. Returns the row index as the int extra "prefAction":
 * 0 delete, 1 share, 2 copy, 3 clear chat, 4 save as note.
 */
public class ChatMiniActionsDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Message");

        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                new String[]{"Delete message", "Share", "Copy", "Clear chat", "Save as note"}));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("prefAction", position));
                finish();
            }
        });
        setContentView(listView);
    }
}
