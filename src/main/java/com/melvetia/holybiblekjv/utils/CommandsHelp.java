/*
 * Shows a list of tips on chatting with Noah and on opening scripture by voice or typing. onCreate
 * picks a language from the intent extras, wires the OK and back buttons to finish, and fills
 * items through a switch in which all three languages end with the same tips. The list goes to
 * CommandsAdapter. A tap reads the row's title back from that list and, for Twi and Pidgin only,
 * opens a video page when the title contains one of two phrases.
 */
package com.melvetia.holybiblekjv.utils;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.melvetia.holybiblekjv.R;

import java.util.ArrayList;

public class CommandsHelp extends ListActivity {

    enum Language {
        english, twi, pidgin
    }

    Language language;
    CommandsAdapter adapter;
    ListView listView;
    Button okButton;
    TextView titleView;
    Intent intent;
    ArrayList<BookItem> items = new ArrayList<BookItem> ();
    Resources resources;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content view is set, so it comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        intent = getIntent();

        // Only the presence of each extra matters, not its value; if both are present, isTwi wins.
        if (intent.hasExtra("isTwi")) {

            language = Language.twi;

        } else if (intent.hasExtra("isPidgin")) {
        	
        	language = Language.pidgin;
        
        } else {
        	
        	language = Language.english;
        }

        resources = getResources();

        setContentView(R.layout.commands_help);

        titleView = findViewById(R.id.title);

        okButton = findViewById(R.id.ok);

        okButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageButton back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        // The list is replaced here, and the click listener reads the field, so taps index this
        // filled list.
        items = new ArrayList<BookItem>();

        switch (language) { 

            // English sets a plain title, then falls through to the twi case. That case, which
            // Pidgin shares, overwrites the title with the HTML-parsed version and fills the
            // shared list.
            case english:
                titleView.setText(resources.getString(R.string.english_voice_tips));
                // falls through to the shared tips list

            case pidgin:
        	case twi: {

                // Html.fromHtml turns markup in the string resource into styled text, replacing
                // the plain title that the English case set.
                titleView.setText(Html.fromHtml(resources.getString(R.string.english_voice_tips)));

                // Leading spaces indent the section headings, and the single-space row below acts
                // as a blank spacer.
                items.add(new BookItem("         Chatting with Noah:", ""));
                items.add(new BookItem("You can chat with Noah using the voice input or by typing", ""));
                items.add(new BookItem("To use voice input, just press the mic and start talking", ""));
                items.add(new BookItem("To use the keyboard, just press the keyboard icon and start typing", ""));
                
                items.add(new BookItem(" ", ""));
                
                items.add(new BookItem("         Wondering how to open scripture quickly?", ""));
                items.add(new BookItem("You can say or type these examples:", ""));
                items.add(new BookItem("\"John chapter 5 verse 10\"", ""));
                items.add(new BookItem("\"John 5:10\"", ""));
                items.add(new BookItem("\"John 5:10-15\"", ""));
                items.add(new BookItem("\"John chapter two\"", ""));
                items.add(new BookItem("\"John 5\"", ""));
                items.add(new BookItem("\"John two verse 10\"", ""));

                items.add(new BookItem("\"John chapter 5 verse 10\"", ""));
                items.add(new BookItem("\"John 5 verse 10 to 15\"", ""));
                items.add(new BookItem("\"John chapter 5 verse 10 to 15\"", ""));
                
                items.add(new BookItem("\"John chapter 5\"", ""));               
                items.add(new BookItem("\"John 5 verse 10\"", ""));

                break;
            }

            default:
                break;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        
        // The adapter gets the same list object that the click listener reads, so a row's position
        // maps to items.get(position).
        adapter = new CommandsAdapter(this, items);

        listView = getListView();

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		
                // Null or empty titles are ignored; the spacer row " " passes the length check but
                // matches neither phrase.
                String text = items.get(position).getTitle();
                if (text != null) {
                    if (text.length() > 0) {
                        // In the English case a tap does nothing.
                        switch (language) {
                    
                            case pidgin:
                            case twi: 

                                if (text.contains("Click to watch a") || text.contains("Video Demo with")) {
                                    // ACTION_VIEW with a web address lets the system pick an app
                                    // that can show the page.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=sw13Ltx_i-s")));
                                }
                                break;
          
                            case english: {
                            	
                            	break;
                            }
                        }
                    }
                }
            }
        });

        // prefKeepScreenOn defaults to true; the flag holds only while this window is visible, so
        // the screen can turn off again after leaving it.
        if (prefs.getBoolean("prefKeepScreenOn", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning super's result keeps the default key handling, so Back finishes the activity.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {

        super.onPause();
    }
}
