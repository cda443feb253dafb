/*
 * Shows the chapter list for one book, named by the launching Intent's "book" and "bookTitle"
 * extras, lets the user filter it, and opens the chosen chapter in ContentActivity. onCreate
 * builds the list through populateChapters, which fills both the displayed list chapters and its
 * unfiltered copy allChapters. filterChapters narrows chapters from allChapters, and the back key
 * or back button puts the full list back. menuItems is both the drawer menu and, at index 0, the
 * testament label that every navigation Intent passes on. An ad slot above the list is filled by a
 * chain of native and banner requests whose turn is kept in the shared counter adFailCount.
 */
package com.melvetia.holybiblekjv;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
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
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.melvetia.holybiblekjv.utils.GoTo;
import com.melvetia.holybiblekjv.utils.BookListAdapter;
import com.melvetia.holybiblekjv.utils.BookItem;
import com.melvetia.holybiblekjv.utils.MenuItemAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChaptersActivity extends ListActivity implements OnClickListener, OnItemClickListener{

	ListView chapterList;
	/**
	 * Drawer rows in the order onItemClick's switch expects; index 0 also holds the testament
	 * label passed on to other screens.
	 */
	ArrayList<BookItem> menuItems;
	/**
	 * Backing list of chapterAdapter, changed in place by populateChapters and filterChapters so
	 * the adapter sees each change after notifyDataSetChanged.
	 */
	ArrayList<BookItem> chapters;
	/**
	 * Full, unfiltered chapter list that filterChapters searches; rebuilt each time
	 * populateChapters runs.
	 */
	ArrayList<BookItem> allChapters;
	BookListAdapter chapterAdapter;
	TextView bookTitleView;
	String[] chapterNames;
    /**
     * True once a filter has shown matches, so back knows to restore the full list.
     */
    boolean searchActive;
    LinearLayout searchPanel;
    ImageButton cancelButton;
	
	AutoCompleteTextView searchField;
	ImageButton searchButton;
	RelativeLayout navigationBar;
	ImageButton backButton;
	String bookTitle = "";
	String book;
	/**
	 * Full chapter count of the book, kept apart from chapters.size() because chapters shrinks
	 * while a filter is applied.
	 */
	int numOfChapters;
	private android.support.v4.app.ActionBarDrawerToggle drawerToggle;
	private DrawerLayout drawerLayout;
	private ListView drawerList;
	MenuItemAdapter menuAdapter;
	ImageButton drawerButton;
	/**
	 * Container for whichever ad loads; hidden on native failure and shown again on success.
	 */
	FrameLayout adPlaceholder;
	/**
	 * Latest native loader; replaced on every loadNativeAd call, and its onAdClosed reloads
	 * through this field.
	 */
	AdLoader adLoader;
	/**
	 * Step counter for the ad fallback chain, read and changed by both loadNativeAd's and
	 * loadBannerAd's failure callbacks.
	 */
	int adFailCount;
	AdView adView;
	
	private void openBooks() {
		Intent intent = new Intent(this, BooksActivity.class);
		// Passes the opposite label to the one held in menuItems[0]: a title containing "New"
		// sends "Old Testament", any other sends "New Testament".
		intent.putExtra("testament", menuItems.get(0).getTitle().contains("New")?"Old Testament":"New Testament");
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right); 
		// Finishing keeps this screen from staying under the book list on the back stack.
		finish();
	}

	private void hideKeyboard(){
		try {
			View view = this.getCurrentFocus();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		} catch (Exception e) {

		}
	}
	
	private void loadBannerAd() {
		// Each call inflates a fresh AdView into the field, so the callbacks below act on the
		// latest banner; the layout only receives it once it has loaded.
		adView = (AdView)getLayoutInflater().inflate(R.layout.ad_adview, null);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
	           @Override
	           public void onAdClosed() {
	               super.onAdClosed();
	               // Requests a new banner after the user returns from one, so the slot keeps
	               // showing an ad.
	               adView.loadAd(new AdRequest.Builder().build());
	           }
	           // adFailCount is shared with the native chain in loadNativeAd, which hands over at 4.
	           // The first banner failure retries and raises it to 5. The next one resets it to 0
	           // and restarts native app-install loading, so the two chains take turns.
	           public void onAdFailedToLoad(int errorCode) {
	               super.onAdFailedToLoad(errorCode);
	               if(adFailCount == 5) {
	            	   adFailCount = 0;
	            	   loadNativeAd(true, false);
	               }else {
	            	   adView.loadAd(new AdRequest.Builder().build());
	            	   adFailCount++;
	               }
	           }
	           
	           @Override
			    public void onAdLoaded() {
			        super.onAdLoaded();
			        FrameLayout layout = findViewById(R.id.fl_adplaceholder);
			        // Clears any native ad view first; the slot may also have been set GONE by a
			        // native failure, hence the explicit VISIBLE.
			        layout.removeAllViews();
			        layout.addView(adView);
			        layout.setVisibility(View.VISIBLE);
			    }
	       });
	}
	
	private void populateChapters(){
		
		// Needs book non-null, since each branch calls book.equals; the list is cleared in place
		// because the adapter holds this same object.
		chapters.clear();
		
		// Each branch adds "Chapter 1" up to the book's count with an empty subtitle; a name
		// matching no branch leaves the list empty and numOfChapters 0.
		if(book.equals("Genesis")){
			for (int i = 1; i <= 50; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Exodus")){
			for (int i = 1; i <= 40; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Leviticus")){
			for (int i = 1; i <= 27; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Numbers")){
			for (int i = 1; i <= 36; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Deuteronomy")){
			for (int i = 1; i <= 34; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Joshua")){
			for (int i = 1; i <= 24; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Judges")){
			for (int i = 1; i <= 21; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Ruth")){
			for (int i = 1; i <= 4; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("1 Samuel")){
			for (int i = 1; i <= 31; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("2 Samuel")){
			for (int i = 1; i <= 24; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("1 Kings")){
			for (int i = 1; i <= 22; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("2 Kings")){
			for (int i = 1; i <= 25; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("1 Chronicles")){
			for (int i = 1; i <= 29; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("2 Chronicles")){
			for (int i = 1; i <= 36; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Ezra")){
			for (int i = 1; i <= 10; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Nehemiah")){
			for (int i = 1; i <= 13; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Esther")){
			for (int i = 1; i <= 10; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Job")){
			for (int i = 1; i <= 42; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Psalms")){
			for (int i = 1; i <= 150; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Proverbs")){
			for (int i = 1; i <= 31; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Ecclesiastes")){
			for (int i = 1; i <= 12; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Song of Solomon")){
			for (int i = 1; i <= 8; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Isaiah")){
			for (int i = 1; i <= 66; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Jeremiah")){
			for (int i = 1; i <= 52; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Lamentations")){
			for (int i = 1; i <= 5; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Ezekiel")){
			for (int i = 1; i <= 48; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Daniel")){
			for (int i = 1; i <= 12; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Hosea")){
			for (int i = 1; i <= 14; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Joel")){
			for (int i = 1; i <= 3; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Amos")){
			for (int i = 1; i <= 9; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Obadiah")){
			for (int i = 1; i <= 1; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Jonah")){
			for (int i = 1; i <= 4; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Micah")){
			for (int i = 1; i <= 7; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Nahum")){
			for (int i = 1; i <= 3; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Habakkuk")){
			for (int i = 1; i <= 3; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Zephaniah")){
			for (int i = 1; i <= 3; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Haggai")){
			for (int i = 1; i <= 2; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Zechariah")){
			for (int i = 1; i <= 14; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Malachi")){
			for (int i = 1; i <= 4; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Matthew")){
			for (int i = 1; i <= 28; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Mark")){
			for (int i = 1; i <= 16; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Luke")){
			for (int i = 1; i <= 24; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("John")){
			for (int i = 1; i <= 21; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Acts")){
			for (int i = 1; i <= 28; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Romans")){
			for (int i = 1; i <= 16; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("1 Corinthians")){
			for (int i = 1; i <= 16; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("2 Corinthians")){
			for (int i = 1; i <= 13; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Galatians")){
			for (int i = 1; i <= 6; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Ephesians")){
			for (int i = 1; i <= 6; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Philippians")){
			for (int i = 1; i <= 4; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Colossians")){
			for (int i = 1; i <= 4; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("1 Thessalonians")){
			for (int i = 1; i <= 5; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("2 Thessalonians")){
			for (int i = 1; i <= 3; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("1 Timothy")){
			for (int i = 1; i <= 6; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("2 Timothy")){
			for (int i = 1; i <= 4; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Titus")){
			for (int i = 1; i <= 3; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Philemon")){
			for (int i = 1; i <= 1; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Hebrews")){
			for (int i = 1; i <= 13; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("James")){
			for (int i = 1; i <= 5; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("1 Peter")){
			for (int i = 1; i <= 5; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("2 Peter")){
			for (int i = 1; i <= 3; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("1 John")){
			for (int i = 1; i <= 5; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("2 John")){
			for (int i = 1; i <= 1; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("3 John")){
			for (int i = 1; i <= 1; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Jude")){
			for (int i = 1; i <= 1; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}else if(book.equals("Revelation")){
			for (int i = 1; i <= 22; i++) {
				chapters.add(new BookItem("Chapter "+i, ""));
			}
		}

		
		numOfChapters = chapters.size();
		
		// Copies are fresh BookItems, so later clearing and refilling chapters does not touch the
		// master list.
		allChapters.clear();
		for(int i=0;i<chapters.size();i++){
			allChapters.add(new BookItem(chapters.get(i).getTitle(), ""));
		}
		
		chapterAdapter.notifyDataSetChanged();
		
		// Reinstalled on every call so that, after a failed filter or a back press, the full-list
		// handler replaces the filtered one; here chapters.size() equals the full count.
		chapterList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int arg2,
					long arg3) {
				
				Intent intent = new Intent(ChaptersActivity.this, ContentActivity.class);
				intent.putExtra("book", book);
				// arg2 is the row position within chapters, so the title sent is the visible
				// row's, e.g. "Chapter 7".
				intent.putExtra("chapter", chapters.get(arg2).getTitle());
				intent.putExtra("bookTitle", bookTitle);
				intent.putExtra("numOfChapters", chapters.size());
				intent.putExtra("testament", menuItems.get(0).getTitle());
				startActivity(intent); 
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left); 
				// Finishing hands the back stack to ContentActivity.
				finish();
			}
		});
		
	}
	
	/**
	 * Registers each asset view with the NativeAppInstallAdView, fills the text, icon and optional
	 * fields, then binds the ad object last so the registered views are the ones tracked for
	 * clicks.
	 */
	private void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
		 // Set the ad asset views.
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
		 
		 // The icon may be absent; any exception from reading it is printed and the icon view left
		 // as inflated.
		 try {
			 ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon()
				.getDrawable());
		 }catch(Exception e) {
			 e.printStackTrace();
		 }

		 // Missing optional fields are made INVISIBLE, not GONE, so the layout keeps its space and
		 // the other assets do not shift.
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
			// The rating is set before the bar is shown, so a stale value never appears.
			adView.getStarRatingView().setVisibility(View.VISIBLE);
		 }

		 // Assign native ad object to the native view.
		 adView.setNativeAd(nativeAppInstallAd);
		}
	
	/**
	 * Same steps as populateAppInstallAd for the content format: register asset views, fill
	 * headline, body, button and advertiser text, then the images, then bind the ad.
	 */
	private void populateContentAd(NativeContentAd nativeContentAd, NativeContentAdView adView) {
		 // Set the ad asset views.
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

		 // Only the first image is shown; with none, the image view keeps whatever the layout
		 // gives it.
		 if (images.size() > 0) {
		 ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
		 }

		 NativeAd.Image logoImage = nativeContentAd.getLogo();

		 // A content ad may come without a logo, in which case the view is hidden but keeps its
		 // space.
		 if (logoImage == null) {
			 adView.getLogoView().setVisibility(View.INVISIBLE);
		 } else {
			 ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
			 adView.getLogoView().setVisibility(View.VISIBLE);
		 }

		 // Assign native ad object to the native view.
		 adView.setNativeAd(nativeContentAd);
		} 
	
	private void keepScreenOn(){
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// The preference defaults to true, so the screen stays on until the user turns the setting
		// off.
		boolean state = sharedPref.getBoolean("prefKeepScreenOn", true);
		if(state){
			// Only adds the flag; nothing here clears it when the preference is false.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	
	/**
	 * Builds a new AdLoader each call and starts a request at once; appAd and contentAd choose
	 * which native formats the request accepts, and the failure callback decides the next attempt.
	 */
	private void loadNativeAd(boolean appAd, boolean contentAd){
		AdLoader.Builder adLoaderBuilder =  new AdLoader.Builder(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		if(appAd) {
		adLoaderBuilder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
		 @Override
		 public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
		  NativeAppInstallAdView adView = (NativeAppInstallAdView)getLayoutInflater()
		   .inflate(R.layout.ad_app_install, null);
		  populateAppInstallAd(nativeAppInstallAd, adView);
		  // Replaces any earlier ad in the slot instead of stacking views.
		  adPlaceholder.removeAllViews();
		  adPlaceholder.addView(adView);
		 }
		});
		}
		if(contentAd) {
		adLoaderBuilder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
		 @Override
		 public void onContentAdLoaded(NativeContentAd nativeContentAd) {
			  	  FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
			      NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
			          .inflate(R.layout.ad_content, null);
			      populateContentAd(nativeContentAd, adView);
			      frameLayout.removeAllViews();
			      frameLayout.addView(adView);
		 }
		});
		}
		// The listener is shared by both formats; the built loader is stored so onAdClosed can
		// reuse it.
		adLoader = adLoaderBuilder.withAdListener(new AdListener() {
			
			@Override
			public void onAdClosed() {
			    super.onAdClosed();
			    adLoader.loadAd(new AdRequest.Builder().build());
		    }
			
			public void onAdFailedToLoad(int errorCode) {
				// The slot is hidden on every failure and only shown again from an onAdLoaded
				// callback.
				adPlaceholder.setVisibility(View.GONE);
				// Without a network the app-install load is retried and adFailCount is
				// left as it is. The chain only moves on for failures that happen while connected.
				if(!isNetworkAvailable()) {
					// Asked again a minute later: at once it would only fail straight back here
					adPlaceholder.postDelayed(new Runnable() {
						@Override
						public void run() {
							loadNativeAd(true, false);
						}
					}, 60000);
					return;
				}
				// Alternate content and app-install ads, then fall back to a banner
			    switch(adFailCount) {
			    case 0:
			    case 2:
			    	loadNativeAd(false, true);
			        adFailCount++;
			    break;
			    case 1:
			    case 3:
			    	loadNativeAd(true, false);
			        adFailCount++;
			    break;
			    case 4:
			    	// No increment here; the banner's own failure handler moves the count from 4
			    	// to 5 and then back to 0.
			    	loadBannerAd();
			        break;
		        }
			}
			
			@Override
			public void onAdLoaded() {
			    super.onAdLoaded();
			    // Makes the slot visible again after an earlier failure set it GONE.
			    adPlaceholder.setVisibility(View.VISIBLE);
		    }
		}).build();
		adLoader.loadAd(new AdRequest.Builder().build());
	}
	
	/**
	 * Keeps every entry of allChapters whose title or subtitle contains the query, ignoring case
	 * under the default locale. Callers pass trimmed, non-empty text.
	 */
	private void filterChapters(String query){
		chapters.clear();
		
		for(int i=0; i<allChapters.size();i++){
			// For Genesis, query "1" matches Chapter 1, 10 to 19, 21, 31 and 41, giving 14 rows;
			// "chapter" matches all 50.
			if(allChapters.get(i).getTitle().toLowerCase(Locale.getDefault()).contains(query.toLowerCase(Locale.getDefault()))
					|| allChapters.get(i).getSubtitle().toLowerCase(Locale.getDefault()).contains(query.toLowerCase(Locale.getDefault()))){
				 
				chapters.add(new BookItem(allChapters.get(i).getTitle(), allChapters.get(i).getSubtitle()));
			}
		}
		
		// With no match the full list is restored and searchActive is left as it was.
		if(chapters.size() == 0){
			Toast.makeText(getApplicationContext(), "No result found", Toast.LENGTH_SHORT).show();
			populateChapters();
		}else{

			// Set even when every row matched, so back always repopulates after a successful
			// filter.
			searchActive = true;
			
			chapterAdapter.notifyDataSetChanged();
			
			chapterList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View v, int arg2,
						long arg3) {
					
					Intent intent = new Intent(ChaptersActivity.this, ContentActivity.class);
					intent.putExtra("book", book);
					intent.putExtra("chapter", chapters.get(arg2).getTitle());
					intent.putExtra("bookTitle", bookTitle);
					// numOfChapters, not chapters.size(), because the filtered list may hold only
					// a few rows.
					intent.putExtra("numOfChapters", numOfChapters);
					intent.putExtra("testament", menuItems.get(0).getTitle());
					startActivity(intent); 
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left); 
					finish();
				}
			});
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.books);
		// The ad chain starts at count 0 with an app-install request; adPlaceholder is set first
		// because the loader's callbacks write to it.
		adFailCount = 0;
		adPlaceholder = findViewById(R.id.fl_adplaceholder);
		loadNativeAd(true, false);
		
		searchActive = false;
		drawerLayout = findViewById(R.id.container_drawer);
		drawerList = findViewById(R.id.drawer_main);
		drawerButton = findViewById(R.id.myDrawerButton);
		drawerButton.setImageResource(R.drawable.nav_back);
		
		navigationBar = findViewById(R.id.myNavigationBar);
		// The books layout is shared, so the book-level controls are hidden and the chapter search
		// button is shown and wired to onClick.
		findViewById(R.id.go_to).setVisibility(View.GONE);
		findViewById(R.id.line).setVisibility(View.GONE);
		findViewById(R.id.line2).setVisibility(View.GONE);
		findViewById(R.id.chat_kofi).setVisibility(View.GONE);
		findViewById(R.id.vod).setVisibility(View.GONE);
		findViewById(R.id.history).setVisibility(View.GONE);
		findViewById(R.id.search).setVisibility(View.GONE);
		findViewById(R.id.searchChapters).setVisibility(View.VISIBLE);
		findViewById(R.id.searchChapters).setOnClickListener(this);
		backButton = findViewById(R.id.back);
		bookTitleView = findViewById(R.id.book_title);
		
		if(getIntent().hasExtra("book")){
			book = getIntent().getStringExtra("book");
		}
		
		if(getIntent().hasExtra("bookTitle")){
			bookTitle = getIntent().getStringExtra("bookTitle");
		}
		
		bookTitleView.setText(bookTitle);
		// These titles go through the screen-size rule in adjustTextSize; all others use a fixed
		// 19sp.
		if(bookTitle.contains("Song of Solomon") || bookTitle.contains("Lamentations") || bookTitle.contains("Deuteronomy")
				|| bookTitle.contains("Thessalonians") || bookTitle.contains("Revelation")){
			adjustTextSize(bookTitleView);
		}else{
			bookTitleView.setTextSize(19);
		}
		
		cancelButton = findViewById(R.id.cancel_button);
		
		drawerButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		chapterList = getListView();
		menuItems = new ArrayList<BookItem>();
		// The testament extra becomes menuItems[0]; without it "New Testament" is used.
		if(getIntent().hasExtra("testament")){
			menuItems.add(new BookItem(getIntent().getStringExtra("testament"), ""));
		}else{
			menuItems.add(new BookItem("New Testament", ""));
		}
		
		// Positions 1 to 8 must stay in this order to match the cases in onItemClick.
		menuItems.add(new BookItem("Go to.. (Open quickly)", ""));
		menuItems.add(new BookItem("Recordings", ""));
		menuItems.add(new BookItem("History & Progress", ""));
		menuItems.add(new BookItem("Search", ""));
		menuItems.add(new BookItem("My Notes", ""));
		menuItems.add(new BookItem("Bookmarks", ""));
		menuItems.add(new BookItem("Settings", ""));
		menuItems.add(new BookItem("About and help", ""));
		
		menuAdapter = new MenuItemAdapter(this, menuItems);
		
		// The lists and adapter must exist before populateChapters, which fills them and notifies
		// the adapter.
		chapters = new ArrayList<BookItem>();
		allChapters = new ArrayList<BookItem>();
		chapterAdapter = new BookListAdapter(this, chapters);
		chapterList.setAdapter(chapterAdapter);
		
		populateChapters();
		
		searchField = findViewById(R.id.autocomplete_book);
		searchField.setHint("Search Chapter");
		// Suggestions appear after one typed character.
		searchField.setThreshold(1);
		
		// Built once from the full list, so suggestions always cover every chapter even while a
		// filter is active.
		chapterNames = new String[chapters.size()];
		
		for(int i=0;i<chapters.size();i++){
			chapterNames[i] = chapters.get(i).getTitle();
		}
		
	    ArrayAdapter<String> adaptor = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, chapterNames);
		
		searchField.setAdapter(adaptor);
		
		searchButton = findViewById(R.id.search);
		searchButton.setOnClickListener(this);
		
		searchPanel = findViewById(R.id.search_panel);
		
		// Filters on each qualifying key and keeps the cancel button in step with the text.
		searchField.setOnKeyListener(new OnKeyListener() {

	         public boolean onKey(View v, int keyCode, KeyEvent event) {
	                // On enter, or on any key-up other than back, when the key's character is in the field
	                if ((keyCode == KeyEvent.KEYCODE_ENTER) || (event.getAction()==KeyEvent.ACTION_UP)
		                    && (keyCode != KeyEvent.KEYCODE_BACK)) {
	                	
	                	try {
	                    	
	                    	// Empty or blank text leaves the list as it is.
	                    	if(searchField.getText().toString().trim().equals("")){

	                    	}else{
	                    		filterChapters(searchField.getText().toString().trim());
	                    	}
	                    	
	                    	if(searchField.getText().toString().trim().equals("")){
	  			    		  cancelButton.setVisibility(View.INVISIBLE);
	  			    	  }else{
	  			    		  cancelButton.setVisibility(View.VISIBLE);
	  			    	  }
	                        
	                    	if(keyCode == KeyEvent.KEYCODE_ENTER){
	                    		hideKeyboard();
	                    	}
	                    	
	                    } catch(Exception e) {
	                    	
	                    }
	                }
	                // Returning false lets the field still handle the key itself.
	                return false;
	            }
	        });
		
		searchField.setOnEditorActionListener(new OnEditorActionListener() {
			    @Override
			    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			        // Only the IME search action is consumed; other actions fall through to the
			        // default handling.
			        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			        	
			        	try {
		                    
			        		if(searchField.getText().toString().trim().equals("")){

		                    }else{
		                    	filterChapters(searchField.getText().toString().trim());
		                    }
		                 
		                    hideKeyboard();
		                    
		                } catch(Exception e) {
		                	
		                }
			        	
			            return true;
			        }
			        return false;
			    }
		});
		
		searchField.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The picked suggestion is used as the query, so "Chapter 1" in Genesis matches 11
				// rows: Chapter 1 and Chapter 10 to 19.
				filterChapters(arg0.getAdapter().getItem(arg2).toString().trim());
				try {
					View view = ChaptersActivity.this.getCurrentFocus();
					if (view != null) {
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
				} catch (Exception e) {

				}
			}
			
		});
		
	    searchField.addTextChangedListener(new TextWatcher() {

	    	  @Override
	    	  public void onTextChanged(CharSequence s, int start, int before,
	    	    int count) {
	    	    
	    		  // Runs for every change, including setText("") from the cancel button, which
	    		  // hides the button again.
	    		  if(searchField.getText().toString().trim().equals("")){
	    			  cancelButton.setVisibility(View.INVISIBLE);
	    		  }else{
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
	    
	    // Applied once at creation; a change to the preference shows only when the screen is
	    // created again.
	    keepScreenOn();
	    // The toggle syncs the drawer with the action bar; each drawer state change rebuilds the
	    // options menu.
	    drawerToggle = new android.support.v4.app.ActionBarDrawerToggle(this, drawerLayout,
				R.mipmap.ic_launcher, 0, 0){

			@Override
			public void onDrawerStateChanged(int newState) {
				super.onDrawerStateChanged(newState);
				try{
					// invalidateOptionsMenu only exists from API 11, hence the version check.
					if (Build.VERSION.SDK_INT >= 11) invalidateOptionsMenu();
		        } catch (Exception e) {
		              e.printStackTrace();
		        }
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				try{
					if (Build.VERSION.SDK_INT >= 11) invalidateOptionsMenu();
		        } catch (Exception e) {
		              e.printStackTrace();
		        }
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				try{
					if (Build.VERSION.SDK_INT >= 11) invalidateOptionsMenu();
		        } catch (Exception e) {
		              e.printStackTrace();
		        }
			}
			
		};
		
		// Drawer rows are handled by this activity's onItemClick.
		drawerLayout.setDrawerListener(drawerToggle);
		drawerList.setAdapter(menuAdapter);
		drawerList.setOnItemClickListener(this);
	}

	public void onClick(View v) {
		
		// Opens the search panel in place of the navigation bar for both search controls.
		if (v.getId() == R.id.search || v.getId() == R.id.searchChapters) {
			
			searchPanel.setVisibility(View.VISIBLE);
			navigationBar.setVisibility(View.GONE);
		
		}else if(v.getId() == R.id.cancel_button){
			
			// Clears only the text; the list stays filtered until back is pressed.
			searchField.setText("");
			
		}else if(v.getId() == R.id.myDrawerButton){
			
			openBooks();
			
		}else if (v.getId() == R.id.back) {
			
			// Back from the search panel brings the bar back and, if a filter was applied,
			// rebuilds the full chapter list and its click handler.
			if(searchPanel.getVisibility() == View.VISIBLE){
				searchPanel.setVisibility(View.GONE);
				navigationBar.setVisibility(View.VISIBLE);
				
				if(searchActive){
					populateChapters();
					searchActive = false;
					searchPanel.setVisibility(View.GONE);
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back first closes the search panel if it is open and consumes the key; otherwise it
		// opens the book list and still passes the key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			if(searchPanel.getVisibility() == View.VISIBLE){
				searchPanel.setVisibility(View.GONE);
				navigationBar.setVisibility(View.VISIBLE);
				
				if(searchActive){
					populateChapters();
					searchActive = false;
					searchPanel.setVisibility(View.GONE);
				}
				
				return true;
			}else{
				openBooks();	
			}
			
		}
		return super.onKeyDown(keyCode, event);
		
	}
	
	/**
	 * Picks a text size from the screen's diagonal in inches, using density times 160 as pixels
	 * per inch. Any exception falls back to 16sp.
	 */
	private void adjustTextSize(TextView t){
	    try
	    {
	        DisplayMetrics dm = getResources().getDisplayMetrics();
	        // For example 1080x1920 at density 3 gives 480 per inch, 2.25 by 4.0 inches, a
	        // diagonal near 4.59, so 16sp.
	        double scaleFactor = dm.density * 160.0F;
	        double widthInches = dm.widthPixels / scaleFactor;
	        double heightInches = dm.heightPixels / scaleFactor;
	        // Approximate screen diagonal
	        double diagonal = Math.sqrt(Math.pow(widthInches, 2.0) + Math.pow(heightInches, 2.0));
	        
	        if (diagonal > 8){
	        	t.setTextSize(18);
	        }else if(diagonal > 6){
	        	t.setTextSize(16);
	        }else if(diagonal > 4){
	        	t.setTextSize(16);
	        }else{
	        	t.setTextSize(13);
	        }

	    } catch (Exception ex) {
	    	t.setTextSize(16);
	    }
	}
	
	/**
	 * True when an active network exists and is connected or connecting; used by the native
	 * failure handler to decide between waiting and moving on.
	 */
	public boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards the change so the drawer toggle's state matches the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }
	
	@Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle after the activity's state is restored, when the drawer's open state is
        // known.
        drawerToggle.syncState();
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Positions follow menuItems. Only position 0 finishes this screen, keeping the same
		// testament; the others open on top so back returns here.
		switch (position) {
		case 0:
			Intent booksIntent = new Intent(ChaptersActivity.this, BooksActivity.class);
			booksIntent.putExtra("testament", menuItems.get(0).getTitle());
			startActivity(booksIntent);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right); 
			finish();
			break;
		case 1: 
			// GoTo receives an "isDeep" extra with an empty value.
			startActivity(new Intent(this, GoTo.class)
					.putExtra("isDeep", ""));
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left); 
			break;
		
		case 2: 
			startActivity(new Intent(this, RecordingsActivity.class));
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left); 
			break;
		case 3: 
			startActivity(new Intent(ChaptersActivity.this, HistoryActivity.class));
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left); 
			break;
		case 4: 
			// Search opens with fixed Genesis chapter 1 extras and both web-view flags on.
			Intent searchIntent = new Intent(this, SearchResults.class);
			searchIntent.putExtra("book", "Genesis");
			searchIntent.putExtra("bookInTwi", "Genesis");
			searchIntent.putExtra("chapter", 1);
			searchIntent.putExtra("twiWebViewOn", true);
			searchIntent.putExtra("engWebViewOn", true);
			startActivity(searchIntent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case 5: 
			startActivity(new Intent(this, NotesListActivity.class));
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left); 
			break;
		case 6: 
			startActivity(new Intent(ChaptersActivity.this, BookmarksListActivity.class));
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case 7: 
			startActivity(new Intent(ChaptersActivity.this, PreferencesMenu.class));
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case 8: 
			startActivity(new Intent(ChaptersActivity.this, AboutApp.class));
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case 9:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.readerpro")));
		}
		
		// The drawer is closed after every position, including those that start a new screen.
		drawerLayout.closeDrawer(drawerList);
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the drawer rows each time the screen comes back into view.
		if(menuAdapter != null) {
		    menuAdapter.notifyDataSetChanged();
		}
	}
}
