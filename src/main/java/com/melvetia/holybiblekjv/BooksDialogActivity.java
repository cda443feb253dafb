/*
 * Shows a dialog-sized screen with two lists, the 39 Old Testament books and the 27 New Testament
 * books, and a search box that filters them. Tapping a book opens ChaptersGridDialogActivity with
 * request code 856. When that screen returns a book, onActivityResult copies its extras into this
 * activity's own intent and finishes with RESULT_OK, passing the choice back to the caller. Search
 * results go into the same list that backs the Old Testament adapter, and the New Testament list
 * is hidden; the searching flag tells the back key to rebuild both lists. A native ad is requested
 * at startup, and failed loads cycle through content, app-install and banner requests, with
 * adRetryCount shared across them.
 */
package com.melvetia.holybiblekjv;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.melvetia.holybiblekjv.utils.BookAdapter;
import com.melvetia.holybiblekjv.utils.BookItem;
import com.melvetia.holybiblekjv.utils.MenuItemAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Listens for clicks on the back and cancel buttons through onClick; every other listener is an
 * anonymous class set up in onCreate.
 */
public class BooksDialogActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Only notified in onResume, and only when it has been set; nothing shown here assigns it.
     */
    MenuItemAdapter listAdapter;
    /**
     * True while the first list holds search results and the second list is hidden. onKeyDown
     * reads it to decide whether back restores the full lists or goes to the default handling.
     */
    boolean searching;

    ImageButton backButton;
    ImageButton cancelButton;

    ListView oldTestamentList;
    ListView newTestamentList;

    /**
     * Backs oldTestamentAdapter and is refilled in place, never replaced. It holds either the 39
     * Old Testament books or the current search results, so a list position always indexes into
     * whatever it holds at that moment.
     */
    ArrayList<BookItem> oldTestamentBooks;
    ArrayList<BookItem> newTestamentBooks;
    /**
     * Holds all 66 books in canonical order, filled once by loadAllBooks in onCreate. It is the
     * source for searchBooks and for the search suggestions.
     */
    ArrayList<BookItem> allBooks;

    BookAdapter oldTestamentAdapter;
    BookAdapter newTestamentAdapter;

    AutoCompleteTextView searchBox;
    /**
     * Sized to twice the number of books: titles in the first half, subtitles in the second half.
     */
    String[] searchSuggestions;

    /**
     * Maps a book title to a label such as "150 chapters" by testing the title against each name
     * in turn, so at most one branch assigns a value. bookTitle must not be null, because every
     * test calls equals on it. A title that matches no branch keeps the starting value. The label
     * is appended in parentheses to the bookTitle extra, for example "Psalms (150 chapters)".
     */
    public static String getChapterCount(String bookTitle) {
        String chapters = "50";

        if (bookTitle.equals("Genesis")) {
            chapters = "50";
        }

        if (bookTitle.equals("Exodus")) {
            chapters = "40";
        }

        if (bookTitle.equals("Leviticus")) {
            chapters = "27";
        }

        if (bookTitle.equals("Numbers")) {
            chapters = "36";
        }

        if (bookTitle.equals("Deuteronomy")) {
            chapters = "34";
        }

        if (bookTitle.equals("Joshua")) {
            chapters = "24";
        }

        if (bookTitle.equals("Judges")) {
            chapters = "21";
        }

        if (bookTitle.equals("Ruth")) {
            chapters = "4";
        }

        if (bookTitle.equals("1 Samuel")) {
            chapters = "31";
        }

        if (bookTitle.equals("2 Samuel")) {
            chapters = "24";
        }

        if (bookTitle.equals("1 Kings")) {
            chapters = "22";
        }

        if (bookTitle.equals("2 Kings")) {
            chapters = "25";
        }

        if (bookTitle.equals("1 Chronicles")) {
            chapters = "29";
        }

        if (bookTitle.equals("2 Chronicles")) {
            chapters = "36";
        }

        if (bookTitle.equals("Ezra")) {
            chapters = "10";
        }

        if (bookTitle.equals("Nehemiah")) {
            chapters = "13";
        }

        if (bookTitle.equals("Esther")) {
            chapters = "10";
        }

        if (bookTitle.equals("Job")) {
            chapters = "42";
        }

        if (bookTitle.equals("Psalms")) {
            chapters = "150";
        }

        if (bookTitle.equals("Proverbs")) {
            chapters = "31";
        }

        if (bookTitle.equals("Ecclesiastes")) {
            chapters = "12";
        }

        if (bookTitle.equals("Song of Solomon")) {
            chapters = "8";
        }

        if (bookTitle.equals("Isaiah")) {
            chapters = "66";
        }

        if (bookTitle.equals("Jeremiah")) {
            chapters = "52";
        }

        if (bookTitle.equals("Lamentations")) {
            chapters = "5";
        }

        if (bookTitle.equals("Ezekiel")) {
            chapters = "48";
        }

        if (bookTitle.equals("Daniel")) {
            chapters = "12";
        }

        if (bookTitle.equals("Hosea")) {
            chapters = "14";
        }

        if (bookTitle.equals("Joel")) {
            chapters = "3";
        }

        if (bookTitle.equals("Amos")) {
            chapters = "9";
        }

        if (bookTitle.equals("Obadiah")) {
            chapters = "1";
        }

        if (bookTitle.equals("Jonah")) {
            chapters = "4";
        }

        if (bookTitle.equals("Micah")) {
            chapters = "7";
        }

        if (bookTitle.equals("Nahum")) {
            chapters = "3";
        }

        if (bookTitle.equals("Habakkuk")) {
            chapters = "3";
        }

        if (bookTitle.equals("Zephaniah")) {
            chapters = "3";
        }

        if (bookTitle.equals("Haggai")) {
            chapters = "2";
        }

        if (bookTitle.equals("Zechariah")) {
            chapters = "14";
        }

        if (bookTitle.equals("Malachi")) {
            chapters = "4";
        }

        if (bookTitle.equals("Matthew")) {
            chapters = "28";
        }

        if (bookTitle.equals("Mark")) {
            chapters = "16";
        }

        if (bookTitle.equals("Luke")) {
            chapters = "24";
        }

        if (bookTitle.equals("John")) {
            chapters = "21";
        }

        if (bookTitle.equals("Acts")) {
            chapters = "28";
        }

        if (bookTitle.equals("Romans")) {
            chapters = "16";
        }

        if (bookTitle.equals("1 Corinthians")) {
            chapters = "16";
        }

        if (bookTitle.equals("2 Corinthians")) {
            chapters = "13";
        }

        if (bookTitle.equals("Galatians")) {
            chapters = "6";
        }

        if (bookTitle.equals("Ephesians")) {
            chapters = "6";
        }

        if (bookTitle.equals("Philippians")) {
            chapters = "4";
        }

        if (bookTitle.equals("Colossians")) {
            chapters = "4";
        }

        if (bookTitle.equals("1 Thessalonians")) {
            chapters = "5";
        }

        if (bookTitle.equals("2 Thessalonians")) {
            chapters = "3";
        }

        if (bookTitle.equals("1 Timothy")) {
            chapters = "6";
        }

        if (bookTitle.equals("2 Timothy")) {
            chapters = "4";
        }

        if (bookTitle.equals("Titus")) {
            chapters = "3";
        }

        if (bookTitle.equals("Philemon")) {
            chapters = "1";
        }

        if (bookTitle.equals("Hebrews")) {
            chapters = "13";
        }

        if (bookTitle.equals("James")) {
            chapters = "5";
        }

        if (bookTitle.equals("1 Peter")) {
            chapters = "5";
        }

        if (bookTitle.equals("2 Peter")) {
            chapters = "3";
        }

        if (bookTitle.equals("1 John")) {
            chapters = "5";
        }

        if (bookTitle.equals("2 John")) {
            chapters = "1";
        }

        if (bookTitle.equals("3 John")) {
            chapters = "1";
        }

        if (bookTitle.equals("Jude")) {
            chapters = "1";
        }

        if (bookTitle.equals("Revelation")) {
            chapters = "22";
        }

        // Singular for exactly one chapter: "Obadiah" gives "1" and then "1 chapter", while "Jude"
        // also gives "1 chapter" and "Ruth" gives "4 chapters".
        if (chapters.equals("1")) {
            chapters = "1 chapter";
        } else {
            chapters = chapters + " chapters";
        }

        return chapters;
    }

    /**
     * Closes the soft keyboard through the window token of the focused view. With no focused view
     * it does nothing, and any exception from the input service is swallowed.
     */
    private void hideKeyboard() {
        try {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Appends to allBooks without clearing it first, so it relies on running exactly once, right
     * after allBooks is created in onCreate. The subtitle of every item is a single space.
     */
    private void loadAllBooks() {
        // old testament
        allBooks.add(new BookItem("Genesis", " "));
        allBooks.add(new BookItem("Exodus", " "));
        allBooks.add(new BookItem("Leviticus", " "));
        allBooks.add(new BookItem("Numbers", " "));
        allBooks.add(new BookItem("Deuteronomy", " "));
        allBooks.add(new BookItem("Joshua", " "));
        allBooks.add(new BookItem("Judges", " "));
        allBooks.add(new BookItem("Ruth", " "));
        allBooks.add(new BookItem("1 Samuel", " "));
        allBooks.add(new BookItem("2 Samuel", " "));
        allBooks.add(new BookItem("1 Kings", " "));
        allBooks.add(new BookItem("2 Kings", " "));
        allBooks.add(new BookItem("1 Chronicles", " "));
        allBooks.add(new BookItem("2 Chronicles", " "));
        allBooks.add(new BookItem("Ezra", " "));
        allBooks.add(new BookItem("Nehemiah", " "));
        allBooks.add(new BookItem("Esther", " "));
        allBooks.add(new BookItem("Job", " "));
        allBooks.add(new BookItem("Psalms", " "));
        allBooks.add(new BookItem("Proverbs", " "));
        allBooks.add(new BookItem("Ecclesiastes", " "));
        allBooks.add(new BookItem("Song of Solomon", " "));
        allBooks.add(new BookItem("Isaiah", " "));
        allBooks.add(new BookItem("Jeremiah", " "));
        allBooks.add(new BookItem("Lamentations", " "));
        allBooks.add(new BookItem("Ezekiel", " "));
        allBooks.add(new BookItem("Daniel", " "));
        allBooks.add(new BookItem("Hosea", " "));
        allBooks.add(new BookItem("Joel", " "));
        allBooks.add(new BookItem("Amos", " "));
        allBooks.add(new BookItem("Obadiah", " "));
        allBooks.add(new BookItem("Jonah", " "));
        allBooks.add(new BookItem("Micah", " "));
        allBooks.add(new BookItem("Nahum", " "));
        allBooks.add(new BookItem("Habakkuk", " "));
        allBooks.add(new BookItem("Zephaniah", " "));
        allBooks.add(new BookItem("Haggai", " "));
        allBooks.add(new BookItem("Zechariah", " "));
        allBooks.add(new BookItem("Malachi", " "));

        // new testament
        allBooks.add(new BookItem("Matthew", " "));
        allBooks.add(new BookItem("Mark", " "));
        allBooks.add(new BookItem("Luke", " "));
        allBooks.add(new BookItem("John", " "));
        allBooks.add(new BookItem("Acts", " "));
        allBooks.add(new BookItem("Romans", " "));
        allBooks.add(new BookItem("1 Corinthians", " "));
        allBooks.add(new BookItem("2 Corinthians", " "));
        allBooks.add(new BookItem("Galatians", " "));
        allBooks.add(new BookItem("Ephesians", " "));
        allBooks.add(new BookItem("Philippians", " "));
        allBooks.add(new BookItem("Colossians", " "));
        allBooks.add(new BookItem("1 Thessalonians", " "));
        allBooks.add(new BookItem("2 Thessalonians", " "));
        allBooks.add(new BookItem("1 Timothy", " "));
        allBooks.add(new BookItem("2 Timothy", " "));
        allBooks.add(new BookItem("Titus", " "));
        allBooks.add(new BookItem("Philemon", " "));
        allBooks.add(new BookItem("Hebrews", " "));
        allBooks.add(new BookItem("James", " "));
        allBooks.add(new BookItem("1 Peter", " "));
        allBooks.add(new BookItem("2 Peter", " "));
        allBooks.add(new BookItem("1 John", " "));
        allBooks.add(new BookItem("2 John", " "));
        allBooks.add(new BookItem("3 John", " "));
        allBooks.add(new BookItem("Jude", " "));
        allBooks.add(new BookItem("Revelation", " "));


    }

    // start ads
    FrameLayout adContainer;
    AdView adView;
    AdLoader adLoader;
    /**
     * Shared by the banner and native failure handlers, which advance it and reset it to step
     * through the ad fallback sequence. It starts at 0 in onCreate.
     */
    int adRetryCount;

    /**
     * Inflates a fresh banner view and requests an ad for it. The view is added to the placeholder
     * only when the load succeeds, so a failed banner never replaces what is already shown.
     */
    private void loadBannerAd() {
        adView = (AdView) getLayoutInflater().inflate(R.layout.ad_adview, null);
        // Load a Banner ad
        AdRequest request = new AdRequest.Builder()
                .build();
        adView.loadAd(request);
        // The banner's failure handler continues the counter left by the native handler. That
        // handler calls this method at count 4, so the first banner failure reloads the banner and
        // raises the count to 5. The next failure resets the count to 0 and starts over with a
        // native app-install request.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Requests a new banner after the ad is closed, so the slot keeps showing an ad.
                adView.loadAd(new AdRequest.Builder()
                        .build());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (adRetryCount == 5) {
                    adRetryCount = 0;
                    loadNativeAd(true, false);

                } else {
                    adView.loadAd(new AdRequest.Builder()
                            .build());

                    adRetryCount++;
                }

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Looks up the same placeholder view that onCreate stores in adContainer.
                FrameLayout container = findViewById(R.id.fl_adplaceholder);

                // Removes any earlier native or banner view first, so the placeholder holds
                // exactly one ad.
                container.removeAllViews();
                container.addView(adView);
                container.setVisibility(View.VISIBLE);
            }
        });
    }

    //Show the new testiment booklist
    private void showNewTestament() {
        // Only the New Testament list is made visible again, because searchBooks hides that list
        // while results are shown.
        if (newTestamentList.getVisibility() == View.GONE) {
            newTestamentList.setVisibility(View.VISIBLE);
        }
        // Clears and refills the list in place, because newTestamentAdapter holds this same
        // ArrayList instance. Assigning a new list would leave the adapter showing stale rows.
        newTestamentBooks.clear();

        BookItem item;
        item = new BookItem("Matthew", " ");
        newTestamentBooks.add(item);

        item = new BookItem("Mark", " ");
        newTestamentBooks.add(item);

        item = new BookItem("Luke", " ");
        newTestamentBooks.add(item);

        item = new BookItem("John", " ");
        newTestamentBooks.add(item);

        item = new BookItem("Acts", " ");
        newTestamentBooks.add(item);

        item = new BookItem("Romans", " ");
        newTestamentBooks.add(item);

        item = new BookItem("1 Corinthians", " ");
        newTestamentBooks.add(item);

        item = new BookItem("2 Corinthians", " ");
        newTestamentBooks.add(item);

        item = new BookItem("Galatians", " ");
        newTestamentBooks.add(item);

        item = new BookItem("Ephesians", " ");
        newTestamentBooks.add(item);

        item = new BookItem("Philippians", " ");
        newTestamentBooks.add(item);

        item = new BookItem("Colossians", " ");
        newTestamentBooks.add(item);

        item = new BookItem("1 Thessalonians", " ");
        newTestamentBooks.add(item);

        item = new BookItem("2 Thessalonians", " ");
        newTestamentBooks.add(item);

        item = new BookItem("1 Timothy", " ");
        newTestamentBooks.add(item);

        item = new BookItem("2 Timothy", " ");
        newTestamentBooks.add(item);

        item = new BookItem("Titus", " ");
        newTestamentBooks.add(item);

        item = new BookItem("Philemon", " ");
        newTestamentBooks.add(item);

        item = new BookItem("Hebrews", " ");
        newTestamentBooks.add(item);

        item = new BookItem("James", " ");
        newTestamentBooks.add(item);

        item = new BookItem("1 Peter", " ");
        newTestamentBooks.add(item);

        item = new BookItem("2 Peter", " ");
        newTestamentBooks.add(item);

        item = new BookItem("1 John", " ");
        newTestamentBooks.add(item);

        item = new BookItem("2 John", " ");
        newTestamentBooks.add(item);

        item = new BookItem("3 John", " ");
        newTestamentBooks.add(item);

        item = new BookItem("Jude", " ");
        newTestamentBooks.add(item);

        item = new BookItem("Revelation", " ");
        newTestamentBooks.add(item);
        // Required after the in-place refill so the ListView redraws the 27 rows.
        newTestamentAdapter.notifyDataSetChanged();

        // Runs on every call. The listener reads the title from newTestamentBooks at the tapped
        // position, so it always matches the rows currently in that list.
        newTestamentList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Intent intent = new Intent(BooksDialogActivity.this,
                                ChaptersGridDialogActivity.class);

                        String book = newTestamentBooks.get(position).getTitle();

                        intent.putExtra("book", book);
                        // The chapter screen receives both the bare title under "book" and a
                        // display label such as "John (21 chapters)" under "bookTitle".
                        intent.putExtra("bookTitle",
                                newTestamentBooks.get(position).getTitle()
                                        + " ("
                                        + getChapterCount(book) + ")");
                        // The result for request code 856 is handled in onActivityResult, which
                        // relays the chosen book and chapter back to the caller.
                        startActivityForResult(intent, 856);

                    }
                });

    }

    //Show the old testiment booklist
    private void showOldTestament() {
        // Clears the list first. It may hold search results, which showOldTestament replaces with
        // the 39 Old Testament books, and clearing also prevents duplicates when this runs more
        // than once.
        oldTestamentBooks.clear();

        BookItem item;

        item = new BookItem("Genesis", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("Exodus", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("Leviticus", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("Numbers", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("Deuteronomy", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("Joshua", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("Judges", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("Ruth", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("1 Samuel", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("2 Samuel", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("1 Kings", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("2 Kings", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("1 Chronicles", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("2 Chronicles", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("Ezra", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("Nehemiah", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("Esther", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("Job", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("Psalms", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("Proverbs", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("Ecclesiastes", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("Song of Solomon", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("Isaiah", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("Jeremiah", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("Lamentations", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("Ezekiel", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("Daniel", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("Hosea", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("Joel", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("Amos", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("Obadiah", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("Jonah", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("Micah", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("Nahum", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("Habakkuk", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("Zephaniah", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("Haggai", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("Zechariah", " ");
        oldTestamentBooks.add(item);

        item = new BookItem("Malachi", " ");
        oldTestamentBooks.add(item);

        // Tells the shared adapter that its backing list changed so the first ListView shows the
        // rebuilt rows.
        oldTestamentAdapter.notifyDataSetChanged();

        // Replaces the listener that searchBooks installs; both look up the title from
        // oldTestamentBooks at the tapped position.
        oldTestamentList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        String book = oldTestamentBooks.get(position)
                                .getTitle();

                        Intent intent = new Intent(BooksDialogActivity.this,
                                ChaptersGridDialogActivity.class);

                        intent.putExtra("book", book);
                        intent.putExtra("bookTitle", oldTestamentBooks
                                .get(position).getTitle()
                                + " ("
                                + getChapterCount(book) + ")");
                        startActivityForResult(intent, 856);
                    }
                });

    }

    /**
     * Registers each asset view with the ad view, fills in headline, body and call-to-action text,
     * and then sets the optional assets.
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

        // The icon may be absent; any exception while reading or setting it is swallowed, leaving
        // the icon view unchanged.
        try {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAppInstallAd.getIcon().getDrawable());
        }catch (Exception e){

        }

        // Missing price, store and star rating are hidden with INVISIBLE instead of GONE, so they
        // keep their space and the layout does not shift between ads.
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
            ((RatingBar) adView.getStarRatingView()).setRating(
                    nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        // The ad is handed to the view only after every asset view above is registered and filled.
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Works like populateAppInstallAd for content ads. The main image and the logo are the
     * optional parts.
     */
    private void populateContentAd(NativeContentAd nativeContentAd, NativeContentAdView adView) {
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

        // Only the first image is shown. With an empty list the image view keeps whatever the
        // layout gives it.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        NativeAd.Image logo = nativeContentAd.getLogo();

        // A missing logo is hidden but keeps its space, the same way as the optional assets of
        // app-install ads.
        if (logo == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logo.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Builds a new AdLoader each call and stores it in adLoader, replacing the previous one. The
     * flags choose the format: the code calls it with exactly one of appInstall and content set.
     * The shared listener below decides which request comes next when this one fails.
     */
    private void loadNativeAd(boolean appInstall, boolean content) {
        AdLoader.Builder builder = new AdLoader.Builder(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        if (appInstall) {
            // An app-install ad fills adContainer through ad_app_install; adContainer must already
            // be set, which onCreate does before its first call.
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                    NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                            .inflate(R.layout.ad_app_install, null);
                    populateAppInstallAd(appInstallAd, adView);
                    // Clearing the container first keeps a single ad view in it, whether the
                    // previous one was a banner or a native ad.
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                }
            });
        }

        // A content ad goes into the same placeholder, found again by id, through ad_content.
        if (content) {
            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd contentAd) {
                    FrameLayout container = findViewById(R.id.fl_adplaceholder);

                    NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                            .inflate(R.layout.ad_content, null);
                    populateContentAd(contentAd, adView);
                    container.removeAllViews();
                    container.addView(adView);
                }
            });
        }

        // The listener goes onto the loader being built. Its callbacks use adLoader, which by then
        // points to the loader that is running.
        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Requests a new native ad of the same format after the ad is closed, through the
                // loader stored in the field.
                adLoader.loadAd(new AdRequest.Builder()
                        .build());

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The placeholder is hidden on every failure; only a later successful load in
                // onAdLoaded shows it again.
                adContainer.setVisibility(View.GONE);

                if (!isNetworkAvailable()) {
                    // Asked again a minute later: at once it would only fail straight back here
                    adContainer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadNativeAd(true, false);
                        }
                    }, 60000);
                    return;
                }

                // alternate content and app-install ads, then fall back to a banner
                if (adRetryCount == 0 || adRetryCount == 2) {
                    // Failure sequence: the first request is app-install at count 0. It fails to
                    // content (count 1), then app-install (2), content (3), app-install (4), and
                    // then a banner at count 4. The offline branch above returns before any of
                    // this, so the count does not move while there is no network.
                    loadNativeAd(false, true);
                    adRetryCount++;
                } else if (adRetryCount == 1 || adRetryCount == 3) {
                    loadNativeAd(true, false);
                    adRetryCount++;
                } else if (adRetryCount == 4) {
                    // The count stays at 4 here; the banner's own failure handler moves it on.
                    loadBannerAd();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adContainer.setVisibility(View.VISIBLE);
            }
        }).build();

        // Starts the request now. Success or failure arrives later through the callbacks above.
        adLoader.loadAd(new AdRequest.Builder()
                .build());
    }

    // ad ends

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Setup order matters here. The content view must be set before any findViewById,
        // adContainer before the first ad request, the book lists before their adapters, and
        // loadAllBooks before the suggestions array is sized.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.books_dialog);

        getIntent();

        // for native ad

        adRetryCount = 0;
        adContainer = findViewById(R.id.fl_adplaceholder);
        // Always starts with an app-install request at retry count 0.
        loadNativeAd(true, false);

        searching = false;

        RelativeLayout navigationBar = findViewById(R.id.myNavigationBar);

        backButton = findViewById(R.id.back);
        cancelButton = findViewById(R.id.cancel_button);
        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        oldTestamentList = findViewById(R.id.listView1);
        newTestamentList = findViewById(R.id.listView2);

        // These three list instances are the ones the adapters keep for the life of the activity.
        // Every later refill clears and adds to them instead of replacing them.
        oldTestamentBooks = new ArrayList<BookItem>();
        newTestamentBooks = new ArrayList<BookItem>();
        allBooks = new ArrayList<BookItem>();

        // Must run before the suggestions array is sized below, because that size comes from
        // allBooks.
        loadAllBooks();

        // Created before showOldTestament and showNewTestament run, because both methods call
        // notifyDataSetChanged on these adapters.
        oldTestamentAdapter = new BookAdapter(this, oldTestamentBooks);

        oldTestamentList.setAdapter(oldTestamentAdapter);

        newTestamentAdapter = new BookAdapter(this, newTestamentBooks);
        newTestamentList.setAdapter(newTestamentAdapter);

        searchBox = findViewById(R.id.autocomplete_book);
        // Suggestions appear after a single typed character.
        searchBox.setThreshold(1);

        // With 66 books this gives 132 entries: titles at indices 0 to 65 and subtitles at 66 to
        // 131.
        searchSuggestions = new String[allBooks.size() * 2];

        for (int i = 0; i < allBooks.size(); i++) {
            searchSuggestions[i] = allBooks.get(i).getTitle();
        }

        // Offsetting by allBooks.size() places subtitle i directly after the last title, at index
        // 66 + i.
        for (int i = 0; i < allBooks.size(); i++) {
            searchSuggestions[allBooks.size() + i] = allBooks.get(i).getSubtitle();
        }

        // Fills both lists for the first time and attaches their click listeners.
        showOldTestament();
        showNewTestament();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, searchSuggestions);

        searchBox.setAdapter(adapter);
        // The listener returns false in every case, so the box still receives the key for normal
        // editing and other handlers still see it.
        searchBox.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // True for Enter and for every key-up event, when the key's character is in the
                // box. The search therefore runs as the user types, not only on Enter.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        || (event.getAction() == KeyEvent.ACTION_UP)) {
                    // Leaves the back key to onKeyDown, so releasing back does not run a search.
                    if (keyCode != KeyEvent.KEYCODE_BACK) {
                        try {
                            if (!searchBox
                                    .getText()
                                    .toString()
                                    .trim()
                                    .equals("")) {

                                // Each key-up passes the text as it reads at that moment; a
                                // blank box runs no search.
                                searchBooks(searchBox.getText().toString().trim());
                            }

                            // Shows the clear button only when the box holds non-blank text. Text
                            // made only of spaces counts as blank.
                            if (searchBox.getText().toString().trim()
                                    .equals("")) {
                                cancelButton.setVisibility(View.INVISIBLE);
                            } else {
                                cancelButton.setVisibility(View.VISIBLE);
                            }

                            // Enter is matched on both its down and up events, so the block runs
                            // for each; the keyboard is hidden each time.
                            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                                hideKeyboard();
                            }

                        } catch (Exception e) {
                        }
                    }

                }

                return false;
            }
        });
        // Handles the keyboard's search action: it runs the same search as Enter and hides the
        // keyboard inline.
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {

                boolean handled = false;

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        if (!searchBox
                                .getText()
                                .toString()
                                .trim()
                                .equals("")) {
                            searchBooks(searchBox.getText().toString().trim());
                        }
                        // hide the keyboard
                        View view = getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(),
                                    0);
                        }
                    } catch (Exception e) {
                    }
                    // Set even when the box is blank, so the search action is always consumed and
                    // other editor actions keep their default handling.
                    handled = true;
                }
                return handled;
            }
        });

        // Choosing a suggestion searches for its text. Because matching is by substring, picking
        // "John" also lists "1 John", "2 John" and "3 John".
        searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                searchBooks(parent.getAdapter().getItem(position).toString().trim());

                // hide the keyboard
                try {
                    View focusedView = getCurrentFocus();
                    if (focusedView != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                    }
                } catch (Exception e) {
                }

            }

        });

        searchBox.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Runs on every change, including the setText("") in onClick, so the clear button
            // hides itself when the box is emptied.
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                if (searchBox.getText().toString().trim()
                        .equals("")) {
                    cancelButton.setVisibility(View.INVISIBLE);
                } else {
                    cancelButton.setVisibility(View.VISIBLE);
                }

            }
        });
        try {
            searchBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Removes the search icon while the box has focus. On losing focus the icon
                    // comes back only when the box is empty, so typed text is never overlapped.
                    if (hasFocus) {
                        searchBox.setCompoundDrawables(null,
                                null, null, null);
                    } else if (!hasFocus) {
                        if (searchBox.getText().length() == 0) {
                            // Set search icon.
                            searchBox
                                    .setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.search, 0, 0, 0);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The window is 94% of the screen width, truncated to whole pixels: a 1080-pixel-wide
        // screen gives 1015.2, so 1015. The height fills the parent.
        int width = (int) ((getResources().getDisplayMetrics().widthPixels) * (.94));
        getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);

    }

    /**
     * Case-insensitive substring match against each title and subtitle, using the default locale.
     * For example, "sam" yields "1 Samuel" and "2 Samuel". An empty keyword matches every book,
     * because every string contains the empty string. Results go into oldTestamentBooks, so the
     * first ListView shows them.
     */
    private void searchBooks(String keyWord) {

        // Cleared before matching, so earlier results or the Old Testament rows do not mix with
        // the new matches.
        oldTestamentBooks.clear();

        for (int i = 0; i < allBooks.size(); i++) {
            if (allBooks.get(i).getTitle().toLowerCase(Locale.getDefault())
                    .contains(keyWord.toLowerCase(Locale.getDefault()))
                    || allBooks.get(i).getSubtitle()
                    .toLowerCase(Locale.getDefault())
                    .contains(keyWord.toLowerCase(Locale.getDefault()))) {
                // Copies each match into a new BookItem, so later refills of the results list do
                // not touch the entries in allBooks.
                oldTestamentBooks.add(new BookItem(allBooks.get(i).getTitle(),
                        allBooks.get(i).getSubtitle()));
            }
        }

        // When nothing matches, both full lists are restored and searching is left unchanged.
        if (oldTestamentBooks.size() == 0) {
            Toast.makeText(getApplicationContext(), "No result found",
                    Toast.LENGTH_SHORT).show();
            showOldTestament();
            showNewTestament();
        } else {

            // The second list is hidden so that only the results remain. showNewTestament makes it
            // visible again.
            newTestamentList.setVisibility(View.GONE);

            // Tells onKeyDown that back should restore the full lists instead of closing the
            // screen.
            searching = true;

            oldTestamentAdapter.notifyDataSetChanged();

            // Each tap reads the title from the results list at the tapped position, so the
            // chapter screen gets the book that is shown in that row.
            oldTestamentList
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {

                            Intent intent = new Intent(BooksDialogActivity.this,
                                    ChaptersGridDialogActivity.class);

                            String book = oldTestamentBooks.get(position)
                                    .getTitle();

                            intent.putExtra("book", book);
                            intent.putExtra("bookTitle", oldTestamentBooks
                                    .get(position).getTitle()
                                    + " ("
                                    + getChapterCount(book) + ")");
                            startActivityForResult(intent, 856);
                        }
                    });
        }

    }

    /**
     * Counts the device as online when an active network exists and is connected or still
     * connecting. With no active network it returns false. The native failure handler uses it to
     * decide whether to wait before retrying.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 856:
                // With no data, or data without a "book" extra, the screen stays open and the user
                // can pick another book.
                if (data == null) {
                    return;
                } else if (data != null && !data.hasExtra("book")) {
                    return;
                }
                // Reuses the intent this activity was started with, adding the returned extras to
                // it. When the chapter screen omits "numOfChapters", the value 1 is used.
                Intent intent = getIntent();
                intent.putExtra("book", data.getStringExtra("book"));
                intent.putExtra("numOfChapters",
                        data.getIntExtra("numOfChapters", 1));
                intent.putExtra("chapter", data.getStringExtra("chapter"));
                intent.putExtra("bookTitle",
                        data.getStringExtra("bookTitle"));
                // Closes this screen with RESULT_OK right after the chapter screen returns, so
                // both screens close together and the caller gets the chosen book and chapter.
                setResult(RESULT_OK, intent);
                finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_button) {
            // Emptying the box fires onTextChanged, which hides this same cancel button. Any
            // filtered list stays in place until back is pressed or a search finds nothing.
            searchBox.setText("");
            searchBox.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.search, 0, 0, 0);
        } else if (v.getId() == R.id.back) {
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted only while search results are showing. The first press restores both
        // full lists, and a later press closes the screen through the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && searching) {
            showOldTestament();
            showNewTestament();
            searching = false;
            if (searchBox.getText().length() == 0) {
                // Set search icon.
                searchBox.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.search, 0, 0, 0);
            }
            // Returning true consumes the back press so the activity stays open.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes listAdapter's views each time the screen comes back to the foreground, but
        // only when it has been set.
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

}
