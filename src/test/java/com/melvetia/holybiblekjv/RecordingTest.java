/*
 * Robolectric tests of voice recording from the reader and playback from the recordings list. In
 * the first test, a Record tap on SimpleRecsActivity only queues an intent, so the test builds
 * BackgroundRecordingService itself, writes bytes into its temp file and moves the clock on. It
 * then binds the service back to the app so the Stop tap reaches it, and runs the main looper
 * until the service's running flag clears. DeviceRecorder makes an empty take fail, so one empty
 * take and one 70-second take are compared. Both tests share the recordings folder under the app's
 * external files directory.
 */
package com.melvetia.holybiblekjv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import com.melvetia.holybiblekjv.utils.BackgroundRecordingService;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

/** The service package is instrumented, so its System.currentTimeMillis() reads Robolectric's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.melvetia.holybiblekjv.utils")
public class RecordingTest {
    /** A device's recorder: stop() throws when no audio was captured. */
    @Implements(MediaRecorder.class)
    public static class DeviceRecorder extends ShadowMediaRecorder {
        /**
         * Replaces MediaRecorder.stop() only in tests that list this shadow in their Config.
         */
        @Implementation
        protected void stop() {
            // getOutputPath() is the file the app gave the recorder, and its length is whatever
            // record() wrote there, so record(..., 0, 1) makes stop() throw.
            if (new File(getOutputPath()).length() == 0) throw new RuntimeException("stop failed.");
            // Only a file with data reaches the ordinary shadow stop.
            super.stop();
        }
    }

    /**
     * Both tests read and write this folder, so its contents at each assertion come only from the
     * steps before it.
     */
    final Application app = RuntimeEnvironment.getApplication();
    final File folder = new File(app.getExternalFilesDir(null), "HolyBibleKJV/.Recordings");

    /**
     * Builds a fresh menu and runs both of the reader's menu callbacks, so item 5's title matches
     * the recording state at the moment of the call.
     */
    static String recordTitle(ContentActivity reader) {
        Menu menu = new RoboMenu(reader);
        reader.onCreateOptionsMenu(menu);
        reader.onPrepareOptionsMenu(menu);
        // Item 5 is also the id the first test clicks to open the recording screen.
        return menu.findItem(5).getTitle().toString();
    }

    /** Record, then Stop after `seconds`; a device's recorder writes `bytes` bytes into the file being recorded. */
    void record(ContentActivity reader, SimpleRecsActivity screen, int bytes, int seconds) throws Exception {
        screen.recordButton.performClick();
        // Robolectric starts no service on the click; it only records the intent, which is read
        // back here.
        Intent start = shadowOf(screen).getNextStartedService();
        // The system creates the service and calls onStartCommand; the service's timer then keeps
        // the main looper busy, so it is run a task at a time below.
        ServiceController<BackgroundRecordingService> service = Robolectric.buildService(BackgroundRecordingService.class, start).create();
        // Flags 0 and start id 1, as the first start would get.
        service.get().onStartCommand(start, 0, 1);
        assertEquals("Recording in progress", recordTitle(reader));
        assertEquals("Stop", screen.recordButton.getText());
        // The take in progress is found by its "temp" prefix, and recording[0] is taken to be that
        // one file.
        File[] recording = folder.listFiles((dir, name) -> name.startsWith("temp"));
        try (FileOutputStream out = new FileOutputStream(recording[0])) {
            // These bytes are what DeviceRecorder's stop() measures; zero of them makes the stop
            // fail.
            out.write(new byte[bytes]);
        }
        // The service package reads this clock, so 70 seconds here becomes "1 min 10 secs" in the
        // file name.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        // Registering the service's binder lets the screen's bindService on Stop reach this same
        // service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BackgroundRecordingService.class), service.get().onBind(start));
        screen.recordButton.performClick();
        // Runs one main-looper task at a time until the service clears its running flag; the cap
        // of 100 ends the loop even if the flag stays set.
        for (int i = 0; i < 100 && BackgroundRecordingService.running; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The reader's menu and the screen's button must both show Record again after a stop.
        assertEquals("Record", recordTitle(reader));
        assertEquals("Record", screen.recordButton.getText());
    }

    @Test
    @Config(shadows = DeviceRecorder.class)
    public void recordThenStopLeavesFileNamedWithItsDuration() throws Exception {
        // Granted before either screen is built, so the record path sees the permission as held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ContentActivity reader = Robolectric.buildActivity(ContentActivity.class, BookmarksNotesTest.chapter("John", 3)).setup().get();
        shadowOf(reader).clickMenuItem(5);
        SimpleRecsActivity screen = Robolectric.buildActivity(SimpleRecsActivity.class, shadowOf(reader).getNextStartedActivity()).setup().get();
        screen.titleInput.setText("Sunday service");
        int[] at = new int[2];
        screen.recordButton.getLocationInWindow(at);
        assertTrue(screen.recordButton.getHeight() > 0);
        // The button's bottom edge must lie within the decor view's height, so it is laid out
        // inside the window.
        assertTrue(at[1] + screen.recordButton.getHeight() <= screen.getWindow().getDecorView().getHeight());

        // An empty take makes stop throw, and the folder must then be empty, so the failed take's
        // temp file is gone too.
        record(reader, screen, 0, 1);
        assertEquals(0, folder.list().length);

        // 4096 bytes and 70 seconds give a take that is kept.
        record(reader, screen, 4096, 70);
        String[] names = folder.list();
        assertEquals(1, names.length);
        // Title, then a timestamp of two 2-digit fields, a 4-digit year, hour, minute and AM or
        // PM, then the duration; the first argument shows the actual name on failure.
        assertTrue(names[0], names[0].matches("Sunday service\\. Timestamp- \\d\\d-\\d\\d-\\d{4} \\d\\d-\\d\\d-[AP]M\\. Duration- 1 min 10 secs\\.3gp"));
        // Notification 1101 is the finished-recording notice, and its first action must point at
        // the saved file.
        Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1101);
        assertEquals("LISTEN", done.actions[0].title);
        Intent listen = shadowOf(done.actions[0].actionIntent).getSavedIntent();
        assertEquals(new File(folder, names[0]), new File(listen.getStringExtra("filePath")));
    }

    @Test
    public void recordingsListPlaysTheTappedFile() throws Exception {
        // A name already in the app's format, beside a temp file that the list must hide.
        String name = "Voice Note. Timestamp- 07-01-2024 10-15-AM. Duration- 3 min 2 secs.3gp";
        folder.mkdirs();
        for (String file : new String[]{name, "temp123.3gp"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, file))) {
                out.write(new byte[4096]);
            }
        }
        ContentActivity reader = Robolectric.buildActivity(ContentActivity.class, BookmarksNotesTest.chapter("John", 3)).setup().get();
        RecordingsActivity list = BookmarksNotesTest.drawer(reader, 2, RecordingsActivity.class);
        // A count of 1 shows the temp file is left out of the list.
        assertEquals(1, list.getListView().getCount());
        assertEquals(name, BookmarksNotesTest.row(list.getListView(), 0));

        // 182000 ms is 3 min 2 secs, the length in the name, with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(182000, 0));
        shadowOf(list.getListView()).performItemClick(0);
        Intent play = shadowOf(list).getNextStartedActivity();
        RecordingsPlayer player = Robolectric.buildActivity(RecordingsPlayer.class, play).setup().get();
        // The first text on the player screen is the file's name.
        assertEquals(name, BookmarksNotesTest.texts(player.findViewById(android.R.id.content)).split("\\|")[0]);
        assertTrue(player.player.player.isPlaying());

        // Played to the end, it plays again at a tap; as on a device, a call in the wrong state throws.
        shadowOf(player.player.player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // 183 seconds runs past the 182-second length, so playback completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(183));
        assertFalse(player.player.player.isPlaying());
        ((ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // The content's first child's second child is the play control; with EMULATE, restarting
        // from the completed state must not throw and must play again.
        assertTrue(player.player.player.isPlaying());
    }
}
