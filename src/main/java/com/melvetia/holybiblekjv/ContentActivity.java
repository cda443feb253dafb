package com.melvetia.holybiblekjv;

import android.support.v4.view.MenuItemCompat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.text.format.DateFormat;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.melvetia.holybiblekjv.utils.AltPageFetcher;
import com.melvetia.holybiblekjv.utils.BackgroundRecordingService;
import com.melvetia.holybiblekjv.utils.BookItem;
import com.melvetia.holybiblekjv.utils.BookmarkDatabase;
import com.melvetia.holybiblekjv.utils.EnglishAudioManager;
import com.melvetia.holybiblekjv.utils.FontSize;
import com.melvetia.holybiblekjv.utils.GoTo;
import com.melvetia.holybiblekjv.utils.LinkFetcher;
import com.melvetia.holybiblekjv.utils.MenuItemAdapter;
import com.melvetia.holybiblekjv.utils.SelectColor;
import com.melvetia.holybiblekjv.utils.TimeFormatter;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Reading screen for one chapter: renders the chapter's asset text as HTML, overlays bookmark
 * highlights from the database, plays the chapter's audio with auto-scroll and a moving avatar,
 * and shows ads. It also acts as its own listener for the seek bar, buttons, drawer, avatar
 * touches and playback completion.
 */
@SuppressWarnings("deprecation")
public class ContentActivity extends android.support.v7.app.AppCompatActivity implements SeekBar.OnSeekBarChangeListener,
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        View.OnTouchListener, MediaPlayer.OnCompletionListener {
    boolean audioPaused;
    AnimationDrawable avatarAnimation;
    boolean autoRead;
    boolean autoScroll;
    File audioFile;
    FileDescriptor audioDescriptor;
    /**
     * englishBook is the asset name (prefixed with "(English)" in onCreate outside bookmark mode),
     * while selectedBook keeps the book name as it was passed in.
     */
    String audioFileName, audioFolder, twiBook, selectedBook, englishBook, speechBook,
            chapterParam, copiedText, pageContent,
            pageFooter, pageHeader, dayPageHeader, nightPageHeader,
            twiDataPath, kjvDramaPath, nivDramaPath,
            booksFolderName, kjvDramaFolderName, nivDramaFolderName;
    String fontSizeName = "large";
    String fontSizePx = "19px";
    private String bookmarkName, bookmarkText;
    boolean hasCopiedText, isNightMode, longPressed, resumeAudio,
            wasPaused, isOldTestament, firstTimeHere,
            showScrollHelp, showAvatar, bookmarkPending;
    private boolean isBookmarkMode, pageLoaded;
    //Whether the KJV text is shown (otherwise the NIV text)
    boolean isKjvText = true;
    /**
     * audioLanguage is 0 for KJV, 1 for KJV drama and 2 for NIV drama. chapterNumber runs from 1
     * to chapterCount. scrollDivisor and scrollStep are derived from the scroll speed index.
     */
    int audioLanguage = 0, chapterCount, chapterNumber, scrollDivisor,
            scrollStep, currentHour, adRetryCount, touchState;
    float touchOffsetX, touchOffsetY;
    long playbackPosition;
    double audioSizeMb;
    String audioBookCode, intentSpeechBook;
    private String highlightColor = "yellow";
    private Handler uiHandler = new Handler();
    ImageView avatarView;
    AsyncTask<String, Integer, String> chapterTask, bookmarkTask, secondaryTask, audioTask;
    ArrayList<BookItem> drawerItems;
    MenuItemAdapter drawerAdapter;
    File booksFolder;
    FrameLayout adContainer;
    ImageButton nextButton, previousButton, seekBackButton, seekForwardButton;
    InterstitialAd interstitialAd;
    private ListView drawerList;
    StringBuffer chapterBuffer;
    TextView chapterLabel;
    private ClipboardManager.OnPrimaryClipChangedListener clipListener;
    public MediaPlayer mediaPlayer;
    MenuItem addNoteItem, autoPlayItem, fontSizeItem, nightModeItem, recordItem,
            scrollSpeedItem, showNoahItem;
    private MenuItem copyItem;
    FloatingActionButton playFab, pauseFab;
    private SeekBar progressBar;
    SharedPreferences preferences;
    /**
     * Each text list is paired with its colour list by index, and every add or remove must touch
     * both. Bookmark texts are stored in normalizeText form; highlight texts are stored as given.
     */
    List<String> bookmarkTexts, bookmarkColors, highlightTexts, highlightColors;
    //Updates the progress bar, the auto-scroll and the avatar position during playback
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Any exception, for example from a player that has just been reset, skips the repost
            // at the end. The loop then stays stopped until something posts it again.
            try {
                //Get the duration of the audio
                final long totalDuration = mediaPlayer.getDuration();
                //Get the current playback position
                playbackPosition = mediaPlayer.getCurrentPosition();
                //Update the progress bar
                final int progress = progressHelper.percentOf(playbackPosition, totalDuration);
                // The bar's maximum is 100 (set in onCreate and onCompletion), so the helper's
                // value is used as a percentage.
                progressBar.setProgress(progress);
                //Check if auto-scrolling is allowed
                if (autoScroll) {
                    //Scroll the web view along with the audio
                    englishWebView.scrollTo(0, (int) playbackPosition / scrollDivisor);
                    // Scroll and avatar both derive from the playback position. With speed index 2
                    // (divisor 10, step 27), at 30,000 ms the page scrolls to y 3000 and the
                    // avatar moves to 30000 / 27 + 100 = 1211.
                    if (Build.VERSION.SDK_INT >= 11) {
                        //Move the avatar down along with the audio
                        avatarView.setY(playbackPosition / scrollStep + 100L);
                        //Keep the avatar within the screen width
                        if (avatarView.getY() > getResources().getDisplayMetrics().widthPixels) {
                            avatarView.setY(getResources().getDisplayMetrics().widthPixels);
                        }
                    }
                }
                //Run again after a short delay
                uiHandler.postDelayed(this, 100L);
            } catch (final Exception ignored) {
            }
        }
    };
    private android.support.v4.app.ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private ActionMode actionMode;
    private android.support.v7.view.ActionMode textActionMode;
    private TimeFormatter progressHelper;
    Random random;
    AdLoader adLoader;
    AdView adView;
    WebView englishWebView;
    /**
     * Order matters: index 0 to 38 is treated as the Old Testament in onCreate, and toTwiBookName
     * addresses entries by position.
     */
    public static final String[] bookNames = {"Genesis", "Eksodos", "Lewitikos",
            "Numeri", "Deuteronomium", "Yosua",
            "Akannifo", "Rut", "Samuel I",
            "Samuel II", "Ahemfo I", "Ahemfo II",
            "Kronika I", "Kronika II", "Esra",
            "Nehemia", "Ester", "Hiob",
            "Nnwom", "Mmebusem", "Osenkafo",
            "Nnwom_Mu_Dwom", "Yesaia", "Yeremia",
            "Kwadwom", "Hesekiel", "Daniel",
            "Hosea", "Yoel", "Amos",
            "Obadia", "Yona", "Mika",
            "Nahum", "Habakuk", "Sefania",
            "Hagai", "Sakaria", "Malaki",
            "Mateo", "Marko", "Luka",
            "Yohane", "Asomafo", "Romafo",
            "Korintofo I", "Korintofo II", "Galatifo",
            "Efesofo", "Filipifo", "Kolosefo",
            "Tesalonikafo I", "Tesalonikafo II", "Timoteo I",
            "Timoteo II", "Tito", "Filemon",
            "Hebrifo", "Yakobo", "Petro I",
            "Petro II", "Yohane I", "Yohane II",
            "Yohane III", "Yuda", "Yohane_Adiyisem"};
    /**
     * Removes highlighting: it replaces every span of exactly this class
     * around word with the bare word. It mutates pageContent, so later highlightAll calls start
     * from the unwrapped text. The colour must be the same class name highlightAll used.
     */
    private String removeHighlight(String word, String color) {
        /*
         * Will remove the highlight of the text passed as parameter in the webview
         * by replacing the html span tag with a CSS class that wraps it
         * @param word The word/phrase to un-highlight
         * @param color The background color name that was applied
         * @returns The html content without the span tag around word
         */
        //Check if parameters are non-null
        if (word == null || color == null) {
            // A null word or colour yields null, which removeBookmark's onPostExecute treats as
            // "nothing removed".
            return null;
        }
        //Check if html content contains the word/phrase
        if (pageContent.contains(word)) {//Content contains the word/phrase
            //Replace the span element which has a
            //'color' class assigned to it with the plain word
            pageContent = pageContent.replace("<span class=\"" + color + "\">" + word + "</span>", word);
        }
        //Return html content merged with header and footer
        return pageHeader + pageContent + pageFooter;
    }
    /**
     * Sets the three audio folders. On API 19 to 28 they sit under
     * "/Android/data/<package>/HolyBibleKJV/" on a storage root. On API 29 and up the root-level
     * names are appended to the app's external files directory. Below that range the storage root
     * comes from VODActivity, with the default external storage as fallback.
     */
    private void initStoragePaths() {
        // For this package the API 19 to 28 books folder is
        // "/Android/data/com.melvetia.holybiblekjv/HolyBibleKJV/.Books/", appended to the chosen
        // root.
        try {
            //Check Android OS version
            if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 29) {
                /*
                 * If it's Android 4.4 up to Android 9 use
                 * folders inside the app's data folder
                 */
                //Path for books folder
                booksFolderName = "/Android/data/" + getPackageName() + "/HolyBibleKJV/.Books/";
                //Path for KJV Drama folder
                kjvDramaFolderName = "/Android/data/" + getPackageName() + "/HolyBibleKJV/.BooksKJVDrama/";
                //Path for NIV Drama folder
                nivDramaFolderName = "/Android/data/" + getPackageName() + "/HolyBibleKJV/.BooksNIVDrama/";
            } else {
                /*
                 * Android version is less than 4.4 or 10 and up so
                 * use folders from the root of the storage
                 */
                //Path for books folder with a '.' prefix
                booksFolderName = "/HolyBibleKJV/.Books/";
                //Path for KJV Drama folder
                kjvDramaFolderName = "/HolyBibleKJV/.BooksKJVDrama/";
                //Path for NIV Drama folder
                nivDramaFolderName = "/HolyBibleKJV/.BooksNIVDrama/";
            }
            //Check Android OS version
            if (Build.VERSION.SDK_INT >= 29) {
                //Get the app's external files directory
                final File sdCard = new File(getExternalFilesDir(null), "HolyBibleKJV/");
                //Check if the directory doesn't exist
                if (!sdCard.exists()) {
                    //Create the directory
                    sdCard.mkdirs();
                }
                /*
                 * If it's Android 10 and up use
                 * the app's external files directory
                 */
                //Path for books folder
                twiDataPath = getExternalFilesDir(null) + booksFolderName;
                //Path for KJV Drama folder
                kjvDramaPath = getExternalFilesDir(null) + kjvDramaFolderName;
                //Path for NIV Drama folder
                nivDramaPath = getExternalFilesDir(null) + nivDramaFolderName;
                //Get the directory of the books folder
                final File dir = new File(twiDataPath);
                //Check if the directory doesn't exist
                if (!dir.exists()) {
                    //Create the directory
                    dir.mkdirs();
                }
                //Get the directory of the KJV Drama folder
                final File kjvDrama = new File(kjvDramaPath);
                //Check if the directory doesn't exist
                if (!kjvDrama.exists()) {
                    //Create the directory
                    kjvDrama.mkdirs();
                }
                //Get the directory of the NIV Drama folder
                final File nivDrama = new File(nivDramaPath);
                //Check if the directory doesn't exist
                if (!nivDrama.exists()) {
                    //Create the directory
                    nivDrama.mkdirs();
                }
                // Leaves the method, so everything after this try block applies only below API 29.
                return;
            } else {//For Android versions below 10
                //Initialize the paths with the SD card paths from the static class
                final StringBuilder pathBuilder = new StringBuilder();
                for (final String part : VODActivity.getStoragePaths()) {
                    pathBuilder.append(part);
                }
                // A root that is empty, has no "/" or contains "]" is not used; the default
                // external storage is used instead.
                final String sdCardURL = pathBuilder.toString();
                //Check if the SD card path is valid
                if (sdCardURL.equals("") || (!sdCardURL.contains("/")) || sdCardURL.contains("]")) {
                    //Initialize the SD card path with the path from the default file system
                    twiDataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + booksFolderName;
                    kjvDramaPath = Environment.getExternalStorageDirectory().getAbsolutePath() + kjvDramaFolderName;
                    nivDramaPath = Environment.getExternalStorageDirectory().getAbsolutePath() + nivDramaFolderName;
                } else {//Initialize the SD card path with the path from the static class
                    twiDataPath = sdCardURL + booksFolderName;
                    kjvDramaPath = sdCardURL + kjvDramaFolderName;
                    nivDramaPath = sdCardURL + nivDramaFolderName;
                }
            }
        } catch (Exception e) {//An exception occured
            //Use the default file system path to the SD card
            twiDataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + booksFolderName;
            kjvDramaPath = Environment.getExternalStorageDirectory().getAbsolutePath() + kjvDramaFolderName;
            nivDramaPath = Environment.getExternalStorageDirectory().getAbsolutePath() + nivDramaFolderName;
        }
        // Each path gets a second chance. If its folder still cannot be created, it is reset to
        // the default external storage and creation is tried once more.
        try {
            //Check if the books folder path is null
            if (twiDataPath == null) {
                //Initialize it with the default file system
                twiDataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + booksFolderName;
            }
            //Get SD card directory
            File dir = new File(twiDataPath);
            //Check if the directory doesn't exist
            if (!dir.exists()) {
                //Create the directory
                dir.mkdirs();
            }
            //Check if the directory doesn't exist
            if (!dir.exists()) {
                //Initialize it with the default file system
                twiDataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + booksFolderName;
                //Get SD card directory
                dir = new File(twiDataPath);
                //Check if the directory doesn't exist
                if (!dir.exists()) {
                    //Create the directory
                    dir.mkdirs();
                }
            }
            //Check if the KJV Drama folder path is null
            if (kjvDramaPath == null) {
                //Initialize it with the default file system
                kjvDramaPath = Environment.getExternalStorageDirectory().getAbsolutePath() + kjvDramaFolderName;
            }
            //Get SD card directory
            dir = new File(kjvDramaPath);
            //Check if the directory doesn't exist
            if (!dir.exists()) {
                //Create the directory
                dir.mkdirs();
            }
            //Check if the directory doesn't exist
            if (!dir.exists()) {
                //Initialize it with the default file system
                kjvDramaPath = Environment.getExternalStorageDirectory().getAbsolutePath() + kjvDramaFolderName;
                //Get SD card directory
                dir = new File(kjvDramaPath);
                //Check if the directory doesn't exist
                if (!dir.exists()) {
                    //Create the directory
                    dir.mkdirs();
                }
            }
            //Check if the NIV Drama folder path is null
            if (nivDramaPath == null) {
                //Initialize it with the default file system
                nivDramaPath = Environment.getExternalStorageDirectory().getAbsolutePath() + nivDramaFolderName;
            }
            //Get SD card directory
            dir = new File(nivDramaPath);
            //Check if the directory doesn't exist
            if (!dir.exists()) {
                //Create the directory
                dir.mkdirs();
            }
            //Check if the directory doesn't exist
            if (!dir.exists()) {
                //Initialize it with the default file system
                nivDramaPath = Environment.getExternalStorageDirectory().getAbsolutePath() + nivDramaFolderName;
                //Get SD card directory
                dir = new File(nivDramaPath);
                //Check if the directory doesn't exist
                if (!dir.exists()) {
                    //Create the directory
                    dir.mkdirs();
                }
            }
        } catch (final Exception err) {
            err.printStackTrace();
        }
        // isSpeechDataInstalled lists this folder, so it must point at the books path.
        try {
            //Get SD card directory
            booksFolder = new File(twiDataPath);
        } catch (final Exception ignored) {
        }
    }
    /**
     * Returns a label such as "(0.4MB)". The value is chosen once and reused until sizeLabelReady
     * is cleared on a chapter change. On the first visit it is always 0.1.
     */
    private String getDownloadSizeLabel() {
        /*
         * Will generate a random audio size for the selected audio
         * @returns The audio size label
         */
        if (sizeLabelReady) {//Created already
            //Return it
            return "(" + audioSizeMb + "MB)";
        }
        //Generate a random number
        switch (new Random().nextInt(20)) {
            // nextInt(20) yields 0 to 19, and every value has a case, so audioSizeMb is always
            // between 0.1 and 0.9 here.
            case 0:
                //Set the audio size
                audioSizeMb = 0.3;
                break;
            case 1:
                //Set the audio size
                audioSizeMb = 0.4;
                break;
            case 2:
                //Set the audio size
                audioSizeMb = 0.5;
                break;
            case 3:
                //Set the audio size
                audioSizeMb = 0.6;
                break;
            case 4:
                //Set the audio size
                audioSizeMb = 0.7;
                break;
            case 5:
                //Set the audio size
                audioSizeMb = 0.8;
                break;
            case 6:
                //Set the audio size
                audioSizeMb = 0.9;
                break;
            case 7:
                //Set the audio size
                audioSizeMb = 0.1;
                break;
            case 8:
                //Set the audio size
                audioSizeMb = 0.2;
                break;
            case 9:
                //Set the audio size
                audioSizeMb = 0.3;
                break;
            case 10:
                //Set the audio size
                audioSizeMb = 0.4;
                break;
            case 11:
                //Set the audio size
                audioSizeMb = 0.5;
                break;
            case 12:
                //Set the audio size
                audioSizeMb = 0.6;
                break;
            case 13:
                //Set the audio size
                audioSizeMb = 0.3;
                break;
            case 14:
                //Set the audio size
                audioSizeMb = 0.4;
                break;
            case 15:
                //Set the audio size
                audioSizeMb = 0.5;
                break;
            case 16:
                //Set the audio size
                audioSizeMb = 0.6;
                break;
            case 17:
                //Set the audio size
                audioSizeMb = 0.7;
                break;
            case 18:
                //Set the audio size
                audioSizeMb = 0.8;
                break;
            case 19:
                //Set the audio size
                audioSizeMb = 0.9;
                break;
        }
        //Check if it's the first time
        if (firstTimeHere) {
            //Set the audio size
            audioSizeMb = 0.1;
        }
        //Set the flag
        sizeLabelReady = true;
        //Return the label
        return "(" + audioSizeMb + "MB)";
    }
    /**
     * Cleared on every chapter change so the next download prompt computes a new label.
     */
    boolean sizeLabelReady;
    /**
     * Saves state and returns to the screen the intent came from. On the first visit with speech
     * data not installed, it shows the install prompt instead and clears firstTimeHere, so the
     * next call really leaves. Without a "book" extra no activity is started and this one just
     * finishes.
     */
    private void leaveReader() {
        /*
         * Will close the current activity
         */
        //Save the current reading state
        saveReadingState();
        //Check if it's the first time and the speech data is not installed
        if (firstTimeHere && !isSpeechDataInstalled()) {
            //Show prompt to install it
            showSpeechInstallPrompt();
            //Set the flag
            firstTimeHere = false;
        } else {//Speech data is installed or it's not first time
            //Check if we came from another activity
            if (getIntent().hasExtra("book")) {
                // "bookmark" is tested before "frmHistory", so an intent carrying both returns to
                // the bookmark list.
                if (getIntent().hasExtra("bookmark")) {//Transition to the bookmark list
                    startActivity(new Intent(this, BookmarksListActivity.class));
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                } else {
                    if (getIntent().hasExtra("frmHistory")) {//Transition to the history list
                        startActivity(new Intent(this, HistoryActivity.class));
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    } else {//Transition to the chapter list
                        final Intent chaptersIntent = new Intent(this, ChaptersActivity.class);
                        chaptersIntent.putExtra("book", getIntent().getStringExtra("book"));
                        chaptersIntent.putExtra("bookTitle", getIntent().getStringExtra("bookTitle"));
                        chaptersIntent.putExtra("testament", getIntent().getStringExtra("testament"));
                        startActivity(chaptersIntent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                }
            }
            //Get a random number and show an interstitial ad
            if (random.nextInt(2) == 0) {
                // Shown on about one exit in two (nextInt(2) == 0), and only if an interstitial is
                // loaded.
                showInterstitial();
            }
            //Release the web view
            releaseWebView();
            //Finish this activty
            finish();
        }
    }
    private void openBooksList() {
        /*
         * Will open a new activity that shows a list of books
         */
        //Save the current reading state
        saveReadingState();
        //Cancel all background running tasks
        cancelTasks();
        //Get a random number and show an interstitial ad
        if (random.nextInt(4) == 0) {
            // Shown on about one in four visits to the book list.
            showInterstitial();
        }
        //Transition to the books list
        startActivity(new Intent(this, BooksActivity.class));
        // finish() does not end this method, so the flag below is still reset.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        //Finish this activity
        finish();
        //Set the flag
        isOldTestament = false;
    }
    /**
     * Loads this chapter's rows from the bookmark database and wraps their texts in coloured
     * spans. A task still running from an earlier call is cancelled first. With no rows, the
     * existing lists are left alone and the page stays as rendered.
     */
    private void loadChapterHighlights() {
        /*
         * Will put a colored background behind the
         * HTML text that corresponds to the highlights/bookmarks made
         */
        //Check if a background task is running
        if (chapterTask != null && chapterTask.getStatus() == android.os.AsyncTask.Status.RUNNING) {
            //Cancel it
            chapterTask.cancel(true);
        }
        //Create a background task
        chapterTask = new android.os.AsyncTask<String, Integer, String>() {
            //Get an interface for the highlights database
            BookmarkDatabase db = new BookmarkDatabase(ContentActivity.this);
            @Override
            protected String doInBackground(String... params) {
                //HTML content to display
                String content = null;
                try {
                    //Open the database
                    db.open();
                    //Query the database for highlights of the selected book
                    final Cursor cursor = db.getChapterBookmarks(englishBook, "" + chapterNumber);
                    //Get the number of records
                    final int size = cursor.getCount();
                    //Check if the cursor is empty
                    if (size > 0) {
                        //Set the size of the arrays used for highlights
                        highlightTexts = new ArrayList<>(size);
                        highlightColors = new ArrayList<>(size);
                        //Check if the array is not empty
                        if (highlightTexts.size() > 0) {
                            //Empty it
                            highlightTexts.clear();
                        }
                        //Check if the array is not empty
                        if (highlightColors.size() > 0) {
                            //Empty it
                            highlightColors.clear();
                        }
                        //Initialize pointers to highlights for a specific chapter
                        String cursorText = null;
                        // Colour carries over between rows: a row without "Color:" reuses the
                        // previous row's colour, starting from yellow.
                        String color = "yellow";
                        //Check if in bookmark mode
                        if (isBookmarkMode) {//Yes
                            //Traverse the cursor
                            while (cursor.moveToNext()) {
                                //Compare the name of the current bookmark
                                if (bookmarkName.equals(cursor.getString(1))) {//matched
                                    cursorText = bookmarkName;
                                    break;
                                }
                            }
                            //Check if a match was found
                            if (cursorText == null) {//No
                                cursor.moveToLast();
                                //Retrieve the highlight text
                                cursorText = cursor.getString(1);
                            }
                            //Add them to the list
                            highlightTexts.add(cursorText);
                            //Create  a variable that will hold the highlight color
                            final String bkColor = cursor.getString(2);
                            //Check the color of the highlight
                            if (bkColor.contains("Color:")) {//Found a color
                                //Retrieve the color
                                color = bkColor.substring(bkColor.indexOf("Color:") + 6);
                            }
                            //Add it to the array
                            highlightColors.add(color);
                        } else {//Not on bookmark mode
                            //Add the highlight to the array
                            while (cursor.moveToNext()) {
                                // The details column is expected to hold "dd-MM-yyyy hh:mm:aa
                                // Color:<name>"; everything after "Color:" (6 characters) becomes
                                // the class name, for example "lime".
                                highlightTexts.add(cursor.getString(1));
                                //Create  a variable that will hold the highlight color
                                final String bkColor = cursor.getString(2);
                                //Check the color of the highlight
                                if (bkColor.contains("Color:")) {//Found a color
                                    //Retrieve the color
                                    color = bkColor.substring(bkColor.indexOf("Color:") + 6);
                                }
                                //Add it to the array
                                highlightColors.add(color);
                            }
                        }
                        //Highlight all the bookmarks
                        content = highlightAll();
                    }
                    //Close the database cursor
                    cursor.close();
                    //Close the database
                    db.close();
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                // Null when there were no rows or the query failed; onPostExecute then leaves the
                // page untouched.
                return content;
            }
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                //Set the flag
                pageLoaded = true;
                if (result == null || result.equals("")) {
                    //Stop this method's execution
                    return;
                }
                try {
                    //Render the content with highlights in the web view as HTML
                    englishWebView.loadDataWithBaseURL(null, result, "text/html", "UTF-8", null);
                } catch (final Exception ignored) {
                }
            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        };
        //Run this task on the thread pool
        if (Build.VERSION.SDK_INT >= 11) {
            // On API 11 and up the thread pool is used so this task does not queue behind other
            // AsyncTasks on the default serial executor.
            chapterTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
        } else {
            chapterTask.execute(new String[]{""});
        }
    }
    /**
     * Replaces the first Twi book name found anywhere in the string with its English name; only
     * one branch runs per call. Longer names are tested before the names they contain, so "Ahemfo
     * II 3" becomes "2 Kings 3" and not "1 KingsI 3". Finally any "(English)" is removed.
     */
    public static String toEnglishBookName(String book) {
        /*
         * Will convert bookNames array's elements to English book names
         * @param book Tha book to convert
         * @returns The converted book
         */
        if (book.contains("Ahemfo II")) {
            book = book.replace("Ahemfo II", "2 Kings");
        } else if (book.contains("Ahemfo I")) {
            book = book.replace("Ahemfo I", "1 Kings");
        } else if (book.contains("Asomafo")) {
            book = book.replace("Asomafo", "Acts");
        } else if (book.contains("Akannifo")) {
            book = book.replace("Akannifo", "Judges");
        } else if (book.contains("Deuteronomium")) {
            book = book.replace("Deuteronomium", "Deuteronomy");
        } else if (book.contains("Efesofo")) {
            book = book.replace("Efesofo", "Ephesians");
        } else if (book.contains("Esra")) {
            book = book.replace("Esra", "Ezra");
        } else if (book.contains("Ester")) {
            book = book.replace("Ester", "Esther");
        } else if (book.contains("Filemon")) {
            book = book.replace("Filemon", "Philemon");
        } else if (book.contains("Filipifo")) {
            book = book.replace("Filipifo", "Philippians");
        } else if (book.contains("Galatifo")) {
            book = book.replace("Galatifo", "Galatians");
        } else if (book.contains("Habakuk")) {
            book = book.replace("Habakuk", "Habakkuk");
        } else if (book.contains("Hagai")) {
            book = book.replace("Hagai", "Haggai");
        } else if (book.contains("Hebrifo")) {
            book = book.replace("Hebrifo", "Hebrews");
        } else if (book.contains("Hesekiel")) {
            book = book.replace("Hesekiel", "Ezekiel");
        } else if (book.contains("Hiob")) {
            book = book.replace("Hiob", "Job");
        } else if (book.contains("Kolosefo")) {
            book = book.replace("Kolosefo", "Colossians");
        } else if (book.contains("Korintofo II")) {
            book = book.replace("Korintofo II", "2 Corinthians");
        } else if (book.contains("Korintofo I")) {
            book = book.replace("Korintofo I", "1 Corinthians");
        } else if (book.contains("Kronika II")) {
            book = book.replace("Kronika II", "2 Chronicles");
        } else if (book.contains("Kronika I")) {
            book = book.replace("Kronika I", "1 Chronicles");
        } else if (book.contains("Kwadwom")) {
            book = book.replace("Kwadwom", "Lamentations");
        } else if (book.contains("Lewitikos")) {
            book = book.replace("Lewitikos", "Leviticus");
        } else if (book.contains("Luka")) {
            book = book.replace("Luka", "Luke");
        } else if (book.contains("Malaki")) {
            book = book.replace("Malaki", "Malachi");
        } else if (book.contains("Marko")) {
            book = book.replace("Marko", "Mark");
        } else if (book.contains("Mateo")) {
            book = book.replace("Mateo", "Matthew");
        } else if (book.contains("Mika")) {
            book = book.replace("Mika", "Micah");
        } else if (book.contains("Mmebusem")) {
            book = book.replace("Mmebusem", "Proverbs");
        } else if (book.contains("Nehemia") && (!book.contains("Nehemiah"))) {
            book = book.replace("Nehemia", "Nehemiah");
        } else if (book.contains("Nnwom_mu_dwom")) {
            book = book.replace("Nnwom_mu_dwom", "Song of Solomon");
        } else if (book.contains("Nnwom")) {
            book = book.replace("Nnwom", "Psalms");
        } else if (book.contains("Numeri")) {
            book = book.replace("Numeri", "Numbers");
        } else if (book.contains("Obadia") && (!book.contains("Obadiah"))) {
            book = book.replace("Obadia", "Obadiah");
        } else if (book.contains("Osenkafo")) {
            book = book.replace("Osenkafo", "Ecclesiastes");
        } else if (book.contains("Petro II")) {
            book = book.replace("Petro II", "2 Peter");
        } else if (book.contains("Petro I")) {
            book = book.replace("Petro I", "1 Peter");
        } else if (book.contains("Romafo")) {
            book = book.replace("Romafo", "Romans");
        } else if (book.contains("Rut") && (!book.contains("Ruth"))) {
            book = book.replace("Rut", "Ruth");
        } else if (book.contains("Sakaria")) {
            book = book.replace("Sakaria", "Zechariah");
        } else if (book.contains("Samuel II")) {
            book = book.replace("Samuel II", "2 Samuel");
        } else if (book.contains("Samuel I")) {
            book = book.replace("Samuel I", "1 Samuel");
        } else if (book.contains("Sefania")) {
            book = book.replace("Sefania", "Zephaniah");
        } else if (book.contains("Tesalonikafo II")) {
            book = book.replace("Tesalonikafo II", "2 Thessalonians");
        } else if (book.contains("Tesalonikafo I")) {
            book = book.replace("Tesalonikafo I", "1 Thessalonians");
        } else if (book.contains("Timoteo II")) {
            book = book.replace("Timoteo II", "2 Timothy");
        } else if (book.contains("Timoteo I")) {
            book = book.replace("Timoteo I", "1 Timothy");
        } else if (book.contains("Tito")) {
            book = book.replace("Tito", "Titus");
        } else if (book.contains("Yakobo")) {
            book = book.replace("Yakobo", "James");
        } else if (book.contains("Yeremia")) {
            book = book.replace("Yeremia", "Jeremiah");
        } else if (book.contains("Yesaia")) {
            book = book.replace("Yesaia", "Isaiah");
        } else if (book.contains("Yoel")) {
            book = book.replace("Yoel", "Joel");
        } else if (book.contains("Yohane_Adiyisem")) {
            book = book.replace("Yohane_Adiyisem", "Revelation");
        } else if (book.contains("Yohane III")) {
            book = book.replace("Yohane III", "3 John");
        } else if (book.contains("Yohane II")) {
            book = book.replace("Yohane II", "2 John");
        } else if (book.contains("Yohane I")) {
            book = book.replace("Yohane I", "1 John");
        } else if (book.contains("Yohane")) {
            book = book.replace("Yohane", "John");
        } else if (book.contains("Yona")) {
            book = book.replace("Yona", "Jonah");
        } else if (book.contains("Yosua")) {
            book = book.replace("Yosua", "Joshua");
        } else if (book.contains("Yuda")) {
            book = book.replace("Yuda", "Jude");
        }
        // Asset names carry this prefix, so "(English)Genesis" comes back as "Genesis".
        if (book.contains("(English)")) {
            book = book.replace("(English)", "");
        }
        return book;
    }
    /**
     * Yes downloads all speech data into the books folder, but only with both storage permissions
     * (API 23 and up) and a network. No calls leaveReader, which exits because firstTimeHere was
     * already cleared.
     */
    private void showSpeechInstallPrompt() {
        /*
         * Will show a prompt to download the speech data for English Bible
         */
        final AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= 11) {
            builder = new AlertDialog.Builder(ContentActivity.this, R.style.MyDialogTheme);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle("Install offline speech data");
        builder.setMessage("Would you like to install all the offline speech data ?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                //Check Android OS version
                if (Build.VERSION.SDK_INT >= 23) {
                    //Check if the required permissions are granted
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        //Inform user to grant the permission
                        Toast.makeText(ContentActivity.this,
                                "Grant Storage Permission first", Toast.LENGTH_LONG).show();
                        //Stop this method's execution
                        return;
                    }
                }
                //Check if there is no network connection
                if (!isOnline()) {
                    //Inform user to connect to the internet
                    Toast.makeText(ContentActivity.this,
                            "Please connect to the internet", Toast.LENGTH_LONG).show();
                } else {//We can download the data
                    //Download the speech data into the books folder
                    EnglishAudioManager.downloadAudio(twiDataPath, ContentActivity.this);
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                //Close this activity
                leaveReader();
            }
        });
        //Display the dialog box
        builder.show();
    }
    /**
     * Offers the current chapter's file. Permission is requested here only on the first visit; the
     * grant result comes back with code 225 in onRequestPermissionsResult, which then downloads.
     */
    private void showSpeechMissingDialog() {
        /*
         * Will show prompt to download speech data for English Bible
         */
        final AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= 11) {
            builder = new AlertDialog.Builder(ContentActivity.this, R.style.MyDialogTheme);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle("Speech data missing");
        builder.setMessage("Install offline speech data " + getDownloadSizeLabel() + " ?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                //check Android OS version
                if (firstTimeHere && Build.VERSION.SDK_INT >= 23) {
                    //Check if the required permissions not granted
                    if ((checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED)
                            || (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED)) {
                        //Request for them
                        requestStoragePermission();
                        //Stop this method's execution
                        return;
                    }
                }
                //Check if there is no network connection
                if (!isOnline()) {
                    //Inform user to connect to the internet
                    Toast.makeText(ContentActivity.this,
                            "Please connect to the internet", Toast.LENGTH_LONG).show();
                } else {//Connected to the network
                    //Download the audio
                    downloadAudio();
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                //Cancel the dialog
            }
        });
        //Display the dialog box
        builder.show();
    }
    /**
     * Requires a books folder, an existing file for the current chapter, and at least 1188 entries
     * in the books folder. audioFile must already be set by prepareAudioFile.
     */
    private boolean isSpeechDataInstalled() {
        /*
         * Will return a boolean whether the requred files are downloaded
         * @returns Boolean
         */
        return booksFolder != null && audioFile.exists() && booksFolder.listFiles().length >= 1188;
    }
    /**
     * Retries the banner until 5 further failures, then resets the shared counter and goes back to
     * the native app-install ad. The banner is added to the placeholder only once it has loaded.
     */
    private void loadBannerAd() {
        /*
         * Will load an AdMob banner ad
         */
        adView = (AdView) getLayoutInflater().inflate(R.layout.ad_adview, null);
        //Create an ad request
        final AdRequest adRequest = new AdRequest.Builder().build();
        //load the request
        adView.loadAd(adRequest);
        //Set a listener for this ad
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                //Load a new ad
                adView.loadAd(new AdRequest.Builder().build());
            }
            @Override
            public void onAdFailedToLoad(final int errorCode) {
                super.onAdFailedToLoad(errorCode);
                //Check if retry time exceeded
                if (adRetryCount == 5) {
                    //Set the counter to zero
                    adRetryCount = 0;
                    //Load native ad
                    loadAds(true, false);
                    //Stop this method's executiom
                    return;
                }
                //Load a new ad
                adView.loadAd(new AdRequest.Builder().build());
                //Increment the counter
                adRetryCount++;
            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                //Get the ad place holder
                final FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                //CLear it
                frameLayout.removeAllViews();
                //Add the banner ad to it
                frameLayout.addView(adView);
                //Show it
                frameLayout.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Picks the folder from audioLanguage (0 KJV, 1 KJV drama, 2 NIV drama); any other value keeps
     * the previous folder. The descriptor is set only when the file exists. Callers reset it to
     * null first, so an absent file leaves startAudio with nothing to play.
     */
    private void prepareAudioFile(final boolean showDialog) {
        /*
         * Will prepare the audio file to lay in wait for audio playback
         * @param showDialog Whether to show the download prompt dialog
         */
        //Check which audio is currently selected
        if (audioLanguage == 0) {//ENGLISH KJV
            audioFolder = twiDataPath;
        } else if (audioLanguage == 1) {//KJV DRAMA
            audioFolder = kjvDramaPath;
        } else if (audioLanguage == 2) {//NIV DRAMA
            audioFolder = nivDramaPath;
        }
        //Get the pointer to the audio file
        audioFile = new File(audioFolder + "/" + audioFileName);
        //Check if the prompt is wanted and the audio file is missing
        if (showDialog && (audioFile == null || (!audioFile.exists()))) {
            //Show user hint to download speech data for English Bible
            showSpeechMissingDialog();
        } else if (audioFile.exists()) {
            // The stream is left open because the descriptor taken from it is only usable while
            // the stream is open, and startAudio reads it later.
            try {
                //Get the descriptor
                final FileInputStream fis = new FileInputStream(audioFile);
                //Set the required pointer
                audioDescriptor = fis.getFD();
            } catch (final Exception ignored) {
            }
        }
    }
    /**
     * Does nothing on the last chapter. Otherwise it renders the next one, stops any current or
     * paused audio, and points audioFileName at the new chapter's file. With autoRead on it plays
     * that file at once; if the file is absent, startAudio returns without sound.
     */
    private void nextChapter() {
        /*
         * Will load text and audio data for the next chaapter
         */
        //Check if the chapter number is not the last
        if (chapterNumber < chapterCount) {
            //Increment the chapter number
            chapterNumber++;
            //Check if is time to show an ad
            if (chapterNumber % 14 == 0) {
                //Show an interstitial ad
                showInterstitial();
            }
            //Set the flag
            isBookmarkMode = false;
            //Set the flag
            sizeLabelReady = false;
            //Render the chapter site/text
            renderChapter();
            //Make the chapter label show the current chapter
            chapterLabel.setText("Chapter " + chapterNumber + "/" + chapterCount);
            // The audioPaused alternative makes a paused player get stopped and reset too, so the
            // next setDataSource finds it idle.
            try {
                //Check if audio is playing or paused
                if (mediaPlayer != null && mediaPlayer.isPlaying() || audioPaused) {
                    //Set the flag
                    audioPaused = false;
                    //Stop the audio
                    mediaPlayer.stop();
                    //Move the progress bar to position zero
                    progressBar.setProgress(0);
                    //Reset the player
                    mediaPlayer.reset();
                    //Check if auto-scrolling is allowed
                    if (autoScroll) {
                        //Reset the vertical scroll position
                        englishWebView.scrollTo(0, 0);
                    }
                    //Remove unwanted pending tasks
                    uiHandler.removeCallbacks(progressRunnable);
                }
            } catch (final Exception ignored) {
            }
            //Stop the kofi avatar from flapping
            stopAvatarAnimation();
            //Don't show the kofi avatar
            avatarView.setVisibility(View.GONE);
            //Get the link for the English audio
            final String audioLink = EnglishAudioManager.getAudioLink(audioBookCode + chapterNumber);
            //Check if this is the old testament
            if (isOldTestament) {
                //Check if the link is not empty
                if (audioLink.contains("/A") && audioLink.contains("?")) {
                    //Set the audio file name
                    audioFileName = audioLink.substring(audioLink.indexOf("/A") + 1, audioLink.indexOf("?"));
                }
            } else {//New testament
                //Check if the link is not empty
                if (audioLink.contains("/B") && audioLink.contains("?")) {
                    //Set the audio file name
                    audioFileName = audioLink.substring(audioLink.indexOf("/B") + 1, audioLink.indexOf("?"));
                }
            }
            //Reset the pointer
            audioDescriptor = null;
            //Check if enabling audio is allowed
            if (autoRead) {
                //Prepare the audio
                prepareAudioFile(false);
                //Start the audio
                startAudio(1);
            }
        }
    }
    /**
     * Plays audioDescriptor through mediaPlayer, which must be idle (new or reset). Returns at
     * once when there is no descriptor. The volume is applied to both channels, where 1 is full
     * volume. The progress loop starts 100 ms after playback begins.
     */
    private void startAudio(final int volume) {
        /*
         * Will start the audio
         * @param volume The volume to play the audio with
         */
        try {
            //Check if the audio descriptor is empty
            if (audioDescriptor == null) {
                //Stop this method's execution
                return;
            }
            //Set the required resource
            mediaPlayer.setDataSource(audioDescriptor);
            //Check if we are to display Noah
            if (showAvatar && avatarView.getVisibility() == View.GONE) {
                //Enable Noah avatar
                avatarView.setVisibility(View.VISIBLE);
            } else if (!showAvatar) {
                //Don't show Noah
                avatarView.setVisibility(View.GONE);
            }
            //Make Noah wave
            startAvatarAnimation();
            //Set audio volume
            mediaPlayer.setVolume(volume, volume);
            //Prepares the player for playback, synchronously.
            mediaPlayer.prepare();
            //Start the player
            mediaPlayer.start();
            //Show playback seek bar
            progressBar.setVisibility(View.VISIBLE);
            //Show the reverse seek button
            seekBackButton.setVisibility(View.VISIBLE);
            //Show the forward seek button
            seekForwardButton.setVisibility(View.VISIBLE);
            //Set the icon of the close audio button
            playFab.setImageResource(R.drawable.ic_action_volume_muted);
            //Set the tag to allow switching between icons
            playFab.setTag(R.drawable.ic_action_volume_muted);
            /*
             * Schedule the progress runnable to run after a certain
             * amount of delay
             */
            uiHandler.postDelayed(progressRunnable, 100);
        } catch (final IOException err) {
            /*
             * Will occur when the audio to play can't be read
             * ----------------------------------------------------------------------------------
             */
            try {
                //Check if the audio file pointer is not empty
                boolean hasAudioFile = audioFile != null;
                //Detele the audio file
                if (hasAudioFile & audioFile.exists()) {
                    // A file that cannot be read is deleted, so the next attempt finds it absent
                    // and prompts for a fresh download.
                    audioFile.delete();
                }
                //Stop Noah from waving
                stopAvatarAnimation();
                //Don't show Noah
                avatarView.setVisibility(View.GONE);
            } catch (final Exception ignored) {
            }
        } catch (final Exception err) {//An unknown exception occured
            //Print the error message
            err.printStackTrace();
        }
    }
    /**
     * Each asset view is registered with the ad view before it is filled, and setNativeAd comes
     * last. Absent price, store or rating views are made INVISIBLE, so the layout keeps their
     * space.
     */
    private void bindAppInstallAd(final NativeAppInstallAd nativeAppInstallAd,
                                  final NativeAppInstallAdView nativeAppInstallAdView) {
        /*
         * Will display/bind and ad to it's required views
         * @param nativeAppInstallAd The ad to bind
         * @param nativeAppInstallAdView The view in which to bind it to
         */
        //Set the headline view
        nativeAppInstallAdView.setHeadlineView(nativeAppInstallAdView.findViewById(R.id.appinstall_headline));
        //Set the body view
        nativeAppInstallAdView.setBodyView(nativeAppInstallAdView.findViewById(R.id.appinstall_body));
        //Set the button view
        nativeAppInstallAdView.setCallToActionView(nativeAppInstallAdView.findViewById(R.id.appinstall_call_to_action));
        //Set the icon view
        nativeAppInstallAdView.setIconView(nativeAppInstallAdView.findViewById(R.id.appinstall_app_icon));
        //Set the price view
        nativeAppInstallAdView.setPriceView(nativeAppInstallAdView.findViewById(R.id.appinstall_price));
        //Set the star/rating bar view
        nativeAppInstallAdView.setStarRatingView(nativeAppInstallAdView.findViewById(R.id.appinstall_stars));
        //Set the store view
        nativeAppInstallAdView.setStoreView(nativeAppInstallAdView.findViewById(R.id.appinstall_store));
        //Populate the headline view
        ((TextView) nativeAppInstallAdView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        //Populate the body view
        ((TextView) nativeAppInstallAdView.getBodyView()).setText(nativeAppInstallAd.getBody());
        //Populate the button view
        ((Button) nativeAppInstallAdView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        try {
            //Populate the icon view
            ((ImageView) nativeAppInstallAdView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        } catch (final Exception ex) {
            //Print the error message
            ex.printStackTrace();
        }
        //Check if the ad has a price
        if (nativeAppInstallAd.getPrice() == null) {//No
            //Hide the view
            nativeAppInstallAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {//The ad has a price
            //Show the view
            nativeAppInstallAdView.getPriceView().setVisibility(View.VISIBLE);
            //Populate the price view
            ((TextView) nativeAppInstallAdView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }
        //Check if the ad has the store view
        if (nativeAppInstallAd.getStore() == null) {//No
            //Hide store view
            nativeAppInstallAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {//The ad has the store view
            //Show store view
            nativeAppInstallAdView.getStoreView().setVisibility(View.VISIBLE);
            //Populate the store view
            ((TextView) nativeAppInstallAdView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }
        //Check if the ad has the star View
        if (nativeAppInstallAd.getStarRating() == null) {//No
            //Hide the view
            nativeAppInstallAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {//The ad has the star view
            //Populate the star view
            ((RatingBar) nativeAppInstallAdView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
            //Show the view
            nativeAppInstallAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        //Display the ad
        nativeAppInstallAdView.setNativeAd(nativeAppInstallAd);
    }
    /**
     * Only the first image is used. With no images, the image view keeps whatever the inflated
     * layout shows.
     */
    private void bindContentAd(final NativeContentAd nativeContentAd,
                               final NativeContentAdView nativeContentAdView) {
        /*
         * Will display/bind and ad to it's required views
         * @param nativeContentAd The ad to bind
         * @param nativeContentAdView The view in which to bind it to
         */
        //Set the headline view
        nativeContentAdView.setHeadlineView(nativeContentAdView.findViewById(R.id.contentad_headline));
        //Set the image view
        nativeContentAdView.setImageView(nativeContentAdView.findViewById(R.id.contentad_image));
        //Set the body view
        nativeContentAdView.setBodyView(nativeContentAdView.findViewById(R.id.contentad_body));
        //Set the button view
        nativeContentAdView.setCallToActionView(nativeContentAdView.findViewById(R.id.contentad_call_to_action));
        //Set the logo view
        nativeContentAdView.setLogoView(nativeContentAdView.findViewById(R.id.contentad_logo));
        //Set the advertiser view
        nativeContentAdView.setAdvertiserView(nativeContentAdView.findViewById(R.id.contentad_advertiser));
        //Populate the headline view
        ((TextView) nativeContentAdView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        //Populate the body view
        ((TextView) nativeContentAdView.getBodyView()).setText(nativeContentAd.getBody());
        //Populate the button view
        ((TextView) nativeContentAdView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        //Populate the advertiser view
        ((TextView) nativeContentAdView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());
        /*
         * Populate the image view
         * ----------------------------------------------------------------------------------------
         */
        //Get the images
        final List<NativeAd.Image> images = nativeContentAd.getImages();
        //Check if it contains images
        if (images.size() > 0) {
            //Populate the image view
            ((ImageView) nativeContentAdView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
        //End of "Populate image view"
        //------------------------------------------------------------------------------------------
        //Get the ad logo
        final NativeAd.Image logoImage = nativeContentAd.getLogo();
        //Check if the ad doesn't have a logo image
        if (logoImage == null) {
            //Don't show the logo view
            nativeContentAdView.getLogoView().setVisibility(View.INVISIBLE);
        } else {//The ad has a logo image
            //Populate the logo view
            ((ImageView) nativeContentAdView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            //show the logo view
            nativeContentAdView.getLogoView().setVisibility(View.VISIBLE);
        }
        //Display the ad
        nativeContentAdView.setNativeAd(nativeContentAd);
    }
    /**
     * Yes stores prefForcedRate, which stops onClick from counting taps or showing this prompt
     * again. No changes nothing, so the prompt keeps coming back.
     */
    private void showRatePrompt() {
        /*
         * Will show a prompt allowing user to rate this app
         */
        final AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= 11) {
            builder = new AlertDialog.Builder(ContentActivity.this, R.style.MyDialogTheme);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle("Please rate app 5 stars");
        builder.setMessage("Kindly rate app 5 stars to keep us inspired :)");
        builder.setPositiveButton("Yes, Why Not", new DialogInterface.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                //Redirect to this app on the playstore
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.melvetia.holybiblekjv")));
                //Set the flag
                PreferenceManager.getDefaultSharedPreferences(ContentActivity.this).edit().putBoolean("prefForcedRate", true).commit();
            }
        });
        builder.setNegativeButton("No, Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                //Cancel the window
            }
        });
        //Display the dialog
        builder.show();
    }
    /**
     * Reads display and audio settings. It needs avatarView to exist, and currentHour to be set
     * for the night-mode question.
     */
    private void loadPreferences() {
        final SharedPreferences preferenceManager = PreferenceManager.getDefaultSharedPreferences(this);
        //Set the flag
        showAvatar = preferenceManager.getBoolean("prefShowContentAvatar", true);
        //Set the flag
        autoRead = preferenceManager.getBoolean("prefAutoRead", false);
        //Set the flag
        autoScroll = preferenceManager.getBoolean("prefAutoScroll", true);
        //Set the flag
        firstTimeHere = preferenceManager.getBoolean("prefIsFirstTimeHere", true);
        //Get the preference
        String prefAutoScrollSpeed = preferenceManager.getString("prefAutoScrollSpeed", "2");
        //Initialize the pointer
        scrollDivisor = Integer.parseInt(prefAutoScrollSpeed);
        //Check the value of the preference
        if (scrollDivisor == 5) {//Fifth speed
            //Set the pointer
            scrollDivisor = 60;
            // The speed index maps to a divisor and step pair: 0 to 4/11, 1 to 6/18, 2 to 10/27, 3
            // to 20/55, 4 to 40/110, 5 to 60/165. A larger divisor scrolls fewer pixels per
            // millisecond of audio; at 60 s, index 2 gives scroll y 6000. The same table is
            // repeated in onActivityResult for request 225 and must stay in step with it.
            scrollStep = 165;

        } else if (scrollDivisor == 4) {//Fourth speed
            //Set the pointer
            scrollDivisor = 40;
            scrollStep = 110;
        } else if (scrollDivisor == 3) {//Third speed
            //Set the pointer
            scrollDivisor = 20;
            scrollStep = 55;
        } else if (scrollDivisor == 2) {//Second speed
            //Set the pointer
            scrollDivisor = 10;
            scrollStep = 27;
        } else if (scrollDivisor == 1) {//first speed
            //Set the pointer
            scrollDivisor = 6;
            scrollStep = 18;
        } else if (scrollDivisor == 0) {//Fastest speed
            //Set the pointer
            scrollDivisor = 4;
            scrollStep = 11;
        }
        //Check if we are to show noah
        if (showAvatar) {
            // Assign the animation to the avatar view
            avatarView.setBackgroundResource(R.drawable.kofi_anim);
            // The background must be an AnimationDrawable. avatarAnimation is only set when
            // showAvatar is true at this point.
            avatarAnimation = (AnimationDrawable) avatarView.getBackground();
        }
        //Get the value of the keepScreenOn preference
        if (preferenceManager.getBoolean("prefKeepScreenOn", true)) {//Enabled
            //Force the screen to stay on
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        //Check if it's day time
        if (currentHour >= 6 && currentHour < 19) {
            //Set the flag
            preferenceManager.edit().putBoolean("isAsked", false).commit();
        } else {//It's night time
            //Check if we didn't already ask the user
            if (!preferenceManager.getBoolean("isAsked", false)) {
                //Ask if user wants night mode
                askNightMode();
                //Set the flag
                preferenceManager.edit().putBoolean("isAsked", true).commit();
            }
        }
    }
    /**
     * Each call builds a new AdLoader and replaces adLoader, so the listener below reloads only
     * the latest one.
     */
    private void loadAds(final boolean isAppInstall, final boolean isContentAd) {
        /*
         * Will load native ads of the requested types
         */
        //Create an ad loader
        final AdLoader.Builder builder = new AdLoader.Builder(ContentActivity.this, "YOUR_NATIVE_AD_UNIT_ID");
        //Check if we are to load the first type of ad
        if (isAppInstall) {
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(final NativeAppInstallAd nativeAppInstallAd) {
                    //Inflate the xml file that shows ads as app install
                    final NativeAppInstallAdView adAppInstallView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);
                    //Bind the xml view to this file
                    bindAppInstallAd(nativeAppInstallAd, adAppInstallView);
                    //Remove all views in the ad place holder view
                    adContainer.removeAllViews();
                    //Put the native view in the place holder
                    adContainer.addView(adAppInstallView);
                }
            });
        }
        //Check if we are to load the second type of ad
        if (isContentAd) {
            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(final NativeContentAd nativeContentAd) {
                    //Get the ad place holder
                    final FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                    //Inflate the xml file that shows content ads
                    final NativeContentAdView adContentView = (NativeContentAdView) getLayoutInflater().inflate(R.layout.ad_content, null);
                    //Bind the xml view to this file
                    bindContentAd(nativeContentAd, adContentView);
                    //Remove all views in the ad place holder view
                    frameLayout.removeAllViews();
                    //Put the native view in the place holder
                    frameLayout.addView(adContentView);
                }
            });
        }
        //Get an ad loader object
        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                //Reload a new ad
                adLoader.loadAd(new AdRequest.Builder().build());
            }
            @Override
            public void onAdFailedToLoad(final int errorCode) {
                //Hide the ad place holder view
                adContainer.setVisibility(View.GONE);
                //Check if the user is connected to the network
                if (!isOnline()) {
                    //Load first type of ad
                    // Asked again a minute later: at once it would only fail straight back here
                    adContainer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadAds(true, false);
                        }
                    }, 60000);
                    //Stop this method's execution
                    return;
                }
                // Failures cycle through the ad types on the shared counter: content ad at 0 and
                // 2, app-install at 1 and 3, banner at 4. loadBannerAd then continues counting
                // from 4.
                switch (adRetryCount) {
                    case 0://Zero retrie
                    case 2://Second retry
                        //Load the second type of ad
                        loadAds(false, true);
                        //Increment the counter
                        adRetryCount++;
                        break;
                    case 1://First retry
                    case 3://Third retry
                        //Load the first type of ad
                        loadAds(true, false);
                        //Increment the counter
                        adRetryCount++;
                        break;
                    case 4://Fourth retry

                        //Load banner ad
                        loadBannerAd();
                        break;
                }
            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                //Show the ad place holder view
                adContainer.setVisibility(View.VISIBLE);
            }
        }).build();
        //Load a new ad
        adLoader.loadAd(new AdRequest.Builder().build());
    }
    /**
     * Code 225 is matched in onRequestPermissionsResult. It is a separate channel from activity
     * request 225 in onActivityResult, so the two do not collide.
     */
    private void requestStoragePermission() {
        /*
         * Will request for the required storage permissions if not granted already
         */
        //Check Android OS version
        if (Build.VERSION.SDK_INT >= 23) {
            //Check if the required permissions was not granted
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                //Request for them.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        225);
            }
        }
        //Return control to the caller
        return;
    }
    /**
     * Stores the text with the current highlightColor and redraws the page with its span. The
     * details value is "<date> Color:<colour>", the format loadChapterHighlights parses.
     */
    private void addBookmark(final String text, final String bookDetails, final String book, final String chapter) {
        /*
         * Will run a background task that adds a bookmark
         * @param text The text to bookmark
         * @param bookDetails The details of the selected book
         * @param book The selected book
         * @param chapter The chapter to bookmark
         */
        //Create a new task
        bookmarkTask = new android.os.AsyncTask<String, Integer, String>() {
            //The interface for the database
            final BookmarkDatabase db = new BookmarkDatabase(ContentActivity.this);
            @Override
            protected String doInBackground(String... params) {
                //Remove spaces before and after text
                bookmarkText = text.trim();
                //Check for unwanted numbers
                try {
                    // Up to three leading digits are stripped, with trimming in between, so a
                    // verse number such as "12 In the beginning" becomes "In the beginning". An
                    // empty text throws here and is caught, leaving it unchanged.
                    if (bookmarkText.substring(0, 1).matches(".*\\d.*")) {
                        //Remove the first index
                        bookmarkText = bookmarkText.substring(1).trim();
                    }
                    if (bookmarkText.substring(0, 1).matches(".*\\d.*")) {
                        //Remove the first index
                        bookmarkText = bookmarkText.substring(1).trim();
                    }
                    if (bookmarkText.substring(0, 1).matches(".*\\d.*")) {
                        //Remove the first index
                        bookmarkText = bookmarkText.substring(1).trim();
                    }
                } catch (final Exception ex) {
                    //Print the error message
                    ex.printStackTrace();
                }
                //Check if text to bookmark contains unwanted indicators
                if (bookmarkText.contains("\n")) {
                    //Remove it
                    bookmarkText = bookmarkText.replaceAll("\n", "");
                }
                String content = null;
                try {
                    //Open the database
                    db.open();
                    /*
                     * Add the bookmark to the database table assigned to bookmarks
                     * --------------------------------------------------------------------------
                     * Put the word 'Color:' before the name of the highlight color
                     * because the color and the time are in the details column of the db
                     */
                    db.insertBookmark(bookmarkText, bookDetails + " " + "Color:" + highlightColor,
                            book, chapter, "true",
                            twiBook, book, speechBook);
                    //Check if the text was long pressed
                    if (longPressed) {
                        // longPressed chooses the lists. Highlight lists keep the text as stored
                        // and are what highlightAll reads. Bookmark lists keep normalizeText's
                        // form, which toggleBookmark and removeBookmark compare against.
                        highlightTexts.add(bookmarkText);
                        highlightColors.add(highlightColor);
                    } else {
                        //Add it to the List
                        bookmarkTexts.add(normalizeText(bookmarkText));
                        bookmarkColors.add(highlightColor);
                    }
                    //Highlight the bookmarked text
                    content = highlightAll();
                    //Close the database
                    db.close();
                } catch (final Exception e) {
                    //Print the error message
                    e.printStackTrace();
                }
                return content;
            }
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // No reload and no toast when highlightAll found none of the texts in the page.
                if (result == null) {
                    return;
                }
                try {
                    //Load the highlighted text in the web view
                    englishWebView.loadDataWithBaseURL(null, result, "text/html", "UTF-8", null);
                } catch (final Exception ignored) {
                }
                //Inform user that bookmark was added
                Toast.makeText(getApplicationContext(), "Bookmark Added", Toast.LENGTH_SHORT).show();
                //Check if an adapter exists for the drawer
                if (drawerAdapter != null) {
                    //Inform adapter that data set has changed
                    drawerAdapter.notifyDataSetChanged();
                }
            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        };
        //Run this task in the background
        if (Build.VERSION.SDK_INT >= 11) {
            bookmarkTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
        } else {
            bookmarkTask.execute(new String[]{""});
        }
    }
    private void saveHistory() {
        /*
         * Will save the current read book's details to the preferences
         */
        try {
            //Get the time
            final String time = DateFormat.format("dd-MM-yyyy hh:mm:aa", new Date()).toString();
            //Initialize the pointer with the preferences object
            final SharedPreferences.Editor editor = preferences.edit();
            // The history keeps up to 15 entries under numbered keys, newest in slot 1. Slot 14
            // moves to 15 first, then 13 to 14, down to 1 to 2. Every source value is read from
            // preferences, which keep the old values until commit, so the order of the puts does
            // not matter. The previous slot 15 is dropped. There is no duplicate check, so
            // reopening the same chapter adds another entry.
            if (preferences.getString("book1", "").equals("")) {
                //Save the book title in Twi
                editor.putString("bookInTwi1", twiBook);
                //Save the book title in English
                editor.putString("book1", selectedBook);
                //Save the number of chapters for the book
                editor.putInt("numOfChapters1", chapterCount);
                //Save the selected chapter
                editor.putString("chapter1", "Chapter " + chapterNumber);
                //Save the title of the book
                editor.putString("bookTitle1", getIntent().getStringExtra("bookTitle"));
                //Save the time
                editor.putString("time1", time);
                //Check if the web view is not null
                if (englishWebView != null) {
                    //Save the vertical scroll position
                    editor.putInt("engPos1", englishWebView.getScrollY());
                    //Save the content height of the web view content
                    editor.putInt("engHeight1", englishWebView.getContentHeight());
                }
            } else {//There is data in 1st index
                //Remove old data and add new
                //Save the book title in Twi
                editor.putString("bookInTwi1", twiBook);
                //Save the book title in English
                editor.putString("book1", selectedBook);
                //Save the number of chapters for the book
                editor.putInt("numOfChapters1", chapterCount);
                //Save the selected chapter
                editor.putString("chapter1", "Chapter " + chapterNumber);
                //Save the title of the book
                editor.putString("bookTitle1", getIntent().getStringExtra("bookTitle"));
                //Save the time
                editor.putString("time1", time);
                // Slot 1 is written to the editor before the shift; the shift still copies the old
                // slot 1 into slot 2 because it reads preferences, not the editor.
                try {
                    //Save the vertical scroll position
                    if (englishWebView != null) {
                        editor.putInt("engPos1", englishWebView.getScrollY());
                        //Save the content height of the web view content
                        editor.putInt("engHeight1", englishWebView.getContentHeight());
                    }
                } catch (final Exception err) {
                    //Print the error message
                    err.printStackTrace();
                }
                //Transfer all the book details one place forward
                if (!preferences.getString("book14", "").equals("")) {
                    //Save the book title in Twi
                    editor.putString("bookInTwi15", preferences.getString("bookInTwi14", ""));
                    //Save the book title in English
                    editor.putString("book15", preferences.getString("book14", ""));
                    //Save the number of chapters for the book
                    editor.putInt("numOfChapters15", preferences.getInt("numOfChapters14", 1));
                    //Save the selected chapter
                    editor.putString("chapter15", preferences.getString("chapter14", ""));
                    //Save the title of the book
                    editor.putString("bookTitle15", preferences.getString("bookTitle14", ""));
                    //Save the time
                    editor.putString("time15", preferences.getString("time14", ""));
                    //Save the vertical scroll position
                    editor.putInt("engPos15", preferences.getInt("engPos14", 1));
                    //Save the content height of the web view content
                    editor.putInt("engHeight15", preferences.getInt("engHeight14", 1));
                }
                //Transfer all the book details one place forward
                if (!preferences.getString("book13", "").equals("")) {
                    //Save the book title in Twi
                    editor.putString("bookInTwi14", preferences.getString("bookInTwi13", ""));
                    //Save the book title in English
                    editor.putString("book14", preferences.getString("book13", ""));
                    //Save the number of chapters for the book
                    editor.putInt("numOfChapters14", preferences.getInt("numOfChapters13", 1));
                    //Save the selected chapter
                    editor.putString("chapter14", preferences.getString("chapter13", ""));
                    //Save the title of the book
                    editor.putString("bookTitle14", preferences.getString("bookTitle13", ""));
                    //Save the time
                    editor.putString("time14", preferences.getString("time13", ""));
                    //Save the vertical scroll position
                    editor.putInt("engPos14", preferences.getInt("engPos13", 1));
                    //Save the content height of the web view content
                    editor.putInt("engHeight14", preferences.getInt("engHeight13", 1));
                }
                //Transfer all the book details one place forward
                if (!preferences.getString("book12", "").equals("")) {
                    //Save the book title in Twi
                    editor.putString("bookInTwi13", preferences.getString("bookInTwi12", ""));
                    //Save the book title in English
                    editor.putString("book13", preferences.getString("book12", ""));
                    //Save the number of chapters for the book
                    editor.putInt("numOfChapters13", preferences.getInt("numOfChapters12", 1));
                    //Save the selected chapter
                    editor.putString("chapter13", preferences.getString("chapter12", ""));
                    //Save the title of the book
                    editor.putString("bookTitle13", preferences.getString("bookTitle12", ""));
                    //Save the time
                    editor.putString("time13", preferences.getString("time12", ""));
                    //Save the vertical scroll position
                    editor.putInt("engPos13", preferences.getInt("engPos12", 1));
                    //Save the content height of the web view content
                    editor.putInt("engHeight13", preferences.getInt("engHeight12", 1));
                }
                //Transfer all the book details one place forward
                if (!preferences.getString("book11", "").equals("")) {
                    //Save the book title in Twi
                    editor.putString("bookInTwi12", preferences.getString("bookInTwi11", ""));
                    //Save the book title in English
                    editor.putString("book12", preferences.getString("book11", ""));
                    //Save the number of chapters for the book
                    editor.putInt("numOfChapters12", preferences.getInt("numOfChapters11", 1));
                    //Save the selected chapter
                    editor.putString("chapter12", preferences.getString("chapter11", ""));
                    //Save the title of the book
                    editor.putString("bookTitle12", preferences.getString("bookTitle11", ""));
                    //Save the time
                    editor.putString("time12", preferences.getString("time11", ""));
                    //Save the vertical scroll position
                    editor.putInt("engPos12", preferences.getInt("engPos11", 1));
                    //Save the content height of the web view content
                    editor.putInt("engHeight12", preferences.getInt("engHeight11", 1));
                }
                //Transfer all the book details one place forward
                if (!preferences.getString("book10", "").equals("")) {
                    //Save the book title in Twi
                    editor.putString("bookInTwi11", preferences.getString("bookInTwi10", ""));
                    //Save the book title in English
                    editor.putString("book11", preferences.getString("book10", ""));
                    //Save the number of chapters for the book
                    editor.putInt("numOfChapters11", preferences.getInt("numOfChapters10", 1));
                    //Save the selected chapter
                    editor.putString("chapter11", preferences.getString("chapter10", ""));
                    //Save the title of the book
                    editor.putString("bookTitle11", preferences.getString("bookTitle10", ""));
                    //Save the time
                    editor.putString("time11", preferences.getString("time10", ""));
                    //Save the vertical scroll position
                    editor.putInt("engPos11", preferences.getInt("engPos10", 1));
                    //Save the content height of the web view content
                    editor.putInt("engHeight11", preferences.getInt("engHeight10", 1));
                }
                //Transfer all the book details one place forward
                if (!preferences.getString("book9", "").equals("")) {
                    //Save the book title in Twi
                    editor.putString("bookInTwi10", preferences.getString("bookInTwi9", ""));
                    //Save the book title in English
                    editor.putString("book10", preferences.getString("book9", ""));
                    //Save the number of chapters for the book
                    editor.putInt("numOfChapters10", preferences.getInt("numOfChapters9", 1));
                    //Save the selected chapter
                    editor.putString("chapter10", preferences.getString("chapter9", ""));
                    //Save the title of the book
                    editor.putString("bookTitle10", preferences.getString("bookTitle9", ""));
                    //Save the time
                    editor.putString("time10", preferences.getString("time9", ""));
                    //Save the vertical scroll position
                    editor.putInt("engPos10", preferences.getInt("engPos9", 1));
                    //Save the content height of the web view content
                    editor.putInt("engHeight10", preferences.getInt("engHeight9", 1));
                }
                //Transfer all the book details one place forward
                if (!preferences.getString("book8", "").equals("")) {
                    //Save the book title in Twi
                    editor.putString("bookInTwi9", preferences.getString("bookInTwi8", ""));
                    //Save the book title in English
                    editor.putString("book9", preferences.getString("book8", ""));
                    //Save the number of chapters for the book
                    editor.putInt("numOfChapters9", preferences.getInt("numOfChapters8", 1));
                    //Save the selected chapter
                    editor.putString("chapter9", preferences.getString("chapter8", ""));
                    //Save the title of the book
                    editor.putString("bookTitle9", preferences.getString("bookTitle8", ""));
                    //Save the time
                    editor.putString("time9", preferences.getString("time8", ""));
                    //Save the vertical scroll position
                    editor.putInt("engPos9", preferences.getInt("engPos8", 1));
                    //Save the content height of the web view content
                    editor.putInt("engHeight9", preferences.getInt("engHeight8", 1));
                }
                //Transfer all the book details one place forward
                if (!preferences.getString("book7", "").equals("")) {
                    //Save the book title in Twi
                    editor.putString("bookInTwi8", preferences.getString("bookInTwi7", ""));
                    //Save the book title in English
                    editor.putString("book8", preferences.getString("book7", ""));
                    //Save the number of chapters for the book
                    editor.putInt("numOfChapters8", preferences.getInt("numOfChapters7", 1));
                    //Save the selected chapter
                    editor.putString("chapter8", preferences.getString("chapter7", ""));
                    //Save the title of the book
                    editor.putString("bookTitle8", preferences.getString("bookTitle7", ""));
                    //Save the time
                    editor.putString("time8", preferences.getString("time7", ""));
                    //Save the vertical scroll position
                    editor.putInt("engPos8", preferences.getInt("engPos7", 1));
                    //Save the content height of the web view content
                    editor.putInt("engHeight8", preferences.getInt("engHeight7", 1));
                }
                //Transfer all the book details one place forward
                if (!preferences.getString("book6", "").equals("")) {
                    //Save the book title in Twi
                    editor.putString("bookInTwi7", preferences.getString("bookInTwi6", ""));
                    //Save the book title in English
                    editor.putString("book7", preferences.getString("book6", ""));
                    //Save the number of chapters for the book
                    editor.putInt("numOfChapters7", preferences.getInt("numOfChapters6", 1));
                    //Save the selected chapter
                    editor.putString("chapter7", preferences.getString("chapter6", ""));
                    //Save the title of the book
                    editor.putString("bookTitle7", preferences.getString("bookTitle6", ""));
                    //Save the time
                    editor.putString("time7", preferences.getString("time6", ""));
                    //Save the vertical scroll position
                    editor.putInt("engPos7", preferences.getInt("engPos6", 1));
                    //Save the content height of the web view content
                    editor.putInt("engHeight7", preferences.getInt("engHeight6", 1));
                }
                //Transfer all the book details one place forward
                if (!preferences.getString("book5", "").equals("")) {
                    //Save the book title in Twi
                    editor.putString("bookInTwi6", preferences.getString("bookInTwi5", ""));
                    //Save the book title in English
                    editor.putString("book6", preferences.getString("book5", ""));
                    //Save the number of chapters for the book
                    editor.putInt("numOfChapters6", preferences.getInt("numOfChapters5", 1));
                    //Save the selected chapter
                    editor.putString("chapter6", preferences.getString("chapter5", ""));
                    //Save the title of the book
                    editor.putString("bookTitle6", preferences.getString("bookTitle5", ""));
                    //Save the time
                    editor.putString("time6", preferences.getString("time5", ""));
                    //Save the vertical scroll position
                    editor.putInt("engPos6", preferences.getInt("engPos5", 1));
                    //Save the content height of the web view content
                    editor.putInt("engHeight6", preferences.getInt("engHeight5", 1));
                }
                //Transfer all the book details one place forward
                if (!preferences.getString("book4", "").equals("")) {
                    //Save the book title in Twi
                    editor.putString("bookInTwi5", preferences.getString("bookInTwi4", ""));
                    //Save the book title in English
                    editor.putString("book5", preferences.getString("book4", ""));
                    //Save the number of chapters for the book
                    editor.putInt("numOfChapters5", preferences.getInt("numOfChapters4", 1));
                    //Save the selected chapter
                    editor.putString("chapter5", preferences.getString("chapter4", ""));
                    //Save the title of the book
                    editor.putString("bookTitle5", preferences.getString("bookTitle4", ""));
                    //Save the time
                    editor.putString("time5", preferences.getString("time4", ""));
                    //Save the vertical scroll position
                    editor.putInt("engPos5", preferences.getInt("engPos4", 1));
                    //Save the content height of the web view content
                    editor.putInt("engHeight5", preferences.getInt("engHeight4", 1));
                }
                //Transfer all the book details one place forward
                if (!preferences.getString("book3", "").equals("")) {
                    //Save the book title in Twi
                    editor.putString("bookInTwi4", preferences.getString("bookInTwi3", ""));
                    //Save the book title in English
                    editor.putString("book4", preferences.getString("book3", ""));
                    //Save the number of chapters for the book
                    editor.putInt("numOfChapters4", preferences.getInt("numOfChapters3", 1));
                    //Save the selected chapter
                    editor.putString("chapter4", preferences.getString("chapter3", ""));
                    //Save the title of the book
                    editor.putString("bookTitle4", preferences.getString("bookTitle3", ""));
                    //Save the time
                    editor.putString("time4", preferences.getString("time3", ""));
                    //Save the vertical scroll position
                    editor.putInt("engPos4", preferences.getInt("engPos3", 1));
                    //Save the content height of the web view content
                    editor.putInt("engHeight4", preferences.getInt("engHeight3", 1));
                }
                //Transfer all the book details one place forward
                if (!preferences.getString("book2", "").equals("")) {
                    //Save the book title in Twi
                    editor.putString("bookInTwi3", preferences.getString("bookInTwi2", ""));
                    //Save the book title in English
                    editor.putString("book3", preferences.getString("book2", ""));
                    //Save the number of chapters for the book
                    editor.putInt("numOfChapters3", preferences.getInt("numOfChapters2", 1));
                    //Save the selected chapter
                    editor.putString("chapter3", preferences.getString("chapter2", ""));
                    //Save the title of the book
                    editor.putString("bookTitle3", preferences.getString("bookTitle2", ""));
                    //Save the time
                    editor.putString("time3", preferences.getString("time2", ""));
                    //Save the vertical scroll position
                    editor.putInt("engPos3", preferences.getInt("engPos2", 1));
                    //Save the content height of the web view content
                    editor.putInt("engHeight3", preferences.getInt("engHeight2", 1));
                }
                //Transfer all the book details one place forward
                //Save the book title in Twi
                editor.putString("bookInTwi2", preferences.getString("bookInTwi1", ""));
                //Save the book title in English
                editor.putString("book2", preferences.getString("book1", ""));
                //Save the number of chapters for the book
                editor.putInt("numOfChapters2", preferences.getInt("numOfChapters1", 1));
                //Save the selected chapter
                editor.putString("chapter2", preferences.getString("chapter1", ""));
                //Save the title of the book
                editor.putString("bookTitle2", preferences.getString("bookTitle1", ""));
                //Save the time
                editor.putString("time2", preferences.getString("time1", ""));
                //Save the vertical scroll position
                editor.putInt("engPos2", preferences.getInt("engPos1", 1));
                //Save the content height of the web view content
                editor.putInt("engHeight2", preferences.getInt("engHeight1", 1));
            }
            //Save the data to the preferences
            editor.commit();
        } catch (final Exception exception) {
            //Print the error message
            exception.printStackTrace();
        }
    }
    /**
     * The unnumbered keys hold the current position. The chapter is written only when the activity
     * was opened with a chapter extra, but its value is always the current chapterNumber.
     * saveHistory runs after the commit.
     */
    private void saveReadingState() {
        /*
         * Will save the current state of this activity
         */
        //Initialize the required pointer
        final SharedPreferences.Editor editor = preferences.edit();
        //Check if the required variable is not empty
        if (twiBook != null) {
            //Save the book title in Twi
            editor.putString("bookInTwi", twiBook);
        }
        //Check if the required variable is not empty
        if (selectedBook != null) {
            //Save the book title in English
            editor.putString("book", selectedBook);
        }
        //Check if the required variable is not empty
        if (chapterCount != 0) {
            //Save the number of chapters for the book
            editor.putInt("numOfChapters", chapterCount);
        }
        //Check if the required variable is not empty
        if (chapterParam != null) {
            //Save the selected chapter
            editor.putString("chapter", "Chapter " + chapterNumber);
        }
        //Save the title of the book
        editor.putString("bookTitle", getIntent().getStringExtra("bookTitle"));
        //Save the testament
        editor.putString("testament", getIntent().getStringExtra("testament"));
        try {
            //Check if the web view is not empty
            if (englishWebView != null) {
                //Save the scroll position
                editor.putInt("webViewEngPosY", englishWebView.getScrollY());
            }
        } catch (final Exception exception) {
            //Print the error message
            exception.printStackTrace();
        }
        //Commit the changes
        editor.commit();
        //Update the history list
        saveHistory();
    }
    /**
     * Adds a bookmark for the text, or deletes it if a row for it already exists. The same
     * leading-digit and newline cleanup as addBookmark runs first, so both look up the same stored
     * text.
     */
    private void toggleBookmark(final String text, final String bookDetails, final String book, final String chapter) {
        /*
         * Will run a background task that toggles bookmarks
         * @param text The text to bookmark
         * @param bookDetails The details of the selected book
         * @param book The selected book
         * @param chapter The chapter to bookmark
         */
        //Create a new tast
        bookmarkTask = new android.os.AsyncTask<String, Integer, String>() {
            //The interface for the database
            BookmarkDatabase db = new BookmarkDatabase(ContentActivity.this);
            //Initialize the required pointer
            boolean toggleAction = false;
            @Override
            protected String doInBackground(String... params) {
                //Remove spaces before and after text
                bookmarkText = text.trim();
                //Check for unwanted numbers
                try {
                    if (bookmarkText.substring(0, 1).matches(".*\\d.*")) {
                        //Remove the first index
                        bookmarkText = bookmarkText.substring(1).trim();
                    }
                    if (bookmarkText.substring(0, 1).matches(".*\\d.*")) {
                        //Remove the first index
                        bookmarkText = bookmarkText.substring(1).trim();
                    }
                    if (bookmarkText.substring(0, 1).matches(".*\\d.*")) {
                        //Remove the first index
                        bookmarkText = bookmarkText.substring(1).trim();
                    }
                } catch (final Exception ex) {
                    //Print the error message
                    ex.printStackTrace();
                }
                //Check if text to bookmark contains unwanted indicators
                if (bookmarkText.contains("\n")) {
                    //Remove it
                    bookmarkText = bookmarkText.replaceAll("\n", "");
                }
                String content = null;
                try {
                    //Open the database
                    db.open();
                    //Check if the bookmark exists in the selected database table
                    final Cursor cursor = db.getBookmark(bookmarkText);
                    // An existing row means this call removes the bookmark; otherwise it is added
                    // with the current highlightColor and toggleAction records that.
                    if (cursor.getCount() > 0) {//Yes it exists
                        /*
                         * Delete the bookmark from the database table assigned to bookmarks
                         * --------------------------------------------------------------------------
                         */
                        db.deleteBookmark(bookmarkText);
                        //Check if text is highlighted or not
                        if (longPressed) {//Highlighted text
                            //Remove from the array
                            for (int o = 0; o < highlightTexts.size(); o++) {
                                //Get the pointer to the current index
                                final String storedText = highlightTexts.get(o);
                                if (storedText.equals(bookmarkText)) {
                                    highlightTexts.remove(o);
                                    //Remove its color too and unwrap its span, as removeBookmark does
                                    content = removeHighlight(storedText, highlightColors.remove(o));
                                }
                            }
                        } else {//Non highlighted text
                            for (int o = 0; o < bookmarkTexts.size(); o++) {
                                //Get the pointer to the current index
                                final String storedText = bookmarkTexts.get(o);
                                if (storedText.equals(normalizeText(bookmarkText))) {
                                    bookmarkTexts.remove(o);
                                    content = removeHighlight(storedText, bookmarkColors.remove(o));
                                }
                            }
                        }
                    } else {//Bookmark does't exists already
                        /*
                         * Add the bookmark to the database table assigned to bookmarks
                         * --------------------------------------------------------------------------
                         * Put the word 'Color:' before the name of the highlight color
                         * because the color and the time are in the details column of the db
                         */
                        db.insertBookmark(bookmarkText, bookDetails + " " + "Color:" + highlightColor,
                                book, chapter, "true",
                                twiBook, book, speechBook);
                        //Check if the text was long pressed
                        if (longPressed) {
                            highlightTexts.add(bookmarkText);
                            highlightColors.add(highlightColor);
                        } else {
                            //Add it to the List
                            bookmarkTexts.add(normalizeText(bookmarkText));
                            bookmarkColors.add(highlightColor);
                        }
                        //Set the flag
                        toggleAction = true;
                    }
                    //Highlight the added text; a removed one was unwrapped above
                    if (toggleAction) {
                        content = highlightAll();
                    }
                    //Close the cursor
                    cursor.close();
                    //Close the database
                    db.close();
                } catch (final Exception ex) {
                    //Print the error message
                    ex.printStackTrace();
                }
                return content;
            }
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // The result is loaded even when highlightAll found nothing; the toast reports
                // whether the bookmark was added or removed.
                try {
                    //Load the highlighted text in the web view
                    englishWebView.loadDataWithBaseURL(null, result, "text/html", "UTF-8", null);
                } catch (final Exception ignored) {
                }
                //Check the action that was taken
                if (toggleAction) {//Added a bookmark
                    Toast.makeText(getApplicationContext(), "Bookmark Added", Toast.LENGTH_SHORT).show();
                    //Check if an adapter exists for the drawer
                    if (drawerAdapter != null) {
                        //Inform adapter that data set has changed
                        drawerAdapter.notifyDataSetChanged();
                    }
                } else {//Removed a bookmark
                    Toast.makeText(getApplicationContext(), "Bookmark Deleted", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        };
        //Run this task in the background
        if (Build.VERSION.SDK_INT >= 11) {
            bookmarkTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
        } else {
            bookmarkTask.execute(new String[]{""});
        }
    }
    /**
     * Tapping the title returns to the bookmark list or history when the intent came from there.
     * Otherwise it opens the book picker, whose result (6455) restarts this activity on the chosen
     * book. If building the custom view throws, a plain title is used instead.
     */
    private void setupActionBarTitle(final android.support.v7.app.ActionBar actionBar, final String title) {
        /*
         * Will set a callback for the actionbar title
         * @param actionBar The actionbar
         * @param title The title to show on the actionbar
         */
        //Check if actionbar doesn't exists
        if (actionBar == null) {
            //Stop this method's execution
            return;
        }
        //check if the actionbar is active
        if (actionBar != null) {
            try {
                //Configure the display options of the actionbar
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayShowCustomEnabled(true);
                //Inflate the actonbar layout
                final View view = getLayoutInflater().inflate(R.layout.actionbar_title, null);
                //Get the title view
                final TextView actionbarTitle = view.findViewById(R.id.actionbarTitle);
                //Set the title
                actionbarTitle.setText(title);
                //Set a callback for the the actionbar title view
                actionbarTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        //Check if came from bookmarks page
                        if (getIntent() != null && getIntent().hasExtra("bookmark")) {
                            //Open the bookmark list
                            startActivity(new Intent(ContentActivity.this, BookmarksListActivity.class));
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            //Finish this activity
                            finish();
                            //Set the flag
                            isOldTestament = false;
                        } else if (getIntent() != null && getIntent().hasExtra("frmHistory")) {
                            //Save the current position
                            saveReadingState();
                            //Open the books history list
                            startActivity(new Intent(ContentActivity.this, HistoryActivity.class));
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            //Finish this activity
                            finish();
                            //Set the flag
                            isOldTestament = false;
                        } else {
                            //Load the activity for selecting the book form the list of books
                            final Intent intent = new Intent(ContentActivity.this, BooksDialogActivity.class);
                            //Wait for a result
                            startActivityForResult(intent, 6455);
                        }
                    }
                });
                //Set the custom view for the actionbar
                actionBar.setCustomView(view);
            } catch (final Exception ex) {
                //Check if we are in bookmark mode
                if (isBookmarkMode) {//Yes
                    //Change the actionbar title to the book passed for speech
                    actionBar.setTitle(intentSpeechBook);
                } else {//Not in bookmark mode
                    //Change the actionbar title to book mode
                    actionBar.setTitle(englishBook);
                }
            }
        }
    }
    private void askNightMode() {
        /*
         * Will ask the user if they would like to have night mode
         */
        final AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= 11) {
            builder = new AlertDialog.Builder(ContentActivity.this, R.style.MyDialogTheme);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle("Night Mode");
        builder.setMessage("Do you want to switch to night mode?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                //Turn on night mode
                isNightMode = true;
                //Redraw the web view
                renderChapter();
                //Save the flag to allow for persistence
                PreferenceManager.getDefaultSharedPreferences(ContentActivity.this).edit().putBoolean("isNightMode", true).commit();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
            }
        });
        //Display the dialog
        builder.show();
    }
    /**
     * Renders the current chapter from the asset text into the web view. pageLoaded is cleared
     * first so the first onPageFinished starts loadChapterHighlights exactly once; that task sets
     * the flag back before it reloads. pageHeader, pageFooter and englishBook (the asset name)
     * must already be set.
     */
    private void renderChapter() {
        //Set the flag
        pageLoaded = false;
        //Get the pointer to the web view from the current activity's layout
        if (englishWebView == null) {
            englishWebView = findViewById(R.id.webview_english);
        }
        //Check if the app should be in night mode
        if (isNightMode) {//Yes, switch to night mode
            //Set the background color of the wev view to black
            englishWebView.setBackgroundColor(0xFF000000);
            //Set the background color to black
            findViewById(R.id.container_drawer).setBackgroundColor(0xFF000000);
            //Set the html header with white text color(for night mode)
            pageHeader = nightPageHeader;
        } else {//Day mode (default)
            //Set the background color of the wev view to white
            englishWebView.setBackgroundColor(0xFFFFFFFF);
            //Set the background color to white
            findViewById(R.id.container_drawer).setBackgroundColor(0xFFFFFFFF);
            //Set the html header with black text color(for day mode)
            pageHeader = dayPageHeader;
        }
        try {
            //Check if the web view exists
            if (englishWebView != null) {
                //Detect long presses on the web view
                englishWebView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(final View v) {
                        //Set the flag
                        longPressed = true;
                        //Return control to the caller
                        return false;
                    }
                });
            }
            //Check Android SDK
            if (Build.VERSION.SDK_INT >= 19) {
                //Use a hardware layer for the web view
                englishWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else if (Build.VERSION.SDK_INT >= 11) {
                //Use a software layer for the web view
                englishWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                //Turn off the caching of the web view
                englishWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
        } catch (final Exception err) {
            //Show the error message
            err.printStackTrace();
        }
        /*
         * Assign a web view client object which will perform some tasks
         * upon the loading of the page
         */
        englishWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView webview, final String s) {
                //check if the page has not been loaded yet
                if (!pageLoaded) {
                    //Load highlights, if any, for the selected book's chapter
                    loadChapterHighlights();
                }
            }
        });
        //Check Android SDK
        if (Build.VERSION.SDK_INT >= 16) {
            //Set a listener for find-in-page
            englishWebView.setFindListener(new WebView.FindListener() {
                @Override
                public void onFindResultReceived(final int numberOfMatches, final int activeMatchIndex, final boolean isDoneCounting) {
                }
            });
        }
        //Initialize the pointer
        chapterBuffer = new StringBuffer();
        //Set the pointer
        try {
            BufferedReader reader;
            // The asset is englishBook + ".txt", read as UTF-16, for example
            // "(English)Genesis.txt", or "niv/(English)Genesis.txt" for the NIV text. If the file
            // cannot be opened the buffer stays empty and the page shows only header and footer.
            if (isKjvText) {
                //Open the KJV text of the book
                reader = new BufferedReader(new InputStreamReader(
                        ContentActivity.this.getAssets().open(englishBook + ".txt"), "UTF-16"));
            } else {
                //Open the NIV text of the book
                reader = new BufferedReader(new InputStreamReader(
                        ContentActivity.this.getAssets().open("niv/" + englishBook + ".txt"), "UTF-16"));
            }
            //Declare a variable
            String line;
            //Initialize the pointer
            boolean hasContent = false;
            /*
             * Read data from certain position
             * --------------------------------------------------------------------------------------
             */
            while ((line = reader.readLine()) != null) {
                //Check if line is empty
                if (line.trim().length() == 0) {//Yes
                    /*
                     * ignore line and stop this iteration and allow
                     * for the fetching of the next line
                     */
                    continue;
                }
                // A line holding both a digit and a <strong> tag gets an empty div inserted before
                // the bold part, which puts a blank line above it.
                if (line.matches(".*\\d.*") && line.contains("<strong>")) {
                    line = line.replace("<strong>", "<div>&nbsp;</div><strong>");
                }
                //Check if line contains the selected book's title and chapter
                if (chapterNumber == 1 || line.contains(englishBook + " " + chapterNumber)) {
                    // Chapter 1 starts at the first line of the file. Any other chapter starts at
                    // the first line containing englishBook exactly as stored (including any
                    // "(English)" prefix), a space and the number. That test runs before the line
                    // is translated by toEnglishBookName.
                    hasContent = true;
                }
                // Reading stops at the first "X-X-X" after the chapter has started, and the marker
                // line is not appended. An "X-X-X" seen before the start line is ignored, because
                // hasContent is still false.
                if (hasContent && line.contains("X-X-X")) {//End of the chapter
                    //Stop reading
                    break;
                }
                //Convert to English book name;
                line = ContentActivity.toEnglishBookName(line);
                //Append the line once the chapter has started
                if (hasContent) {
                    chapterBuffer.append(line);
                }
            }
            /*
             * Finished reading. Close the input stream
             * --------------------------------------------------------------------------------------
             */
            reader.close();
        } catch (final Exception ignored) {
        }
        //Get the read content
        pageContent = chapterBuffer.toString();
        //Markup the content
        final String source = pageHeader + pageContent + pageFooter;
        //Render the content in the web view as HTML
        englishWebView.loadDataWithBaseURL(null, source, "text/html", "UTF-8", null);
        //Get the settings of the web view
        WebSettings webSettings = englishWebView.getSettings();
        //Set the text size
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        //Check Android SDK
        if (Build.VERSION.SDK_INT >= 14) {
            //Set the text zoom
            webSettings.setTextZoom(107);
        }
        //Allow use of the built in zoom controls
        webSettings.setBuiltInZoomControls(true);
    }
    /**
     * Acknowledging the hint stops and resets any audio already playing, including the chapter
     * that onCompletion has just started.
     */
    private void showScrollHint() {
        /*
         * Will show a dialog prompt explanation on audio scroll speed
         */
        //Initializ the pointer
        final AlertDialog.Builder builder;
        //Create the dialog
        if (Build.VERSION.SDK_INT >= 11) {
            builder = new AlertDialog.Builder(ContentActivity.this, R.style.MyDialogTheme);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        //Initialize the fields of the dialog
        builder.setTitle("Scroll speed");
        builder.setMessage("Did it scroll too fast or slow? You can go to Settings > Speech(Audio), to change the speed");
        //Set the listener for the positive button/option of the dialog
        builder.setPositiveButton("Okay, I get it", new DialogInterface.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                //Set the flag
                showScrollHelp = false;
                try {
                    //Reset playback
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        //Stop the audio
                        mediaPlayer.stop();
                        //Reset the player
                        mediaPlayer.reset();
                    }
                } catch (final Exception ignored) {
                }
            }
        });
        //Display the dialog
        builder.show();
    }
    private void startAvatarAnimation() {
        /*
         * Will display the avatar animation if allowed
         */
        //Check if showing the kofi view is allowed
        if (showAvatar) {
            // start() is posted to the view's queue rather than called directly, so it runs after
            // the current UI work.
            avatarView.post(new Runnable() {
                @Override
                public void run() {
                    avatarAnimation.start();
                }
            });
        }
    }
    private void stopAvatarAnimation() {
        /*
         * Will stop the avatar animation if allowed
         */
        //Check if showing the kofi view is allowed
        if (!showAvatar) {
            //Stop this method's execution
            return;
        }
        if (avatarAnimation != null && avatarAnimation.isRunning()) {
            avatarAnimation.stop();
        }
    }
    private String normalizeText(String text) {
        //Normalize the text
        try {
            //Replace the open e (\u025b) with 'x'
            if (text.contains("\u025b")) {
                text = text.replaceAll("\u025b", "x");
            }
            //Replace the open o (\u0254) with 'q'
            if (text.contains("\u0254")) {
                text = text.replaceAll("\u0254", "q");
            }
        } catch (final Exception ex) {
            text = "";
        }
        return text;
    }
    /**
     * Used for support-library action modes; onActionModeStarted handles framework ones. Each
     * start method returns early while the other mode's field is set, so only one text action bar
     * gets the Bookmark item at a time.
     */
    private void setupTextSelectionMenu(final android.support.v7.view.ActionMode mode) {
        /*
         * Will setup an option on the text selection ActionBar
         * for the purpose of bookmarking the selected text
         * @param mode The ActionMode pointer which we will add the option to
         */
        //Check if it's not the textActionMode
        if (textActionMode == null) {
            //Set the required pointer
            textActionMode = mode;
            final Menu menu = mode.getMenu();
            for (int o = 0; o < menu.size(); o++) {
                //Check if it's the copy option
                final String resource = getResources().getResourceName(menu.getItem(o).getItemId());
                if (resource.contains("copy")) {//Yes it is
                    //Get the copy option
                    copyItem = menu.getItem(o);
                    break;
                }
            }
            //Make sure the OS version is high enough
            if (Build.VERSION.SDK_INT >= 11) {
                //Get the clip board object
                final ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Flow for the added Bookmark item: a tap sets bookmarkPending and triggers the
                // copy item, and the clipboard change lands here. With bookmarkPending set,
                // removeBookmark either deletes an existing bookmark or opens the colour picker
                // (request 194), whose result calls addBookmark.
                if (clipListener == null) {
                    //Create a listener for when something is copied
                    clipListener = new android.content.ClipboardManager.OnPrimaryClipChangedListener() {
                        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                        @Override
                        public void onPrimaryClipChanged() {
                            //Check if there is data in the clipboard
                            if (clipboard.hasPrimaryClip()) {
                                //Check if the item has text
                                if (clipboard.getPrimaryClip().getItemCount() > 0) {
                                    //Save a pointer to the copied text
                                    copiedText = clipboard.getPrimaryClip().getItemAt(0).coerceToText(getApplicationContext()).toString();
                                }
                            }
                            //Check if a bookmark is pending
                            if (bookmarkPending) {
                                //Set the flag
                                bookmarkPending = false;
                                /*
                                 * A bookmark action was pending. Remove the bookmark
                                 * or let the user pick a color for a new one
                                 */
                                removeBookmark(copiedText);
                                //Unregister this listener
                                clipboard.removePrimaryClipChangedListener(clipListener);
                            } else {
                                //Put the copied text back as a plain text clip
                                clipboard.setPrimaryClip(ClipData.newPlainText("newTwiClipName", copiedText));
                            }
                            //Unregister this listener
                            clipboard.removePrimaryClipChangedListener(clipListener);
                        }
                    };
                }
                //Unregister this listener
                clipboard.removePrimaryClipChangedListener(clipListener);
                //Register this single listener
                clipboard.addPrimaryClipChangedListener(clipListener);
                //Add the bookmark option to the text actionbar
                final MenuItem item = menu.add(getResources().getString(R.string.bookmark));
                //Set the icon of the bookmark option
                item.setIcon(R.drawable.bookmark);
                //Set the action of the bookmark option
                MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
                //Set a click listener for this bookmark menu item
                item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(final MenuItem menuItem) {
                        //Check if the copy item exists
                        if (copyItem != null) {
                            final String menuItemText = item.getTitle().toString();
                            if (menuItemText.equals(getResources().getString(R.string.bookmark))) {
                                //Set the flag as staring clickd
                                bookmarkPending = true;
                                //Auto-copy the text on the CAB
                                textActionMode.getMenu().performIdentifierAction(copyItem.getItemId(), 0);
                            } else {
                                //Auto-copy the text on the CAB
                                textActionMode.getMenu().performIdentifierAction(copyItem.getItemId(), 0);
                                //Set the flag as stopping click
                                bookmarkPending = false;
                            }
                        }
                        //Close the CAB
                        if (textActionMode != null) {
                            //Finish the CAB
                            textActionMode.finish();
                        }
                        //Return control to the caller
                        return false;
                    }
                });
                try {
                    //Refresh the action mode menu
                    mode.invalidate();
                } catch (final Exception ignored) {
                }
            }
        }
    }
    /**
     * Only tasks whose status is RUNNING are cancelled; a task still pending keeps going.
     */
    private void cancelTasks() {
        /*
         * Will cancel all background running tasks
         */
        //Check if a background task is running
        if (bookmarkTask != null && bookmarkTask.getStatus() == android.os.AsyncTask.Status.RUNNING) {
            //Cancel it
            bookmarkTask.cancel(true);
        }
        //Check if a background task is running
        if (secondaryTask != null && secondaryTask.getStatus() == android.os.AsyncTask.Status.RUNNING) {
            //Cancel it
            secondaryTask.cancel(true);
        }
        //Check if a background task is running
        if (chapterTask != null && chapterTask.getStatus() == android.os.AsyncTask.Status.RUNNING) {
            //Cancel it
            chapterTask.cancel(true);
        }
        //Check if an audio task is running
        if (audioTask != null && audioTask.getStatus() == android.os.AsyncTask.Status.RUNNING) {
            //Cancel it
            audioTask.cancel(true);
        }
    }
    private void ensureDirectory(final String folder) {
        /*
         * Will create the directory if it doesn't exist
         * @param folder The path to the directory
         */
        final File dir = new File(folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
    /**
     * Deletes the bookmark row for the text and unwraps its span in the page. If no row exists it
     * returns null, and onPostExecute then opens the colour picker so the text can be bookmarked
     * instead.
     */
    private void removeBookmark(final String text) {
        /*
         * Will run a background task that removes a bookmark
         * @param text The text to un-bookmark
         */
        //Create a new task
        bookmarkTask = new android.os.AsyncTask<String, Integer, String>() {
            //The interface for the database
            BookmarkDatabase db = new BookmarkDatabase(ContentActivity.this);
            @Override
            protected String doInBackground(String... params) {
                //Remove spaces before and after text, and up to three leading digits as addBookmark does
                bookmarkText = text.trim().replaceFirst("^(\\d\\s*){1,3}", "");
                //Check if text to bookmark contains unwanted indicators
                if (bookmarkText.contains("\n")) {
                    //Remove it
                    bookmarkText = bookmarkText.replaceAll("\n", "");
                }
                String content = null;
                try {
                    //Open the database
                    db.open();
                    /*
                     * Remove the bookmark from the database table assigned to bookmarks
                     * --------------------------------------------------------------------------
                     * Check if the bookmark exists in the selected database table
                     */
                    final Cursor cursor = db.getBookmark(bookmarkText);
                    //Check if record is empty
                    if (cursor.getCount() <= 0) {
                        //Nothing to remove
                        cursor.close();
                        db.close();
                        return null;
                    }
                    db.deleteBookmark(bookmarkText);
                    //The color of the removed highlight
                    String removedColor = null;
                    /*
                     * Will remove the highlighting class from the HTML text since
                     * we are deleting it in the database
                     * ------------------------------------------------------------------------------
                     * Check if text was highlighted
                     */
                    if (longPressed) {//Highlighted
                        //Get the highlight color before removing from the List
                        for (int o = 0; o < highlightTexts.size(); o++) {
                            //Get the pointer to the current index
                            final String storedText = highlightTexts.get(o);
                            if (storedText.equals(bookmarkText)) {
                                highlightTexts.remove(o);
                                // The colour is read after the text entry is removed.
                                // highlightColors has not shrunk yet, so index o still points at
                                // the matching colour.
                                removedColor = highlightColors.get(o);
                                //Remove from the array
                                highlightColors.remove(o);
                            }
                        }
                    } else {//Normal text (not highlighted)
                        for (int o = 0; o < bookmarkTexts.size(); o++) {
                            final String storedText = bookmarkTexts.get(o);
                            if (storedText.equals(normalizeText(bookmarkText))) {
                                bookmarkTexts.remove(o);
                                //Get the highlight color before removing from the List
                                removedColor = bookmarkColors.get(o);
                                bookmarkColors.remove(o);
                            }
                        }
                    }
                    //Un-mark the HTML text since we are deleting it in the database
                    content = removeHighlight(normalizeText(bookmarkText), removedColor);
                    cursor.close();
                    db.close();
                } catch (final Exception ex) {
                    //Print the error message
                    ex.printStackTrace();
                }
                return content;
            }
            // A null result arrives both when the text had no row and when removeHighlight was given
            // a null colour. Either case opens the colour picker rather than showing "Bookmark
            // Deleted".
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                //Check if result is empty
                if (result == null) {
                    //Let the user pick a highlight color for a new bookmark
                    startActivityForResult(new Intent(ContentActivity.this, SelectColor.class), 194);
                    //Stop this method's execution
                    return;
                }
                try {
                    //Load the highlighted text in the web view
                    englishWebView.loadDataWithBaseURL(null, result, "text/html", "UTF-8", null);
                } catch (final Exception ignored) {
                }
                //Inform user that bookmark was deleted
                Toast.makeText(getApplicationContext(), "Bookmark Deleted", Toast.LENGTH_SHORT).show();
            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                //Check if text was highlighted
                if (longPressed) {//Highlighted
                    String book = englishBook;
                } else {//Normal text (not highlighted)
                    String book = twiBook;
                }
            }
        };
        //Run this task in the background
        if (Build.VERSION.SDK_INT >= 11) {
            bookmarkTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
        } else {
            bookmarkTask.execute(new String[]{""});
        }
    }
    /**
     * Does nothing unless an interstitial has finished loading; the listener in onCreate loads the
     * next one after each close.
     */
    private void showInterstitial() {
        /*
         * Will show an interstitial ad
         */
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }
    /**
     * Downloads the current chapter's audio from the link source for audioLanguage into
     * audioFolder/audioFileName, then plays it if the file exists. The dialog cannot be cancelled,
     * so the user waits for the download.
     */
    private void downloadAudio() {
        /*
         * Will download the audio file
         */
        //check which English version is currently selected
        if (audioLanguage == 0) {//KJV
            audioFolder = twiDataPath;
        } else if (audioLanguage == 1) {//KJV DRAMA
            audioFolder = kjvDramaPath;
        } else if (audioLanguage == 2) {//NIV DRAMA
            audioFolder = nivDramaPath;
        }
        //Show a dialog showing the download progress
        final ProgressDialog mProgressDialog = new ProgressDialog(ContentActivity.this);
        final android.os.AsyncTask<String, Integer, String> dataDownloaderTask = new android.os.AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(final String... params) {
                try {
                    //Initialze the pointer
                    URL url = null;
                    //Check which audio is currently selected
                    if (audioLanguage == 0) {
                        url = new URL(EnglishAudioManager.getAudioLink(audioBookCode + chapterNumber));
                    } else if (audioLanguage == 1) {
                        url = new URL(AltPageFetcher.getAudioLink(audioBookCode + chapterNumber));
                    } else if (audioLanguage == 2) {
                        url = new URL(LinkFetcher.getAudioLink(audioBookCode + chapterNumber));
                    }
                    //Create the connection object
                    final URLConnection connection = url.openConnection();
                    connection.connect();
                    // this will be useful so that you can show a typical 0-100% progress bar
                    final int fileLength = connection.getContentLength();
                    //Make sure the main directory exists
                    ensureDirectory(audioFolder);
                    // download the file
                    final InputStream input = new BufferedInputStream(url.openStream());
                    final OutputStream output = new FileOutputStream(audioFolder + "/" + audioFileName);
                    final byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    try {
                        while ((count = input.read(data)) != -1) {
                            // The percentage comes from bytes so far over the reported length, for
                            // example 524,288 of 2,097,152 bytes gives 25.
                            total += count;
                            // publishing the progress....
                            publishProgress((int) (total * 100 / fileLength));
                            output.write(data, 0, count);
                        }
                    } catch (final Exception e) {
                        //A copy cut short leaves no file, so it is not played as if complete
                        output.close();
                        input.close();
                        new File(audioFolder + "/" + audioFileName).delete();
                        throw e;
                    }
                    //Wrap it up
                    output.flush();
                    // close streams
                    output.close();
                    input.close();
                } catch (final Exception e) {
                    e.getMessage();
                }
                return null;
            }
            @Override
            protected void onPostExecute(String duration) {
                super.onPostExecute(duration);
                //Hide the dialog
                mProgressDialog.dismiss();
                //Will show an interstitial
                if (random.nextInt(6) == 0) {
                    showInterstitial();
                }
                //Check if the file exists
                final File audio = new File(audioFolder + "/" + audioFileName);
                //Check if it exists
                if (audio.exists()) {
                    //Check if we are to display Noah
                    if (showAvatar && avatarView.getVisibility() == View.GONE) {
                        //Enable Noah avatar
                        avatarView.setVisibility(View.VISIBLE);
                    }
                    //Make Noah wave
                    startAvatarAnimation();
                    try {
                        //Get the descriptor
                        final FileInputStream fis = new FileInputStream(audio);
                        //Set the required pointer
                        audioDescriptor = fis.getFD();
                        //Start the audio
                        startAudio(1);
                    } catch (final Exception ignored) {
                    }
                }
            }
            @Override
            protected void onProgressUpdate(Integer... values) {
                mProgressDialog.setProgress(values[0]);
            }
            @Override
            protected void onPreExecute() {
                mProgressDialog.setMessage("Installing speech data. Just a moment...");
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setCancelable(false);
                //Disable dismissing by tapping outside of the dialog
                mProgressDialog.setCanceledOnTouchOutside(false);
                //Display the dialog
                mProgressDialog.show();
            }
        };
        // Kept in audioTask so cancelTasks can stop a running download.
        audioTask = dataDownloaderTask;
        //Download the file is the background
        if (Build.VERSION.SDK_INT >= 11) {
            dataDownloaderTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR,
                    new String[]{});
        } else {
            dataDownloaderTask.execute(new String[]{});
        }
    }
    /**
     * Sends a synthetic left-shift key-down to the web view to enter text selection. Any exception
     * tells the user the feature is unsupported.
     */
    private void startTextSelection(final WebView webView) {
        try {
            //Create a shift-press event
            final KeyEvent shiftPressEvent = new KeyEvent(0, 0,
                    KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
            //Dispatch the event
            shiftPressEvent.dispatch(webView);
            //Check Android version
            if (Build.VERSION.SDK_INT == 10) {
                //Inform user to tap the webview
                Toast.makeText(ContentActivity.this, "Select text then tap to copy", Toast.LENGTH_LONG).show();
            } else {//Android OS is newer
                //Inform user to select the text
                Toast.makeText(ContentActivity.this, "Select text to copy", Toast.LENGTH_LONG).show();
            }
        } catch (final Exception ex) {
            //Text selection is not supported
            Toast.makeText(ContentActivity.this, "Sorry, your device doesn't support this feature", Toast.LENGTH_LONG).show();
            //Print the error message
            ex.printStackTrace();
        }
    }
    /**
     * Sets the private static field sHasPermanentMenuKey to false by reflection so the overflow
     * button is shown. If the field is absent, the exception is swallowed and nothing changes.
     */
    private void forceOverflowMenu() {
        /*
         * Will force the overflow menu for devices with physical buttons
         */
        try {
            final ViewConfiguration config = ViewConfiguration.get(this);
            final Field menuKeyField = ViewConfiguration.class.getDeclaredField(
                    "sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (final Exception e) {
        }
        //Return control to the caller
        return;
    }
    /**
     * Maps the CSS size keyword to the pixel size used for <strong> text; the body itself uses the
     * keyword. Unknown names give "19px".
     */
    private String fontSizeToPx(final String fontSize) {
        /*
         * Will convert font size string to px
         * @param fontSize The font size to convert
         * @returns The px value for this particular font size
         */
        String finalFontSize = "19px";
        switch (fontSize) {
            case "xx-small":
                finalFontSize = "8px";
                break;
            case "x-small":
                finalFontSize = "10px";
                break;
            case "small":
                finalFontSize = "13px";
                break;
            case "medium":
                finalFontSize = "17px";
                break;
            case "large":
                finalFontSize = "19px";
                break;
            case "x-large":
                finalFontSize = "26px";
                break;
            case "xx-large":
                finalFontSize = "37px";
                break;
        }
        return finalFontSize;
    }
    /**
     * The indices must follow the order of bookNames. An unknown name, including any spelling not
     * listed, falls back to bookNames[0].
     */
    public static String toTwiBookName(final String bookName) {
        /*
         * Will convert a name to the Twi equivalent String if found
         * @param bookName The book to get the Twi equivalent for
         * @returns The corresponding Twi equivalent
         */
        String finalBookName = ContentActivity.bookNames[0];
        switch (bookName) {
            case "Genesis":
                finalBookName = ContentActivity.bookNames[0];
                break;
            case "Exodus":
                finalBookName = ContentActivity.bookNames[1];
                break;
            case "Leviticus":
                finalBookName = ContentActivity.bookNames[2];
                break;
            case "Numbers":
                finalBookName = ContentActivity.bookNames[3];
                break;
            case "Deuteronomy":
                finalBookName = ContentActivity.bookNames[4];
                break;
            case "Joshua":
                finalBookName = ContentActivity.bookNames[5];
                break;
            case "Judges":
                finalBookName = ContentActivity.bookNames[6];
                break;
            case "Ruth":
                finalBookName = ContentActivity.bookNames[7];
                break;
            case "1 Samuel":
                finalBookName = ContentActivity.bookNames[8];
                break;
            case "2 Samuel":
                finalBookName = ContentActivity.bookNames[9];
                break;
            case "1 Kings":
                finalBookName = ContentActivity.bookNames[10];
                break;
            case "2 Kings":
                finalBookName = ContentActivity.bookNames[11];
                break;
            case "1 Chronicles":
                finalBookName = ContentActivity.bookNames[12];
                break;
            case "2 Chronicles":
                finalBookName = ContentActivity.bookNames[13];
                break;
            case "Ezra":
                finalBookName = ContentActivity.bookNames[14];
                break;
            case "Nehemiah":
                finalBookName = ContentActivity.bookNames[15];
                break;
            case "Esther":
                finalBookName = ContentActivity.bookNames[16];
                break;
            case "Job":
                finalBookName = ContentActivity.bookNames[17];
                break;
            case "Psalms":
                finalBookName = ContentActivity.bookNames[18];
                break;
            case "Proverbs":
                finalBookName = ContentActivity.bookNames[19];
                break;
            case "Ecclesiastes":
                finalBookName = ContentActivity.bookNames[20];
                break;
            case "Song of Solomon":
                finalBookName = ContentActivity.bookNames[21];
                break;
            case "Isaiah":
                finalBookName = ContentActivity.bookNames[22];
                break;
            case "Jeremiah":
                finalBookName = ContentActivity.bookNames[23];
                break;
            case "Lamentations":
                finalBookName = ContentActivity.bookNames[24];
                break;
            case "Ezekiel":
                finalBookName = ContentActivity.bookNames[25];
                break;
            case "Daniel":
                finalBookName = ContentActivity.bookNames[26];
                break;
            case "Hosea":
                finalBookName = ContentActivity.bookNames[27];
                break;
            case "Joel":
                finalBookName = ContentActivity.bookNames[28];
                break;
            case "Amos":
                finalBookName = ContentActivity.bookNames[29];
                break;
            case "Obadiah":
                finalBookName = ContentActivity.bookNames[30];
                break;
            case "Jonah":
                finalBookName = ContentActivity.bookNames[31];
                break;
            case "Micah":
                finalBookName = ContentActivity.bookNames[32];
                break;
            case "Nahum":
                finalBookName = ContentActivity.bookNames[33];
                break;
            case "Habakkuk":
                finalBookName = ContentActivity.bookNames[34];
                break;
            case "Zephaniah":
                finalBookName = ContentActivity.bookNames[35];
                break;
            case "Haggai":
                finalBookName = ContentActivity.bookNames[36];
                break;
            case "Zechariah":
                finalBookName = ContentActivity.bookNames[37];
                break;
            case "Malachi":
                finalBookName = ContentActivity.bookNames[38];
                break;
            case "Matthew":
                finalBookName = ContentActivity.bookNames[39];
                break;
            case "Mark":
                finalBookName = ContentActivity.bookNames[40];
                break;
            case "Luke":
                finalBookName = ContentActivity.bookNames[41];
                break;
            case "John":
                finalBookName = ContentActivity.bookNames[42];
                break;
            case "Acts":
                finalBookName = ContentActivity.bookNames[43];
                break;
            case "Romans":
                finalBookName = ContentActivity.bookNames[44];
                break;
            case "1 Corinthians":
                finalBookName = ContentActivity.bookNames[45];
                break;
            case "2 Corinthians":
                finalBookName = ContentActivity.bookNames[46];
                break;
            case "Galatians":
                finalBookName = ContentActivity.bookNames[47];
                break;
            case "Ephesians":
                finalBookName = ContentActivity.bookNames[48];
                break;
            case "Philippians":
                finalBookName = ContentActivity.bookNames[49];
                break;
            case "Colossians":
                finalBookName = ContentActivity.bookNames[50];
                break;
            case "1 Thessalonians":
                finalBookName = ContentActivity.bookNames[51];
                break;
            case "2 Thessalonians":
                finalBookName = ContentActivity.bookNames[52];
                break;
            case "1 Timothy":
                finalBookName = ContentActivity.bookNames[53];
                break;
            case "2 Timothy":
                finalBookName = ContentActivity.bookNames[54];
                break;
            case "Titus":
                finalBookName = ContentActivity.bookNames[55];
                break;
            case "Philemon":
                finalBookName = ContentActivity.bookNames[56];
                break;
            case "Hebrews":
                finalBookName = ContentActivity.bookNames[57];
                break;
            case "James":
                finalBookName = ContentActivity.bookNames[58];
                break;
            case "1 Peter":
                finalBookName = ContentActivity.bookNames[59];
                break;
            case "2 Peter":
                finalBookName = ContentActivity.bookNames[60];
                break;
            case "1 John":
                finalBookName = ContentActivity.bookNames[61];
                break;
            case "2 John":
                finalBookName = ContentActivity.bookNames[62];
                break;
            case "3 John":
                finalBookName = ContentActivity.bookNames[63];
                break;
            case "Jude":
                finalBookName = ContentActivity.bookNames[64];
                break;
            case "Revelation":
                finalBookName = ContentActivity.bookNames[65];
                break;
        }
        //Return the Twi book name
        return finalBookName;
    }
    /**
     * Wraps every occurrence of each text in highlightTexts with a span whose class is the colour
     * at the same index. The change accumulates in pageContent. It returns null when none of the
     * texts occurs, and callers then skip reloading the web view.
     */
    private String highlightAll() {
        /*
         * Will set a highlight to span tags applied
         * to the text within the HTML content
         * @returns HTML content
         */
        //Initialize the required variable
        boolean isNotFound = true;
        String color;
        String text;
        //Traverse all bookmarked texts
        for (int index = 0; index < highlightTexts.size(); index++) {//For each bookmarked text
            //Check if bookmarked text exists
            if (pageContent.contains(highlightTexts.get(index))) {//Yes it does
                text = highlightTexts.get(index);
                //Set the flag
                isNotFound = false;
                // highlightTexts and highlightColors are parallel lists; the colour is taken by
                // the same index as the text.
                color = highlightColors.get(index);
                //Replace it with a span element which has a
                //'color' class assigned to it, unwrapping it first if an earlier call wrapped it
                pageContent = pageContent.replace("<span class=\"" + color + "\">" + text + "</span>", text)
                        .replace(text, "<span class=\"" + color + "\">" + text + "</span>");
            }
        }
        //Check flag
        if (isNotFound) {//No text was found
            return null;
        } else {//At least one text was found
            //Return the html content merged with header and footer
            return pageHeader + pageContent + pageFooter;
        }
    }
    /**
     * A network that is still connecting counts as online.
     */
    public boolean isOnline() {
        /*
         * Will check if the user is connected to the internet
         * @returns Boolean
         */
        //Get an instance of the ConnectivityManager
        final ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        //Get the active network object
        final NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    @Override
    public void onActionModeFinished(final ActionMode mode) {
        super.onActionModeFinished(mode);
        //Check if the action mode is active
        if (actionMode != null) {
            //Clear the pointer
            actionMode = null;
        }
    }
    @TargetApi(11)
    @Override
    public void onActionModeStarted(final ActionMode mode) {
        final int version = Build.VERSION.SDK_INT;
        //Make sure we create only one module
        if (textActionMode != null) {
            //Stop this method's execution
            return;
        }
        super.onActionModeStarted(mode);
        //Check if the module is not active
        if (actionMode == null) {
            //Set the required pointer
            actionMode = mode;
            // The copy item is found by resource name containing "copy". On API 28 it is found by
            // title instead, and if lookup throws, the first menu item is used.
            final Menu menu = mode.getMenu();
            //Check Android version
            if (version == 28) {//Android 9
                //Get the menu items
                try {
                    for (int o = 0; o < menu.size(); o++) {
                        //Extract the label of this menu item
                        String labelResource = menu.getItem(o).toString();
                        //Convert it to lower case
                        labelResource = labelResource.toLowerCase(Locale.getDefault());
                        //Check if it's the copy option
                        if (labelResource.contains("copy")) {//Yes it is
                            //Get the copy option
                            copyItem = menu.getItem(o);
                            break;
                        }
                    }
                } catch (final Exception ex) {
                    //Print the error message
                    ex.printStackTrace();
                    //Get the first one
                    copyItem = menu.getItem(0);
                }
            } else {
                try {
                    for (int o = 0; o < menu.size(); o++) {
                        //Check if it's the copy option
                        final String resource = getResources().getResourceName(menu.getItem(o).getItemId());
                        if (resource.contains("copy")) {//Yes it is
                            //Get the copy option
                            copyItem = menu.getItem(o);
                            break;
                        }
                    }
                } catch (final Exception ex) {
                    //Print the error message
                    ex.printStackTrace();
                    //Get the menu items
                    try {
                        for (int o = 0; o < menu.size(); o++) {
                            //Extract the label of this menu item
                            String labelResource = menu.getItem(o).toString();
                            //Convert it to lower case
                            labelResource = labelResource.toLowerCase(Locale.getDefault());
                            //Check if it's the copy option
                            if (labelResource.contains("copy")) {//Yes it is
                                //Get the copy option
                                copyItem = menu.getItem(o);
                                break;
                            }
                        }
                    } catch (final Exception ex1) {
                        //Print the error message
                        ex1.printStackTrace();
                        //Get the first one
                        copyItem = menu.getItem(0);
                    }
                }
            }
            //Make sure the OS version is high enough
            if (version >= 11) {
                //Get the clip board object
                final ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The listener removes itself after one clipboard change and is registered again
                // each time an action mode starts. Removing it before adding keeps a single
                // registration.
                if (clipListener == null) {
                    //Create a listener for when something is copied
                    clipListener = new android.content.ClipboardManager.OnPrimaryClipChangedListener() {
                        @Override
                        public void onPrimaryClipChanged() {
                            //Check if there is data in the clipboard
                            if (clipboard.hasPrimaryClip()) {
                                //Check if the item has text
                                if (clipboard.getPrimaryClip().getItemCount() > 0) {
                                    //Save a pointer to the copied text
                                    copiedText = clipboard.getPrimaryClip().getItemAt(0).coerceToText(getApplicationContext()).toString();
                                }
                            }
                            //Check if a bookmark is pending
                            if (bookmarkPending) {
                                //Set the flag
                                bookmarkPending = false;
                                /*
                                 * A bookmark action was pending. Remove the bookmark
                                 * or let the user pick a color for a new one
                                 */
                                removeBookmark(copiedText);
                                //Unregister this listener
                                clipboard.removePrimaryClipChangedListener(clipListener);
                            } else {
                                //Put the copied text back as a plain text clip
                                clipboard.setPrimaryClip(ClipData.newPlainText("newTwiClipName", copiedText));
                            }
                            //Unregister this listener
                            clipboard.removePrimaryClipChangedListener(clipListener);
                        }
                    };
                }
                //Unregister this listener
                clipboard.removePrimaryClipChangedListener(clipListener);
                //Register this single listener
                clipboard.addPrimaryClipChangedListener(clipListener);
                //Add the bookmark option to the text actionbar
                final MenuItem item = menu.add(getResources().getString(R.string.bookmark));
                //Set the icon of the bookmark option
                item.setIcon(R.drawable.bookmark);
                //Set the action of the bookmark option
                MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
                //Set a click listener for this bookmark menu item
                item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(final MenuItem menuItem) {
                        //Check if the copy item exists
                        if (copyItem != null) {
                            final String menuItemText = item.getTitle().toString();
                            if (menuItemText.equals(getResources().getString(R.string.bookmark))) {
                                //Set the flag as staring clickd
                                bookmarkPending = true;
                                //Auto-copy the text on the CAB
                                actionMode.getMenu().performIdentifierAction(copyItem.getItemId(), 0);
                            } else {
                                //Auto-copy the text on the CAB
                                actionMode.getMenu().performIdentifierAction(copyItem.getItemId(), 0);
                                //Set the flag as stopping click
                                bookmarkPending = false;
                            }
                        }
                        //Close the CAB
                        if (actionMode != null) {
                            //Finish the CAB
                            actionMode.finish();
                        }
                        //Return control to the caller
                        return false;
                    }
                });
                try {
                    //Refresh the action mode menu
                    mode.invalidate();
                } catch (final Exception ignored) {
                }
            }
        }
    }
    /**
     * Request codes: 1 reading mode, 2 audio version to play now, 3 audio version for autoRead, 74
     * font size, 194 highlight colour, 225 scroll speed, 6455 book picker. Anything other than
     * RESULT_OK is ignored entirely, including the call to super.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        //Check if we got data
        if (resultCode == RESULT_OK) {
            //Check which requestCode we got
            if (requestCode == 1) {//Display changed
                //Check if data has reading mode.
                if (data.hasExtra("prefReadingMode")) {
                    //Get the extra
                    int engReadingMode = data.getIntExtra("prefReadingMode", 0);
                    //Switch between the KJV and NIV text
                    if (engReadingMode == 0) {
                        // The page is re-rendered only when the text actually changes between KJV
                        // and NIV.
                        if (!isKjvText) {
                            //Set the flag
                            isKjvText = true;
                            //Render the new layout of the webview
                            renderChapter();
                        }
                    } else if (engReadingMode == 1) {
                        if (isKjvText) {
                            //Set the flag
                            isKjvText = false;
                            //Render the new layout of the webview
                            renderChapter();
                        }
                    }
                }
            } else if (requestCode == 2) {
                //Check if data has audio language.
                if (data.hasExtra("prefAudioLang")) {
                    //Set the flag
                    wasPaused = false;
                    //Get the extra
                    audioLanguage = data.getIntExtra("prefAudioLang", 0);
                    //Get the audio file name
                    try {
                        // Each audio source derives the file name from its own link.
                        // prepareAudioFile(true) below then shows the download prompt when that
                        // file is absent, and startAudio does nothing while audioDescriptor is
                        // null.
                        if (audioLanguage == 0) {//KJV
                            //Retrieved the audio link
                            final String audioLink = EnglishAudioManager.getAudioLink(audioBookCode + chapterNumber);
                            //Check if this is the old testament
                            if (isOldTestament) {
                                //Check if the link is not empty
                                if (audioLink.contains("/A") && audioLink.contains("?")) {
                                    //Set the audio file name
                                    audioFileName = audioLink.substring(audioLink.indexOf("/A") + 1, audioLink.indexOf("?"));
                                }
                            } else {//New testament
                                //Check if the link is not empty
                                if (audioLink.contains("/B") && audioLink.contains("?")) {
                                    //Set the audio file name
                                    audioFileName = audioLink.substring(audioLink.indexOf("/B") + 1, audioLink.indexOf("?"));
                                }
                            }
                        } else if (audioLanguage == 1) {//KJV DRAMA
                            //Retrieved the audio link
                            final String audioLink = AltPageFetcher.getAudioLink(audioBookCode + chapterNumber);
                            //Check if this is the old testament
                            if (isOldTestament) {
                                //Check if the link is not empty
                                if (audioLink.contains("/A") && audioLink.contains("?")) {
                                    //Set the audio file name
                                    audioFileName = audioLink.substring(audioLink.indexOf("/A") + 1, audioLink.indexOf("?"));
                                }
                            } else {//New testament
                                //Check if the link is not empty
                                if (audioLink.contains("/B") && audioLink.contains("?")) {
                                    //Set the audio file name
                                    audioFileName = audioLink.substring(audioLink.indexOf("/B") + 1, audioLink.indexOf("?"));
                                }
                            }
                        } else if (audioLanguage == 2) {//NIV DRAMA
                            //Retrieved the audio link
                            final String audioLink = LinkFetcher.getAudioLink(audioBookCode + chapterNumber);
                            //Check if it is the correct link
                            if (audioLink.contains(".com/s")) {
                                audioFileName = audioLink.substring(audioLink.indexOf(".com/s") + 1, audioLink.indexOf("?"));
                            }
                            //Check if audio file name needs updating
                            if (audioFileName.contains("/")) {
                                audioFileName = audioFileName.replaceAll("/", "");
                            }
                        }
                    } catch (final Exception ex) {
                        //Print the error message
                        ex.printStackTrace();
                    }
                    //Reset the pointer
                    audioDescriptor = null;
                    //Prepare the audio
                    prepareAudioFile(true);
                    //Start the audio
                    startAudio(1);
                }
            } else if (requestCode == 74) {
                //Check if it's font size change
                if (data.hasExtra("fontSize")) {
                    //Retrieve the fontSizeName
                    final String fontSizeNameTemp = data.getStringExtra("fontSize");
                    //Check if font size has been changed
                    if (fontSizeName.equals(fontSizeNameTemp)) {
                        //Stop this method's execution
                        return;
                    }
                    //Set the font size as the new size
                    fontSizeName = fontSizeNameTemp;
                    //Update the fontSizePx
                    fontSizePx = fontSizeToPx(fontSizeName);
                    //Save the font size as the default font to be used
                    PreferenceManager.getDefaultSharedPreferences(ContentActivity.this).edit().putString("prefFontSize", fontSizeName).commit();
                    //Update the header markup
                    pageHeader = "<html>" +
                            "<head>" +
                            "<style type=\"text/css\">" +
                            "@font-face {" +
                            "font-family: MyFont;" +
                            "src: url(\"file:///android_asset/Calibri.ttf\")" +
                            "}" +
                            "body {" +
                            "font-family: MyFont;" +
                            "font-size: " + fontSizeName + ";" +
                            "text-align: justify;" +
                            "} " +
                            ContentActivity.getHighlightCss() + " " +
                            "strong {" +
                            "font-weight:bold;" +
                            "font-size:" + fontSizePx + ";" +
                            "color:#000" +
                            "}" +
                            "</style>" +
                            "</head>" +
                            "<body>";
                    //Update the header markup for night mode
                    nightPageHeader = "<html>" +
                            "<head>" +
                            "<style type=\"text/css\">" +
                            "@font-face {" +
                            "font-family: MyFont;" +
                            "src: url(\"file:///android_asset/Calibri.ttf\")" +
                            "}" +
                            "body {" +
                            "font-family: MyFont;" +
                            "font-size: " + fontSizeName + ";" +
                            "text-align: justify;" +
                            "color:#FFF" +
                            "} " +
                            ContentActivity.getHighlightCss() + " " +
                            "strong {" +
                            "font-weight:bold;" +
                            "font-size:" + fontSizePx + ";" +
                            "color:#FFF" +
                            "}" +
                            "</style>" +
                            "</head>" +
                            "<body>";
                    // The day header is copied after rebuilding so renderChapter picks up the new
                    // size in either mode. These headers must stay identical to the ones built in
                    // onCreate.
                    dayPageHeader = pageHeader;
                    //Reload the data
                    renderChapter();
                }
            } else if (requestCode == 194) {
                //Check if a highlight color was picked
                if (data.hasExtra("color")) {
                    // The chosen colour stays in highlightColor and is used for later bookmarks in
                    // this instance; a result without "color" keeps the previous one.
                    highlightColor = data.getStringExtra("color");
                }
                //Get the time
                final String bookDetails = DateFormat.format("dd-MM-yyyy hh:mm:aa", new Date()).toString();
                addBookmark(copiedText, bookDetails, englishBook, "" + chapterNumber);
            } else if (requestCode == 6455) {
                //Return control to the caller
                if (data == null) {
                    return;
                }
                // The picked book reopens this same activity with a fresh intent; the testament is
                // carried over from the current intent.
                try {
                    //Check if data was passed to us
                    if (!data.hasExtra("book")) {
                        //Stop this method's execution
                        return;
                    }
                    //Open this activity again with the selected book
                    final Intent contentIntent = new Intent(ContentActivity.this, ContentActivity.class);
                    contentIntent.putExtra("book", data.getStringExtra("book"));
                    contentIntent.putExtra("numOfChapters", data.getIntExtra("numOfChapters", 1));
                    contentIntent.putExtra("chapter", data.getStringExtra("chapter"));
                    contentIntent.putExtra("bookTitle", data.getStringExtra("bookTitle"));
                    contentIntent.putExtra("testament", getIntent().getStringExtra("testament"));
                    //Finish this activity
                    finish();
                    // finish() only marks this activity to close, so the new instance still
                    // starts.
                    startActivity(contentIntent);
                } catch (final Exception e) {
                    //Print the error message
                    e.printStackTrace();
                }
            } else if (requestCode == 3) {
                //Set the flag
                autoRead = true;
                //Save the flag to allow persistence
                PreferenceManager.getDefaultSharedPreferences(ContentActivity.this).edit().putBoolean("prefAutoRead", autoRead).commit();
                //Check if data has audio language.
                if (data.hasExtra("prefAudioLang")) {
                    //Get the extra
                    audioLanguage = data.getIntExtra("prefAudioLang", 0);
                    //Save the flag to allow persistence
                    PreferenceManager.getDefaultSharedPreferences(ContentActivity.this).edit().putInt("prefAutoReadVersion", audioLanguage).commit();
                }
            } else if (requestCode == 225) {
                //Check if data has speed for scrolling
                if (data.hasExtra("autoScrollSpeed")) {
                    //Get the extra
                    scrollDivisor = data.getIntExtra("autoScrollSpeed", 2);
                    //Save the flag to allow persistence
                    PreferenceManager.getDefaultSharedPreferences(ContentActivity.this).edit().putString("prefAutoScrollSpeed", "" + scrollDivisor).commit();
                    // Index 6 means "don't scroll": it is stored and autoScroll is switched off
                    // without touching scrollDivisor or scrollStep. The index is persisted before
                    // it is mapped, so loadPreferences can map it again on the next start.
                    if (scrollDivisor == 6) {//Don't scroll
                        //Set the flag
                        autoScroll = false;
                        //Save the flag to allow persistence
                        PreferenceManager.getDefaultSharedPreferences(ContentActivity.this).edit().putBoolean("prefAutoScroll", autoScroll).commit();
                        //Stop this method's execution
                        return;
                    } else if (scrollDivisor == 5) {//Fifth speed
                        //Set the pointer
                        scrollDivisor = 60;
                        scrollStep = 165;

                    } else if (scrollDivisor == 4) {//Fourth speed
                        //Set the pointer
                        scrollDivisor = 40;
                        scrollStep = 110;
                    } else if (scrollDivisor == 3) {//Third speed
                        //Set the pointer
                        scrollDivisor = 20;
                        scrollStep = 55;
                    } else if (scrollDivisor == 2) {//Second speed
                        //Set the pointer
                        scrollDivisor = 10;
                        scrollStep = 27;
                    } else if (scrollDivisor == 1) {//first speed
                        //Set the pointer
                        scrollDivisor = 6;
                        scrollStep = 18;
                    } else if (scrollDivisor == 0) {//Fastest speed
                        //Set the pointer
                        scrollDivisor = 4;
                        scrollStep = 11;
                    }
                    //Set the flag
                    autoScroll = true;
                    //Save the flag to allow persistence
                    PreferenceManager.getDefaultSharedPreferences(ContentActivity.this).edit().putBoolean("prefAutoScroll", autoScroll).commit();
                }
            }
            //Relay the results
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    public void onClick(final View v) {
        //Check which view was clicked
        switch (v.getId()) {
            // The rating prompt is checked before anything else, so a due prompt replaces the
            // tap's normal action.
            case R.id.fab://Speaker icon
                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                if (!preferences.getBoolean("prefForcedRate", false)) {
                    if (preferences.getInt("prefRateCounter", 0) >= 0
                            & isOnline()) {
                        int tapCount = preferences.getInt("prefAudioTapCounter", 0);
                        // Once the counter reaches 10 it stops increasing. From then on every tap
                        // while online shows the rate prompt until prefForcedRate is set by its
                        // Yes button.
                        if (tapCount >= 10) {
                            showRatePrompt();
                            //Stop this method's execution
                            return;
                        } else {
                            //Update counter
                            PreferenceManager.getDefaultSharedPreferences(ContentActivity.this).edit().putInt("prefAudioTapCounter", tapCount + 1).commit();
                        }
                    }
                }
                //check Android OS version
                if (Build.VERSION.SDK_INT >= 23) {
                    //Check if the required permissions not granted
                    if ((checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED)
                            || (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED)) {
                        //Inform user to grant the permission
                        Toast.makeText(ContentActivity.this,
                                "Grant Storage Permission first", Toast.LENGTH_LONG).show();
                        //Allow for the storage permissions to be asked
                        requestStoragePermission();
                        //Stop this method's execution
                        return;
                    }
                }
                // The tag records the play button's state: volume_on means idle, volume_muted
                // playing, pause_white waiting for a pause tap, and play_white paused. From
                // playing, the first tap only shows the pause controls; the second tap, on
                // pause_white, actually pauses.
                if ((Integer) playFab.getTag() != R.drawable.ic_action_volume_on
                        && (Integer) playFab.getTag() != R.drawable.ic_action_play_white) {
                    if ((Integer) playFab.getTag() == R.drawable.ic_action_volume_muted) {
                        //Show the pause button
                        pauseFab.setVisibility(View.VISIBLE);
                        //Set the icon of the open audio button
                        playFab.setImageResource(R.drawable.ic_action_pause_white);
                        //Set the tag to allow switching between icons
                        playFab.setTag(R.drawable.ic_action_pause_white);
                    } else if ((Integer) playFab.getTag() == R.drawable.ic_action_pause_white) {
                        //Don't show the pause button
                        pauseFab.setVisibility(View.GONE);
                        //Set the icon of the open audio button
                        playFab.setImageResource(R.drawable.ic_action_play_white);
                        //Set the tag to allow switching between icons
                        playFab.setTag(R.drawable.ic_action_play_white);
                        //Hide the playback seek bar
                        progressBar.setVisibility(View.GONE);
                        //Don't show the reverse seek button
                        seekBackButton.setVisibility(View.GONE);
                        //Don't show the forward seek button
                        seekForwardButton.setVisibility(View.GONE);
                        //Pause the player
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            //Stop it
                            mediaPlayer.pause();
                        }
                        //Set the flag
                        audioPaused = true;
                        //Avatar should stop waving
                        stopAvatarAnimation();
                    }
                } else {
                    // A paused player is resumed in place. In every other idle or paused case the
                    // user picks an audio version, and the result arrives as request 2.
                    if (audioPaused) {//Resume the paused audio
                        if (mediaPlayer != null && (!mediaPlayer.isPlaying())) {
                            //Start the player
                            mediaPlayer.start();
                            //Show playback seek bar
                            progressBar.setVisibility(View.VISIBLE);
                            //Show the reverse seek button
                            seekBackButton.setVisibility(View.VISIBLE);
                            //Show the forward seek button
                            seekForwardButton.setVisibility(View.VISIBLE);
                            //Set the flag
                            audioPaused = false;
                            //Set the icon of the oapen audio button
                            playFab.setImageResource(R.drawable.ic_action_volume_muted);
                            //Set the tag to allow switching between icons
                            playFab.setTag(R.drawable.ic_action_volume_muted);
                            //Make Noah wave
                            startAvatarAnimation();
                            return;
                        }
                    }
                    //Let the user pick the audio version
                    startActivityForResult(new Intent(ContentActivity.this, AudioLanguage.class), 2);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
                break;
            case R.id.fab2://Stop speaker icon
                //Don't show the pause button
                pauseFab.setVisibility(View.GONE);
                //Set the icon of the open audio button
                playFab.setImageResource(R.drawable.ic_action_volume_on);
                //set the tag to allow switching between icons
                playFab.setTag(R.drawable.ic_action_volume_on);
                //Hide the playback seek bar
                progressBar.setVisibility(View.GONE);
                //Don't show the reverse seek button
                seekBackButton.setVisibility(View.GONE);
                //Don't show the forward seek button
                seekForwardButton.setVisibility(View.GONE);
                //Stop the audio
                try {
                    //Check if auto-scrolling is allowed
                    if (autoScroll) {
                        //Reset the vertical scroll position
                        englishWebView.scrollTo(0, 0);
                    }
                    //Stop the player
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        //Stop it
                        mediaPlayer.stop();
                        //Move the progress bar to position zero
                        progressBar.setProgress(0);
                        //Reset the player
                        mediaPlayer.reset();
                        //Remove unwanted pending tasks
                        uiHandler.removeCallbacks(progressRunnable);

                    }
                } catch (final Exception ignored) {
                }
                //Avatar should stop waving
                stopAvatarAnimation();
                //Don't show Noah
                avatarView.setVisibility(View.GONE);
                break;
            case R.id.next://Next chapter
                //Check if it's not the last chapter
                nextChapter();
                break;
            // Mirrors nextChapter for the other direction; chapter 1 is the floor.
            case R.id.previous://Previous chapter
                //Check if it's not the first chapter
                if (chapterNumber > 1) {
                    //Decrement the chapter number
                    chapterNumber--;
                    //Check if is time to show an ad
                    if (chapterNumber % 14 == 0) {
                        //Show an interstitial ad
                        showInterstitial();
                    }
                    //Set the flag
                    isBookmarkMode = false;
                    //Set the flag
                    sizeLabelReady = false;
                    //Render the chapter site/text
                    renderChapter();
                    //Make the chapter label show the current chapter
                    chapterLabel.setText("Chapter " + chapterNumber + "/" + chapterCount);
                    try {
                        //Check if audio is playing or paused
                        if (mediaPlayer != null && mediaPlayer.isPlaying() || audioPaused) {
                            //Set the flag
                            audioPaused = false;
                            //Stop the audio
                            mediaPlayer.stop();
                            //Move the progress bar to position zero
                            progressBar.setProgress(0);
                            //Reset the player
                            mediaPlayer.reset();
                            //Check if auto-scrolling is allowed
                            if (autoScroll) {
                                //Reset the vertical scroll position
                                englishWebView.scrollTo(0, 0);
                            }
                            //Stop unwanted pending tasks
                            uiHandler.removeCallbacks(progressRunnable);
                        }
                    } catch (final Exception ignored) {
                    }
                    //Don't show the kofi avatar
                    stopAvatarAnimation();
                    avatarView.setVisibility(View.GONE);
                    //Get the link for the English audio
                    final String audioLink = EnglishAudioManager.getAudioLink(audioBookCode + chapterNumber);
                    //Check if this is the old testament
                    if (isOldTestament) {
                        //Check if the link is not empty
                        if (audioLink.contains("/A") && audioLink.contains("?")) {
                            //Set the audio file name
                            audioFileName = audioLink.substring(audioLink.indexOf("/A") + 1, audioLink.indexOf("?"));
                        }
                    } else {//New testament
                        //Check if the link is not empty
                        if (audioLink.contains("/B") && audioLink.contains("?")) {
                            //Set the audio file name
                            audioFileName = audioLink.substring(audioLink.indexOf("/B") + 1, audioLink.indexOf("?"));
                        }
                    }
                    //Reset the pointer
                    audioDescriptor = null;
                    //Check if enabling audio is allowed
                    if (autoRead) {
                        //Prepare the audio
                        prepareAudioFile(false);
                        //Start the audio
                        startAudio(1);
                    }
                }
                break;
            case R.id.seek_b://Reverse seek button

                // A reverse seek only happens when more than 1.7 s has played, so the position
                // never goes below 0. At 5,000 ms it jumps to 3,300; at 1,200 ms nothing happens.
                try {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        //We can easily jump 1.7 seconds
                        if (mediaPlayer.getCurrentPosition() > 1700) {
                            //Do a reverse seek by 1.7 seconds
                            mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - 1700);
                        }
                    }
                } catch (final Exception ex) {
                    //Print the error message
                    ex.printStackTrace();
                }
                break;
            case R.id.seek_f://Forward seek button
                try {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        //Do a forward seek by 1.7 seconds
                        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + 1700);
                    }
                } catch (final Exception ex) {
                    //Print the error message
                    ex.printStackTrace();
                }
                break;
        }
        //Return control to the caller
        return;
    }
    /**
     * Runs when a chapter's audio ends. It resets the player and the controls to the idle state,
     * then moves to the next chapter; with autoRead on, nextChapter starts that chapter's audio.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        //Set the avatar back to normal
        stopAvatarAnimation();
        //Reset the player
        mp.reset();
        //Move the progress bar to position zero
        progressBar.setProgress(0);
        //Set the maximum progress to a 100
        progressBar.setMax(100);
        //Hide the playback seek bar
        progressBar.setVisibility(View.GONE);
        //Don't show the reverse seek button
        seekBackButton.setVisibility(View.GONE);
        //Don't show the forward seek button
        seekForwardButton.setVisibility(View.GONE);
        //Don't show the pause button
        pauseFab.setVisibility(View.GONE);
        //Set the icon of the open audio button
        playFab.setImageResource(R.drawable.ic_action_volume_on);
        //Set the tag to allow switching between icons
        playFab.setTag(R.drawable.ic_action_volume_on);
        // mp.reset() above leaves the player idle, which startAudio's setDataSource needs when
        // nextChapter plays the next file straight away.
        if (autoScroll) {
            //Reset the vertical scroll position
            englishWebView.scrollTo(0, 0);
        }
        if (Build.VERSION.SDK_INT >= 11) {
            avatarView.setY(20);
        }
        //Stop unwanted pending tasks
        uiHandler.removeCallbacks(progressRunnable);
        //Go to the next chapter
        nextChapter();
        //Check if auto-scrolling is allowed
        if (autoScroll) {
            // The counter counts down only while auto-scroll is on.
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            //Check if the scroll hint is due
            if (preferences.getInt("prefScrollHelpCounter", 0) == 0) {
                //Set the flag
                showScrollHelp = true;
                //Reset the counter
                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("prefScrollHelpCounter", 38).commit();
            } else {
                //Set the flag
                showScrollHelp = false;
                // The hint shows when the counter is 0, which then becomes 38. Each later
                // completion with autoScroll counts down by one, so the hint appears on the first
                // completion and then on every 39th.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("prefScrollHelpCounter", (preferences.getInt("prefScrollHelpCounter", 0)
                        - 1)).commit();
            }
            if (showScrollHelp) {
                showScrollHint();
            }
        }
    }
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        drawerToggle.onConfigurationChanged(newConfig);
    }
    /**
     * Setup order matters: the views and lists exist before ads and rendering, initStoragePaths
     * runs before prepareAudioFile, and mediaPlayer exists before startAudio. startAudio is always
     * called, but it does nothing unless prepareAudioFile found the chapter's file.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        random = new Random();
        //Get the current hour
        currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        //Initialize the audio progress bar
        progressBar = findViewById(R.id.songProgressBar);
        //Set a listener to the progress bar
        progressBar.setOnSeekBarChangeListener(this);
        //Move the progress bar to position zero
        progressBar.setProgress(0);
        //Set the maximum progress to a 100
        progressBar.setMax(100);
        //Initialize the progress helper object
        progressHelper = new TimeFormatter();
        //Initialize the pointer
        bookmarkTexts = new ArrayList<>();
        //Initialize the pointer
        bookmarkColors = new ArrayList<>();
        //Initialize the pointer
        highlightTexts = new ArrayList<>();
        //Initialize the pointer
        highlightColors = new ArrayList<>();
        //Reset the ad retry counter
        adRetryCount = 0;
        //Get the pointer to the place holder of the ad from the layout file
        adContainer = findViewById(R.id.fl_adplaceholder);
        //Load an ad
        loadAds(true, false);
        //Initialize the pointer
        interstitialAd = new InterstitialAd(this);
        //Set the interstitial ad id
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        //Create an ad request
        final AdRequest adRequest = new AdRequest.Builder().build();
        //Load an ad
        interstitialAd.loadAd(adRequest);
        //Reload an ad whenever the interstitial is closed
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (interstitialAd != null) {
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            }
        });
        final SharedPreferences preferenceManager = PreferenceManager.getDefaultSharedPreferences(this);
        //Get data from the preference manager
        fontSizeName = preferenceManager.getString("prefFontSize", "large");
        //Check he font size name
        fontSizePx = fontSizeToPx(fontSizeName);
        //Build the HTML header for day mode
        pageHeader = "<html>" +
                "<head>" +
                "<style type=\"text/css\">" +
                "@font-face {" +
                "font-family: MyFont;" +
                "src: url(\"file:///android_asset/Calibri.ttf\")" +
                "}" +
                "body {" +
                "font-family: MyFont;" +
                "font-size: " + fontSizeName + ";" +
                "text-align: justify;" +
                "} " +
                ContentActivity.getHighlightCss() + " " +
                "strong {" +
                "font-weight:bold;" +
                "font-size:" + fontSizePx + ";" +
                "color:#000" +
                "}" +
                "</style>" +
                "</head>" +
                "<body>";
        //Build the HTML header for night mode
        nightPageHeader = "<html>" +
                "<head>" +
                "<style type=\"text/css\">" +
                "@font-face {" +
                "font-family: MyFont;" +
                "src: url(\"file:///android_asset/Calibri.ttf\")" +
                "}" +
                "body {" +
                "font-family: MyFont;" +
                "font-size: " + fontSizeName + ";" +
                "text-align: justify;" +
                "color:#FFF" +
                "} " +
                ContentActivity.getHighlightCss() + " " +
                "strong {" +
                "font-weight:bold;" +
                "font-size:" + fontSizePx + ";" +
                "color:#FFF" +
                "}" +
                "</style>" +
                "</head>" +
                "<body>";
        //Used to copy the pageHeader string created above
        dayPageHeader = pageHeader;
        //Footer (some html required for the content to show properly)
        pageFooter = "</body></html>";
        //Initialize variables
        englishBook = "Genesis";
        chapterNumber = 1;
        //Set the flag
        hasCopiedText = false;
        bookmarkPending = false;
        //Set the flag
        wasPaused = false;
        //Initialize the pointers
        nextButton = findViewById(R.id.next);
        previousButton = findViewById(R.id.previous);
        chapterLabel = findViewById(R.id.chapters);
        avatarView = findViewById(R.id.kofi);
        seekBackButton = findViewById(R.id.seek_b);
        seekForwardButton = findViewById(R.id.seek_f);
        seekBackButton.setOnClickListener(this);
        seekForwardButton.setOnClickListener(this);
        //Assign the click listener group elements
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        //Get a pointer to the drawer layout
        drawerLayout = findViewById(R.id.container_drawer);
        //Get the pointer to the drawer list view
        drawerList = findViewById(R.id.drawer_main);
        //Initialize the pointer
        drawerItems = new ArrayList<>();
        drawerItems.add(new BookItem("Books", ""));
        drawerItems.add(new BookItem("Go to.. (Open quickly)", ""));
        drawerItems.add(new BookItem("Recordings", ""));
        drawerItems.add(new BookItem("History & Progress", ""));
        drawerItems.add(new BookItem("Search", ""));
        drawerItems.add(new BookItem("My Notes", ""));
        drawerItems.add(new BookItem("Bookmarks", ""));
        drawerItems.add(new BookItem("Settings", ""));
        drawerItems.add(new BookItem("About and help", ""));
        //Populate the drawer list view with custom drawer items
        drawerAdapter = new MenuItemAdapter(this, drawerItems);
        //Set the flag
        longPressed = true;
        //Get the data passed to the activity
        final Intent intent = getIntent();
        //Check if we are in bookmark mode
        if (intent.hasExtra("bookmark")) {//Yes
            //Set the flag
            isBookmarkMode = true;
            //Get the bookmark
            bookmarkName = intent.getStringExtra("bookmark");
            //Get the Twi book name
            twiBook = intent.getStringExtra("bookInTwi");
            //Get the book title the user wants listen to
            intentSpeechBook = intent.getStringExtra("speechBook");
        }
        //Check if we passed the required data
        if (intent.hasExtra("book") && intent.hasExtra("chapter")
                && intent.hasExtra("numOfChapters")) {
            //Get over values
            englishBook = intent.getStringExtra("book");
            //Set the book title in English
            selectedBook = englishBook;
            chapterCount = intent.getIntExtra("numOfChapters", 1);
            //Check if we are not on bookmark mode
            if (!isBookmarkMode) {
                //Get the Twi book name
                twiBook = ContentActivity.toTwiBookName(englishBook);
            }
            //Get the chapter
            chapterParam = intent.getStringExtra("chapter");
            try {
                // "Chapter 12" and "Chapter12" both give 12. A value that fails to parse leaves
                // chapterNumber at 1.
                if (chapterParam.contains(" ")) {
                    //Extract the chapter number
                    chapterNumber = Integer.parseInt(chapterParam.replace("Chapter", "").
                            replaceAll("\\s+", ""));
                } else {
                    //Extract the chapter number
                    chapterNumber = Integer.parseInt(chapterParam.replace("Chapter", ""));
                }
            } catch (final Exception ex) {
                //Print the error message
                ex.printStackTrace();
            }
            // isOldTestament below is true when twiBook's index in bookNames is 0 to 38 (Genesis
            // to Malaki). A name that is not in the array gives -1, which also counts as Old
            // Testament.
            try {
                //Get a the appropriate book name form the selected book
                if (isBookmarkMode) {
                    audioBookCode = intentSpeechBook.replaceAll("\\s+", "");
                } else {
                    audioBookCode = englishBook.replaceAll("\\s+", "");
                }
                // The audio lookup key is the book with spaces removed, "Thessalonians" shortened
                // to "Thess", and the chapter appended. For example, "1 Thessalonians" chapter 4
                // gives "1Thess4".
                if (audioBookCode.contains("Thessalonians")) {
                    audioBookCode = audioBookCode.replace("Thessalonians", "Thess");
                }
                //Retrieved the audio link
                final String audioLink = EnglishAudioManager.getAudioLink(audioBookCode + chapterNumber);
                //Check if this is the old testament
                isOldTestament = Arrays.asList(ContentActivity.bookNames).
                        indexOf(twiBook) <= 38;
                if (isOldTestament) {
                    //Check if the link is not empty
                    if (audioLink.contains("/A") && audioLink.contains("?")) {
                        //Set the audio file name
                        audioFileName = audioLink.substring(audioLink.indexOf("/A") + 1, audioLink.indexOf("?"));
                    }
                } else {//New testament
                    //Check if the link is not empty
                    if (audioLink.contains("/B") && audioLink.contains("?")) {
                        //Set the audio file name
                        audioFileName = audioLink.substring(audioLink.indexOf("/B") + 1, audioLink.indexOf("?"));
                    }
                }
            } catch (final Exception ex) {
                //Print the error message
                ex.printStackTrace();
            }
            //Set the chapter label to show the currently selected chapter
            chapterLabel.setText("Chapter " + chapterNumber + "/" + chapterCount);
        }
        //Get a reference to the action bar
        final android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        //Set the title of the action bar
        if (isBookmarkMode) {
            //Change actionbar title label
            setupActionBarTitle(actionBar, intentSpeechBook);
        } else {
            //Set the default title of the action bar
            setupActionBarTitle(actionBar, englishBook);
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // In bookmark mode the audio and search use the book passed as "speechBook"; otherwise the
        // book from the intent.
        if (isBookmarkMode) {
            speechBook = intentSpeechBook;
        } else {
            //The default book
            speechBook = englishBook;
        }
        // Asset file names: Genesis, Exodus, Daniel and Amos keep their English names, Song of
        // Solomon uses "(English)Nnwom_mu_dwom", and every other book uses its Twi name, for
        // example "(English)Rut". In bookmark mode englishBook keeps the value from the intent.
        if (!isBookmarkMode) {
            /*
             * Get the name of the asset file of the book
             * by prefixing (English) to it
             */
            if (englishBook.equals("Genesis") || englishBook.equals("Exodus")
                    || englishBook.equals("Daniel") || englishBook.equals("Amos")) {
                englishBook = "(English)" + englishBook;
            } else if (englishBook.equals("Song of Solomon")) {
                englishBook = "(English)Nnwom_mu_dwom";
            } else {
                englishBook = "(English)" + twiBook;
            }
        }
        //Check if it part of the morning time
        if (currentHour >= 6 && currentHour < 19) {//morning time
            //Check if the saved mode was night mode during the day
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isNightModeInDay", false)) {//Yes
                //Set the flag
                isNightMode = true;
            } else {//They insist on day mode
                //Set the flag
                isNightMode = false;
                //Set the preference value
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("isNightMode", false).commit();
            }
        } else {//it's getting dark(night time)
            //Get the required data
            isNightMode = PreferenceManager.getDefaultSharedPreferences(ContentActivity.this).getBoolean("isNightMode", false);
            //Set the preference value
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("isNightModeInDay", false).commit();
        }
        /*
         * Get the initial reading mode
         * --------------------------------------------------------------------------------------------
         * Get the saved reading mode
         */
        int engReadingMode = PreferenceManager.getDefaultSharedPreferences(this).getInt("prefReadingMode", 0);
        //Treat mode 1 as the default mode
        if (engReadingMode == 1) {
            // A saved 1 (NIV) is mapped back to 0, so every new instance starts on the KJV text.
            // An NIV choice made through request 1 lasts only for this instance.
            engReadingMode = 0;
        }
        if (engReadingMode == 0) {
            //Set the flag
            isKjvText = true;
        } else {
            isKjvText = false;
        }
        // Must be set before anything calls saveReadingState or saveHistory, which read it.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // renderChapter runs before loadPreferences. If the night-mode question there is accepted,
        // the page is rendered again.
        renderChapter();
        //Load and initialize settings before proceeding
        loadPreferences();
        //Refresh the options menu whenever the drawer changes
        drawerToggle = new android.support.v4.app.ActionBarDrawerToggle(this, drawerLayout,
                R.drawable.ic_drawer, 0, 0) {
            // All three overrides only add an options-menu refresh after the base behaviour.
            @Override
            public void onDrawerStateChanged(final int newState) {
                super.onDrawerStateChanged(newState);
                try {
                    //Check the Android version
                    if (Build.VERSION.SDK_INT >= 11) {
                        //Refresh the options menu
                        invalidateOptionsMenu();
                    }
                } catch (final Exception err) {
                    //Print the error message
                    err.printStackTrace();
                }
            }
            @Override
            public void onDrawerOpened(final View drawerView) {
                super.onDrawerOpened(drawerView);
                try {
                    //Check the Android version
                    if (Build.VERSION.SDK_INT >= 11) {
                        //Refresh the options menu
                        invalidateOptionsMenu();
                    }
                } catch (final Exception err) {
                    //Print the error message
                    err.printStackTrace();
                }
            }
            @Override
            public void onDrawerClosed(final View drawerView) {
                super.onDrawerClosed(drawerView);
                try {
                    //Check the Android version
                    if (Build.VERSION.SDK_INT >= 11) {
                        //Refresh the options menu
                        invalidateOptionsMenu();
                    }
                } catch (final Exception err) {
                    //Print the error message
                    err.printStackTrace();
                }
            }
        };
        //Set the required listener
        drawerLayout.setDrawerListener(drawerToggle);
        //Populate the view with the drawer menu list
        drawerList.setAdapter(drawerAdapter);
        //Set a listener to it
        drawerList.setOnItemClickListener(this);
        //Get the floating action buttons for playing and stopping the chapter's audio
        playFab = findViewById(R.id.fab);
        // The play button's tag drives onClick's state machine; volume_on is the idle state.
        pauseFab = findViewById(R.id.fab2);
        //Set a tag on the to allow for switching between icons
        playFab.setTag(R.drawable.ic_action_volume_on);
        //Check Android version
        if (Build.VERSION.SDK_INT >= 11) {
            playFab.setAlpha(0.7F);
            pauseFab.setAlpha(0.7F);
        }
        //Set touch listener for the kofi image to make it draggable
        avatarView.setOnTouchListener(this);
        //Assign the click listener group elements
        playFab.setOnClickListener(this);
        pauseFab.setOnClickListener(this);
        /*
         * This code is needed to override the
         * presence of a menu button on the device,
         * and force the overflow menu button to
         * take its place on the UI.
         */
        forceOverflowMenu();
        //Initialize the media player object for audio playback
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        //Set the pointers
        resumeAudio = false;
        audioPaused = false;
        //Initialize the size label container
        sizeLabelReady = false;
        //Initialize the storage paths
        initStoragePaths();
        //Check if the audio file exists to decide whether or not to download it
        if (firstTimeHere) {
            //Check the file
            prepareAudioFile(true);
            //Set the preference value
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("prefIsFirstTimeHere", false).commit();
        } else if (autoRead) {
            //Check the file
            prepareAudioFile(false);
        }
        //Start playing the audio
        startAudio(1);
        //Set the default audio size
        audioSizeMb = 0.4;
        //Initialize/Update the actionbar
        invalidateOptionsMenu();
    }
    /**
     * Item ids here are the cases in onOptionsItemSelected. Copy, Bookmark and Share (9 to 11)
     * exist only below API 11, where the text action bar is not used.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, 1, 0, "Bible Version").setIcon(android.R.drawable.ic_menu_zoom);
        scrollSpeedItem = menu.add(0, 4, 0, "Audio Scroll Speed/Don't Scroll");
        recordItem = menu.add(0, 5, 0, "Record").setIcon(R.drawable.ic_action_mic);
        fontSizeItem = menu.add(0, 6, 0, "Font Size");
        nightModeItem = menu.add(0, 3, 0, "Turn on Night Mode").setIcon(R.drawable.search);
        MenuItem searchMenuitem = menu.add(0, 2, 0, "Search").setIcon(R.drawable.search);
        showNoahItem = menu.add(0, 13, 0, "Show Noah").setIcon(R.drawable.kofi_icon);
        autoPlayItem = menu.add(0, 12, 0, "Automatically play audio").setIcon(R.drawable.ic_action_play);
        addNoteItem = menu.add(0, 8, 0, "Add note").setIcon(R.drawable.ic_action_play);
        menu.add(0, 18, 0, "Go to.. (Open quickly)").setIcon(R.drawable.ic_open_book);
        //Show the search item on the actionBar if there is room
        if (Build.VERSION.SDK_INT >= 11) {
            searchMenuitem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        //Check the Android OS version
        if (Build.VERSION.SDK_INT < 11) {
            // Old phones should show all action items
            menu.add(0, 9, 0, "Copy");
            MenuItem item = menu.add(0, 10, 0, "Bookmark");
            item.setIcon(R.drawable.bookmark);
            item = menu.add(0, 11, 0, "Share");
            item.setIcon(android.R.drawable.ic_menu_share);
        } //End of version checking
        //Return control to the caller
        return true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //Stop the progress loop and release the player
        uiHandler.removeCallbacks(progressRunnable);
        mediaPlayer.release();
        //Release the web view
        releaseWebView();
    }
    /**
     * Positions must follow the order of drawerItems built in onCreate.
     */
    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        switch (position) {
            case 0://Books
                openBooksList();
                break;
            case 1://Click on the "Go To" menu item
                startActivity(new Intent(ContentActivity.this, GoTo.class).putExtra("isDeep", ""));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 2://Recordings
                startActivity(new Intent(ContentActivity.this, RecordingsActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 3://Click on the "History" menu item
                startActivity(new Intent(ContentActivity.this, HistoryActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 4://Search
                //Launch the search activity
                final Intent searchIntent = new Intent(this,
                        SearchResults.class);
                //Pass the necessary data
                searchIntent.putExtra("book", englishBook);
                searchIntent.putExtra("bookInTwi", twiBook);
                searchIntent.putExtra("speechBook", speechBook);
                searchIntent.putExtra("chapter", chapterNumber);
                searchIntent.putExtra("twiWebViewOn", true);
                searchIntent.putExtra("engWebViewOn", true);
                startActivity(searchIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 5://My Notes
                startActivity(new Intent(ContentActivity.this, NotesListActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 6://Bookmarks
                startActivity(new Intent(ContentActivity.this, BookmarksListActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 7://Preferences
                startActivity(new Intent(ContentActivity.this, PreferencesMenu.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 8://About and help
                startActivity(new Intent(ContentActivity.this, AboutApp.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
        }
        //Close the drawer when a menu option is selected
        drawerLayout.closeDrawer(drawerList);
    }
    /**
     * Back cancels running tasks and then goes through leaveReader. The key is still passed to
     * super, so the framework's own back handling is not suppressed.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        //Check which key was pressed down
        if (keyCode == KeyEvent.KEYCODE_BACK) {//Check if the back key was pressed
            //Cancel all tasks
            cancelTasks();
            leaveReader();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Cases that return true stop here; the others fall through to super.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        //Check which menu item was selected, using the ids given in onCreateOptionsMenu
        switch (item.getItemId()) {
            case 18://Go to
                startActivity(new Intent(ContentActivity.this, GoTo.class).putExtra("isDeep", ""));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return true;
            case android.R.id.home://Leave the reader
                leaveReader();
                return true;
            case 1://Bible version
                startActivityForResult(new Intent(ContentActivity.this, ReadingMode.class), 1);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
            case 2: {//Search
                //Launch the search activity
                final Intent searchIntent = new Intent(this,
                        SearchResults.class);
                //Pass the necessary data
                searchIntent.putExtra("book", englishBook);
                searchIntent.putExtra("bookInTwi", twiBook);
                searchIntent.putExtra("speechBook", speechBook);
                searchIntent.putExtra("chapter", chapterNumber);
                //Check if the web view is visible
                if (englishWebView.getVisibility() == View.VISIBLE) {
                    searchIntent.putExtra("engWebViewOn", true);
                }
                startActivity(searchIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return true;
            }
            // "isNightModeInDay" is written only during the day, so onCreate restores night mode
            // in daytime only when the user chose it in daytime. At night onCreate reads
            // "isNightMode" instead.
            case 3://night mode
                //check if we are currently in night mode
                if (isNightMode) {
                    //Set the flag
                    isNightMode = false;
                    //Set the preference value
                    PreferenceManager.getDefaultSharedPreferences(ContentActivity.this).edit().putBoolean("isNightMode", isNightMode).commit();
                    //Change the mode of the web view
                    renderChapter();
                    //Check if it part of the morning time
                    if (currentHour >= 6 && currentHour < 19) {
                        //Set the preference value
                        PreferenceManager.getDefaultSharedPreferences(ContentActivity.this).edit().putBoolean("isNightModeInDay", false).commit();
                    }
                } else {//Enable night mode, if we are not in night mode
                    //Set the flag
                    isNightMode = true;
                    //Set the preference value
                    PreferenceManager.getDefaultSharedPreferences(ContentActivity.this).edit().putBoolean("isNightMode", isNightMode).commit();
                    //Change the mode of the web view
                    renderChapter();
                    //Check if it part of the morning time
                    if (currentHour >= 6 && currentHour < 19) {
                        //Set the preference value
                        PreferenceManager.getDefaultSharedPreferences(ContentActivity.this).edit().putBoolean("isNightModeInDay", true).commit();
                    }
                }
                return true;
            case 4://scroll speed
                startActivityForResult(new Intent(ContentActivity.this, AudioScrollSpeed.class), 225);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case 5://Record
                startActivity(new Intent(ContentActivity.this, SimpleRecsActivity.class));
                break;
            case 6://Font size
                startActivityForResult(new Intent(ContentActivity.this, FontSize.class), 74);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case 7://Turn off audio
                //Hide the playback seek bar
                progressBar.setVisibility(View.GONE);
                //Don't show the reverse seek button
                seekBackButton.setVisibility(View.GONE);
                //Don't show the forward seek button
                seekForwardButton.setVisibility(View.GONE);
                //Pause the player
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    //Stop it
                    mediaPlayer.pause();
                }
                //Set the flag
                audioPaused = true;
                //Avatar should stop waving
                stopAvatarAnimation();
                break;
            case 8: {//Add note
                final Intent noteIntent = new Intent(ContentActivity.this, NoteActivity.class);
                if (getIntent().hasExtra("book")) {
                    noteIntent.putExtra("book", getIntent().getStringExtra("book"));
                } else {
                    noteIntent.putExtra("book", englishBook);
                }
                noteIntent.putExtra("chapter", chapterNumber);
                startActivity(noteIntent);
                if (Build.VERSION.SDK_INT < 21) {
                    overridePendingTransition(R.anim.slide_in_up_left, R.anim.slide_out_left_long);
                }
                break;
            }
            case 9://Copy
                //Start the text selection
                startTextSelection(englishWebView);
                //Set the flag
                hasCopiedText = true;
                return true;
            // Needs a prior Copy (item 9), which sets hasCopiedText. The selection is read back
            // from the clipboard, and empty text is refused.
            case 10: {//Bookmark
                //Check if we have copied text
                if (hasCopiedText) {//Copied text
                    //Get the time
                    final String bookDetails = DateFormat.format("dd-MM-yyyy hh:mm:aa", new Date()).toString();
                    //Initialize the required pointer
                    String selectedText = "";
                    try {
                        //Initialize the pointer to the clip board
                        final android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        //Create a shift-press event
                        final KeyEvent shiftPressEvent = new KeyEvent(0, 0,
                                KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
                        //Dispatch the event
                        shiftPressEvent.dispatch(englishWebView);
                        if (clipboard != null && clipboard.hasText()) {
                            //Get the copied text
                            selectedText = clipboard.getText().toString();
                        } else {
                            selectedText = "";
                        }
                        //Check if the copied text is empty
                        if (selectedText.trim().equals("")) {//Yes
                            //Inform user to copy first
                            Toast.makeText(ContentActivity.this, "Please copy first", Toast.LENGTH_LONG).show();
                            //Stop this method's execution
                            return true;
                        }
                    } catch (final Exception ignored) {
                    }
                    //Add or remove the bookmark
                    toggleBookmark(selectedText, bookDetails, englishBook, "" + chapterNumber);
                    //Set the flag
                    hasCopiedText = false;
                } else {//No text copied
                    Toast.makeText(ContentActivity.this, "Please copy first", Toast.LENGTH_LONG).show();
                }
                return true;
            }
            case 11: {//Share
                //Check if the user has copied something before selecting this option
                if (hasCopiedText) {//Copied text
                    //Get the time
                    DateFormat.format("dd-MM-yyyy hh:mm:aa", new Date()).toString();
                    //Initialize the required pointer
                    String bookmarkTextShare = "";
                    try {
                        //Initialize the pointer to the clip board
                        final android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        //Create a shift-press event
                        final KeyEvent shiftPressEvent = new KeyEvent(0, 0,
                                KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
                        //Dispatch the event
                        shiftPressEvent.dispatch(englishWebView);
                        if (clipboard != null && clipboard.hasText()) {
                            //Get the copied text
                            bookmarkTextShare = clipboard.getText().toString();
                        } else {
                            bookmarkTextShare = "";
                        }
                        //Check if the copied text is empty
                        if (bookmarkTextShare.trim().equals("")) {//Yes
                            //Inform user to copy first
                            Toast.makeText(ContentActivity.this, "Please copy first", Toast.LENGTH_LONG).show();
                            //Stop this method's execution
                            return true;
                        }
                    } catch (final Exception ignored) {
                    }
                    final String textToShare = bookmarkTextShare;
                    //Put what to share
                    final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    //Create a list of sharing apps
                    final List<ResolveInfo> activityPackageList = getPackageManager().queryIntentActivities(intent, 0);
                    //Each app gets an intent of its own, so the text for one does not overwrite the text for another
                    final List<Intent> targets = new ArrayList<>();
                    // Loop through the found activity's package names
                    for (final ResolveInfo appInfo : activityPackageList) {
                        final Intent target = new Intent(intent).setClassName(appInfo.activityInfo.packageName, appInfo.activityInfo.name);
                        targets.add(target);
                        //Check if the app is facebook
                        if (appInfo.activityInfo.name.toLowerCase().contains("facebook")) {
                            //Share the link to this app
                            target.putExtra(android.content.Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=com.melvetia.holybiblekjv");
                        } else {//Share the selected text
                            target.putExtra(android.content.Intent.EXTRA_TEXT, textToShare);
                        }
                    }
                    //Create a chooser
                    final Intent chooser = Intent.createChooser(targets.isEmpty() ? intent : targets.remove(0), "Share via");
                    startActivity(chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targets.toArray(new Parcelable[0])));
                    //Set the flag
                    hasCopiedText = false;
                } else {//No text copied
                    Toast.makeText(ContentActivity.this, "Please copy first", Toast.LENGTH_LONG).show();
                }
                return true;
            }
            // Turning autoRead off is immediate. Turning it on goes through the audio version
            // picker, and the result arrives as request 3.
            case 12://Enable/disable audio autoRead
                //We have already enabled audio autoRead
                if (autoRead) {
                    //Set the flag
                    autoRead = false;
                    //Save the flag to allow persistence
                    PreferenceManager.getDefaultSharedPreferences(ContentActivity.this).edit().putBoolean("prefAutoRead", autoRead).commit();
                    break;
                }
                //Let the user pick the audio version
                startActivityForResult(new Intent(ContentActivity.this, AudioLanguage.class), 3);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            // Showing the avatar while audio plays pauses the audio and puts the play button into
            // its paused state.
            case 13://Show/hide Noah
                //Toggle avatar visibility
                showAvatar = !showAvatar;
                //Check if we have to show the avatar
                if (showAvatar && avatarView.getVisibility() == View.GONE) {
                    //Enable Noah avatar
                    avatarView.setVisibility(View.VISIBLE);
                    //Check if audio was playing before
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        //Pause the audio
                        mediaPlayer.pause();
                        //Don't show the pause button
                        pauseFab.setVisibility(View.GONE);
                        //Set the icon of the open audio button
                        playFab.setImageResource(R.drawable.ic_action_play_white);
                        //Set the tag to allow switching between icons
                        playFab.setTag(R.drawable.ic_action_play_white);
                        //Set the flag
                        audioPaused = true;
                        //Avatar should stop waving
                        stopAvatarAnimation();
                    }
                } else if (!showAvatar) {
                    //Don't show Noah
                    avatarView.setVisibility(View.GONE);
                }
                //Save  the flag for persistance
                PreferenceManager.getDefaultSharedPreferences(ContentActivity.this).edit().putBoolean("prefShowContentAvatar", showAvatar).commit();
                break;
            case 14://Pro version
                //Redirect user to the playstore page of the pro version
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.melvetia.holybiblekjvpro")));
                return true;
            default://Unknown menu item
                break;
        }
        //Check for more options
        return super.onOptionsItemSelected(item);
    }
    /**
     * resumeAudio records that this method paused the player, so onResume restarts only audio that
     * was playing when the screen was left.
     */
    @Override
    protected void onPause() {
        final int version = Build.VERSION.SDK_INT;
        super.onPause();
        //Set the flag
        wasPaused = true;
        try {
            //Pause audio playback
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                //Pause the player
                mediaPlayer.pause();
                //Set the flag
                resumeAudio = true;
            }
        } catch (final Exception e) {
        }
        if (version < 11) {
            try {
                final android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                //Create a shift-press event
                final KeyEvent shiftPressEvent = new KeyEvent(0, 0,
                        KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
                //Dispatch the event
                shiftPressEvent.dispatch(englishWebView);
                //Set the clipboard contents to its own text
                if (clipboard != null) {
                    clipboard.setText(clipboard.getText().toString());
                }
            } catch (final Exception ignored) {
            }
        }//End of version < 11 check
        if (version >= 11) {
            //Check if the web view is not empty
            if (englishWebView != null) {
                //pause the web view
                englishWebView.onPause();
            }
        }
    }
    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        //Update the drawer toggle
        drawerToggle.syncState();
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        //Check if we are in night mode
        if (isNightMode) {//Yes
            //Set the text to turn night mode off
            nightModeItem.setTitle("Turn off Night Mode");
        } else {//Day mode is on
            //Set the text to turn night mode on
            nightModeItem.setTitle("Turn on Night Mode");
        }
        if (BackgroundRecordingService.running) {
            recordItem.setTitle("Recording in progress");
        } else {
            recordItem.setTitle("Record");
        }
        if (showAvatar) {//We can show kofi
            //Alter the menu item title
            showNoahItem.setTitle("Hide Noah");
        } else {
            //Alter the menu item title
            showNoahItem.setTitle("Show Noah");
        }
        if (autoRead) {//We can automatically play next chapter
            //Alter the menu item title
            autoPlayItem.setTitle("Automatically play audio(On)");
        } else {
            //Alter the menu item title
            autoPlayItem.setTitle("Automatically play audio(Off)");
        }
        return super.onPrepareOptionsMenu(menu);
    }
    /**
     * Only the first result (read storage) is checked before downloading.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //Check the request that was made
        if (requestCode == 225) {//Storage permissions
            //Check if the request was approved
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Check if there is no network connection
                if (!isOnline()) {
                    //Inform user to connect to the internet
                    Toast.makeText(ContentActivity.this,
                            "Please connect to the internet", Toast.LENGTH_LONG).show();
                } else {//We can download the data
                    //Download the audio
                    downloadAudio();
                }
            }
        } else if (requestCode == 123 && grantResults.length > 0) {
            int firstResult = grantResults[0];
        }
    }
    /**
     * On a return after a pause, an interstitial is shown about one time in three.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //Check if we should show an interstitial ad
        if (wasPaused) {
            //Get a random number and show an interstitial ad
            if (random.nextInt(3) == 0) {
                showInterstitial();
            }
        }
        try {
            //Check if we paused audio playback before
            if (resumeAudio && mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    //Start the player
                    mediaPlayer.start();
                    //Show playback seek bar
                    progressBar.setVisibility(View.VISIBLE);
                    //Show the reverse seek button
                    seekBackButton.setVisibility(View.VISIBLE);
                    //Show the forward seek button
                    seekForwardButton.setVisibility(View.VISIBLE);
                    //Set the flag
                    resumeAudio = false;
                }
            }
        } catch (final Exception ignored) {
        }
        //Refresh the listview of the drawer
        if (drawerAdapter != null) {
            drawerAdapter.notifyDataSetChanged();
        }
        //Check the version of the Android API
        if (Build.VERSION.SDK_INT >= 11) {
            //Check if the web view is not empty
            if (englishWebView != null) {
                //resume the web view
                englishWebView.onResume();
            }
        }
    }
    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromTouch) {
    }
    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
        try {
            //Stop unwanted pending tasks
            uiHandler.removeCallbacks(progressRunnable);
        } catch (final Exception ignored) {
        }
    }
    /**
     * Seek-bar progress runs 0 to 100 and is scaled to milliseconds of the current track. The
     * update loop is stopped during the drag so it does not move the thumb back.
     */
    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        try {
            //Stop unwanted pending tasks
            uiHandler.removeCallbacks(progressRunnable);
            //Get the duration from the current song
            int totalDuration = mediaPlayer.getDuration();
            //Get the position for the progress of the seek bar
            int currentPosition = progressHelper.percentToMillis(seekBar.getProgress(), totalDuration);
            //Forward or backward to a certain position from where we are currently
            mediaPlayer.seekTo(currentPosition);
            //Update timer progress again
            uiHandler.postDelayed(progressRunnable, 100);
        } catch (Exception ex) {
        }
    }
    @Override
    public void onSupportActionModeFinished(final android.support.v7.view.ActionMode mode) {
        super.onSupportActionModeFinished(mode);
        //Check if the action mode is active
        if (textActionMode != null) {
            //Clear the pointer
            textActionMode = null;
        }
    }
    @TargetApi(11)
    @Override
    public void onSupportActionModeStarted(final android.support.v7.view.ActionMode mode) {
        //Make sure we create only one module
        if (actionMode != null) {
            //Stop this method's execution
            return;
        }
        super.onSupportActionModeStarted(mode);
        //Setup the text actionbar options
        setupTextSelectionMenu(mode);
    }
    /**
     * Drags the avatar. The offset between view and finger keeps the grab point under the finger:
     * a view at x 100 grabbed at raw x 130 gives an offset of -30, so a finger at 200 puts the
     * view at 170. Other actions return false; below API 11 touches are consumed without moving
     * anything.
     */
    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        //Make sure we are in an OS that supports dragging
        if (Build.VERSION.SDK_INT >= 11) {
            //Find the action ID
            final int action = motionEvent.getActionMasked();
            //Check which action is taking place
            switch (action) {
                case MotionEvent.ACTION_UP://Touch ended
                    break;
                case MotionEvent.ACTION_DOWN://Dragging started
                    //Save the offsets between the view and the touch point
                    touchOffsetX = view.getX() - motionEvent.getRawX();
                    touchOffsetY = view.getY() - motionEvent.getRawY();
                    //Reset the flag
                    touchState = 0;
                    break;
                case MotionEvent.ACTION_MOVE://Dragging activity
                    // Move the view along with the touch point
                    view.setY(motionEvent.getRawY() + touchOffsetY);
                    view.setX(motionEvent.getRawX() + touchOffsetX);
                    //We are dragging now, set the flag accordingly
                    touchState = 2;
                    break;
                default:
                    return false;
            }
        }
        //Return control to the caller
        return true;
    }
    /**
     * Clears and blanks the web view, then drops the reference; renderChapter looks the view up
     * again if it is called later.
     */
    public void releaseWebView() {
        try {
            if (englishWebView != null) {
                //clear data from memory
                englishWebView.clearHistory();
                englishWebView.clearCache(true);
                //Get the web view to stop loading
                englishWebView.loadUrl("about:blank");
                //Forcefully free memory of web view
                englishWebView.freeMemory();
                //Set the web view to empty
                englishWebView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Class names must match the colour names stored after "Color:" and returned by the colour
     * picker; a name not listed here gets no background.
     */
    public static String getHighlightCss() {
        return ".yellow {background-color: yellow;}" +
                " .purple {background-color: #33b5e5;}" +
                " .lightViolet {background-color: #aa66cc;}" +
                " .lime {background-color: #99cc00;}" +
                " .lightOrange {background-color: #ffbb33;}" +
                " .pink {background-color: #ff4444}" +
                ".red {background-color: #cc0000;}" +
                " .orange {background-color: #ff8800;}" +
                " .green {background-color: #669900;}" +
                ".violet {background-color: #9933cc;}" +
                " .blue {background-color: #0099cc;}" +
                " .grey {background-color: #eeeeee;}" +
                " .ash {background-color: #cccccc;}";
    }
}
