/*
 * Runs the audio settings screen: on creation it resolves three storage folders for downloaded
 * audio, shows how full the Bible audio folder is, and lets the user start a download once storage
 * permission and a network are present. A download request goes through the AudioLanguage screen,
 * and the language it returns in onActivityResult picks which helper downloads into which folder.
 * For English it also fetches 25 daily verse clips on a background task. Native and banner ads are
 * added as list footers, and both ad paths share one retry counter that rotates between ad kinds
 * after failures. The back key cancels the EnglishAudioManager and AltPageFetcher downloads and
 * the verse task.
 */
package com.melvetia.holybiblekjv;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.melvetia.holybiblekjv.utils.EnglishAudioManager;
import com.melvetia.holybiblekjv.utils.AltPageFetcher;
import com.melvetia.holybiblekjv.utils.LinkFetcher;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class AudioPrefs extends com.melvetia.holybiblekjv.BaseActivity {

	/**
	 * The preference screen's list, taken in onCreate; ad footers are added to it, and its
	 * postDelayed drives the offline ad retry.
	 */
	ListView listView;
	
	// Main Bible folder
	File bibleAudioDir;

	/**
	 * Folder for English audio, set by setupAudioDirectories, which must run before any use.
	 * bibleAudioDir is built from this same path, so the progress and completeness checks count
	 * the files stored here.
	 */
	String englishAudioDir;
	/**
	 * Path tails appended to a storage root; they include the package folder only from KitKat up
	 * to before Android 10.
	 */
	String booksPathSuffix;
	String nivDramaPathSuffix;

    /**
     * Target folders for the two dramatized downloads, resolved against the same root as
     * englishAudioDir.
     */
    String kjvDramaDir;
    String nivDramaDir;
    String kjvDramaPathSuffix;
	
	/**
	 * Static, so it refers to the download preference of the last AudioPrefs created; its summary
	 * shows the percent done.
	 */
	public static EditTextPreference downloadPref;
	/**
	 * Background job that fetches the daily verse clips; it is kept so the back key can cancel it
	 * while it runs.
	 */
	AsyncTask<String, Integer, String> downloadTask;

	Resources resources;
	/**
	 * Choice returned by AudioLanguage: 0 is English, 1 routes to kjvDramaDir and 2 to
	 * nivDramaDir.
	 */
	int audioLanguage;
	/**
	 * Failure count shared by the native and banner ad listeners. It steps from 0 to 4 through
	 * native retries, then from 4 to 5 on the banner, and is reset to 0 when the banner gives up.
	 */
	int adRetryCount;
	
	// Ads
	AdView adView;
	/**
	 * Most recent native loader; each loadNativeAds call replaces it, and onAdClosed reloads
	 * through whichever one is current.
	 */
	AdLoader adLoader;
	
	/**
	 * Creates the English folder, with its parents, when missing; the download task calls it first
	 * so the output streams have somewhere to write.
	 */
	private void createEnglishAudioDir() {
		File dir = new File(englishAudioDir);
		if (!dir.exists()) {
			// Create the directory for the English audio files
			dir.mkdirs();
		}
	}
	
	private void downloadEnglishAudio() {
		// Each pass of the loop names one clip, builds its URL and copies it only if no file of
		// that name exists, so a rerun fetches only what is missing. Any exception leaves the
		// whole loop, so clips after the failing one are not fetched in that run.
		downloadTask = new AsyncTask<String, Integer, String>() {

			@Override
			protected String doInBackground(String... params) {
				// Create the directories
				String baseUrl = "";
				String fileName = "";
				try {

					createEnglishAudioDir();

					// Indexes 0 to 24 pick the 25 clip names; hasEnglishAudio treats 25 files in
					// the folder as done.
					for (int i = 0; i < 25; i++) {

						if(i == 0) {
							fileName = "1Pet5_7.ogg";
							baseUrl = VODActivity.getDailyVerseUrl(fileName);
						} else if(i == 1) {
							fileName = "2Tim1_7.ogg";
							baseUrl = VODActivity.getDailyVerseUrl(fileName);
						} else if(i == 2) {
							fileName = "Col3_23.ogg";
							baseUrl = VODActivity.getDailyVerseUrl(fileName);
						} else if(i == 3) {
							fileName = "Heb4_12.ogg";
							baseUrl = VODActivity.getDailyVerseUrl(fileName);
						} else if(i == 4) {
							fileName = "John3_16.ogg";
							baseUrl = VODActivity.getDailyVerseUrl(fileName);
						} else if(i == 5) {
							fileName = "John10_10.ogg";
							baseUrl = VODActivity.getDailyVerseUrl(fileName);
						} else if(i == 6) {
							fileName = "John14_6.ogg";
							baseUrl = VODActivity.getDailyVerseUrl(fileName);
						} else if(i == 7) {
							fileName = "John14_15.ogg";
							baseUrl = VODActivity.getDailyVerseUrl(fileName);
						} else if(i == 8) {
							fileName = "Matt5_16.ogg";
							baseUrl = VODActivity.getDailyVerseUrl(fileName);
						} else if(i == 9) {
							fileName = "Matt7_7.ogg";
							baseUrl = VODActivity.getDailyVerseUrl(fileName);
						} else if(i == 10) {
							fileName = "Matt22_37.ogg";
							baseUrl = VODActivity.getDailyVerseUrl(fileName);
						} else if(i == 11) {
							fileName = "Phil4_13.ogg";
							baseUrl = VODActivity.getDailyVerseUrl(fileName);
						} else if(i == 12) {
							fileName = "Phil4_19.ogg";
							baseUrl = VODActivity.getDailyVerseUrl(fileName);
						} else if(i == 13) {
							fileName = "Rom6_23.ogg";
							baseUrl = VODActivity.getDailyVerseUrl(fileName);
						} else if(i == 14) {
							fileName = "Romans8_28.ogg";
							baseUrl =  VODActivity.getDailyVerseUrl(fileName);
						} else if(i == 15) {
							fileName = "Romans12_2.ogg";
							baseUrl = VODActivity.getDailyVerseUrl(fileName);
						} else if(i == 16) {
							fileName = "2Cor5_17.ogg";
							baseUrl = VODActivity.getDailyVerseUrl(fileName);
						} else if(i == 17) {
							fileName = "Eph2_8to9.ogg";
							baseUrl = VODActivity.getDailyVerseUrl(fileName);
						} else if(i == 18) {
							fileName = "Heb11_6.ogg";
							baseUrl = VODActivity.getDailyVerseUrl(fileName);
						} else if(i == 19) {
							fileName = "James5_12.ogg";
							baseUrl = VODActivity.getDailyVerseUrl(fileName);
						} else if(i == 20) {
							fileName = "James5_16.ogg";
							baseUrl = VODActivity.getDailyVerseUrl(fileName);
						} else if(i == 21) {
							fileName = "John13_34to35.ogg";
							baseUrl = VODActivity.getDailyVerseUrl(fileName);
						} else if(i == 22) {
							fileName = "John14_12.ogg";
							baseUrl = VODActivity.getDailyVerseUrl(fileName);
						} else if(i == 23) {
							fileName = "Romans8_38to39.ogg";
							baseUrl = VODActivity.getDailyVerseUrl(fileName);
						} else if(i == 24) {
							fileName = "Romans12_1.ogg";
							baseUrl = VODActivity.getDailyVerseUrl(fileName);
						}

						// Download English audio only if not already downloaded
						File file = new File(englishAudioDir + "/" + fileName);
						if (!file.exists()) {
							// Download the ogg file
							URL url = new URL(baseUrl);
							URLConnection ucon = url.openConnection();
							ucon.connect();

							// Download the chapter file
							InputStream is = new BufferedInputStream(
									url.openStream());
							OutputStream os = new FileOutputStream(
									englishAudioDir + "/" + fileName);

							// Copies in 1 KB chunks until read returns -1 at the end of the
							// stream.
							byte data[] = new byte[1024];
							int count;
							try {
								while ((count = is.read(data)) != -1) {

									os.write(data, 0, count);
								}
							} catch (Exception e) {
								// A copy cut short, by the network or by cancelling, leaves no
								// file: the existence check above would keep a partial one.
								os.close();
								is.close();
								file.delete();
								throw e;
							}
							os.flush();
							os.close();
							is.close();
						}
					}
				} catch (Exception e) {
					// Errors are only logged; the task ends by returning null, and no completion
					// or failure is reported to the screen.
					e.printStackTrace();
				}

				return null;
			}
		};
		// From Honeycomb on, the thread pool lets this task run alongside other AsyncTasks instead
		// of queuing behind them on the default serial executor.
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {
        	downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
        	downloadTask.execute();
        }
	}
	
	/**
	 * Percent is files × 100 / 1188, using integer division and capped at 100. For example, 594
	 * files give 50, 600 files give 50 (60000/1188 = 50.5, truncated), and 1300 files give 109,
	 * which is capped to 100. A missing folder gives 0.
	 */
	private int getBibleAudioPercent() {
		int percent = 0;
		if(bibleAudioDir != null) {
			if(bibleAudioDir.exists()) {						
				percent = ((bibleAudioDir.listFiles().length * 100) / 1188);	
			}
		}
		if(percent <= 100) {
			return percent;
		} else {
			return 100;
		}
	}
	
	/**
	 * Picks one root for all three audio folders and creates them. From Android 10 the root is the
	 * app's external files directory, and the method returns once the folders exist. Below that,
	 * the storage paths from VODActivity become the root when they look like a path; otherwise the
	 * primary external storage does. Any folder that still cannot be made falls back to the
	 * primary external storage.
	 */
	private void setupAudioDirectories() {

		// Start by creating the directories
		try {
			int currentapiVersion = Build.VERSION.SDK_INT;
			// At these levels the tail places audio under the package's Android/data folder on
			// whichever root is chosen below. On other levels the short tail is used, appended to
			// getExternalFilesDir from Android 10 on.
			if(currentapiVersion >= Build.VERSION_CODES.KITKAT
					&& currentapiVersion < Build.VERSION_CODES.Q) {
				booksPathSuffix = "/Android/data/" + getPackageName()
					+ "/HolyBibleKJV/.Books/";
				kjvDramaPathSuffix = "/Android/data/" + getPackageName()
						+ "/HolyBibleKJV/.BooksKJVDrama/";
				nivDramaPathSuffix = "/Android/data/" + getPackageName()
						+ "/HolyBibleKJV/.BooksNIVDrama/";
			} else {
				booksPathSuffix = "/HolyBibleKJV/.Books/";
				kjvDramaPathSuffix = "/HolyBibleKJV/.BooksKJVDrama/";
				nivDramaPathSuffix = "/HolyBibleKJV/.BooksNIVDrama/";
			}

            // Android 10 and above: use the app's external files directory
            if(currentapiVersion >= Build.VERSION_CODES.Q) {

                // Make sure the HolyBibleKJV directory exists
                File appDir = new File(getExternalFilesDir(null), "HolyBibleKJV/");
                if(!appDir.exists()) {
                    appDir.mkdirs();
                }

                // Check the english audio dir
                englishAudioDir = getExternalFilesDir(null) + booksPathSuffix;
                kjvDramaDir = getExternalFilesDir(null) + kjvDramaPathSuffix;
                nivDramaDir = getExternalFilesDir(null) + nivDramaPathSuffix;

                File englishDir = new File(englishAudioDir);
                if(!englishDir.exists()) {
                    englishDir.mkdirs();
                }
                File kjvDramaDirFile = new File(kjvDramaDir);
                if(!kjvDramaDirFile.exists()) {
                    kjvDramaDirFile.mkdirs();
                }
                File nivDramaDirFile = new File(nivDramaDir);
                if(!nivDramaDirFile.exists()) {
                    nivDramaDirFile.mkdirs();
                }


                // Return out of the setupAudioDirectories method now
                return;

            } else {
                // Get the folder path from VODActivity.getStoragePaths()
                StringBuilder builder = new StringBuilder();
                // All returned paths are joined with no separator. A single path such as
                // "/storage/sdcard1" is used as is, while two paths would run together into one
                // string.
                for (String s : VODActivity.getStoragePaths()) {
                    builder.append(s);
                }
                String storagePath = builder.toString();

                // Check for sd card
                if(!storagePath.equals("") && storagePath.contains("/") && !storagePath.contains("]")) {
                    englishAudioDir = storagePath + booksPathSuffix;
                    kjvDramaDir = storagePath + kjvDramaPathSuffix;
                    nivDramaDir = storagePath + nivDramaPathSuffix;
                } else {
                    englishAudioDir = Environment.getExternalStorageDirectory().getAbsolutePath() + booksPathSuffix;
                    kjvDramaDir = Environment.getExternalStorageDirectory().getAbsolutePath() + kjvDramaPathSuffix;
                    nivDramaDir = Environment.getExternalStorageDirectory().getAbsolutePath() + nivDramaPathSuffix;
                }
            }


		} catch(Exception e) {
			// If anything above throws, all three folders fall back to the primary external
			// storage, using whatever tails were already set.
			englishAudioDir = Environment.getExternalStorageDirectory()
							.getAbsolutePath()
							+ booksPathSuffix;

            kjvDramaDir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + kjvDramaPathSuffix;

            nivDramaDir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + nivDramaPathSuffix;
		}

		// Reached only below Android 10. Each folder gets the same steps: fill in a null path, try
		// mkdirs, and if the folder still does not exist, switch to the primary external storage
		// and try once more.
		try {
			// Check english audio dir
			if(englishAudioDir == null) {
				englishAudioDir = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ booksPathSuffix;
			}

			File dir = new File(englishAudioDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			// mkdirs can fail on a removable card. In that case only this path is rebuilt on
			// primary external storage, so englishAudioDir may end up on a different root from the
			// drama folders.
			if (!dir.exists()) {
				englishAudioDir = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ booksPathSuffix;

				// Make sd card dir if not exists
				dir = new File(englishAudioDir);
				if (!dir.exists()) {
					dir.mkdirs();
				}
			}

			// Check kjv drama dir
			if(kjvDramaDir == null) {
				kjvDramaDir = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ kjvDramaPathSuffix;
			}

			dir = new File(kjvDramaDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			if (!dir.exists()) {
				kjvDramaDir = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ kjvDramaPathSuffix;

				// Make sd card dir if not exists
				dir = new File(kjvDramaDir);
				if (!dir.exists()) {
					dir.mkdirs();
				}
			}

			// Check niv drama dir
			if(nivDramaDir == null) {
				nivDramaDir = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ nivDramaPathSuffix;
			}

			dir = new File(nivDramaDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			if (!dir.exists()) {
				nivDramaDir = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ nivDramaPathSuffix;

				// Make sd card dir if not exists
				dir = new File(nivDramaDir);
				if (!dir.exists()) {
					dir.mkdirs();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

        try {
            File dir = new File(englishAudioDir);
        } catch(Exception e) {

        }
    }
	
	/**
	 * Complete means at least 1188 files in the folder; once this holds, clicking the download
	 * preference does nothing more.
	 */
	private boolean isBibleAudioComplete() {
		if(bibleAudioDir != null) {
			if(bibleAudioDir.exists() && bibleAudioDir.listFiles().length >= 1188) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * True once the English folder holds 25 or more files of any kind; onActivityResult starts the
	 * verse download only while this is false.
	 */
	private boolean hasEnglishAudio() {
		File dir = new File(englishAudioDir);
		if (!dir.exists() || (dir.listFiles().length < 25)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Fallback banner, reached from the native retry sequence at count 4; each call inflates a new
	 * AdView into the field. Its listener keeps reloading into that view after a close, and after
	 * failures until the count reaches 5. Trace: native fails at 4, so the banner loads; the
	 * banner fails, so the count becomes 5 and it reloads; it fails again, so the count resets to
	 * 0 and loadNativeAds(true, false) runs.
	 */
	private void loadBannerAd() {
		adView = (AdView) getLayoutInflater().inflate(R.layout.ad_adview, null);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		adView.setAdListener(new com.google.android.gms.ads.AdListener() {

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				adView.loadAd(new AdRequest.Builder().build());
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);

				if(adRetryCount == 5) {
					//Start All over again
					adRetryCount = 0;
					loadNativeAds(true, false);

				} else {
					adView.loadAd(new AdRequest.Builder().build());
					adRetryCount++;
				}
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();

				// A refresh loads into the same view, so it leaves its footer place before it is
				// added again; the list view must already be assigned before any ad request
				// starts.
				listView.removeFooterView(adView);
				listView.addFooterView(adView);

			}

		});
	}

	/**
	 * Registers each asset view with the ad view first, then fills them in; setNativeAd comes
	 * last, so the binding sees every asset view already set.
	 */
	private void populateInstallAdView(NativeAppInstallAd nativeAppInstallAd,
									   NativeAppInstallAdView adView) {
		adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
		adView.setBodyView(adView.findViewById(R.id.appinstall_body));
		adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
		adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
		adView.setPriceView(adView.findViewById(R.id.appinstall_price));
		adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
		adView.setStoreView(adView.findViewById(R.id.appinstall_store));

		// Some assets are guaranteed to be in every NativeAppInstallAd.
		((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
		((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
		// The icon fill is wrapped so that a missing icon, which would throw on getDrawable, is
		// only logged and the view keeps its inflated content.
		try {
			((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// These assets aren't guaranteed to be in every NativeAppInstallAd, so it's important to
		// check before trying to display them.
		if (nativeAppInstallAd.getPrice() == null) {
			// INVISIBLE rather than GONE keeps the layout spacing when an optional asset is
			// absent.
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

		// Assign native ad object to the native view.
		adView.setNativeAd(nativeAppInstallAd);
	}

	/**
	 * Follows the same order as the install ad: register the views, fill them, then bind. Only the
	 * first of the ad's images is shown; with none, the image view keeps its inflated content.
	 */
	private void populateContentAdView(NativeContentAd nativeContentAd,
									   NativeContentAdView adView) {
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

		List<NativeAd.Image> images = nativeContentAd.getImages();

		if (images.size() > 0) {
			((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
		}

		// Some aren't guaranteed, however, and should be checked.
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
	 * Builds a new loader that asks for app-install ads, content ads or both, as the flags say,
	 * and starts one request. A loaded ad is inflated, filled and added as another list footer. On
	 * failure with no network, it waits 60 seconds and restarts with app-install ads. Otherwise
	 * adRetryCount picks the next kind: 0 and 2 try content ads, 1 and 3 try app-install ads, each
	 * advancing the count, and 4 hands over to the banner without changing it.
	 */
	private void loadNativeAds(boolean loadAppInstallAd,
							   boolean loadContentAd) {

		AdLoader.Builder builder = new AdLoader.Builder(this,
				"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		if(loadAppInstallAd) {
			builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
				@Override
				public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
					NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
							.inflate(R.layout.ad_app_install, null);

					populateInstallAdView(ad, adView);
					// Each loaded native ad adds a new footer; footers from earlier loads stay in
					// the list.
					listView.addFooterView(adView);
				}
			});
		}

		if(loadContentAd) {
			builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
				@Override
				public void onContentAdLoaded(NativeContentAd ad) {
					NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
							.inflate(R.layout.ad_content, null);
					populateContentAdView(ad, adView);
					listView.addFooterView(adView);
				}
			});
		}

		adLoader = builder.withAdListener(new com.google.android.gms.ads.AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();

				adLoader.loadAd(new AdRequest.Builder().build());
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

				// Keep on requesting ads if failed to load
				if(!isNetworkAvailable()) {
					// Asked again a minute later: at once it would only fail straight back here
					listView.postDelayed(new Runnable() {
						@Override
						public void run() {
							// The count is left unchanged on this path, so the rotation resumes
							// where it stopped once the network is back.
							loadNativeAds(true, false);
						}
					}, 60000);
					return;
				}

				switch (adRetryCount) {
					case 0:
					case 2:
						// Retry request immediately
						loadNativeAds(false, true);
						adRetryCount++;
						break;
					case 1:
					case 3:
						loadNativeAds(true, false);
						adRetryCount++;
						break;
					case 4:
						loadBannerAd();
						break;
					default:
						break;
				}
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();

			}
		}).build();

		adLoader.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Requests read and write storage together under code 225 when either is missing on Android 6
	 * and up. Below that, the permissions are granted at install, so nothing is asked.
	 */
	private void requestStoragePermission() {
		// Ask for storage permission if not granted yet
		if(Build.VERSION.SDK_INT >= 23) {
			if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
					|| checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 225);
			}
		}
	}

	/**
	 * Shown after a denial while the system still allows a rationale; RE-TRY asks again, and I'M
	 * SURE just closes the dialog.
	 */
	private void showPermissionDeniedDialog() {
		AlertDialog.Builder b;
		// The themed builder constructor exists from API 11; older devices get the default theme.
		if(Build.VERSION.SDK_INT >= 11)
			b = new AlertDialog.Builder(this, R.style.MyDialogTheme);
		else
			b = new AlertDialog.Builder(this);

		b.setTitle("Permission Denied");
		b.setMessage("Without this permission the app is unable to download the offline speech data. Are you sure you want to deny this permission?");
		// Add the buttons
		b.setPositiveButton("RE-TRY", new DialogInterface.OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(DialogInterface dialog, int id) {
				requestStoragePermission();
			}
		});

		b.setNegativeButton("I'M SURE", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// Do nothing
			}
		});

		b.show();
	}

	/**
	 * Counts a network that is still connecting as available; with no active network it returns
	 * false.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();

		return (info != null && info.isConnectedOrConnecting());
	}

	/**
	 * Handles the AudioLanguage screen's reply to request code 2, sending the download to one
	 * helper and folder. 0 goes to EnglishAudioManager in englishAudioDir, plus the daily verse
	 * clips when fewer than 25 files are there. 1 goes to AltPageFetcher in kjvDramaDir, and 2
	 * goes to LinkFetcher in nivDramaDir. Other values start nothing, and an exception from a
	 * helper is only logged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if(requestCode == 2) {
				if (data.hasExtra("prefAudioLang")) {
					audioLanguage = data.getIntExtra("prefAudioLang", 0);

					try {
						if(audioLanguage == 0) {
							// English
							EnglishAudioManager.downloadAudio(englishAudioDir, this);

							// Check if there's English Audio already downloaded
							// If there's not then download
							if(!hasEnglishAudio()) {
								downloadEnglishAudio();
							}
						} else if(audioLanguage == 1) {
							AltPageFetcher.downloadAudio(kjvDramaDir, this);
						} else if(audioLanguage == 2) {
							LinkFetcher.downloadAudio(nivDramaDir, this);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Order matters here. The title feature is requested before super.onCreate, since window
	 * features must be set before content is added. The folders are resolved before bibleAudioDir
	 * is built from englishAudioDir. listView is assigned before loadNativeAds, whose callbacks
	 * add footers to it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setupAudioDirectories();
		bibleAudioDir = new File(englishAudioDir);

		resources = getResources();

		// Get references to the ActionBar
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(resources.getString(R.string.audio_settings));
		actionBar.setDisplayHomeAsUpEnabled(true);

		// Toggle display of app icon in Action Bar
		actionBar.setHomeButtonEnabled(true);
		
		// Load the settings from a resource
		addPreferencesFromResource(R.xml.audio_preferences);

		downloadPref = (EditTextPreference) findPreference("prefDownloadAudio");
		// The summary reads like "50% " followed by the completed string, using the percent at
		// creation.
		downloadPref.setSummary(getBibleAudioPercent() + "% " + resources.getString(R.string.completed));
		
		// Tapping the preference closes its edit dialog. While the Bible audio is incomplete, it
		// checks permission and network, then opens AudioLanguage with code 2. Returning true
		// marks the click as handled.
		downloadPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference arg0) {
				downloadPref.getDialog().dismiss();

				if (!isBibleAudioComplete()) {
					if(Build.VERSION.SDK_INT >= 23) {
						if(AudioPrefs.this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
								|| AudioPrefs.this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							Toast.makeText(AudioPrefs.this, "Grant Storage Permission first", Toast.LENGTH_LONG).show();
							requestStoragePermission();
							// The rest is left to onRequestPermissionsResult, which opens
							// AudioLanguage itself when the permission is granted.
							return true;
						}
					}

					if(!isNetworkAvailable()) {
						Toast.makeText(AudioPrefs.this, "Please connect to the internet", Toast.LENGTH_LONG).show();
						return true;
					}

					Intent intent = new Intent(AudioPrefs.this, AudioLanguage.class);
					startActivityForResult(intent, 2);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				}
				return true;
			}
		});

		// The speed preference is enabled only while auto scroll is checked, both at start and on
		// each click.
		final CheckBoxPreference autoScrollPref = (CheckBoxPreference) findPreference("prefAutoScroll");
		if (!autoScrollPref.isChecked())
			findPreference("prefAutoScrollSpeed").setEnabled(false);
		autoScrollPref
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						if (autoScrollPref.isChecked()) {
							findPreference("prefAutoScrollSpeed").setEnabled(
									true);
						} else {
							findPreference("prefAutoScrollSpeed").setEnabled(
									false);
						}
						return true;
					}
				});

		listView = getListView();

		// Ads
		adRetryCount = 0;

		// Load native ads
		loadNativeAds(true, false);

		// Keeps the screen on unless the stored prefKeepScreenOn is false; a missing value counts
		// as on.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		Boolean prefKeepScreenOn = preferences.getBoolean("prefKeepScreenOn", true);
		if(prefKeepScreenOn) {
			getWindow().addFlags(WindowManager
					.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/**
	 * On back, the English and AltPageFetcher downloads are cancelled, a running verse task is
	 * cancelled with interrupt, and the key then passes on to the default handling.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

            EnglishAudioManager.cancelDownload();
			AltPageFetcher.cancelDownload();

			// Cancel any downloadTask that may be underway
			if (downloadTask != null
					&& downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
				downloadTask.cancel(true);
			}
		}

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The action bar's home button closes this screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// When the logo/up button is pressed in the action bar
		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Code 225 answers requestStoragePermission. Only the first result, READ_EXTERNAL_STORAGE, is
	 * checked; when it is granted, a network is required and then AudioLanguage opens, as on the
	 * preference click. On denial the dialog appears only while the system still allows a
	 * rationale, so after a permanent denial nothing is shown.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 225) {
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if(!isNetworkAvailable()) {
					Toast.makeText(AudioPrefs.this, "Please connect to the internet", Toast.LENGTH_LONG).show();
					return;
				}
				Intent intent = new Intent(AudioPrefs.this, AudioLanguage.class);
				startActivityForResult(intent, 2);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			} else { // Permission denied: offer to ask again
				boolean showRationale = true;
				if(Build.VERSION.SDK_INT >= 23) {
					showRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
				}
				if(showRationale) {
					showPermissionDeniedDialog();
				}
			}
		} else  if (requestCode == 123) {
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				// Nothing
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
