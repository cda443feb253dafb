/*
 * The recorder screen, built in code. Record checks the microphone permission on API 23 and later,
 * asks for it when it is missing, and starts BackgroundRecordingService once it is granted. Stop
 * binds to the running service, tells it to finish the recording, then unbinds and stops it. The
 * service and this screen share state through public statics: the title, the animation and the
 * timer view, plus the service's running flag, which decides the button's label and action.
 */
package com.melvetia.holybiblekjv;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetia.holybiblekjv.utils.BackgroundRecordingService;

/**
 * The sermon recorder: a title, the timer, the recording animation and a Record/Stop button.
 * BackgroundRecordingService records; it reads the title, the animation and the timer text from
 * the statics below.
 */
public class SimpleRecsActivity extends Activity {
    /**
     * Read by the service when recording starts; null means no title was typed.
     */
    public static String recordingTitle;
    /**
     * The background drawable of the mic view; the service reads it through this static.
     */
    public static AnimationDrawable recordingAnimation;
    /**
     * Replaced each time the screen is created, so the service updates the timer shown by the
     * newest instance.
     */
    public static TextView timerText;

    EditText titleInput;
    Button recordButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Record");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        titleInput = new EditText(this);
        titleInput.setHint("Title (e.g. Sunday service)");
        layout.addView(titleInput);
        timerText = new TextView(this);
        timerText.setText("00:00");
        timerText.setTextSize(40);
        layout.addView(timerText);
        View micView = new View(this);
        micView.setBackgroundResource(R.drawable.mic_listen_anim);
        recordingAnimation = (AnimationDrawable) micView.getBackground();
        int micSize = (int) (96 * getResources().getDisplayMetrics().density);
        layout.addView(micView, new LinearLayout.LayoutParams(micSize, micSize));
        recordButton = new Button(this);
        // Reopening the screen while a recording runs shows "Stop", because the label comes from
        // the service's flag and not from this instance.
        recordButton.setText(BackgroundRecordingService.running ? "Stop" : "Record");
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BackgroundRecordingService.running) {
                    stopRecording();
                } else if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    // Recording is not started here; onRequestPermissionsResult starts it if the
                    // user grants access. Below API 23 the permission is granted at install, so
                    // this branch is skipped.
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1101);
                } else {
                    startRecording();
                }
            }
        });
        layout.addView(recordButton);
        setContentView(layout);
    }

    private void startRecording() {
        // An empty title is left to the service's default, "Voice Note"
        String title = titleInput.getText().toString().trim();
        recordingTitle = title.equals("") ? null : title;
        // The service is started rather than bound, so recording continues after this screen is
        // closed.
        startService(new Intent(this, BackgroundRecordingService.class));
        recordButton.setText("Stop");
    }

    private void stopRecording() {
        // Flag 0 leaves out BIND_AUTO_CREATE, so the bind reaches only a service that is already
        // running; it never creates one.
        bindService(new Intent(this, BackgroundRecordingService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ((BackgroundRecordingService.LocalBinder) service).getService().stopRecording(SimpleRecsActivity.this);
                // Unbinding before stopService leaves no bound client, so the stop request can end
                // the service.
                unbindService(this);
                stopService(new Intent(SimpleRecsActivity.this, BackgroundRecordingService.class));
                // The flag is cleared here, after the service has been told to stop, so the next
                // tap starts a new recording.
                BackgroundRecordingService.running = false;
                recordButton.setText("Record");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked; any grant of the first requested permission starts
        // recording at once.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecording();
        }
    }
}
