/*
 * Shows the chapters of one book as a tappable grid in a window 94% of the screen wide, with a
 * search field that narrows the grid, and returns the chosen chapter to the caller through
 * setResult before finishing. onCreate reads the book and title extras and fills the chapters list
 * through loadChapters, which also keeps a copy in allChapters. It then wires the search listeners
 * that call searchChapters, which rewrites chapters in place and re-registers the grid click
 * handler. Meanwhile loadNativeAd starts an ad chain that alternates app-install and content
 * native ads and then falls back to a banner, counting failures in adFailureCount, which the
 * native and banner listeners share.
 */
package com.melvetia.holybiblekjv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.melvetia.holybiblekjv.utils.BookUtils;
import com.melvetia.holybiblekjv.utils.ChapterAdapter;
import com.melvetia.holybiblekjv.utils.BookItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The deprecation warnings suppressed here come from older platform calls the class uses, such as
 * getResources().getColor and PreferenceManager. The activity is its own click listener for the
 * back, cancel and card views.
 */
@SuppressWarnings("deprecation")
public class ChaptersGridDialogActivity extends AppCompatActivity implements OnClickListener {

    /**
     * Holds the typed query; its drop-down offers the strings in suggestions, set up in onCreate.
     */
    AutoCompleteTextView searchField;
    ImageButton cancelButton, backButton, searchButton;
    /**
     * Defaults to empty so that the title view, the substring parse and the contains checks in
     * onCreate still run when the bookTitle extra is absent.
     */
    String bookTitle = "";
    /**
     * Book key matched by exact, case-sensitive equals in loadChapters and setChapterDescription;
     * it stays null when the book extra is missing.
     */
    String book;
    TextView bookTitleView;

    GridView chapterGrid;
    /**
     * chapters is the list the adapter draws, and it is cleared and refilled in place so the
     * adapter never needs a new list; allChapters is a separate full list that searchChapters
     * filters from.
     */
    ArrayList<BookItem> chapters, allChapters;
    ChapterAdapter chapterAdapter;

    /**
     * Built once in onCreate from the full list as "Chapter N" strings, so later filtering never
     * changes what the drop-down offers.
     */
    String[] suggestions;
    /**
     * Set by a search that finds matches and cleared when the back key restores the full list;
     * while true, back restores the grid instead of leaving the activity.
     */
    boolean searching;
	/**
	 * Placeholder that native ads are swapped into; the banner listener looks up the same view
	 * again by id.
	 */
	FrameLayout adContainer;
	AdView adView;
	/**
	 * Failure counter shared by the native and banner listeners: values 0 to 4 pick the next
	 * native format or the banner, and 5 sends the banner path back to native ads.
	 */
	int adFailureCount;
	/**
	 * Replaced on every loadNativeAd call, so onAdClosed reloads through the most recently built
	 * loader.
	 */
	AdLoader adLoader;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before every findViewById below, which would otherwise find no
        // views.
        setContentView(R.layout.chapters_grid_dialog);
        searching = false;
        adFailureCount = 0;
        
		// Find the Ad Container
        adContainer = this.findViewById(R.id.fl_adplaceholder);
        
        // Load a native app install ad into the ad container.
        loadNativeAd(true, false);
        
        
        // Tapping the outer card closes the activity through onClick without calling setResult, so
        // no chapter is returned.
        RelativeLayout placeCard = findViewById(R.id.placeCard);
        placeCard.setOnClickListener(this);
        RelativeLayout navigationBar = findViewById(R.id.myNavigationBar);
        backButton = findViewById(R.id.back);
        // Filled by setChapterDescription with the chapter count and author line.
        TextView descriptionView = findViewById(R.id.author);
        bookTitleView = findViewById(R.id.book_title);

        // Both extras are optional: book stays null and bookTitle stays empty if they are missing.
        if (getIntent().hasExtra("book")) {
            book = getIntent().getStringExtra("book");
        }
        if (getIntent().hasExtra("bookTitle")) {
            bookTitle = getIntent().getStringExtra("bookTitle");
        }

        bookTitleView.setText(bookTitle);
        try{
        	// The book name is the text before " (": for a title like "Genesis (50)", indexOf
        	// finds 8, so substring(0, 7) gives "Genesis". A title without "(" gives indexOf -1
        	// and substring(0, -2), which throws, and the catch leaves the layout's color.
        	String bookName = bookTitle.substring(0, bookTitle.indexOf("(")-1);
        	if (BookUtils.isSpecialTitle(bookName)) bookTitleView.setTextColor(Color.parseColor("#474646"));
        	else bookTitleView.setTextColor(getResources().getColor(R.color.colorDeepRed));
    	}catch(Exception err){}
        // Reads the book field, so it must run after the extras above are read.
        setChapterDescription(descriptionView);

        // These titles get a size chosen from the screen diagonal in setTitleTextSize; every other
        // title uses a fixed 19 sp.
        if (bookTitle.contains("Song of Solomon")||bookTitle.contains("Lamentations")||bookTitle.contains("Deuteronomy")||bookTitle.contains("Thessalonians")||bookTitle.contains("Revelation"))
            setTitleTextSize(bookTitleView);
        else bookTitleView.setTextSize(19);

        cancelButton = findViewById(R.id.cancel_button);

        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        chapterGrid = findViewById(R.id.gridView1);
        chapters = new ArrayList<BookItem>();
        allChapters = new ArrayList<BookItem>();
        // The adapter is given the chapters list itself, so later clear and add calls on that
        // list, followed by notifyDataSetChanged, are what update the grid.
        chapterAdapter = new ChapterAdapter(this, chapters, true);
        chapterGrid.setAdapter(chapterAdapter);
        // Must run before suggestions is built, since the array is sized from chapters.size() and
        // filled from its entries.
        loadChapters();
        searchField = findViewById(R.id.autocomplete_book);
        searchField.setHint("Search Chapter");
        // With a threshold of 1, the drop-down appears after the first typed character.
        searchField.setThreshold(1);
        // Example: for a 4-chapter book the array holds "Chapter 1" to "Chapter 4", joining title
        // and subtitle with a space, which is the same text that searchChapters matches against.
        suggestions = new String[chapters.size()];
        for (int q=0;q<chapters.size();q++)
        	suggestions[q] = chapters.get(q).getTitle()+" "+chapters.get(q).getSubtitle();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, suggestions);
        searchField.setAdapter(adapter);

        searchButton = findViewById(R.id.search);
        searchButton.setOnClickListener(this);

        // Acts on every enter event and on any other key-up. It searches with the trimmed text,
        // updates the cancel button and hides the keyboard on enter. Returning false lets the
        // field still handle the key, so typed characters are inserted as usual.
        searchField.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-up event, when the key's character is in the field, or the
                // "enter" button
                if ((keyCode == KeyEvent.KEYCODE_ENTER)
                        || (event.getAction() == KeyEvent.ACTION_UP)) {
                    // Perform action on key press
                	if (keyCode != KeyEvent.KEYCODE_BACK){
	                	try{
	                    // A blank query is never searched, so the grid keeps its current entries
	                    // when the field is emptied this way.
	                    if (!searchField.getText().toString().trim().equals("")) {
	                        searchChapters(searchField.getText().toString().trim());
	                    }
	                    if (searchField.getText().toString().trim().equals("")) {
	                        cancelButton.setVisibility(View.INVISIBLE);
	                    } else {
	                        cancelButton.setVisibility(View.VISIBLE);
	                    }
	                    if (keyCode == KeyEvent.KEYCODE_ENTER){
	                        hideKeyboard();
	                    }
	               		}catch(Exception err){}
                	}
                    return false;
                }
                return false;
            }
        });

        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
        	@Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Handles the keyboard's search action: it searches non-blank text and hides the
                // keyboard, and it returns true only for that action, so other actions get their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					try{
                    if (!searchField.getText().toString().trim().equals("")) {
                        searchChapters(searchField.getText().toString().trim());
                    }

                    hideKeyboard();
                	}catch(Exception err){}
                    return true;
                }
                return false;
            }
        });

        searchField.setOnItemClickListener(new OnItemClickListener() {
        	@Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position,
                                    long arg3) {
                // The picked suggestion is a full "Chapter N" string used as the query. Because
                // matching is by substring, "Chapter 1" in a 50-chapter book matches Chapter 1 and
                // Chapters 10 to 19, 11 items in all.
                searchChapters(parent.getAdapter().getItem(position).toString().trim());
                try{
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            	}catch(Exception err){}
            }
        });

        searchField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Only toggles the cancel button on each edit; the grid is not filtered here.
                if (searchField.getText().toString().trim().equals("")) {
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


        try {
            searchField.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The search icon is removed while the field has focus and restored only when
                    // the field loses focus with no text, so a query left in the field keeps the
                    // icon off.
                    if (hasFocus) {
                        searchField.setCompoundDrawables(null, null, null, null);
                    } else if (!hasFocus && searchField.getText().length() == 0) {
                        searchField.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.search, 0, 0, 0);
                    }
                }
            });
        } catch (Exception err) {
            err.printStackTrace();
        }

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        // Example: on a 1080-pixel-wide screen the window width is (int) 1015.2 = 1015 px, and the
        // height fills the parent.
        int maxWidth = (int) (displaymetrics.widthPixels * 0.94);
        getWindow().setLayout(maxWidth, WindowManager.LayoutParams.MATCH_PARENT);
        keepScreenOn();
    }
		
		
		
	/**
	 * Loads a banner ad.
	 */
	private void loadBannerAd() {
		// Inflate the banner AdView from its layout.

		adView = (AdView) getLayoutInflater().inflate(R.layout.ad_adview, null);

		// Create an advertisement request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad.
		adView.loadAd(adRequest);

		// Define a listener for the AdView.
		adView.setAdListener(new AdListener() {

			// After the banner's overlay closes, a fresh request makes the same AdView load and
			// show a new ad.
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				// Create a new ad request. This essentially lets the Google Mobile Ads SDK
				// know to load another ad.
				AdRequest refreshAdRequest = new AdRequest.Builder().build();
				// Begin loading for another ad.
				adView.loadAd(refreshAdRequest);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				// Trace: the native chain reaches the banner with adFailureCount at 4. The first
				// banner failure retries and raises it to 5, and the second failure finds 5,
				// resets it to 0 and restarts native ads with an app-install request. The banner
				// is therefore tried twice before native ads are tried again.
				if (adFailureCount == 5){
					adFailureCount = 0;
					loadNativeAd(true, false);
				}
				else {
					// Create a new ad request to load another ad.
					AdRequest retryAdRequest = new AdRequest.Builder().build();
					// Begin loading for another ad.
					adView.loadAd(retryAdRequest);
					adFailureCount++;
				}
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// This is the same view as adContainer; any native ad in it is removed before the
				// banner is added.
				FrameLayout container = findViewById(R.id.fl_adplaceholder);
				container.removeAllViews();
				container.addView(adView);
				// Needed because a native failure sets the container to GONE before the chain
				// falls back to the banner.
				container.setVisibility(View.VISIBLE);
			}
		});

	}
	
	/**
	 * Sets up the contents of an app install ad. The app install ad contains a number of assets, some
	 * of which are mandatory and others that are optional. See the documentation for information on
	 * possible assets and for guidelines on their use.
	 */
	private void populateAppInstallAd(NativeAppInstallAd ad, NativeAppInstallAdView adView) {
		// Set the asset views.
		adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
		// Each asset view is registered with the ad view before any text is set, which tells the
		// ad view which child shows which asset.
		adView.setBodyView(adView.findViewById(R.id.appinstall_body));
		adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
		adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
		adView.setPriceView(adView.findViewById(R.id.appinstall_price));
		adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
		adView.setStoreView(adView.findViewById(R.id.appinstall_store));

		// Some assets are guaranteed to be in every NativeAppInstallAd.
		((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
		((TextView) adView.getBodyView()).setText(ad.getBody());
		((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
		// A failure while reading or showing the icon is swallowed, so the optional assets below
		// are still filled in and the ad is still attached.
		try{
			((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
		}catch(Exception err){}

		// These assets aren't guaranteed to be in every NativeAppInstallAd, so it's important to
		// check before trying to display them.
		if (ad.getPrice() == null) {
			// INVISIBLE rather than GONE keeps the missing asset's space, so the other views in
			// the ad layout do not shift.
			adView.getPriceView().setVisibility(View.INVISIBLE);
		} else {
			adView.getPriceView().setVisibility(View.VISIBLE);
			((TextView) adView.getPriceView()).setText(ad.getPrice());
		}

		if (ad.getStore() == null) {
			adView.getStoreView().setVisibility(View.INVISIBLE);
		} else {
			adView.getStoreView().setVisibility(View.VISIBLE);
			((TextView) adView.getStoreView()).setText(ad.getStore());
		}

		// The rating is a Double from the ad; floatValue converts it for the RatingBar, and the
		// view is shown only when a rating exists.
		if (ad.getStarRating() == null) {
			adView.getStarRatingView().setVisibility(View.INVISIBLE);
		} else {
			((RatingBar) adView.getStarRatingView())
					.setRating(ad.getStarRating().floatValue());
			adView.getStarRatingView().setVisibility(View.VISIBLE);
		}

		// Assign native ad object to the native view.
		adView.setNativeAd(ad);
	}
	
	/**
	 * Populates a {@link NativeContentAdView} object with data from a given
	 * {@link NativeContentAd}.
	 *
	 * @param nativeContentAd the object containing the ad's assets
	 * @param adView          the view to be populated
	 */
	private void populateContentAd(NativeContentAd nativeContentAd,
								   NativeContentAdView adView) {
		// Set the asset views.
		adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
		adView.setImageView(adView.findViewById(R.id.contentad_image));
		adView.setBodyView(adView.findViewById(R.id.contentad_body));
		adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
		adView.setLogoView(adView.findViewById(R.id.contentad_logo));
		adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

		// Some assets are guaranteed to be in every NativeContentAd.
		((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
		((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
		((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

		// Only the first image is shown; with an empty list the image view keeps whatever the
		// inflated layout gave it.
		List<NativeAd.Image> images = nativeContentAd.getImages();
		if (images.size() > 0) {
			((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
		}

		// Some aren't guaranteed, however, and should be checked.
		NativeAd.Image logoImage = nativeContentAd.getLogo();

		// The logo is optional; when it is absent its view is hidden with INVISIBLE, so its space
		// is kept.
		if (logoImage == null) {
			adView.getLogoView().setVisibility(View.INVISIBLE);
		} else {
			((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
			adView.getLogoView().setVisibility(View.VISIBLE);
		}

		// Assign native ad object to the native view.
		adView.setNativeAd(nativeContentAd);
	}
    
	/*
    * stop the screen from sleeping
    */
    private void keepScreenOn() {
        // The preference defaults to true, so the screen stays on unless prefKeepScreenOn has been
        // stored as false. The flag applies only while this activity's window is showing.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        Boolean keepScreenOn = sp.getBoolean("prefKeepScreenOn",true);
        if (keepScreenOn) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
	
	/**
	 * Loads a native ad. To load different ad formats, use the {@param shouldLoadAppInstallAds}
	 * and {@param shouldLoadContentAds} variables to specify which ad formats to load.
	 */
	private void loadNativeAd(boolean shouldLoadAppInstallAds, boolean shouldLoadContentAds) {

		// Each call builds a new loader that holds only the requested formats and one shared
		// AdListener, stores it in adLoader and sends one request.
		AdLoader.Builder builder = new AdLoader.Builder(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		if (shouldLoadAppInstallAds) {

			// On load, the app-install layout is inflated and filled, then swapped into
			// adContainer, replacing any earlier native ad or banner.
			builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {

				@Override
				public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
					NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
							.inflate(R.layout.ad_app_install, null);
					populateAppInstallAd(ad, adView);
					adContainer.removeAllViews();
					adContainer.addView(adView);
				}
			});
		}
		
		if (shouldLoadContentAds) {

			// Same swap for content ads. The placeholder is looked up again by id, but it is the
			// view that adContainer also refers to.
			builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
				@Override
				public void onContentAdLoaded(NativeContentAd ad) {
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
			public void onAdFailedToLoad(int errorCode) {
				// Hidden on every failure so an empty placeholder takes no space; it is set
				// visible again in onAdLoaded here or in the banner listener.
				adContainer.setVisibility(View.GONE);
				
				// Alternate between app install and content ads, then fall back to a banner:
	 			// Native App Install -> Native Content -> Banner
	 			if(isNetworkAvailable() == false){
	                // Asked again a minute later: at once it would only fail straight back here
	                adContainer.postDelayed(new Runnable() {
	                	@Override
	                	public void run() {
	                		loadNativeAd(true, false);
	                	}
	                }, 60000);
	 			}
	 			else {		
	 				// Trace from a fresh start: app-install fails at count 0, so content is
	 				// requested and the count becomes 1; then come app-install (2), content (3)
	 				// and app-install (4). At 4 the banner is loaded without incrementing, and the
	 				// banner listener in loadBannerAd takes over the counting.
	 				switch(adFailureCount){
	 					case 0:
	 						loadNativeAd(false, true);
							adFailureCount++;
							break;
						case 1:
	                        loadNativeAd(true, false);
	    					adFailureCount++;
							break;
						case 2:
	                        loadNativeAd(false, true);
	    					adFailureCount++;
							break;
						case 3:
	                        loadNativeAd(true, false);
	    					adFailureCount++;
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

			// Reloads through the adLoader field, which holds the loader built by the latest
			// loadNativeAd call.
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				// Begin loading for another ad.
				adLoader.loadAd(new AdRequest.Builder().build());
			}
			
			
		}).build();
				
		// Create an advertising request.
		AdRequest request = new AdRequest.Builder().build();
		// The first request goes out as soon as the loader is built; the listeners above drive
		// every later request.
		adLoader.loadAd(request);
	}
	
	/**
	 * Returns false when there is no active network, and true while the active one is connected or
	 * still connecting, so a network that is still connecting counts as available.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = 
			(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

    /**
     * Rebuilds chapters from a fixed per-book chapter count, each entry being BookItem("Chapter",
     * "N") for N from 1 up to the count. A name that matches no branch leaves both lists empty. It
     * then copies the list into allChapters, redraws the grid and registers the click handler that
     * returns the tapped chapter, which replaces any handler set by searchChapters.
     */
    private void loadChapters() {
        chapters.clear();
        // Names are compared exactly and case-sensitively, so the book extra must use these
        // spellings, including the leading digit and space in names such as "1 Samuel".
        if (book.equals("Genesis")) {
            for (int i = 1; i <= 50; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Exodus")) {
            for (int i = 1; i <= 40; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Leviticus")) {
            for (int i = 1; i <= 27; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Numbers")) {
            for (int i = 1; i <= 36; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Deuteronomy")) {
            for (int i = 1; i <= 34; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Joshua")) {
            for (int i = 1; i <= 24; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Judges")) {
            for (int i = 1; i <= 21; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Ruth")) {
            for (int i = 1; i <= 4; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("1 Samuel")) {
            for (int i = 1; i <= 31; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("2 Samuel")) {
            for (int i = 1; i <= 24; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("1 Kings")) {
            for (int i = 1; i <= 22; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("2 Kings")) {
            for (int i = 1; i <= 25; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("1 Chronicles")) {
            for (int i = 1; i <= 29; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("2 Chronicles")) {
            for (int i = 1; i <= 36; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Ezra")) {
            for (int i = 1; i <= 10; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Nehemiah")) {
            for (int i = 1; i <= 13; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Esther")) {
            for (int i = 1; i <= 10; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Job")) {
            for (int i = 1; i <= 42; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Psalms")) {
            // Psalms gives the longest list in this method, 150 grid items.
            for (int i = 1; i <= 150; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Proverbs")) {
            for (int i = 1; i <= 31; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Ecclesiastes")) {
            for (int i = 1; i <= 12; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Song of Solomon")) {
            // Matched by its full name here, while onCreate uses a contains check on the title to
            // give this book the screen-based text size.
            for (int i = 1; i <= 8; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Isaiah")) {
            for (int i = 1; i <= 66; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Jeremiah")) {
            for (int i = 1; i <= 52; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Lamentations")) {
            for (int i = 1; i <= 5; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Ezekiel")) {
            for (int i = 1; i <= 48; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Daniel")) {
            for (int i = 1; i <= 12; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Hosea")) {
            for (int i = 1; i <= 14; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Joel")) {
            for (int i = 1; i <= 3; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Amos")) {
            for (int i = 1; i <= 9; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Obadiah")) {
            // Single-chapter books still loop once, so each gets one "Chapter 1" item like every
            // other book.
            for (int i = 1; i <= 1; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Jonah")) {
            for (int i = 1; i <= 4; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Micah")) {
            for (int i = 1; i <= 7; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Nahum")) {
            for (int i = 1; i <= 3; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Habakkuk")) {
            for (int i = 1; i <= 3; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Zephaniah")) {
            for (int i = 1; i <= 3; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Haggai")) {
            for (int i = 1; i <= 2; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Zechariah")) {
            for (int i = 1; i <= 14; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Malachi")) {
            for (int i = 1; i <= 4; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Matthew")) {
            for (int i = 1; i <= 28; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Mark")) {
            for (int i = 1; i <= 16; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Luke")) {
            for (int i = 1; i <= 24; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("John")) {
            for (int i = 1; i <= 21; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Acts")) {
            for (int i = 1; i <= 28; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Romans")) {
            for (int i = 1; i <= 16; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("1 Corinthians")) {
            for (int i = 1; i <= 16; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("2 Corinthians")) {
            for (int i = 1; i <= 13; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Galatians")) {
            for (int i = 1; i <= 6; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Ephesians")) {
            for (int i = 1; i <= 6; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Philippians")) {
            for (int i = 1; i <= 4; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Colossians")) {
            for (int i = 1; i <= 4; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("1 Thessalonians")) {
            for (int i = 1; i <= 5; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("2 Thessalonians")) {
            for (int i = 1; i <= 3; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("1 Timothy")) {
            for (int i = 1; i <= 6; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("2 Timothy")) {
            for (int i = 1; i <= 4; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Titus")) {
            for (int i = 1; i <= 3; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Philemon")) {
            for (int i = 1; i <= 1; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Hebrews")) {
            for (int i = 1; i <= 13; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("James")) {
            for (int i = 1; i <= 5; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("1 Peter")) {
            for (int i = 1; i <= 5; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("2 Peter")) {
            for (int i = 1; i <= 3; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("1 John")) {
            for (int i = 1; i <= 5; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("2 John")) {
            for (int i = 1; i <= 1; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("3 John")) {
            for (int i = 1; i <= 1; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Jude")) {
            for (int i = 1; i <= 1; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        else if (book.equals("Revelation")) {
            for (int i = 1; i <= 22; i++) {
                chapters.add(new BookItem("Chapter", i + ""));
            }
        }

        // Keep a single full copy of the chapter list for searching
        allChapters.clear();
        // allChapters receives new BookItem objects rather than the same ones, so it keeps the
        // full list after searchChapters clears and refills chapters.
        for (int i = 0; i < chapters.size(); i++) {
            allChapters.add(new BookItem(chapters.get(i).getTitle(), chapters
                    .get(i).getSubtitle()));
        }

        // The adapter shares the chapters list, so this call is what makes the grid show the
        // rebuilt entries.
        chapterAdapter.notifyDataSetChanged();

        // Registered on every call, so after a back-key reset or a search with no result,
        // positions refer to the full list again.
        chapterGrid.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // getIntent() is reused as the result, so the returned Intent also carries every
                // extra the caller sent, with book, chapter and bookTitle overwritten.
                Intent returnData = getIntent();
                returnData.putExtra("book", book);
                // The chapter comes back as the subtitle string, for example "12", not as an int.
                returnData.putExtra("chapter", chapters.get(position).getSubtitle());
                returnData.putExtra("bookTitle", bookTitle);
                // Read at tap time; with the full list in place this equals the book's chapter
                // count, for example 50 for Genesis.
                returnData.putExtra("numOfChapters", chapters.size());
                setResult(RESULT_OK, returnData);
                finish();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Clearing the text fires the TextWatcher, which hides the cancel button. Only the text
        // and icon change here; the full grid comes back through the back key in onKeyDown or
        // through a search that finds nothing.
        if (v.getId() == R.id.cancel_button) {
            searchField.setText("");
            searchField.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.search, 0, 0, 0);
        } else if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.placeCard){
            finish();
        }
    }

    /**
     * Hides the soft keyboard for whichever view has focus; with nothing focused it does nothing,
     * and any exception is swallowed.
     */
    private void hideKeyboard() {
    	 
        try {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }catch(Exception err){}

    }

    /**
     * Matches case-insensitively on the "Chapter N" text using a substring test. For example, the
     * query "2" in a 50-chapter book matches 2, 12, 20 to 29, 32 and 42, 14 items, while "chapter"
     * matches every entry.
     */
    private void searchChapters(String query) {
        chapters.clear();
        for (int i = 0; i < allChapters.size(); i++) {
            if ((allChapters.get(i).getTitle() + " " + allChapters.get(i)
                    .getSubtitle()).toLowerCase(Locale.getDefault()).contains(
                    query.toLowerCase(Locale.getDefault()))) {
                // New BookItem objects are added rather than the allChapters ones, which keeps the
                // two lists independent.
                chapters.add(new BookItem(allChapters.get(i).getTitle(),
                        allChapters.get(i).getSubtitle()));
            }
        }

        // With no match, the full list is reloaded, which also restores the normal click handler;
        // the searching flag is left as it was.
        if (chapters.size() == 0) {
            Toast.makeText(getApplicationContext(), "No result found",
                    Toast.LENGTH_SHORT).show();
            loadChapters();
        } else {
            // Marks that a filtered list is showing, so the back key restores the full grid first.
            searching = true;
            chapterAdapter.notifyDataSetChanged();
            chapterGrid.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {
                    Intent returnData = getIntent();
                    returnData.putExtra("book", book);
                    // position indexes the filtered list, which is what the grid is showing, so
                    // the right chapter number is returned.
                    returnData.putExtra("chapter", chapters.get(position).getSubtitle());
                    returnData.putExtra("bookTitle", bookTitle);
                    // Uses allChapters.size() because chapters now holds only the matches; for any
                    // search in Genesis this still sends 50.
                    returnData.putExtra("numOfChapters", allChapters.size());
                    setResult(RESULT_OK, returnData);
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While a search is showing, back restores the full grid and the event is consumed;
        // otherwise the key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && searching) {
            loadChapters();
            searching = false;
            // The search icon is restored only for an empty field, the same rule the focus
            // listener uses.
            if (searchField.getText().length() == 0) {
                searchField.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.search, 0, 0, 0);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Sets a "N Chapters by ..." line from a fixed table. Each if is tested in turn rather than
     * chained with else, and a book that matches none leaves the layout's text. A null book
     * returns at once, since calling equals on it would throw.
     */
    private void setChapterDescription(TextView tv) {

        if (book == null) {
            return;
        }

        if (book.equals("Genesis")) {
            tv.setText("50 Chapters by Moses");
        }

        if (book.equals("Exodus")) {
            tv.setText("40 Chapters by Moses");
        }

        if (book.equals("Leviticus")) {
            tv.setText("27 Chapters by Moses");
        }

        if (book.equals("Numbers")) {
            tv.setText("36 Chapters by Moses");
        }

        if (book.equals("Deuteronomy")) {
            tv.setText("34 Chapters by Moses");
        }

        if (book.equals("Joshua")) {
            tv.setText("24 Chapters by Joshua");
        }

        if (book.equals("Judges")) {
            tv.setText("21 Chapters by Samuel, Natan, Gad");
        }

        if (book.equals("Ruth")) {
            tv.setText("4 Chapters by Samuel, Natan, Gad");
        }

        if (book.equals("1 Samuel")) {
            tv.setText("31 Chapters by Samuel, Natan, Gad");
        }

        if (book.equals("2 Samuel")) {
            tv.setText("24 Chapters by Samuel, Natan, Gad");
        }

        if (book.equals("1 Kings")) {
            tv.setText("22 Chapters by Jeremiah");
        }

        if (book.equals("2 Kings")) {
            tv.setText("25 Chapters by Jeremiah");
        }

        if (book.equals("1 Chronicles")) {
            tv.setText("29 Chapters by  Ezra");
        }

        if (book.equals("2 Chronicles")) {
            tv.setText("36 Chapters by  Ezra");
        }

        if (book.equals("Ezra")) {
            tv.setText("10 Chapters by  Ezra");
        }

        if (book.equals("Nehemiah")) {
            tv.setText("13 Chapters by Nehemiah, Ezra");
        }

        if (book.equals("Esther")) {
            tv.setText("10 Chapters by Mordechai,");
        }

        if (book.equals("Job")) {
            tv.setText("42 Chapters by Moses");
        }

        if (book.equals("Psalms")) {
            tv.setText("150 Chapters by David, Moses");
        }

        if (book.equals("Proverbs")) {
            tv.setText("31 Chapters by Solomon");
        }

        if (book.equals("Ecclesiastes")) {
            tv.setText("12 Chapters by Solomon");
        }

        if (book.equals("Song of Solomon")) {
            tv.setText("8 Chapters by Solomon");
        }

        if (book.equals("Isaiah")) {
            tv.setText("66 Chapters by Isaiah");
        }

        if (book.equals("Jeremiah")) {
            tv.setText("52 Chapters by Jeremiah");
        }

        if (book.equals("Lamentations")) {
            tv.setText("5 Chapters by Jeremiah");
        }

        if (book.equals("Ezekiel")) {
            tv.setText("48 Chapters by Ezekiel");
        }

        if (book.equals("Daniel")) {
            tv.setText("12 Chapters by Daniel");
        }

        if (book.equals("Hosea")) {
            tv.setText("14 Chapters by Hosea");
        }

        if (book.equals("Joel")) {
            tv.setText("3 Chapters by Joel");
        }

        if (book.equals("Amos")) {
            tv.setText("9 Chapters by Amos");
        }

        if (book.equals("Obadiah")) {
            tv.setText("1 Chapter by Obadiah");
        }

        if (book.equals("Jonah")) {
            tv.setText("4 Chapters by Jonah");
        }

        if (book.equals("Micah")) {
            tv.setText("7 Chapters by Micah");
        }

        if (book.equals("Nahum")) {
            tv.setText("3 Chapters by Nahum");
        }

        if (book.equals("Habakkuk")) {
            tv.setText("3 Chapters by Habakkuk");
        }

        if (book.equals("Zephaniah")) {
            tv.setText("3 Chapters by Zephaniah");
        }

        if (book.equals("Haggai")) {
            tv.setText("2 Chapters by Haggai");
        }

        if (book.equals("Zechariah")) {
            tv.setText("14 Chapters by Zechariah");
        }

        if (book.equals("Malachi")) {
            tv.setText("4 Chapters by Malachi");
        }

        if (book.equals("Matthew")) {
            tv.setText("28 Chapters by Matthew");
        }

        if (book.equals("Mark")) {
            tv.setText("16 Chapters by John, Mark");
        }

        if (book.equals("Luke")) {
            tv.setText("24 Chapters by Luke");
        }

        if (book.equals("John")) {
            tv.setText("21 Chapters by John the Apostle");
        }

        if (book.equals("Acts")) {
            tv.setText("28 Chapters by Luke");
        }

        if (book.equals("Romans")) {
            tv.setText("16 Chapters by Paul");
        }

        if (book.equals("1 Corinthians")) {
            tv.setText("16 Chapters by Paul");
        }

        if (book.equals("2 Corinthians")) {
            tv.setText("13 Chapters by Paul");
        }

        if (book.equals("Galatians")) {
            tv.setText("6 Chapters by Paul");
        }

        if (book.equals("Ephesians")) {
            tv.setText("6 Chapters by Paul");
        }

        if (book.equals("Philippians")) {
            tv.setText("4 Chapters by Paul");
        }

        if (book.equals("Colossians")) {
            tv.setText("4 Chapters by Paul");
        }

        if (book.equals("1 Thessalonians")) {
            tv.setText("5 Chapters by Paul");
        }

        if (book.equals("2 Thessalonians")) {
            tv.setText("3 Chapters by Paul");
        }

        if (book.equals("1 Timothy")) {
            tv.setText("6 Chapters by Paul");
        }

        if (book.equals("2 Timothy")) {
            tv.setText("4 Chapters by Paul");
        }

        if (book.equals("Titus")) {
            tv.setText("3 Chapters by Paul");
        }

        if (book.equals("Philemon")) {
            tv.setText("1 Chapter by Paul");
        }

        if (book.equals("Hebrews")) {
            tv.setText("13 Chapters by Paul, Luke, Barnabas, Apollos");
        }

        if (book.equals("James")) {
            tv.setText("5 Chapters by James");
        }

        if (book.equals("1 Peter")) {
            tv.setText("5 Chapters by 1 Peter");
        }

        if (book.equals("2 Peter")) {
            tv.setText("3 Chapters by 2 Peter");
        }

        if (book.equals("1 John")) {
            tv.setText("5 Chapters by 1 John the Apostle");
        }

        if (book.equals("2 John")) {
            tv.setText("1 Chapter by 2 John the Apostle");
        }

        if (book.equals("3 John")) {
            tv.setText("1 Chapter by 3 John the Apostle");
        }

        if (book.equals("Jude")) {
            tv.setText("1 Chapters by Jude");
        }

        if (book.equals("Revelation")) {
            tv.setText("22 Chapters by John the Apostle");
        }

    }
    
    /**
     * Estimates the screen diagonal in inches by dividing each pixel size by density*160. Example:
     * 1080x1920 at density 3.0 gives 2.25 and 4.0 inches and a diagonal of about 4.59, so the size
     * is 16 sp. Above 8 inches it is 18, at 4 inches or less it is 13, and an exception falls back
     * to 16.
     */
    private void setTitleTextSize (TextView tV){
    	try {
            double x = 0;
            double y = 0;

            DisplayMetrics dm = getResources().getDisplayMetrics();
            double screenInches = 0;

            x = Math.pow((double) dm.widthPixels / (dm.density * 160), 2);
            y = Math.pow((double) dm.heightPixels / (dm.density * 160),2);
            screenInches =  Math.sqrt(x + y);

            if (screenInches >8.0) tV.setTextSize(18);
            else if (screenInches >6.0) tV.setTextSize(16);
            else if (screenInches >4.0) tV.setTextSize(16);
            else tV.setTextSize(13);		            

        }
    	catch (Exception err) {
    		tV.setTextSize(16);
    	}
    }
    

}
