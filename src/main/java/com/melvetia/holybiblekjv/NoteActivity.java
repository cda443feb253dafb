/*
 * Lets the user write a note against the book and chapter in the launching intent and stores it in
 * the bookmark database on a background task. A native ad, or else a banner, fills a placeholder
 * frame. The save button toggles through isSaveMode. The floating button unlocks the text field
 * and turns the save button into accept; accept saves and turns it back; back closes the window.
 * On newer platforms the window opens and closes with a circular reveal around a point found at
 * first layout, and adFailCount is shared by the native and banner loaders to step through ad
 * formats after failures.
 */
package com.melvetia.holybiblekjv;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.melvetia.holybiblekjv.utils.BookmarkDatabase;

import java.util.Date;
import java.util.List;

public class NoteActivity extends Activity implements View.OnClickListener{
	@SuppressWarnings("deprecation")
	ImageButton saveButton,closeButton;
	FloatingActionButton fab;
	String bookName, noteText;
	int chapter;
	TextView verseView, timestampView;
	EditText noteInput;
	/**
	 * True while the save button shows the accept icon and saves on click; false while it shows
	 * the back icon and closes the screen.
	 */
	boolean isSaveMode;
	/**
	 * Kept so a back press can cancel a save that is still running.
	 */
	AsyncTask<String, Integer, Void> currentTask;
	RelativeLayout rootLayout;
	/**
	 * Centre of the circular reveal, set at first layout and reused by the closing animation.
	 */
	int revealX,revealY;
	FrameLayout adContainer;
	AdLoader adLoader;
	
	AdView adView;
	
	/**
	 * Counts ad failures across both loadAds and loadBannerAd, which read it to pick the next
	 * format.
	 */
	int adFailCount;
	
	private void finishWithReveal() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Shrinks the root layout from a radius equal to its width down to zero, around the
			// same point the opening reveal grew from.
			Animator anim = ViewAnimationUtils.createCircularReveal(rootLayout, revealX, revealY, rootLayout.getWidth(), 0);
			anim.setInterpolator(new AccelerateDecelerateInterpolator());
			anim.setDuration(350);
			anim.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// The view is hidden before finishing so it stays invisible once the reveal
					// clip ends.
					rootLayout.setVisibility(View.INVISIBLE);
					finish();
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}
			});
			anim.start();
		} else {
			// Older platforms have no circular reveal, so the screen simply closes.
			finish();
		}
	}

	private String currentTimestamp(){
	    // Day-first date with a twelve-hour clock and an AM/PM marker after a colon; it is used
	    // both for the header and for the stored note.
	    return DateFormat.format("dd-MM-yyyy hh:mm:aa", new Date()).toString();
	}

	private void loadVerseFromIntent(){
		Intent i = getIntent();
		if(i.hasExtra("book")){
			bookName = i.getStringExtra("book");

			// For example, a book of "Genesis(English)" with chapter 3 shows as "Genesis 3", and
			// chapter falls back to 1 when absent; without a book extra, neither field is set.
			if(bookName.contains("(English)"))
				bookName = bookName.replace("(English)", "");

			chapter = i.getIntExtra("chapter", 1);
			verseView.setText(bookName+" "+chapter);
		}
	}

	private void loadBannerAd() {
		// Inflated with no parent; it is attached to the placeholder only once an ad arrives.
		adView = (AdView) getLayoutInflater().inflate(R.layout.ad_adview, null);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		adView.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				// Closing a banner ad requests a fresh one.
				adView.loadAd(new AdRequest.Builder().build());
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				
				// Native loading reaches the banner with the count at 4, so the first banner
				// failure retries and raises it to 5; the next failure resets it to 0 and restarts
				// the native cycle with an app-install ad.
				if(adFailCount == 5){
					adFailCount = 0;
					loadAds(true, false);
					return;
				}
				
				adView.loadAd(new AdRequest.Builder().build());
				
				adFailCount++;
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// Each success replaces whatever the placeholder holds and makes it visible again,
				// since a native failure hides it.
				FrameLayout fl = findViewById(R.id.fl_adplaceholder);
				fl.removeAllViews();
				fl.addView(adView);
				fl.setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * Every asset view is bound to the ad view before it is filled, and the ad is registered with
	 * setNativeAd only after all bindings are in place.
	 */
	private void populateAppInstallAd(NativeAppInstallAd appInstallAd, NativeAppInstallAdView adView) {
		adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
		adView.setBodyView(adView.findViewById(R.id.appinstall_body));
		adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
		adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
		adView.setPriceView(adView.findViewById(R.id.appinstall_price));
		adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
		adView.setStoreView(adView.findViewById(R.id.appinstall_store));

		((TextView) adView.getHeadlineView()).setText(appInstallAd.getHeadline());
		((TextView) adView.getBodyView()).setText(appInstallAd.getBody());
		((Button) adView.getCallToActionView()).setText(appInstallAd.getCallToAction());

		// If the icon lookup throws, the error is logged and the rest of the ad still fills.
		try {
			((ImageView) adView.getIconView()).setImageDrawable(appInstallAd.getIcon().getDrawable());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Null optional assets are made invisible rather than gone, so they keep their space in
		// the layout.
		if (appInstallAd.getPrice() == null) {
			adView.getPriceView().setVisibility(View.INVISIBLE);
		} else {
			adView.getPriceView().setVisibility(View.VISIBLE);
			((TextView) adView.getPriceView()).setText(appInstallAd.getPrice());
		}

		if (appInstallAd.getStore() == null) {
			adView.getStoreView().setVisibility(View.INVISIBLE);
		} else {
			adView.getStoreView().setVisibility(View.VISIBLE);
			((TextView) adView.getStoreView()).setText(appInstallAd.getStore());
		}

		if (appInstallAd.getStarRating() == null) {
			adView.getStarRatingView().setVisibility(View.INVISIBLE);
		} else {
			((RatingBar) adView.getStarRatingView()).setRating(appInstallAd.getStarRating().floatValue());
			adView.getStarRatingView().setVisibility(View.VISIBLE);
		}

		adView.setNativeAd(appInstallAd);

	}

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

		// Only the first image is shown; an empty list leaves the image view as inflated.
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
	 * Each call builds a new AdLoader for one or both formats and replaces the field, which
	 * onAdClosed reuses to request again.
	 */
	private void loadAds(boolean isAppInstall, boolean isContentAd) {
		AdLoader.Builder builder = new AdLoader.Builder(this, 
				"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"); 

		// App-install ads go into adContainer and content ads go into the frame found by id; both
		// are the fl_adplaceholder frame.
		if (isAppInstall) {
			builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
				@Override
				public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
					NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
							.inflate(R.layout.ad_app_install, null);
					populateAppInstallAd(appInstallAd, adView);
					adContainer.removeAllViews();
					adContainer.addView(adView);
				}
			});
		}
		if (isContentAd) {
			builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
				@Override
				public void onContentAdLoaded(NativeContentAd nativeContentAd) {
					FrameLayout fl = findViewById(R.id.fl_adplaceholder);
					NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
							.inflate(R.layout.ad_content, null);
					populateContentAd(nativeContentAd, adView);
					fl.removeAllViews();
					fl.addView(adView);
				}
			});
		}

		adLoader = builder.withAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				adLoader.loadAd(new AdRequest.Builder().build());
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// The container is hidden on any failure, and a later success shows it again.
				adContainer.setVisibility(View.GONE);

				if(!isNetworkAvailable()){
					// Asked again a minute later: at once it would only fail straight back here
					adContainer.postDelayed(new Runnable() {
						@Override
						public void run() {
							loadAds(true, false);
						}
					}, 60000);
					return;
				}

				// Alternate between ad formats, then fall back to a banner
				int currentFail = adFailCount;

				// Starting from a count of 0, failures run content (count 1), app-install (2),
				// content (3), app-install (4), then the banner, which leaves the count at 4 for
				// loadBannerAd to continue from.
				if(currentFail == 0){
					loadAds(false, true);
					adFailCount++;
				}else if (currentFail == 1){
					loadAds(true, false);
					adFailCount++;
				}else if (currentFail == 2){
					loadAds(false, true);
					adFailCount++;
				}else if (currentFail == 3){
					loadAds(true, false);
					adFailCount++;
				}else if (currentFail == 4){
					loadBannerAd();
				}
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				adContainer.setVisibility(View.VISIBLE);
			}
		}).build();

		adLoader.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * A note is inserted only when db.getNote for the same text returns no rows, so identical text
	 * is stored once.
	 */
	private void saveNote(){
		currentTask = new AsyncTask<String, Integer, Void>() {

			// Set only after an insert; it stays false if the text already exists or any step
			// throws.
			boolean saved = false;

			// Created when the task object is built, on the thread that calls saveNote.
			BookmarkDatabase db = new BookmarkDatabase(NoteActivity.this);

			@Override
			protected Void doInBackground(String... params) {
				try{

					db.open();

					Cursor existsCursor = db.getNote(noteText);
					if(existsCursor.getCount() == 0){
						// The chapter is stored as text.
						db.insertNote(
								noteText,
								currentTimestamp(),
								bookName,
								chapter+"",
								"true"                    		
								);
						saved = true;
					}

					existsCursor.close();

					db.close();

				}catch(Exception ex){
					ex.printStackTrace();
				}
				return null;
			}     	
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);

				// Either way the field is locked and the floating button comes back so the user
				// can edit again.
				if(saved){
					Toast.makeText(getApplicationContext(), "Note Saved", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getApplicationContext(), "Oh no! Note already saved", Toast.LENGTH_SHORT).show();
				}

				fab.setVisibility(View.VISIBLE);
				noteInput.setEnabled(false);
			}
		};
		// From Honeycomb on, the thread pool runs the save without waiting behind other tasks in
		// the serial queue.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		} else {
			currentTask.execute(new String[0]);
		}
	}
	
	public void showAcceptIcon(){
		// Any rotation still on the button is cleared before the icon swaps; a failure there is
		// ignored.
		try{
			saveButton.clearAnimation();
		}catch(Exception e){
			
		}
		saveButton.setImageResource(R.drawable.ic_action_accept);
		isSaveMode = true;
	}

	public void showBackIcon(){
		try{
			saveButton.clearAnimation();
		}catch(Exception e){
			
		}
		saveButton.setImageResource(R.drawable.nav_back);
		isSaveMode = false;
	}
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager 
		= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// A connection that is still being set up also counts as available.
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	@Override
	public void onClick(View view){
		if(view.getId() == R.id.save){
			if(isSaveMode){
				
				// The rotation starts before the text is read; its end handler calls showBackIcon,
				// which sets isSaveMode to false.
				animateToBackIcon();
				
				noteText = noteInput.getText().toString();
				// Blank or whitespace-only text skips saving but still returns the screen to read
				// mode.
				if(noteText.trim().equals("")){
					fab.setVisibility(View.VISIBLE);
					noteInput.setEnabled(false);
				}else{
					saveNote();
				}
				// The keyboard is hidden whether or not a save ran.
				InputMethodManager imm = (InputMethodManager)getSystemService(
					      Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(noteInput.getWindowToken(), 0);
			}else{
				// Back mode closes the same way the close button does.
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
				finishWithReveal();
			}
		}else if(view.getId() == R.id.close){
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			finishWithReveal();
		}else if(view.getId() == R.id.fab){
			animateToAcceptIcon();
			fab.setVisibility(View.GONE);
			noteInput.setEnabled(true);
			// Posted to the field's queue, so focus and the keyboard are requested after this
			// click has been handled.
			noteInput.post(new Runnable() {
                @Override
                public void run() {
                	noteInput.requestFocus();
	   				InputMethodManager imm = (InputMethodManager) getSystemService(
	   					      Context.INPUT_METHOD_SERVICE);          
	   					imm.showSoftInput(noteInput, 0);
                  
                }
            });
			
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getResources();
		setContentView(R.layout.note);

		adFailCount = 0;

		// Must be assigned before loadAds, whose listeners use it.
		adContainer = findViewById(R.id.fl_adplaceholder);

		loadAds(true, false);

		rootLayout = findViewById(R.id.root_layout);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Reveal the note from near the bottom-right corner once laid out
			rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@SuppressLint("NewApi")
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
					// Removed on its first call so the reveal plays once, not on every later
					// layout.
					v.removeOnLayoutChangeListener(this);

					// For example, a 1080 by 1600 root at the origin gives a centre of (1050,
					// 1540) and a radius of 1600.
					revealX = rootLayout.getRight() - 30;
					revealY = rootLayout.getBottom() - 60;

					int radius = Math.max(rootLayout.getWidth(), rootLayout.getHeight());

					Animator anim = ViewAnimationUtils.createCircularReveal(v, revealX, revealY, 0, radius);
					anim.setInterpolator(new AccelerateDecelerateInterpolator());
					anim.setDuration(350);
					anim.start();
				}
			});
		}

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int orientation = getResources().getConfiguration().orientation;
		boolean landscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);

		// In landscape the window takes 70% of the screen width, such as 1344 of 1920 pixels; in
		// portrait it fills the width, and the height wraps the content either way.
		if(landscape)
			getWindow().setLayout((int)(dm.widthPixels*0.7), LayoutParams.WRAP_CONTENT);
		else
			getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);


		saveButton = findViewById(R.id.save);
		closeButton = findViewById(R.id.close);
		verseView = findViewById(R.id.verse);
		timestampView = findViewById(R.id.timestamp);
		timestampView.setText(currentTimestamp());
		noteInput = findViewById(R.id.enter_note);

		// The screen opens in accept mode, so the first save click saves whatever has been typed.
		isSaveMode = true;
		saveButton.setImageResource(R.drawable.ic_action_accept);

		// Runs after verseView is found, because it writes to it.
		loadVerseFromIntent();

		saveButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		fab = findViewById(R.id.fab);
		fab.setOnClickListener(this);

		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(NoteActivity.this);
		if(p.getBoolean("prefKeepScreenOn", true)){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back cancels a running save with interruption; a cancelled AsyncTask skips
			// onPostExecute, so no toast appears and the field is not locked.
			if(currentTask != null)
				if(currentTask.getStatus() == AsyncTask.Status.RUNNING)
					currentTask.cancel(true);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The icon and isSaveMode change only when the rotation ends; if loading the animation fails,
	 * the error is swallowed and both stay as they were.
	 */
	public void animateToAcceptIcon(){
		try{
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_anti);
			saveButton.startAnimation(anim);
			anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				showAcceptIcon();
			}
			});
		}catch(Exception e){
			
		}
		
	}
	
	/**
	 * Mirror of animateToAcceptIcon: the rotation's end switches to the back icon and clears
	 * isSaveMode.
	 */
	public void animateToBackIcon(){
		try{
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate);
			saveButton.startAnimation(anim);
			anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				showBackIcon();
			}
			});
		}catch(Exception e){
			
		}
	}
	
}
