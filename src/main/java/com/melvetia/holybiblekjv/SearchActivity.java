/*
 * Shows one book chapter from a bundled UTF-16 text asset in a WebView and highlights the search
 * term passed in by the calling screen. It also lets the reader copy, bookmark and share selected
 * text, with a navigation drawer and ads around the page. onCreate reads the intent, maps the book
 * name to an asset name, starts the native ad chain and finally calls setupWebView, whose
 * page-finished callback runs highlightText. When a text-selection action mode starts, the copy
 * item is found, a Bookmark item is added and one shared clipboard listener is registered. Tapping
 * Bookmark sets bookmarkPending and fires copy, so the listener receives the new clip and hands it
 * to saveBookmark, which toggles a row in BookmarkDatabase on a background task. Below Honeycomb
 * the same copy, bookmark and share steps come from options menu items instead, while native ad
 * failures step through content, install and banner requests using the shared adFailCount counter.
 */
package com.melvetia.holybiblekjv;

import android.support.v4.view.MenuItemCompat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.text.format.DateFormat;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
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
import com.melvetia.holybiblekjv.utils.GoTo;
import com.melvetia.holybiblekjv.utils.BookmarkDatabase;
import com.melvetia.holybiblekjv.utils.BookItem;
import com.melvetia.holybiblekjv.utils.MenuItemAdapter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own drawer click listener; onCreate wires it to drawerList, and onItemClick
 * switches on the tapped row's position.
 */
public class SearchActivity extends android.support.v7.app.AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Fixed drawer entries built in onCreate; their order is the position that onItemClick
     * switches on, so reordering them changes which screen each row opens.
     */
    ArrayList<BookItem> drawerItems;
    /**
     * Set from the "book" extra, then rewritten in onCreate to the asset base name with the
     * "(English)" prefix. setupWebView uses it both as the file name and as the prefix of the
     * chapter marker, and saveBookmark stores it.
     */
    String bookName;
    /**
     * Chapter to show; -1 makes setupWebView copy the whole book, otherwise only the lines from
     * that chapter's marker up to the next X-X-X line are kept. Defaults to 1 when the extra is
     * absent.
     */
    int chapter;

    /**
     * The selection menu's copy entry, found when an action mode starts; the Bookmark item fires
     * it by id so the clipboard listener can catch the copied text.
     */
    private MenuItem copyMenuItem;
    String bookNameTwi;
    WebView webView;
    /**
     * Holds the chapter body as it was loaded, without htmlHeader and htmlFooter.
     */
    String htmlContent;
    String htmlHeader;
    String htmlFooter;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private android.support.v4.app.ActionBarDrawerToggle drawerToggle;

    MenuItemAdapter drawerAdapter;

    // Ad stuff
    FrameLayout adContainer;
    /**
     * Banner view inflated by loadBannerAd and reused for its own reloads.
     */
    AdView adView;
    AdLoader adLoader;
    /**
     * Requested in onCreate and shown on a back press only when it has finished loading.
     */
    InterstitialAd interstitialAd;


    /**
     * Counts failed ad requests across both the native chain in loadNativeAds and the banner
     * retries in loadBannerAd; onCreate starts it at zero.
     */
    int adFailCount;
    /**
     * Search term from the "result" extra; a null or empty value skips highlighting when the page
     * finishes.
     */
    String searchText;

    android.support.v7.app.ActionBar actionBar;

    private String speechBook;

    // Copy to bookmark
    boolean bookmarkPending;
    /**
     * Kept so the back key and the Books drawer entry can cancel a running save before finishing.
     */
    AsyncTask<String, Integer, Void> bookmarkTask;
    /**
     * Set by the pre-Honeycomb Copy menu item and cleared after a bookmark or share; both of those
     * refuse to run while it is false.
     */
    boolean textCopied;
    private String selectedText;

    /**
     * Set by a long click on the WebView; saveBookmark then stores its book argument as the book
     * name instead of bookNameTwi.
     */
    boolean longClicked;
    /**
     * When true, clipboard text passes through replaceLetters before it is saved, put back on the
     * clipboard or shared.
     */
    boolean convertLetters;

    /**
     * Last clip text read by the clipboard listener, shared between its bookmark branch and its
     * copy branch.
     */
    String clipText;
    /**
     * Only one of supportActionMode and actionMode is handled at a time: each start callback
     * returns early while the other is set, and each finish callback clears its own field.
     */
    private android.support.v7.view.ActionMode supportActionMode;
    /**
     * One listener instance is created lazily by whichever action mode path runs first, and both
     * paths reuse it.
     */
    private ClipboardManager.OnPrimaryClipChangedListener clipListener;
    private ActionMode actionMode;


    /**
     * Prepares an AppCompat selection mode once: it remembers the mode, finds the copy item by
     * resource name, registers the clipboard listener and adds an always-shown Bookmark item. A
     * second call while a mode is held returns at once, so the item is not added twice.
     */
    private void prepareSupportActionMode(android.support.v7.view.ActionMode mode) {
        if (supportActionMode != null) {
            return;
        }
        supportActionMode = mode;

        Menu menu = mode.getMenu();

        for (int i = 0; i < menu.size(); i++) {
            // Matches menu item ids whose resource name contains "copy"; the first match wins.
            if (getResources().getResourceName(menu.getItem(i).getItemId()).contains("copy")) {
                copyMenuItem = menu.getItem(i);
                break;
            }
        }

        // The clipboard listener API exists from Honeycomb on, so below that level no listener and
        // no Bookmark item are added here.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
            final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipListener == null) {
                clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                    public void onPrimaryClipChanged() {

                        // Reads the first clip item as text; if the clip is empty, clipText keeps
                        // its previous value.
                        if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemCount() > 0) {
                            clipText = clipboard.getPrimaryClip().getItemAt(0).coerceToText(getApplicationContext()).toString();

                            if (convertLetters)
                                clipText = replaceLetters(clipText);
                        }

                        // A Bookmark tap set this flag just before firing copy, so this clip
                        // change is the copied selection. The flag is cleared first so that a
                        // later clip change is not bookmarked too.
                        if (bookmarkPending) {
                            bookmarkPending = false;

                            // Timestamp stored with the bookmark: day, month, year and 12-hour
                            // time with its AM/PM marker, taken from the device clock.
                            String dateTime = DateFormat.format("dd-MM-yyyy hh:mm:aa", new Date()).toString();
                            saveBookmark(clipText, dateTime, bookName, chapter + "");
                            // Removed after saving; the next action mode start registers it again.
                            clipboard.removePrimaryClipChangedListener(clipListener);


                        } else {
                            // A plain copy: the clip is replaced with a plain-text clip of the
                            // same text, converted first when convertLetters is set.
                            if (convertLetters)
                                clipText = replaceLetters(clipText);

                            // Unregistered first: the clip set here changes the clipboard again,
                            // which would call this listener again without end.
                            clipboard.removePrimaryClipChangedListener(clipListener);
                            ClipData clip = ClipData.newPlainText("newTwiClipName", clipText);
                            clipboard.setPrimaryClip(clip);

                        }
                    }
                };
            }
            // Removing before adding keeps a single registration of the shared listener across
            // repeated starts.
            clipboard.removePrimaryClipChangedListener(clipListener);
            clipboard.addPrimaryClipChangedListener(clipListener);
            // Added after the system items and titled from the same bookmark string that the click
            // handler compares against.
            final MenuItem item = menu.add(getResources().getString(R.string.bookmark));
            item.setIcon(R.drawable.bookmark);
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {


                    // Without a found copy item nothing is copied, and the click only closes the
                    // mode. Both branches fire the copy item by id; the first also sets
                    // bookmarkPending before it, so the listener saves the clip.
                    if (copyMenuItem != null) {
                        if (item.getTitle().toString().equals(getResources().getString(R.string.bookmark))) {
                            bookmarkPending = true;
                            supportActionMode.getMenu().performIdentifierAction(copyMenuItem.getItemId(), 0);
                        } else {
                            supportActionMode.getMenu().performIdentifierAction(copyMenuItem.getItemId(), 0);
                            bookmarkPending = false;
                        }
                    }

                    // Finishing the mode ends the selection; onSupportActionModeFinished then
                    // clears supportActionMode.
                    if (supportActionMode != null) {
                        supportActionMode.finish();
                    }
                    return false;
                }
            });
            try {
                // invalidate asks the mode to refresh its menu so the added item is laid out; any
                // exception is ignored and the mode stays as it was.
                mode.invalidate();
            } catch (Exception e) {

            }


        }
    }

    /**
     * Shows the interstitial only if it has finished loading; otherwise nothing happens and the
     * caller carries on.
     */
    private void showInterstitial() {
        // Show the ad if it's ready
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }


    @SuppressWarnings("deprecation")
    private void copyWebText(WebView webView) {
        try {
            // Dispatching this shift key-down to the WebView is how this method starts text
            // selection. Any exception shows the unsupported-feature toast.
            KeyEvent shiftPressEvent = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
            shiftPressEvent.dispatch(webView);
            // API level 10 gets a hint to tap after selecting; other levels get the shorter hint.
            if (Build.VERSION.SDK_INT == 10)
                Toast.makeText(this, "Select text then tap to copy", Toast.LENGTH_LONG).show();
            else
                Toast.makeText(this, "Select text to copy", Toast.LENGTH_LONG).show();


        } catch (Exception e) {
            Toast.makeText(this, "Sorry, your device doesn't support this feature", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Finds the WebView, hooks its long-click and page-finished handlers, reads the chosen chapter
     * from the asset into HTML and loads it. It must run after onCreate has set bookName, chapter,
     * searchText, htmlHeader and htmlFooter, since it reads all of them.
     */
    @SuppressWarnings("deprecation")
    private void setupWebView() {
        int sdk = Build.VERSION.SDK_INT;

        webView = findViewById(R.id.webview_english);
        if (webView != null)
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Marks that the selection came from a long click and turns letter conversion
                    // off; returning false leaves the WebView's own long-click selection to run.
                    longClicked = true;
                    convertLetters = false;
                    return false;
                }
            });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                // Highlighting waits until the page has finished loading so the search runs over
                // the loaded text; findNext(true) then steps forward to a match.
                if (searchText != null && !searchText.equals("")) {
                    highlightText(searchText);

                    if (webView != null)
                        webView.findNext(true);

                }
            }
        });

        if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
            // From Jelly Bean on, a find listener is set that takes no action on the match counts.
            webView.setFindListener(new WebView.FindListener() {
                @Override
                public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {

                }
            });
        }

        StringBuffer twiContentBuffer = new StringBuffer();
        try {
            String line;
            // The asset is bookName plus ".txt", read as UTF-16. A read failure is printed and
            // leaves the buffer with whatever was read so far, which may be nothing.
            BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open(bookName + ".txt"), "UTF-16"));
            boolean isCurrentChapter = false;
            while ((line = reader.readLine()) != null) {
                // Blank lines are dropped before any other check.
                if (line.trim().length() == 0)
                    continue;

                // Lines holding a digit and a <strong> tag get an empty div before the tag, which
                // puts blank space above them. Example: "<strong>3</strong>" becomes
                // "<div>&nbsp;</div><strong>3</strong>".
                if (line.matches(".*\\d.*") && line.contains("<strong>"))
                    line = line.replace("<strong>", "<div>&nbsp;</div><strong>");


                // If the book has no chapters, copy all the content of the book
                if (chapter == -1) {
                    // In whole-book mode each line is passed through
                    // ContentActivity.toEnglishBookName and appended, skipping the chapter checks
                    // below.
                    twiContentBuffer.append(ContentActivity.toEnglishBookName(line));
                    continue;
                }

                // Process only the current chapter
                if (line.contains(bookName + " " + chapter))
                    isCurrentChapter = true;
                // isCurrentChapter turns on at the first line holding bookName, a space and the
                // chapter number, for example "(English)Genesis 3" for chapter 3. After that each
                // line is appended until one holding X-X-X, which stops reading without being
                // appended.
                if (isCurrentChapter && line.contains("X-X-X")) {
                    break;
                } else if (isCurrentChapter) {
                    twiContentBuffer.append(ContentActivity.toEnglishBookName(line));
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


        String html, body;


        body = twiContentBuffer.toString();

        if (sdk >= Build.VERSION_CODES.ECLAIR && sdk <= Build.VERSION_CODES.ECLAIR_MR1) {
            html = htmlHeader + body + htmlFooter;
        } else
            html = htmlHeader + body + htmlFooter;


        htmlContent = body;
        // Loaded as UTF-8 data with no base URL; htmlHeader's font face points into the app
        // assets.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        WebSettings settings = webView.getSettings();

        settings.setTextSize(WebSettings.TextSize.NORMAL);
        if (sdk >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            settings.setTextZoom(107);
        settings.setBuiltInZoomControls(true);

    }

    /**
     * Highlights every match of the text in the WebView. From API 16 the asynchronous findAllAsync
     * runs first, then setFindIsUp(true) is called through reflection; below 16 the reflective
     * call comes first and the blocking findAll follows. If the reflective lookup fails, the error
     * is printed on 16 and up and ignored below, and the search still runs. A null WebView does
     * nothing.
     */
    @SuppressWarnings({"deprecation", "unchecked"})
    private void highlightText(String searchText) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 16 && webView != null) {
            webView.findAllAsync(searchText);
            try {
                Class paramTypes[] = new Class[1];
                paramTypes[0] = Boolean.TYPE;

                Method toggle = WebView.class.getMethod("setFindIsUp", paramTypes);
                Object args[] = new Object[1];
                args[0] = Boolean.valueOf(true);
                toggle.invoke(webView, args);
            } catch (Exception ig) {
                ig.printStackTrace();
            }

        } else if (sdk < 16 && webView != null) {
            try {
                Class paramTypes[] = new Class[1];
                paramTypes[0] = Boolean.TYPE;

                Method toggle = WebView.class.getMethod("setFindIsUp", paramTypes);
                Object args[] = new Object[1];
                args[0] = Boolean.valueOf(true);
                toggle.invoke(webView, args);
            } catch (Throwable ig) {
            }
            webView.findAll(searchText);
        }
    }

    /**
     * Sets the private sHasPermanentMenuKey field of ViewConfiguration to false through
     * reflection. getDeclaredField throws instead of returning null when the field is absent, so a
     * missing field lands in the catch and the setting is left unchanged.
     */
    private void disableMenuKey() {
        // Force the overflow menu even on devices reporting a permanent menu key
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            // Ignore
        }
    }

    /**
     * Swaps stored letters for their display forms: every x becomes ɛ and then every q becomes ɔ,
     * so "xq" comes back as "ɛɔ". Both go through replaceAll as regular expressions, which match
     * the plain letters. Any exception, such as from a null word, makes it return an empty string.
     */
    private String replaceLetters(String word) {
        final String eLetter = "x";// db content
        final String eLetterUnicode = "ɛ";// unicode 025b
        final String oLetter = "q";// db content
        final String oLetterUnicode = "ɔ";// unicode 0254
        try {
            if (word.contains(eLetter))
                word = word.replaceAll(eLetter, eLetterUnicode);
            if (word.contains(oLetter))
                word = word.replaceAll(oLetter, oLetterUnicode);

        } catch (Exception e) {
            word = "";
        }

        return word;
    }

    /**
     * The banner only enters the placeholder once onAdLoaded fires, and then it replaces whatever
     * native ad view was there.
     */
    private void loadBannerAd() {
        // Create a banner view dynamically and add it to the view hierarchy once loaded
        adView = (AdView) getLayoutInflater().inflate(R.layout.ad_adview, null);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // Closing the banner's ad requests a fresh one into the same view.
                super.onAdClosed();
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adView.loadAd(adRequest);
            }


            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Banner failures retry, with adFailCount growing each time; when it reaches 5 it
                // is reset and the native install request starts again. Entering from
                // loadNativeAds at count 4, the first failure retries and makes it 5, and the next
                // failure resets it to 0 and calls loadNativeAds(true, false).
                if (adFailCount == 5) {
                    adFailCount = 0;

                    loadNativeAds(true, false);
                } else {
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();
                    adView.loadAd(adRequest);
                    adFailCount++;
                }

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // fl_adplaceholder is the same view that onCreate stored in adContainer.
                FrameLayout adPlaceholder = findViewById(R.id.fl_adplaceholder);
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(adView);
                adPlaceholder.setVisibility(View.VISIBLE);
            }

        });
    }

    /**
     * Fills an inflated app-install ad view: the asset views are registered on the ad view first,
     * then each gets its text or image, and setNativeAd comes last, once all assets are set.
     */
    private void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        // Set the ad assets.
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
        // The icon is read inside a try block, so a missing icon only prints the error and leaves
        // the image view unchanged.
        try {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Price, store and rating may be missing, so check before displaying them.
        if (nativeAppInstallAd.getPrice() == null) {
            // INVISIBLE rather than GONE keeps the view's space, so the layout does not shift when
            // an asset is absent.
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

        // Tells the Google Mobile Ads SDK that populating the native ad view is finished.
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Fills an inflated content ad view in the same order: assets are registered, text is set,
     * only the first image is used when there is one, the logo is hidden when absent, and the ad
     * is assigned last.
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
        // With no images the image view is left as it was inflated.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // The logo may be missing and should be checked.
        NativeAd.Image logoImage = nativeContentAd.getLogo();

        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Builds an AdLoader that asks for app-install ads, content ads or both, depending on the
     * flags, and sends one request. Loaded install ads go into adContainer and content ads into
     * the fl_adplaceholder view, replacing any view already there. The failure callback drives the
     * fallback steps, so each call may start another loadNativeAds or loadBannerAd.
     */
    private void loadNativeAds(boolean install, boolean content) {
        AdLoader.Builder builder = new AdLoader.Builder(this, "YOUR_NATIVE_AD_UNIT_ID");

        if (install) {
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                    // Show the app install ad.
                    NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);
                    populateAppInstallAd(appInstallAd, adView);

                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                }
            });
        }

        if (content) {
            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd contentAd) {
                    FrameLayout adPlaceholder = findViewById(R.id.fl_adplaceholder);
                    NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                            .inflate(R.layout.ad_content, null);
                    populateContentAd(contentAd, adView);

                    adPlaceholder.removeAllViews();
                    adPlaceholder.addView(adView);
                }
            });
        }

        // adLoader is replaced on every call; onAdClosed reloads through whichever loader the
        // field holds at that moment.
        adLoader = builder.withAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adLoader.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The container is hidden on each failure and shown again by onAdLoaded.
                adContainer.setVisibility(View.GONE);

                if (!isNetworkAvailable()) {
                    // Asked again a minute later: at once it would only fail straight back here
                    adContainer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadNativeAds(true, false);
                        }
                    }, 60000);
                } else {
                    // With a network, failures alternate request types by adFailCount: 0 and 2 ask
                    // for content ads, 1 and 3 for install ads, each adding one, and 4 hands over
                    // to the banner without adding. Starting at 0 with every request failing, the
                    // order is content, install, content, install, banner. A count outside 0 to 4
                    // starts no request here.
                    switch (adFailCount) {
                        case 0:
                        case 2:
                            loadNativeAds(false, true);
                            adFailCount++;
                            break;
                        case 1:
                        case 3:
                            loadNativeAds(true, false);
                            adFailCount++;
                            break;
                        case 4:
                            loadBannerAd();
                            break;
                    }
                }

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adContainer.setVisibility(View.VISIBLE);

            }
        }).build();

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adLoader.loadAd(adRequest);
    }

    /**
     * Toggles a bookmark for the given text on a background task: an existing bookmark for that
     * text is deleted, otherwise a row is inserted with the time, book names, chapter and
     * speechBook. The book name stored is chosen in onPreExecute on the UI thread: the book
     * argument after a long click, bookNameTwi otherwise. The toast and highlight run in
     * onPostExecute.
     */
    private void saveBookmark(final String text, final String dateTime, final String book, final String chapter) {
        bookmarkTask = new AsyncTask<String, Integer, Void>() {
            // Created with the task, so each save opens and closes its own database handle.
            BookmarkDatabase mydb = new BookmarkDatabase(SearchActivity.this);
            boolean isAdded = false;
            String bookName = "Genesis";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                if (longClicked)
                    bookName = book;
                else
                    bookName = bookNameTwi;
            }

            @Override
            protected Void doInBackground(String... params) {
                // The text is trimmed and its newlines removed before lookup, so "  In
                // the\nbeginning " is stored as "In thebeginning"; the same form is later passed
                // to highlightText.
                selectedText = text.trim();
                if (selectedText.contains("\n"))
                    selectedText = selectedText.replaceAll("\n", "");

                try {
                    mydb.open();
                    Cursor cur = mydb.getBookmark(selectedText);
                    // A matching row means the same text was bookmarked before, so it is removed
                    // instead of being added a second time.
                    if (cur.getCount() > 0)
                        mydb.deleteBookmark(selectedText);
                    else {
                        mydb.insertBookmark(selectedText, dateTime, bookName, chapter, "true", bookNameTwi, book, speechBook);
                        isAdded = true;
                    }
                    cur.close();
                    mydb.close();
                } catch (Exception e) {
                    // If any database step throws, isAdded stays false and onPostExecute shows the
                    // deleted message.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Only an insert highlights the saved text in the page.
                if (isAdded) {
                    highlightText(selectedText);
                    Toast.makeText(getApplicationContext(), "Bookmark Added", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Bookmark Deleted", Toast.LENGTH_SHORT).show();
                }
            }
        };

        // From Honeycomb on, the task runs on the thread pool, so it does not queue behind other
        // AsyncTasks on the serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            bookmarkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            bookmarkTask.execute();
    }

    /**
     * Clears the WebView's history and cache, loads a blank page and drops the reference, so the
     * later null checks in onPause and onResume skip it. Calling it again does nothing once the
     * field is null.
     */
    public void releaseWebView() {
        try {
            if (webView != null) {
                webView.clearHistory();
                webView.clearCache(true);
                webView.loadUrl("about:blank");
                webView.freeMemory();
                webView = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A network that is connected or still connecting counts as available; no active network gives
     * false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Clearing actionMode lets the next framework action mode be handled, since
     * onActionModeStarted returns while it is set.
     */
    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        if (actionMode != null) {
            actionMode = null;
        }
    }

    /**
     * Handles a framework selection mode the way prepareSupportActionMode handles an AppCompat
     * one. While an AppCompat mode is held it returns before even calling super; while a framework
     * mode is already held it returns right after super.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onActionModeStarted(ActionMode mode) {
        int sdk = Build.VERSION.SDK_INT;

        if (supportActionMode != null)
            return;

        super.onActionModeStarted(mode);

        if (actionMode != null) {
            return;
        }
        actionMode = mode;

        Menu menu = mode.getMenu();

        // On API 28 the copy item is found by the lower-cased toString text of each item
        // containing "copy"; if that throws, the first menu item is used.
        if (sdk == 28) {
            try {
                for (int i = 0; i < menu.size(); i++) {
                    if (menu.getItem(i).toString().toLowerCase(Locale.getDefault()).contains("copy")) {
                        copyMenuItem = menu.getItem(i);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                copyMenuItem = menu.getItem(0);
            }

        }
        // Finds the copy menu item
        else
            try {
                // On other levels the resource name of each item id is tried first.
                // getResourceName throws for ids without one, which falls back to the toString
                // match and, if that throws too, to the first item.
                for (int i = 0; i < menu.size(); i++) {
                    if (getResources().getResourceName(menu.getItem(i).getItemId()).contains("copy")) {
                        copyMenuItem = menu.getItem(i);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    for (int i = 0; i < menu.size(); i++) {
                        if (menu.getItem(i).toString().toLowerCase(Locale.getDefault()).contains("copy")) {
                            copyMenuItem = menu.getItem(i);
                            break;
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    copyMenuItem = menu.getItem(0);
                }
            }


        // Listen for actions on copy menu click to perform bookmark
        if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
            final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipListener == null) {
                clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
                    @Override
                    public void onPrimaryClipChanged() {

                        if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemCount() > 0) {
                            clipText = clipboard.getPrimaryClip().getItemAt(0).coerceToText(getApplicationContext()).toString();
                            if (convertLetters)
                                clipText = replaceLetters(clipText);
                        }

                        // Same bookmark-or-copy handling as the listener in
                        // prepareSupportActionMode; whichever path created clipListener first is
                        // the instance both paths keep using.
                        if (bookmarkPending) {
                            bookmarkPending = false;

                            String dateTime = DateFormat.format("dd-MM-yyyy hh:mm:aa", new Date()).toString();
                            saveBookmark(clipText, dateTime, bookName, chapter + "");
                            clipboard.removePrimaryClipChangedListener(clipListener);


                        } else {
                            if (convertLetters)
                                clipText = replaceLetters(clipText);

                            // Unregistered first, as in prepareSupportActionMode.
                            clipboard.removePrimaryClipChangedListener(clipListener);
                            ClipData clip = ClipData.newPlainText("newTwiClipName", clipText);
                            clipboard.setPrimaryClip(clip);
                        }
                    }
                };
            }
            // Removing before adding stops repeated action-mode starts from stacking registrations
            // of the one shared listener. After a bookmark is saved or a copy is put back the
            // listener removes itself, and it is added back here on the next start.
            clipboard.removePrimaryClipChangedListener(clipListener);
            clipboard.addPrimaryClipChangedListener(clipListener);
            // The Bookmark item is added after the copy item has been located, titled from the
            // same string resource that the click handler checks.
            final MenuItem item = menu.add(getResources().getString(R.string.bookmark));
            item.setIcon(R.drawable.bookmark);
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {

                    // Without a copy item the tap only finishes the mode; otherwise it fires copy
                    // by id, setting bookmarkPending first when the title is the bookmark string.
                    if (copyMenuItem != null) {
                        if (item.getTitle().toString().equals(getResources().getString(R.string.bookmark))) {
                            bookmarkPending = true;
                            actionMode.getMenu().performIdentifierAction(copyMenuItem.getItemId(), 0);
                        } else {
                            actionMode.getMenu().performIdentifierAction(copyMenuItem.getItemId(), 0);
                            bookmarkPending = false;
                        }
                    }


                    // Finishing ends the selection; onActionModeFinished then clears actionMode.
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                    return false;
                }
            });
            try {
                // invalidate refreshes the mode's menu so the added item is laid out; any
                // exception is ignored.
                mode.invalidate();
            } catch (Exception e) {

            }


        }
    }

    /**
     * Passes the new configuration on to the drawer toggle so its indicator follows the change.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.drawerToggle.onConfigurationChanged(configuration);
    }

    /**
     * Sets the screen up in order: the window feature, layout and ads first, then flags, action
     * bar, HTML wrapper, intent data, asset name, screen-on flag and drawer. setupWebView comes
     * last because it reads bookName, chapter, searchText and the HTML parts set here.
     */
    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle bundle) {
        // A window feature has to be requested before setContentView is called.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        getResources();

        setContentView(R.layout.search);


        adFailCount = 0;
        adContainer = findViewById(R.id.fl_adplaceholder);
        // The ad chain starts with an app-install request; the fallbacks come from its failure
        // callback.
        loadNativeAds(true, false);

        // Create the InterstitialAd and set the adUnitId.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // After the interstitial is closed a new one is requested, so a later back press has one
        // ready to show.
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (interstitialAd != null)
                    interstitialAd.loadAd(new AdRequest.Builder().build());
            }

        });


        textCopied = false;
        bookmarkPending = false;
        longClicked = false;
        convertLetters = false;

        final int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.ECLAIR) {

        }

        this.actionBar = getSupportActionBar();
        this.actionBar.setTitle("Search result");
        this.actionBar.setDisplayHomeAsUpEnabled(true);
        this.actionBar.setHomeButtonEnabled(true);

        // Page wrapper for setupWebView: it declares a font from the app assets for the body and
        // draws strong text bold at 19px in black.
        htmlHeader = "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/Calibri.ttf\")}body {font-family: MyFont;font-size: large;text-align: justify;} strong {font-weight:bold;font-size:19px;color:#000}</style></head><body>";
        htmlFooter = "</body></html>";

        // Get all intent data
        Intent intent = getIntent();
        // Extras are read only when both book and bookInTwi are present; chapter defaults to 1
        // when its extra is absent.
        if (intent.hasExtra("book") && intent.hasExtra("bookInTwi")) {
            bookName = intent.getStringExtra("book");
            speechBook = intent.getStringExtra("speechBook");
            bookNameTwi = intent.getStringExtra("bookInTwi");
            chapter = intent.getIntExtra("chapter", 1);
            searchText = intent.getStringExtra("result");
            if (intent.hasExtra("twiWebViewOn") && intent.hasExtra("engWebViewOn")) {
            } else if (intent.hasExtra("twiWebViewOn")) {
            } else if (intent.hasExtra("engWebViewOn")) {
            }
        }


        // bookNameTwi is recomputed from the incoming book name before bookName gets its prefix,
        // replacing the bookInTwi extra. Genesis, Exodus, Daniel and Amos keep their English
        // names, Song of Solomon has a fixed file name, and other books use the converted name.
        // For example, "Genesis" becomes "(English)Genesis", so setupWebView opens
        // "(English)Genesis.txt".
        bookNameTwi = ContentActivity.toTwiBookName(bookName);
        // Map the book name to its English asset file name
        if (bookName.equals("Genesis") || bookName.equals("Exodus") ||
                bookName.equals("Daniel") || bookName.equals("Amos"))
            bookName = "(English)" + bookName;

        else if (bookName.equals("Song of Solomon"))
            bookName = "(English)Nnwom_mu_dwom";
        else
            bookName = "(English)" + bookNameTwi;


        // Keep screen on
        if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("prefKeepScreenOn", true))
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        this.drawerLayout = findViewById(R.id.container_drawer);
        this.drawerList = findViewById(R.id.drawer_main);
        // The entries, in this order, match positions 0 to 6 in onItemClick.
        this.drawerItems = new ArrayList<BookItem>();
        this.drawerItems.add(new BookItem("Books", ""));
        this.drawerItems.add(new BookItem("Go to.. (Open quickly)", ""));
        this.drawerItems.add(new BookItem("Recordings", ""));
        this.drawerItems.add(new BookItem("My Notes", ""));
        this.drawerItems.add(new BookItem("Bookmarks", ""));
        this.drawerItems.add(new BookItem("Settings", ""));
        this.drawerItems.add(new BookItem("About and help", ""));
        this.drawerAdapter = new MenuItemAdapter(this, this.drawerItems);
        // From Honeycomb on, each drawer state change, open and close rebuilds the options menu,
        // so onCreateOptionsMenu runs again.
        this.drawerToggle = new android.support.v4.app.ActionBarDrawerToggle(this, this.drawerLayout, R.drawable.ic_drawer, 0, 0) {
            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
                try {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        SearchActivity.this.invalidateOptionsMenu();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        SearchActivity.this.invalidateOptionsMenu();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        SearchActivity.this.invalidateOptionsMenu();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        this.drawerLayout.setDrawerListener(this.drawerToggle);
        this.drawerList.setAdapter(this.drawerAdapter);
        this.drawerList.setOnItemClickListener(this);

        // Force the overflow menu even on devices reporting a permanent menu key
        disableMenuKey();
        // Runs last because it reads the fields set above.
        setupWebView();

    }

    /**
     * Adds Copy, Bookmark and Share with ids 1, 2 and 3 only below Honeycomb, where no selection
     * action mode carries them; onOptionsItemSelected switches on those ids. From Honeycomb on,
     * only what super adds is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            menu.add(0, 1, 0, "Copy");
            MenuItem menuItem = menu.add(0, 2, 0, "Bookmark");
            menuItem.setIcon(R.drawable.bookmark);
            MenuItem shareItem = menu.add(0, 3, 0, "Share");
            shareItem.setIcon(android.R.drawable.ic_menu_share);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A selection ended without a copy leaves the clipboard listener registered
        if (clipListener != null)
            ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(clipListener);
        // The WebView is released after the clipboard listener has been removed.
        releaseWebView();
    }

    /**
     * Acts on the tapped drawer row by position, then closes the drawer whatever the position.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (position) {
            case 0:
                // Books cancels a running bookmark save and finishes this screen.
                if (this.bookmarkTask != null)
                    if (bookmarkTask.getStatus() == AsyncTask.Status.RUNNING) {
                        bookmarkTask.cancel(true);
                    }
                finish();
                break;
            case 1:
                // The other rows start their screens with a slide in from the right.
                startActivity(new Intent(this, GoTo.class).putExtra("isDeep", ""));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 2:
                startActivity(new Intent(this, RecordingsActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 3:
                startActivity(new Intent(this, NotesListActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 4:
                startActivity(new Intent(this, BookmarksListActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 5:
                startActivity(new Intent(this, PreferencesMenu.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 6:
                startActivity(new Intent(this, AboutApp.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 7:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.melvetia.holybiblekjvpro")));
                break;
            default:
                break;
        }
        this.drawerLayout.closeDrawer(this.drawerList);
    }

    /**
     * Back cancels a running bookmark save, shows the interstitial when it is loaded and finishes;
     * super still runs for every key, back included.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.bookmarkTask != null)
                if (bookmarkTask.getStatus() == AsyncTask.Status.RUNNING) {
                    bookmarkTask.cancel(true);
                }
            showInterstitial();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 1:
                // Copy starts selection and sets textCopied, which Bookmark and Share both
                // require.
                copyWebText(webView);
                textCopied = true;
                return true;
            case 2:
                // Bookmark dispatches the shift key event again, then reads the clipboard through
                // the older text ClipboardManager. Blank text stops with a toast and leaves
                // textCopied set. A thrown error is ignored, and the save still runs with whatever
                // was read.
                if (textCopied) {
                    String dateTime = DateFormat.format("dd-MM-yyyy hh:mm:aa", new Date()).toString();
                    String currentClip = "";
                    try {
                        android.text.ClipboardManager clip = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        KeyEvent shiftPressEvent = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
                        shiftPressEvent.dispatch(webView);
                        if (clip != null && clip.hasText()) {
                            currentClip = clip.getText().toString();
                        }

                        if (currentClip.trim().equals("")) {
                            Toast.makeText(this, "Please copy first", Toast.LENGTH_LONG).show();
                            return true;
                        }
                    } catch (Exception e) {
                        // Do nothing
                    }

                    // textCopied is cleared after saving, so the next bookmark needs a new Copy.
                    saveBookmark(currentClip, dateTime, bookName, chapter + "");
                    textCopied = false;
                } else {
                    // Nothing copied yet
                    Toast.makeText(this, "Please copy first", Toast.LENGTH_LONG).show();
                }
                return true;
            case 3:
                // Share reads the clipboard the same way, also applying replaceLetters when
                // convertLetters is set, and stops with a toast on blank text.
                if (textCopied) {
                    DateFormat.format("dd-MM-yyyy hh:mm:aa", new Date()).toString();
                    String currentClip = "";
                    try {
                        android.text.ClipboardManager clip = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        KeyEvent shiftPressEvent = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
                        shiftPressEvent.dispatch(webView);
                        if (clip != null && clip.hasText()) {
                            currentClip = clip.getText().toString();
                        }

                        if (convertLetters)
                            currentClip = replaceLetters(currentClip);

                        if (currentClip.trim().equals("")) {
                            Toast.makeText(this, "Please copy first", Toast.LENGTH_LONG).show();
                            return true;
                        }
                    } catch (Exception e) {
                        // Do nothing
                    }

                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");

                    PackageManager packManager = getPackageManager();
                    // Lists each activity that accepts plain-text sends, so that one targeted
                    // intent can be built per activity.
                    List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(shareIntent, 0);

                    // Each app gets an intent of its own, so the text for one does not overwrite
                    // the text for another.
                    List<Intent> targets = new ArrayList<Intent>();
                    for (ResolveInfo resolveInfo : resolvedInfoList) {
                        Intent target = new Intent(shareIntent).setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                        targets.add(target);
                        // Activities whose class name contains that word are given the app's store
                        // address as their text; all others get the copied text.
                        if (resolveInfo.activityInfo.name.toLowerCase().contains("facebook"))
                        {
                            target.putExtra(android.content.Intent.EXTRA_TEXT,
                                    "http://play.google.com/store/apps/details?id=com.melvetia.holybiblekjv");
                        } else
                            target.putExtra(android.content.Intent.EXTRA_TEXT, currentClip);
                    }
                    // The first targeted intent becomes the chooser's main intent and the rest go
                    // in as initial intents; with none found, the plain send intent is used. For
                    // example, three matching apps give one main intent and two extra entries.
                    Intent chooser = Intent.createChooser(targets.isEmpty() ? shareIntent : targets.remove(0), "Share via");
                    startActivity(chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targets.toArray(new Parcelable[0])));

                    textCopied = false;
                } else {
                    // Nothing copied yet
                    Toast.makeText(this, "Please copy first", Toast.LENGTH_LONG).show();
                }
                return true;
            // The action bar's up button finishes the screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Below Honeycomb, after super.onPause, the shift event is dispatched and the clipboard text
     * is written back, passed through replaceLetters first when convertLetters is set; any error
     * is ignored. From Honeycomb on, only the WebView is paused, when it is present.
     */
    @Override
    @SuppressWarnings("deprecation")
    protected void onPause() {
        int sdk = Build.VERSION.SDK_INT;

        super.onPause();

        if (sdk < Build.VERSION_CODES.HONEYCOMB) {
            try {
                android.text.ClipboardManager clip = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                KeyEvent shiftPressEvent = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
                shiftPressEvent.dispatch(webView);

                if (clip != null) {
                    String currentText = clip.getText().toString();
                    if (convertLetters)
                        currentText = replaceLetters(currentText);

                    clip.setText(currentText);
                }
            } catch (Exception e) {

            }

        }

        if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
            if (webView != null)
                webView.onPause();
        }

    }

    /**
     * syncState runs after the activity's state is restored, so the drawer indicator matches
     * whether the drawer is open.
     */
    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        this.drawerToggle.syncState();
    }

    /**
     * Notifies the drawer adapter so its rows redraw, and from Honeycomb on resumes the WebView,
     * pairing with onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Refresh the drawer list
        BaseAdapter baseAdapter = this.drawerAdapter;
        if (baseAdapter != null) baseAdapter.notifyDataSetChanged();

        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
            if (webView != null)
                webView.onResume();
        }

    }

    /**
     * Clearing supportActionMode lets prepareSupportActionMode handle the next AppCompat mode,
     * since it returns while the field is set.
     */
    @Override
    public void onSupportActionModeFinished(android.support.v7.view.ActionMode mode) {
        super.onSupportActionModeFinished(mode);
        if (supportActionMode != null) {
            supportActionMode = null;
        }

    }

    /**
     * While a framework action mode is held the AppCompat mode is skipped, super included;
     * otherwise super runs and the mode is prepared.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onSupportActionModeStarted(android.support.v7.view.ActionMode mode) {
        if (actionMode != null) {
            return;
        }
        super.onSupportActionModeStarted(mode);
        prepareSupportActionMode(mode);
    }


}
