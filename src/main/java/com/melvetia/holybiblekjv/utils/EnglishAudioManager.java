/*
 * Turns a chapter key into the KJV audio file name and link, and runs the background downloader
 * that every version shares. AltPageFetcher and LinkFetcher call download with sources 1 and 2.
 * The downloader walks BookList.titles in order, takes each book's chapter count from
 * BooksDialogActivity, skips files already saved, and reports progress to the audio settings on
 * the main thread. This class and AltPageFetcher each keep their own task reference, so each can
 * cancel only its own download.
 */
package com.melvetia.holybiblekjv.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.melvetia.holybiblekjv.AudioPrefs;
import com.melvetia.holybiblekjv.BooksDialogActivity;
import com.melvetia.holybiblekjv.R;
import com.melvetia.holybiblekjv.VODActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Locale;

/**
 * The KJV chapter audio on the audio host, kept in the .Books folder. A key is the English title
 * without whitespace, "Thessalonians" shortened to "Thess", then the chapter: "Genesis1", "1Thess4".
 */
public class EnglishAudioManager {

    /**
     * The task from the last downloadAudio call; cancelDownload stops only that one.
     */
    private static AsyncTask<String, Integer, String> downloadTask;

    public static String getAudioLink(String key) {
        return VODActivity.audioHost + "/kjv/" + getFileName(key) + "?dl=1";
    }

    /**
     * "Genesis1" gives A01___01_Genesis_____ENGKJVO1DA.mp3: A or B by testament, the book's number
     * within its testament, the chapter (three digits past 99), the title padded with "_" to 12
     * characters, O or N by testament.
     */
    static String getFileName(String key) {
        // Strips only the trailing digits, so "1Thess4" gives book "1Thess" and chapter 4, and the
        // leading book number stays.
        String book = key.replaceAll("\\d+$", "");
        int chapter = Integer.parseInt(key.substring(book.length()));
        int index = -1;
        // Titles get the same whitespace and Thessalonians rewriting as the key, and the last
        // match wins; an unknown book leaves index -1, which counts as Old Testament and gives
        // number 00.
        for (int i = 0; i < BookList.titles.length; i++) {
            if (BookList.titles[i].replaceAll("\\s+", "").replace("Thessalonians", "Thess").equals(book)) {
                index = i;
            }
        }
        // Index 38 is Malachi, so the Old Testament is numbered 1 to 39 and Matthew (index 39)
        // becomes B01.
        boolean isOldTestament = index <= 38;
        StringBuilder title = new StringBuilder(book);
        // Pads to 12 characters but never truncates: "Genesis" gets five underscores, while the
        // 13-character "SongofSolomon" is kept whole.
        while (title.length() < 12) {
            title.append('_');
        }
        // Psalms119 traces as A, index 18 + 1 = 19, "__", no extra "_" since 119 > 99, "119", "_",
        // "Psalms______", giving A19__119_Psalms______ENGKJVO1DA.mp3.
        return (isOldTestament ? "A" : "B") + String.format(Locale.US, "%02d", isOldTestament ? index + 1 : index - 38)
                + "__" + (chapter > 99 ? "" : "_") + String.format(Locale.US, "%02d", chapter) + "_" + title
                + "ENGKJV" + (isOldTestament ? "O" : "N") + "1DA.mp3";
    }

    public static void downloadAudio(String folder, Context context) {
        downloadTask = download(folder, 0, context);
    }

    public static void cancelDownload() {
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
    }

    /**
     * Fetches in the background every chapter of a version (source 0 KJV, 1 KJV drama, 2 NIV
     * drama) whose file, named as the reader names it, is not yet in folder; a chapter that fails
     * is skipped. Each file fetched updates the audio settings' download summary.
     */
    static AsyncTask<String, Integer, String> download(final String folder, final int source, final Context context) {
        AsyncTask<String, Integer, String> task = new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... params) {
                // Creates any missing parent folders, and does nothing if the folder already
                // exists.
                new File(folder).mkdirs();
                for (String title : BookList.titles) {
                    // Every non-digit is removed from the chapter-count text before it is parsed.
                    int chapters = Integer.parseInt(BooksDialogActivity.getChapterCount(title).replaceAll("\\D", ""));
                    for (int chapter = 1; chapter <= chapters; chapter++) {
                        // Checked before each chapter, so after cancel no new fetch starts.
                        if (isCancelled()) {
                            return null;
                        }
                        // Presence is tested under the name the reader plays from
                        // (BibleUtils.getLinkSuffix), not the remote name, which lets a rerun
                        // resume where the last one stopped.
                        File file = new File(folder, BibleUtils.getLinkSuffix(title, chapter, source));
                        if (file.exists()) {
                            continue;
                        }
                        // Same key form that getFileName and the other link builders expect.
                        String key = title.replaceAll("\\s+", "").replace("Thessalonians", "Thess") + chapter;
                        try {
                            URL url = new URL(source == 0 ? getAudioLink(key)
                                    : source == 1 ? AltPageFetcher.getAudioLink(key) : LinkFetcher.getAudioLink(key));
                            InputStream input = new BufferedInputStream(url.openStream());
                            OutputStream output = new FileOutputStream(file);
                            byte data[] = new byte[1024];
                            int count;
                            while ((count = input.read(data)) != -1) {
                                output.write(data, 0, count);
                            }
                            output.close();
                            input.close();
                            // Percentage of folder entries over 1188: 594 entries give 594 * 100 /
                            // 1188 = 50. Every file in the folder counts, which is why
                            // onProgressUpdate caps the value at 100.
                            publishProgress(new File(folder).list().length * 100 / 1188);
                        } catch (Exception e) {
                            // Not on the host, or cut short: no partial file is kept, and the next chapter
                            file.delete();
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                // Runs on the main thread; while AudioPrefs.downloadPref is null the update is
                // dropped.
                if (AudioPrefs.downloadPref != null) {
                    AudioPrefs.downloadPref.setSummary(Math.min(values[0], 100) + "% "
                            + context.getString(R.string.completed));
                }
            }
        };
        // THREAD_POOL_EXECUTOR lets this long job run alongside other AsyncTasks instead of
        // queueing them behind it on the serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return task;
    }
}
