/*
 * Shows the Kofi settings screen from an XML preference resource and makes three entries act as
 * buttons instead of text editors. The username entry opens a separate screen that answers this
 * screen's caller, the voice-commands entry opens a help page, and the chat-history entry closes
 * with a clear-chat request. Results go back through setResult on the launching intent. An
 * audio-language choice that arrives as a result is stored in shared preferences before the screen
 * closes.
 */
package com.melvetia.holybiblekjv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.melvetia.holybiblekjv.utils.CommandsHelp;
import com.melvetia.holybiblekjv.utils.ManageUsername;

public class KofiPreferences extends BaseActivity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Request code 3 carries the audio-language choice; the stored version falls back to 0
			// if the extra holds no int.
			if (requestCode == 3) {
				if (data.hasExtra("prefAudioLang")) {
					int audioVersion = data.getIntExtra("prefAudioLang", 0);
					// commit() writes synchronously, so the version is saved before this screen
					// reports back through the audioVersion extra and finishes.
					PreferenceManager.getDefaultSharedPreferences(KofiPreferences.this)
							.edit()
							.putInt("prefKofiAutoReadVersion", audioVersion)
							.commit();

					Intent audioIntent = getIntent();
					audioIntent.putExtra("audioVersion", "");
					setResult(RESULT_OK, audioIntent);
					finish();
				}
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate so the feature is requested before any content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		// A failure setting up the action bar, such as a null bar, is only logged so the rest of
		// the screen still builds.
		try {
			android.support.v7.app.ActionBar ab = getSupportActionBar();
			ab.setTitle("Kofi settings");
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setHomeButtonEnabled(true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		getResources();

		addPreferencesFromResource( R.xml.kofi_settings);

		getListView();

		final EditTextPreference usernamePref = (EditTextPreference) findPreference("username");
		usernamePref
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference pref) {

						usernamePref.getDialog().dismiss();
						// FLAG_ACTIVITY_FORWARD_RESULT hands this screen's result target to
						// ManageUsername, so its result goes to whoever opened this screen, and
						// finishing here removes this screen from between them; returning true
						// marks the click as handled.
						startActivity(new Intent(getApplicationContext(),
								ManageUsername.class).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
						overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);
						finish();
						return true;
					}
				});
		
		
		final EditTextPreference voiceCommandsPref = (EditTextPreference) findPreference("prefVoiceCommands");
		voiceCommandsPref
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference pref) {

						voiceCommandsPref.getDialog().dismiss();
						
						Intent helpIntent = new Intent(KofiPreferences.this, CommandsHelp.class);
						// A language value of "0", which is also the default when nothing is
						// stored, adds the isTwi extra for the help screen.
						if(prefs.getString("prefLanguage","0").equals("0")){
							//Twi
							helpIntent.putExtra("isTwi","");
						}
						startActivity(helpIntent);
						overridePendingTransition(R.anim.up_from_bottom,
								R.anim.slide_out_top);
						return true;
					}
				});
		
		final EditTextPreference chatHistoryPref = (EditTextPreference) findPreference("prefChatHistory");
		chatHistoryPref
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference pref) {

						chatHistoryPref.getDialog().dismiss();

						// Reuses the launching intent as the result, so the caller gets its own
						// extras plus clearChat.
						Intent i = getIntent();
						
						i.putExtra("clearChat", "");
						setResult(RESULT_OK,i);
						finish();
						return true;
					}
				});

		// The preference defaults to true, so the screen stays on unless the user turned it off.
		if(prefs.getBoolean("prefKeepScreenOn", true)){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		// The stored username becomes the entry's title, with "Beloved" when none is stored; once
		// isUserNameSet is true the summary switches to the change-username text.
		String usernameFromPref = prefs.getString("username", "Beloved");
		if (usernameFromPref.equals("Beloved"))
			usernameFromPref = "Beloved";

		findPreference("username").setTitle(usernameFromPref);

		if (prefs.getBoolean("isUserNameSet", false))
			findPreference("username").setSummary(
					getResources().getString(R.string.change_username));

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes without setting a result, then still passes the key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

}
