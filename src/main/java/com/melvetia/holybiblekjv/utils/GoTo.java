/*
 * Builds its form in code: a book spinner, a chapter spinner refilled whenever the book changes,
 * and two numeric verse fields. Go packs the choice into an intent and either starts ChatActivity
 * with it or hands it back as the activity result, then finishes on both paths.
 */
package com.melvetia.holybiblekjv.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.melvetia.holybiblekjv.BooksDialogActivity;
import com.melvetia.holybiblekjv.nkomo.ChatActivity;

import java.util.ArrayList;

/**
 * Picks a book, chapter and optional verse range. Started with "isDeep" it opens the chat on the
 * passage; otherwise it returns the passage to the chat as "book", "chap", "verse" and "verseTo".
 */
public class GoTo extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Go to");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(24, 24, 24, 24);

        final Spinner bookSpinner = new Spinner(this);
        // Rows are the English titles, so the "book" extra is a title such as "1 Samuel", spaces
        // included.
        bookSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, BookList.titles));
        layout.addView(bookSpinner);

        final Spinner chapterSpinner = new Spinner(this);
        layout.addView(chapterSpinner);

        // The chapter list follows the chosen book: 1 to its chapter count.
        bookSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The count is the first space-separated word of getChapterCount's text; a count
                // of 3 gives items "1", "2" and "3".
                int count = Integer.parseInt(BooksDialogActivity.getChapterCount(BookList.titles[position]).split(" ")[0]);
                ArrayList<String> chapters = new ArrayList<String>();
                for (int i = 1; i <= count; i++) chapters.add("" + i);
                // A new adapter is set on each book change, so the chapter list always matches the
                // book now shown.
                chapterSpinner.setAdapter(new ArrayAdapter<String>(GoTo.this, android.R.layout.simple_spinner_dropdown_item, chapters));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        final EditText verseField = new EditText(this);
        verseField.setHint("Verse (optional)");
        // Digits only; both verse fields are optional and are passed on as strings.
        verseField.setInputType(InputType.TYPE_CLASS_NUMBER);
        layout.addView(verseField);

        final EditText verseToField = new EditText(this);
        verseToField.setHint("To verse (optional)");
        verseToField.setInputType(InputType.TYPE_CLASS_NUMBER);
        layout.addView(verseToField);

        Button go = new Button(this);
        go.setText("Go");
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent()
                        .putExtra("book", bookSpinner.getSelectedItem().toString())
                        .putExtra("chap", chapterSpinner.getSelectedItem().toString());
                // An empty field adds no extra, so the receiver can tell "no verse" from a verse
                // with hasExtra.
                if (verseField.getText().length() > 0) intent.putExtra("verse", verseField.getText().toString());
                if (verseToField.getText().length() > 0) intent.putExtra("verseTo", verseToField.getText().toString());

                // The isDeep marker is passed on to ChatActivity, which is started directly
                // instead of receiving a result.
                if (getIntent().hasExtra("isDeep")) {
                    startActivity(intent.setClass(GoTo.this, ChatActivity.class).putExtra("isDeep", ""));
                } else {
                    // The result goes to whichever activity started this one for a result.
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
        layout.addView(go);

        setContentView(layout);
    }
}
