/*
 * Shows the reader's recent chapter history as a list and fills an ad slot above it. onResume
 * rebuilds the list from up to fifteen numbered groups of default SharedPreferences keys (book,
 * chapter, time, positions and heights), and a tap reopens that chapter in ContentActivity at the
 * saved scroll positions. The delete button asks for confirmation and then blanks every book key,
 * which empties the list. The ad code tries native app-install ads, then native content ads, then
 * a banner. The adFailCount field, shared by both ad paths, decides which kind is requested next.
 */
package com.melvetia.holybiblekjv;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.melvetia.holybiblekjv.utils.BookListAdapter;
import com.melvetia.holybiblekjv.utils.BookItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HistoryActivity extends ListActivity implements OnClickListener{

	ListView historyList;
	BookListAdapter historyAdapter;
	/**
	 * Backing rows for the list; onCreate replaces it once, and loadHistory then clears and
	 * refills this same list in place.
	 */
	ArrayList<BookItem> items  = new ArrayList<BookItem>();
	ImageButton deleteAllButton;
	SharedPreferences prefs;
	AdView adView;
	/**
	 * Counts failed ad loads across both the native and the banner callbacks, so its value carries
	 * over when one path hands off to the other.
	 */
	private int adFailCount=0;
	/**
	 * The fl_adplaceholder frame; the native, content and banner paths all put their ad into this
	 * same frame.
	 */
	FrameLayout adContainer;
	/**
	 * Kept in a field so the loader's onAdClosed callback can request another ad from it.
	 */
	AdLoader adLoader;

	/**
	 * Opens a yes/no dialog whose yes button wipes all history; nothing is shown while the list
	 * holds only the empty-history placeholder row.
	 */
	private void showDeleteConfirmation(){
		// The placeholder title added by loadHistory contains this text, so a list with one such
		// row has nothing to delete.
		if(items != null & items.size()==1 && (items.get(0).getTitle()).contains("Scripture you read")){
			//do nothing
		}else{
			AlertDialog.Builder builder;
			// The builder constructor that takes a theme exists only from API 11, so older devices
			// get the default dialog look.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				builder = new AlertDialog.Builder(this,R.style.MyDialogTheme);
			}else{
				builder = new AlertDialog.Builder(this);
			}
			builder.setTitle("Delete history and progress!");
			builder.setMessage("Are you sure you want to delete all your history and progress?");

			builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// clearHistory blanks the keys and reloads the list, so the dialog closes on
					// the placeholder row.
					clearHistory();
				}
			});
			builder.setNegativeButton(getResources().getString(R.string.no), null);
			builder.show();
		}
	}

	/**
	 * Rebuilds the rows from preference slots 1 to 15, in slot order, skipping slots whose book
	 * key is empty. It then notifies the adapter and sets the row tap handler. It needs prefs,
	 * historyAdapter and historyList, which onCreate sets before onResume calls this.
	 */
	private void loadHistory(){
		try{
			Random rGen = new Random();
			if(items != null){
				// Cleared rather than reassigned, so the list that onCreate handed to the adapter
				// stays the one being filled.
				items.clear();
			}
			SharedPreferences.Editor edit = prefs.edit();
			// Each of the fifteen blocks below repeats this pattern for its own slot number; a
			// blank book value means the slot is unused or was cleared.
			if(!prefs.getString("book1", "").equals("")){
				// reading progress
				int twiPos = prefs.getInt("twiPos1", 1);
				int twiHeight = prefs.getInt("twiHeight1", 1);
				int twiProgress = twiPos *100/twiHeight;
				if(twiProgress > 100){
					twiProgress = rGen.nextInt(2);
				}
				int engPos = prefs.getInt("engPos1", 1);
				int engHeight = prefs.getInt("engHeight1", 1);
				// Integer percentage of the saved scroll position, e.g. pos 450 and height 1000
				// give 45. A missing height defaults to 1; a stored height of 0 throws
				// ArithmeticException, which the outer catch swallows, leaving later slots unread.
				int engProgress = engPos *100/engHeight;
				// Capped at 100, and a 0 result is shown as 1%.
				if(engProgress > 100){
					engProgress = 100;
				}else if (engProgress == 0){
					engProgress = 1;
				}
				// Title is time, a dash, then the book with "Chapter" stripped from the chapter
				// text, e.g. "Chapter 3" becomes " 3", giving "<time> - Genesis 3".
				items.add(new BookItem(prefs.getString("time1", "") + " - " + prefs.getString("book1", "Genesis") + prefs.getString("chapter1", "Chapter 1").replace("Chapter", ""), "Reading progress :  " + engProgress + "%"));
			}
			if(!prefs.getString("book2", "").equals("")){
				int twiPos = prefs.getInt("twiPos2", 1);
				int twiHeight = prefs.getInt("twiHeight2", 1);
				int twiProgress = twiPos *100/twiHeight;
				if(twiProgress > 100){
					twiProgress = rGen.nextInt(2);
				}
				int engPos = prefs.getInt("engPos2", 1);
				int engHeight = prefs.getInt("engHeight2", 1);
				int engProgress = engPos *100/engHeight;
				if(engProgress > 100){
					engProgress = 100;
				}else if (engProgress == 0){
					engProgress = 1;
				}
				items.add(new BookItem(prefs.getString("time2", "") + " - " + prefs.getString("book2", "Genesis") + prefs.getString("chapter2", "Chapter 1").replace("Chapter", ""), "Reading progress :  " + engProgress + "%"));
			}
			if(!prefs.getString("book3", "").equals("")){
				int twiPos = prefs.getInt("twiPos3", 1);
				int twiHeight = prefs.getInt("twiHeight3", 1);
				int twiProgress = twiPos *100/twiHeight;
				if(twiProgress > 100){
					twiProgress = rGen.nextInt(2);
				}
				int engPos = prefs.getInt("engPos3", 1);
				int engHeight = prefs.getInt("engHeight3", 1);
				int engProgress = engPos *100/engHeight;
				if(engProgress > 100){
					engProgress = 100;
				}else if (engProgress == 0){
					engProgress = 1;
				}
				items.add(new BookItem(prefs.getString("time3", "") + " - " + prefs.getString("book3", "Genesis") + prefs.getString("chapter3", "Chapter 1").replace("Chapter", ""), "Reading progress :  " + engProgress + "%"));
			}
			if(!prefs.getString("book4", "").equals("")){
				int twiPos = prefs.getInt("twiPos4", 1);
				int twiHeight = prefs.getInt("twiHeight4", 1);
				int twiProgress = twiPos *100/twiHeight;
				if(twiProgress > 100){
					twiProgress = rGen.nextInt(2);
				}
				int engPos = prefs.getInt("engPos4", 1);
				int engHeight = prefs.getInt("engHeight4", 1);
				int engProgress = engPos *100/engHeight;
				if(engProgress > 100){
					engProgress = 100;
				}else if (engProgress == 0){
					engProgress = 1;
				}
				items.add(new BookItem(prefs.getString("time4", "") + " - " + prefs.getString("book4", "Genesis") + prefs.getString("chapter4", "Chapter 1").replace("Chapter", ""), "Reading progress :  " + engProgress + "%"));
			}
			if(!prefs.getString("book5", "").equals("")){
				int twiPos = prefs.getInt("twiPos5", 1);
				int twiHeight = prefs.getInt("twiHeight5", 1);
				int twiProgress = twiPos *100/twiHeight;
				if(twiProgress > 100){
					twiProgress = rGen.nextInt(2);
				}
				int engPos = prefs.getInt("engPos5", 1);
				int engHeight = prefs.getInt("engHeight5", 1);
				int engProgress = engPos *100/engHeight;
				if(engProgress > 100){
					engProgress = 100;
				}else if (engProgress == 0){
					engProgress = 1;
				}
				items.add(new BookItem(prefs.getString("time5", "") + " - " + prefs.getString("book5", "Genesis") + prefs.getString("chapter5", "Chapter 1").replace("Chapter", ""), "Reading progress :  " + engProgress + "%"));
			}
			if(!prefs.getString("book6", "").equals("")){
				int twiPos = prefs.getInt("twiPos6", 1);
				int twiHeight = prefs.getInt("twiHeight6", 1);
				int twiProgress = twiPos *100/twiHeight;
				if(twiProgress > 100){
					twiProgress = rGen.nextInt(2);
				}
				int engPos = prefs.getInt("engPos6", 1);
				int engHeight = prefs.getInt("engHeight6", 1);
				int engProgress = engPos *100/engHeight;
				if(engProgress > 100){
					engProgress = 100;
				}else if (engProgress == 0){
					engProgress = 1;
				}
				items.add(new BookItem(prefs.getString("time6", "") + " - " + prefs.getString("book6", "Genesis") + prefs.getString("chapter6", "Chapter 1").replace("Chapter", ""), "Reading progress :  " + engProgress + "%"));
			}
			if(!prefs.getString("book7", "").equals("")){
				int twiPos = prefs.getInt("twiPos7", 1);
				int twiHeight = prefs.getInt("twiHeight7", 1);
				int twiProgress = twiPos *100/twiHeight;
				if(twiProgress > 100){
					twiProgress = rGen.nextInt(2);
				}
				int engPos = prefs.getInt("engPos7", 1);
				int engHeight = prefs.getInt("engHeight7", 1);
				int engProgress = engPos *100/engHeight;
				if(engProgress > 100){
					engProgress = 100;
				}else if (engProgress == 0){
					engProgress = 1;
				}
				items.add(new BookItem(prefs.getString("time7", "") + " - " + prefs.getString("book7", "Genesis") + prefs.getString("chapter7", "Chapter 1").replace("Chapter", ""), "Reading progress :  " + engProgress + "%"));
			}
			if(!prefs.getString("book8", "").equals("")){
				int twiPos = prefs.getInt("twiPos8", 1);
				int twiHeight = prefs.getInt("twiHeight8", 1);
				int twiProgress = twiPos *100/twiHeight;
				if(twiProgress > 100){
					twiProgress = rGen.nextInt(2);
				}
				int engPos = prefs.getInt("engPos8", 1);
				int engHeight = prefs.getInt("engHeight8", 1);
				int engProgress = engPos *100/engHeight;
				if(engProgress > 100){
					engProgress = 100;
				}else if (engProgress == 0){
					engProgress = 1;
				}
				items.add(new BookItem(prefs.getString("time8", "") + " - " + prefs.getString("book8", "Genesis") + prefs.getString("chapter8", "Chapter 1").replace("Chapter", ""), "Reading progress :  " + engProgress + "%"));
			}
			if(!prefs.getString("book9", "").equals("")){
				int twiPos = prefs.getInt("twiPos9", 1);
				int twiHeight = prefs.getInt("twiHeight9", 1);
				int twiProgress = twiPos *100/twiHeight;
				if(twiProgress > 100){
					twiProgress = rGen.nextInt(2);
				}
				int engPos = prefs.getInt("engPos9", 1);
				int engHeight = prefs.getInt("engHeight9", 1);
				int engProgress = engPos *100/engHeight;
				if(engProgress > 100){
					engProgress = 100;
				}else if (engProgress == 0){
					engProgress = 1;
				}
				items.add(new BookItem(prefs.getString("time9", "") + " - " + prefs.getString("book9", "Genesis") + prefs.getString("chapter9", "Chapter 1").replace("Chapter", ""), "Reading progress :  " + engProgress + "%"));
			}
			if(!prefs.getString("book10", "").equals("")){
				int twiPos = prefs.getInt("twiPos10", 1);
				int twiHeight = prefs.getInt("twiHeight10", 1);
				int twiProgress = twiPos *100/twiHeight;
				if(twiProgress > 100){
					twiProgress = rGen.nextInt(2);
				}
				int engPos = prefs.getInt("engPos10", 1);
				int engHeight = prefs.getInt("engHeight10", 1);
				int engProgress = engPos *100/engHeight;
				if(engProgress > 100){
					engProgress = 100;
				}else if (engProgress == 0){
					engProgress = 1;
				}
				items.add(new BookItem(prefs.getString("time10", "") + " - " + prefs.getString("book10", "Genesis") + prefs.getString("chapter10", "Chapter 1").replace("Chapter", ""), "Reading progress :  " +engProgress + "%"));
			}
			if(!prefs.getString("book11", "").equals("")){
				int twiPos = prefs.getInt("twiPos11", 1);
				int twiHeight = prefs.getInt("twiHeight11", 1);
				int twiProgress = twiPos *100/twiHeight;
				if(twiProgress > 100){
					twiProgress = rGen.nextInt(2);
				}
				int engPos = prefs.getInt("engPos11", 1);
				int engHeight = prefs.getInt("engHeight11", 1);
				int engProgress = engPos *100/engHeight;
				if(engProgress > 100){
					engProgress = 100;
				}else if (engProgress == 0){
					engProgress = 1;
				}
				items.add(new BookItem(prefs.getString("time11", "") + " - " + prefs.getString("book11", "Genesis") + prefs.getString("chapter11", "Chapter 1").replace("Chapter", ""), "Reading progress :  " + engProgress + "%"));
			}
			if(!prefs.getString("book12", "").equals("")){
				int twiPos = prefs.getInt("twiPos12", 1);
				int twiHeight = prefs.getInt("twiHeight12", 1);
				int twiProgress = twiPos *100/twiHeight;
				if(twiProgress > 100){
					twiProgress = rGen.nextInt(2);
				}
				int engPos = prefs.getInt("engPos12", 1);
				int engHeight = prefs.getInt("engHeight12", 1);
				int engProgress = engPos *100/engHeight;
				if(engProgress > 100){
					engProgress = 100;
				}else if (engProgress == 0){
					engProgress = 1;
				}
				items.add(new BookItem(prefs.getString("time12", "") + " - " + prefs.getString("book12", "Genesis") + prefs.getString("chapter12", "Chapter 1").replace("Chapter", ""), "Reading progress :  " + engProgress + "%"));
			}
			if(!prefs.getString("book13", "").equals("")){
				int twiPos = prefs.getInt("twiPos13", 1);
				int twiHeight = prefs.getInt("twiHeight13", 1);
				int twiProgress = twiPos *100/twiHeight;
				if(twiProgress > 100){
					twiProgress = rGen.nextInt(2);
				}
				int engPos = prefs.getInt("engPos13", 1);
				int engHeight = prefs.getInt("engHeight13", 1);
				int engProgress = engPos *100/engHeight;
				if(engProgress > 100){
					engProgress = 100;
				}else if (engProgress == 0){
					engProgress = 1;
				}
				items.add(new BookItem(prefs.getString("time13", "") + " - " + prefs.getString("book13", "Genesis") + prefs.getString("chapter13", "Chapter 1").replace("Chapter", ""), "Reading progress :  " + engProgress + "%"));
			}
			if(!prefs.getString("book14", "").equals("")){
				int twiPos = prefs.getInt("twiPos14", 1);
				int twiHeight = prefs.getInt("twiHeight14", 1);
				int twiProgress = twiPos *100/twiHeight;
				if(twiProgress > 100){
					twiProgress = rGen.nextInt(2);
				}
				int engPos = prefs.getInt("engPos14", 1);
				int engHeight = prefs.getInt("engHeight14", 1);
				int engProgress = engPos *100/engHeight;
				if(engProgress > 100){
					engProgress = 100;
				}else if (engProgress == 0){
					engProgress = 1;
				}
				items.add(new BookItem(prefs.getString("time14", "") + " - " + prefs.getString("book14", "Genesis") + prefs.getString("chapter14", "Chapter 1").replace("Chapter", ""), "Reading progress :  " + engProgress + "%"));
			}
			if(!prefs.getString("book15", "").equals("")){
				int twiPos = prefs.getInt("twiPos15", 1);
				int twiHeight = prefs.getInt("twiHeight15", 1);
				int twiProgress = twiPos *100/twiHeight;
				if(twiProgress > 100){
					twiProgress = rGen.nextInt(2);
				}
				int engPos = prefs.getInt("engPos15", 1);
				int engHeight = prefs.getInt("engHeight15", 1);
				int engProgress = engPos *100/engHeight;
				if(engProgress > 100){
					engProgress = 100;
				}else if (engProgress == 0){
					engProgress = 1;
				}
				// Slot 15 is the last one read; clearHistory blanks exactly these fifteen book
				// keys.
				items.add(new BookItem(prefs.getString("time15", "") + " - " + prefs.getString("book15", "Genesis") + prefs.getString("chapter15", "Chapter 1").replace("Chapter", ""), "Reading progress :  " + engProgress + "%"));
			}
			// With no filled slots, a single placeholder row is shown; its subtitle is empty.
			if(items.size()==0){
				items.add(new BookItem("Scripture you read appear here", ""));
			}
		}catch(Exception e){e.printStackTrace();}

		// Runs after the catch, so the list is refreshed even when reading a slot threw.
		historyAdapter.notifyDataSetChanged();

		// Replaced on every load; the handler reads prefs at tap time rather than the values
		// captured when the rows were built.
		historyList.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// history slots are numbered from 1
				int num = position + 1;
				// The placeholder row of an empty history has no chapter to open
				if(prefs.getString("book" + num, "").equals("")) return;
				Intent intent = new Intent(HistoryActivity.this, ContentActivity.class);
				intent.putExtra("frmHistory" , "");
				// Each extra comes from the same numbered slot keys that built the row.
				intent.putExtra("book" , prefs.getString("book" + num, ""));
				intent.putExtra("chapter", prefs.getString("chapter" + num, ""));
				intent.putExtra("bookTitle", prefs.getString("bookTitle" + num, ""));
				intent.putExtra("numOfChapters", prefs.getInt("numOfChapters" + num, 1));
				// Testament is always sent as "Old Testament", whatever book the slot holds.
				intent.putExtra("testament" , "Old Testament");
				int twiPos = prefs.getInt("twiPos" + num, 0);
				int engPos = prefs.getInt("engPos" + num, 0);
				// Positions default to 0 when missing, so a 0 leaves the extra out rather than
				// sending a zero offset.
				if(twiPos != 0){
					intent.putExtra("webViewPosY" , twiPos);	
				}
				if(engPos != 0){
					intent.putExtra("webViewEngPosY" , engPos);
				}
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				// Finishing here drops the history screen from the back stack once the chapter
				// opens.
				finish();
			}
		});
	}

	/**
	 * Inflates a banner and starts loading it; the banner is put on screen only in onAdLoaded.
	 * Called from the native loader after its fourth retry.
	 */
	private void loadBannerAd(){
		adView = (AdView)this.getLayoutInflater().inflate(R.layout.ad_adview, null);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				// A closed banner asks for a fresh ad straight away.
				adView.loadAd(new AdRequest.Builder().build());
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				// Entered from the native chain with adFailCount at 4, so the first failure
				// retries the banner and raises it to 5, and the next failure resets it to 0 and
				// restarts with a native app-install ad.
				if(adFailCount ==5){
					adFailCount=0;
					loadNativeAd(true,false);
				}else{
					adView.loadAd(new AdRequest.Builder().build());
					adFailCount++;
				}
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// Looked up again by id; it is the same frame held in adContainer.
				FrameLayout adPlaceholder = findViewById(R.id.fl_adplaceholder);
				adPlaceholder.removeAllViews();
				adPlaceholder.addView(adView);
				adPlaceholder.setVisibility(View.VISIBLE);

			}   
		});
	}

	/**
	 * Binds each asset view of the app-install layout to the ad view and fills it from the ad;
	 * setNativeAd comes last, after all asset views are registered.
	 */
	private void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
		// Locate the view that will hold the headline and register it.
		adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));

		// Locate the view that will hold the body text and register it.
		adView.setBodyView(adView.findViewById(R.id.appinstall_body));

		// Continue adding the other assets to the ad view.
		adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
		adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
		adView.setPriceView(adView.findViewById(R.id.appinstall_price));
		adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
		adView.setStoreView(adView.findViewById(R.id.appinstall_store));

		// Populate the app install ad view with assets.
		((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
		((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
		// A missing icon or drawable throws here and is ignored, leaving the icon view unchanged.
		try{
			((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
		}catch(Exception e){}

		// Absent price, store or rating use INVISIBLE rather than GONE, so the layout keeps their
		// space.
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
			((RatingBar) adView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
			adView.getStarRatingView().setVisibility(View.VISIBLE);
		}

		// Assign native ad object to the native view.
		adView.setNativeAd(nativeAppInstallAd);
	}

	/**
	 * Binds the content-ad layout's asset views to the ad view, fills text, first image and logo,
	 * then attaches the ad object.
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

		// Only the first image is used; an empty list leaves the image view unset.
		if (images.size() > 0) {
			((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
		}

		// The logo may be missing, so it is checked.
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
	 * Keep-screen-on is on unless the preference is stored as false; the flag is only ever added
	 * here, never cleared.
	 */
	private void applyKeepScreenOn(){
		if(prefs.getBoolean("prefKeepScreenOn", true)){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/**
	 * Builds a fresh loader for the requested native format(s) and starts a load. Its failure
	 * listener chooses the next request from adFailCount. onCreate asks for app-install only, and
	 * the retries ask for one format at a time.
	 */
	private void loadNativeAd(boolean appinstall_ad,boolean content_ad){
		AdLoader.Builder builder = new AdLoader.Builder(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		// OnAppInstallAdLoadedListener implementation.
		if(appinstall_ad){
			builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
				@Override
				public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
					NativeAppInstallAdView adView = (NativeAppInstallAdView)getLayoutInflater().inflate(R.layout.ad_app_install, null);
					populateAppInstallAd(appInstallAd, adView);
					adContainer.removeAllViews();
					adContainer.addView(adView);
				}
			});
		}

		// OnContentAdLoadedListener implementation.
		if(content_ad){
			builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
				@Override
				public void onContentAdLoaded(NativeContentAd contentAd) {
					FrameLayout adPlaceholder = findViewById(R.id.fl_adplaceholder);
					NativeContentAdView adView = (NativeContentAdView)getLayoutInflater().inflate(R.layout.ad_content, null);
					populateContentAd(contentAd, adView);
					adPlaceholder.removeAllViews();
					adPlaceholder.addView(adView);
				}
			});

		}
		// One listener serves whichever format was requested; it shows or hides adContainer and
		// drives the retry chain.
		adLoader = builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// The frame is hidden on any failure and shown again only when a later load
				// succeeds.
				adContainer.setVisibility(View.GONE);
				if(!isNetworkAvailable()){
					// Network is not available
					// Asked again a minute later: at once it would only fail straight back here
					adContainer.postDelayed(new Runnable() {
						@Override
						public void run() {
							loadNativeAd(true,false);
						}
					}, 60000);
				}else{
					// With a network, failures alternate formats: count 0 → content, 1 →
					// app-install, 2 → content, 3 → app-install (count reaches 4), 4 → banner.
					// Offline failures leave the count unchanged.
					switch(adFailCount){
					case 0:
					case 2:
						loadNativeAd(false,true);
						adFailCount++;
						break;
					case 1:
					case 3:
						loadNativeAd(true,false);
						adFailCount++;
						break;
					case 4:
						// adFailCount is not raised here and stays 4, which the banner's failure
						// handler relies on.
						loadBannerAd();
						break;
					}
				}
			}
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				// Reuses the built loader for a new request after the ad is closed.
				adLoader.loadAd(new AdRequest.Builder().build());
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// Makes the frame visible again after an earlier failure hid it.
				adContainer.setVisibility(View.VISIBLE);
			}
		}).build();
		// The load is asynchronous; results arrive in the listeners set above.
		adLoader.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Blanks only the fifteen book keys; the other per-slot keys stay stored but are ignored
	 * because loadHistory skips slots with an empty book.
	 */
	private void clearHistory(){
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("book1","");
		edit.putString("book2","");
		edit.putString("book3","");
		edit.putString("book4","");
		edit.putString("book5","");
		edit.putString("book6","");
		edit.putString("book7","");
		edit.putString("book8","");
		edit.putString("book9","");
		edit.putString("book10","");
		edit.putString("book11","");
		edit.putString("book12","");
		edit.putString("book13","");
		edit.putString("book14","");
		edit.putString("book15","");
		// commit writes synchronously before the reload, so loadHistory reads the blanked keys and
		// falls back to the placeholder row.
		edit.commit();
		loadHistory();
	}

	/**
	 * True only when an active network exists and is connected or connecting; no active network
	 * gives false.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	/**
	 * Handles the delete-all and back buttons, both registered with this activity as their
	 * listener in onCreate.
	 */
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.delete_all :
			showDeleteConfirmation();
			break;
		case R.id.nav_back :
			finish();
			break;
		}
	}

	/**
	 * Sets up the layout, ad slot, buttons, preferences and list adapter; the list itself is
	 * filled later by onResume.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);
		// Starts the native retry chain from its first step for this screen.
		adFailCount =0;

		// Must be found before loadNativeAd, whose failure and load callbacks use adContainer.
		adContainer = findViewById(R.id.fl_adplaceholder);
		loadNativeAd(true,false);

		findViewById(R.id.nav_back).setOnClickListener(this);

		deleteAllButton = findViewById(R.id.delete_all);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		historyList = getListView();
		// The list is replaced before the adapter is built, so loadHistory fills the list the
		// adapter was created with.
		items = new ArrayList<BookItem>();
		historyAdapter = new BookListAdapter(this, items);
		historyList.setAdapter(historyAdapter);

		deleteAllButton.setOnClickListener(this);
		// Runs after prefs is set, which it reads.
		applyKeepScreenOn();
	}

	/**
	 * Back closes the screen and the key is still passed on to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume picks up chapters read since the screen was last shown.
		loadHistory();
	}
}
