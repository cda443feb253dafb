/*
 * Shows the verse of the day that AlarmManagerHelper.selectVerse picks, in a single large
 * TextView. It then records in the default preferences which time slots are still due. The class
 * also holds the audio host base URL and the static helpers that build the daily-verse audio links
 * from it.
 */
package com.melvetia.holybiblekjv;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.melvetia.holybiblekjv.utils.alarmclock.AlarmManagerHelper;

import java.util.Calendar;

/**
 * The verse of the day: the title and text the notification would show for this time slot.
 */
public class VODActivity extends AppCompatActivity {
    /**
     * The audio host's base URL, which the daily-verse and chapter audio links are built on; by
     * default the audio-host stand-in on this machine.
     */
    public static String audioHost = "http://127.0.0.1:8089";

    /**
     * The parts of a removable-storage root; none is known, so callers use primary storage.
     */
    public static String[] getStoragePaths() {
        // An empty array, which callers read as no removable storage.
        return new String[0];
    }

    public static String getDailyVerseUrl(String fileName) {
        // Uri.encode escapes the file name, so a space becomes %20: "John 3.mp3" ends the link as
        // "/daily/kjv/John%203.mp3".
        return audioHost + "/daily/kjv/" + Uri.encode(fileName);
    }

    public static String getNivVerseUrl(String fileName) {
        // Same form as the KJV link, under the niv folder.
        return audioHost + "/daily/niv/" + Uri.encode(fileName);
    }

    /**
     * Shows the verse, then marks this slot as seen and the other two as due, so BooksActivity
     * opens this screen once a slot: before 12 morning, 12 to 16 noon, from 17 evening.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlarmManagerHelper helper = new AlarmManagerHelper();
        // selectVerse fills the helper's verseTitle and verseText, which the screen then shows.
        helper.selectVerse(this);
        setTitle(helper.verseTitle);

        TextView verseView = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        verseView.setPadding(padding, padding, padding, padding);
        verseView.setTextSize(20);
        verseView.setText(helper.verseText);
        setContentView(verseView);

        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        // At hour 10 this stores morning false, noon true and evening true; at 14 (or 16) it
        // stores true, false, true; at 20 it stores true, true, false. Each time, only the current
        // slot is marked as seen.
        editor.putBoolean("prefMornGrt", currentHour >= 12);
        editor.putBoolean("prefNoonGrt", currentHour < 12 || currentHour >= 17);
        editor.putBoolean("prefEvenGrt", currentHour < 17);
        // commit writes synchronously, so the flags are stored before another screen reads them.
        editor.commit();
    }
}
