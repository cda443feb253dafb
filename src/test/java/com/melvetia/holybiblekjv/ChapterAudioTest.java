/*
 * Drives the chapter audio paths against a local HTTP host whose root is a temporary folder, so
 * files written by serve become the chapters the app downloads. Playing from the reader, the bulk
 * download in the audio settings, the scroll-speed picker and the link builders are each checked.
 * Downloads run off the main thread. Tests either poll with waitFor, which keeps idling the main
 * looper, or capture AsyncTasks with overrideExecutor and run them by hand. DroppingHost replaces
 * the host in the tests where every file must break off midway.
 */
package com.melvetia.holybiblekjv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import com.melvetia.holybiblekjv.utils.AltPageFetcher;
import com.melvetia.holybiblekjv.utils.BibleUtils;
import com.melvetia.holybiblekjv.utils.EnglishAudioManager;
import com.melvetia.holybiblekjv.utils.LinkFetcher;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Chapter audio: the play button, the bulk download of the audio settings, the scroll speed and the links. */
@RunWith(RobolectricTestRunner.class)
public class ChapterAudioTest {
    @Rule public TemporaryFolder hostFolder = new TemporaryFolder();
    private AudioHost host;

    @Before
    public void startHost() throws Exception {
        host = new AudioHost(hostFolder.getRoot(), 0);
        // The app builds its audio links from this static base, so it must be set before any
        // activity is built.
        VODActivity.audioHost = host.baseUrl();
        // Storage permissions are granted so the app's checks before writing to the books folder
        // pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every media source reports a 60000 ms duration, so the shadow player can prepare and
        // play the 2 KB of zeros written by serve. The progress bar then has a length to move
        // along.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void stopHost() {
        host.stop();
    }

    /**
     * The content doesn't matter, because the media info provider supplies the duration. mkdirs is
     * needed because the paths include a "kjv/" folder.
     */
    private void serve(String path) throws Exception {
        File file = new File(hostFolder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[2048]);
    }

    /**
     * Polls every 20 ms for up to 30 s, idling the main looper on each pass so callbacks posted by
     * background work get to run. The final assert fails the test if the time runs out first.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; !done.call() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** Starts the picker the activity asked for, taps the given row and hands the result back. */
    private static void pick(Activity caller, Class<? extends Activity> picker, int row) {
        // The caller must have started the picker for a result. The assert checks that it is the
        // expected picker class before the picker is built from that same intent.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(picker.getName(), request.intent.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(picker, request.intent).setup().get();
        ((ListView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, row, row);
        // Passes back whatever result code and intent the picker set, not a fixed RESULT_OK.
        shadowOf(caller).receiveResult(request.intent, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
    }

    /**
     * The extras match those sent when Genesis 1 is opened from the chapter list. The controller
     * is returned so a test can drive the rest of the lifecycle.
     */
    private static ActivityController<ContentActivity> genesis1() {
        return Robolectric.buildActivity(ContentActivity.class, new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
                .putExtra("book", "Genesis").putExtra("chapter", "Chapter 1").putExtra("bookTitle", "Genesis")
                .putExtra("numOfChapters", 50).putExtra("testament", "Old Testament")).setup();
    }

    /** Play, KJV, and Yes to "Speech data missing": the download starts. */
    private static void playAndDownload(ContentActivity reader) {
        reader.findViewById(R.id.fab).performClick();
        // Row 0 of the language picker is KJV. The Genesis 1 file isn't on the device yet, so the
        // missing-data dialog follows.
        pick(reader, AudioLanguage.class, 0);
        AlertDialog missing = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Speech data missing", shadowOf(missing).getTitle());
        missing.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void playDownloadsTheChapterIntoTheBooksFolderThenPlaysIt() throws Exception {
        // This file name is what BibleUtils.getLinkSuffix("Genesis", 1, 0) yields, as checked in
        // the link test below.
        serve("kjv/A01___01_Genesis_____ENGKJVO1DA.mp3");
        ActivityController<ContentActivity> controller = genesis1();
        final ContentActivity reader = controller.get();
        playAndDownload(reader);
        waitFor(() -> reader.mediaPlayer.isPlaying());
        // The download is kept under the same file name, in the app's external files folder under
        // HolyBibleKJV/.Books.
        assertTrue(new File(reader.getExternalFilesDir(null), "HolyBibleKJV/.Books/A01___01_Genesis_____ENGKJVO1DA.mp3").isFile());

        SeekBar progress = (SeekBar) reader.findViewById(R.id.songProgressBar);
        // Advancing the looper clock by 6 s lets the posted progress updater run against the 60 s
        // duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(progress.getProgress() > 0);
        // fab2 stops playback and resets the progress bar to 0.
        reader.findViewById(R.id.fab2).performClick();
        assertEquals(0, progress.getProgress());
        assertFalse(reader.mediaPlayer.isPlaying());

        // Leaving the reader releases its player.
        controller.pause().stop().destroy();
        // Destroying the reader releases its player, which puts the shadow player in the END
        // state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(reader.mediaPlayer).getState());
    }

    @Test
    public void aDroppedConnectionLeavesNoPartOfTheChapterToPlay() throws Exception {
        DroppingHost dropping = new DroppingHost();
        // The dropping host replaces the regular one for this test only. Its base is read when the
        // link is built.
        VODActivity.audioHost = dropping.baseUrl();
        try {
            final ContentActivity reader = genesis1().get();
            playAndDownload(reader);
            // The latest dialog is the download progress dialog. Its dismissal marks the end of
            // the attempt, whether it succeeded or failed.
            final Dialog installing = ShadowDialog.getLatestDialog();
            waitFor(() -> !installing.isShowing());
            // Of the 1 KB that arrived, nothing may remain under the final name.
            assertFalse(new File(reader.getExternalFilesDir(null), "HolyBibleKJV/.Books/A01___01_Genesis_____ENGKJVO1DA.mp3").exists());
            assertFalse(reader.mediaPlayer.isPlaying());
        } finally {
            dropping.stop();
        }
    }

    /**
     * After the download preference is tapped through SettingsTest.click, row 0 (KJV) of the
     * language picker is handed back, which starts the bulk download.
     */
    private AudioPrefs startDownload() {
        AudioPrefs prefs = Robolectric.buildActivity(AudioPrefs.class).setup().get();
        SettingsTest.click(prefs, "prefDownloadAudio");
        pick(prefs, AudioLanguage.class, 0);
        return prefs;
    }

    @Test
    public void audioSettingsDownloadTheChaptersTheHostHasAndShowThePercentage() throws Exception {
        // Only Genesis 1 to 12 exist on the host. The download must keep those 12 and carry on
        // past the chapters the host lacks.
        for (int chapter = 1; chapter <= 12; chapter++) {
            serve(String.format("kjv/A01___%02d_Genesis_____ENGKJVO1DA.mp3", chapter));
        }
        final AudioPrefs prefs = startDownload();
        final File books = new File(prefs.getExternalFilesDir(null), "HolyBibleKJV/.Books");
        // Both conditions are polled together because the summary may update after the last file
        // lands.
        waitFor(() -> books.list().length == 12 && "1% completed".equals(AudioPrefs.downloadPref.getSummary().toString()));
        prefs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        // A fresh settings screen must show the same summary, so the percentage persists beyond
        // the first activity.
        Robolectric.buildActivity(AudioPrefs.class).setup();
        assertEquals("1% completed", AudioPrefs.downloadPref.getSummary().toString());
    }

    @Test
    public void audioSettingsKeepNoPartOfADroppedDownload() throws Exception {
        DroppingHost dropping = new DroppingHost();
        VODActivity.audioHost = dropping.baseUrl();
        final java.util.List<Runnable> queued = new java.util.ArrayList<>();
        // AsyncTasks are queued here instead of run, so the test decides when the downloads
        // execute. They then run synchronously on the test thread.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(queued::add);
        try {
            AudioPrefs prefs = startDownload();
            // The chapters and the daily verses, each cut off after its first kilobyte
            assertEquals(2, queued.size());
            for (Runnable task : queued) {
                task.run();
            }
            // Every task broke off after 1 KB, and the books folder must still be empty
            // afterwards.
            assertEquals(0, new File(prefs.getExternalFilesDir(null), "HolyBibleKJV/.Books").list().length);
        } finally {
            dropping.stop();
        }
    }

    @Test
    public void backStopsTheDownload() throws Exception {
        serve("kjv/A01___01_Genesis_____ENGKJVO1DA.mp3");
        serve("kjv/A01___02_Genesis_____ENGKJVO1DA.mp3");
        final java.util.List<Runnable> queued = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(queued::add);
        AudioPrefs prefs = startDownload();
        // Back is pressed before any queued task runs, so the download sees it has been stopped
        // when it starts.
        prefs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        for (Runnable task : queued) {
            task.run();
        }
        // Only chapter 2 is checked to be absent, which shows that the download stops going
        // through the chapters once back is pressed.
        assertFalse(new File(prefs.getExternalFilesDir(null), "HolyBibleKJV/.Books/A01___02_Genesis_____ENGKJVO1DA.mp3").exists());
    }

    @Test
    public void scrollSpeedPickerNamesTheSpeedsAsTheyScrollAndCanTurnScrollingOff() {
        ContentActivity reader = genesis1().get();
        String[] names = reader.getResources().getStringArray(R.array.scroll_speed_entries);
        int[] divisors = new int[names.length];
        for (int row = 0; row < names.length; row++) {
            // Menu item 4 opens the scroll-speed picker. The divisor is read after each pick to
            // compare the speeds.
            shadowOf(reader).clickMenuItem(4);
            pick(reader, AudioScrollSpeed.class, row);
            divisors[row] = reader.scrollDivisor;
        }
        // The page scrolls to playback position / divisor: the faster the name, the smaller it is.
        assertEquals("Fastest", names[0]);
        assertEquals("Slowest", names[5]);
        // The divisors must rise strictly from row 0 ("Fastest") to row 5 ("Slowest").
        for (int row = 1; row < names.length; row++) assertTrue(divisors[row - 1] < divisors[row]);
        shadowOf(reader).clickMenuItem(4);
        // Row 6 turns scrolling off. The lookup defaults to true, so only an explicitly stored
        // false passes.
        pick(reader, AudioScrollSpeed.class, 6);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(reader).getBoolean("prefAutoScroll", true));
    }

    @Test
    public void linksGiveTheFileNamesTheReaderAndTheChatCut() {
        String base = host.baseUrl();
        // The three link builders use different folders on the same host and all end in "?dl=1".
        assertEquals(base + "/kjv/A01___01_Genesis_____ENGKJVO1DA.mp3?dl=1", EnglishAudioManager.getAudioLink("Genesis1"));
        assertEquals(base + "/kjv-drama/B27___22_Revelation__ENGKJVN1DA.mp3?dl=1", AltPageFetcher.getAudioLink("Revelation22"));
        assertEquals(base + "/niv-drama.com/s/1Kings3.mp3?dl=1", LinkFetcher.getAudioLink("1Kings3"));

        // Scheme 0 and scheme 1 both give the KJV file name. It is made of A (Old Testament) or B
        // (New Testament), the book's two-digit number within its testament, the chapter padded to
        // five characters with underscores ("___01", "__119"), and the spaceless book name. Names
        // shorter than twelve characters are padded with underscores to twelve ("Genesis_____");
        // "SongofSolomon" is thirteen and gets no padding. Scheme 2 gives "coms" followed by the
        // book and chapter.
        assertEquals("B01___01_Matthew_____ENGKJVN1DA.mp3", BibleUtils.getLinkSuffix("Matthew", 1, 0));
        assertEquals("A19__119_Psalms______ENGKJVO1DA.mp3", BibleUtils.getLinkSuffix("Psalms", 119, 0));
        assertEquals("A22___02_SongofSolomonENGKJVO1DA.mp3", BibleUtils.getLinkSuffix("Song of Solomon", 2, 1));
        assertEquals("B13___04_1Thess______ENGKJVN1DA.mp3", BibleUtils.getLinkSuffix("1 Thessalonians", 4, 1));
        assertEquals("comsGenesis1.mp3", BibleUtils.getLinkSuffix("Genesis", 1, 2));
    }
}
