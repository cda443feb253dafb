package com.melvetia.holybiblekjv;

import android.app.Activity;
import android.net.Uri;

public class VODActivity extends Activity {
    /**
     * The audio host's base URL, which the daily-verse and chapter audio links are built on; by
     * default the audio-host stand-in on this machine.
     */
    public static String audioHost = "http://127.0.0.1:8089";

    /**
     * The parts of a removable-storage root; none is known, so callers use primary storage.
     */
    public static String[] getStoragePaths() {
        return new String[0];
    }

    public static String getDailyVerseUrl(String fileName) {
        return audioHost + "/daily/kjv/" + Uri.encode(fileName);
    }

    public static String getNivVerseUrl(String fileName) {
        return audioHost + "/daily/niv/" + Uri.encode(fileName);
    }

    public static String getAudioUrl2(String fileName) {
        return getDailyVerseUrl(fileName);
    }
}
