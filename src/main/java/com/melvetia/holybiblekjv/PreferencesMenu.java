/*
 * Fills the preference screen from R.xml.preferences, so the saved keys are the ones named there.
 * BaseActivity supplies the support action bar, which carries the title and an Up arrow that
 * closes the screen.
 */
package com.melvetia.holybiblekjv;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

/**
 * The settings: the switches and lists the screens read, and "Speech (Audio)", which opens
 * AudioPrefs.
 */
public class PreferencesMenu extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content is set up, so this comes before
		// super.onCreate; it removes the plain title bar, leaving only the support action bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("Settings");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		addPreferencesFromResource(R.xml.preferences);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up arrow finishes this screen and returns to the one that opened it.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
