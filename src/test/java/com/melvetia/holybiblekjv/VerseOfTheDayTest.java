/*
 * Robolectric tests of the verse of the day. BooksActivity sets three daily alarms, at 6, 12 and
 * 20 o'clock, and a boot broadcast sets them again. An alarm, or AlarmService, posts notification
 * 1200 with the verse for the hour's slot, plus notification 1500 on Sunday mornings. The
 * notification's tap goes through BooksActivity to VODActivity, and BackgroundService downloads
 * daily verses and Matthew audio from VODActivity.audioHost. Tests change the default zone, locale
 * and audioHost, and restore() puts them back after each test.
 */
package com.melvetia.holybiblekjv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvetia.holybiblekjv.utils.BackgroundService;
import com.melvetia.holybiblekjv.utils.alarmclock.AlarmManagerHelper;
import com.melvetia.holybiblekjv.utils.alarmclock.AlarmService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class VerseOfTheDayTest {
    /**
     * A new folder for each test, removed when the test ends.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Read when the test object is built, before any test changes them, so restore() can put them
     * back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Locale locale = Locale.getDefault();
    private final String audioHost = VODActivity.audioHost;
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
        VODActivity.audioHost = audioHost;
    }

    /** Makes Calendar.getInstance(), as the app reads the clock, fall on that weekday at hour:30. */
    private static void setClock(int dayOfWeek, int hour) {
        // Sets no clock; it picks a default zone whose offset makes the current instant read as
        // hour:30 on that weekday.
        long now = System.currentTimeMillis();
        Calendar local = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        local.setTimeInMillis(now);
        local.set(Calendar.HOUR_OF_DAY, hour);
        local.set(Calendar.MINUTE, 30);
        while (local.get(Calendar.DAY_OF_WEEK) != dayOfWeek) local.add(Calendar.DAY_OF_MONTH, 1);
        // For example, at Monday 10:00 UTC, setClock(WEDNESDAY, 14) aims at Wednesday 14:30 UTC,
        // an offset of 52.5 h, or 189,000,000 ms; offsets stay under a week, so the int cast
        // holds.
        TimeZone.setDefault(new SimpleTimeZone((int) (local.getTimeInMillis() - now), "Test"));
    }

    private List<Integer> alarmHours() {
        List<Integer> hours = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Each alarm must fall after now, within 24 hours and on the hour, with the hour read
            // in the default zone that setClock may have set.
            assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime < now + 24 * 3600 * 1000);
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            assertEquals(0, at.get(Calendar.MINUTE));
            hours.add(at.get(Calendar.HOUR_OF_DAY));
        }
        // Sorted so the order in which alarms were set does not matter.
        Collections.sort(hours);
        return hours;
    }

    private void boot() {
        // Cancels every alarm first, so the ones found afterwards come from the boot broadcast
        // alone.
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) alarms.cancel(alarm.operation);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Runs the work the receiver posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts BooksActivity with the intent given and then VODActivity if BooksActivity opens it. */
    private VODActivity startBooks(Intent intent) {
        BooksActivity books = Robolectric.buildActivity(BooksActivity.class, intent).setup().get();
        // Drains the started intents, skipping any that are not VODActivity; returns null when
        // VODActivity was not opened.
        for (Intent next; (next = shadowOf(books).getNextStartedActivity()) != null; )
            if (new ComponentName(app, VODActivity.class).equals(next.getComponent()))
                return Robolectric.buildActivity(VODActivity.class, next).setup().get();
        return null;
    }

    private static String text(Notification n, String key) {
        return n.extras.getCharSequence(key).toString();
    }

    @Test
    public void firstStartSetsThreeDailyAlarmsAndBootSetsThemAgain() {
        Robolectric.buildActivity(BooksActivity.class).setup();
        assertEquals(Arrays.asList(6, 12, 20), alarmHours());
        boot();
        assertEquals(Arrays.asList(6, 12, 20), alarmHours());
    }

    @Test
    public void alarmsFallWithinADayWhicheverDayTheWeekStartsOn() {
        // France starts weeks on Monday, and the Sunday and Saturday 21:30 clocks sit at week
        // boundaries; each alarm must still fall within the next day.
        Locale.setDefault(Locale.FRANCE);
        setClock(Calendar.SUNDAY, 21);
        Robolectric.buildActivity(BooksActivity.class).setup();
        assertEquals(Arrays.asList(6, 12, 20), alarmHours());
        setClock(Calendar.SATURDAY, 21);
        boot();
        assertEquals(Arrays.asList(6, 12, 20), alarmHours());
    }

    @Test
    public void alarmPostsTheSlotsVerseWhichTheTapShows() {
        setClock(Calendar.WEDNESDAY, 14);
        Robolectric.buildActivity(BooksActivity.class).setup();
        // At Wednesday 14:30, the first scheduled alarm posts the afternoon verse.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).getScheduledAlarms().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        Notification verse = shadowOf(notifications).getNotification(1200);
        assertEquals("Your Afternoon Verse", text(verse, Notification.EXTRA_TITLE));
        assertTrue(text(verse, Notification.EXTRA_TEXT).startsWith("There hath no temptation taken you"));
        // After firing, three alarms are still scheduled.
        assertEquals(3, shadowOf(alarms).getScheduledAlarms().size());

        // The body's tap carries no "isAction" extra, and opening it shows the same verse text on
        // the verse screen.
        assertFalse(shadowOf(verse.contentIntent).getSavedIntent().hasExtra("isAction"));
        VODActivity vod = startBooks(shadowOf(verse.contentIntent).getSavedIntent());
        assertEquals("Your Afternoon Verse", vod.getTitle().toString());
        ViewGroup content = vod.findViewById(android.R.id.content);
        assertEquals(text(verse, Notification.EXTRA_TEXT), ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void alarmChoosesTheVerseByHourAndPromptsRecordingOnSundayMornings() {
        // Each case is day, hour, expected title, verse prefix, and whether the recording prompt
        // 1500 is posted; at 18 the evening verse applies, and the empty prefix matches any text.
        Object[][] cases = {
                {Calendar.SUNDAY, 9, "Your Morning Verse", "Flee fornication.", true},
                {Calendar.SUNDAY, 14, "Your Afternoon Verse", "There hath no temptation", false},
                {Calendar.MONDAY, 9, "Your Morning Verse", "Flee fornication.", false},
                {Calendar.MONDAY, 21, "Your Evening Verse", "If ye abide in me", false},
                {Calendar.MONDAY, 18, "Your Evening Verse", "", false},
        };
        for (Object[] c : cases) {
            // Clears notifications so a 1500 from the Sunday morning case cannot carry into later
            // cases.
            notifications.cancelAll();
            setClock((Integer) c[0], (Integer) c[1]);
            // Sends the receiver's broadcast directly, without firing a scheduled alarm.
            app.sendBroadcast(new Intent(app, AlarmManagerHelper.class));
            shadowOf(Looper.getMainLooper()).idle();
            Notification verse = shadowOf(notifications).getNotification(1200);
            assertEquals(c[2], text(verse, Notification.EXTRA_TITLE));
            assertTrue(text(verse, Notification.EXTRA_TEXT).startsWith((String) c[3]));
            assertEquals(c[4], shadowOf(notifications).getNotification(1500) != null);
        }
    }

    @Test
    public void alarmServicePostsTheEveningVerseFromFiveWhoseBodyTapIsNoReadAloud() {
        setClock(Calendar.MONDAY, 18);
        // Start flags 0 and start id 1.
        Robolectric.buildService(AlarmService.class, new Intent(app, AlarmService.class)).create().startCommand(0, 1);
        Notification verse = shadowOf(notifications).getNotification(1200);
        assertEquals("Your Evening Verse", text(verse, Notification.EXTRA_TITLE));
        assertFalse(shadowOf(verse.contentIntent).getSavedIntent().hasExtra("isAction"));
        // Only the first action's intent carries "isAction"; the body's tap does not.
        assertTrue(shadowOf(verse.actions[0].actionIntent).getSavedIntent().hasExtra("isAction"));
    }

    @Test
    public void booksOpensTheVerseScreenOnceASlot() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prefFirstTimeKofi", false).commit();
        // 9:30 is in the morning slot, where the first start opens the verse screen and the second
        // does not; 18:30 is a new slot, where the same holds.
        setClock(Calendar.WEDNESDAY, 9);
        VODActivity vod = startBooks(null);
        assertEquals("Your Morning Verse", vod.getTitle().toString());
        assertNull(startBooks(null));
        setClock(Calendar.WEDNESDAY, 18);
        assertNotNull(startBooks(null));
        assertNull(startBooks(null));
    }

    @Test
    public void backgroundServiceStoresTheServedDailyVersesAndMatthewChapters() throws Exception {
        File served = tmp.newFolder();
        // Each served file's content is its own path, so assertStored can check it ends with the
        // name.
        String[] kjv = {"1Pet5_7.ogg", "2Tim1_7.ogg"}, niv = {"1Cor6_18.mp3"};
        for (String name : kjv) serve(served, "daily/kjv/" + name);
        for (String name : niv) serve(served, "daily/niv/" + name);
        String[] matthew = new String[3];
        // Matthew chapters 1 to 3, numbered 01, 02 and 03.
        for (int i = 0; i < 3; i++) serve(served, "kjv/" + (matthew[i] = "B01___0" + (i + 1) + "_Matthew_____ENGKJVN1DA.mp3"));
        AudioHost host = new AudioHost(served, 0);
        try {
            // The app fetches from this base URL, and the host is stopped in finally even if an
            // assertion fails.
            VODActivity.audioHost = host.baseUrl();
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            BooksActivity booksActivity = Robolectric.buildActivity(BooksActivity.class).setup().get();
            // The service is built from the intent BooksActivity started.
            Robolectric.buildService(BackgroundService.class, shadowOf(booksActivity).getNextStartedService()).create().startCommand(0, 1);
            assertStored(new File(app.getExternalFilesDir(null), "HolyBibleKJV/.MyDailyVerses"), kjv);
            assertStored(new File(app.getExternalFilesDir(null), "HolyBibleKJV/.MyNIVDailyVerses"), niv);
            assertStored(new File(app.getExternalFilesDir(null), "HolyBibleKJV/.Books"), matthew);
        } finally {
            host.stop();
        }
    }

    @Test
    public void backgroundServiceKeepsNoPartOfADroppedFile() throws Exception {
        DroppingHost dropping = new DroppingHost();
        List<Runnable> queued = new ArrayList<>();
        // AsyncTask work is queued rather than run, so it runs below on the test thread; three
        // tasks are expected.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(queued::add);
        try {
            VODActivity.audioHost = dropping.baseUrl();
            Robolectric.buildService(BackgroundService.class, new Intent(app, BackgroundService.class)).create().startCommand(0, 1);
            assertEquals(3, queued.size());
            for (Runnable task : queued) task.run();
            for (String folder : new String[]{".MyDailyVerses", ".MyNIVDailyVerses", ".Books"})
                assertArrayEquals(folder, new String[0], new File(app.getExternalFilesDir(null), "HolyBibleKJV/" + folder).list());
        } finally {
            dropping.stop();
        }
    }

    private static void serve(File root, String path) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        // The bytes written are the path string.
        Files.write(file.toPath(), path.getBytes());
    }

    private static void assertStored(File folder, String[] names) throws Exception {
        // Waits up to 10 seconds, polling only the last name's length.
        long end = System.currentTimeMillis() + 10000;
        File last = new File(folder, names[names.length - 1]);
        while (last.length() == 0 && System.currentTimeMillis() < end) Thread.sleep(50);
        String[] stored = folder.list();
        Arrays.sort(stored);
        // names must already be in sorted order to match the sorted listing.
        assertArrayEquals(names, stored);
        for (String name : names)
            assertTrue(new String(Files.readAllBytes(new File(folder, name).toPath())).endsWith(name));
    }
}
