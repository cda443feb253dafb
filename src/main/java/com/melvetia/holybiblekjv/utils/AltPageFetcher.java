/*
 * Builds KJV drama download links on the audio host and starts or cancels the shared background
 * downloader for that version, which EnglishAudioManager.download runs as source 1; the running
 * task is kept so it can be stopped later.
 */
package com.melvetia.holybiblekjv.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.melvetia.holybiblekjv.VODActivity;

/**
 * The KJV drama chapter audio on the audio host, kept in the .BooksKJVDrama folder; its files are
 * named as the KJV ones (EnglishAudioManager).
 */
public class AltPageFetcher {

    private static AsyncTask<String, Integer, String> downloadTask;

    public static String getAudioLink(String key) {
        // The remote file name is the KJV one from EnglishAudioManager.getFileName; only the
        // folder on the host differs.
        return VODActivity.audioHost + "/kjv-drama/" + EnglishAudioManager.getFileName(key) + "?dl=1";
    }

    public static void downloadAudio(String folder, Context context) {
        downloadTask = EnglishAudioManager.download(folder, 1, context);
    }

    public static void cancelDownload() {
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
    }
}
