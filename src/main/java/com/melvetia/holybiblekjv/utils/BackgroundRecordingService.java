/*
 * Records audio in an Android service with MediaRecorder, writing to a temporary file that is
 * renamed on stop to a name built from the title, start time and duration. Each start command
 * calls startRecording, which loads preferences, configures the recorder and creates the temp
 * file, moving to a fallback directory if that fails. It then starts recording and a timer that
 * writes elapsed mm:ss to SimpleRecsActivity.timerText, and if starting fails it retries once with
 * the microphone and 3GP. stopRecording, reached through the instance that LocalBinder hands to
 * bound clients, stops the recorder, renames or deletes the file, swaps the notification and can
 * add a MediaStore row. The recording flag pairs the two: recorder setup is skipped while it is
 * true, and stopRecording does nothing while it is false.
 */
package com.melvetia.holybiblekjv.utils;

import android.support.v4.app.NotificationCompat;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import com.melvetia.holybiblekjv.R;
import com.melvetia.holybiblekjv.RecordingsPlayer;
import com.melvetia.holybiblekjv.SimpleRecsActivity;
import com.melvetia.holybiblekjv.VODActivity;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class BackgroundRecordingService extends Service {

    /**
     * Static so other classes can see that a start command has arrived; the code here only ever
     * sets it to true.
     */
    public static boolean running = false;
    /**
     * Static name of the last finished recording, set in stopRecording; showNotification builds
     * the playback path from saveDir and this name, so it must be set before a completed-recording
     * notification is shown.
     */
    public static String recordingName = "";

    /**
     * Static so the cancel(1101) calls reach the manager fetched in startRecording; it is fetched
     * only when notifyUser is true, and every cancel is guarded by the same flag.
     */
    static NotificationManager notificationManager;
    /**
     * Tracks whether notification 1101 is posted and is shared by all instances; each post first
     * cancels a shown one and then sets this true.
     */
    static boolean notificationShown = false;

    MediaRecorder recorder;
    File recordDir;
    File tempFile;
    File finalFile;
    /**
     * Wall-clock start in milliseconds, set only after recorder.start succeeds; stopRecording
     * subtracts it from the current time to get the duration used in the file name.
     */
    Long startTime;
    Long duration;
    Date startDate;
    boolean recording = false;

    /**
     * These defaults are replaced by loadPreferences in onCreate. For example, audioSource starts
     * as "1" here but becomes "0" (microphone) when prefAudioSource is absent, because that
     * preference's default is "0".
     */
    String audioSource = "1";
    /**
     * Set together with the output format, so a fileType outside "0" to "2" sets no format and
     * keeps the previous extension.
     */
    String extension = ".3gp";
    String audioQuality = "2";
    String saveDir = "";
    /**
     * Relative suffix set in onCreate and appended to the external storage root whenever the temp
     * file cannot be created in saveDir.
     */
    String fallbackDir;
    boolean notifyUser = true;

    String fileType = "0";
    boolean insertIntoMediaStore = false;

    /**
     * startUptime is the uptime at the last successful start; timerRunnable measures the running
     * segment from it.
     */
    private long startUptime = 0;
    /**
     * The handler is created while the service is constructed on the main thread, so timerRunnable
     * runs there and can set the text of a view.
     */
    private Handler handler = new Handler();
    /**
     * segmentElapsed is the current segment, accumulatedTime the sum of finished segments (reset
     * by each startRecording), and totalElapsed their sum as shown on screen.
     */
    long segmentElapsed = 0;
    long accumulatedTime = 0;
    long totalElapsed = 0;

    private final IBinder binder = new LocalBinder();

    /** Resolves the default recordings save directory, falling back gracefully. */
    public static String resolveStorageDir(Context context) {
        // The path is a root plus subPath. On API 29 and up the root is the app's external files
        // directory. On API 19 to 28 it is the joined VODActivity storage paths, used only if the
        // result is non-empty, contains "/" and has no "]", and otherwise the external storage
        // root. For example, on API 29 the result is the files directory followed by
        // "/HolyBibleKJV/.Recordings/".
        String saveDir;
        String subPath = "";
        try {
            int sdk = Build.VERSION.SDK_INT;
            subPath = (sdk >= 19 && sdk < 29)
                    ? "/Android/data/" + context.getPackageName() + "/HolyBibleKJV/.Recordings/"
                    : "/HolyBibleKJV/.Recordings/";
            // Only the "HolyBibleKJV/" parent is created here; the ".Recordings/" leaf is created
            // later by the mkdirs call in startRecording.
            if (sdk >= 29) {
                File appDir = new File(context.getExternalFilesDir(null), "HolyBibleKJV/");
                if (!appDir.exists()) { appDir.mkdirs(); }
                saveDir = context.getExternalFilesDir(null) + subPath;
            } else {
                StringBuilder sb = new StringBuilder();
                for (String s : VODActivity.getStoragePaths()) {
                    sb.append(s);
                }
                String extPath = sb.toString();
                if (!extPath.equals("") && extPath.contains("/") && !extPath.contains("]")) {
                    saveDir = extPath + subPath;
                } else {
                    saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + subPath;
                }
            }
        } catch (Exception e) {
            // If the exception was thrown before subPath was set, subPath is still "" and the
            // storage root alone is returned.
            saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + subPath;
        }
        return saveDir;
    }

    private void loadPreferences(Context c) {
        // Each field takes its stored preference or the default given here; saveDir passes its
        // current value as the default, so a stored prefChosenDir replaces the directory resolved
        // in onCreate.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        notifyUser = prefs.getBoolean("prefNotifyUser", true);
        fileType = prefs.getString("prefFileType", "0");
        audioSource = prefs.getString("prefAudioSource", "0");
        insertIntoMediaStore = prefs.getBoolean("prefInsertIntoMediaStore", false);
        audioQuality = prefs.getString("prefAudioQuality", "2");
        saveDir = prefs.getString("prefChosenDir", saveDir);
        prefs.getBoolean("prefSimpleMode", false);
    }

    /**
     * Splits the milliseconds with integer division. For example, 3,725,000 gives 1 hour, 2
     * minutes and 5 seconds, shown as "1hr,2 min 05 secs", while 42,000 gives "42 sec".
     */
    private String formatDuration(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        String hoursT = "";
        String mins;
        String hrs;
        if (hours > 0) {
            hrs = "" + hours + "hr,";
            hoursT = hrs;
        }
        String secs;
        if (seconds < 10) {
            secs = "0" + seconds;
        } else {
            secs = "" + seconds;
        }
        if (minutes == 0) {
            mins = secs + " sec";
        } else {
            mins = minutes + " min " + secs + " secs";
        }
        mins = hoursT + mins;
        // Removing "-" drops the minus signs a negative duration produces: -5,000 ms first gives
        // "0-5" for the seconds and ends as "05 sec".
        mins = mins.replaceAll("-", "");
        mins = mins.replaceAll(":", "");

        return mins;
    }


    public void showNotification(Context c, boolean recording, String title, String text) {
        // On API 26 and up, channel "000" is created with high importance, lights and vibration
        // only if it does not yet exist, so an existing channel keeps its settings.
        String NOTIFICATION_CHANNEL_ID = "000";
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
            if (notificationChannel == null) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "rec", importance);
                notificationChannel.enableLights(true);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);

            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setAutoCancel(true);
            Intent myIntent;
            // While recording, a tap opens SimpleRecsActivity; afterwards it opens
            // RecordingsPlayer with saveDir, "/" and recordingName as the file path.
            if (recording) {
                myIntent = new Intent(this, SimpleRecsActivity.class);
            } else {
                myIntent = new Intent(this, RecordingsPlayer.class);
                myIntent.putExtra("playRecording", "true");
                myIntent.putExtra("filePath", saveDir + "/" + recordingName);
                myIntent.putExtra("file", recordingName);

            }

            myIntent.putExtra("fromNoti", "");
            // If the target activity is already in the task, the activities above it are closed
            // when the notification is tapped.
            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, myIntent, 0);
            builder.setContentIntent(pendingIntent);
            builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.rec_noti));
            // A null title becomes "Voice Note" in SimpleRecsActivity's static field, which
            // stopRecording also uses as the file name prefix.
            if (SimpleRecsActivity.recordingTitle == null) {
                SimpleRecsActivity.recordingTitle = "Voice Note";
            }
            builder.setContentTitle(SimpleRecsActivity.recordingTitle + " " + title);
            builder.setContentText(text);
            builder.setTicker("");

            // Only the completed-recording notification gets a LISTEN action, which opens
            // RecordingsPlayer on the same file.
            if (recording == false) {
                Intent listenIntent = new Intent(this, RecordingsPlayer.class);
                listenIntent.putExtra("playRecording", "true");
                listenIntent.putExtra("filePath", saveDir + "/" + recordingName);
                listenIntent.putExtra("file", recordingName);
                PendingIntent listenPendingIntent = PendingIntent.getActivity(this, 0, listenIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.addAction(android.R.drawable.ic_media_play, "LISTEN", listenPendingIntent);
            }

        Notification note = builder.build();
        // Posting with id 1101 replaces any notification already shown under that id.
        notificationManager.notify(1101, note);
    }

    @SuppressLint({ "InlinedApi", "NewApi" })
    public void startRecording(Date date, Context c) {

        loadPreferences(c);

        if (notifyUser) {
            notificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
            new Notification(R.drawable.rec_noti, "", System.currentTimeMillis());
        }

        // The directory is created before the recording check, so even a call whose setup is
        // skipped makes sure saveDir exists.
        recordDir = new File(saveDir);
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }

        // A call while already recording skips all recorder setup, so a repeated start command
        // does not interrupt the running recording.
        if (recording == false) {

            recorder = new MediaRecorder();

            startDate = date;
            // A new recording's timer starts from zero, also on a service that recorded before.
            accumulatedTime = 0;

            // Maps "0" to "4" to an audio source; the source has to be set before the output
            // format that follows.
            if (audioSource.equals("0")) {

                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            } else if (audioSource.equals("1")) {

                recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_CALL);
            } else if (audioSource.equals("2")) {

                recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_UPLINK);
            } else if (audioSource.equals("3")) {

                recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_DOWNLINK);
            } else if (audioSource.equals("4")) {

                recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
            }

            // "0" gives 3GP, "1" MPEG-4 and "2" AMR-NB, and the extension is kept in step for the
            // temp and final file names.
            if (fileType.equals("0")) {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                extension = ".3gp";
            } else if (fileType.equals("1")) {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                extension = ".mp4";
            } else if (fileType.equals("2")) {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                extension = ".amr";
            }

            try {

                // "0" gives AMR-NB, "1" AMR-WB and "2" AAC; if the chosen encoder throws, AMR-NB
                // is tried once and its failure is ignored.
                if (audioQuality.equals("0")) {

                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

                } else if (audioQuality.equals("1")) {

                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);

                } else if (audioQuality.equals("2")) {

                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                }
            } catch (Exception e) {

                try {

                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                } catch (IllegalStateException ee) {

                }
            }

            try {
                // Requests 320,000 bit/s at 44,100 Hz; if either setter throws, the recorder keeps
                // its own values for whatever was not set.
                recorder.setAudioEncodingBitRate(320000);
                recorder.setAudioSamplingRate(44100);
            } catch (Exception e) {

            }

            try {
                // createTempFile puts a unique part between "temp" and the extension, so repeated
                // recordings in recordDir get distinct names.
                tempFile = File.createTempFile("temp", extension, recordDir);
            } catch (IOException e) {

                // On failure the directory becomes the storage root plus fallbackDir. After a
                // successful retry, that path is stored as prefChosenDir and prefSavedDir with
                // prefInternalHidden true, so later preference loads use it. A second failure
                // throws with the first exception as the cause.
                saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + fallbackDir;

                recordDir = new File(saveDir);
                if (!recordDir.exists()) {
                    recordDir.mkdirs();
                }

                try {
                    tempFile = File.createTempFile("temp", extension, recordDir);
                } catch (IOException ee) {
                    throw new RuntimeException("Oops!, Couldn't create recording audio file", e);
                }

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
                editor.putString("prefChosenDir", saveDir);
                editor.putString("prefSavedDir", saveDir);
                editor.putBoolean("prefInternalHidden", true);
                editor.commit();
            }

            // Applies the same fallback when a temp file was returned but does not exist.
            if (!tempFile.exists()) {

                saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + fallbackDir;

                recordDir = new File(saveDir);
                if (!recordDir.exists()) {
                    recordDir.mkdirs();
                }

                try {
                    tempFile = File.createTempFile("temp", extension, recordDir);
                } catch (IOException e) {
                    throw new RuntimeException("Hmmm!, Couldn't create recording audio file", e);
                }

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
                editor.putString("prefChosenDir", saveDir);
                editor.putString("prefSavedDir", saveDir);
                editor.putBoolean("prefInternalHidden", true);
                editor.commit();
            }

            // The output file must be set before prepare, and prepare must run before start.
            recorder.setOutputFile(tempFile.getAbsolutePath());

            try {
                recorder.prepare();
                recorder.start();
                // Timing fields and the recording flag are set only after start returns, and the
                // timer is posted with no delay so it shows from zero at once.
                startUptime = SystemClock.uptimeMillis();
                handler.postDelayed(timerRunnable, 0);
                startTime = System.currentTimeMillis();
                recording = true;

                if (SimpleRecsActivity.recordingAnimation != null) {

                    if (SimpleRecsActivity.recordingAnimation.isRunning() == false) {

                        SimpleRecsActivity.recordingAnimation.start();
                    }
                }

                if (notifyUser) {

                    // Any notification already shown is cancelled before "Recording Started.." is
                    // posted, so the next check is always true.
                    if (notificationShown) {
                        notificationManager.cancel(1101);
                        notificationShown = false;
                    }

                    if (!notificationShown) {
                        showNotification(c, true, "Recording Started..", "Touch for details");
                        notificationShown = true;
                    }
                }
            } catch (Exception e) {
                // The fallback deletes the failed temp file and stores "0" as the audio source, so
                // later starts use the microphone. It then rebuilds the recorder with the
                // microphone, 3GP and the same encoder choice, writing to the same recordDir.
                e.printStackTrace();

                try {
                    File deleteFile = new File(tempFile.getAbsolutePath());
                    deleteFile.delete();
                } catch (Exception ee) {

                }

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

                if (!audioSource.equals("0")) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("prefAudioSource", "0");
                    editor.commit();
                }

                // The failed recorder is released before a new one is made.
                recorder.release();
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                extension = ".3gp";

                try {
                    if (audioQuality.equals("0")) {
                        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    } else if (audioQuality.equals("1")) {
                        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
                    } else if (audioQuality.equals("2")) {
                        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    }
                } catch (Exception ee) {
                    try {
                        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    } catch (IllegalStateException eee) {

                    }
                }

                try {
                    recorder.setAudioEncodingBitRate(320000);
                    recorder.setAudioSamplingRate(44100);
                } catch (Exception ee) {

                }

                try {
                    tempFile = File.createTempFile("temp", extension, recordDir);
                } catch (IOException ee) {

                    throw new RuntimeException("Aaww!, Couldn't create recording audio file", e);
                }

                recorder.setOutputFile(tempFile.getAbsolutePath());

                try {
                    recorder.prepare();
                    recorder.start();
                    startUptime = SystemClock.uptimeMillis();
                    handler.postDelayed(timerRunnable, 0);
                    startTime = System.currentTimeMillis();
                    recording = true;

                    if (notifyUser) {

                        if (notificationShown) {
                            notificationManager.cancel(1101);
                            notificationShown = false;
                        }

                        if (!notificationShown) {

                            showNotification(c, true, "Recording Started..", "Touch for details");
                            notificationShown = true;
                        }
                    }
                } catch (Exception ee) {
                    // The fallback failed too: nothing records, so the recorder and its empty
                    // file go.
                    ee.printStackTrace();
                    recorder.release();
                    tempFile.delete();
                }
            }
        }
    }

    public void stopRecording(Context c) {

        if (recording == true) {

            // Adds the last segment measured by timerRunnable before the timer is removed, so
            // accumulatedTime holds the total shown at stop.
            accumulatedTime += segmentElapsed;

            handler.removeCallbacks(timerRunnable);

            // stop() throws a RuntimeException when no audio was captured yet, for example on a
            // stop right after the start. The recorder is released either way, and the empty file
            // is deleted below.
            try {
                recorder.stop();
            } catch (RuntimeException e) {

            }

            // The recorder is released on every stop, so the next startRecording must build a new
            // one.
            recorder.release();

            if (SimpleRecsActivity.recordingAnimation != null) {

                if (SimpleRecsActivity.recordingAnimation.isRunning() == true) {

                    SimpleRecsActivity.recordingAnimation.stop();
                }
            }

            // The duration in the file name comes from the wall clock, not from the uptime timer;
            // for example, 42,000 ms becomes "42 sec".
            duration = System.currentTimeMillis() - startTime;

            String durationStr = formatDuration(duration);

            // Colons are replaced so the name holds none; a start at 2:05 PM gives "02-05-PM"
            // after the date part.
            String timestamp = DateFormat.format("dd-MM-yyyy hh:mm:aa", startDate).toString();
            timestamp = timestamp.replaceAll(":", "-");

            File from = new File(tempFile.getAbsolutePath());

            if (SimpleRecsActivity.recordingTitle == null) {
                SimpleRecsActivity.recordingTitle = "Voice Note";
            }

            // For example, title "Voice Note", that start time and 42 seconds in 3GP give "Voice
            // Note. Timestamp- dd-MM-yyyy 02-05-PM. Duration- 42 sec.3gp", with the real date in
            // place of the pattern.
            recordingName = SimpleRecsActivity.recordingTitle + ". Timestamp- " + timestamp + ". Duration- " + durationStr + extension;
            finalFile = new File(saveDir, recordingName);

            try {
                // The catch runs only if renameTo throws, and it then deletes both the target and
                // the temp file.
                from.renameTo(finalFile);
            } catch (Exception ee) {

                try {
                    finalFile.delete();
                } catch (Exception e) {

                }

                try {
                    from.delete();
                } catch (Exception e) {

                }
            }

            // Integer division means files under 2,048 bytes are deleted: 2,047 bytes gives 1 and
            // is removed, while 2,048 gives 2 and is kept. A kept file replaces the notification
            // with "Recording Completed" and its name; a deleted one only has the notification
            // cancelled.
            try {
                long bytes = finalFile.length();
                long kilobytes = (bytes / 1024);
                if (kilobytes <= 1) {
                    finalFile.delete();

                    if (notifyUser) {

                        if (notificationShown) {
                            notificationManager.cancel(1101);
                            notificationShown = false;
                        }
                    }
                } else {
                    if (notifyUser) {

                        if (notificationShown) {
                            notificationManager.cancel(1101);
                            notificationShown = false;
                        }

                        if (!notificationShown) {

                            showNotification(c, false, "Recording Completed", recordingName);
                            notificationShown = true;
                        }
                    }
                }
            } catch (Exception e) {

            }

            // Cleared here so the next startRecording sets up a new recorder.
            recording = false;

            // The row stores the name as the title, the current time in milliseconds as DATE_ADDED
            // and the final path in DATA.
            if (insertIntoMediaStore) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.TITLE, recordingName);
                values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis());
                values.put(MediaStore.MediaColumns.DATA, finalFile.getAbsolutePath());
                c.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
    }

    public class LocalBinder extends Binder {
        /**
         * Returns the outer service, so a bound client calls startRecording and stopRecording on
         * it directly.
         */
        public BackgroundRecordingService getService() {
            return BackgroundRecordingService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Uses the same API split as resolveStorageDir; saveDir is then resolved and the stored
        // preferences may override it.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 19 && sdkVersion < 29) {
            fallbackDir = "/Android/data/" + getPackageName() + "/HolyBibleKJV/.Recordings/";
        } else {
            fallbackDir = "/HolyBibleKJV/.Recordings/";
        }

        saveDir = resolveStorageDir(this);
        loadPreferences(getApplicationContext());
    }

    /**
     * onStartCommand below is overridden without calling super, so its default hand-off to onStart
     * does not happen; this body runs only if onStart is called directly.
     */
    @Override
    public void onStart(Intent intent, int startId) {

        running = true;
        startRecording(new Date(), getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        running = true;
        startRecording(new Date(), getApplicationContext());

        // START_STICKY asks the system to recreate the service after its process is killed and
        // call onStartCommand again, possibly with a null intent, which here starts a new
        // recording.
        return START_STICKY;
    }

    private Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {

            // For example, 125,400 ms gives 125 seconds, shown as "02:05"; minutes do not wrap at
            // 60, so 3,700,000 ms shows "61:40".
            segmentElapsed = SystemClock.uptimeMillis() - startUptime;
            totalElapsed = accumulatedTime + segmentElapsed;

            int secs = (int) (totalElapsed / 1000);
            int mins = secs / 60;
            secs = secs % 60;

            if (SimpleRecsActivity.timerText != null) {
                SimpleRecsActivity.timerText.setText("" + String.format("%02d",mins) + ":" + String.format("%02d",secs));
            }
            if (SimpleRecsActivity.timerText != null) {
                SimpleRecsActivity.timerText.setText("" + String.format("%02d", mins) + ":" + String.format("%02d", secs));
            }

            // Reposting with no delay keeps the timer running on every pass of the looper until
            // stopRecording removes it.
            handler.postDelayed(this, 0);
        }
    };
}
