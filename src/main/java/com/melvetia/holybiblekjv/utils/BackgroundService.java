/*
 * Keeps a local cache of audio files on external storage: three Matthew chapter recordings and two
 * sets of daily-verse clips, whose links come from VODActivity.getDailyVerseUrl and
 * VODActivity.getNivVerseUrl. onCreate picks a relative folder layout by Android version, and
 * initDirectories joins it to a storage root to fill the three *Dir fields that every later step
 * reads. On each start request with a network up, the files already in each folder are counted,
 * and background AsyncTasks are launched only for the sets that fall short. Each task walks a
 * fixed list of names, skips files already on disk, streams the rest to disk and deletes a partly
 * written file when its copy fails.
 */
package com.melvetia.holybiblekjv.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import com.melvetia.holybiblekjv.VODActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * A started service rather than a bound one, driven from onStartCommand. The path fields below are
 * written on the main thread in onCreate before any start request is handled, and are then read by
 * the AsyncTask bodies on pool threads, so they must be set before any task launches.
 */
public class BackgroundService extends Service {

    /**
     * Folder layout relative to a storage root, chosen in onCreate from the API level. Each value
     * starts and ends with '/', so it can be appended directly onto a root path with no separator
     * added.
     */
    String dailyVersesPath;
    String booksPath;
    String nivDailyVersesPath;

    /**
     * Absolute folders built by initDirectories as a root followed by the matching *Path value.
     * The tasks, createBooksDir, hasDailyVerses and hasBooks all build File objects from these, so
     * none of them may run before onCreate has finished.
     */
    String dailyVersesDir;
    String booksDir;
    String nivDailyVersesDir;

    /**
     * Each start of a download assigns a new task here. Within this class the field is read only
     * right after assignment, to launch that task.
     */
    AsyncTask<String, Integer, String> dailyVerseTask;
    AsyncTask<String, Integer, String> bookDownloadTask;
    /**
     * A named inner class rather than an anonymous AsyncTask, but it fills the NIV folder with the
     * same skip, copy and delete-on-failure steps as the other two tasks.
     */
    BackgroundService.VerseDownloadTask nivVerseTask;

    /**
     * Makes booksDir and any missing parents. mkdirs reports failure by returning false instead of
     * throwing, so a folder that cannot be made only shows up later, when opening the output file
     * throws.
     */
    private void createBooksDir() {
        File dir = new File(booksDir);
        // Create the directory if it does not exist
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Same steps as createBooksDir but for any path. The verse tasks pass their own folder before
     * their first write, so each FileOutputStream below has an existing parent to create its file
     * in.
     */
    private void createDir(String dir) {
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
    }

    /**
     * Returning null means clients cannot bind. The service only does work through start requests,
     * which reach onStartCommand.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        // The super call must come first. The two steps below then have to run in order: set the
        // relative paths, then build the absolute folders from them.
        super.onCreate();

        // API 19 up to, but not including, 29 (Q) gets a layout inside the app's own
        // /Android/data/<package> folder under a storage root. Below 19 and from Q on, the layout
        // is just /HolyBibleKJV/... . From Q on, it is joined to getExternalFilesDir(null), which
        // already lies inside the app's folder. Example: on API 26 dailyVersesPath is
        // "/Android/data/<package>/HolyBibleKJV/.MyDailyVerses/".
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            dailyVersesPath = "/Android/data/" + getPackageName() + "/HolyBibleKJV/.MyDailyVerses/";
            nivDailyVersesPath = "/Android/data/" + getPackageName() + "/HolyBibleKJV/.MyNIVDailyVerses/";
            booksPath = "/Android/data/" + getPackageName() + "/HolyBibleKJV/.Books/";
        } else {
            dailyVersesPath = "/HolyBibleKJV/.MyDailyVerses/";
            booksPath = "/HolyBibleKJV/.Books/";
            nivDailyVersesPath = "/HolyBibleKJV/.MyNIVDailyVerses/";
        }
        // Has to follow the assignments above, because initDirectories appends these paths to a
        // root. Called earlier, each folder string would end in the text "null", since
        // concatenating a null String writes that word.
        initDirectories();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Left empty. The platform calls onStartCommand, and the override below does not call super,
     * so this older callback is never reached through it.
     */
    @Override
    public void onStart(Intent intent, int startId) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any exception from the network check or from the file counts is caught and only logged.
        // A failed check therefore means no download this time, not a crash of the service.
        try {

            // With no connection, nothing is queued and no task exists to call stopSelf. The
            // service then stays started until something else stops it or the process ends.
            if (isNetworkAvailable()) {
                // Both verse tasks start together whenever either verse folder falls short, even
                // if the other set is already complete. Each task then skips every file it already
                // has, so a complete set costs only existence checks and no network traffic.
                if (!hasDailyVerses()) {
                    startDailyVerseDownload();
                    startNivVerseDownload();
                }

                // Books are checked on their own. On a first run all three tasks can therefore be
                // running at once on the thread pool.
                if (!hasBooks()) {
                    startBookDownload();
                }

            }
        } catch (Exception e) {
            // Only the stack trace is printed. The method still returns its flag below, so the
            // start request completes normally.
            e.printStackTrace();

        }
        // START_NOT_STICKY tells the system not to recreate the service on its own after the
        // process is killed. The existence checks in each task let a later start resume file by
        // file from where the last run stopped.
        return Service.START_NOT_STICKY;
    }

    /**
     * Counts entries instead of checking names, so any other file placed in a folder also counts
     * toward its total. The thresholds 101 and 100 equal the number of distinct names the two
     * verse lists produce (see the loops in startDailyVerseDownload and VerseDownloadTask).
     */
    private boolean hasDailyVerses() {
        File verseFile = new File(dailyVersesDir);
        File nivVerseFile = new File(nivDailyVersesDir);
        // Because && stops at the first false term, exists() is tested before listFiles(), so a
        // missing folder gives false without being listed. The KJV folder needs at least 101
        // entries, the NIV folder at least 100.
        return verseFile.exists() && verseFile.listFiles().length >= 101 && nivVerseFile.exists() && nivVerseFile.listFiles().length >= 100;
    }

    private boolean hasBooks() {
        File booksFile = new File(booksDir);
        // Three is the number of chapter files startBookDownload fetches, so three entries of any
        // kind count as complete. A missing folder gives false before listFiles is called.
        return booksFile.exists() && booksFile.listFiles().length >= 3;
    }

    private void startBookDownload() {
        // Runs on a pool thread and touches no UI. Its result is always null, so there is no
        // onPostExecute to run back on the main thread.
        bookDownloadTask = new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... arg0) {
                try {
                    int count;
                    // Made again here because this runs later on another thread, and the folder
                    // made by initDirectories may have been removed since.
                    createBooksDir();
                    String fileUrl = "";
                    String fileName = "";
                    // Three fixed iterations, one per chapter. The if chain maps the index to a
                    // local file name and to the link EnglishAudioManager.getAudioLink returns for
                    // the matching key. For example, i = 1 gives key "Matthew2" and the file name
                    // ending "_02_Matthew_____ENGKJVN1DA.mp3".
                    for (int i = 0; i < 3; i++) {
                        if (i == 0) {
                            fileName = "B01___01_Matthew_____ENGKJVN1DA.mp3";
                            fileUrl = EnglishAudioManager.getAudioLink("Matthew1");
                        } else if (i == 1) {
                            fileName = "B01___02_Matthew_____ENGKJVN1DA.mp3";
                            fileUrl = EnglishAudioManager.getAudioLink("Matthew2");
                        } else if (i == 2) {
                            fileName = "B01___03_Matthew_____ENGKJVN1DA.mp3";
                            fileUrl = EnglishAudioManager.getAudioLink("Matthew3");
                        }

                        // The presence of a file is the only sign that it is done. A file already
                        // saved by an earlier run is skipped, which is why a failed copy must not
                        // leave one behind.
                        final File audioFile = new File(booksDir + "/" + fileName);
                        if (audioFile.exists()) {
                            continue;
                        }
                        // A malformed link throws MalformedURLException. That jumps to the outer
                        // catch and ends the whole loop, so later chapters are not tried in this
                        // run.
                        URL url = new URL(fileUrl);

                        // The connection is made before the output file is opened. If the host
                        // cannot be reached, the exception comes while no file exists yet, so
                        // there is nothing to delete.
                        URLConnection conection = url.openConnection();
                        conection.connect();


                        // download the file
                        InputStream input = new BufferedInputStream(url.openStream());
                        // Output stream
                        OutputStream output = new FileOutputStream(booksDir + "/" + fileName);

                        // Copies in chunks of at most 1024 bytes. For example, a 2,500-byte file
                        // might arrive as reads of 1024, 1024 and 452 bytes, and the next read
                        // returns -1.
                        byte data[] = new byte[1024];

                        try {
                            // Each write passes the count just read, so a short last chunk is
                            // written at its true length. Stale bytes from the previous, larger
                            // read are never written.
                            while ((count = input.read(data)) != -1) {
                                // writing data to file
                                output.write(data, 0, count);
                            }
                        } catch (Exception e) {
                            // A copy cut short leaves no file: the existence check above would take a
                            // partial one for a whole one.
                            output.close();
                            input.close();
                            // Built from the same path string the FileOutputStream used, so it
                            // removes exactly the partial file that was just closed.
                            new File(booksDir + "/" + fileName).delete();
                            // Rethrowing after the cleanup sends control to the outer catch. That
                            // logs the error and leaves the loop, so the remaining chapters wait
                            // for the next start.
                            throw e;
                        }

                        // flushing output
                        output.flush();

                        // closing streams
                        output.close();
                        // Reached after a full copy. Any other exception jumps straight to the
                        // catch.
                        input.close();
                    }
                } catch (Exception e1) {
                    // Logging is the only handling here. Control then falls through to stopSelf,
                    // so a single failed file ends this service run.
                    e1.printStackTrace();
                }

                // The service stops itself only when the book task finishes, whether it succeeded
                // or an exception was logged. The verse tasks never call stopSelf.
                stopSelf();
                // The result is always null and nothing reads it.
                return null;
            }
        };

        // HONEYCOMB is API 11. On those versions, executeOnExecutor with THREAD_POOL_EXECUTOR lets
        // this task run beside the two verse tasks instead of queuing behind them on the default
        // serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            bookDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // The single empty string fills the varargs parameter, which doInBackground never
            // reads.
            bookDownloadTask.execute("");
        }
    }

    /**
     * Fetches the KJV daily-verse clips into dailyVersesDir on a pool thread. It uses the same
     * skip, copy and delete-on-failure steps as the book task but has no stopSelf call of its own.
     */
    private void startDailyVerseDownload() {
        dailyVerseTask = new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... arg0) {
                try {
                    int count;
                    // Makes the folder before the loop, so every FileOutputStream below has a
                    // parent folder to write into.
                    createDir(dailyVersesDir);

                    String fileUrl = "";
                    String fileName = "";
                    // 102 slots, mapped to names by the if chain. Each name is passed to
                    // VODActivity.getDailyVerseUrl to get its link. Slots 0 to 24 end in .ogg and
                    // slots 25 to 101 end in .mp3, so Col3_23 and Matt5_16 each appear in both
                    // formats as separate files. Slots 53 and 54 carry the same name, so slot 54
                    // finds the file present and skips it, leaving 101 distinct files.
                    for (int i = 0; i < 102; i++) {
                        if (i == 0) {
                            fileName = "1Pet5_7.ogg";
                            // The same string serves as both the local file name and the key for
                            // the link, so the saved file and the remote clip share one name.
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 1) {
                            fileName = "2Tim1_7.ogg";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 2) {
                            fileName = "Col3_23.ogg";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 3) {
                            fileName = "Heb4_12.ogg";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 4) {
                            fileName = "John3_16.ogg";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 5) {
                            fileName = "John10_10.ogg";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 6) {
                            fileName = "John14_6.ogg";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 7) {
                            fileName = "John14_15.ogg";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 8) {
                            fileName = "Matt5_16.ogg";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 9) {
                            fileName = "Matt7_7.ogg";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 10) {
                            fileName = "Matt22_37.ogg";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 11) {
                            fileName = "Phil4_13.ogg";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 12) {
                            fileName = "Phil4_19.ogg";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 13) {
                            fileName = "Rom6_23.ogg";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 14) {
                            fileName = "Romans8_28.ogg";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 15) {
                            fileName = "Romans12_2.ogg";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 16) {
                            fileName = "2Cor5_17.ogg";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 17) {
                            fileName = "Eph2_8to9.ogg";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 18) {
                            fileName = "Heb11_6.ogg";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 19) {
                            fileName = "James5_12.ogg";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 20) {
                            fileName = "James5_16.ogg";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 21) {
                            fileName = "John13_34to35.ogg";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 22) {
                            fileName = "John14_12.ogg";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 23) {
                            fileName = "Romans8_38to39.ogg";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 24) {
                            fileName = "Romans12_1.ogg";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 25) {
                            // From this slot to the end of the list, every name ends in .mp3.
                            fileName = "Philippians1_6.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 26) {
                            fileName = "Heb4_15.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 27) {
                            fileName = "Heb12_1.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 28) {
                            fileName = "Col3_12.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 29) {
                            fileName = "Heb12_2.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 30) {
                            fileName = "Acts17_11.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 31) {
                            fileName = "1John3_16.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 32) {
                            fileName = "2Pet1_4.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 33) {
                            fileName = "1Pet3_15.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 34) {
                            fileName = "1Pet2_24.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 35) {
                            fileName = "Jas1_12.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 36) {
                            fileName = "Jas1_3.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 37) {
                            fileName = "Jas1_2.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 38) {
                            fileName = "Heb13_5.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 39) {
                            fileName = "Heb12_12.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 40) {
                            fileName = "Heb11_1.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 41) {
                            fileName = "Heb10_25.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 42) {
                            fileName = "Heb4_16.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 43) {
                            fileName = "2Tim3_16.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 44) {
                            fileName = "Col3_23.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 45) {
                            fileName = "Phil4_8.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 46) {
                            fileName = "Phil4_7.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 47) {
                            fileName = "Phil1_4.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 48) {
                            fileName = "Eph3_20.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 49) {
                            fileName = "Eph2_10.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 50) {
                            fileName = "Gal5_23.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 51) {
                            fileName = "Gal5_22.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 52) {
                            fileName = "Gal2_20.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 53) {
                            fileName = "2Cor12_9.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 54) {
                            fileName = "2Cor12_9.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 55) {
                            fileName = "2Cor5_21.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 56) {
                            fileName = "1Cor6_19.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 57) {
                            fileName = "Rom15_13.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 58) {
                            fileName = "Rom10_17.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 59) {
                            fileName = "Rom10_9.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 60) {
                            fileName = "Rom5_8.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 61) {
                            fileName = "Acts18_11.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 62) {
                            fileName = "Acts18_10.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 63) {
                            fileName = "Acts18-9.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 64) {
                            fileName = "Acts17_9.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 65) {
                            fileName = "Acts4_12.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 66) {
                            fileName = "Acts2_38.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 67) {
                            fileName = "Acts1_8.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 68) {
                            fileName = "John16_33.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 69) {
                            fileName = "John15_13.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 70) {
                            fileName = "John14_27.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 71) {
                            fileName = "John11_25.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 72) {
                            fileName = "John5_24.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 73) {
                            fileName = "John3_17.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 74) {
                            fileName = "John1_12.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 75) {
                            fileName = "John1_1.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 76) {
                            fileName = "Matt28_20.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 77) {
                            fileName = "Matt28_19.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 78) {
                            fileName = "Matt28_18.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 79) {
                            fileName = "Matt11_30.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 80) {
                            fileName = "Matt11_29.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 81) {
                            fileName = "Matt11_28.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 82) {
                            fileName = "Matt5_16.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 83) {
                            fileName = "Gen1_1.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 84) {
                            fileName = "Gen1_26.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 85) {
                            fileName = "Gen1_27.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 86) {
                            fileName = "Isaiah26_3.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 87) {
                            fileName = "Isaiah40_31.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 88) {
                            fileName = "Isaiah41_10.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 89) {
                            fileName = "Isaiah53_4.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 90) {
                            fileName = "Isaiah53_5.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 91) {
                            fileName = "Isaiah55_8.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 92) {
                            fileName = "Jeremiah29_11.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 93) {
                            fileName = "Josh1_8.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 94) {
                            fileName = "Josh1_9.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 95) {
                            fileName = "Micah6_8.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 96) {
                            fileName = "Proverbs3_5.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 97) {
                            fileName = "Proverbs3_6.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 98) {
                            fileName = "Psalm 133_1.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 99) {
                            fileName = "Psalm37_4.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 100) {
                            fileName = "Psalm133_2.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        } else if (i == 101) {
                            fileName = "Psalm133_3.mp3";
                            fileUrl = VODActivity.getDailyVerseUrl(fileName);
                        }


                        // The folder string already ends in '/', so this join holds a doubled
                        // slash, which java.io.File collapses when it normalises the path.
                        final File audioFile = new File(dailyVersesDir + "/" + fileName);
                        if (audioFile.exists()) {
                            continue;
                        }
                        // An unusable link throws here. The outer catch then ends the loop, and
                        // later slots wait for the next start.
                        URL url = new URL(fileUrl);

                        // Connecting first brings network failures to the surface before the
                        // output file is created.
                        URLConnection conection = url.openConnection();
                        conection.connect();


                        // download the file
                        InputStream input = new BufferedInputStream(url.openStream());
                        // Output stream
                        OutputStream output = new FileOutputStream(dailyVersesDir + "/" + fileName);

                        // Same 1024-byte buffer as the book task. It is allocated only on
                        // iterations that actually download, since skipped files continue above.
                        byte data[] = new byte[1024];

                        try {
                            while ((count = input.read(data)) != -1) {
                                // writing data to file
                                output.write(data, 0, count);
                            }
                        } catch (Exception e) {
                            // A copy cut short leaves no file: the existence check above would take a
                            // partial one for a whole one.
                            output.close();
                            input.close();
                            new File(dailyVersesDir + "/" + fileName).delete();
                            // Rethrowing after the delete hands the error to the outer catch,
                            // which stops this task. Files saved earlier in the same run stay on
                            // disk.
                            throw e;
                        }

                        // flushing output
                        output.flush();

                        // closing streams
                        output.close();
                        input.close();
                    }
                } catch (Exception e1) {
                    // As in the book task, failures are logged, but this task does not stop the
                    // service.
                    e1.printStackTrace();
                }
                // Always null. Nothing reads the result, and there is no onPostExecute.
                return null;
            }
        };

        // Same executor choice as the book task, so this task, the NIV task and the book task can
        // all overlap.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            dailyVerseTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Below API 11 plain execute is used with no parameters. doInBackground ignores its
            // arguments either way.
            dailyVerseTask.execute();
        }
    }

    /**
     * Makes a fresh VerseDownloadTask on every call, because an AsyncTask instance can be executed
     * only once; a second execute on the same object throws IllegalStateException.
     */
    private void startNivVerseDownload() {
        nivVerseTask = new VerseDownloadTask();
        if (android.os.Build.VERSION.SDK_INT  >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            nivVerseTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            nivVerseTask.execute();
        }
    }

    /**
     * Reports true while the active network is connected or still connecting, so a start made
     * mid-connection still queues downloads. No active network gives null and so false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // This call needs the ACCESS_NETWORK_STATE permission. Without it, a SecurityException
        // reaches onStartCommand's catch and no download starts.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Turns the *Path suffixes into absolute folders and creates them. From Q on it uses the app's
     * external files folder and returns early. Below Q it picks a root from
     * VODActivity.getStoragePaths or primary external storage. A second pass then fills in any
     * null folder, creates each one and, where creation failed, moves it under the primary
     * external storage root.
     */
    private void initDirectories() {
        try {
            // Q is API 29.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Creates the shared HolyBibleKJV parent inside the app's external files folder
                // before the three subfolders are made.
                File file = new File(getExternalFilesDir(null), "HolyBibleKJV/");
                if (!file.exists()) {
                    file.mkdirs();
                }

                // Concatenating a File with a String uses the File's path text. For example, a
                // files folder <files> gives dailyVersesDir
                // "<files>/HolyBibleKJV/.MyDailyVerses/".
                dailyVersesDir = getExternalFilesDir(null) + dailyVersesPath;
                nivDailyVersesDir = getExternalFilesDir(null) + nivDailyVersesPath;
                booksDir = getExternalFilesDir(null) + booksPath;

                File dailyDir = new File(dailyVersesDir);
                if (!dailyDir.exists()) {
                    dailyDir.mkdirs();
                }

                File nivDir = new File(nivDailyVersesDir);
                if (!nivDir.exists()) {
                    nivDir.mkdirs();
                }

                File booksDirFile = new File(booksDir);
                if (!booksDirFile.exists()) {
                    booksDirFile.mkdirs();
                }
                // Returns before the second try block, so from Q on none of the primary-storage
                // fallbacks below apply.
                return;

            } else {
                // Below Q the root comes from VODActivity.getStoragePaths. Its entries are joined
                // with no separator: {"/storage/sdcard1"} gives "/storage/sdcard1", while two
                // entries "/a" and "/b" give "/a/b".
                StringBuilder dirInfo = new StringBuilder();
                String[] outputLines = VODActivity.getStoragePaths();
                for (String outputLine : outputLines)
                    dirInfo.append(outputLine);

                String dirInfoString = dirInfo.toString();

                // Only use the reported location if it looks like a usable path
                if (dirInfoString.equals("") || !dirInfoString.contains("/") || dirInfoString.contains("]")) {
                    // An empty result, one with no '/', or one containing ']' is treated as
                    // unusable. Setting it to null routes it to the primary external storage root
                    // just below.
                    dirInfoString = null;
                }

                // Example on API 26: with a usable root "/storage/sdcard1", dailyVersesDir becomes
                // "/storage/sdcard1/Android/data/<package>/HolyBibleKJV/.MyDailyVerses/". Without
                // one, the same suffix goes under the primary external storage root.
                if (dirInfoString == null) {
                    dailyVersesDir = Environment.getExternalStorageDirectory().getAbsolutePath() + dailyVersesPath;
                    nivDailyVersesDir = Environment.getExternalStorageDirectory().getAbsolutePath() + nivDailyVersesPath;
                    booksDir = Environment.getExternalStorageDirectory().getAbsolutePath() + booksPath;
                } else {
                    dailyVersesDir = dirInfoString + dailyVersesPath;
                    nivDailyVersesDir = dirInfoString + nivDailyVersesPath;
                    booksDir = dirInfoString + booksPath;
                }
            }

        } catch (Exception e) {
            // Any exception in the branch above lands here, including one from getStoragePaths or
            // from a null array in the for-each. All three folders then fall back to the primary
            // external storage root.
            dailyVersesDir = Environment.getExternalStorageDirectory().getAbsolutePath() + dailyVersesPath;
            nivDailyVersesDir = Environment.getExternalStorageDirectory().getAbsolutePath() + nivDailyVersesPath;
            booksDir = Environment.getExternalStorageDirectory().getAbsolutePath() + booksPath;
        }

        // Second pass, reached only below Q. It makes sure each folder has a value and exists on
        // disk, working through daily verses, then NIV verses, then books.
        try {
            // Only a null value is replaced. A path chosen above from a reported root is kept,
            // unless creating it fails below.
            if (dailyVersesDir == null) {
                dailyVersesDir = Environment.getExternalStorageDirectory().getAbsolutePath() + dailyVersesPath;
            }
            // Unlike the two verse folders, booksDir is reassigned with no null check. Below Q it
            // therefore always ends up under the primary external storage root, whatever root was
            // chosen above.
            booksDir = Environment.getExternalStorageDirectory().getAbsolutePath() + booksPath;

            // mkdirs returns false rather than throwing on failure, so success is judged by
            // calling exists again just below.
            File dailyDir = new File(dailyVersesDir);
            if (!dailyDir.exists()) {
                dailyDir.mkdirs();
            }

            // If the folder still does not exist, for example under a reported root that cannot be
            // written, the path is rebuilt under the primary external storage root and made there.
            if (!dailyDir.exists()) {
                dailyVersesDir = Environment.getExternalStorageDirectory().getAbsolutePath() + dailyVersesPath;
                File fallbackDailyDir = new File(dailyVersesDir);
                if (!fallbackDailyDir.exists()) {
                    fallbackDailyDir.mkdirs();
                }
            }

            // The NIV folder goes through the same fill-in, create and fall-back steps as the
            // daily verses folder.
            if (nivDailyVersesDir == null) {
                nivDailyVersesDir = Environment.getExternalStorageDirectory().getAbsolutePath() + nivDailyVersesPath;
            }

            File nivDailyVersesFile = new File(nivDailyVersesDir);
            if (!nivDailyVersesFile.exists()) {
                nivDailyVersesFile.mkdirs();
            }

            // Checked again after mkdirs for the same reason as the daily folder: only exists()
            // shows whether creation worked.
            if (!nivDailyVersesFile.exists()) {
                nivDailyVersesDir = Environment.getExternalStorageDirectory().getAbsolutePath() + nivDailyVersesPath;
                File fallbackNivDailyVersesFile = new File(nivDailyVersesDir);
                if (!fallbackNivDailyVersesFile.exists()) {
                    fallbackNivDailyVersesFile.mkdirs();
                }
            }

            // The books folder gets the same create-then-check steps as the two verse folders.
            File booksFile = new File(booksDir);
            if (!booksFile.exists()) {
                booksFile.mkdirs();
            }

            if (!booksFile.exists()) {
                booksDir = Environment.getExternalStorageDirectory().getAbsolutePath() + booksPath;
                File fallbackBooksFile = new File(booksDir);
                if (!fallbackBooksFile.exists()) {
                    fallbackBooksFile.mkdirs();
                }
            }

        } catch (Exception e) {
            // Failures here are only logged. The fields keep whatever values they had, and each
            // task later calls its create helper on its own folder again before writing.
            e.printStackTrace();
        }
    }

    /**
     * Downloads the NIV clip list into nivDailyVersesDir. As an inner class it reads the service's
     * fields and calls createDir directly, with no state of its own.
     */
    private class VerseDownloadTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... arg0) {
            try {
                int count;
                // Made again on every run, since the folder created in initDirectories may be gone
                // by the time this pool thread starts.
                createDir(nivDailyVersesDir);

                String fileUrl = "";
                String fileName = "";
                // 102 slots, all ending in .mp3, with links from VODActivity.getNivVerseUrl. Names
                // repeat in slots 6 and 46 and in slots 19 and 81. Each second visit finds the
                // file present and skips it, leaving 100 distinct files, the count hasDailyVerses
                // expects.
                for (int i = 0; i < 102; i++) {
                    if (i == 0) {
                        fileName = "1Cor6_18.mp3";
                        // The file name is also the key passed for the link, so the saved name
                        // matches the remote clip.
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 1) {
                        fileName = "1Cor10_13.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 2) {
                        fileName = "1John1_9.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 3) {
                        fileName = "1Pet5_7.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 4) {
                        fileName = "2Cor5_17.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 5) {
                        fileName = "2Tim1_7.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 6) {
                        fileName = "Col3_23.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 7) {
                        fileName = "Eph2_8to9.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 8) {
                        fileName = "Heb4_12.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 9) {
                        fileName = "Heb11_6.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 10) {
                        fileName = "James5_12.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 11) {
                        fileName = "James5_16.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 12) {
                        fileName = "John3_16.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 13) {
                        fileName = "John10_10.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 14) {
                        fileName = "John13_34to35.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 15) {
                        fileName = "John14_6.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 16) {
                        fileName = "John14_12.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 17) {
                        fileName = "john14_15.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 18) {
                        fileName = "John15_7.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 19) {
                        fileName = "Matt5_16.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 20) {
                        fileName = "Matt6_33.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 21) {
                        fileName = "Matt7_7.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 22) {
                        fileName = "Matt22_37.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 23) {
                        fileName = "Phil4_6.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 24) {
                        fileName = "Phil4_13.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 25) {
                        fileName = "Phil4_19.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 26) {
                        fileName = "Rom6_23.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 27) {
                        fileName = "Romans8_28.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 28) {
                        fileName = "Romans8_38to39.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 29) {
                        fileName = "Romans12_1.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 30) {
                        fileName = "Romans12_2.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 31) {
                        fileName = "1Cor6_19.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 32) {
                        fileName = "1John3_16.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 33) {
                        fileName = "1Pet2_24.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 34) {
                        fileName = "1Pet3_15.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 35) {
                        fileName = "2Cor5_21.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 36) {
                        fileName = "2Cor12_9.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 37) {
                        fileName = "2Pet1_4.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 38) {
                        fileName = "2Tim3_16.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 39) {
                        fileName = "Acts1_8.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 40) {
                        fileName = "Acts2_38.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 41) {
                        fileName = "Acts4_12.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 42) {
                        fileName = "Acts18_9.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 43) {
                        fileName = "Acts18_10.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 44) {
                        fileName = "Acts18_11.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 45) {
                        fileName = "Col3_12.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 46) {
                        fileName = "Col3_23.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 47) {
                        fileName = "Ephe2_10.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 48) {
                        fileName = "Eph3_20.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 49) {
                        fileName = "Gal2_20.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 50) {
                        fileName = "Gal5_22.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 51) {
                        fileName = "Gal5_23.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 52) {
                        fileName = "Gen1_1.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 53) {
                        fileName = "Gen1_26.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 54) {
                        fileName = "Gen1_27.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 55) {
                        fileName = "Heb4_15.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 56) {
                        fileName = "Heb4_16.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 57) {
                        fileName = "Heb10_25.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 58) {
                        fileName = "Heb11_1.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 59) {
                        fileName = "Heb12_1.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 60) {
                        fileName = "Heb12_2.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 61) {
                        fileName = "Heb13_5.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 62) {
                        fileName = "Isaiah26_3.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 63) {
                        fileName = "Isaiah40_31.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 64) {
                        fileName = "Isaiah41_10.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 65) {
                        fileName = "Isaiah53_4.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 66) {
                        fileName = "Isaiah53_5.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 67) {
                        fileName = "Isaiah55_8.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 68) {
                        fileName = "James1_2.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 69) {
                        fileName = "James1_3.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 70) {
                        fileName = "Jer29_11.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 71) {
                        fileName = "John1_1.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 72) {
                        fileName = "John1_12.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 73) {
                        fileName = "John3_17.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 74) {
                        fileName = "John5_24.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 75) {
                        fileName = "John11_25.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 76) {
                        fileName = "John14_27.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 77) {
                        fileName = "John15_13.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 78) {
                        fileName = "John16_33.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 79) {
                        fileName = "Josh1_8.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 80) {
                        fileName = "Josh1_9.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 81) {
                        fileName = "Matt5_16.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 82) {
                        fileName = "Matt11_28.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 83) {
                        fileName = "Matt11_29.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 84) {
                        fileName = "Matt11_30.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 85) {
                        fileName = "Matt28_18.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 86) {
                        fileName = "Matt28_19.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 87) {
                        fileName = "Matt28_20.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 88) {
                        fileName = "Micah6_8.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 89) {
                        fileName = "Phil1_6.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 90) {
                        fileName = "Phil4_7.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 91) {
                        fileName = "Phil4_8.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 92) {
                        fileName = "Prov3_5.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 93) {
                        fileName = "Prov3_6.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 94) {
                        fileName = "Psa37_4.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 95) {
                        fileName = "Psa133_1.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 96) {
                        fileName = "Psa133_2.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 97) {
                        fileName = "Psa133_3.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 98) {
                        fileName = "Rom5_8.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 99) {
                        fileName = "Rom10_9.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 100) {
                        fileName = "Romans10_17.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    } else if (i == 101) {
                        fileName = "Romans15_13.mp3";
                        fileUrl = VODActivity.getNivVerseUrl(fileName);
                    }

                    // nivDailyVersesDir is read here on the pool thread. It was set in onCreate
                    // before any start request could launch this task.
                    File audioFile = new File(nivDailyVersesDir + "/" + fileName);
                    if (audioFile.exists()) {
                        continue;
                    }
                    // A bad link ends the whole loop through the outer catch. Slots after it wait
                    // for the next start.
                    URL url = new URL(fileUrl);

                    // Opening the connection before the FileOutputStream means a network failure
                    // at this point leaves no file behind to delete.
                    URLConnection conection = url.openConnection();
                    conection.connect();


                    // download the file
                    InputStream input = new BufferedInputStream(url.openStream());
                    // Output stream
                    OutputStream output = new FileOutputStream(nivDailyVersesDir + "/" + fileName);

                    // Same 1024-byte chunking as the other two tasks. read returns -1 only at the
                    // end of the stream.
                    byte data[] = new byte[1024];

                    try {
                        while ((count = input.read(data)) != -1) {
                            // writing data to file
                            output.write(data, 0, count);
                        }
                    } catch (Exception e) {
                        // A copy cut short leaves no file: the existence check above would take a
                        // partial one for a whole one.
                        output.close();
                        input.close();
                        // Removes the partial file so the existence check does not treat it as a
                        // finished download next time.
                        new File(nivDailyVersesDir + "/" + fileName).delete();
                        // Rethrowing lets the outer catch end the task. Files saved earlier in
                        // this run are kept.
                        throw e;
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();
                }
            } catch (Exception e) {
                // Only logged. The task returns null either way, and the loop does not go on to
                // the remaining slots.
                e.printStackTrace();
            }
            // Always null. Nothing reads the result.
            return null;
        }
    }
}
