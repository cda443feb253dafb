/*
 * Robolectric tests that drive the chat screen end to end: each builds real activities, types or
 * speaks input, and checks the chat through the adapter's message texts and the button labels of
 * freshly built bubble views. The tests share the preferences and the current `chat`. Every `open`
 * replaces `chat`, so `returningUser` or `open` must run before `type`, `messages` or `bubble`.
 * `idle` and `waitFor` advance the paused main looper in steps while sleeping briefly, so
 * downloads and database work on other threads can finish. The audio tests point the static
 * `VODActivity.audioHost` at a local server and restore it in `finally`, so later tests see the
 * original host.
 */
package com.melvetia.holybiblekjv.nkomo;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.graphics.Typeface;
import android.os.*;
import android.preference.*;
import android.speech.*;
import android.view.*;
import android.widget.*;
import com.melvetia.holybiblekjv.*;
import com.melvetia.holybiblekjv.utils.*;
import java.io.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    /**
     * Default shared preferences, fetched before each test; tests read flags from them and
     * `returningUser` writes to them.
     */
    SharedPreferences prefs;
    /**
     * The ChatActivity built most recently; it is null until `open` runs, and every helper acts on
     * it.
     */
    ChatActivity chat;
    /**
     * JUnit creates this folder for each test and deletes it afterwards; the download test serves
     * its audio from here.
     */
    @Rule public org.junit.rules.TemporaryFolder hostFolder = new org.junit.rules.TemporaryFolder();

    @Before
    public void clipsPlayFor100ms() {
        // Any data source reports a 100 ms duration and no preparation delay, so the player can be
        // given any file; a test can still register longer media info for one source.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // No preferences are stored here, so the first test sees "prefFirstTimeKofi" unset and
        // gets the tutorial; `returningUser` stores false to skip it.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplication());
    }

    @Test
    public void firstRunFromBookListTutorsAndAnswersTypedReferences() throws Exception {
        BooksActivity books = Robolectric.buildActivity(BooksActivity.class).setup().get();
        books.findViewById(R.id.chat_kofi).performClick();
        open(shadowOf(books).getNextStartedActivity());
        // The three tutorial messages arrive after setup, so the test waits for them.
        waitFor(() -> messages().size() == 3);
        // Joining the messages with "|" lets one regex check all three and their order.
        assertTrue(String.join("|", messages()).matches("Hello, I'm Noah.*\\|If you want to speak.*\\|I can open bible verses.*"));

        EditText field = chat.findViewById(R.id.messageEdit);
        field.setText("John 3:16");
        // Only Enter sends: a J key press leaves the count at 3 even with text in the field.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_J));
        assertEquals(3, messages().size());
        type("John 3:16");
        assertTrue(last().contains("For God so loved the world"));
        // Only verse 16 is answered; verse 17 must be absent.
        assertFalse(last().contains("For God sent not"));
        type("Genesis 1");
        // A chapter reference gives the whole chapter, from its first verse through "the sixth
        // day." at its end.
        assertTrue(last().contains("In the beginning God created") && last().contains("the sixth day."));
        int count = messages().size();
        // For a chapter reply, `megaData` holds the path of the chapter's audio file.
        String audio = ((ChatMessage) list().getAdapter().getItem(count - 1)).megaData;
        String folder = chat.getExternalFilesDir(null) + "/HolyBibleKJV/.Books/";
        // The chapter's audio file is in the KJV folder, not named as the NIV drama's.
        assertTrue(audio.startsWith(folder) && !audio.startsWith(folder + "coms"));

        // The verse bubble opens again; only the chapter bubble has audio buttons.
        assertEquals("[Open, Play, Download]", buttons(count - 1));
        assertEquals("[Open]", buttons(count - 4));
        // `child(bubble, 2, 0)` is the first button (Open) in the bubble's third child, the button
        // row that `buttons` reads.
        child(bubble(count - 4), 2, 0).performClick();
        // Opening the verse again adds two messages, which gives `count + 2`.
        assertTrue(last().startsWith("<b><big>John  3:16") && messages().size() == count + 2);

        chat.findViewById(R.id.maximize).performClick();
        // The default is true, so this passes only if the click stored false.
        assertFalse(prefs.getBoolean("isDialogTheme", true));
        open(shadowOf(chat).getNextStartedActivity());
        assertEquals(View.GONE, chat.findViewById(R.id.dialog_heading).getVisibility());
    }

    @Test
    public void bibleQueryReadsEveryReferenceFormAndRefusesWrongOnes() throws Exception {
        returningUser();
        type("open the bible");
        assertEquals("Sure! What verse would you like to open?", last());
        // Each row gives the input, text the last reply must contain, and text it must not contain
        // (empty means no check). For example, "John 3:16 to 18" must reach verse 18 ("not
        // condemned") and stop before verse 19 ("this is the condemnation").
        String[][] cases = {
            {"John 3:1-9", "How can these things be?", "Art thou a master"},
            {"John chapter three", "There was a man of the Pharisees", ""},
            {"John 3 verse 16", "For God so loved", "For God sent"},
            {"John chapter 3 verse 16", "For God so loved", "For God sent"},
            {"John 3 verse 16 to 18", "not condemned", "this is the condemnation"},
            {"John chapter 3 vs 16 to 18", "not condemned", "this is the condemnation"},
            {"John 3:16 to 18", "not condemned", "this is the condemnation"},
            {"john3:16", "For God so loved", "For God sent"},
            {"1 John 4:8", "for God is love", "In this was manifested"},
            {"1 John 1:9", "If we confess our sins", "If we say that we have not sinned"},
            {"1 Corinthians 13:4", "Charity suffereth long", "Doth not behave itself"},
            {"John 22", "Chapters in this book John are from 1 to 21", ""},
            {"Jude 2", "There's only one chapter in Jude", ""},
            {"John 3:40", "Please there's no scripture in John 3:40", ""},
            {"John", "you didn't mention the chapter", ""},
            {"xyz 3:1", "Whoops! There's no book like that", ""},
        };
        for (String[] c : cases) {
            type(c[0]);
            // The input is the assertion message, so a failure names the reference that broke.
            assertTrue(c[0], last().contains(c[1]) && (c[2].isEmpty() || !last().contains(c[2])));
        }
    }

    @Test
    public void spokenInputIsAnswered() throws Exception {
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = "speech";
        // Registers a package that answers RecognitionService's intent, so the device appears to
        // have a speech recognizer.
        shadowOf(getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), service);
        shadowOf(getApplication()).grantPermissions("android.permission.RECORD_AUDIO",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        returningUser();

        chat.findViewById(R.id.speak).performClick();
        // The speak click created this recognizer; its last intent shows how listening was
        // requested.
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertEquals("free_form", recognizer.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));
        recognizer.triggerOnReadyForSpeech(new Bundle());
        assertEquals("(I'm listening)", ((TextView) chat.findViewById(R.id.listening_mode_eng)).getText().toString());
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("How are you")));
        recognizer.triggerOnResults(results);
        // The reply is posted to the looper, so it only shows after idling.
        idle();
        // The second-last message is the recognized speech and the last is the reply.
        assertEquals("How are you", messages().get(messages().size() - 2));
        assertEquals("Hey! I'm doing great, What's up with you?", last());
        recognizer.triggerOnError(SpeechRecognizer.ERROR_SPEECH_TIMEOUT);
        // A speech timeout is answered with a prompt asking the user to speak again.
        assertTrue(last().matches(".*(hear|loud).*"));
    }

    @Test
    public void settingsRenameUserAndReopenedChatKeepsConversation() throws Exception {
        returningUser();
        type("how are you");
        // The conversation as it stands before leaving; each reopen must keep it as a prefix.
        List<String> before = messages();
        chat.findViewById(R.id.prefs).performClick();
        assertTrue(prefs.getBoolean("prefSpeak", true));
        IntentForResult settings = shadowOf(chat).getNextStartedActivityForResult();

        // `rename` returns the settings screen that is shown again after Save; its username title
        // shows the new name.
        KofiPreferences kofi = rename(settings, "Ama");
        assertEquals("Ama", kofi.findPreference("username").getTitle());

        // Position 1 of the settings list starts the commands help screen.
        clickPreference(kofi, 1);
        ListView tips = Robolectric.buildActivity(CommandsHelp.class, shadowOf(kofi).getNextStartedActivity()).setup().get().getListView();
        assertEquals(18, tips.getAdapter().getCount());
        // A row's first child's first child is its text; the first row must be bold.
        assertEquals(Typeface.BOLD, ((TextView) child(tips.getAdapter().getView(0, null, tips), 0, 0)).getTypeface().getStyle());

        String greeting = "Welcome back";
        // The greeting on reopening can start with "Welcome back". The loop reopens up to 30 times
        // until a greeting doesn't, and that greeting must show the bold new name. Each pass also
        // checks that the old messages come first.
        for (int i = 0; i < 30 && greeting.startsWith("Welcome back"); i++) {
            open(new Intent(getApplication(), ChatActivity.class));
            waitFor(() -> messages().size() > before.size());
            assertEquals(before, messages().subList(0, before.size()));
            greeting = last();
        }
        assertTrue(greeting, greeting.contains("<b>Ama</b>"));

        chat.findViewById(R.id.prefs).performClick();
        settings = shadowOf(chat).getNextStartedActivityForResult();
        kofi = rename(settings, "Kwame");
        // Position 2 leads to the clear-chat confirmation that is clicked below.
        clickPreference(kofi, 2);
        // The system answers the chat's request 1 with the result of the screen it was handed on to.
        shadowOf(chat).callOnActivityResult(settings.requestCode, shadowOf(kofi).getResultCode(), shadowOf(kofi).getResultIntent());
        List<Runnable> queued = new ArrayList<>();
        // AsyncTask work goes into `queued` instead of running, so the deletion runs only when the
        // test runs it below.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Restores the normal executor, so later AsyncTasks run again.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // The rows are deleted off the UI thread; the list laid out before the deletion reports back still shows them.
        for (Runnable task : queued) task.run();
        list().requestLayout();
        // Lays the list out again, at a fixed 480x800, after the queued deletion has run.
        list().layout(0, 0, 480, 800);
        waitFor(() -> messages().isEmpty());
        open(new Intent(getApplication(), ChatActivity.class));
        // After clearing, a reopened chat holds only its greeting.
        assertEquals(1, messages().size());
    }

    @Test
    public void goToShowsThePassageInTheChatFromTheMenuAndFromOtherScreens() throws Exception {
        returningUser();
        chat.findViewById(R.id.menu).performClick();
        IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        // The book list's position 42 has 21 chapters (checked in `goTo`); the test asks for verse
        // 1 with no end verse.
        GoTo goTo = goTo(pick.intent, "1", "");
        // Hands the GoTo result back to the chat as the answer to its request.
        shadowOf(chat).receiveResult(pick.intent, shadowOf(goTo).getResultCode(), shadowOf(goTo).getResultIntent());
        assertTrue(last().contains("In the beginning was the Word") && !last().contains("The same was"));

        BooksActivity books = Robolectric.buildActivity(BooksActivity.class).setup().get();
        books.findViewById(R.id.go_to).performClick();
        goTo = goTo(shadowOf(books).getNextStartedActivity(), "1", "2");
        // Started from the book list, GoTo opens a new chat directly instead of returning a
        // result.
        open(shadowOf(goTo).getNextStartedActivity());
        waitFor(() -> last().contains("The same was in the beginning with God"));
        // The range 1 to 2 must stop before verse 3.
        assertFalse(last().contains("All things were made"));
    }

    @Test
    public void longPressMenuSavesAsNoteListedWithoutMarkupAndDeletes() throws Exception {
        returningUser();
        type("Micah 6:8");
        int reply = messages().size() - 1;
        String verse = last();
        // Row 4 of the long-press menu saves the bubble as a note.
        action(reply, 4);
        BookmarkDatabase db = new BookmarkDatabase(chat);
        db.open();
        // The note is written off the main thread, so the test polls until the database has it.
        waitFor(() -> db.getNote(verse).getCount() == 1);
        ListActivity notes = Robolectric.buildActivity(NotesListActivity.class).setup().get();
        String listed = ((BookItem) notes.getListAdapter().getItem(0)).getTitle();
        // The notes list shows the reference and the verse text with the HTML tags removed.
        assertTrue(listed, listed.startsWith("Micah 6:8") && listed.contains("He hath shewed thee") && !listed.contains("<"));

        // Row 0 deletes a message.
        action(reply - 2, 0);
        assertFalse(messages().contains("Micah 6:8"));
        // There were `reply + 1` messages before the deletion; the stored chat history now has one
        // row fewer.
        assertEquals(reply, db.getChatHistory().getCount());
    }

    @Test
    public void olderScriptureBubbleDownloadsItsOwnChapterAudioThenPlaysAndStopsIt() throws Exception {
        // The file the host serves for John chapter 3, at the path the app requests.
        File served = new File(hostFolder.getRoot(), "kjv/B04___03_John________ENGKJVN1DA.mp3");
        served.getParentFile().mkdirs();
        Files.write(served.toPath(), "John 3 audio".getBytes());
        // Port 0 lets the system pick a free port; `baseUrl` reports the port it got.
        AudioHost host = new AudioHost(hostFolder.getRoot(), 0);
        String audioHost = VODActivity.audioHost;
        VODActivity.audioHost = host.baseUrl();
        // A file the player is given reads as its content, so the test knows what plays.
        DataSource.setFileDescriptorTransform((fd, offset) ->
                String.valueOf(new Scanner(new FileInputStream(fd)).findWithinHorizon("John 3 audio", 12)));
        // A 60-second clip stays playing while the test checks the player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("John 3 audio"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        try {
            returningUser();
            type("John 3");
            int index = messages().size() - 1;
            // Ruth 1 makes the John 3 bubble an older one, so the test shows that the download
            // follows that bubble's own chapter and not the latest reply.
            type("Ruth 1");
            File file = new File(((ChatMessage) list().getAdapter().getItem(index)).megaData);
            assertEquals("[Open, Play, Download]", buttons(index));
            // Button 2 of the button row is Download.
            child(bubble(index), 2, 2).performClick();
            // Waits for the downloaded file and for playback, which both happen outside the test
            // thread.
            waitFor(() -> file.isFile() && chat.player.isPlaying());
            assertEquals("John 3 audio", new String(Files.readAllBytes(file.toPath())));
            assertEquals(DataSource.toDataSource("John 3 audio"), shadowOf(chat.player).getDataSource());

            assertEquals("[Open, Stop]", buttons(index));
            // While playing, the row holds Open and Stop, so button 1 toggles playback.
            child(bubble(index), 2, 1).performClick();
            assertFalse(chat.player.isPlaying());
            assertEquals("[Open, Play]", buttons(index));
            child(bubble(index), 2, 1).performClick();
            assertTrue(chat.player.isPlaying());
            // Playing again uses the same file without a new download.
            assertEquals(DataSource.toDataSource("John 3 audio"), shadowOf(chat.player).getDataSource());
            child(bubble(index), 2, 1).performClick();
            assertFalse(chat.player.isPlaying());
        } finally {
            host.stop();
            VODActivity.audioHost = audioHost;
        }
    }

    @Test
    public void aDroppedDownloadLeavesTheBubbleToDownloadAgain() throws Exception {
        DroppingHost dropping = new DroppingHost();
        String audioHost = VODActivity.audioHost;
        VODActivity.audioHost = dropping.baseUrl();
        try {
            returningUser();
            type("John 3");
            int index = messages().size() - 1;
            File file = new File(((ChatMessage) list().getAdapter().getItem(index)).megaData);
            child(bubble(index), 2, 2).performClick();
            // Taken right after the click, so waiting for it to close waits for that download to
            // end.
            Dialog installing = ShadowDialog.getLatestDialog();
            waitFor(() -> !installing.isShowing());
            assertFalse(file.exists());
            assertFalse(chat.player.isPlaying());
            // After the failed download, no file remains, nothing plays, and the bubble offers
            // Download again.
            assertEquals("[Open, Play, Download]", buttons(index));
        } finally {
            dropping.stop();
            VODActivity.audioHost = audioHost;
        }
    }

    /**
     * Long-clicks the bubble, builds the menu the chat started for a result, clicks a row, and
     * hands the menu's result back to the chat.
     */
    void action(int index, int row) throws Exception {
        bubble(index).performLongClick();
        IntentForResult menu = shadowOf(chat).getNextStartedActivityForResult();
        Activity dialog = Robolectric.buildActivity(ChatMiniActionsDialog.class, menu.intent).setup().get();
        ((ListView) child(dialog)).performItemClick(null, row, row);
        shadowOf(chat).receiveResult(menu.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        idle();
    }

    GoTo goTo(Intent intent, String verse, String verseTo) throws Exception {
        GoTo goTo = Robolectric.buildActivity(GoTo.class, intent).setup().get();
        ((Spinner) child(goTo, 0)).setSelection(42);
        idle();
        assertEquals(21, ((Spinner) child(goTo, 1)).getCount());
        ((EditText) child(goTo, 2)).setText(verse);
        ((EditText) child(goTo, 3)).setText(verseTo);
        child(goTo, 4).performClick();
        return goTo;
    }

    /**
     * Settings opened for the chat's request -> name -> Save: the settings screen shown then. Each
     * step hands the chat's request on, so that screen's result reaches the chat.
     */
    KofiPreferences rename(IntentForResult settings, String name) {
        KofiPreferences kofi = Robolectric.buildActivity(KofiPreferences.class, settings.intent).setup().get();
        clickPreference(kofi, 0);
        Intent manageIntent = shadowOf(kofi).getNextStartedActivity();
        // Settings must finish and pass the chat's request on; otherwise the final result would
        // not reach the chat.
        assertTrue(kofi.isFinishing() && (manageIntent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        ManageUsername manage = Robolectric.buildActivity(ManageUsername.class, manageIntent).setup().get();
        ((EditText) child(manage, 0)).setText(name);
        child(manage, 1).performClick();
        Intent settingsAgain = shadowOf(manage).getNextStartedActivity();
        assertTrue(manage.isFinishing() && (settingsAgain.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        return Robolectric.buildActivity(KofiPreferences.class, settingsAgain).setup().get();
    }

    void clickPreference(PreferenceActivity activity, int position) {
        activity.getListView().performItemClick(null, position, position);
    }

    void returningUser() throws Exception {
        // `commit` writes synchronously, so the activity built next already sees the flag.
        prefs.edit().putBoolean("prefFirstTimeKofi", false).commit();
        open(new Intent(getApplication(), ChatActivity.class));
    }

    void open(Intent intent) throws Exception {
        // Replaces `chat`; the earlier activity is left as it is.
        chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // The first message arrives after setup, so the test waits for it.
        waitFor(() -> !messages().isEmpty());
    }

    void type(String text) throws Exception {
        EditText field = chat.findViewById(R.id.messageEdit);
        field.setText(text);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Gives the looper time to post the reply.
        idle();
    }

    /** The view at that child path under the view, or under the activity's content view. */
    static View child(Object root, int... path) {
        // For an activity, path steps start at the first child of its content view, which is the
        // layout root.
        View view = root instanceof Activity ? ((ViewGroup) ((Activity) root).findViewById(android.R.id.content)).getChildAt(0) : (View) root;
        for (int i : path) view = ((ViewGroup) view).getChildAt(i);
        return view;
    }

    ListView list() {
        return chat.findViewById(R.id.messagesContainer);
    }

    View bubble(int index) {
        // Builds a new row with no view to reuse; its first child is the bubble. Clicks act on
        // listeners the adapter set, not on a row on screen.
        return child(list().getAdapter().getView(index, null, list()), 0);
    }

    String buttons(int index) {
        List<String> labels = new ArrayList<>();
        ViewGroup actions = (ViewGroup) child(bubble(index), 2);
        // A bubble without a button row gives "[]".
        for (int i = 0; actions != null && i < actions.getChildCount(); i++) labels.add(((Button) actions.getChildAt(i)).getText().toString());
        return labels.toString();
    }

    List<String> messages() {
        List<String> texts = new ArrayList<>();
        // Reads the adapter and not the views, so no layout is needed.
        for (int i = 0; i < list().getAdapter().getCount(); i++) texts.add(((ChatMessage) list().getAdapter().getItem(i)).getMessage());
        return texts;
    }

    String last() {
        List<String> texts = messages();
        // Throws when the chat is empty.
        return texts.get(texts.size() - 1);
    }

    static void idle() throws Exception {
        for (int i = 0; i < 5; i++) {
            // Five rounds of 100 ms of looper time, 500 ms in all, with real 10 ms sleeps so
            // background threads can make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        // Up to 500 rounds of 50 ms of looper time (25 s) and 10 ms sleeps, stopping as soon as
        // the condition holds. The final assert fails if it never does.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
