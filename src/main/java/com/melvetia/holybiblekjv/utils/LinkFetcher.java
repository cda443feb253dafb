/*
 * Builds NIV drama download links from a chapter key and starts the shared downloader with source
 * 2.
 */
package com.melvetia.holybiblekjv.utils;

import android.content.Context;

import com.melvetia.holybiblekjv.VODActivity;

/**
 * The NIV drama chapter audio on the audio host, kept in the .BooksNIVDrama folder: "Genesis1" is
 * niv-drama.com/s/Genesis1.mp3, which the reader keeps as comsGenesis1.mp3.
 */
public class LinkFetcher {

    public static String getAudioLink(String key) {
        return VODActivity.audioHost + "/niv-drama.com/s/" + key + ".mp3?dl=1";
    }

    public static void downloadAudio(String folder, Context context) {
        // The returned task is not kept, so this download cannot be cancelled through this class.
        EnglishAudioManager.download(folder, 2, context);
    }
}
