/*
 * Lists the names of the finished recordings, sorted, when the screen is created. A tap passes the
 * full path and the bare name to RecordingsPlayer.
 */
package com.melvetia.holybiblekjv;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvetia.holybiblekjv.utils.BackgroundRecordingService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the recordings in the folder BackgroundRecordingService records into; a tap plays one in
 * RecordingsPlayer.
 */
public class RecordingsActivity extends ListActivity {

	String folder;
	/**
	 * Sorted names in list order; position n in the adapter is names.get(n).
	 */
	ArrayList<String> names = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Recordings");
		// The folder BackgroundRecordingService records into, unless one was chosen
		folder = BackgroundRecordingService.resolveStorageDir(this);
		// A folder saved under "prefChosenDir" takes precedence; the service's own folder is only
		// the fallback.
		folder = PreferenceManager.getDefaultSharedPreferences(this).getString("prefChosenDir", folder);
		String[] files = new File(folder).list();
		// File.list returns null when the folder does not exist or cannot be read, and the list
		// then stays empty.
		if (files != null) {
			for (String name : files) {
				// temp files are recordings still in progress
				if (!name.startsWith("temp")) {
					names.add(name);
				}
			}
		}
		// Sorts by natural String order, which is case-sensitive: "Zeal" comes before "amen".
		Collections.sort(names);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, RecordingsPlayer.class);
		intent.putExtra("playRecording", "true");
		// Full path for opening the file; the bare name below is used only as the player's title.
		intent.putExtra("filePath", folder + "/" + names.get(position));
		intent.putExtra("file", names.get(position));
		startActivity(intent);
	}
}
