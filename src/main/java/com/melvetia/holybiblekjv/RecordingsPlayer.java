/*
 * Builds the player screen in code and starts playback at once through AudioPlayer on the file
 * descriptor of the file named by the extras. One button switches between pause and play.
 * onDestroy stops playback and closes the file.
 */
package com.melvetia.holybiblekjv;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetia.holybiblekjv.utils.AudioPlayer;

import java.io.FileInputStream;

/**
 * Plays the recording of the "filePath" extra, titled with the "file" extra, with a Pause/Play
 * button.
 */
public class RecordingsPlayer extends Activity {

	/**
	 * Kept open for as long as playback runs, because the player reads from its file descriptor;
	 * onDestroy closes it.
	 */
	FileInputStream input;
	AudioPlayer player;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Recordings");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra("file"));
		layout.addView(title);
		final Button playButton = new Button(this);
		// Starts as "Pause" because playback begins as soon as the file is opened.
		playButton.setText("Pause");
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label follows the inner player's actual state, not a flag of its own.
				if (player.player.isPlaying()) {
					player.pause();
					playButton.setText("Play");
				} else {
					player.play();
					playButton.setText("Pause");
				}
			}
		});
		layout.addView(playButton);
		setContentView(layout);
		try {
			input = new FileInputStream(getIntent().getStringExtra("filePath"));
			player = new AudioPlayer(input.getFD());
			player.play();
		} catch (Exception e) {
			e.printStackTrace();
			// If the file cannot be opened or played, the title shows the error and the button is
			// disabled, so it cannot reach the missing player.
			title.setText("Could not open " + getIntent().getStringExtra("file"));
			playButton.setEnabled(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// player is null when opening failed, and there is then nothing to stop.
		if (player != null) {
			player.stop();
			try {
				input.close();
			} catch (Exception e) {
			}
		}
	}
}
