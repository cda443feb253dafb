/*
 * Builds a horizontal row with a bold dark-grey title over a subtitle, both taken from a BookItem
 * and sized by the screen diagonal. Before building the views, the constructor opens the bookmark
 * database and counts its bookmark and note rows. On API 11 and later, the row and its inner stack
 * take the theme's selectable-item background.
 */
package com.melvetia.holybiblekjv.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ItemRowView extends LinearLayout {

	public ItemRowView(Context context, BookItem bookItem) {
		super(context);
		// Runs before any view is added. An exception thrown while opening or querying the
		// database is not caught here, so it escapes the constructor.
		loadCounts(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setPadding(0, 20, 0, 19);
		setBackgroundColor(Color.WHITE);
		
		// On API 11 and later this replaces the white background set just above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		    TypedValue outValue = new TypedValue();
		    context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
		    setBackgroundResource(outValue.resourceId);
		}
		
		LayoutParams params = new LayoutParams(
		        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
		        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout textLayout = new LinearLayout(context);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		textLayout.setGravity(Gravity.BOTTOM);
		textLayout.setBackgroundColor(Color.WHITE);
		
		TextView titleView = new TextView(context);
		applyTextSize(titleView, true, bookItem);
		titleView.setTextColor(Color.parseColor("#333333"));
		titleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		titleView.setText(bookItem.getTitle());
		
		LayoutParams tParams = new LayoutParams(
		        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
		        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		tParams.setMargins(24, 20, 0, 20);
		textLayout.addView(titleView, tParams);
		
		TextView subtitleView = new TextView(context);
		applyTextSize(subtitleView, false, bookItem);
		subtitleView.setTextColor(Color.BLACK);
		// The subtitle text is set even when it is empty, so this view and its 7 px top and 8 px
		// bottom margins always stay in the layout.
		subtitleView.setText(bookItem.getSubtitle());
		
		LayoutParams sParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		sParams.setMargins(24, 7, 0, 8);
		textLayout.addView(subtitleView, sParams);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		    TypedValue outValue = new TypedValue();
		    context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
		    textLayout.setBackgroundResource(outValue.resourceId);
		}
		
		addView(textLayout, params);
		
	}
	
	/**
	 * Each cursor is closed before the next query, and the database is closed last, so no handle
	 * outlives the call. Both counts are held as decimal strings in local variables.
	 */
	private void loadCounts(Context context) {
		
		PreferenceManager.getDefaultSharedPreferences(context);
		
		BookmarkDatabase bookmarkDb = new BookmarkDatabase(context);
	   	bookmarkDb.open();

	   	Cursor bookmarksCursor = bookmarkDb.queryBookmarks();
	   	String bookmarksCount = "" + bookmarksCursor.getCount(); // book mark count
	   	bookmarksCursor.close();
	   	Cursor notesCursor = bookmarkDb.queryNotes();
	   	String notesCount = "" + notesCursor.getCount(); // notes bookmark count
	   	notesCursor.close();
		bookmarkDb.close();
		
	}

	/**
	 * Uses four bands by diagonal inches: above 8 gives 25/23 sp (title/subtitle), above 6 gives
	 * 19/17, above 4 gives 18/16, otherwise 16/14. Example: 1600×2560 at density 2 gives dpi 320,
	 * sides of 5 and 8 inches and a diagonal of about 9.43, so the sizes are 25 and 23.
	 */
	private void applyTextSize(TextView txtView, boolean isTitle, BookItem bookItem) {
	    try {
	        DisplayMetrics dm = getResources().getDisplayMetrics();
	        double dens = dm.density;
	        double dpi = (float) (dens * 160.0);
			
			
			double x = Math.pow(dm.widthPixels / dpi, 2);
			double y = Math.pow(dm.heightPixels / dpi, 2);
			double diag = Math.sqrt(x + y);
			
			if (diag > 8) {
				if (isTitle) {
					txtView.setTextSize(25.0f);
				} else {
					txtView.setTextSize(23.0f);
				}
			} else if (diag > 6) {
				if (isTitle) {
					txtView.setTextSize(19.0f);
				} else {
					txtView.setTextSize(17.0f);
				}
			} else {
				if (diag > 4) {
					if (isTitle) {
						txtView.setTextSize(18.0f);
					} else {
						txtView.setTextSize(16.0f);
					}
				} else {
					if (isTitle) {
						txtView.setTextSize(16.0f);
					} else {
						txtView.setTextSize(14.0f);
					}
				}
			}
		} catch (Exception e) {
			// If reading the metrics fails, 21 sp is used for a title and 19 otherwise.
			if (isTitle) {
				txtView.setTextSize(21.0F);
			} else {
				txtView.setTextSize(19.0F);
			}
		}
		
		
	}
	
	// Set margins dynamically
	private void setMarginsDyna(LayoutParams params){
		// Margins are in pixels, in left, top, right, bottom order: above 5 inches 70/30/140/30,
		// above 4 inches 60/20/120/20, otherwise 20/5/30/5, and 30/10/80/10 if the metrics cannot
		// be read. A 4.59-inch screen gets 60/20/120/20.
		try {
			DisplayMetrics dm = getResources().getDisplayMetrics();
	        double dens = dm.density;
	        double dpi = (float) (dens * 160.0);
			
			
			double x = Math.pow(dm.widthPixels / dpi, 2);
			double y = Math.pow(dm.heightPixels / dpi, 2);
			double diag = Math.sqrt(x + y);
			
			if (diag > 5) {
				params.setMargins(70, 30, 140, 30);
			}else if (diag > 4) {
				params.setMargins(60, 20, 120, 20);
			}else {
				params.setMargins(20, 5, 30, 5);
			}
		} catch (Exception e) {
			params.setMargins(30, 10, 80, 10);
		}
	}
}
