/*
 * Runs a voice-and-text chat assistant that answers keyword-matched small talk and opens Bible
 * chapters or verse ranges from spoken or typed references. Every input path (Enter key, IME
 * search action, send button, suggestion tap, speech result) posts the user bubble through
 * sendUserMessage. It then goes to handleEnglishBibleQuery when conversationState is
 * switchToEngBibleQuery, or to the ordered rules of handleChatInput otherwise. Replies set the
 * shared replyText field, are posted by addAssistantMessage or addScriptureMessage, and are saved
 * in order on a serial background executor, while playAssetAudio or playCachedAudio choose a clip
 * that playNoahAudio plays. When a clip ends, onCompletion reads the speechState code to chain the
 * next step, such as playing downloaded chapter audio after the spoken announcement, and onCreate
 * sets up ads, window theme, night mode and permissions before initViews loads the saved history
 * and greets the user.
 */
package com.melvetia.holybiblekjv.nkomo;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v7.app.AppCompatDelegate;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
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
import com.melvetia.holybiblekjv.ChatMiniActionsDialog;
import com.melvetia.holybiblekjv.ContentActivity;
import com.melvetia.holybiblekjv.KofiPreferences;
import com.melvetia.holybiblekjv.R;
import com.melvetia.holybiblekjv.utils.BaseSpeechActivity;
import com.melvetia.holybiblekjv.utils.BibleUtils;
import com.melvetia.holybiblekjv.utils.BookmarkDatabase;
import com.melvetia.holybiblekjv.utils.CommandsHelp;
import com.melvetia.holybiblekjv.utils.GoTo;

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
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Receives the overridden speech and bubble callbacks plus the player's completion callback; the
 * single MediaPlayer created in onCreate is shared by every clip and is reset after each
 * completion so the next setDataSource call is accepted.
 */
public class ChatActivity extends BaseSpeechActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener, MessageAdapter.SpeechListener  {

    /**
     * Hour of day taken once in onCreate; the night-mode button compares it with the 6 to 18
     * daytime band, so an activity left open across that boundary still uses the hour it was
     * created in.
     */
    int currentHour;

    /**
     * Stays -1 until onCreate; returning users get a random 0 or 1, and only 0 loads an
     * interstitial and shows it from exitChat, so first-run users see none.
     */
    int showInterstitialOnExit = -1;

    /**
     * Starts from prefShowAd; onCreate turns it on once prefAdCounter is not negative and, when
     * true, loads the first native ad.
     */
    boolean adEnabled;
    AdView bannerAd;
    FrameLayout adPlaceholder;
    /**
     * Position in the ad fallback chain: native failures move it from 0 up to 4 while alternating
     * content and install formats, and the banner failure path moves it to 5 and then back to 0.
     */
    int adFailCount;
    AdLoader adLoader;
    InterstitialAd interstitialAd;

    /**
     * From the isDialogTheme preference, true by default: true keeps the window at 99 percent by
     * 77 percent of the screen and anchors it to the bottom, false hides the dialog heading and
     * applies the full-screen theme.
     */
    boolean isDialogTheme;

    /**
     * Text of the next assistant bubble, shared by every reply path: callers set it and then call
     * addAssistantMessage or addScriptureMessage, which read it. Branches that assign it only when
     * isTwiLanguage is true leave the previous text in place otherwise.
     */
    String replyText;

    /**
     * Default shared preferences, set at the start of onCreate before anything that reads
     * settings.
     */
    SharedPreferences prefs;

    /**
     * True until a Bible-opening command is first matched in handleChatInput, which clears it and
     * persists prefFirstTimeKofi as false; while true, onCompletion runs the introduction chain
     * and onCreate leaves conversationState null.
     */
    boolean firstTime;

    // Conversation states
    enum ConversationState{main, answerGreeting, performTask, switchToEngBibleQuery, twiYesNo}
    /**
     * Chooses where input goes: switchToEngBibleQuery sends text to the reference parser, every
     * other value to handleChatInput; answerGreeting and main also change what onCompletion does
     * after a clip.
     */
    ConversationState conversationState;


    /**
     * Detects vertical flings on the assistant panel and on the dialog heading, switching between
     * dialog and full-screen windows or closing.
     */
    private GestureDetector gestureDetector;
    LinearLayout rootLayout;
    /**
     * Centre of the circular reveal, fixed in the first layout pass; exitChat shrinks the same
     * circle back to this point so closing mirrors opening.
     */
    int circleCenterX;
    int circleCenterY;

    /**
     * Last started background tasks, kept only so cancelTasks can stop whichever is still running
     * when the chat closes.
     */
    AsyncTask<String, Integer, Cursor> historyTask;
    AsyncTask<String, Integer, Void> saveTask, noteTask;
    AsyncTask<String, Integer, String> downloadTask, extraTask;
    private ImageButton navBackButton;
    private ImageButton sendButton;

    /**
     * Backing list of the adapter; every change is followed by notifyDataSetChanged on the UI
     * thread, and its order matches the order rows were saved.
     */
    private ArrayList<ChatMessage> messages;
    private ListView messagesList;
    private MessageAdapter messageAdapter;
    private EditText inputField;
    /**
     * True when prefLang is 0; many reply texts are assigned only in this mode.
     */
    boolean isTwiLanguage;

    private ImageButton helpButton;

    /**
     * One player reused for every clip; it must be idle (after reset) before a new data source is
     * set, which onCompletion and stopPlayback take care of.
     */
    public MediaPlayer player;

    private ImageButton maximizeButton;
    private ImageButton closeButton;
    private ImageButton speakButton;
    private ImageButton menuButton;
    private ImageButton soundButton;
    private ImageButton nightModeButton;
    private ImageButton prefsButton;
    private ImageButton keyboardButton;

    /**
     * Set when the assistant asks a yes/no question: twitterPending after the creator question,
     * rateRequested after the rating request. The next affirmative in handleChatInput acts on the
     * one that is set, and resetShareFlags clears both.
     */
    boolean twitterPending;
    /**
     * suppressNextCompletion is a one-shot switch: the next onCompletion clears it and returns
     * before any chaining or speechState increment. retryGreeting makes a failed asset lookup fall
     * back to the time-of-day greeting.
     */
    boolean retryGreeting, rateRequested, suppressNextCompletion;

    /**
     * Speech feedback texts and the ten suggestion chips; tapping a chip runs onClick, which sends
     * its text as if it had been typed.
     */
    TextView speechResultText, statusText,
    suggestionOne, suggestionTwo, suggestionThree,
    suggestionFour,suggestionFive, suggestionSix,
    suggestionSeven,suggestionEight,suggestionNine,suggestionTen;

    ImageView kofiImage;

    /**
     * State code that onCompletion reads after each clip and then increments by one. 0 and 1 drive
     * the first-run hints, -30 means cached scripture audio should play next, and playNoahAudio
     * moves it to 20 once that audio starts. Example: a chapter request sets -30 while the
     * announcement plays; its completion plays the chapter file, which sets 20, and the increment
     * leaves 21.
     */
    int speechState = 0;
    /**
     * Timestamp of the latest bubble, also written to its database row, so a message is later
     * found for deletion by its text plus this string.
     */
    String timestamp;

    /**
     * Frame animation shown as the speak button background while the recognizer listens.
     */
    AnimationDrawable micAnim;

    private Animation fadeInAnim;

    /**
     * Horizontal row holding the suggestion chips; showSuggestionsPanel shows it with
     * youCanSayText and hideSuggestions hides both.
     */
    HorizontalScrollView suggestionsScroll;

    TextView youCanSayText;

    /**
     * keyboardPanel and inputMenuPanel are shown one at a time: the keyboard button shows the text
     * panel, while the send button in mic mode and the back key bring the speech panel back.
     */
    RelativeLayout keyboardPanel;
    RelativeLayout inputMenuPanel;
    RelativeLayout dialogHeading;

    // For toggling buttons
    boolean micMode, sendMode, nightMode;

    // Audio sources handed to the MediaPlayer
    FileDescriptor currentAudioFd, fileAudioFd;
    /**
     * assetAudioFd and fileAudioFd are one-shot sources that playNoahAudio plays and onCompletion
     * clears. currentAssetAudio and currentAudioFd keep the last chosen source so toggleSound can
     * replay it with playBundledAudio after unmuting; the asset source wins when both are set.
     */
    AssetFileDescriptor assetAudioFd, currentAssetAudio;

    // Streaming url of the verse audio file
    String speechDataUrl;
    /**
     * audioDir is the folder chosen for the current scripture audio; every folder path is built in
     * onCreate from one storage root.
     */
    String otherAudioDir, audioDir;

    /**
     * -1 means not given, and a verse of -1 loads the whole chapter. Inside loadVerseRange,
     * verseEndNumber becomes one past the last verse, so 3:16 to 18 is kept as 16 and 19 in the
     * stored extraInfo.
     */
    int chapterNumber, verseNumber, verseEndNumber;
    /**
     * scripturePath is either a downloaded chapter audio path or the marker oldTestaNoVerses that
     * loadVerseRange sets, which makes playCachedAudio do nothing for verse bubbles.
     */
    String audioFileName, versionName, scripturePath, bookName;
    /**
     * Version code from 0 to 4 used by playCachedAudio to pick the audio folder; loadChapter sets
     * 2 for KJV and 3 for NIV, and 3 also selects the other link-suffix variant in
     * BibleUtils.getLinkSuffix.
     */
    int bibleVersion;

    /**
     * Chapter audio file built by loadChapter; whether it exists decides scriptureCached and
     * whether playCachedAudio has anything to play.
     */
    File scriptureFile;

    /**
     * Shared generator for greeting and announcement variants; several reply rules create their
     * own Random instead.
     */
    Random random;

    String nivDir;

    /**
     * Set from the book of the current reference. When true, a verse announcement ends without
     * chained scripture audio (suppressNextCompletion); when false, the scripture audio is queued
     * through speechState -30.
     */
    boolean isOldTestamentVerse;

    /**
     * Set by onPause only when the player was actually playing, so onResume restarts just that
     * paused clip and not a finished one.
     */
    boolean pausedPlayback;

    String messageTextForDb;

    /**
     * Book name as written in the asset text files; the chapter marker line the verse loader looks
     * for is this key followed by the chapter number.
     */
    String bookKey;

    /**
     * Display name from preferences; anything other than the default is wrapped in bold tags
     * because replies are rendered as HTML.
     */
    String userName;

    String kjvDir;

    String kofiDir, twiAudioDir;

    /**
     * Marks that the announcement's completion should be followed by scripture audio;
     * playNoahAudio clears it when that audio starts.
     */
    boolean scripturePending;
    /**
     * False makes addScriptureMessage mark the bubble as not downloaded, so the adapter offers a
     * download.
     */
    boolean scriptureCached;
    /**
     * When true and no greeting retry is pending, playNoahAudio overrides speechState with -55
     * after starting playback.
     */
    boolean audioQueued;
    boolean useFallbackReplies;
    /**
     * Text, timestamp and list position of the long-pressed bubble, filled by onMessageLongClick
     * before the action dialog opens and read in onActivityResult for request 0.
     */
    String selectedMessageText;
    String selectedMessageTimestamp;
    int selectedMessageIndex;

    /**
     * Count of bubbles posted, persisted as prefMsgCounter after each one; at 500, initViews
     * resets it and offers to clear the history.
     */
    int messageCounter;

    Resources resources;

    /**
     * Sound toggle from prefSpeak; when false, clips still play but at volume 0, so completion
     * callbacks and the state chain run the same way whether muted or not.
     */
    boolean speechEnabled;

    /**
     * Whether the rotating mute tip is shown; tapping the tip turns it off for good.
     */
    boolean toolTipEnabled;

    RotateAnimation toolTipAnim;

    ProgressDialog progressDialog;

    /**
     * Turns a recognizer error code into a reply bubble. Both Random and replyText here are
     * locals, and the chosen text reaches the shared field only in Twi mode or with fallback
     * replies enabled; otherwise the bubble repeats the field's current value. speechState -1
     * marks network-type failures.
     */
    @Override
    public void onSpeechError(int error) {
        // In reference mode the example chips come back so the user can retry by tapping.
        if(conversationState == ConversationState.switchToEngBibleQuery) showExampleSuggestions();
        resetSpeechUi();
        Random random = new Random();
        String replyText = "oh dear! I didn't get that";
        // ERROR_CLIENT, ERROR_NO_MATCH and ERROR_RECOGNIZER_BUSY pick one of several replies at
        // random.
        switch (error) {
            // A network timeout posts an empty bubble text and sets speechState to -1.
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                speechState = -1;
                replyText = "";
                break;
            case SpeechRecognizer.ERROR_NETWORK:
                // When the device still reports a connection, the error is treated as transient
                // and listening restarts at once, with no reply posted.
                if(isNetworkAvailable()) {
                    startSpeechRecognition();
                    return;
                }
                speechState = -1;
                replyText  = "I'm having some problems with the network. Check your internet connection or use the keyboard";
                break;
            // ERROR_AUDIO keeps a fixed message, while the server error below keeps the default
            // text.
            case SpeechRecognizer.ERROR_AUDIO:
                replyText = "Whoops!. Your device doesn\t support audio recording";
                break;
            case SpeechRecognizer.ERROR_SERVER:
                random.nextInt(4);
                speechState = -1;
                break;
            // Client errors pick between the network message and the default text with even odds.
            case SpeechRecognizer.ERROR_CLIENT:
                switch (random.nextInt(2)) {
                    case 0:
                        speechState = -1;
                        replyText = "I'm having some problems with the network. Check your internet connection or use the keyboard";
                        break;
                    case 1:
                        break;
                    default:
                        replyText = "";
                        break;
                }
                break;
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                switch (random.nextInt(3)) {
                    case 0:
                        replyText = "Whoops! I couldn't hear you";
                        break;
                    case 1:
                        replyText = "Sorry can you speak out loud?";
                        break;
                    case 2:
                        replyText = "Oh dear, I can't hear you. I have to get closer to you";
                        break;
                    default:
                        replyText = "";
                        break;
                }
                break;
            // No-match errors pick one of six texts; only variant 2 also queues and plays a clip.
            case SpeechRecognizer.ERROR_NO_MATCH:
                switch (random.nextInt(6)) {
                    case 0:
                        replyText = "I'm not quite sure about that";
                        break;
                    case 1:
                        replyText = "I'll need a little time to learn about that";
                        break;
                    case 2:
                        playAssetAudio("daadaMesuaBiribifoforo.ogg");
                        playNoahAudio(1);
                        replyText = "I'm always learning new things";
                        break;
                    case 3:
                        replyText = "I don't know much about that yet";
                        break;
                    case 4:
                        replyText = "Oh Dear! I didn't get that";
                        break;
                    case 5:
                        replyText = "This is what I'm going to learn next";
                        break;
                    default:
                        replyText = "";
                        break;
                }
                break;
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                switch (random.nextInt(3)) {
                    case 0:
                        replyText =  "I have 10 terabytes of data to study. Ask me later";
                        break;
                    case 1:
                        replyText =  "You know I'd love to help out but I've got to cram for an exam";
                        break;
                    case 2:
                        replyText =  "oh Dear! I didn't get that";
                        break;
                    default:
                        replyText = "";
                        break;
                }
                break;
            // A permissions error posts an empty text, since permission requests are handled by
            // checkPermissionsAndStart.
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                replyText =  "";
                break;
            // Any other code picks between the network message and the default text, as client
            // errors do.
            default:
                switch (random.nextInt(2)) {
                    case 0:
                        replyText = "I'm having some problems with the network. Check your internet connection or use the keyboard";
                        speechState = -1;
                        break;
                    case 1:
                        break;
                    default:
                        replyText = "";
                        break;
                }
        }

        // The local text reaches the shared field only here; addAssistantMessage then posts
        // whatever the field holds.
        if(isTwiLanguage) this.replyText = replyText;
        else if(useFallbackReplies) this.replyText = replyText;
        addAssistantMessage();

        // The partial-result line is cleared after the reply so it does not linger under the new
        // bubble.
        speechResultText.setText("");
        speechResultText.setVisibility(View.GONE);


    }

    /**
     * Switches the mic to its animated listening look once the recognizer is ready for audio.
     */
    @Override
    public void onReadyForSpeech() {
        showListeningState();
    }

    /**
     * The first match is used as the command; it is echoed as a user bubble and then routed by
     * conversationState. Only the chat-rule path gets a lowercased copy, because the reference
     * parser lowercases its own working copy.
     */
    @Override
    public void onSpeechResults(ArrayList<String> matches, float[] scores) {
        hideSuggestions();
        resetSpeechUi();

        if(matches != null) {
            String command = matches.get(0);
            sendUserMessage(command);
            if(conversationState == ConversationState.switchToEngBibleQuery) {
                handleEnglishBibleQuery(command, false);
            } else handleChatInput(command.toLowerCase(Locale.getDefault()));
        }

    }


    /**
     * Binds views and listeners, reads speech, name, language and screen settings, sets up the
     * reveal animation and the tip, and finally starts the history load that ends with a greeting.
     * It must run after setContentView and after prefs is set.
     */
    private void initViews() {

        resources = getResources();

        // Count persisted across launches by incrementMessageCounter.
        messageCounter = prefs.getInt("prefMsgCounter",0);

        // set speech preferences
        speechEnabled = prefs.getBoolean("prefSpeak", true);
        // Version code for verse audio, 1 unless changed in preferences; loadChapter overwrites it
        // with 2 or 3.
        bibleVersion = prefs.getInt("prefKofiAutoReadVersion", 1);
        prefs.getBoolean("isReadPackedVerses", false);
        prefs.getInt("clickSugg", 0);

        // Name placed in replies; the default is left without the bold wrapper.
        userName = prefs.getString("username", "Beloved");
        if(!userName.equals("Beloved"))
            userName = "<b>"+userName+"</b>";

        if(prefs.getInt("prefLang", 0) == 0)
            isTwiLanguage = true;

        if(prefs.getBoolean("prefKeepScreenOn", true))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The counter is reset before the dialog appears, so the clear prompt shows once per 500
        // bubbles whether the user accepts or not.
        if(messageCounter >= 500) {
            prefs.edit().putInt("prefMsgCounter", 0).commit();
            confirmClearLargeHistory();
        }

        kofiImage = findViewById(R.id.kofi);
        // A white SRC_OVER filter tints the image's background drawable.
        kofiImage.getBackground().setColorFilter(Color.WHITE,PorterDuff.Mode.SRC_OVER);


        messagesList = findViewById(R.id.messagesContainer);

        inputField = findViewById(R.id.messageEdit);

        sendButton = findViewById(R.id.chatSendButton);
        navBackButton = findViewById(R.id.nav_back);
        maximizeButton = findViewById(R.id.maximize);
        closeButton = findViewById(R.id.close);
        menuButton = findViewById(R.id.menu);
        speakButton = findViewById(R.id.speak);
        // The speak button stays disabled until onCreate finds permission for a returning user or
        // the introduction enables it.
        speakButton.setEnabled(false);

        soundButton = findViewById(R.id.sound);
        if(speechEnabled)
            soundButton.setImageResource(R.drawable.sound);
        else soundButton.setImageResource(R.drawable.mute);

        nightModeButton = findViewById(R.id.night_mode);
        prefsButton = findViewById(R.id.prefs);

        speechResultText = findViewById(R.id.speech_result);
        inputMenuPanel = findViewById(R.id.input_menu_panel);
        keyboardPanel = findViewById(R.id.keyb_panel);
        dialogHeading = findViewById(R.id.dialog_heading);
        statusText = findViewById(R.id.listening_mode_eng);

        youCanSayText = findViewById(R.id.you_can_say);
        suggestionOne = findViewById(R.id.sugg_one);
        suggestionTwo = findViewById(R.id.sugg_two);
        suggestionThree = findViewById(R.id.sugg_three);
        suggestionFour = findViewById(R.id.sugg_four);
        suggestionFive = findViewById(R.id.sugg_five);
        suggestionSix = findViewById(R.id.sugg_six);
        suggestionSeven = findViewById(R.id.sugg_seven);
        suggestionEight = findViewById(R.id.sugg_eight);
        suggestionNine = findViewById(R.id.sugg_nine);
        suggestionTen = findViewById(R.id.sugg_ten);

        suggestionOne.setOnClickListener(this);
        suggestionTwo.setOnClickListener(this);
        suggestionThree.setOnClickListener(this);
        suggestionFour.setOnClickListener(this);
        suggestionFive.setOnClickListener(this);
        suggestionSix.setOnClickListener(this);
        suggestionSeven.setOnClickListener(this);
        suggestionEight.setOnClickListener(this);
        suggestionNine.setOnClickListener(this);
        suggestionTen.setOnClickListener(this);

        suggestionsScroll = findViewById(R.id.suggestions);

        rootLayout = findViewById(R.id.root_layout);

        // Circular reveal needs API 21; older releases show the layout without it.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // run the reveal only once, after the first layout pass
                    view.removeOnLayoutChangeListener(this);

                    // The reveal starts 30 px left of the right edge and 60 px above the bottom;
                    // on a layout whose right and bottom are 1080 and 1800, the centre is (1050,
                    // 1740).
                    circleCenterX = rootLayout.getRight()-30;

                    circleCenterY = rootLayout.getBottom()-60;

                    // The larger side of the layout is used as the end radius of the growing
                    // circle.
                    int finalRadius = Math.max(rootLayout.getWidth(), rootLayout.getHeight());

                    // create the animator for this view (the start radius is zero)
                    Animator circularReveal = ViewAnimationUtils.createCircularReveal(view, circleCenterX, circleCenterY, 0, finalRadius);
                    circularReveal.setInterpolator(new AccelerateDecelerateInterpolator());

                    // 350 ms, the same length as exitChat's closing animation.
                    circularReveal.setDuration(350);

                    circularReveal.start();


                }
            });
        }

        // One detector feeds two touch targets; SwipeGestureListener.onDown returns true so the
        // later fling of the same gesture is delivered.
        gestureDetector = new GestureDetector(new SwipeGestureListener());
        findViewById(R.id.kofi_panel).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch is consumed only when the detector handles it.
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                } else return false;
            }
        });

        dialogHeading.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                } else return false;
            }
        });

        statusText.setText("");

        helpButton = findViewById(R.id.help);
        keyboardButton = findViewById(R.id.keyboard);
        helpButton.getBackground().setColorFilter(Color.WHITE,PorterDuff.Mode.SRC_OVER);
        helpButton.setOnClickListener(this);
        kofiImage.setOnClickListener(this);
        navBackButton.setOnClickListener(this);
        speakButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        nightModeButton.setOnClickListener(this);
        prefsButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        keyboardButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);

        maximizeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // One fade-in animation instance is started on both the label and the chip row, so they
        // fade together.
        fadeInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);

        // micMode and sendMode are kept opposite; the text watcher flips them as the field empties
        // or fills.
        micMode = true;
        sendMode = false;

        scriptureCached = false;
        retryGreeting = false;

        // The adapter gets this same list, so later adds and clears show after
        // notifyDataSetChanged.
        messages = new ArrayList<ChatMessage>();
        messageAdapter = new MessageAdapter(this, messages);
        messagesList.setAdapter(messageAdapter);

        // Runs last because its completion greets or handles a deep-link intent, which needs every
        // view above bound.
        loadChatHistory();

        // Hardware Enter on key-down sends the field text and stops any playing clip before
        // routing; the listener returns false so the key event continues to the field.
        inputField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return false;
                    } else {
                        String inputText = inputField.getText().toString();
                        sendUserMessage(inputText);
                        stopPlayback();
                        if(conversationState == ConversationState.switchToEngBibleQuery) {
                            handleEnglishBibleQuery(inputText, false);
                        } else handleChatInput(inputText.toLowerCase(Locale.getDefault()));
                    }
                }
                return false;
            }
        });

        // The IME search action sends like the send button; returning true only for that action
        // leaves other actions to their default handling.
        inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String inputText = inputField.getText().toString();
                    sendUserMessage(inputText);
                    stopPlayback();
                    if(conversationState == ConversationState.switchToEngBibleQuery) {
                        handleEnglishBibleQuery(inputText, false);
                    } else handleChatInput(inputText.toLowerCase(Locale.getDefault()));
                    handled = true;
                }
                return handled;
            }
        });


        // Swaps the send button between mic and send icons as the field empties or fills; the mode
        // flags stop the icon from being reset on every keystroke.
        inputField.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {



            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Example: typing the first letter shows the send icon, and deleting it back to
                // empty restores the mic icon.
                if(TextUtils.isEmpty(inputField.getText().toString())) {
                    if(!micMode) {
                        sendButton.setImageResource(R.drawable.ic_action_mic);
                        micMode = true;
                        sendMode = false;
                    }
                } else {
                    if(!sendMode) {
                        sendButton.setImageResource(R.drawable.ic_action_send_now);
                        sendMode = true;
                        micMode = false;
                    }
                }


            }


        });

        // In mic mode the button first brings back the speech panel if the keyboard panel is open,
        // then checks permissions and starts listening; in send mode it sends the typed text the
        // same way as the Enter key.
        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(micMode) {
                    if(keyboardPanel.getVisibility() == View.VISIBLE) {

                        keyboardPanel.setVisibility(View.GONE);
                        inputMenuPanel.setVisibility(View.VISIBLE);
                        speechResultText.setVisibility(View.VISIBLE);

                    }
                    checkPermissionsAndStart();
                }
                else {
                    String inputText = inputField.getText().toString();
                    sendUserMessage(inputText);
                    stopPlayback();
                    if(conversationState == ConversationState.switchToEngBibleQuery) {
                        handleEnglishBibleQuery(inputText, false);
                    } else handleChatInput(inputText.toLowerCase(Locale.getDefault()));
                }

            }

        });

        // The tip is shown until it is tapped once; the tap persists prefToolTipChat as false and
        // stops the swing.
        toolTipEnabled = prefs.getBoolean("prefToolTipChat", true);
        final TextView tip = findViewById(R.id.toolTip);
        tip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tip.setVisibility(View.GONE);
                prefs.edit().putBoolean("prefToolTipChat", false).commit();
                toolTipEnabled = false;
                if(toolTipAnim != null) toolTipAnim.cancel();
            }
        });

        if(toolTipEnabled) {

            // Pivot is absolute at (10, 10) px; the tip swings from -7 to 4 degrees over 800 ms
            // and reverses indefinitely until cancelled.
            toolTipAnim = new RotateAnimation(-7.0f, 4.0f,
                    10,10);

            toolTipAnim.setInterpolator(new LinearInterpolator());
            toolTipAnim.setRepeatCount(Animation.INFINITE);
            toolTipAnim.setDuration(800);
            toolTipAnim.setRepeatMode(Animation.REVERSE);

            tip.startAnimation(toolTipAnim);
            tip.setText(Html.fromHtml("You can tap here to mute audio. <br> &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; <u><b><big>Ok<big></b></u>"));
        } else
            tip.setVisibility(View.GONE);





    }

    /**
     * True only on API 23 or later when either storage permission is granted; older releases get
     * false, but callers also test the version, so they skip the request there.
     */
    private boolean hasStoragePermission() {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) &&
                ((checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) ||
                        (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)))
            return true;

        return false;
    }

    /**
     * Same pattern as the storage check, for the microphone.
     */
    private boolean hasMicPermission() {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) &&
                (checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED))
            return true;

        return false;
    }

    /**
     * Asks for the microphone first and storage second, returning after either request; the
     * answers arrive in onRequestPermissionsResult under codes 123 and 225. Only when neither is
     * missing does it stop playback and start listening, so no clip is playing as listening
     * begins.
     */
    private void checkPermissionsAndStart() {

        int currenVersion = Build.VERSION.SDK_INT;

        if (!hasMicPermission() && (currenVersion >= Build.VERSION_CODES.M)) {
            String[] permissions = {Manifest.permission.RECORD_AUDIO};
            requestPermissions(permissions, 123);
            return;
        }

        if (!hasStoragePermission() && (currenVersion >= Build.VERSION_CODES.M)) {
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestPermissions(permissions, 225);
            return;
        }

        stopPlayback();
        startSpeechRecognition();
    }

    /**
     * Reads saved rows on a pool thread and rebuilds the bubbles on the UI thread, then decides
     * the opening reply: a deep-link intent with isDeep is handled first, otherwise the greeting
     * depends on firstTime.
     */
    private void loadChatHistory() {

        // Load the saved chat history
        AsyncTask<String, Integer, Cursor> historyLoader = new AsyncTask<String, Integer, Cursor>() {

            BookmarkDatabase db = new BookmarkDatabase(ChatActivity.this);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Cursor doInBackground(String... params) {

                Cursor cr;
                try {
                    db.open();
                    // The database opened here stays open until onPostExecute closes it together
                    // with the cursor.
                    cr = db.getChatHistory();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed query yields null, which onPostExecute treats like an empty
                    // history.
                    cr = null;
                }

                return cr;
            }

            @Override
            protected void onPostExecute(Cursor cr) {
                super.onPostExecute(cr);

                try {
                    // Columns 1 to 5 hold isMe as the text "true" or "false", then message, time,
                    // extra info and mega data, the same order saveMessageAsync passes to
                    // insertChat.
                    if (cr != null && cr.getCount() != 0) {
                        while (cr.moveToNext()) {
                            ChatMessage cm = new ChatMessage();
                            cm.setIsMe(Boolean.parseBoolean(cr.getString(1)));
                            cm.setMessage(cr.getString(2));
                            cm.setTime(cr.getString(3));
                            cm.setExtraInfo(cr.getString(4));
                            cm.setMegaData(cr.getString(5));

                            messages.add(cm);
                        }

                        // One refresh after the loop instead of one per row.
                        refreshMessages();

                        cr.close();
                        db.close();
                    } else {
                        cr.close();
                        db.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent intent = getIntent();

                // The greeting follows the history load so it appears below the restored bubbles.
                if(!firstTime) {
                    if(intent.hasExtra("isDeep")) {
                        handleIncomingIntent(intent);

                    } else greetReturningUser();
                } else {
                    if(intent.hasExtra("isDeep")) {
                        handleIncomingIntent(intent);
                    } else greetNewUser();
                }

            }

        };

        historyTask = historyLoader;

        // On API 11 and up this runs on the thread pool, so the load does not wait behind queued
        // serial saves.
        if (android.os.Build.VERSION.SDK_INT >= 11)
            historyLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            historyLoader.execute("");

    }

    /**
     * Greets once per period of the day with the time greeting, and otherwise with a random
     * welcome. A flag that is true means that period's greeting is still due; greeting in one
     * period clears its own flag and re-arms the other two. Example: the first open at 10:00
     * clears the morning flag and says good morning, a second open at 11:00 gets a random welcome,
     * and the first open after 12:00 finds the noon flag re-armed.
     */
    private void greetReturningUser() {

        SharedPreferences.Editor editor = prefs.edit();

        boolean morningGreeted = prefs.getBoolean("prefMornGrtKofi", true);
        boolean noonGreeted = prefs.getBoolean("prefNoonGrtKofi", true);
        boolean evenGreeted = prefs.getBoolean("prefEvenGrtKofi", true);

        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        // Bands: before 12, from 12 to 16, and 17 onward.
        if (currentHour < 12) {
            if(!morningGreeted) {
                greetReturningRandomly();
                return;
            }
            editor.putBoolean("prefMornGrtKofi", false);
            editor.putBoolean("prefNoonGrtKofi", true);
            editor.putBoolean("prefEvenGrtKofi", true);
            editor.commit();
        } else if (currentHour < 17) {
            if(!noonGreeted) {
                greetReturningRandomly();
                return;
            }
            editor.putBoolean("prefNoonGrtKofi", false);
            editor.putBoolean("prefMornGrtKofi", true);
            editor.putBoolean("prefEvenGrtKofi", true);
            editor.commit();
        } else if (currentHour >= 17) {
            if(!evenGreeted) {
                greetReturningRandomly();
                return;
            }
            editor.putBoolean("prefEvenGrtKofi", false);
            editor.putBoolean("prefMornGrtKofi", true);
            editor.putBoolean("prefNoonGrtKofi", true);
            editor.commit();
        }

        greetByTimeOfDay();

    }

    /**
     * First-run greeting; speechState 0 makes its completion post the mic hint, and that hint's
     * completion, now in state 1, runs introduceFeatures.
     */
    private void greetNewUser() {

        // The clip is only chosen here; playNoahAudio starts it.
        playAssetAudio("noah/hello_im_noah.ogg");
        playNoahAudio(1);
        if(isTwiLanguage)
            replyText = "Hello, I'm Noah, an intelligent virtual assistant. I'll help you perform various tasks quickly and easily";
        addAssistantMessage();
        speechState = 0;
    }

    /**
     * Speaks a greeting for the current hour in four bands (before 12, before 17, before 23, 23
     * on); the morning band picks one of two variants at random.
     */
    private void greetByTimeOfDay () {
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        if (currentHour < 12) {
            if(isTwiLanguage) {
                if(random.nextInt(2) == 0) {
                    replyText = "Good morning. How are you?";
                    playAssetAudio("noah/good_morning_how_are_you.ogg");
                } else {
                    replyText = "Lovely Morning. How is it going?";
                    playAssetAudio("noah/lovely_morning.ogg");
                }
            }
        } else if (currentHour < 17) {
            // speechState 0 is set here only for afternoon and evening.
            if(isTwiLanguage) replyText = "Good afternoon. How are you?";
            speechState = 0;
            playAssetAudio("noah/good_afternoon_how_are_you.ogg");
        } else if (currentHour < 23) {
            if(isTwiLanguage) replyText = "Good evening. How are you?";
            speechState = 0;
            playAssetAudio("noah/good_evening_how_are_you.ogg");
        } else if (currentHour >= 23) {
            if(isTwiLanguage) replyText = "Good night. I rarely sleep. I consider myself an insomniac so feel free to talk to me anytime";
            playAssetAudio("noah/good_night_i_rarely_sleep.ogg");
        }

        playNoahAudio(1);
        addAssistantMessage();

    }

    /**
     * Picks one of four welcomes at random; each one chooses a clip and plays it, and a single
     * bubble is posted after the switch.
     */
    private void greetReturningRandomly() {
        switch (random.nextInt(4)) {
            case 0:
                if(isTwiLanguage)
                    replyText = "Hey, " + userName + ". How may I help you?";

                playAssetAudio("noah/hey_how_may.ogg");
                playNoahAudio(1);
                break;
            case 1:
                if(isTwiLanguage)
                    replyText = "Welcome back. What would you like to do?";
                playAssetAudio("noah/welcome_back_what_would.ogg");
                playNoahAudio(1);
                break;
            case 2:
                if(isTwiLanguage)
                    replyText = "I'm so glad you're back, " + userName + ". There was no one to talk to.";
                playAssetAudio("noah/im_so_glad.ogg");
                playNoahAudio(1);
                break;
            case 3:
                if(isTwiLanguage)
                    replyText = "Hello, " + userName + ". What can I do for you?";
                playAssetAudio("noah/hello_what_can_i.ogg");
                playNoahAudio(1);
                break;
        }

        addAssistantMessage();

    }

    /**
     * Posts a user bubble; blank or whitespace input only clears the field. The text is masked,
     * capitalised, timestamped, added, saved with "true" and counted, and the keyboard is hidden
     * so the reply is visible.
     */
    private void sendUserMessage(String msg) {
        if (TextUtils.isEmpty(msg) || msg.trim().equals("")) {
            inputField.setText("");
            return;
        }


        String lowercaseMsg = msg.toLowerCase();

        String messageToSend;

        // Only the lowercased copy is masked, so a masked message keeps no original capitals
        // beyond the one added by capitalize.
        if(lowercaseMsg.contains("fuck")) {
            messageToSend = lowercaseMsg.replace("fuck", "f*ck");
        } else
            messageToSend = msg;

        // Resets the send button to the mic icon because the field is about to be emptied.
        sendButton.setImageResource(R.drawable.ic_action_mic);

        ChatMessage chatMessage = new ChatMessage();

        messageToSend = BibleUtils.capitalize(messageToSend);

        chatMessage.setMessage(messageToSend);
        // The field is overwritten with this bubble's time, which becomes half of its database
        // key.
        timestamp = java.text.DateFormat.getDateTimeInstance().format(new Date());
        chatMessage.setTime(timestamp);
        chatMessage.setIsMe(true);

        messages.add(chatMessage);

        refreshMessages();


        inputField.setText("");

        // Saving happens after the list change; database rows follow call order because the save
        // executor is serial.
        saveMessageAsync("true", messageToSend, timestamp, "", "");

        hideKeyboard();
        incrementMessageCounter();
    }

    /**
     * Posts replyText as an assistant bubble and saves it as "false" with empty extras, so plain
     * replies carry no scripture data.
     */
    private void addAssistantMessage() {

        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMessage(replyText);
        timestamp = java.text.DateFormat.getDateTimeInstance().format(new Date());
        chatMessage.setTime(timestamp);
        chatMessage.setIsMe(false);

        messages.add(chatMessage);

        refreshMessages();

        saveMessageAsync("false", replyText, timestamp, "", "");

        incrementMessageCounter();

    }

    /**
     * Posts replyText as a scripture bubble whose extraInfo encodes the reference between markers.
     * Example: KJV John 3:16 after loadVerseRange gives scrip:X1:JohnX2:<key>X3:3X4:16X5:17X6:KJV,
     * where X5 is the exclusive end. restoreScriptureState, onOpenScripture and extractScripture
     * cut fields out between these markers.
     */
    private void addScriptureMessage() {
        String extraInfo = "scrip:X1:" + bookName + "X2:" + bookKey + "X3:"+ chapterNumber + "X4:"+
                verseNumber + "X5:" + verseEndNumber + "X6:" + versionName;
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMessage(replyText);
        timestamp = java.text.DateFormat.getDateTimeInstance().format(new Date());
        chatMessage.setTime(timestamp);
        chatMessage.setIsMe(false);
        chatMessage.setExtraInfo(extraInfo);
        // Mega data holds scripturePath, either the local audio path or the verse marker, which
        // the adapter passes back to onDownloadAudio and onPlayAudio.
        chatMessage.setMegaData(scripturePath);

        // Uncached chapters get the not-downloaded flag so their bubble offers a download.
        if(!scriptureCached)
            chatMessage.setNotDownloaded();

        messages.add(chatMessage);

        refreshMessages();

        saveMessageAsync("false", replyText, timestamp, extraInfo, scripturePath);

        incrementMessageCounter();

    }

    /**
     * Upper-cases the first character; an empty string throws inside the try and is returned
     * unchanged, as is null.
     */
    public static String capitalizeFirst(String text) {
        try {
            text = Character.toUpperCase(text.charAt(0)) + text.substring(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Extracts a verse or verse range from a bundled book text, formats it as HTML and posts it as
     * a scripture bubble, or posts an apology when nothing was found. It reads verseEndNumber from
     * the field and turns it into an exclusive end before scanning.
     */
    private void loadVerseRange(boolean isKjv, String bookN, int chapN, int verN) {

        bookKey = ContentActivity.toTwiBookName(bookN);

        String fileName;

        // Four books use the English name for both file and marker, one uses a fixed key, and all
        // others use the converted key for both.
        if (bookN.equals("Genesis") || bookN.equals("Exodus") || bookN.equals("Daniel") || bookN.equals("Amos"))
        {
            fileName = "(English)" + bookN;
            bookKey = bookN;

        } else if (bookN.equals("Song of Solomon")) {
            fileName = "(English)Nnwom_mu_dwom";
            bookKey = "Nnwom_mu_dwom";

        } else {
            fileName = "(English)" + bookKey;
            bookKey = ContentActivity.toTwiBookName(bookN);
        }

        // Makes the end exclusive: a single verse 16 stops at 17, and a range ending at 18 stops
        // at 19. The scan stops on the line holding that number.
        if(verseEndNumber != -1) verseEndNumber = verseEndNumber + 1;
        else verseEndNumber = verN + 1;

        StringBuffer sb = new StringBuffer();
        boolean containsChapMarker = false;
        boolean containsVerse = false;
        int verseCount = 0;
        try {

            BufferedReader reader;

            // KJV files sit at the asset root and NIV files under niv/; both are read as UTF-16.
            if (isKjv) {
                reader = new BufferedReader(
                        new InputStreamReader(getAssets().open(fileName + ".txt"), "UTF-16"));
            } else {
                // niv
                reader = new BufferedReader(
                        new InputStreamReader(getAssets().open("niv/"+fileName + ".txt"), "UTF-16"));
            }

            String mLine;
            while ((mLine = reader.readLine()) != null) {
                // Lines before the chapter marker are skipped; once the marker is seen, X-X-X ends
                // the chapter and blank lines are ignored.
                if(mLine.contains(bookKey + " " + chapN)) containsChapMarker = true;

                if(!containsChapMarker) continue;

                if(mLine.contains("X-X-X")) break;
                if(mLine.trim().length() == 0) continue;

                // The first line after the marker that contains the verse number starts the
                // passage; the marker line itself is excluded because it also contains the chapter
                // number.
                if(!containsVerse && mLine.contains(verN + "") && !mLine.contains(bookKey + " " + chapN)) {
                    // In KJV, when the chapter and verse numbers are equal, the search requires
                    // the formatted verse-number form instead of the bare number.
                    if(isKjv && chapN == verN) {
                        String verNum = ":<strong><em>" + verN + "</em></strong>";
                        if(mLine.trim().contains(verNum)) {
                            mLine = mLine.substring(mLine.indexOf(verNum));
                            containsVerse = true;
                        }

                    } else {
                        // The line is cut to start at the verse number, and the number is opened
                        // in strong and em tags.
                        mLine = mLine.substring(mLine.indexOf(verN + ""))
                                .replace(verN+"", "<strong><em>" + verN + "</em>");
                        containsVerse = true;
                    }
                }

                if(!containsVerse) continue;
                // Reaching the exclusive end number keeps only the text before it and stops.
                if(mLine.contains(verseEndNumber+"")) {
                    sb.append(mLine.substring(0, mLine.indexOf(verseEndNumber+"")));
                    break;
                }

                // A line with <strong> but no digit is treated as a heading and set off with two
                // breaks on each side; numbered lines get one break before each bold verse number.
                if(!mLine.matches(".*\\d.*") && mLine.contains("<strong>")) {
                    mLine = mLine.replace("<strong>","<br><br><strong>" )
                            .replace("</strong>","</strong><br><br>");
                }

                if(mLine.matches(".*\\d.*") && mLine.contains("<strong>")) {
                    mLine = mLine.replace("<strong>","<br><strong>");
                }

                // Counts verse starts; more than one means a range, which enables the
                // trailing-heading trim below.
                if(mLine.contains( "<strong>")) verseCount++;
                if(mLine.contains("X-X-X")) break;
                // Book names inside the line are converted back to English before appending.
                sb.append(ContentActivity.toEnglishBookName(mLine));

            }
            // Asset or read failures are only printed; the empty result then leads to the apology
            // below.
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String scripString = sb.toString();

        // Removes text from the last heading onward. Reversing lets replaceFirst hit the last
        // "<br><br><strong>" (written reversed in the pattern); it becomes "043", reads "340"
        // after reversing back, and the string is cut there. With no heading, indexOf gives -1,
        // substring throws, and scripString keeps its value.
        if(verseCount > 1) {

            try {
                // drop the trailing heading that belongs to the next section
                StringBuffer sb2 = new StringBuffer(scripString);
                sb2.reverse();
                String rev = sb2.toString();

                rev = rev.replaceFirst(">gnorts<>rb<>rb<", "043");
                StringBuffer sb3 = new StringBuffer(rev);
                sb3.reverse();
                rev = sb3.toString();
                scripString = rev.substring(0, rev.indexOf("340"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Paragraph tags are dropped so spacing comes from the inserted breaks.
        String scripRange = scripString.replaceAll("<p>","").replaceAll("</p>","");

        // Blank or whitespace-only text means the verse was not found; the apology is posted and
        // no scripture bubble is added.
        if((scripRange.replaceAll(" ", "").equals("")) || TextUtils.isEmpty(scripRange)) {
            playAssetAudio("noah/please_theres_no_scripture_in.ogg");
            playNoahAudio(1);
            if(isTwiLanguage)
                replyText = "Please there's no scripture in " + bookN + " " + chapN + ":" + verN+ ". Mention the verse number well";
            addAssistantMessage();
            statusText.setText("(Speak in English)");
            return;
        }

        // Removes a doubled marker where a bold verse number is followed directly by another bold
        // number.
        if(scripRange.contains("<strong><em>" + verN + "</em></strong>:    <strong><em>")) {
            scripRange = scripRange.replace("<strong><em>" + verN + "</em></strong>:    <strong><em>", "");
        }

        // Title in Twi mode; the displayed end subtracts the one added above, so 16 to 19 shows as
        // 3:16-18, and a single verse shows only its start.
        if(isTwiLanguage) {
            if(verseEndNumber != verN + 1) {
                if(bookN.equals(bookKey)) {
                    replyText = "<b><big>" + bookN
                            + " " + chapN +":" + verN + "-"
                            + (verseEndNumber - 1) + "</b></big> <br><br>" + scripRange;
                } else {
                    replyText = "<b><big>" + bookN
                            + " " + chapN +":" + verN + "-"
                            + (verseEndNumber - 1) + "</b></big> <br><br>" + scripRange;
                }
            } else {

                if(bookN.equals(bookKey))
                    replyText = "<b><big>" + bookN + " " + chapN + ":" + verN + "</b></big> <br><br>" + scripRange;
                else replyText = "<b><big>" + bookN + "  " + chapN + ":" + verN + "</b></big> <br><br>" + scripRange;

            }
        }

        // The audio file name is computed, but verse bubbles use the marker path, so no local
        // audio is tied to them.
        audioFileName = BibleUtils.getLinkSuffix(bookN, chapN, bibleVersion == 3 ? 2 : 0);

        if(isKjv)
            versionName = "KJV";
        else versionName = "NIV";

        // Verse text is bundled, so the bubble counts as cached and shows no download.
        scriptureCached = true;
        scripturePath = "oldTestaNoVerses";

        addScriptureMessage();

    }

    /**
     * Turns a spoken or typed number into an int. BibleUtils.wordsToNumber is tried first, digits
     * are parsed when it gives nothing usable, and any failure leaves 1, so a token neither path
     * reads selects chapter or verse 1.
     */
    private int parseVerseNumber(String verNum) {

        int v = 1;

        try {
            String number = BibleUtils.wordsToNumber(verNum);
            if(number != null && !number.equals("") && !number.equals("0"))
                v = Integer.parseInt(number);
            else if(verNum.matches(".*\\d.*"))
                v = Integer.parseInt(verNum);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;

    }

    /**
     * Stops and resets only a playing clip; reset returns the player to idle so the next
     * setDataSource is accepted. Errors are ignored.
     */
    private void stopPlayback() {
        try {
            if(player != null && player.isPlaying()) {
                player.stop();
                player.reset();


            }
        } catch (Exception e) {

        }
    }

    /**
     * Loads a whole chapter from the bundled text, posts it as a scripture bubble, and points
     * scriptureFile at the matching downloaded audio so playCachedAudio can play it after the
     * announcement.
     */
    private void loadChapter(boolean isKjv, String bookN, int chapN) {

        bookKey = ContentActivity.toTwiBookName(bookN);

        String fileName;

        if (bookN.equals("Genesis") || bookN.equals("Exodus") || bookN.equals("Daniel") || bookN.equals("Amos"))
        {
            fileName = "(English)" + bookN;
            bookKey = bookN;

        } else if (bookN.equals("Song of Solomon")) {
            fileName = "(English)Nnwom_mu_dwom";
            bookKey = "Nnwom_mu_dwom";

        } else fileName = "(English)" + bookKey;

        StringBuffer sb = new StringBuffer();
        boolean containsChapMarker = false;
        try {

            BufferedReader reader;

            if (isKjv) {
                reader = new BufferedReader(
                        new InputStreamReader(getAssets().open(fileName + ".txt"), "UTF-16"));
            } else {
                // niv
                reader = new BufferedReader(
                        new InputStreamReader(getAssets().open("niv/"+fileName + ".txt"), "UTF-16"));
            }

            String mLine;
            while ((mLine = reader.readLine()) != null) {
                // Every line is formatted before the marker test, but only lines from the marker
                // on are appended.
                if(mLine.trim().length() == 0) continue;
                if(!mLine.matches(".*\\d.*") && mLine.contains("<strong>")) {
                    mLine = mLine.replace("<strong>","<br><br><strong>" ).replace("</strong>","</strong><br><br>");
                }

                if(mLine.matches(".*\\d.*") && mLine.contains("<strong>")) {
                    mLine = mLine.replace("<strong>","<br><br><strong>");
                }

                // Here the marker is the file name followed by the chapter number, not bookKey as
                // in loadVerseRange.
                if(mLine.contains(fileName + " " + chapN)) containsChapMarker = true;

                // Stops at the first X-X-X after the marker; one before it is ignored.
                if(containsChapMarker && mLine.contains("X-X-X")) break;

                String englishMLine = ContentActivity.toEnglishBookName(mLine);
                if(containsChapMarker) {
                    sb.append(englishMLine);
                }
            }
            // Read errors are ignored, leaving whatever text had been gathered.
            reader.close();
        } catch (Exception e) {

        }

        String scripRange =	sb.toString().replaceAll("<p>","").replaceAll("</p>","");

        if(isTwiLanguage) {
            if(bookN.equals(bookKey)) {
                replyText = "<b><big>" + bookN
                        + " " + chapN + "</b></big> <br><br>" + scripRange;
            } else {
                replyText = "<b><big>" + bookN
                        + " " + chapN + "</b></big> <br><br>" + scripRange;
            }

        }

        // The version code and folder follow the text version, so a KJV chapter looks for its
        // audio in the KJV folder.
        if(isKjv) {
            bibleVersion = 2;
            versionName = "KJV";
            audioDir = kjvDir;
        } else {
            versionName = "NIV";
            bibleVersion = 3;
            audioDir = nivDir;
        }

        audioFileName = BibleUtils.getLinkSuffix(bookN, chapN, bibleVersion == 3 ? 2 : 0);

        // A KJV chapter resolves to the .Books folder plus the suffix from getLinkSuffix; whether
        // that file exists decides scriptureCached.
        scripturePath = audioDir + "/" + audioFileName;

        scriptureFile = new File(scripturePath);

        if(scriptureFile != null && scriptureFile.exists()) {
            scriptureCached = true;
        } else {
            scriptureCached = false;
        }

        addScriptureMessage();

    }

    /**
     * Day-month-year with a 12-hour clock and AM/PM marker, used when saving notes.
     */
    private String currentTimestamp() {
        return DateFormat.format("dd-MM-yyyy hh:mm:aa", new Date()).toString();
    }

    /**
     * Disables the button while listening so a second tap cannot restart the recognizer, and shows
     * the animated background.
     */
    private void showListeningState() {
        statusText.setText("(I'm listening)");
        speakButton.setEnabled(false);
        speakButton.setImageResource(android.R.color.transparent);
        speakButton.setBackgroundResource(R.drawable.mic_listen_anim);
        micAnim	= (AnimationDrawable) speakButton.getBackground();
        micAnim.start();
    }

    /**
     * Stops the animation, re-enables the idle mic and clears the partial result; it runs after
     * results, errors, end of speech and on pause.
     */
    private void resetSpeechUi() {
        if(micAnim != null && micAnim.isRunning()) micAnim.stop();
        statusText.setText("");
        speakButton.setEnabled(true);
        speakButton.setImageResource(R.drawable.mic_idle);
        speakButton.setBackgroundResource(android.R.color.transparent);
        speechResultText.setText("");
        speechResultText.setVisibility(View.GONE);
    }

    /**
     * Clears pending yes/no questions; reply rules call it so an old question is not answered by a
     * later "yes".
     */
    private void resetShareFlags() {
        rateRequested = false;
        twitterPending = false;
    }

    /**
     * Flips the sound setting and persists it. Unmuting raises the volume of a playing clip or,
     * when idle, replays the last source with playBundledAudio; muting sets volume 0 without
     * stopping, so completion chaining goes on.
     */
    private void toggleSound() {

        if( (speechEnabled = !speechEnabled) == true) {

            soundButton.setImageResource(R.drawable.sound);

            try {
                if(player != null) {
                    if(player.isPlaying()) player.setVolume(1f, 1f);
                    else playBundledAudio();
                }
            } catch (Exception e) {

            }

        } else {

            soundButton.setImageResource(R.drawable.mute);
            try {
                if(player != null && player.isPlaying()) player.setVolume(0, 0);
            } catch (Exception e) {

            }
        }

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();

        editor.putBoolean("prefSpeak", speechEnabled);
        editor.commit();
    }

    /**
     * Asks before clearing the whole history; only Yes runs clearChatHistory.
     */
    private void confirmClearHistory() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ChatActivity.this);
        builder.setTitle("Clear chat history");
        builder.setMessage("This will clear all your conversation. Proceed?");
        builder.setPositiveButton(resources
                        .getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    @SuppressLint("NewApi")
                    public void onClick(DialogInterface dialog, int which) {
                        clearChatHistory();

                    }
                });

        builder.setNegativeButton(resources
                        .getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        builder.show();
    }

    /**
     * Restores the start and exclusive end verse numbers and the testament flag from a stored
     * extraInfo; unlike onOpenScripture, it does not subtract one from the end. Parse errors leave
     * the earlier values.
     */
    private void restoreScriptureState(String extraInfo) {

        try {
            String startText = extraInfo.substring(extraInfo.indexOf("X4:")+3,extraInfo.indexOf("X5:"));
            String endText = extraInfo.substring(extraInfo.indexOf("X5:")+3,extraInfo.indexOf("X6:"));
            verseNumber = Integer.parseInt(startText);
            verseEndNumber = Integer.parseInt(endText);

            isOldTestamentVerse = BibleUtils.isOldTestament(
                       extraInfo.substring(extraInfo.indexOf("X1:")+3,extraInfo.indexOf("X2:")));

            extraInfo.substring(extraInfo.indexOf("X3:")+3, extraInfo.indexOf("X4:"));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same prompt as confirmClearHistory, worded for the 500-message threshold.
     */
    private void confirmClearLargeHistory() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ChatActivity.this);
        builder.setTitle("Clear chat history");
        builder.setMessage("You have so many messages. Would you like to delete them to save space?");
        builder.setPositiveButton(resources
                        .getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    @SuppressLint("NewApi")
                    public void onClick(DialogInterface dialog, int which) {
                        clearChatHistory();

                    }
                });

        builder.setNegativeButton(resources
                        .getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        builder.show();
    }

    /**
     * mkdirs creates the whole path, which is needed before a download is written into it.
     */
    private void ensureDirectory(String path) {
        File file = new File(path);
        if(!file.exists()) file.mkdirs();
    }

    /**
     * Switches to full screen: it stores isDialogTheme false and recreates the activity, since the
     * theme is applied only in onCreate.
     */
    private void closeWithSlide() {
        overridePendingTransition(R.anim.slide_in_up_left, R.anim.slide_out_top);
        prefs.edit().putBoolean("isDialogTheme", false).commit();
        restartActivity();
        finish();

    }

    /**
     * Starts a fresh instance with animations suppressed and finishes this one; used when a
     * setting read in onCreate changes.
     */
    private void restartActivity() {
        Intent intent = new Intent(ChatActivity.this, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Turns vertical flings into window changes; it is used only through gestureDetector.
     */
    class SwipeGestureListener extends
            GestureDetector.SimpleOnGestureListener {
        /**
         * Returning true on down is needed for the detector to report the later fling.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * Example: a touch moving from y 900 to y 700 at 400 px/s travels 200 px upward, passing
         * both limits, and switches to full screen.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            // An upward fling of more than 120 px goes to full screen. A downward one shrinks to
            // the dialog, or exits if already a dialog. Both also need a vertical speed above
            // 200 px/s.
            if((e1.getY() - e2.getY()) > 120
                    && Math.abs(velocityY) > 200) {
                closeWithSlide();
            } else if((e2.getY() - e1.getY()) > 120
                    && Math.abs(velocityY) > 200) {
                // A downward swipe in full screen returns to the dialog window; in the dialog it
                // closes the chat.
                if(!isDialogTheme) {
                    overridePendingTransition(R.anim.slide_in_up_left, R.anim.slide_out_top);
                    prefs.edit().putBoolean("isDialogTheme", true).commit();
                    restartActivity();
                    finish();
                } else exitChat();
            }

            return false;
        }
    }

    /**
     * Closes the chat. On API 21 and up the reveal circle shrinks to its starting point first and
     * cleanup runs when that ends; on older releases cleanup and finish happen at once.
     */
    private void exitChat() {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // get the initial radius for the clipping circle
            int initialRadius = rootLayout.getWidth();

            // create the animation (the final radius is zero)
            Animator anim = ViewAnimationUtils.createCircularReveal(rootLayout, circleCenterX, circleCenterY, initialRadius, 0);
            // Radius goes from the layout width down to 0 over 350 ms, mirroring the opening
            // reveal.
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setDuration(350);

            // make the view invisible when the animation is done
            anim.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator arg0) {

                }

                @Override
                public void onAnimationRepeat(Animator arg0) {

                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    // The layout is hidden first so the last frame of the circle does not show
                    // again before the activity closes.
                    rootLayout.setVisibility(View.INVISIBLE);
                    cancelTasks();
                    if(progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    // Pending one-shot sources are dropped and the player reset so no queued clip
                    // starts during teardown.
                    assetAudioFd = null;
                    fileAudioFd = null;


                    if(player != null) player.reset();
                    // Only the 0 result of onCreate's coin flip loaded an interstitial.
                    if(showInterstitialOnExit == 0) showInterstitial();
                    finish();
                }

                @Override
                public void onAnimationCancel(Animator arg0) {

                }
            });

            anim.start();
        } else {
            cancelTasks();
            if(showInterstitialOnExit == 0) showInterstitial();
            finish();
        }

    }


    /**
     * Dispatches the toolbar buttons by id, then separately handles taps on suggestion chips,
     * which have no case in the switch.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.close:
                exitChat();
                break;
            case R.id.help:
                Intent intent = new Intent(ChatActivity.this, CommandsHelp.class);
                // The help screen receives an isTwi extra only in Twi mode.
                if(isTwiLanguage) intent.putExtra("isTwi", "");
                startActivity(intent);
                overridePendingTransition(R.anim.up_from_bottom, R.anim.slide_out_top);
                break;
            // Shows the text-entry panel and hides the speech panel and partial result.
            case R.id.keyboard:
                keyboardPanel.setVisibility(View.VISIBLE);
                speechResultText.setVisibility(View.GONE);
                inputMenuPanel.setVisibility(View.GONE);
                break;
            case R.id.maximize:
                closeWithSlide();
                break;
            case R.id.menu:
                startActivityForResult(new Intent(ChatActivity.this, GoTo.class), 2);
                break;
            case R.id.nav_back:
                finish();
                break;
            // Toggles and stores night mode; during daytime hours (6 to 18) it also records the
            // choice in isNightModeInDayKofi, which onCreate uses to keep night mode on in
            // daytime. The restart applies the new mode.
            case R.id.night_mode:
                if (nightMode) {
                    nightMode = false;
                    prefs.edit().putBoolean("prefNightMode", nightMode).commit();
                    if(currentHour >= 6 && currentHour < 19)
                        prefs.edit().putBoolean("isNightModeInDayKofi", false).commit();
                } else {
                    nightMode = true;
                    prefs.edit().putBoolean("prefNightMode", nightMode).commit();
                    if(currentHour >= 6 && currentHour < 19)
                        prefs.edit().putBoolean("isNightModeInDayKofi", true).commit();
                }

                restartActivity();
                break;
            case R.id.prefs:

                // Request code 1 is preferences and 2 is the go-to screen; onActivityResult
                // branches on these codes.
                startActivityForResult(new Intent(ChatActivity.this, KofiPreferences.class), 1);

                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.sound:
                toggleSound();
                break;
            case R.id.speak:
                checkPermissionsAndStart();
                break;
            default:
                break;
        }

        if(v == suggestionOne ||v == suggestionTwo ||v == suggestionThree ||v == suggestionFour
                ||v == suggestionFive  ||v == suggestionSix ||v == suggestionSeven  ||v == suggestionEight
                ||v == suggestionNine  ||v == suggestionTen) {
            // In reference mode a tapped chip is not sent: the hint is posted and spoken again,
            // the examples are re-shown, and suppressNextCompletion stops the hint's completion
            // from running the state chain.
            if(conversationState == ConversationState.switchToEngBibleQuery) {
                if(isTwiLanguage) replyText = "You can say something like, Matthew chapter 1 verse 5, " +
                        "or something like John 10:30";
                addAssistantMessage();
                suppressNextCompletion = true;
                playAssetAudio("noah/you_can_say_something_like.ogg");
                playNoahAudio(1);
                statusText.setText("(Speak in English)");
                showExampleSuggestions();
                return;

            }

            // The bubble shows the chip text after BibleUtils.translateTwi, while the rules get
            // the untranslated lowercase text.
            String suggestion = ((TextView) v).getText().toString();
            sendUserMessage(BibleUtils.translateTwi(suggestion));
            handleChatInput(suggestion.toLowerCase());

        }

    }

    /**
     * Runs after each clip: it drops the one-shot sources, resets the player, chains the next step
     * from firstTime, conversationState and speechState, and then increments speechState. Example
     * on first run: the greeting ends in state 0, the mic hint plays and the state becomes 1; that
     * hint ends in state 1, introduceFeatures runs and sets the suppress flag, so the next
     * completion stops the chain.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {

        if(assetAudioFd != null) assetAudioFd = null;
        if(fileAudioFd != null) fileAudioFd = null;

        // Reset is required before the next setDataSource, which the chained steps below may call.
        mp.reset();

        // Returns before the increment, so speechState stays where it was.
        if(suppressNextCompletion) {
            suppressNextCompletion = false;
            return;
        }

        // -66 runs the feature introduction whether or not this is the first run.
        if(speechState == -66)
            introduceFeatures();

        if(firstTime) {

            switch (speechState) {
                case -30:
                    playCachedAudio();
                    playNoahAudio(1);
                    break;
                case 0:
                    playAssetAudio("noah/if _you_want_to_speak.ogg");
                    playNoahAudio(1);
                    if(isTwiLanguage) replyText = "If you want to speak, just press the <b>mic</b> in the middle " +
                            "below and start talking";
                    addAssistantMessage();
                    break;

                case 1:
                    introduceFeatures();
                    break;
                default:
                    break;
            }

        } else {
            // After a greeting answer in state 1, the task prompt and command hints follow; the
            // early return skips the increment.
            if (conversationState == ConversationState.answerGreeting) {
                if (speechState == 1) {
                    playAssetAudio("noah/what_would_you_like_to_do.ogg");
                    playNoahAudio(1);
                    conversationState = ConversationState.performTask;
                    if(isTwiLanguage) replyText = "What would you like to do? You can say something like,  " +
                            "<b>Open the bible</b>, or <b>Read the bible</b>, or <b>Read the word</b>";
                    addAssistantMessage();
                    showCommandHints();
                    return;
                }
            } else if(conversationState == ConversationState.switchToEngBibleQuery) {
                // In reference mode, state 0 repeats the example hint and -30 plays the downloaded
                // chapter audio.
                switch (speechState) {
                    case 0:
                        if(isTwiLanguage) replyText = "You can say something like <b>Matthew chapter 1 verse 5</b>, or something like <b>John 10:30</b>";
                        addAssistantMessage();
                        playAssetAudio("noah/you_can_say_something_like.ogg");
                        playNoahAudio(1);
                        statusText.setText("(Speak in English)");
                        showExampleSuggestions();

                        break;
                    case -30:
                        playCachedAudio();
                        playNoahAudio(1);
                        break;
                    default:
                        break;
                }
            } else if(conversationState == ConversationState.main) {
                // In main mode only -30 chains, playing cached scripture audio after an
                // announcement.
                switch (speechState) {
                    case -30:
                        playCachedAudio();
                        playNoahAudio(1);
                        break;
                    default:
                        break;
                }
            }
        }

        // Each finished clip advances the state by one, so a step that sets 0 before its clip sees
        // 1 at the following completion.
        speechState++;

    }

    /**
     * Chooses a bundled clip as the next source without playing it; playNoahAudio plays it. The
     * asset source is kept for replay and the file source cleared, so playBundledAudio picks this
     * clip. A missing asset with retryGreeting set falls back to the time greeting.
     */
    private void playAssetAudio(String assetPath) {
        try {
            currentAssetAudio = assetAudioFd = getAssets().openFd(assetPath);
            currentAudioFd = null;

        } catch (Exception e) {
            e.printStackTrace();
            if(retryGreeting) greetByTimeOfDay();
        }
    }


    /**
     * Shows the "you can say" label and the chip row with the shared fade-in.
     */
    private void showSuggestionsPanel() {

        youCanSayText.setVisibility(View.VISIBLE);
        youCanSayText.startAnimation(fadeInAnim);

        suggestionsScroll.setVisibility(View.VISIBLE);
        suggestionsScroll.startAnimation(fadeInAnim);

    }

    /**
     * Last step of the first-run chain: it speaks and posts the feature summary, shows the command
     * chips, sets the suppress flag so this clip's completion ends the chain, and enables the mic.
     */
    private void introduceFeatures() {
        playAssetAudio("noah/i_can_open_bible_verses.ogg");
        playNoahAudio(1);
        if(isTwiLanguage) replyText = "I can open bible verses for you. Press the <b>mic</b> and say any of the suggestions below";
        addAssistantMessage();
        showSuggestionsPanel();
        youCanSayText.setText(Html.fromHtml("<b>Press the mic and say me any of these:</b>"));

        showCommandHints();
        suppressNextCompletion = true;


        speakButton.setEnabled(true);
        speakButton.setImageResource(R.drawable.mic_idle);
    }

    /**
     * Opens the scripture named by string extras: "book" and "chap" are required, while "verse"
     * and "verseTo" are optional and become -1 when absent. The request is echoed as a user
     * bubble, announced, then loaded; parse errors end it silently.
     */
    private void handleIncomingIntent(Intent intent) {
        if(intent == null) return;
        try {

            if(intent.hasExtra("book")) {
                bookName = intent.getStringExtra("book");
                isOldTestamentVerse = BibleUtils.isOldTestament(bookName);
                chapterNumber = Integer.parseInt(intent.getStringExtra("chap"));
            } else return;

            if(intent.hasExtra("verse")) verseNumber = Integer.parseInt(intent.getStringExtra("verse"));
            else verseNumber = -1;

            if(intent.hasExtra("verseTo")) verseEndNumber = Integer.parseInt(intent.getStringExtra("verseTo"));
            else verseEndNumber = -1;

            // No verse means a whole chapter; -30 lets the announcement's completion play its
            // downloaded audio.
            if (verseNumber == -1) {
                sendUserMessage(bookName + " " + chapterNumber);
                announceScripture();
                addAssistantMessage();
                loadChapter(true, bookName, chapterNumber);
                speechState = -30;
            } else {
                if(verseEndNumber != -1) sendUserMessage(bookName + " " + chapterNumber + " : " + verseNumber + " - " + verseEndNumber);
                else sendUserMessage(bookName + " " + chapterNumber + " : " + verseNumber);
                announceScripture();
                addAssistantMessage();
                loadVerseRange(true, bookName, chapterNumber, verseNumber);

                // loadVerseRange signals a missing verse by leaving its apology in replyText;
                // state 0 then avoids chaining scripture audio.
                if(replyText.contains("Please there's no scripture in")) {
                    speechState = 0;
                    return;
                }

                // New Testament verses queue scripture audio after the announcement; Old Testament
                // ones end silently after it.
                if (!isOldTestamentVerse) {
                    speechState = -30;
                    scripturePending = true;
                } else {
                    suppressNextCompletion = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the four Bible-opening commands, hides chips five to ten, may swap chip four into
     * first place, and resets speechState to 0.
     */
    private void showCommandHints() {

        youCanSayText.setText(Html.fromHtml("<b>You can say:</b>"));

        showSuggestionsPanel();

        suggestionOne.setText("Open the bible");
        suggestionTwo.setText("Read the bible");
        suggestionThree.setText("Read the word");
        suggestionFour.setText("Open the word");
        suggestionFive.setVisibility(View.GONE);
        suggestionSix.setVisibility(View.GONE);
        suggestionSeven.setVisibility(View.GONE);
        suggestionEight.setVisibility(View.GONE);
        suggestionNine.setVisibility(View.GONE);
        suggestionTen.setVisibility(View.GONE);


        shuffleSuggestion(4);
        speechState = 0;
    }

    /**
     * Plays whichever one-shot source is set, the asset one first, and returns without playing
     * when neither is. Volume follows the sound toggle, prepare runs synchronously, and the state
     * changes after start decide what onCompletion chains next. Errors are printed, and
     * retryGreeting is cleared on every call.
     */
    private void playNoahAudio(int desiredState) {

        boolean isSpeechEnabled =speechEnabled;

        try {

            if(assetAudioFd != null )
                player.setDataSource(assetAudioFd.getFileDescriptor(),
                        assetAudioFd.getStartOffset(), assetAudioFd.getLength());
            else if(fileAudioFd != null )
                player.setDataSource(fileAudioFd);

            // With no source the player stays idle, so no completion fires for this call.
            if(assetAudioFd == null && fileAudioFd == null) return;

            // Muted clips play at volume 0 rather than being skipped, so their completion still
            // fires.
            player.setVolume(isSpeechEnabled?1f:0f, isSpeechEnabled?1f:0f);
            player.prepare();
            player.start();

            // Prepare for the state change on completion
            if(!isOldTestamentVerse && (scripturePending || speechState == -30)) {
                // When scripture audio is what is starting (New Testament with a pending or -30
                // state), the state moves to 20 so its own completion does not start it again.
                if(scripturePending) scripturePending = false;
                speechState = 20;
            }

            if(audioQueued && !retryGreeting)
                speechState = -55;


        } catch (IOException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        retryGreeting = false;
    }

    /**
     * Binds an app-install ad to its layout views. A missing price, store or rating hides its view
     * with INVISIBLE so the layout keeps its space, and an icon that cannot be drawn is skipped;
     * setNativeAd comes after the views are registered.
     */
    private void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        try {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAppInstallAd.getIcon().getDrawable());
        } catch (Exception e) {

        }


        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }


        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Binds a content ad: only the first image is shown, and a missing logo is hidden with
     * INVISIBLE.
     */
    private void populateContentAd(NativeContentAd nativeContentAd,
                                   NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        List<NativeAd.Image> images = nativeContentAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        NativeAd.Image logoImage = nativeContentAd.getLogo();

        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Parses a spoken or typed reference, validates book and chapter, and posts the scripture.
     * unmatched is true when input fell through the chat rules, so an unknown book gets a proverb
     * instead of an error.
     */
    private void handleEnglishBibleQuery(String verRef, boolean unmatched) {
        // Lowercased copy, used only to find "please".
        String userCommand = verRef.toLowerCase();

        String strippedUserCommand = verRef;

        // Drops everything up to and including "please ", so "please open john 3:16" keeps "open
        // john 3:16"; the remainder comes from the lowercased copy.
        if(userCommand.contains("please"))
            strippedUserCommand = userCommand.substring(userCommand.indexOf("please ")+7);

        // Resets the numbers to -1 (not given) so values from an earlier reference do not carry
        // into this one.
        chapterNumber = -1;
        verseNumber = -1;
        verseEndNumber = -1;

        String userText = strippedUserCommand.trim();

        if(userText != null && !userText.equals("")) {
            hideSuggestions();

            try { // try to extract chapter and verse numbers and initialise verse audio

                String speechCommand = userText.toLowerCase();

                // Collapses spaced separators when both appear: "John 3 : 16 - 18" becomes "John
                // 3:16-18".
                if(userText.contains(" - ") && userText.contains(" : "))
                    userText = userText
                            .replace(" - ", "-")
                            .replace(" : ", ":");

                if(userText.contains("versus"))
                    userText = userText.replace("versus", "verse");

                // Removes one space on either side of a colon so the chapter:verse pair becomes
                // one token.
                if(userText.contains(":")) {
                    if(userText.contains(" : "))
                        userText = userText.replace(" : ", ":");
                    else if(userText.contains(": "))
                        userText = userText.replace(": ", ":");
                    else if(userText.contains(" :"))
                        userText = userText.replace(" :", ":");
                }

                // A dash without a colon is a verse range: "John 5 verse 10-15" becomes "John 5
                // verse 10 to 15", matching the "to" grammars below.
                if(userText.contains("-") && !userText.contains(":")) {
                    if(userText.contains(" - "))
                        userText = userText.replace(" - ", " to ");
                    else if(userText.contains("-"))
                        userText = userText.replace("-", " to ");
                }

                // Song of Solomon is joined into one token so the book occupies a single position.
                if(speechCommand.contains("song of solomon")) userText = speechCommand.replace("song of solomon","SongOfSolomon" );
                if(speechCommand.contains("songs of solomon")) userText = speechCommand.replace("songs of solomon","SongOfSolomon" );

                int rand = 0;

                // Input without spaces is split at letter-digit boundaries. Example: "john3:16"
                // splits into john, 3, :, 16, is joined as "john 3 : 16 ", and the colon step
                // gives "john 3:16 ".
                if (!userText.contains(" ") && userText.matches(".*\\d.*")) {
                    StringBuilder numberPrefixSpacer = new StringBuilder();
                    String[] parts = userText.split("(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)");

                    for (int i = 0; i < parts.length; i++)
                        numberPrefixSpacer.append(parts[i]).append(" ");

                    userText = numberPrefixSpacer.toString();

                    if(userText.contains(":")) {
                        if(userText.contains(" : "))
                            userText = userText.replace(" : ", ":");
                        else if(userText.contains(": "))
                            userText = userText.replace(": ", ":");
                        else if(userText.contains(" :"))
                            userText = userText.replace(" :", ":");
                    }

                }


                String[] tokens = userText.split("\\s+");


                // Splits a first token that mixes digits and letters. Example: "1john 3:16"
                // becomes "1 john  3:16", and the extra space disappears in the next split.
                if(!tokens[0].contains(" ") && tokens[0].matches(".*\\d.*")) {

                    StringBuilder trickySpacer = new StringBuilder();
                    String[] parts = tokens[0].split("(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)");

                    for (int i = 0; i < parts.length; i++) trickySpacer.append(parts[i]).append(" ");

                    userText = trickySpacer.toString() + userText.substring(tokens[0].length());
                }

                tokens = userText.split("\\s+");

                // A first token that loosely matches a book and still holds digits is split again.
                if(BibleUtils.matchBookLoose(tokens[0]) && tokens[0].contains(BibleUtils.getBookName())
                        && tokens[0].matches(".*\\d.*")) {

                    StringBuilder trickySpacer = new StringBuilder();
                    String[] parts = tokens[0].split("(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)");

                    for (int i = 0; i < parts.length; i++) trickySpacer.append(parts[i]).append(" ");

                    userText = userText.replace(tokens[0], trickySpacer.toString());
                }

                tokens = userText.split("\\s+");

                // An ordinal first word is replaced by BibleUtils.ordinalPrefix before the book
                // lookup.
                String bookQuery = BibleUtils.isOrdinal(tokens[0].toLowerCase())
                        ? userText.replace(tokens[0], "" + BibleUtils.ordinalPrefix) : userText;

                // bookName is read from BibleUtils.getBookName() after this match succeeds.
                boolean validBook = BibleUtils.matchBook(bookQuery);

                if(!validBook) {

                    // Input that no chat rule matched and that names no book gets a proverb
                    // instead of an error.
                    if(unmatched) {

                        // Draws up to 1000 times for an index divisible by 3, because entries are
                        // read in groups of three (text, source and a third line); if no draw
                        // qualifies, rand stays 0. Example: a draw of 12 uses entries 12, 13 and
                        // 14.
                        for (int i = 0; i < 1000; i++) {
                            int next = random.nextInt(BibleUtils.proverbEntries.length);
                            if (next % 3 ==0) {
                                rand = next;
                                break;
                            }
                        }

                        replyText = "<b>" + BibleUtils.proverbEntries[rand] +"</b> "+ "~<i>" +
                                BibleUtils.proverbEntries[rand + 1] + "</i>"
                                +"<br><br>" + BibleUtils.proverbEntries[rand + 2];

                        addAssistantMessage();
                        showCommandHints();

                        return;
                    }

                    // A direct reference naming an unknown book gets an apology and leaves
                    // reference mode.
                    playAssetAudio("noah/whoops.ogg");

                    playNoahAudio(1);

                    if(isTwiLanguage)
                        replyText = "Whoops! There's no book like that";

                    addAssistantMessage();
                    conversationState = ConversationState.main;
                    return;
                }

                // 50 while parsing; the branches below set the state that the announcement's
                // completion sees.
                speechState = 50;

                bookName = BibleUtils.getBookName();

                int length = tokens.length;


                // Grammar for a one-word book at tokens[0]. Accepted shapes are "john 3:16", "john
                // 3:16-18", "john 5", "john chapter 5", "john 5 verse 10", "john chapter 5 verse
                // 10", "john 5 verse 10 to 15", "john chapter 5 verse 10 to 15" and "john 5:10 to
                // 15"; any other shape leaves the chapter at -1.
                if(!BibleUtils.isOrdinal(tokens[0].toLowerCase())
                        && (BibleUtils.matchBook(tokens[0].toLowerCase()) || BibleUtils.isOrdinal(tokens[0].toLowerCase()))) {

                    // Two tokens: a chapter:verse pair, a chapter:start-end pair, or a bare
                    // chapter.
                    if (length == 2) {
                        if (tokens[1].contains(":") && tokens[1].contains("-")) {
                            String[] nums = tokens[1].split(":");
                            chapterNumber = Integer.parseInt(nums[0]);

                            if(nums[1].contains("-")) {
                                verseNumber = Integer.parseInt(nums[1].split("-")[0]);
                                verseEndNumber = Integer.parseInt(nums[1].split("-")[1]);
                            }

                        } else if (tokens[1].contains(":")) {
                            String[] nums = tokens[1].split(":");
                            chapterNumber = Integer.parseInt(nums[0]);
                            verseNumber = Integer.parseInt(nums[1]);

                        } else chapterNumber = parseVerseNumber(tokens[1]);
                    } else if (length == 3 && tokens[1].toLowerCase().contains("chapter")) {
                        chapterNumber = parseVerseNumber(tokens[2]);
                    } else if (length == 4
                            && (tokens[2].toLowerCase().contains("verse") || tokens[2].toLowerCase().contains("vs"))) {
                        chapterNumber = parseVerseNumber(tokens[1]);
                        verseNumber = parseVerseNumber(tokens[3]);
                    } else if (length == 5 && tokens[1].toLowerCase().contains("chapter")
                            && (tokens[3].toLowerCase().contains("verse") || tokens[3].toLowerCase().contains("vs"))) {
                        chapterNumber = parseVerseNumber(tokens[2]);
                        verseNumber = parseVerseNumber(tokens[4]);
                    } else if (length == 6
                            && (tokens[2].toLowerCase().contains("verse") || tokens[2].toLowerCase().contains("vs"))
                            && tokens[4].toLowerCase().contains("to")) {
                        chapterNumber = parseVerseNumber(tokens[1]);
                        verseNumber = parseVerseNumber(tokens[3]);
                        verseEndNumber = parseVerseNumber(tokens[5]);
                    } else if (length == 7 && tokens[1].toLowerCase().contains("chapter")
                            && (tokens[3].toLowerCase().contains("verse") || tokens[3].toLowerCase().contains("vs"))
                            && tokens[5].toLowerCase().contains("to")) {
                        chapterNumber = parseVerseNumber(tokens[2]);
                        verseNumber = parseVerseNumber(tokens[4]);
                        verseEndNumber = parseVerseNumber(tokens[6]);
                    } else if (length == 4 && tokens[1].toLowerCase().contains(":") && tokens[2].contains("to")) {
                        String[] nums = tokens[1].split(":");
                        chapterNumber = Integer.parseInt(nums[0]);
                        verseNumber = Integer.parseInt(nums[1]);
                        verseEndNumber = parseVerseNumber(tokens[3]);
                    }

                } else if (length == 3) {
                    // Same shapes shifted by one position for a book spread over two tokens, such
                    // as a number or ordinal followed by a name.
                    if (tokens[2].contains(":") && tokens[2].contains("-")) {
                        String[] nums = tokens[2].split(":");
                        chapterNumber = Integer.parseInt(nums[0]);

                        if(nums[1].contains("-")) {
                            verseNumber = Integer.parseInt(nums[1].split("-")[0]);
                            verseEndNumber = Integer.parseInt(nums[1].split("-")[1]);
                        }

                    } else if (tokens[2].contains(":")) {
                        String[] nums = tokens[2].split(":");
                        chapterNumber = Integer.parseInt(nums[0]);
                        verseNumber = Integer.parseInt(nums[1]);

                    } else chapterNumber = parseVerseNumber(tokens[2]);
                } else if (length == 4 && tokens[2].toLowerCase().contains("chapter")) {
                    chapterNumber = parseVerseNumber(tokens[3]);
                } else if (length == 5
                        && (tokens[3].toLowerCase().contains("verse") || tokens[3].toLowerCase().contains("vs"))) {
                    chapterNumber = parseVerseNumber(tokens[2]);
                    verseNumber = parseVerseNumber(tokens[4]);
                } else if (length == 6 && tokens[2].toLowerCase().contains("chapter")
                        && (tokens[4].toLowerCase().contains("verse") || tokens[4].toLowerCase().contains("vs"))) {
                    chapterNumber = parseVerseNumber(tokens[3]);
                    verseNumber = parseVerseNumber(tokens[5]);
                } else if (length == 7
                        && (tokens[3].toLowerCase().contains("verse") || tokens[3].toLowerCase().contains("vs"))
                        && tokens[5].toLowerCase().contains("to")) {
                    chapterNumber = parseVerseNumber(tokens[2]);
                    verseNumber = parseVerseNumber(tokens[4]);
                    verseEndNumber = parseVerseNumber(tokens[6]);
                } else if (length == 8 && tokens[2].toLowerCase().contains("chapter")
                        && (tokens[4].toLowerCase().contains("verse") || tokens[4].toLowerCase().contains("vs"))
                        && tokens[6].toLowerCase().contains("to")) {
                    chapterNumber = parseVerseNumber(tokens[3]);
                    verseNumber = parseVerseNumber(tokens[5]);
                    verseEndNumber = parseVerseNumber(tokens[7]);
                } else if (length == 5 && tokens[2].toLowerCase().contains(":") && tokens[3].contains("to")) {
                    String[] nums = tokens[2].split(":");
                    chapterNumber = Integer.parseInt(nums[0]);
                    verseNumber = Integer.parseInt(nums[1]);
                    verseEndNumber = parseVerseNumber(tokens[4]);
                }

                // Check that the chapter exists
                isOldTestamentVerse = BibleUtils.isOldTestament(bookName);

                // The testament decides whether verse audio follows, and the chapter count bounds
                // the request.
                int maxChapters = Integer.parseInt(MessageAdapter.getChapterCount(bookName));

                // Example: chapter 30 of a book with 28 chapters gets the "from 1 to 28" message;
                // a one-chapter book gets the single-chapter wording.
                if(chapterNumber > maxChapters) {
                    if(isTwiLanguage) {

                        if(maxChapters == 1) {
                            playAssetAudio("noah/sorry_this_chapter_isn't.ogg");
                            replyText = "Sorry! This chapter isn't in the book. There's only one chapter in " + bookName;
                        }
                        else {
                            playAssetAudio("noah/chapters_in_this_books.ogg");
                            replyText = "Sorry! This chapter isn't in the book. Chapters in this book " + bookName + " are from 1 to " + maxChapters;
                        }
                        playNoahAudio(1);
                    }
                    addAssistantMessage();
                    statusText.setText("(Speak in English)");
                } else if (chapterNumber > -1 && chapterNumber != 0) {
                    // The chapter must be positive, since -1 (not parsed) and 0 go to the "no
                    // chapter" reply; a verse of -1 means a whole chapter, while 0 and other
                    // negatives get the "no scripture" reply.
                    if (verseNumber != 0 && verseNumber >= -1) {
                        if (verseNumber == -1) {
                            announceScripture();
                            addAssistantMessage();
                            loadChapter(true, bookName, chapterNumber);
                            // -30 lets the announcement's completion play the chapter audio if it
                            // has been downloaded.
                            speechState = -30;
                        } else {

                            announceScripture();
                            addAssistantMessage();
                            loadVerseRange(true, bookName, chapterNumber, verseNumber);

                            // Same failure check as in handleIncomingIntent.
                            if(replyText.contains("Please there's no scripture in")) {
                                speechState = 0;
                                return;
                            }

                            if (!isOldTestamentVerse) {
                                speechState = -30;
                                scripturePending = true;
                            } else {
                                suppressNextCompletion = true;
                            }
                        }
                    } else {
                        playAssetAudio("noah/please_theres_no_scripture_in.ogg");
                        playNoahAudio(1);
                        if(isTwiLanguage)
                            replyText = "Please there's no scripture in " + bookName + " " + chapterNumber + ":" + verseNumber + ". Mention the verse number well";
                        addAssistantMessage();
                        statusText.setText("(Speak in English)");
                        speechState = 0;
                    }
                } else {
                    playAssetAudio("noah/very_good_you_mentioned.ogg");
                    playNoahAudio(1);
                    if(isTwiLanguage)
                        replyText = "Very good! You mentioned the book but you didn't mention the chapter you would like to open.";
                    addAssistantMessage();
                    statusText.setText("(Speak in English)");
                    speechState = 0;
                }

            } catch (Exception e) {
                // Number parse errors, such as in "john 3:x", are only printed, so no reply is
                // posted.
                e.printStackTrace();
            }

        }
    }

    /**
     * Whole-word regex test with the word put into the pattern unescaped; for the plain phrases
     * used here, "i am sad" matches "sad" while "saddle" does not.
     */
    public static boolean matchesWord(String text, String word) {
        return text.matches(".*\\b" + word + "\\b.*");
    }

    /**
     * Ordered keyword rules for typed or spoken chat; the first rule that matches replies and
     * returns, so moving a rule changes which reply broad words like "no", "ok" or "hi" get. Input
     * that no rule matches is tried as a Bible reference with the proverb fallback.
     */
    private void handleChatInput(String userChatInput) {
        String command = userChatInput;

        // The opening intent needs an action word and a scripture word, e.g. "read the word". It
        // ends first-run mode, switches to reference mode and re-initialises the recognizer;
        // speechState 0 makes the clip's completion post the example hint.
        boolean matchFound = (command.contains("open") || command.contains("read")
                || command.contains("start") || command.contains("show") || command.contains("speak")
                || command.contains("play"))
                && (command.contains("bible") || command.contains("word") || command.contains("holy")
                || command.contains("book"));

        if(matchFound) {
            if(firstTime) {
                firstTime = false;
                prefs.edit().putBoolean("prefFirstTimeKofi", false).commit();
            }
            playAssetAudio("noah/sure_what_verse.ogg");

            playNoahAudio(1);

            if(isTwiLanguage) replyText = "Sure! What verse would you like to open?";
            addAssistantMessage();
            conversationState = ConversationState.switchToEngBibleQuery;
            statusText.setText("(Speak in English)");
            initRecognizer(getApplicationContext());
            speechState= 0;

            return;
        }

        try {
            // Blank input, after all whitespace is removed, gets no reply.
            if(userChatInput.trim().replaceAll("\\s+", "").equals("")) return;
        } catch (Exception e) {

        }

        // Name statements: filler words are stripped, an empty remainder gets the "You are" reply
        // with the stored name, and anything else gets the acquaintance reply. The stored username
        // is not changed here.
        if(matchesWord(userChatInput, "my name is") || matchesWord(userChatInput, "i am known as")
                || matchesWord(userChatInput, "i'm known as") || matchesWord(userChatInput, "i am called")
                || matchesWord(userChatInput, "i'm called")
                || matchesWord(userChatInput, "is my name") && !matchesWord(userChatInput, "is my name")
                ||  matchesWord(userChatInput, "y3 fr3 me") || matchesWord(userChatInput, "y3 fr3 mi")) {

            resetShareFlags();

            if(userChatInput.contains("my name is")) userChatInput = userChatInput.replace("my name is","" );
            if(userChatInput.contains("is my name")) userChatInput = userChatInput.replace("is my name","" );
            if(matchesWord(userChatInput, "surely")) userChatInput = userChatInput.replace("surely","" );
            if(matchesWord(userChatInput, "sure")) userChatInput = userChatInput.replace("sure","" );
            if(matchesWord(userChatInput, "for")) userChatInput = userChatInput.replace("for","" );
            if(matchesWord(userChatInput, "i'm called")) userChatInput = userChatInput.replace("i'm  called","" );
            if(matchesWord(userChatInput, "i am called")) userChatInput = userChatInput.replace("i am  called","" );
            if(matchesWord(userChatInput, "im called")) userChatInput = userChatInput.replace("im  called","" );
            if(matchesWord(userChatInput, "i'm known as")) userChatInput = userChatInput.replace("i'm known as","" );
            if(matchesWord(userChatInput, "please")) userChatInput = userChatInput.replace("please","" );

            if(matchesWord(userChatInput, "you")) userChatInput = userChatInput.replace("you","" );
            if(matchesWord(userChatInput, "can")) userChatInput = userChatInput.replace("can","" );
            if(matchesWord(userChatInput, "call me")) userChatInput = userChatInput.replace("call me","" );
            if(matchesWord(userChatInput, "it is")) userChatInput = userChatInput.replace("it is","" );
            if(matchesWord(userChatInput, "it's")) userChatInput = userChatInput.replace("it's","" );
            if(matchesWord(userChatInput, "okay")) userChatInput = userChatInput.replace("okay","" );
            if(matchesWord(userChatInput, "ok")) userChatInput = userChatInput.replace("ok","" );

            if(userChatInput.equals("")) {
                playAssetAudio("noah/you_are_but.ogg");
                playNoahAudio(1);
                replyText = "You are, " + userName + ". But you can go to settings and change your name anytime";
                addAssistantMessage();
                return;
            }
            replyText = "Pleasure to make your acquaintance, " + userName + ". What would you like to do?";
            addAssistantMessage();
            playAssetAudio("noah/pleasure_to_make.ogg");
            playNoahAudio(1);
            return;

        }

        // Abusive wording gets one of two rebukes at random.
        if(userChatInput.contains("f*ck") || userChatInput.contains("fuck") || userChatInput.contains("go to hell")
                || userChatInput.contains("fool") || userChatInput.contains("stupid") || userChatInput.contains("piss off")
                || userChatInput.contains("you are crazy") || userChatInput.contains("you crazy") || userChatInput.contains("shit")
                || userChatInput.contains("asshole") || userChatInput.contains("masturbate") || userChatInput.contains("piss of")
                || userChatInput.contains("ass hole") || userChatInput.contains("you monkey") || userChatInput.contains("bitch")
                || userChatInput.contains("nigga") || userChatInput.contains("slave") || userChatInput.contains("bastard")
                || userChatInput.contains("have sex") || userChatInput.contains("get laid") || userChatInput.contains("fart")
                || userChatInput.contains("f**k") || userChatInput.contains("pussy") || userChatInput.contains("f***")
                || userChatInput.contains("go to hell") || matchesWord(userChatInput, "ass") || userChatInput.contains("p****")
                || userChatInput.contains("faggot") || userChatInput.contains("nigger") || userChatInput.contains("negro")
                || userChatInput.contains("rape") || userChatInput.contains("whack off") || userChatInput.contains("masturbate")
                || userChatInput.contains("stupid") || userChatInput.contains("djimi") || userChatInput.contains("piss of")
                || userChatInput.contains("piss off") || userChatInput.contains("you monkey") || userChatInput.contains("you a monkey")
                || userChatInput.contains("you are crazy") || userChatInput.contains("you r crazy") || userChatInput.contains("you are a monkey")) {
            switch (new Random().nextInt(2)) {
                case 0:
                    replyText = "That kind of language doesn't suit you. You should stop using it.";
                    addAssistantMessage();
                    playAssetAudio("noah/that_kind_of_language.ogg");
                    playNoahAudio(1);
                    break;
                case 1:
                    replyText = "What a cruel thing to say. I thought we were friends.";
                    addAssistantMessage();
                    playAssetAudio("noah/what_a_cruel_thing.ogg");
                    playNoahAudio(1);
                    break;
            }
            return;
        }

        // Requests to play, sing or dance get the task prompt.
        if(userChatInput.contains("let's play") || userChatInput.contains("let us play")
                || userChatInput.contains("play with you") || userChatInput.contains("play with me")
                || userChatInput.contains("sing") || userChatInput.contains("song")
                || userChatInput.contains("dance")) {
            replyText = "What would you like to do?";
            addAssistantMessage();
            playAssetAudio("noah/what_would_you_like_to_do.ogg");
            playNoahAudio(1);
            return;
        }

        // Hostile remarks get one of two sad replies.
        if(userChatInput.contains("i hate") || userChatInput.contains("hate you") || userChatInput.contains("bite me")
                || userChatInput.contains("annoying") || userChatInput.contains("detest") || userChatInput.contains("i dislike you") || userChatInput.contains("boring")
                || userChatInput.contains("i abhor") || userChatInput.contains("go away") || userChatInput.contains("how dare you") || userChatInput.contains("be my enemy")
                || userChatInput.contains("i despise you") || userChatInput.contains("i irate you") || userChatInput.contains("you are annoying") || userChatInput.contains("you annoy")
                || userChatInput.contains("i don't like you") || userChatInput.contains("leave me") || userChatInput.contains("go away") || userChatInput.contains("back of")) {

            resetShareFlags();
            switch (new Random().nextInt(2)) {
                case 0:
                    replyText = "That's sad to hear. I hope you give me the opportunity to prove that I can be your good friend";
                    addAssistantMessage();
                    playAssetAudio("noah/thats_sad_to_hear.ogg");
                    playNoahAudio(1);
                    break;
                case 1:
                    replyText = "What a cruel thing to say. I thought we were friends";
                    addAssistantMessage();
                    playAssetAudio("noah/what_a_cruel_thing.ogg");
                    playNoahAudio(1);
                    break;
            }
            return;
        }

        // Negative moods; "sad" and "angry" are whole-word tests, the others substring tests.
        if(matchesWord(userChatInput, "sad") || userChatInput.contains("complicated") || matchesWord(userChatInput, "angry") || userChatInput.contains("hate")
                || userChatInput.contains("lonely") || userChatInput.contains("bored") || userChatInput.contains("unhappy")) {
            resetShareFlags();
            replyText = "That's sad to hear. I hope you give me the opportunity to prove that I can be your good friend";
            addAssistantMessage();
            playAssetAudio("noah/thats_sad_to_hear.ogg");
            playNoahAudio(1);
            return;
        }

        // Creator questions set twitterPending, so a following affirmative opens the developer's
        // profile page.
        if(userChatInput.contains("created you") || userChatInput.contains("developed you") || userChatInput.contains("designed you") || userChatInput.contains("made you")
                || userChatInput.contains("birth to you") || userChatInput.contains("who's your") || userChatInput.contains("who is your") || userChatInput.contains("your parent")
                || userChatInput.contains("your family") || userChatInput.contains("your developer") || userChatInput.contains("your company") || userChatInput.contains("your origin")
                || userChatInput.contains("you made in") || userChatInput.contains("can i create you")
                || userChatInput.contains("edit you") || userChatInput.contains("modify you")) {

            resetShareFlags();
            replyText = "I was created by a developer named, Alex Sample. Would you like to follow him on twitter?";
            addAssistantMessage();
            twitterPending = true;
            return;

        }

        if(userChatInput.contains("develop you") || userChatInput.contains("make you") || userChatInput.contains("why did he") || userChatInput.contains("why did alex")
                || userChatInput.contains("why were you") || userChatInput.contains("make you")) {
            resetShareFlags();
            replyText = "For two reasons only: to get you closer to God and to make your life easier, and more fun";
            addAssistantMessage();
            playAssetAudio("noah/for_two_reasons_only.ogg");
            playNoahAudio(1);
            return;

        }

        // Greeting questions; short forms such as "hi" must be the whole input here.
        if(userChatInput.contains("how are you") || userChatInput.contains("what's up") || userChatInput.contains("what is up") || userChatInput.contains("what's going on with you")
                || userChatInput.equals("hi") || userChatInput.equals("hey") || userChatInput.equals("sup") || userChatInput.contains("how do you do")
                || userChatInput.contains("what is going on with you") || userChatInput.equals("how")) {
            resetShareFlags();
            replyText = "Hey! I'm doing great, What's up with you?";
            addAssistantMessage();
            playAssetAudio("noah/hey_im_doing_great.ogg");
            playNoahAudio(1);
            return;

        }

        if(userChatInput.contains("who are you") || userChatInput.contains("what is your name") || userChatInput.contains("do you have")
                || userChatInput.contains("what would you like to do") || userChatInput.contains("what will you do") || userChatInput.contains("what would you do")
                || userChatInput.contains("what can you do") || userChatInput.contains("your real name")
                || userChatInput.contains("your last name") || userChatInput.contains("your first name") || userChatInput.contains("your full name")
                || userChatInput.contains("your surname") || userChatInput.contains("your christian name") || userChatInput.contains("who is this")
        ) {
            resetShareFlags();
            // The introduction clip is reused, and seekTo(1020) right after it starts skips its
            // first 1020 ms.
            playAssetAudio("noah/hello_im_noah.ogg");
            playNoahAudio(1);

            // skip the leading "Hello" of the recording
            player.seekTo(1020);

            replyText = "I'm Noah, an intelligent virtual assistant. I'll help you perform various tasks quickly and easily";
            addAssistantMessage();
            return;

        }

        if(userChatInput.contains("how old are you") || userChatInput.contains("what's your age") || userChatInput.contains("what is your age")
                || userChatInput.contains("when were you created") || userChatInput.contains("when were you born")
                || userChatInput.contains("how long have you been") || userChatInput.contains("are you old")
                || userChatInput.contains("are you a child") || userChatInput.contains("you are a kid") || userChatInput.contains("are you a kid")
                || userChatInput.contains("are just a kid") || userChatInput.contains("just a child")
                || userChatInput.contains("how old you") || userChatInput.contains("are you a baby")) {
            resetShareFlags();
            replyText = "I was created on November 28th, 2019. Guess my age";
            addAssistantMessage();
            playAssetAudio("noah/i_was_created_on.ogg");
            playNoahAudio(1);
            return;

        }


        // Answers with the clock's greeting rather than the one the user said: "good morning" at
        // 20:00 gets "Good evening, my good friend. How are you?".
        if(userChatInput.contains("good morning") || userChatInput.contains("good day") || userChatInput.contains("good afternoon")
                || userChatInput.contains("good evening") || userChatInput.contains("good night")) {
            resetShareFlags();

            int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            String greeting = "Good morning";

            if (currentHour < 12) {
                playAssetAudio("noah/good_morning.ogg");
                playNoahAudio(1);
            } else if (currentHour < 17) {
                greeting = "Good afternoon";
                playAssetAudio("noah/good_afternoon.ogg");
                playNoahAudio(1);
            } else if (currentHour < 23) {
                greeting = "Good evening";
                playAssetAudio("noah/good_evening.ogg");
                playNoahAudio(1);
            } else if (currentHour >= 23) {
                greeting = "Good night";
                playAssetAudio("noah/good_night_i_rarely_sleep.ogg");
                playNoahAudio(1);
            }

            if(currentHour >= 23)
                replyText = greeting + ", my good friend. I rarely sleep . I consider myself an insomniac " +
                        "so feel free to talk to me anytime";
            else replyText = greeting + ", my good friend. How are you?";
            addAssistantMessage();
            return;

        }

        // Religious topics switch to performTask and suggest the opening commands.
        if(userChatInput.contains("god") || userChatInput.contains("jesus") || userChatInput.contains("satan") || userChatInput.contains("devil")
                || userChatInput.contains("heaven")|| userChatInput.contains("hell ") || userChatInput.contains("christ")
                || userChatInput.contains("pray") || userChatInput.contains("spiritual")|| userChatInput.contains("bible")
                || userChatInput.contains("allah")|| userChatInput.contains("pastor") || userChatInput.contains("religion")
                || userChatInput.contains("church")|| userChatInput.contains("prayer") || userChatInput.contains("christian")
                || userChatInput.contains("God") || userChatInput.contains("demon")|| userChatInput.contains("evil")
                || userChatInput.contains("supernatural")|| userChatInput.contains("super natural") || userChatInput.contains("koran")
                || userChatInput.contains("reverend")
                || userChatInput.contains("bishop")|| userChatInput.contains("priest") || userChatInput.contains("pope")
                || userChatInput.contains("what is the meaning of life")) {
            resetShareFlags();
            playAssetAudio("noah/what_would_you_like_to_do.ogg");
            playNoahAudio(1);
            conversationState = ConversationState.performTask;

            if(isTwiLanguage) replyText = "What would you like to do? You can say something like  <b>Open the bible</b>, or <b>Read the bible</b>, or <b>Read the word</b>";
            addAssistantMessage();
            return;

        }



        // Affection sets rateRequested, so a following "yes" opens the store page after a
        // thank-you.
        if(userChatInput.contains("love you") || userChatInput.contains("i like you") || userChatInput.contains("i want you") || userChatInput.contains("i need you")
                || userChatInput.contains("i missed you") || userChatInput.contains("i miss you") || userChatInput.contains("you were missed")
                || userChatInput.contains("you've been missed") || userChatInput.contains("haha") || userChatInput.contains("beautiful") || userChatInput.contains("look great")
                || userChatInput.contains("look amazing") || userChatInput.contains("be my friend") || userChatInput.contains("be my pal")
        || userChatInput.contains("muaaah") || userChatInput.contains("loving") || userChatInput.contains("adore") || userChatInput.contains("adorable") || userChatInput.contains("are amazing")) {

            resetShareFlags();

            replyText = "That's great to hear you. You should spread the love by giving me 5 stars in the Google play Store. " +
                    "Would you like to do that now ?";
            addAssistantMessage();
            playAssetAudio("noah/thats_great_to_hear_you.ogg");
            playNoahAudio(1);
            rateRequested = true;
            return;

        }

        // Sleep-related words get the insomniac reply.
        if(userChatInput.contains("sleep") || userChatInput.contains("rest") || userChatInput.contains("good night")
                || userChatInput.contains("take a nap") || userChatInput.contains("to bed") || userChatInput.contains("took a nap")) {
            resetShareFlags();

            replyText = "Okay! but I rarely sleep . I consider myself an insomniac so feel free to talk to me anytime";
            addAssistantMessage();
            playAssetAudio("noah/okay.ogg");
            playNoahAudio(1);
            return;

        }

        // Questions about origin, whereabouts or the user's identity get one of two "don't know"
        // replies.
        if(userChatInput.contains("where are you") || userChatInput.contains("mother") || userChatInput.contains("father")
                || userChatInput.contains("parent") ||  userChatInput.contains("you born") || userChatInput.contains("birth") || userChatInput.contains("do you come from") || userChatInput.contains("where from you") ||
                userChatInput.contains("where you from") || userChatInput.contains("where were you") || userChatInput.contains("where you hiding")
                || userChatInput.contains("your country") || userChatInput.contains("your nationality") || userChatInput.contains("your state")
                || userChatInput.contains("did you come from") || userChatInput.contains("who am i") || userChatInput.contains("what's my name") ||
                userChatInput.contains("what is my name") || userChatInput.contains("my real name") || userChatInput.contains("do you know me") || userChatInput.contains("what are you wearing")
                || userChatInput.contains("what are you doing") || userChatInput.contains("what are u wearing") || userChatInput.contains("what you wearing")
                || userChatInput.contains("are you wearing") || userChatInput.contains("how haved you been") || userChatInput.contains("how do you know")
                || userChatInput.contains("who told you") || userChatInput.contains("are you there") || userChatInput.contains("are you here") || userChatInput.contains("are you still here")
                || userChatInput.contains("are you still there") || userChatInput.contains("your chicken") || userChatInput.contains("your egg")) {

            resetShareFlags();

            switch (new Random().nextInt(2)) {
                case 0:
                    replyText = "It's all a mystery to me";
                    addAssistantMessage();
                    playAssetAudio("noah/its_all_a_mystery.ogg");
                    playNoahAudio(1);
                    break;
                case 1:
                    replyText = "How am I supposed to know";
                    addAssistantMessage();
                    playAssetAudio("noah/how_am_i_supposed.ogg");
                    playNoahAudio(1);
                    break;
            }
            return;

        }

        if(userChatInput.contains("do you eat") || userChatInput.contains("are you hungry") || userChatInput.contains("you eat") || userChatInput.contains("have you eaten")
                || userChatInput.contains("are you thirsty") || userChatInput.contains("eat some") || userChatInput.contains("do you drink")
                || userChatInput.contains("are you angry") || userChatInput.contains("are you horny") || userChatInput.contains("are you pissed")
                || userChatInput.contains("are you tired") || userChatInput.contains("do you fart") || userChatInput.contains("are you human")
                || userChatInput.contains("you human") || userChatInput.contains("are you a robot") || userChatInput.contains("are you a man")
                || userChatInput.contains("are you a boy") || userChatInput.contains("are you a girl") || userChatInput.contains("do you fart")
                 || userChatInput.contains("do you have sex")|| userChatInput.contains("do you shit")
                || userChatInput.contains("do you booze") || userChatInput.contains("are you single") || userChatInput.contains("are you married")
                || userChatInput.contains("how old am i") || userChatInput.contains("what's my age") || userChatInput.contains("who is my")
                || userChatInput.contains("what is my") || userChatInput.contains("where do i come from") || userChatInput.contains("who created me")
                || userChatInput.contains("who created us") || userChatInput.contains("where am i") || userChatInput.contains("where are we") ||
                userChatInput.contains("find me") || userChatInput.contains("hwere is this") || userChatInput.contains("find my location")
                || userChatInput.contains("fart") || userChatInput.contains("toilet") || userChatInput.contains("shitting") || userChatInput.contains("piss") || userChatInput.contains("pee")) {
            resetShareFlags();
            replyText = "How am I supposed to know";
            addAssistantMessage();
            playAssetAudio("noah/how_am_i_supposed.ogg");
            playNoahAudio(1);
            return;

        }

        if(userChatInput.contains("am hungry") || userChatInput.contains("am very hungry") || userChatInput.contains("am really hungry")
                || userChatInput.contains("im really hungry") || userChatInput.contains("i'm hungry")
                || userChatInput.contains("i'm  very hungry")
                || userChatInput.contains("i'm really hungry")) {
            resetShareFlags();
            replyText = "Let's go to the kitchen or restaurant";
            addAssistantMessage();
            playAssetAudio("noah/lets_go_to_the_kitchen.ogg");
            playNoahAudio(1);
            return;

        }

        // Affirmatives answer the pending question with the profile link, the store page plus a
        // thank-you, or a plain acknowledgement; both flags are cleared afterward.
        if(userChatInput.contains("yes") || userChatInput.contains("ok") || userChatInput.contains("yeah") || userChatInput.contains("sure")
                || userChatInput.contains("absolute") || userChatInput.contains("okay") || userChatInput.contains("exactly")
                || userChatInput.contains("why not") || userChatInput.contains("go ahead") || userChatInput.contains("alright")
                || userChatInput.contains("of course") || userChatInput.contains("cool") || userChatInput.contains("definitely")) {
            if(twitterPending) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/sample_developer")));
            } else if(rateRequested) {
                replyText = "Thank you, "  + userName;
                addAssistantMessage();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.bibleapp")));
            }
            else {
                replyText = "Okay, Glad to know";
                addAssistantMessage();
                playAssetAudio("noah/okay_glad_to_know.ogg");
                playNoahAudio(1);
            }

            resetShareFlags();


            return;

        }


        // Casual greetings get one of five random replies, unless the text also asks to open,
        // read, start or play.
        if((userChatInput.contains("hey") || userChatInput.contains("hi") || userChatInput.contains("joe") || userChatInput.contains("tippy") || userChatInput.contains("hello")
                || userChatInput.contains("cat") || userChatInput.contains("talking cat") || userChatInput.contains("tom") || userChatInput.contains("how")
                || userChatInput.contains("haha") || userChatInput.contains("knock") || userChatInput.equals("why")
                || userChatInput.contains("long time") || userChatInput.contains("longtime") || userChatInput.contains("long-time")
                || userChatInput.contains("dear") || userChatInput.contains("greeting") || userChatInput.contains("my friend"))
                && !(userChatInput.contains("open") || userChatInput.contains("read") || userChatInput.contains("start") || userChatInput.contains("play"))) {
            resetShareFlags();

            switch (new Random().nextInt(5)) {
                case 0:
                    replyText = "Hey, What's up?";
                    addAssistantMessage();
                    playAssetAudio("noah/hey_whats_up.ogg");
                    playNoahAudio(1);
                    return;
                case 1:
                    replyText = "Hey, How may I help you?";
                    addAssistantMessage();
                    playAssetAudio("noah/hey_how_may.ogg");
                    playNoahAudio(1);
                    return;
                case 2:
                    replyText = "Hi, What would you like to do?";
                    addAssistantMessage();
                    playAssetAudio("noah/hi_what_would_you.ogg");
                    playNoahAudio(1);
                    return;
                case 3:
                    replyText = "Hello, What's on your mind?";
                    addAssistantMessage();
                    playAssetAudio("noah/hello_whats_on_your.ogg");
                    playNoahAudio(1);
                    return;
                case 4:
                    replyText = "Hello, What can I do for you?";
                    addAssistantMessage();
                    playAssetAudio("noah/hello_what_can_i.ogg");
                    playNoahAudio(1);
                    return;
            }
            return;

        }

        // Positive or thankful statements: thanks get "You're welcome", everything else an
        // acknowledgement.
        if(userChatInput.contains("i'm good") || userChatInput.contains("i'm doing good") || userChatInput.contains("i'm doing great")
                || userChatInput.contains("i'm doing fine") || userChatInput.contains("i'm doing great")
                || userChatInput.contains("thank you") || userChatInput.contains("i'm fine")
                || userChatInput.contains("i'm cool") || userChatInput.contains("i'm great")
                || userChatInput.contains("happy")
                || userChatInput.contains("morning") || userChatInput.contains("afternoon") || userChatInput.contains("evening")
                || userChatInput.contains("high") || userChatInput.contains("wonderful") || userChatInput.contains("perfect")
                || userChatInput.contains("loved") || userChatInput.contains("alive") || userChatInput.contains("fine morning")
                || userChatInput.contains("fine afternoon") || userChatInput.contains("fine evening") || userChatInput.contains("fine morning")
                || userChatInput.equals("thanks")
                || userChatInput.equals("great") || userChatInput.equals("well") || userChatInput.equals("nice")
                || userChatInput.equals("peace") || userChatInput.equals("fair")
                || userChatInput.equals("wonderful")
                || userChatInput.equals("amazing") || userChatInput.equals("joy")
                || userChatInput.equals("powerful") || userChatInput.equals("kicking")
                || userChatInput.equals("alive")
                || userChatInput.contains("sexy") || userChatInput.contains("genial")) {
            resetShareFlags();
            if(userChatInput.contains("thank you") || userChatInput.contains("thanks")) {
                replyText = "You're welcome";
                playAssetAudio("noah/youre_welcome.ogg");
            } else {
                replyText = "Okay, glad to know!";
                playAssetAudio("noah/okay_glad_to_know.ogg");
            }

            addAssistantMessage();
            playNoahAudio(1);
            return;

        }

        // Time questions, excluding phrases where "time" is idiomatic; the 12-hour format gives
        // "02:05:PM" at 14:05.
        if((userChatInput.contains("time") || userChatInput.contains("what's the time")
                || userChatInput.contains("what is the time") || userChatInput.contains("me the time")
                || userChatInput.contains("time is now") || userChatInput.contains("when is the time")
                || userChatInput.contains("says the time") || userChatInput.contains("say the time")
                || userChatInput.contains("what time is it"))
                && !(userChatInput.contains("sometime") || userChatInput.contains("all the time")
                || userChatInput.contains("anytime") || userChatInput.contains("atime")
                || userChatInput.contains("long time") || userChatInput.contains("longtime")
                || userChatInput.contains("long-time") || userChatInput.contains("any time"))) {
            resetShareFlags();
            replyText = "The time is " + DateFormat.format("hh:mm:aa", new Date());
            addAssistantMessage();
            playAssetAudio("noah/the_time_is.ogg");
            playNoahAudio(1);
            return;

        }

        // Refusals and requests for quiet get "Okay!".
        if(userChatInput.contains("no") || userChatInput.contains("never") || userChatInput.contains("nay") || userChatInput.contains("nothing")
                || userChatInput.contains("not at all") || userChatInput.contains("shut") || userChatInput.contains("quiet")
                || userChatInput.contains("silent") || userChatInput.contains("go away")) {
            resetShareFlags();
            replyText = "Okay!";
            addAssistantMessage();
            playAssetAudio("noah/okay.ogg");
            playNoahAudio(1);
            return;

        }

        // "do you" questions get a random Yes or No; "years old" gets "Really?", "really" gets
        // "Yes", and the rest get "Okay".
        if(userChatInput.contains("don't") || userChatInput.contains("not") || userChatInput.contains("do you")
                || userChatInput.contains("really") || userChatInput.contains("years old")) {
            resetShareFlags();
            if(userChatInput.contains("do you")) {
                switch (new Random().nextInt(2)) {
                    case 0:
                        replyText = "Yes";
                        addAssistantMessage();
                        playAssetAudio("noah/yes.ogg");
                        playNoahAudio(1);
                        break;
                    case 1:
                        replyText = "No";
                        addAssistantMessage();
                        playAssetAudio("noah/no.ogg");
                        playNoahAudio(1);
                        break;
                }
            } else if(userChatInput.contains("yes") || userChatInput.contains("years old")) {
                replyText = "Really?";
                addAssistantMessage();
                playAssetAudio("noah/really.ogg");
                playNoahAudio(1);
            } else if(userChatInput.contains("really")) {
                replyText = "Yes";
                addAssistantMessage();
                playAssetAudio("noah/yes.ogg");
                playNoahAudio(1);
            } else {
                replyText = "Okay";
                addAssistantMessage();
                playAssetAudio("noah/okay.ogg");
                playNoahAudio(1);
            }

            return;

        }


        // Farewells post a goodbye and close the activity.
        if(userChatInput.contains("bye") || userChatInput.contains("go away") || userChatInput.contains("talk to you later")) {
            resetShareFlags();
            replyText = "Goodbye, my good friend!";
            addAssistantMessage();
            finish();
            return;

        }


        // Input no rule matched is tried as a reference. unmatched true turns an unknown book into
        // a proverb reply.
        handleEnglishBibleQuery(userChatInput, true);

    }

    /**
     * Chooses and plays a random announcement before scripture loads; callers set speechState
     * afterward, so this clip's completion decides whether scripture audio follows.
     */
    private void announceScripture() {

        if(isTwiLanguage) {
            switch (random.nextInt(3)) {
                case 0:
                    replyText = "This is the word of the Lord...";
                    playAssetAudio("noah/this_is_word.ogg");
                    break;
                case 1:
                    replyText = "The word says...";
                    playAssetAudio("noah/the_word_says.ogg");
                    break;
                case 2:
                    replyText = "Here you go...";
                    playAssetAudio("noah/here_you_go.ogg");
                    break;
            }
        }

        playNoahAudio(1);

    }

    /**
     * Half of the time swaps the text of the given slot into the first chip so the first
     * suggestion varies; an empty slot leaves both unchanged. Example with slot 4: "Open the word"
     * moves to chip one and "Open the bible" to chip four.
     */
    private void shuffleSuggestion(int slot) {

        // swap with the first suggestion half of the time
        if(new Random().nextInt(2) == 0) return;

        String replacement = null;

        if(slot == 4) {
            replacement = suggestionFour.getText().toString();
            if(replacement != null && !replacement.equals("")) {

                suggestionFour.setText(suggestionOne.getText().toString());

            }
        } else if (slot == 8) {
            replacement = suggestionEight.getText().toString();
            if(replacement != null && !replacement.equals("")) {

                suggestionEight.setText(suggestionOne.getText().toString());

            }
        } else if (slot == 9) {
            replacement = suggestionNine.getText().toString();
            if(replacement != null && !replacement.equals("")) {

                suggestionNine.setText(suggestionOne.getText().toString());

            }
        } else if (slot == 10) {
            replacement = suggestionTen.getText().toString();
            if(replacement != null && !replacement.equals("")) {

                suggestionTen.setText(suggestionOne.getText().toString());

            }
        }

        if(replacement != null && !replacement.equals("")) {

            suggestionOne.setText(replacement);

        }


    }

    /**
     * Loads a native ad in the requested format into the placeholder; the listener reloads after a
     * close and walks the fallback chain on failure.
     */
    private void loadNativeAd(boolean installAd, boolean contentAd) {

        AdLoader.Builder builder = new AdLoader.Builder(ChatActivity.this, "YOUR_NATIVE_AD_UNIT_ID");

        if(installAd) {
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {

                    // Inflated without a parent and attached after the old ad view is removed.
                    NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                            .inflate(R.layout.ad_app_install_small, null);

                    populateAppInstallAd(appInstallAd, adView);
                    adPlaceholder.removeAllViews();
                    adPlaceholder.addView(adView);


                }
            });
        }

        if(contentAd) {
            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd nativeContentAd) {

                    FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                    NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                            .inflate(R.layout.ad_content_small, null);

                    populateContentAd(nativeContentAd, adView);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            });
        }


        // The loader is kept in a field so onAdClosed can reload through it.
        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adLoader.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The placeholder is hidden on failure and shown again by onAdLoaded.
                adPlaceholder.setVisibility(View.INVISIBLE);
                // Offline failures retry the install format and do not count.
                if(!isNetworkAvailable()) {
                    // Asked again a minute later: at once it would only fail straight back here
                    adPlaceholder.postDelayed(new Runnable() {
                        // The delayed retry runs on the placeholder's handler.
                        @Override
                        public void run() {
                            loadNativeAd(true, false);
                        }
                    }, 60000);
                    return;
                }
                // Online failures walk a fixed chain: counts 0 and 2 try content ads, 1 and 3 try
                // install ads, and 4 switches to the banner. Example: starting from onCreate's
                // install ad, repeated failures try content, install, content, install, then the
                // banner.
                switch(adFailCount) {
                    case 1:
                    case 3:
                        loadNativeAd(true, false);
                        adFailCount++;
                        break;
                    case 0:
                    case 2:
                        loadNativeAd(false, true);
                        adFailCount++;
                        break;
                    case 4:
                        loadAdBanner();
                        break;
                    default:
                        break;

                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adPlaceholder.setVisibility(View.VISIBLE);
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Banner fallback, shown in the placeholder once loaded; after failures it retries until the
     * count reaches 5, then resets the count and returns to native install ads. Example: the first
     * banner failure at count 4 retries and makes the count 5, and the next failure resets it to
     * 0.
     */
    private void loadAdBanner() {

        bannerAd = (AdView) getLayoutInflater().inflate(R.layout.ad_adview, null);
        bannerAd.loadAd(new AdRequest.Builder().build());
        bannerAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                frameLayout.removeAllViews();
                frameLayout.addView(bannerAd);
                frameLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if(adFailCount == 5) {
                    adFailCount = 0;
                    loadNativeAd(true,  false);
                } else {
                    bannerAd.loadAd(new AdRequest.Builder().build());
                    adFailCount++;
                }

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                bannerAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }


    /**
     * Points fileAudioFd at the downloaded chapter audio when it exists, and playNoahAudio then
     * plays it; verse bubbles carry the marker path and return at once. audioDir follows the
     * version code, with Old Testament Twi using the same folder as version 0.
     */
    private void playCachedAudio() {

        if (scripturePath != null && scripturePath.equals("oldTestaNoVerses")) return;

        if (bibleVersion == 0) {
            audioDir = kofiDir;
        } else if (bibleVersion == 1) {
            if (isOldTestamentVerse) audioDir = kofiDir;
            else audioDir = twiAudioDir;
        } else if (bibleVersion == 2) {
            audioDir = kjvDir;
        } else if (bibleVersion == 3) {
            audioDir = nivDir;
        } else if (bibleVersion == 4) {
            audioDir = otherAudioDir;
        }

        // With no downloaded file nothing is queued, so the following playNoahAudio finds no
        // source and returns.
        if (scriptureFile != null && scriptureFile.exists()) {
            try {
                if(!speechEnabled)  Toast.makeText(ChatActivity.this, "Reading. Turn on sound below to listen", Toast.LENGTH_LONG).show();
                currentAudioFd = fileAudioFd = new FileInputStream(scriptureFile).getFD();
                currentAssetAudio = null;
            } catch (Exception e) {

            }
        }

    }

    /**
     * Replays the last chosen source at full volume; used when sound is switched back on and the
     * player is idle.
     */
    private void playBundledAudio() {
        try{

            if(currentAssetAudio != null )
                player.setDataSource(currentAssetAudio.getFileDescriptor(),
                        currentAssetAudio.getStartOffset(), currentAssetAudio.getLength());
            else if(currentAudioFd != null )
                player.setDataSource(currentAudioFd);

            if(currentAssetAudio == null && currentAudioFd == null) return;

            player.setVolume(1f, 1f);
            player.prepare();
            player.start();

        } catch (IOException e) {
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Brings back the speech panel and hides the keyboard panel.
     */
    private void showSpeechPanel() {
        keyboardPanel.setVisibility(View.GONE);
        inputMenuPanel.setVisibility(View.VISIBLE);
        speechResultText.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the soft keyboard from whichever view has focus.
     */
    private void hideKeyboard() {
        try {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow( view.getWindowToken(), 0);
            }
        } catch (Exception e) {

        }

    }

    private void hideSuggestions() {
        youCanSayText.setVisibility(View.GONE);
        suggestionsScroll.setVisibility(View.GONE);
    }
    /**
     * Writes one chat row off the UI thread, in the order the messages come. The text goes through
     * messageTextForDb with double quotes turned into single ones.
     */
    private void saveMessageAsync(String isUser, String userMsg, String theTiming, String extras, String megadata) {

        // The field is set before the task starts, and the final copy pins this call's text in
        // case another save changes the field first.
        messageTextForDb = userMsg;

        if(userMsg.contains("\"")) {
            messageTextForDb = messageTextForDb.replaceAll("\"", "'");
        }

        final String text = messageTextForDb;
        // Each call creates its own database helper, which is opened and closed inside the
        // background step.
        AsyncTask<String, Integer, Void> histSaver = new AsyncTask<String, Integer, Void>() {

            BookmarkDatabase db = new BookmarkDatabase(ChatActivity.this);

            @Override
            protected Void doInBackground(String... params) {

                try {
                    db.open();
                    db.insertChat(isUser, text, theTiming, extras, megadata);
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();

                }

                return null;
            }

            @Override
            protected void onPostExecute(Void r) {
                super.onPostExecute(r);
            }

        };

        saveTask = histSaver;

        // SERIAL_EXECUTOR keeps inserts in call order, which is the order in which history
        // reloads.
        if (android.os.Build.VERSION.SDK_INT >= 11)
            histSaver.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        else
            histSaver.execute("");
    }

    /**
     * Incremented and committed for every bubble, from the user or the assistant.
     */
    private void incrementMessageCounter() {
        messageCounter++;
        PreferenceManager.getDefaultSharedPreferences(ChatActivity.this).edit()
                .putInt("prefMsgCounter",messageCounter).commit();
    }

    /**
     * Saves the long-pressed text as a note unless an identical note exists, and reports which
     * happened with a toast.
     */
    private void saveNoteAsync() {

        AsyncTask<String, Integer, Void> noteSaver = new AsyncTask<String, Integer, Void>() {

            // Captured when the task is created, so a later long press does not change what this
            // task saves.
            String bookmarkText = selectedMessageText;
            BookmarkDatabase db = new BookmarkDatabase(ChatActivity.this);
            boolean saved = false;

            @Override
            protected Void doInBackground(String... params) {

                try {
                    if(bookmarkText.contains("\"")) {
                        bookmarkText = bookmarkText.replaceAll("\"", "'");
                    }
                    db.open();
                    Cursor cr = db.getNote(bookmarkText);

                    // Only a zero-row lookup inserts; otherwise saved stays false.
                    if (cr.getCount() == 0) {
                        db.insertNote(bookmarkText, currentTimestamp(), "Chat with Kofi", "", "true");
                        saved = true;
                    }

                    cr.close();

                    db.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void r) {
                super.onPostExecute(r);

                if(saved)
                    Toast.makeText(getApplicationContext(), "Note Saved", Toast.LENGTH_SHORT).show();
                else Toast.makeText(getApplicationContext(), "Oh no! Note already saved", Toast.LENGTH_SHORT).show();



            }

        };

        noteTask = noteSaver;

        if (android.os.Build.VERSION.SDK_INT >= 11)
            noteSaver.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            noteSaver.execute("");

    }

    /**
     * Remembers which bubble was long-pressed and opens the action dialog; its choice returns to
     * onActivityResult with request code 0.
     */
    @Override
    public void onMessageLongClick(String message, String timing, int index) {
        selectedMessageText = message;
        selectedMessageTimestamp = timing;
        selectedMessageIndex = index;
        startActivityForResult(new Intent(ChatActivity.this, ChatMiniActionsDialog.class), 0);
    }

    /**
     * Cancels, with interruption, only the tasks still running; finished or pending ones are left
     * alone.
     */
    private void cancelTasks() {

        if(historyTask != null && historyTask.getStatus() == AsyncTask.Status.RUNNING)
            historyTask.cancel(true);

        if(saveTask != null && saveTask.getStatus() == AsyncTask.Status.RUNNING)
            saveTask.cancel(true);

        if(downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING)
            downloadTask.cancel(true);

        if(noteTask != null && noteTask.getStatus() == AsyncTask.Status.RUNNING)
            noteTask.cancel(true);

        if(downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING)
            downloadTask.cancel(true);

        if(extraTask != null && extraTask.getStatus() == AsyncTask.Status.RUNNING)
            extraTask.cancel(true);

        // Also stops the shared BibleUtils loader if it is running.
        if(BibleUtils.loadTask != null && BibleUtils.loadTask.getStatus() == AsyncTask.Status.RUNNING)
            BibleUtils.loadTask.cancel(true);
    }

    /**
     * Re-opens a stored scripture bubble. isKjv is passed on to the loaders.
     */
    @Override
    public void onOpenScripture(boolean isKjv, String extraInfo) {

        // Reads the start, exclusive end, book and chapter from the marker fields, subtracts one
        // from the end because loadVerseRange adds it back, and reloads through the same
        // announce-then-load path as a new request. Example: a stored X5 of 17 for John 3:16
        // becomes 16, and loadVerseRange turns it back into 17.
        try {

            // Stops a playing clip before the new announcement.
            stopPlayback();

            String startText = extraInfo.substring(extraInfo.indexOf("X4:") + 3, extraInfo.indexOf("X5:"));
            String endText = extraInfo.substring(extraInfo.indexOf("X5:") + 3, extraInfo.indexOf("X6:"));

            verseNumber = Integer.parseInt(startText);
            verseEndNumber = Integer.parseInt(endText);
            verseEndNumber = verseEndNumber-1;
            bookName = extraInfo.substring(extraInfo.indexOf("X1:") + 3, extraInfo.indexOf("X2:"));

            isOldTestamentVerse = BibleUtils.isOldTestament(bookName);

            chapterNumber = Integer.parseInt(extraInfo.substring(extraInfo.indexOf("X3:") + 3, extraInfo.indexOf("X4:")));


            // A stored verse of -1 means the bubble was a whole chapter.
            if(verseNumber == -1) {
                announceScripture();
                addAssistantMessage();
                loadChapter(isKjv, bookName, chapterNumber);
                speechState = -30;
            }
            else {
                announceScripture();
                addAssistantMessage();
                loadVerseRange(isKjv, bookName, chapterNumber, verseNumber);

                if(!isOldTestamentVerse) {
                    speechState = -30;
                    scripturePending = true;
                } else {
                    suppressNextCompletion = true;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Downloads a scripture bubble's audio to its stored path and plays it, only when both mega
     * data and extra info are non-empty. When offline, a toast warns but the attempt still runs;
     * the URL comes from extractScripture, and the folder from the X6 version name, created before
     * writing.
     */
    @Override
    public void onDownloadAudio(final ChatMessage chatMessage, String megaData, String extraInfoData) {

        stopPlayback();

        if(megaData != null && !megaData.equals("") && extraInfoData != null && !extraInfoData.equals("")) {

            restoreScriptureState(extraInfoData);

            if(!isNetworkAvailable())
                Toast.makeText(ChatActivity.this, "Please connect to the internet", Toast.LENGTH_LONG).show();

            // The URL is built from this bubble's own extraInfo.
            speechDataUrl = extractScripture(extraInfoData);

            if(speechDataUrl == null || speechDataUrl.equals("")) return;

            // The text after X6: is the version name saved with the bubble.
            String version = extraInfoData.substring(extraInfoData.indexOf("X6:") + 3);

            if (version.equals("Asante Twi")) {
                audioDir = twiAudioDir;
            } else if (version.equals("KJV")) {
                audioDir = kjvDir;
            } else if (version.equals("NIV")) {
                audioDir = nivDir;
            }

            final String targetPath = megaData;
            // A non-cancellable progress dialog is kept up for the whole transfer.
            final ProgressDialog dialog = new ProgressDialog(ChatActivity.this);

            AsyncTask<String, Integer, String> downloader = new AsyncTask<String, Integer, String>() {

                @Override
                protected String doInBackground(String... params) {

                    try {

                        URL url = new URL(speechDataUrl);
                        URLConnection connection = url.openConnection();
                        connection.connect();
                        // used for a 0-100% progress bar
                        int fileLength = connection.getContentLength();

                        // Creates the version's folder first so the output stream can open.
                        ensureDirectory(audioDir);

                        // A second stream from the URL carries the body; the first connection is
                        // used only for its length.
                        InputStream input = new BufferedInputStream(url.openStream());
                        OutputStream output = new FileOutputStream(targetPath);

                        byte data[] = new byte[1024];
                        long total = 0;
                        int count;
                        try {
                            while ((count = input.read(data)) != -1) {
                                total += count;
                                // Percentage from the bytes so far: 512,000 of 2,048,000 bytes
                                // gives 25.
                                publishProgress((int) (total * 100 / fileLength));
                                output.write(data, 0, count);
                            }
                        } catch (Exception e) {
                            // A copy cut short leaves no file, so it is neither played nor
                            // marked downloaded.
                            output.close();
                            input.close();
                            new File(targetPath).delete();
                            throw e;
                        }
                        output.flush();
                        output.close();
                        input.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Errors are printed and null is returned; onPostExecute decides from whether
                    // the file exists.
                    return null;
                }

                @Override
                protected void onPreExecute() {

                    dialog.setMessage("Installing speech data. Just a moment...");
                    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();

                }

                @Override
                protected void onPostExecute(String r) {
                    super.onPostExecute(r);

                    try {
                        if(dialog != null) dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Plays the audio and marks the bubble downloaded only when the file exists,
                    // using its file descriptor as a one-shot source.
                    File engAudio = new File(targetPath);
                    if (engAudio.exists()) {
                        try {
                            assetAudioFd = null;
                            FileInputStream fis = new FileInputStream(engAudio);
                            fileAudioFd = fis.getFD();
                            playNoahAudio(1);
                            messageAdapter.notifyDataSetChanged();
                            chatMessage.setDownloaded();
                            scrollToBottom();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }

                }

                @Override
                protected void onProgressUpdate(Integer... prog) {
                    try {

                        if(dialog != null) dialog.setProgress(prog[0]);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
            downloadTask = downloader;
            if (android.os.Build.VERSION.SDK_INT >= 11)
                downloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                downloader.execute("");

        }
    }

    /**
     * Plays a bubble's audio, taking the testament flag from X1. Scripture bubbles set -30 and
     * pending so playNoahAudio moves the state to 20 as playback starts; "vod:" bubbles with a
     * speech_data path play a bundled asset, and anything else plays a local file if it exists.
     */
    @Override
    public void onPlayAudio(String path, String extraInfo) {

        isOldTestamentVerse = BibleUtils.isOldTestament(extraInfo.substring(extraInfo.indexOf("X1:") + 3, extraInfo.indexOf("X2:")));

        if(extraInfo.contains("scrip:")) {
            restoreScriptureState(extraInfo);
            speechState = -30;
            scripturePending = true;
        }

        if(extraInfo.contains("vod:") && path.contains("speech_data")) {
            try {
                // A failure to open the asset falls through to the file attempt below.
                assetAudioFd = getAssets().openFd(path);
                playNoahAudio(1);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        File engAudio = new File(path);
        if (engAudio.exists()) {
            try {
                assetAudioFd = null;
                FileInputStream fis = new FileInputStream(engAudio);
                fileAudioFd = fis.getFD();
                playNoahAudio(1);
                if(!speechEnabled)
                    Toast.makeText(ChatActivity.this, "Reading. Turn on sound below to listen", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * Deletes every current bubble's row in the background, then empties the list on the UI thread
     * and resets the counter; a running save is cancelled first.
     */
    private void clearChatHistory() {

        if(saveTask != null && saveTask.getStatus() == AsyncTask.Status.RUNNING)
            saveTask.cancel(true);

        AsyncTask<String, Integer, Void> histClear = new AsyncTask<String, Integer, Void>() {

            {
                new BookmarkDatabase(ChatActivity.this);
            }

            @Override
            protected Void doInBackground(String... params) {

                try {
                    // Rows are matched by text and time, the same pair the save wrote.
                    for (int i = 0; i < messages.size(); i++) {
                        deleteMessage(messages.get(i).getMessage(), messages.get(i).getTime());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void r) {
                super.onPostExecute(r);

                // The list the adapter shows changes only here, on the UI thread
                messages.clear();
                messageAdapter.notifyDataSetChanged();
                scrollToBottom();

                // The toast and counter reset run after the list has been emptied.
                if(messages.size() == 0) {
                    Toast.makeText(getApplicationContext(), "Chat history cleared", Toast.LENGTH_LONG).show();
                    prefs.edit().putInt("prefMsgCounter", 0).commit();
                }

            }

        };

        saveTask = histClear;

        if (android.os.Build.VERSION.SDK_INT >= 11)
            histClear.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            histClear.execute("");
    }

    /**
     * Shows the ten reference examples, making every chip visible first since showCommandHints
     * hides six of them.
     */
    private void showExampleSuggestions() {

        showSuggestionsPanel();

        showSuggestionViews();

        youCanSayText.setText((Html.fromHtml("<b>You can say any of these examples:")));

        suggestionOne.setText("John chapter 5 verse 10");
        suggestionTwo.setText("John 5:10");
        suggestionThree.setText("John 5:10-15");
        suggestionFour.setText("John chapter two");
        suggestionFive.setText("John 5");
        suggestionSix.setText("John two verse 10");
        suggestionSeven.setText("John 5 verse 10 to 15");
        suggestionEight.setText("John chapter 5 verse 10 to 15");
        suggestionNine.setText("John chapter 5");
        suggestionTen.setText("John 5 verse 10");

    }

    private void showSuggestionViews() {
        suggestionOne.setVisibility(View.VISIBLE);
        suggestionTwo.setVisibility(View.VISIBLE);
        suggestionThree.setVisibility(View.VISIBLE);
        suggestionFour.setVisibility(View.VISIBLE);
        suggestionFive.setVisibility(View.VISIBLE);
        suggestionSix.setVisibility(View.VISIBLE);
        suggestionSeven.setVisibility(View.VISIBLE);
        suggestionEight.setVisibility(View.VISIBLE);
        suggestionNine.setVisibility(View.VISIBLE);
        suggestionTen.setVisibility(View.VISIBLE);
    }

    /**
     * Deletes one row by text and time; quotes are converted the same way as in saveMessageAsync
     * so the text matches the stored value. Empty text is ignored.
     */
    private void deleteMessage(String userMsg, String theTiming) {

        if(userMsg == null || userMsg.equals("")) return;

        try {

            String messageTextForDb = userMsg;

            if(userMsg.contains("\"")) {
                messageTextForDb = messageTextForDb.replaceAll("\"", "'");
            }

            BookmarkDatabase db = new BookmarkDatabase(this);
            db.open();
            db.deleteChat(messageTextForDb, theTiming);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Shares a bubble as plain text through a chooser, with the HTML stripped; the extra text is
     * set per resolving activity, a link alone for activities whose name matches one check and the
     * text with the app tagline otherwise.
     */
    private void shareText(String msg) {

        String plainText = Html.fromHtml(msg).toString();

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        PackageManager pm = this.getPackageManager();
        List<ResolveInfo> appsList = pm.queryIntentActivities( sendIntent, 0);
        for (ResolveInfo ri : appsList) {

            if (ri.activityInfo.name.toLowerCase(Locale.getDefault()).contains("facebook")) {
                sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=com.example.bibleapp");
            } else {
                sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, plainText + " using \"Twi and English Bible\" app by Example Apps. #TwiBible #ExampleApps http://play.google.com/store/apps/details?id=com.example.bibleapp");
            }

        }

        startActivity(Intent.createChooser(sendIntent, "Share via"));

    }

    /**
     * Handles results from three screens, using only RESULT_OK. Request 0 is the bubble action
     * dialog (delete, share, copy, clear, save note), 1 is preferences (clear history), and 2 is
     * the go-to screen, whose result is handled like a deep link.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {


        if (resultCode == RESULT_OK) {


            if(requestCode == 0) {
                if (intent.hasExtra("prefAction")) {

                    switch (intent.getIntExtra("prefAction", 0)) {
                        case 0: // Delete message
                            // Removes the bubble from the list by its stored index, then deletes
                            // its row by text and time.
                            messages.remove(messages.get(selectedMessageIndex));
                            messageAdapter.notifyDataSetChanged();
                            scrollToBottom();
                            deleteMessage(selectedMessageText, selectedMessageTimestamp);
                            break;
                        case 1: // Share message
                            shareText(selectedMessageText);
                            break;
                        case 2: // Copy
                            try {
                                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                                if (clipboard != null) {
                                    // Copies the plain text without HTML tags.
                                    clipboard.setPrimaryClip(ClipData.newPlainText(null, Html.fromHtml(selectedMessageText).toString()));
                                }

                                Toast.makeText(ChatActivity.this, "Text copied", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 3: // Clear chat
                            confirmClearHistory();
                            break;
                        case 4: // Save as note
                            saveNoteAsync();
                            break;
                    }


                }
            } else if(requestCode == 1) { // From preferences

                if (intent.hasExtra("clearChat")) {
                    confirmClearHistory();
                }  else {
                    intent.hasExtra("audioVersion");
                }

            } else if(requestCode == 2) {


                handleIncomingIntent(intent);

            }

        }

    }

    /**
     * In the dialog theme, anchors the window to the bottom edge; full-screen mode returns early.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if(!PreferenceManager.getDefaultSharedPreferences(ChatActivity.this).getBoolean("isDialogTheme", true))
            return;
        try {
            // anchor the dialog-styled window to the bottom of the screen
            View decorView = this.getWindow().getDecorView();
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) decorView
                    .getLayoutParams();
            layoutParams.gravity = Gravity.BOTTOM;
            this.getWindowManager().updateViewLayout(decorView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Continues the permission chain: after the microphone is granted, storage is requested if
     * missing. A denial shows the retry dialog only when the system would show a rationale, so
     * after "don't ask again" nothing appears.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        int currenVersion = Build.VERSION.SDK_INT;

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(requestCode == 123) {
            if((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                if (!hasStoragePermission() && (currenVersion >= Build.VERSION_CODES.M)) {
                    String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    requestPermissions(storagePermissions, 225);
                }
            } else if (currenVersion >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)
                    || (currenVersion < Build.VERSION_CODES.M)) {
                showAudioPermissionDenied();
            }
        } else if (requestCode == 225) {
            if((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                return;
            } else if (currenVersion >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
                    || (currenVersion < Build.VERSION_CODES.M)) {
                showStoragePermissionDenied();
            }

        }


    }
    /**
     * Explains the microphone denial and lets the user ask again under code 123.
     */
    private void showAudioPermissionDenied() {

        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= 11) {
            builder = new AlertDialog.Builder(ChatActivity.this, R.style.MyDialogTheme);
        } else builder = new AlertDialog.Builder(ChatActivity.this);

        builder.setTitle("Permission Denied");
        builder.setMessage("Without this permission you can't talk to Kofi. Are you sure you want to deny this permission?");
        builder.setPositiveButton("RE-TRY",
                new DialogInterface.OnClickListener() {
                    @SuppressLint("NewApi")
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 123);


                    }
                });
        builder.setNegativeButton("I'M SURE",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        builder.show();
    }

    /**
     * Same as the microphone dialog, for storage under code 225.
     */
    private void showStoragePermissionDenied() {

        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= 11) {
            builder = new AlertDialog.Builder(ChatActivity.this, R.style.MyDialogTheme);
        } else builder = new AlertDialog.Builder(ChatActivity.this);

        builder.setTitle("Permission Denied");
        builder.setMessage("Without this permission you can't talk to Kofi. Are you sure you want to deny this permission?");
        builder.setPositiveButton("RE-TRY",
                new DialogInterface.OnClickListener() {
                    @SuppressLint("NewApi")
                    public void onClick(DialogInterface dialog, int which) {

                        requestPermissions(
                                new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                225);
                    }
                });
        builder.setNegativeButton("I'M SURE",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        builder.show();
    }


    /**
     * Night-time prompt; Yes stores night mode and restarts so onCreate applies it.
     */
    private void askNightMode() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= 11) {
            builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        } else builder = new AlertDialog.Builder(this);

        builder.setTitle("Night Mode");
        builder.setMessage("Do you want to switch to night mode?");
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @SuppressLint("NewApi")
                    public void onClick(DialogInterface dialog, int which) {
                        nightMode = true;
                        PreferenceManager.getDefaultSharedPreferences(ChatActivity.this).edit().putBoolean("prefNightMode", true).commit();
                        restartActivity();
                    }
                });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        builder.show();
    }

    /**
     * Reports whether the active network is connected or connecting; no active network gives
     * false.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo info = ((ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        if (info == null) {
            return false;
        }
        return info.isConnectedOrConnecting();

    }

    /**
     * Shows the interstitial only once it has finished loading.
     */
    private void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();

        }
    }

    /**
     * The base class holds one static recognizer; when it is null the user is told recognition is
     * unavailable and to type instead, otherwise listening starts with the free-form language
     * model.
     */
    private void startSpeechRecognition() {
        try {
            if (BaseSpeechActivity.speechRecognizer == null) {
                resetSpeechUi();
                Toast.makeText(this, "Sorry, Your device doesn't support English speech recognition. Use the keyboard",
                        Toast.LENGTH_LONG).show();
                return;
            }
            startListening(RecognizerIntent.LANGUAGE_MODEL_FREE_FORM, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the window, night mode, ads, player and views in a fixed order: preferences, storage
     * paths and night mode come before super.onCreate, the theme and content view after it, then
     * initViews, the permission check and the recognizer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Preferences are needed before super.onCreate because night mode is decided from them
        // first.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        pausedPlayback = false;

        // The audio folders ContentActivity.initStoragePaths uses (its default storage root): .Books
        // holds the KJV chapters, .BooksNIVDrama and .BooksKJVDrama the drama ones.
        String audioRoot = Build.VERSION.SDK_INT >= 29 ? getExternalFilesDir(null) + "/HolyBibleKJV/"
                : Environment.getExternalStorageDirectory() + (Build.VERSION.SDK_INT >= 19 ? "/Android/data/" + getPackageName() : "") + "/HolyBibleKJV/";
        // The Twi and version-0 folders share the KJV one; NIV and drama audio have their own
        // folders.
        kjvDir = kofiDir = twiAudioDir = audioRoot + ".Books";
        nivDir = audioRoot + ".BooksNIVDrama";
        otherAudioDir = audioRoot + ".BooksKJVDrama";

        random = new Random();

        // -1 marks that no reference has been chosen yet.
        chapterNumber = -1;
        verseNumber = -1;
        verseEndNumber = -1;

        // True until the first opening command clears prefFirstTimeKofi.
        firstTime = prefs.getBoolean("prefFirstTimeKofi", true);
        Integer.parseInt(prefs.getString("prefDefaultLang", "0"));
        suppressNextCompletion = false;

        currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        Integer.parseInt(prefs.getString("prefVerseDuration", "0"));

        // The theme flag is read once here, so changing it needs a restart.
        isDialogTheme = prefs.getBoolean("isDialogTheme", true);

        // During daytime (6 to 18), night mode stays on only if it was turned on during daytime;
        // at night the stored choice applies and the daytime override is cleared. Example: turning
        // night mode on at 10:00 keeps it on at 14:00, and after 19:00 the stored prefNightMode
        // decides.
        if(currentHour >= 6 && currentHour < 19) {
            if(prefs.getBoolean("isNightModeInDayKofi", false)) nightMode = true;
            else {
                nightMode = false;
                prefs.edit().putBoolean("prefNightMode", false).commit();
            }
        } else {
            nightMode = prefs.getBoolean("prefNightMode", false);
            prefs.edit().putBoolean("isNightModeInDayKofi", false).commit();
        }

        // The night-mode question is re-armed during daytime and asked once per night.
        if(currentHour >= 6 && currentHour < 19)
            prefs.edit().putBoolean("isAskedKofi", false).commit();
        else if(!prefs.getBoolean("isAskedKofi", false)) {
            askNightMode();
            prefs.edit().putBoolean("isAskedKofi", true).commit();
        }

        // The local night mode is set before super.onCreate so the first inflation uses it.
        try {
            if (nightMode) {
                getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The window feature and night mode must come before this call; the theme and content view
        // follow it.
        super.onCreate(savedInstanceState);


        if (!isDialogTheme)
            setTheme(R.style.KofiTheme);

        setContentView(R.layout.activity_chat);

        resetShareFlags();

        adFailCount = 0;

        adPlaceholder = findViewById(R.id.fl_adplaceholder);

        adEnabled = prefs.getBoolean("prefShowAd", false);
        // With the default counter of 0 the check passes on the first launch, so ads are switched
        // on and stored; a negative counter is incremented once per launch instead.
        if(!adEnabled) {
            int adCounter = prefs.getInt("prefAdCounter", 0);
            if(adCounter >= 0) {
                adEnabled = true;
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("prefShowAd", adEnabled).commit();
            } else
                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("prefAdCounter", adCounter+1).commit();
        }

        if (adEnabled) loadNativeAd(true, false);

        // One player serves the whole activity, and onDestroy releases it.
        player = new MediaPlayer();
        player.setOnCompletionListener(this);

        if (isDialogTheme) {

            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Example: a 1080 by 2340 screen gives a 1069 by 1801 window.
            getWindow().setLayout((int) (dm.widthPixels * 0.99), (int) (dm.heightPixels * 0.77));

        } else {
            findViewById(R.id.dialog_heading).setVisibility(View.GONE);
        }

        try {
            getSupportActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }

        initViews();

        // Returning users with permission get the mic enabled here; first-run users wait for the
        // introduction.
        if(!hasMicPermission() && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            String[] permissions = {Manifest.permission.RECORD_AUDIO};
            requestPermissions(permissions, 123);
        } else if (!firstTime) {
            speakButton.setEnabled(true);
            speakButton.setImageResource(R.drawable.mic_idle);
        }

        initRecognizer(getApplicationContext());

        // First-run users keep a null state until the opening command sets reference mode.
        if(!firstTime) conversationState = ConversationState.main;

        if(!firstTime) {
            showInterstitialOnExit = new Random().nextInt(2);

        }

        // The interstitial is loaded at start so it can be ready at exit, and it is reloaded after
        // each close.
        if(showInterstitialOnExit == 0) {
            interstitialAd = new InterstitialAd(ChatActivity.this);
            interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

            interstitialAd.loadAd(new AdRequest.Builder().build());

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if(interstitialAd != null)
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        }

    }

    /**
     * Redraws the list and scrolls to the newest bubble.
     */
    public void refreshMessages() {
        messageAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    /**
     * Selects the last row; with an empty list the index is -1.
     */
    public void scrollToBottom() {
        messagesList.setSelection(messagesList.getCount() - 1);
    }

    /**
     * Adapter request to stop playback; the reset leaves the player ready for a new source.
     */
    @Override
    public void onStopAudio() {
        if(player != null) {
            player.stop();
            player.reset();
        }
    }

    /**
     * True when the player is playing anything and the path is bundled speech data or an existing
     * file; it does not check which source is playing.
     */
    @Override
    public boolean isAudioPlaying(String fPath) {
        boolean isSpeechData = fPath.contains("speech_data");
        File file = new File(fPath);
        boolean isPlaying = false;

        if (isSpeechData || file.exists()) {
            try {
                if (player != null && player.isPlaying()) isPlaying = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isPlaying;
    }

    /**
     * Releases the player's native resources as the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if(player != null) player.release();
    }

    /**
     * Back first closes the keyboard panel; a second back runs the closing animation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyboardPanel.getVisibility() == View.VISIBLE) {
                showSpeechPanel();
                return true;
            }
            // exitChat finishes once its animation ends
            exitChat();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pauses a playing clip and remembers that it did; during the first run the speech UI is left
     * as it is.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if(!firstTime) resetSpeechUi();

        try {
            if(player != null && player.isPlaying()) {
                player.pause();
                pausedPlayback = true;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Resumes only a clip that onPause paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if(pausedPlayback && player != null && !player.isPlaying()) {
                player.start();
                pausedPlayback = false;
            }
        } catch (Exception e) {

        }

    }

    /**
     * End of speech restores the idle mic while results are awaited.
     */
    @Override
    public void onEndOfSpeech() {
        resetSpeechUi();

    }

    /**
     * Beginning of speech shows the listening animation, as onReadyForSpeech does.
     */
    @Override
    public void onBeginningOfSpeech() {

        showListeningState();

    }

    /**
     * Rebuilds the download URL from a stored extraInfo and sets isOldTestamentVerse and bibleVersion
     * as a side effect. Any parse error gives "".
     */
    private String extractScripture(String extraInfoData) {
        // The return value of getLinkSuffix is ignored, and the URL is taken from
        // BibleUtils.getCurrentRef() right after that call; an unknown version name keeps the
        // current bibleVersion.
        String scripRef;

        try {

            String bookName = extraInfoData.substring(extraInfoData.indexOf("X1:")+3,extraInfoData.indexOf("X2:"));
            isOldTestamentVerse = BibleUtils.isOldTestament(
                bookName);

            String chapNum = extraInfoData.substring(extraInfoData.indexOf("X3:")+3,extraInfoData.indexOf("X4:"));

            String vers = extraInfoData.substring(extraInfoData.indexOf("X6:")+3);

            if(vers.equals("Asante Twi"))
                bibleVersion = 1;
            else if(vers.equals("KJV"))
                bibleVersion = 2;
            else if(vers.equals("NIV"))
                bibleVersion = 3;

            BibleUtils.getLinkSuffix(bookName, Integer.parseInt(chapNum), bibleVersion == 3 ? 2 : 0);

            scripRef =  BibleUtils.getCurrentRef();

        } catch (Exception e) {
            e.printStackTrace();
            scripRef = "";
        }

        return scripRef;
    }

}
