/*
 * Shows the app's opening book list, one testament at a time, with a search box over all 66 books
 * and a side drawer of other screens, and also runs launch-time prompts, ads, daily alarms and a
 * storage check. onCreate finds the views, reads preferences and picks which testament to show.
 * showOldTestament, loadNewTestamentBooks and searchBooks each refill the shared currentBooks list
 * and put a matching row-click handler on the same ListView. The switch paths keep the title text
 * and drawer item 0 in step, and the explicit toggles also write prefLastOpenedOldTesta. Picking a
 * book starts ChaptersActivity and finishes this screen.
 */
package com.melvetia.holybiblekjv;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.melvetia.holybiblekjv.nkomo.ChatActivity;
import com.melvetia.holybiblekjv.utils.BackgroundService;
import com.melvetia.holybiblekjv.utils.BookItem;
import com.melvetia.holybiblekjv.utils.BookListAdapter;
import com.melvetia.holybiblekjv.utils.BookmarkDatabase;
import com.melvetia.holybiblekjv.utils.GoTo;
import com.melvetia.holybiblekjv.utils.MenuItemAdapter;
import com.melvetia.holybiblekjv.utils.alarmclock.Alarm;
import com.melvetia.holybiblekjv.utils.alarmclock.AlarmManagerHelper;
import com.melvetia.holybiblekjv.utils.alarmclock.AlarmStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class BooksActivity extends ListActivity implements OnClickListener, OnItemClickListener {

    TextView bookTitleView;
    ImageView switchHelpView;
    ImageButton backButton, searchButton, cancelButton,historyButton, drawerButton;
    /**
     * Set in onCreate to "New Testament" and "Old Testament". The row click handlers test the
     * literal titles instead, so these values must stay equal to the toggle-row titles the list
     * builders add.
     */
    String newTestamentLabel, oldTestamentLabel;

    LinearLayout  searchPanel;
    AutoCompleteTextView bookSearchBox;
    ListView bookListView;
    BookListAdapter bookListAdapter;
    /**
     * The list the adapter shows. Each list builder clears and refills it in place, so the adapter
     * keeps one reference and only needs notifyDataSetChanged.
     */
    ArrayList<BookItem> currentBooks;
    /**
     * All 66 books, filled once by loadAllBooks; it feeds the search suggestions and searchBooks.
     */
    ArrayList<BookItem> allBooks;
    /**
     * lastOpenedOldTestament is read from prefLastOpenedOldTesta in applyPreferences.
     * isSearchResults is true while searchBooks has matches on screen, and it tells both back
     * paths to rebuild the testament list.
     */
    boolean lastOpenedOldTestament, isSearchResults;
    String[] bookNames;
    Button vodButton, goToButton, chatButton;
    FrameLayout adPlaceholder;
    AdLoader adLoader;
    /**
     * Step counter for the ad fallback chain in loadAds and loadAdView, running from 0 up to 5.
     */
    int adFailCount;
    AdView adView;
    /**
     * Default shared preferences, assigned in onCreate before any code that reads the saved
     * reading position through this field.
     */
    SharedPreferences prefs;
    InterstitialAd interstitialAd;

    /**
     * Back presses already warned about. Nothing in this class resets it, so after the first
     * warning the next back press goes to the default handling.
     */
    int pressCount = 0;
    RelativeLayout navigationBar;
    /**
     * Taps on the title; from the second tap on, the switch help image is hidden.
     */
    int bookTitleClickCount;

    /**
     * Launch counts since each prompt was last answered, stored under prefRateCounter,
     * prefFBLikeCounter and prefTwitterCounter.
     */
    int rateCounter, facebookLikeCounter, twitterCounter;
    /**
     * Relative and absolute folder paths for the daily verse files, all set by
     * hasDailyVersesFolder.
     */
    String dailyVersesPath, dailyVersesDirPath, nivDailyVersesPath, nivDailyVersesDirPath;


    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private android.support.v4.app.ActionBarDrawerToggle drawerToggle;
    /**
     * Drawer rows in a fixed order. The drawer click handler switches on position, and the title
     * of item 0 is rewritten to name the testament that is not on screen.
     */
    ArrayList<BookItem> drawerItems;
    MenuItemAdapter drawerAdapter;

    /**
     * Back first closes an open search panel and consumes the key. Otherwise the first press shows
     * a toast, may show an interstitial and is consumed. Later presses fall through to super,
     * which by default finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == android.view.KeyEvent.KEYCODE_BACK){
            if(searchPanel.getVisibility() == View.VISIBLE) {
                searchPanel.setVisibility(View.GONE);
                navigationBar.setVisibility(View.VISIBLE);
                // Search results replaced the testament list, so the list is rebuilt. The Old
                // Testament comes back whichever testament was showing before the search.
                if(isSearchResults) {
                    showOldTestament();
                    bookTitleView.setText(oldTestamentLabel);
                    drawerItems.get(0).setTitle(newTestamentLabel);
                    drawerAdapter.notifyDataSetChanged();
                    isSearchResults = false;
                    searchPanel.setVisibility(View.GONE);
                }
                return true;
            } else {
                if(pressCount == 0) {
                    Toast.makeText(getBaseContext(), "Press Again ", Toast.LENGTH_SHORT).show();

                    pressCount++;
                    // nextInt(2) gives 0 or 1, so about half of first presses try the
                    // interstitial, and it only appears if one is already loaded.
                    if (new Random().nextInt(2) == 0) {
                        showInterstitial();
                    }
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rebuilds currentBooks as an optional Continue reading row, the 39 Old Testament books and a
     * closing New Testament toggle row, then installs the click handler for that layout. It reads
     * the prefs field, so onCreate must assign prefs before any call.
     */
    private void showOldTestament() {
        currentBooks.clear();
        try {
            // The saved book key is empty until a reading position has been stored; only then is
            // the extra first row added.
            if(!prefs.getString("book", "").equals("")) {
                String lastBook = prefs.getString("book", "");
                String lastBookTitle = prefs.getString("bookTitle", "");
                String lastChapter = prefs.getString("chapter", "");
                // lastBookTitle is computed but never read; only lastBook and lastChapter reach the row.
                if(lastBookTitle.contains(lastBook)) {
                    lastBookTitle = lastBookTitle.replace(lastBook, "");
                }
                if(lastBookTitle.contains("(")) {
                    lastBookTitle = lastBookTitle.replace("(", "");
                }
                if(lastBookTitle.contains(")")) {
                    lastBookTitle.replace(")", "");
                }

                // Removing the word leaves a leading space and the number. A chapter value without
                // the word is used as stored.
                if(lastChapter.contains("Chapter")) {
                    lastChapter = lastChapter.replace("Chapter", "");
                }

                // Worked example: book "Genesis" with chapter "Chapter 3" becomes "Genesis" + "
                // 3", so the row's subtitle reads "Genesis 3".
                currentBooks.add(new BookItem("Continue reading.. ", lastBook + lastChapter));
            }
        } catch(Exception e) {
            // A failure while reading the saved position is printed and the row is skipped; the
            // book rows below are still added.
            e.printStackTrace();
        }
        currentBooks.add(new BookItem("Genesis", "Moses"));
        currentBooks.add(new BookItem("Exodus", "Moses"));
        currentBooks.add(new BookItem("Leviticus", "Moses"));
        currentBooks.add(new BookItem("Numbers", "Moses"));
        currentBooks.add(new BookItem("Deuteronomy", "Moses"));
        currentBooks.add(new BookItem("Joshua", "Joshua"));
        currentBooks.add(new BookItem("Judges", "Samuel, Natan, Gad"));
        currentBooks.add(new BookItem("Ruth", "Samuel, Natan, Gad"));
        currentBooks.add(new BookItem("1 Samuel", "Samuel, Natan, Gad"));
        currentBooks.add(new BookItem("2 Samuel", "Samuel, Natan, Gad"));
        currentBooks.add(new BookItem("1 Kings", "Jeremiah"));
        currentBooks.add(new BookItem("2 Kings", "Jeremiah"));
        currentBooks.add(new BookItem("1 Chronicles", "Ezra"));
        currentBooks.add(new BookItem("2 Chronicles", "Ezra"));
        currentBooks.add(new BookItem("Ezra", "Ezra"));
        currentBooks.add(new BookItem("Nehemiah", "Nehemiah, Ezra"));
        currentBooks.add(new BookItem("Esther", "Mordechai"));
        currentBooks.add(new BookItem("Job", "Moses"));
        currentBooks.add(new BookItem("Psalms", "David, Moses"));
        currentBooks.add(new BookItem("Proverbs", "Solomon"));
        currentBooks.add(new BookItem("Ecclesiastes", "Solomon"));
        currentBooks.add(new BookItem("Song of Solomon", "Solomon"));
        currentBooks.add(new BookItem("Isaiah", "Isaiah"));
        currentBooks.add(new BookItem("Jeremiah", "Jeremiah"));
        currentBooks.add(new BookItem("Lamentations", "Jeremiah"));
        currentBooks.add(new BookItem("Ezekiel", "Ezekiel"));
        currentBooks.add(new BookItem("Daniel", "Daniel"));
        currentBooks.add(new BookItem("Hosea", "Hosea"));
        currentBooks.add(new BookItem("Joel", "Joel"));
        currentBooks.add(new BookItem("Amos", "Amos"));
        currentBooks.add(new BookItem("Obadiah", "Obadiah"));
        currentBooks.add(new BookItem("Jonah", "Jonah"));
        currentBooks.add(new BookItem("Micah", "Micah"));
        currentBooks.add(new BookItem("Nahum", "Nahum"));
        currentBooks.add(new BookItem("Habakkuk", "Habakkuk"));
        currentBooks.add(new BookItem("Zephaniah", "Zephaniah"));
        currentBooks.add(new BookItem("Haggai", "Haggai"));
        currentBooks.add(new BookItem("Zechariah", "Zechariah"));
        currentBooks.add(new BookItem("Malachi", "Malachi"));
        // Not a book. Clicking this row switches the list, and the handler below matches it by its
        // exact title.
        currentBooks.add(new BookItem("New Testament", ""));

        // The adapter holds currentBooks itself, so a change notification is all it needs.
        bookListAdapter.notifyDataSetChanged();
        // Replaces the handler set by the previous list. Rows are matched by title, not position,
        // because the Continue reading row shifts every index by one.
        bookListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if(currentBooks.get(position).getTitle().equals("New Testament")) {
                    loadNewTestamentBooks();
                    bookTitleView.setText(newTestamentLabel);
                    drawerItems.get(0).setTitle(oldTestamentLabel);
                    drawerAdapter.notifyDataSetChanged();
                    // Saved so that the next launch without a testament extra opens the New
                    // Testament.
                    PreferenceManager.getDefaultSharedPreferences(BooksActivity.this).edit()
                            .putBoolean("prefLastOpenedOldTesta", false).commit();
                } else {
                    // contains is used because the row title ends with a trailing space after
                    // "Continue reading..".
                    if(currentBooks.get(position).getTitle().contains("Continue reading")) {
                        openContinueReading();
                    } else {
                        Intent booksIntent = new Intent(BooksActivity.this, ChaptersActivity.class);
                        booksIntent.putExtra("book", currentBooks.get(position).getTitle());
                        // Title for the chapter screen: the book name plus the count from
                        // BooksDialogActivity.getChapterCount. For example, Ruth with a returned
                        // count of 4 gives "Ruth (4)".
                        booksIntent.putExtra("bookTitle", currentBooks.get(position).getTitle() + " (" + BooksDialogActivity.getChapterCount(currentBooks.get(position).getTitle()) + ")");
                        // Drawer item 0 holds the label of the testament that is not on screen, so
                        // that label is what this extra carries.
                        booksIntent.putExtra("testament", drawerItems.get(0).getTitle());
                        startActivity(booksIntent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        // Finishing removes this screen from the back stack behind the chapter
                        // screen.
                        finish();
                    }
                }


            }
        });
    }

    /**
     * Stores isDialogTheme = true and then starts ChatActivity. commit writes synchronously, so
     * the value is saved before the new activity starts.
     */
    private void openChat() {
        prefs.edit().putBoolean("isDialogTheme", true).commit();
        Intent chatIntent = new Intent(BooksActivity.this, ChatActivity.class);
        startActivity(chatIntent);
    }

    /**
     * One handler for the buttons registered with this in onCreate, dispatched by view id; ids it
     * does not list are ignored.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.search) {
            searchPanel.setVisibility(View.VISIBLE);
            navigationBar.setVisibility(View.GONE);
        } else if(v.getId() == R.id.cancel_button) {
            bookSearchBox.setText("");
        } else if (v.getId() == R.id.myDrawerButton) {
            drawerLayout.openDrawer(Gravity.LEFT);
        } else if(v.getId() == R.id.book_title) {

            // Counted before the check, so the help image goes away on the second tap, not the
            // first.
            bookTitleClickCount++;

            if(bookTitleClickCount > 1) {
                switchHelpView.setVisibility(View.GONE);
            }

            // The current testament is read back from the title text, so the title must always
            // hold one of the two labels.
            if(bookTitleView.getText().toString().contains(oldTestamentLabel)) {

                loadNewTestamentBooks();
                bookTitleView.setText(newTestamentLabel);
                drawerItems.get(0).setTitle(oldTestamentLabel);
                drawerAdapter.notifyDataSetChanged();
                PreferenceManager.getDefaultSharedPreferences(BooksActivity.this).edit()
                        .putBoolean("prefLastOpenedOldTesta", false).commit();
            } else {
                showOldTestament();
                bookTitleView.setText(oldTestamentLabel);
                drawerItems.get(0).setTitle(newTestamentLabel);
                drawerAdapter.notifyDataSetChanged();
                PreferenceManager.getDefaultSharedPreferences(BooksActivity.this).edit()
                        .putBoolean("prefLastOpenedOldTesta", true).commit();
            }
        } else if(v.getId() == R.id.back) {
            // The same restore as the back key in onKeyDown. When the search panel is already
            // hidden, this button does nothing.
            if(searchPanel.getVisibility() == View.VISIBLE) {
                searchPanel.setVisibility(View.GONE);
                navigationBar.setVisibility(View.VISIBLE);
                if(isSearchResults) {
                    showOldTestament();
                    bookTitleView.setText(oldTestamentLabel);
                    drawerItems.get(0).setTitle(newTestamentLabel);
                    drawerAdapter.notifyDataSetChanged();
                    isSearchResults = false;
                    searchPanel.setVisibility(View.GONE);
                }
            }
        } else if(v.getId() == R.id.vod) {
            Intent vodIntent = new Intent(this, VODActivity.class);
            startActivity(vodIntent);
            // showInterstitial only shows an ad that is already loaded; otherwise the verse screen
            // opens with no ad.
            showInterstitial();
        } else if(v.getId() == R.id.go_to) {
            Intent goToIntent = new Intent(BooksActivity.this, GoTo.class)
                    .putExtra("isDeep", "");
            startActivity(goToIntent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if(v.getId() == R.id.chat_kofi) {

            openChat();
        }
    }


    /**
     * Passes the new configuration to the drawer toggle, which onCreate must already have created.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }



    /**
     * Order matters here. adPlaceholder is found before loadAds because the ad callbacks use it.
     * prefs is set before showDailyVodIfDue, which reaches the prefs field through openChat.
     * drawerLayout and switchHelpView are found before applyPreferences, which opens the drawer or
     * shows help. applyPreferences runs before the testament choice that reads
     * lastOpenedOldTestament. The list builders run only once bookListAdapter and drawerItems both
     * exist.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.books_main);

        adFailCount = 0;
        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        // Starts the native chain with the app-install format. adFailCount was just reset, so
        // failures walk the whole fallback order.
        loadAds(true, false);

        vodButton = findViewById(R.id.vod);
        goToButton = findViewById(R.id.go_to);
        chatButton = findViewById(R.id.chat_kofi);
        vodButton.setOnClickListener(this);
        goToButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Each check either shows its prompt or adds one to its count, so all three run on every
        // creation of this screen, and more than one prompt can appear on the same launch.
        checkRateCounter();
        checkFacebookCounter();
        checkTwitterCounter();

        Intent notiIntent = getIntent();
        // A notification launch opens the verse screen directly and skips the time-of-day check in
        // showDailyVodIfDue.
        if(notiIntent != null && notiIntent.hasExtra("fromNoti")) {

            // Only launches that carry isAction remove the notification, through
            // cancelNotification.
            if(notiIntent.hasExtra("isAction"))
                cancelNotification();

            Intent vodIntent = new Intent(this, VODActivity.class);
            startActivity(vodIntent);
        } else {
            showDailyVodIfDue();
        }
        try {
            // Any exception in alarm setup or the service start is swallowed, so startup
            // continues.
            setupAlarms();
            if (isOnline()) {
                // The service starts only when online and when the daily verses folder lacks its
                // files. From Marshmallow on, both storage permissions must already be granted; if
                // not, the request at the end of onCreate asks, and the permission result starts
                // the service.
                if (!hasDailyVersesFolder()) {
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                        startService(new Intent(this, BackgroundService.class));
                    } else {
                        if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            startService(new Intent(this, BackgroundService.class));
                        }
                    }
                }
            }
        } catch (Exception e) {

        }

        isSearchResults = false;


        newTestamentLabel = "New Testament";
        oldTestamentLabel = "Old Testament";

        drawerLayout = findViewById(R.id.container_drawer);
        drawerList = findViewById(R.id.drawer_main);

        drawerButton = findViewById(R.id.myDrawerButton);
        navigationBar = findViewById(R.id.myNavigationBar);


        backButton = findViewById(R.id.back);
        bookTitleView = findViewById(R.id.book_title);
        bookTitleView.setBackgroundResource(R.drawable.button_shape_trans);
        cancelButton = findViewById(R.id.cancel_button);
        switchHelpView = findViewById(R.id.switch_help);
        historyButton = findViewById(R.id.history);

        vodButton.setOnClickListener(this);
        drawerButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        bookTitleView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        historyButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent historyIntent = new Intent(BooksActivity.this, HistoryActivity.class);
                startActivity(historyIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // ListActivity's own list; all three list builders attach their row handlers to it.
        bookListView = getListView();

        // This order is the contract for the position switch in onItemClick. Item 0 starts as "New
        // Testament" and is renamed by the testament choice below.
        drawerItems = new ArrayList<>();
        drawerItems.add(new BookItem("New Testament", ""));
        drawerItems.add(new BookItem("Go to.. (Open quickly)", ""));
        drawerItems.add(new BookItem("Recordings", ""));
        drawerItems.add(new BookItem("History & Progress", ""));
        drawerItems.add(new BookItem("Search", ""));
        drawerItems.add(new BookItem("My Notes", ""));
        drawerItems.add(new BookItem("Bookmarks", ""));
        drawerItems.add(new BookItem("Settings", ""));
        drawerItems.add(new BookItem("About and help", ""));
        drawerAdapter = new MenuItemAdapter(this, drawerItems);

        currentBooks = new ArrayList<>();
        allBooks = new ArrayList<>();

        // allBooks must be filled before bookNames is sized from it.
        loadAllBooks();

        bookListAdapter = new BookListAdapter(this, currentBooks);
        bookListView.setAdapter(bookListAdapter);

        bookSearchBox = findViewById(R.id.autocomplete_book);
        // Suggestions start after one typed character.
        bookSearchBox.setThreshold(1);

        // One title per book, 66 in all, in Bible order. ArrayAdapter's default filter matches the
        // start of a title or of a word in it, so "co" suggests 1 Corinthians, 2 Corinthians and
        // Colossians, while searchBooks also matches author text.
        bookNames = new String[allBooks.size()];

        for(int i = 0; i < allBooks.size(); i++) {
            bookNames[i] = allBooks.get(i).getTitle();
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, bookNames);

        bookSearchBox.setAdapter(adapter);
        searchButton = findViewById(R.id.search);
        searchButton.setOnClickListener(this);
        searchPanel = findViewById(R.id.search_panel);

        bookSearchBox.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // True for every key-up except back, and for Enter on both down and up. By the
                // key-up the field has handled the key-down, so the text read here includes that
                // key's character. Returning false lets the field still receive the key.
                if (((keyCode == KeyEvent.KEYCODE_ENTER) || (event.getAction() == KeyEvent.ACTION_UP))
                        && keyCode != KeyEvent.KEYCODE_BACK) {
                    try {

                        // Non-empty text runs a new search on each qualifying key, so results
                        // follow typing. Empty text leaves the current list as it is.
                        if(!bookSearchBox.getText().toString().trim().equals(""))
                            searchBooks(bookSearchBox.getText().toString().trim());
                        if(bookSearchBox.getText().toString().trim().equals("")) {
                            cancelButton.setVisibility(View.INVISIBLE);
                        } else {
                            cancelButton.setVisibility(View.VISIBLE);
                        }

                        // Only Enter dismisses the keyboard; other keys leave it open.
                        if (keyCode == KeyEvent.KEYCODE_ENTER) {
                            hideKeyboard();
                        }
                    } catch (Exception e) {

                    }
                }
                return false;
            }
        });


        bookSearchBox.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. Other actions return false and
                // get the field's default handling.
                boolean handled = false;

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        if(!bookSearchBox.getText().toString().trim().equals(""))
                            searchBooks(bookSearchBox.getText().toString().trim());
                        View view = getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    } catch (Exception e) {

                    }
                    handled = true;
                }
                return handled;
            }
        });


        bookSearchBox.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Searches for the chosen suggestion's full title. Matching is by substring, so
                // picking "John" lists John, 1 John, 2 John, 3 John, and also Mark and Revelation
                // through their author text.
                searchBooks(arg0.getAdapter().getItem(arg2).toString().trim());
                try {
                    View view = getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                } catch (Exception e) {

                }
            }
        });

        bookSearchBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Shows or hides the clear button on every text change, including the one made
                // when the cancel button empties the field.
                if(bookSearchBox.getText().toString().trim().equals("")) {
                    cancelButton.setVisibility(View.INVISIBLE);
                } else {
                    cancelButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        applyPreferences();

        // A testament extra wins over the saved preference, and any value other than
        // newTestamentLabel selects the Old Testament. Without the extra, prefLastOpenedOldTesta
        // decides, and it defaults to the Old Testament on a fresh install. drawerAdapter is
        // attached to drawerList only further down, so no change notification is needed here.
        if(getIntent().hasExtra("testament")) {
            if(getIntent().getStringExtra("testament").equals(newTestamentLabel)) {
                loadNewTestamentBooks();
                bookTitleView.setText(newTestamentLabel);
                drawerItems.get(0).setTitle(oldTestamentLabel);
            } else {
                showOldTestament();
                bookTitleView.setText(oldTestamentLabel);
                drawerItems.get(0).setTitle(newTestamentLabel);
            }
        } else if(lastOpenedOldTestament) {
            showOldTestament();
            bookTitleView.setText(oldTestamentLabel);
            drawerItems.get(0).setTitle(newTestamentLabel);
        } else {
            loadNewTestamentBooks();
            bookTitleView.setText(newTestamentLabel);
            drawerItems.get(0).setTitle(oldTestamentLabel);
        }

        // Each drawer state change refreshes the options menu. The two zeros stand in the open and
        // close description resource slots.
        drawerToggle = new android.support.v4.app.ActionBarDrawerToggle(this, drawerLayout,
                R.mipmap.ic_launcher,
                0, 0) {
            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
                try {
                    // invalidateOptionsMenu exists only from API 11 on, hence the guard.
                    if (android.os.Build.VERSION.SDK_INT >= 11) {
                        invalidateOptionsMenu();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                try {
                    if (android.os.Build.VERSION.SDK_INT >= 11) {
                        invalidateOptionsMenu();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                try {
                    if (android.os.Build.VERSION.SDK_INT >= 11) {
                        invalidateOptionsMenu();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        drawerLayout.setDrawerListener(drawerToggle);

        drawerList.setAdapter(drawerAdapter);
        // The activity's own onItemClick handles the drawer; the book list uses the anonymous
        // handlers set by the list builders.
        drawerList.setOnItemClickListener(this);


        // Loaded once here and requested again after each close, so a fresh ad is on the way once
        // the previous one has been seen.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialAdRequest);
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if(interstitialAd != null) {
                    AdRequest interstitialAdRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(interstitialAdRequest);
                }
            }
        });

        // Asked last, once the screen is built. The answer comes to onRequestPermissionsResult
        // under request code 225.
        requestStoragePermissions();
    }


    /**
     * Counts launches under prefRateCounter. At 7 or more, and only while online, the dialog shows
     * instead of counting. On a fresh install, launches one to seven store 1 through 7 and the
     * eighth shows the dialog. Offline launches keep counting, so the first online launch past the
     * threshold asks.
     */
    private void checkRateCounter() {
        rateCounter = PreferenceManager.getDefaultSharedPreferences(this).getInt("prefRateCounter", 0);
        if(rateCounter >= 7 && isOnline()) {
            showRateDialog();
        } else {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putInt("prefRateCounter", ++rateCounter).commit();
        }
    }


    /**
     * Applies launch preferences. It needs switchHelpView and drawerLayout already found, and it
     * sets lastOpenedOldTestament for the testament choice that follows in onCreate.
     */
    private void applyPreferences() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Defaults to true, and createShortcut writes it false, so the shortcut broadcast goes out
        // once.
        if(prefs.getBoolean("prefInstallShortcut", true)) {
            createShortcut();
        }

        if(prefs.getBoolean("prefKeepScreenOn", true)) {
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        lastOpenedOldTestament = prefs.getBoolean("prefLastOpenedOldTesta", true);
        // Read before the first-run block sets it, so the help image appears on the second launch
        // rather than the first. It is cleared at once, so it shows only one time.
        if(prefs.getBoolean("isShowSwitchHelp", false)) {
            switchHelpView.setVisibility(View.VISIBLE);
            prefs.edit().putBoolean("isShowSwitchHelp", false).commit();
        }
        // First run only: the drawer opens, help is scheduled for the next launch, the ads SDK is
        // initialized and a BookmarkDatabase is built.
        if(prefs.getBoolean("isFirstTime", true)) {
            drawerLayout.openDrawer(Gravity.LEFT);
            SharedPreferences.Editor editPrefs = prefs.edit();
            editPrefs.putBoolean("isFirstTime", false);
            editPrefs.putBoolean("isShowSwitchHelp", true);
            editPrefs.commit();
            try {
                MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");
                // Built only for what its constructor does; the instance is not kept.
                BookmarkDatabase bookmarkDb = new BookmarkDatabase(this);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Builds a native ad request for the app-install format, the content format or both, and
     * stores the loader in adLoader in place of any earlier one. A loaded ad is inflated into its
     * own layout and placed alone in adPlaceholder; failures drive the fallback below.
     */
    private void loadAds(final boolean appInstall, final boolean contentAd) {
        AdLoader.Builder builder = new AdLoader.Builder(this, "YOUR_NATIVE_AD_UNIT_ID");

        if (appInstall) {
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                    // Show the app install ad.
                    NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                            .inflate(R.layout.ad_app_install, null);
                    populateAppInstallAd(ad, adView);
                    // removeAllViews keeps one ad in the placeholder when a later load replaces
                    // it.
                    adPlaceholder.removeAllViews();
                    adPlaceholder.addView(adView);
                }
            });
        }

        if (contentAd) {
            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd ad) {
                    // Show the content ad.
                    FrameLayout frameLayout =
                            (FrameLayout) findViewById(R.id.fl_adplaceholder);
                    NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                            .inflate(R.layout.ad_content, null);
                    populateContentAd(ad, adView);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            });
        }

        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Requests a replacement through whatever loader adLoader holds at that moment.
                adLoader.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Hidden while there is nothing to show; onAdLoaded here, or the banner's own
                // callback, makes it visible again.
                adPlaceholder.setVisibility(View.GONE);
                // Offline, the app-install request is retried without touching
                // adFailCount.
                if(!isOnline()) {
                    // Asked again a minute later: at once it would only fail straight back here
                    adPlaceholder.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadAds(true, false);
                        }
                    }, 60000);
                } else {
                    // Alternate between ad formats, then fall back to a banner
                    switch(adFailCount) {
                        // Trace from 0: content ad (count becomes 1), app-install (2), content
                        // (3), app-install (4). The fifth failure goes to the banner in
                        // loadAdView, which does not change the count.
                        case 0 :
                        case 2 :
                            loadAds(false, true);
                            adFailCount++;
                            break;

                        case 1 :
                        case 3 :
                            loadAds(true, false);
                            adFailCount++;
                            break;

                        case 4 :
                            loadAdView();
                            break;
                    }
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
     * Yes opens the store page and sets the counter to -80, so at one count per launch the dialog
     * returns on the 88th launch. No resets it to 0, so it returns on the 8th. Dismissing without
     * a button leaves the counter at its threshold, so the next online launch asks again.
     */
    private void showRateDialog() {
        AlertDialog.Builder alertDialog;

        // The themed constructor exists from API 11 on; older versions use the plain builder.
        if (android.os.Build.VERSION.SDK_INT >= 11)
            alertDialog = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        else
            alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Please rate Holy Bible (KJV)");
        alertDialog
                .setMessage("Holy Bible (KJV) has translated all verses for you. Is that worth a 5 star rating?");

        alertDialog.setPositiveButton("Yes, Why Not",
                new DialogInterface.OnClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.melvetia.holybiblekjv")));
                        PreferenceManager.getDefaultSharedPreferences(BooksActivity.this).edit()
                                .putInt("prefRateCounter", -80).commit();
                    }
                });

        alertDialog.setNegativeButton("No, Later",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferenceManager.getDefaultSharedPreferences(BooksActivity.this).edit()
                                .putInt("prefRateCounter", 0).commit();
                    }
                });

        alertDialog.show();
    }


    /**
     * From Marshmallow on, asks for both storage permissions together if either is missing. Older
     * versions grant them at install, so nothing is asked there.
     */
    private void requestStoragePermissions() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions
                        (new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                225);
            }
        }
    }

    /**
     * Case-insensitive substring match on title or author text in the default locale. Example:
     * "paul" fills currentBooks with 14 books, Romans through Hebrews. With no match, the Old
     * Testament comes back and isSearchResults is left unchanged. With matches, only those books
     * show, with no toggle or Continue reading row.
     */
    private void searchBooks(String query) {
        currentBooks.clear();

        for(int i = 0; i < allBooks.size(); i++) {
            if(allBooks.get(i).getTitle().toLowerCase(Locale.getDefault())
                    .contains(query.toLowerCase(Locale.getDefault()))
                    || allBooks.get(i).getSubtitle().toLowerCase(Locale.getDefault())
                    .contains(query.toLowerCase(Locale.getDefault()))) {
                // Each match gets a new BookItem, so changing a listed item leaves allBooks
                // untouched.
                currentBooks.add(new BookItem(allBooks.get(i).getTitle(), allBooks.get(i).getSubtitle()));
            }
        }

        if(currentBooks.size() == 0) {
            Toast.makeText(getApplicationContext(), "No result found", Toast.LENGTH_SHORT).show();
            showOldTestament();
            bookTitleView.setText(oldTestamentLabel);
            drawerItems.get(0).setTitle(newTestamentLabel);
            drawerAdapter.notifyDataSetChanged();
        } else {
            isSearchResults = true;
            bookListAdapter.notifyDataSetChanged();
            // Positions map straight into currentBooks because the result list has no extra rows,
            // so every row opens the chapter screen.
            bookListView.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Intent booksIntent = new Intent(BooksActivity.this, ChaptersActivity.class);
                    booksIntent.putExtra("book", currentBooks.get(position).getTitle());
                    booksIntent.putExtra("bookTitle", currentBooks.get(position).getTitle() + " (" + BooksDialogActivity.getChapterCount(currentBooks.get(position).getTitle()) + ")");
                    booksIntent.putExtra("testament", drawerItems.get(0).getTitle());
                    startActivity(booksIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    finish();
                }
            });
        }
    }

    /**
     * RE-TRY asks again through requestStoragePermissions. I'M SURE only closes the dialog, so
     * nothing is asked again until onCreate runs on a later launch.
     */
    private void showPermissionDeniedDialog() {
        AlertDialog.Builder alertDialog = null;

        if (android.os.Build.VERSION.SDK_INT >= 11)
            alertDialog = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        else
            alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Permission Denied");
        alertDialog
                .setMessage("Without this permission the app is unable to read out loud scriptures to you. Are you sure you want to deny this permission?");

        alertDialog.setPositiveButton("RE-TRY",
                new DialogInterface.OnClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestStoragePermissions();
                    }
                });

        alertDialog.setNegativeButton("I'M SURE",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        alertDialog.show();

    }



    /**
     * Same scheme as checkRateCounter with a threshold of 16: a fresh install asks on the 17th
     * launch. Yes sets -85, so the next prompt comes on the 102nd launch after. No resets to 0.
     */
    private void checkTwitterCounter() {
        twitterCounter = PreferenceManager.getDefaultSharedPreferences(this).getInt("prefTwitterCounter", 0);

        if(twitterCounter >= 16 && isOnline()) {
            showTwitterDialog();
        } else {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putInt("prefTwitterCounter", ++twitterCounter).commit();
        }
    }



    /**
     * While prefFirstTimeKofi is true, this opens the chat screen instead of any verse. After
     * that, with prefEnableVOD on, the hour picks the flag: 0 to 11 morning, 12 to 16 noon, 17 to
     * 23 evening. Example: at 14:30 HOUR_OF_DAY is 14, so prefNoonGrt decides. Every flag defaults
     * to true.
     */
    private void showDailyVodIfDue() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);


        if(prefs.getBoolean("prefFirstTimeKofi", true)) {
            openChat();
        } else {
            if(!prefs.getBoolean("prefEnableVOD", true)) return;

            boolean morn = prefs.getBoolean("prefMornGrt", true);
            boolean noon = prefs.getBoolean("prefNoonGrt", true);
            boolean even = prefs.getBoolean("prefEvenGrt", true);
            int time = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if(time < 12) {
                if(morn) {
                Intent vodIntent = new Intent(this, VODActivity.class);
                startActivity(vodIntent);
            }
            } else if(time < 17) {
                if(noon) {
                Intent vodIntent = new Intent(this, VODActivity.class);
                startActivity(vodIntent);
            }
            } else if(time >= 17) {
                if(even) {
                Intent vodIntent = new Intent(this, VODActivity.class);
                startActivity(vodIntent);
            }
            }
        }

    }


    /**
     * Removes the posted notification with id 1200. cancel matches by id, so this must equal the
     * id used where the notification is posted.
     */
    private void cancelNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.cancel(1200);
    }


    /**
     * Reopens the last reading position straight in ContentActivity from the saved keys. The
     * fallbacks are Genesis, Chapter 1, one chapter, Old Testament.
     */
    private void openContinueReading() {
        Intent contentIntent = new Intent(BooksActivity.this, ContentActivity.class);
        contentIntent.putExtra("book", prefs.getString("book", "Genesis"));
        contentIntent.putExtra("chapter", prefs.getString("chapter", "Chapter 1"));
        contentIntent.putExtra("bookTitle", prefs.getString("bookTitle", "Genesis"));
        contentIntent.putExtra("numOfChapters", prefs.getInt("numOfChapters", 1));
        contentIntent.putExtra("testament", prefs.getString("testament", "Old Testament"));
        int webViewPosY = prefs.getInt("webViewPosY", 0);
        int webViewEngPosY = prefs.getInt("webViewEngPosY", 0);
        // A zero offset is left out, so the receiver sees the extra as absent rather than as 0.
        if(webViewPosY != 0)
            contentIntent.putExtra("webViewPosY", webViewPosY);
        if(webViewEngPosY != 0)
            contentIntent.putExtra("webViewEngPosY", webViewEngPosY);
        startActivity(contentIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // Finishing here matches the book-row path: this screen does not stay behind the reader.
        finish();
    }


    /**
     * Shows only an ad that is already loaded. If none is ready, the call does nothing and does
     * not request one.
     */
    private void showInterstitial() {
        if(interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    /**
     * Makes sure the three repeating alarms exist. A stored alarm counts only if its name contains
     * the marker and it is enabled, so when matches are absent or all disabled, the three are
     * built and added again. Every failure is swallowed.
     */
    private void setupAlarms() {
        try {
            AlarmStore alarmStore = new AlarmStore(this);
            List<Alarm> savedAlarms = alarmStore.getAlarms();
            boolean isAlarm = false;
            if(savedAlarms != null) {
                for(Alarm alarm : savedAlarms) {
                    if(alarm.name.contains("Brief0432")) {
                        if(alarm.isEnabled) {
                            isAlarm = true;
                        }
                    }
                }
            }


            if(!isAlarm) {
                // Creating alarms for brief at 06, 12 and 20
                Alarm alarm1 = new Alarm();
                alarm1.timeMinute = 0;
                alarm1.timeHour = 6;
                alarm1.name = "MorningBrief0432";
                alarm1.repeatWeekly = true;
                // Indexes 0 to 6 cover the seven days of the week, and repeatWeekly makes the set
                // recur.
                alarm1.setRepeatingDay(0, true);
                alarm1.setRepeatingDay(1, true);
                alarm1.setRepeatingDay(2, true);
                alarm1.setRepeatingDay(3, true);
                alarm1.setRepeatingDay(4, true);
                alarm1.setRepeatingDay(5, true);
                alarm1.setRepeatingDay(6, true);
                alarm1.isEnabled = true;

                Alarm alarm2 = new Alarm();
                alarm2.timeMinute = 0;
                alarm2.timeHour = 12;
                alarm2.name = "AfternoonBrief0432";
                alarm2.repeatWeekly = true;
                alarm2.setRepeatingDay(0, true);
                alarm2.setRepeatingDay(1, true);
                alarm2.setRepeatingDay(2, true);
                alarm2.setRepeatingDay(3, true);
                alarm2.setRepeatingDay(4, true);
                alarm2.setRepeatingDay(5, true);
                alarm2.setRepeatingDay(6, true);
                alarm2.isEnabled = true;

                Alarm alarm3 = new Alarm();
                alarm3.timeMinute = 0;
                alarm3.timeHour = 20;
                alarm3.name = "EveningBrief0432";
                alarm3.repeatWeekly = true;
                alarm3.setRepeatingDay(0, true);
                alarm3.setRepeatingDay(1, true);
                alarm3.setRepeatingDay(2, true);
                alarm3.setRepeatingDay(3, true);
                alarm3.setRepeatingDay(4, true);
                alarm3.setRepeatingDay(5, true);
                alarm3.setRepeatingDay(6, true);
                alarm3.isEnabled = true;

                // The cancel call runs before the store writes and the reschedule after them, so
                // any new add belongs between the two.
                AlarmManagerHelper.cancelAlarms(this);

                alarmStore.addAlarm(alarm1);
                alarmStore.addAlarm(alarm2);
                alarmStore.addAlarm(alarm3);


                AlarmManagerHelper.rescheduleAlarms(this);
            }

        } catch(Exception e) {

        }
    }


    /**
     * Hides the soft keyboard from the focused view. With no focused view there is no window token
     * to use, so nothing happens.
     */
    private void hideKeyboard() {
        try {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {

        }
    }



    /**
     * Adds the 66 books in canonical order with their author text. It is called once from
     * onCreate; the list is not cleared first, so a second call would duplicate every entry.
     * Search results pass these titles to the chapter screen, just as the testament lists pass
     * theirs.
     */
    private void loadAllBooks() {
        allBooks.add(new BookItem("Genesis", "Moses"));
        allBooks.add(new BookItem("Exodus", "Moses"));
        allBooks.add(new BookItem("Leviticus", "Moses"));
        allBooks.add(new BookItem("Numbers", "Moses"));
        allBooks.add(new BookItem("Deuteronomy", "Moses"));
        allBooks.add(new BookItem("Joshua", "Joshua"));
        allBooks.add(new BookItem("Judges", "Samuel, Natan, Gad"));
        allBooks.add(new BookItem("Ruth", "Samuel, Natan, Gad"));
        allBooks.add(new BookItem("1 Samuel", "Samuel, Natan, Gad"));
        allBooks.add(new BookItem("2 Samuel", "Samuel, Natan, Gad"));
        allBooks.add(new BookItem("1 Kings", "Jeremiah"));
        allBooks.add(new BookItem("2 Kings", "Jeremiah"));
        allBooks.add(new BookItem("1 Chronicles", "Ezra"));
        allBooks.add(new BookItem("2 Chronicles", "Ezra"));
        allBooks.add(new BookItem("Ezra", "Ezra"));
        allBooks.add(new BookItem("Nehemiah", "Nehemiah, Ezra"));
        allBooks.add(new BookItem("Esther", "Mordechai"));
        allBooks.add(new BookItem("Job", "Moses"));
        allBooks.add(new BookItem("Psalms", "David, Moses"));
        allBooks.add(new BookItem("Proverbs", "Solomon"));
        allBooks.add(new BookItem("Ecclesiastes", "Solomon"));
        allBooks.add(new BookItem("Song of Solomon", "Solomon"));
        allBooks.add(new BookItem("Isaiah", "Isaiah"));
        allBooks.add(new BookItem("Jeremiah", "Jeremiah"));
        allBooks.add(new BookItem("Lamentations", "Jeremiah"));
        allBooks.add(new BookItem("Ezekiel", "Ezekiel"));
        allBooks.add(new BookItem("Daniel", "Daniel"));
        allBooks.add(new BookItem("Hosea", "Hosea"));
        allBooks.add(new BookItem("Joel", "Joel"));
        allBooks.add(new BookItem("Amos", "Amos"));
        allBooks.add(new BookItem("Obadiah", "Obadiah"));
        allBooks.add(new BookItem("Jonah", "Jonah"));
        allBooks.add(new BookItem("Micah", "Micah"));
        allBooks.add(new BookItem("Nahum", "Nahum"));
        allBooks.add(new BookItem("Habakkuk", "Habakkuk"));
        allBooks.add(new BookItem("Zephaniah", "Zephaniah"));
        allBooks.add(new BookItem("Haggai", "Haggai"));
        allBooks.add(new BookItem("Zechariah", "Zechariah"));
        allBooks.add(new BookItem("Malachi", "Malachi"));
        allBooks.add(new BookItem("Matthew", "Matthew"));
        allBooks.add(new BookItem("Mark", "John, Mark"));
        allBooks.add(new BookItem("Luke", "Luke"));
        allBooks.add(new BookItem("John", "John the Apostle"));
        allBooks.add(new BookItem("Acts", "Luke"));
        allBooks.add(new BookItem("Romans", "Paul"));
        allBooks.add(new BookItem("1 Corinthians", "Paul"));
        allBooks.add(new BookItem("2 Corinthians", "Paul"));
        allBooks.add(new BookItem("Galatians", "Paul"));
        allBooks.add(new BookItem("Ephesians", "Paul"));
        allBooks.add(new BookItem("Philippians", "Paul"));
        allBooks.add(new BookItem("Colossians", "Paul"));
        allBooks.add(new BookItem("1 Thessalonians", "Paul"));
        allBooks.add(new BookItem("2 Thessalonians", "Paul"));
        allBooks.add(new BookItem("1 Timothy", "Paul"));
        allBooks.add(new BookItem("2 Timothy", "Paul"));
        allBooks.add(new BookItem("Titus", "Paul"));
        allBooks.add(new BookItem("Philemon", "Paul"));
        allBooks.add(new BookItem("Hebrews", "Paul, Luke, Barnabas, Apollos"));
        allBooks.add(new BookItem("James", "James"));
        allBooks.add(new BookItem("1 Peter", "1 Peter"));
        allBooks.add(new BookItem("2 Peter", "2 Peter"));
        allBooks.add(new BookItem("1 John", "John the Apostle"));
        allBooks.add(new BookItem("2 John", "John the Apostle"));
        allBooks.add(new BookItem("3 John", "John the Apostle"));
        allBooks.add(new BookItem("Jude", "Jude"));
        allBooks.add(new BookItem("Revelation", "John the Apostle"));
    }


    /**
     * Works out where the daily verse folders live, creates them if needed and returns true only
     * when the English folder holds at least 101 entries. From API 29 the folder sits under the
     * app's external files directory, and the method returns early without setting
     * nivDailyVersesDirPath. Below that it uses the joined VODActivity.getStoragePaths result if
     * it passes the checks, or else the external storage root.
     */
    private boolean hasDailyVersesFolder() {
        // API 19 to 28 use an app-specific folder, for example "/Android/data/" + package name +
        // "/HolyBibleKJV/.MyDailyVerses/". Other versions use a HolyBibleKJV folder at the root of
        // the chosen base.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 29) {
            dailyVersesPath = "/Android/data/" + getPackageName() + "/HolyBibleKJV/.MyDailyVerses/";
            nivDailyVersesPath = "/Android/data/" + getPackageName() + "/HolyBibleKJV/.MyNIVDailyVerses/";
        } else {
            dailyVersesPath = "/HolyBibleKJV/.MyDailyVerses/";
            nivDailyVersesPath = "/HolyBibleKJV/.MyNIVDailyVerses/";
        }

        try {
            if (Build.VERSION.SDK_INT >= 29) {
                File file = new File(getExternalFilesDir(null), "HolyBibleKJV/");
                if (!file.exists())
                    file.mkdirs();

                dailyVersesDirPath = getExternalFilesDir(null) + dailyVersesPath;
                File voiceDir = new File(dailyVersesDirPath);
                if (!voiceDir.exists())
                    voiceDir.mkdirs();

                File folder = new File(dailyVersesDirPath);
                // 101 is the threshold, so 100 entries or fewer count as missing, and onCreate
                // then starts the background service.
                return folder.exists() && folder.listFiles().length >= 101;
            } else {
                StringBuilder pathBuilder = new StringBuilder();
                for (String part : VODActivity.getStoragePaths()) {
                    pathBuilder.append(part);
                }

                final String extendedPath = pathBuilder.toString();

                // The parts are joined with no separator, so each part must carry its own slashes.
                // The result is used only if it is non-empty, contains a slash and has no "]".
                if (!extendedPath.equals("") && extendedPath.contains("/") && !extendedPath.contains("]")) {
                    dailyVersesDirPath = extendedPath + dailyVersesPath;
                    nivDailyVersesDirPath = extendedPath + nivDailyVersesPath;
                } else {
                    dailyVersesDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + dailyVersesPath;
                    nivDailyVersesDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + nivDailyVersesPath;
                }
            }
        } catch (Exception e) {
            // Any failure above falls back to the external storage root for both paths.
            dailyVersesDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + dailyVersesPath;
            nivDailyVersesDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + nivDailyVersesPath;
        }


        try {
            if (dailyVersesDirPath == null)
                dailyVersesDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + dailyVersesPath;

            File voiceDir = new File(dailyVersesDirPath);
            if (!voiceDir.exists())
                voiceDir.mkdirs();

            // If the chosen folder could not be created, the external storage root is tried, and
            // the count below is taken there.
            if (!voiceDir.exists()) {
                dailyVersesDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + dailyVersesPath;

                File folder = new File(dailyVersesDirPath);
                if (!folder.exists())
                    folder.mkdirs();
            }

            if (nivDailyVersesDirPath == null)
                nivDailyVersesDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + nivDailyVersesPath;
        } catch (Exception e) {
            e.printStackTrace();
        }

        File folder = new File(dailyVersesDirPath);
        return folder.exists() && folder.listFiles().length >= 101;
    }


    /**
     * Same scheme with a threshold of 10: a fresh install asks on the 11th launch. Yes sets -100,
     * so the next prompt comes on the 111th launch after. No resets to 0, so it comes on the 11th.
     */
    private void checkFacebookCounter() {
        facebookLikeCounter = PreferenceManager.getDefaultSharedPreferences(this).getInt("prefFBLikeCounter", 0);

        if(facebookLikeCounter >= 10 && isOnline()) {
            showFacebookDialog();
        } else {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putInt("prefFBLikeCounter", ++facebookLikeCounter).commit();
        }
    }

    /**
     * Same shape as showRateDialog: Yes opens the page and moves the counter far below zero, No
     * resets it to 0, and dismissing leaves it at the threshold.
     */
    private void showFacebookDialog() {
        AlertDialog.Builder alertDialog;

        if (android.os.Build.VERSION.SDK_INT >= 11)
            alertDialog = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        else
            alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Like us on facebook");
        alertDialog
                .setMessage("Like us on facebook to get the best of apps");

        alertDialog.setIcon(R.drawable.fb);

        alertDialog.setPositiveButton("Yes, Why Not",
                new DialogInterface.OnClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplestudio")));
                        PreferenceManager.getDefaultSharedPreferences(BooksActivity.this).edit()
                                .putInt("prefFBLikeCounter", -100).commit();
                    }
                });

        alertDialog.setNegativeButton("No, Later",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferenceManager.getDefaultSharedPreferences(BooksActivity.this).edit()
                                .putInt("prefFBLikeCounter", 0).commit();
                    }
                });

        alertDialog.show();
    }

    /**
     * Built with the plain constructor, so unlike the rate and Facebook dialogs it uses the
     * default dialog theme on every API level.
     */
    private void showTwitterDialog() {
        AlertDialog.Builder alertDialog;

        alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Twitter");
        alertDialog
                .setMessage("Follow us on twitter");

        alertDialog.setIcon(R.drawable.twitter);

        alertDialog.setPositiveButton("Yes, Why Not",
                new DialogInterface.OnClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/examplestudio")));
                        PreferenceManager.getDefaultSharedPreferences(BooksActivity.this).edit()
                                .putInt("prefTwitterCounter", -85).commit();
                    }
                });

        alertDialog.setNegativeButton("No, Later",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferenceManager.getDefaultSharedPreferences(BooksActivity.this).edit()
                                .putInt("prefTwitterCounter", 0).commit();
                    }
                });

        alertDialog.show();
    }



    /**
     * Registers each asset view on the NativeContentAdView, fills it, and calls setNativeAd last,
     * once every asset view is in place. Only the first image is shown.
     */
    private void populateContentAd(NativeContentAd nativeContentAd,
                                   NativeContentAdView adView) {
        // Locate the ad headline, image, body and call to action buttons.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        // Add the corresponding ad assets to the ad view.
        ((TextView)adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView)adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView)adView.getCallToActionView())
                .setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        NativeAd.Image image = null;
        List<NativeAd.Image> images = nativeContentAd.getImages();

        // With an empty image list, the image view keeps whatever the layout gives it.
        if (images.size() > 0) {
            ((ImageView)adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        image = nativeContentAd.getLogo();

        // A missing logo is made INVISIBLE rather than GONE, so its space in the layout is kept.
        if (image == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView)adView.getLogoView()).setImageDrawable(image.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Same binding for app-install ads. Price, store and star rating are optional and are made
     * INVISIBLE when null, which keeps the layout's spacing.
     */
    private void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd,
                                      NativeAppInstallAdView adView) {
        // Locate the ad headline, image, body and call to action buttons.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView
                .findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));

        // Add the corresponding ad assets to the ad view.
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd
                .getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd
                .getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAppInstallAd
                .getCallToAction());

        // The icon asset may be missing, so its access is guarded.
        try {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        } catch (Exception e) {
            // A failed icon read is printed, and the icon view stays as the layout left it; the
            // other assets are still bound.
            e.printStackTrace();
        }

        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd
                    .getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd
                    .getStore());
        }

        // getStarRating returns a Double that may be null; floatValue converts it for
        // RatingBar.setRating.
        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }


        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Last step of the fallback: a banner inflated from ad_adview. It is added to the placeholder
     * only once it has loaded.
     */
    private void loadAdView() {
        adView = (AdView) getLayoutInflater().inflate(R.layout.ad_adview, null);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adView.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(errorCode);
                // Trace: entered with adFailCount 4, the first failure retries the banner and sets
                // 5. The next failure resets to 0 and restarts the native chain with app-install
                // ads, so the banner gets two attempts per round.
                if(adFailCount == 5) {
                    adFailCount = 0;
                    loadAds(true, false);
                } else {
                    adView.loadAd(new AdRequest.Builder().build());
                    adFailCount++;
                }
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded();
                FrameLayout placeHolder = findViewById(R.id.fl_adplaceholder);
                // Cleared first so the banner is the only child, also when a reload after
                // onAdClosed fires this again with the same view.
                placeHolder.removeAllViews();
                placeHolder.addView(adView);
                placeHolder.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Mirror of showOldTestament for the 27 New Testament books, ending with an Old Testament
     * toggle row. It adds the same Continue reading row and depends on prefs in the same way.
     */
    private void loadNewTestamentBooks() {
        currentBooks.clear();
        try {
            if(!prefs.getString("book", "").equals("")) {
                String lastBook = prefs.getString("book", "");
                String lastBookTitle = prefs.getString("bookTitle", "");
                String lastChapter = prefs.getString("chapter", "");

                if(lastBookTitle.contains(lastBook)) {
                    lastBookTitle = lastBookTitle.replace(lastBook, "");
                }
                if(lastBookTitle.contains("(")) {
                    lastBookTitle = lastBookTitle.replace("(", "");
                }
                if(lastBookTitle.contains(")")) {
                    lastBookTitle.replace(")", "");
                }

                if(lastChapter.contains("Chapter")) {
                    lastChapter = lastChapter.replace("Chapter", "");
                }

                // Example: book "Acts" with chapter "Chapter 12" gives the subtitle "Acts 12".
                currentBooks.add(new BookItem("Continue reading.. ", lastBook + lastChapter));
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        currentBooks.add(new BookItem("Matthew", "Matthew"));
        currentBooks.add(new BookItem("Mark", "John, Mark"));
        currentBooks.add(new BookItem("Luke", "Luke"));
        currentBooks.add(new BookItem("John", "John the Apostle"));
        currentBooks.add(new BookItem("Acts", "Luke"));
        currentBooks.add(new BookItem("Romans", "Paul"));
        currentBooks.add(new BookItem("1 Corinthians", "Paul"));
        currentBooks.add(new BookItem("2 Corinthians", "Paul"));
        currentBooks.add(new BookItem("Galatians", "Paul"));
        currentBooks.add(new BookItem("Ephesians", "Paul"));
        currentBooks.add(new BookItem("Philippians", "Paul"));
        currentBooks.add(new BookItem("Colossians", "Paul"));
        currentBooks.add(new BookItem("1 Thessalonians", "Paul"));
        currentBooks.add(new BookItem("2 Thessalonians", "Paul"));
        currentBooks.add(new BookItem("1 Timothy", "Paul"));
        currentBooks.add(new BookItem("2 Timothy", "Paul"));
        currentBooks.add(new BookItem("Titus", "Paul"));
        currentBooks.add(new BookItem("Philemon", "Paul"));
        currentBooks.add(new BookItem("Hebrews", "Paul, Luke, Barnabas, Apollos"));
        currentBooks.add(new BookItem("James", "James"));
        currentBooks.add(new BookItem("1 Peter", "1 Peter"));
        currentBooks.add(new BookItem("2 Peter", "2 Peter"));
        currentBooks.add(new BookItem("1 John", "John the Apostle"));
        currentBooks.add(new BookItem("2 John", "John the Apostle"));
        currentBooks.add(new BookItem("3 John", "John the Apostle"));
        currentBooks.add(new BookItem("Jude", "Jude"));
        currentBooks.add(new BookItem("Revelation", "John the Apostle"));

        currentBooks.add(new BookItem("Old Testament", ""));

        bookListAdapter.notifyDataSetChanged();
        // As in showOldTestament, rows are matched by title, so the Continue reading row can shift
        // positions safely.
        bookListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if(currentBooks.get(position).getTitle().equals("Old Testament")) {
                    showOldTestament();
                    bookTitleView.setText(oldTestamentLabel);
                    drawerItems.get(0).setTitle(newTestamentLabel);
                    drawerAdapter.notifyDataSetChanged();
                    // Saved so that the next launch without a testament extra opens the Old
                    // Testament.
                    PreferenceManager.getDefaultSharedPreferences(BooksActivity.this).edit()
                            .putBoolean("prefLastOpenedOldTesta", true).commit();
                } else {
                    if(currentBooks.get(position).getTitle().contains("Continue reading")) {
                        openContinueReading();
                    } else {
                        Intent booksIntent = new Intent(BooksActivity.this, ChaptersActivity.class);
                        booksIntent.putExtra("book", currentBooks.get(position).getTitle());
                        booksIntent.putExtra("bookTitle", currentBooks.get(position).getTitle() + " (" + BooksDialogActivity.getChapterCount(currentBooks.get(position).getTitle()) + ")");
                        booksIntent.putExtra("testament", drawerItems.get(0).getTitle());
                        startActivity(booksIntent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        finish();
                    }
                }
            }
        });

    }


    /**
     * Runs after onCreate and on each return to this screen. It spins the history button once and
     * refreshes the drawer, whose item 0 title may have changed. Failures are printed and ignored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {

            if(historyButton != null)
                startRotateAnimation();

            if(drawerAdapter != null)
                drawerAdapter.notifyDataSetChanged();

        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Plays rotate_anti on the history button. When it ends, stopRotateAnimation clears it and
     * resets the icon. Load or start failures are ignored.
     */
    public void startRotateAnimation()
    {
        try {
            final Animation myRotation = AnimationUtils.loadAnimation(this, R.anim.rotate_anti);
            historyButton.startAnimation(myRotation);
            myRotation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    stopRotateAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {

                }
            });
        } catch(Exception e) {
            // nothing
        }
    }

    /**
     * Resets the history button's image to time_machine after clearing the finished animation.
     */
    public void stopRotateAnimation()
    {
        try {
            historyButton.clearAnimation();
        } catch(Exception e) {
            //nothing
        }
        historyButton.setImageResource(R.drawable.time_machine);
    }

    /**
     * Sends the launcher install-shortcut broadcast with the app name, the launcher icon and an
     * intent for this activity, then writes prefInstallShortcut false so applyPreferences calls
     * this only once.
     */
    public void createShortcut() {

        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // duplicate=false asks the launcher not to add a second copy if one already exists.
        shortcutIntent.putExtra("duplicate", false);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
        Parcelable icon = Intent.ShortcutIconResource.fromContext(getApplicationContext(),
                R.mipmap.ic_launcher);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        Intent intent = new Intent(getApplicationContext(), BooksActivity.class);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        sendBroadcast(shortcutIntent);

        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("prefInstallShortcut", false);
        edit.commit();
    }

    /**
     * syncState matches the toggle's indicator to the drawer's open or closed state once restore
     * is done. drawerToggle must already exist, so onCreate creates it.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    /**
     * Drawer clicks. Positions follow the drawerItems order built in onCreate, so reordering that
     * list means updating these cases. The drawer is closed through closeDrawer after any choice.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position,
                            long id) {
        switch (position) {
            case 0:
                // Toggle between the testaments
                if (bookTitleView.getText().toString().contains(oldTestamentLabel)) {
                    // Item 0 is renamed before the list is rebuilt; its label names the testament
                    // that will not be on screen.
                    drawerItems.get(0).setTitle(oldTestamentLabel);
                    drawerAdapter.notifyDataSetChanged();

                    loadNewTestamentBooks();
                    bookTitleView.setText(newTestamentLabel);

                    PreferenceManager.getDefaultSharedPreferences(BooksActivity.this).edit()
                            .putBoolean("prefLastOpenedOldTesta", false).commit();
                } else {
                    drawerItems.get(0).setTitle(newTestamentLabel);
                    drawerAdapter.notifyDataSetChanged();

                    showOldTestament();
                    bookTitleView.setText(oldTestamentLabel);

                    PreferenceManager.getDefaultSharedPreferences(BooksActivity.this).edit()
                            .putBoolean("prefLastOpenedOldTesta", true).commit();
                }
                break;

            case 1:
                Intent intent = new Intent(BooksActivity.this, GoTo.class)
                        .putExtra("isDeep", "");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;

            case 2:
                Intent recordingsIntent = new Intent(BooksActivity.this, RecordingsActivity.class);
                startActivity(recordingsIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;

            case 3:
                Intent historyIntent = new Intent(BooksActivity.this, HistoryActivity.class);
                startActivity(historyIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;

            case 4:

                // This always opens the search screen at Genesis chapter 1 with both views on,
                // whatever list is showing.
                Intent searchIntent = new Intent(BooksActivity.this, SearchResults.class);
                searchIntent.putExtra("book", "Genesis");
                searchIntent.putExtra("bookInTwi", "Genesis");
                searchIntent.putExtra("chapter", 1);
                searchIntent.putExtra("twiWebViewOn", true);
                searchIntent.putExtra("engWebViewOn", true);
                startActivity(searchIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;

            case 5:

                Intent notesIntent = new Intent(BooksActivity.this, NotesListActivity.class);
                startActivity(notesIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;

            case 6:
                Intent bookmarkIntent = new Intent(BooksActivity.this, BookmarksListActivity.class);
                startActivity(bookmarkIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;

            case 7:
                Intent prefIntent = new Intent(BooksActivity.this, PreferencesMenu.class);
                startActivity(prefIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;

            case 8:
                Intent aboutIntent = new Intent(BooksActivity.this, AboutApp.class);
                startActivity(aboutIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;

            case 9:

                Intent proIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.melvetia.holybiblekjvpro"));
                startActivity(proIntent);
                break;

            default:
                break;
        }
        drawerLayout.closeDrawer(drawerList);
    }

    /**
     * True while a network is connected or still connecting, so callers may go ahead before the
     * link is fully up. No active network gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }


    /**
     * Handles request 225 from requestStoragePermissions, and only the first result, the read
     * permission, decides. On a grant it repeats the online and folder checks from onCreate and
     * starts the background service. On a denial it shows the explanation dialog when a rationale
     * is due.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 225:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Failures are swallowed here as in onCreate, so a bad storage path does not
                    // stop the screen.
                    try{
                        if(isOnline()) {
                            if (!hasDailyVersesFolder()) {
                                startService(new Intent(this, BackgroundService.class));
                            }
                        }
                    }catch (Exception e){

                    }

                } else {
                    // Before Marshmallow there is no rationale to check, so the dialog always shows
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M
                            || shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showPermissionDeniedDialog();
                    }
                }
                break;
        }
    }
}
