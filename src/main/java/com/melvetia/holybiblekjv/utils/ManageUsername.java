/*
 * Single-field form over the default shared preferences: it shows the stored "username", or
 * "Beloved" when none is set, and on save writes the trimmed name and marks it as set.
 */
package com.melvetia.holybiblekjv.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melvetia.holybiblekjv.KofiPreferences;

/**
 * Edits the name the chat calls the user by. KofiPreferences finishes when it starts this screen,
 * so saving opens it again with the new name, handing on the chat's request for its result.
 */
public class ManageUsername extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Your name");
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(24, 24, 24, 24);

        final EditText nameField = new EditText(this);
        nameField.setSingleLine(true);
        nameField.setText(prefs.getString("username", "Beloved"));
        layout.addView(nameField);

        Button save = new Button(this);
        save.setText("Save");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An entry of only spaces is stored as an empty name and still sets isUserNameSet;
                // commit finishes the write before the next screen is started.
                prefs.edit().putString("username", nameField.getText().toString().trim())
                        .putBoolean("isUserNameSet", true).commit();
                // FLAG_ACTIVITY_FORWARD_RESULT passes this screen's pending result request on to
                // KofiPreferences; it only works because this activity was started for a result,
                // starts the next one without asking for a result, and finishes right after.
                startActivity(new Intent(ManageUsername.this, KofiPreferences.class).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                finish();
            }
        });
        layout.addView(save);

        setContentView(layout);
    }
}
