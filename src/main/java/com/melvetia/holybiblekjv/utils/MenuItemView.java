/*
 * Builds one navigation-menu row from a BookItem: an optional icon chosen by phrases in the title,
 * a bold title, and a red count badge on the "My Notes" and "Bookmarks" rows. The constructor
 * first reads the bookmark and note counts from the bookmark database into two string fields, and
 * only then lays out the row. This order makes the counts available before the badge test runs.
 * Every helper works out text sizes and icon margins from the screen's diagonal in inches in the
 * same way.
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
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetia.holybiblekjv.R;

public class MenuItemView extends LinearLayout {

    /**
     * The counts are held as decimal strings, and the badge logic compares them with "0". Both
     * start at "0", and loadCounts replaces them before the constructor reads them.
     */
    String notesCount = "0";
    String bookmarksCount = "0";

    public MenuItemView(Context context, BookItem bookItem) {

        super(context);
        loadCounts(context);
        setOrientation(LinearLayout.HORIZONTAL);

        // Exact matches only: these three section titles get 50 px top padding instead of 20.
        if (bookItem.getTitle().equals("New Testament") || bookItem.getTitle().equals("Old Testament") || bookItem.getTitle().equals("Books")) {
            setPadding(0, 50, 0, 19);
        } else {
            setPadding(0, 20, 0, 19);
        }

        setBackgroundColor(Color.WHITE);

        // On API 11 and later this replaces the white background set just above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            setBackgroundResource(outValue.resourceId);
        }

        ImageView iconView = new ImageView(context);
        // Titles are tested in order by substring, and the first match wins. "Remove Ads (Go Pro)"
        // therefore gets the "Go Pro" icon, and a title holding both "Go to" and "Search" gets the
        // open-book icon. A title that matches none hides the icon with GONE, so it takes no space
        // despite the margins set below.
        if (bookItem.getTitle().contains("New Testament")) {
            iconView.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.n));
        } else if (bookItem.getTitle().contains("Old Testament") || bookItem.getTitle().contains("Books")) {
            iconView.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.o));
        } else if (bookItem.getTitle().contains("Go to")) {
            iconView.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.ic_open_book));
        } else if (bookItem.getTitle().contains("Search")) {
            iconView.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.ic_action_search));
        } else if (bookItem.getTitle().contains("Recordings")) {
            iconView.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.ic_action_mic));
        } else if (bookItem.getTitle().contains("History")) {
            iconView.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.ic_action_time));
        } else if (bookItem.getTitle().contains("My Notes")) {
            iconView.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.ic_action_unread));
        } else if (bookItem.getTitle().contains("Bookmarks")) {
            iconView.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.ic_action_favorite));
        } else if (bookItem.getTitle().contains("Share")) {
            iconView.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.ic_action_share));
        } else if (bookItem.getTitle().contains("Settings")) {
            iconView.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.ic_action_settings));
        } else if (bookItem.getTitle().contains("Rate App")) {
            iconView.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.ic_action_good));
        } else if (bookItem.getTitle().contains("Go Pro")) {
            iconView.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.ic_action_important));
        } else if (bookItem.getTitle().contains("More Apps")) {
            iconView.setImageDrawable(context.getResources().getDrawable(
                    android.R.drawable.ic_menu_more));
        } else if (bookItem.getTitle().contains("About and help")) {
            iconView.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.ic_action_about));
        } else if (bookItem.getTitle().contains("Like us")) {
            iconView.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.fb));
        } else if (bookItem.getTitle().contains("Follow us")) {
            iconView.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.twitter));
        } else {
            iconView.setVisibility(View.GONE);
        }

        LayoutParams iParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Sets the icon's left, top, right and bottom pixel margins from the screen diagonal
        // before the icon is added to the row.
        setMarginsDyna(iParams);

        addView(iconView, iParams);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.setGravity(Gravity.BOTTOM);
        textLayout.setBackgroundColor(Color.WHITE);

        TextView titleView = new TextView(context);
        applyTitleSize(titleView, true, bookItem);

        // This is a substring test: any title containing this phrase is red, and every other title
        // is dark grey.
        if (bookItem.getTitle().contains("Remove Ads (Go Pro)")) {
            titleView.setTextColor(Color.RED);
        } else {
            titleView.setTextColor(Color.parseColor("#474646"));
        }

        titleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        titleView.setText(bookItem.getTitle());

        LayoutParams tParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tParams.setMargins(24, 20, 0, 20);
        textLayout.addView(titleView, tParams);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            textLayout.setBackgroundResource(outValue.resourceId);
        }

        addView(textLayout, params);

        // The badge needs an exact title and at least one nonzero count of either kind. Example:
        // on the "Bookmarks" row with 0 bookmarks and 3 notes, the outer test passes but neither
        // inner branch sets text, so an empty count view is still added.
        if (bookItem.getTitle().equals("My Notes") || bookItem.getTitle().equals("Bookmarks")) {
            if (!notesCount.equals("0") || !bookmarksCount.equals("0")) {
                LinearLayout notesBookmText = new LinearLayout(context);
                notesBookmText.setOrientation(LinearLayout.HORIZONTAL);
                notesBookmText.setGravity(Gravity.RIGHT);

                // Full-width, wrap-height params with 10 px left and 30 px right margins,
                // requesting right gravity.
                FrameLayout.LayoutParams bookElements = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                bookElements.setMargins(10, 0, 30, 0);
                bookElements.gravity = Gravity.RIGHT;

                TextView countView = new TextView(context);
                // Called on a view that has no text yet; its size is set only when the item's
                // subtitle is empty.
                applySubtitleSize(countView, bookItem);
                countView.setTextColor(Color.RED);
                countView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

                if (bookItem.getTitle().equals("My Notes") && !notesCount.equals("0")) {
                    countView.setText(notesCount);
                } else if (bookItem.getTitle().equals("Bookmarks") &&
                        !bookmarksCount.equals("0")) {
                    countView.setText(bookmarksCount);
                }
                notesBookmText.addView(countView);

                addView(notesBookmText, bookElements);
            }
        }
    }

    /**
     * Opens the database and counts bookmark rows, then note rows. Each cursor is closed before
     * the next query and the database last, and both counts are stored into the fields as strings.
     */
    private void loadCounts(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context);

        BookmarkDatabase bookmarkDb = new BookmarkDatabase(context);
        bookmarkDb.open();
        Cursor bookmarksCursor = bookmarkDb.queryBookmarks();
        bookmarksCount = "" + bookmarksCursor.getCount(); // book mark count
        bookmarksCursor.close();
        Cursor notesCursor = bookmarkDb.queryNotes();
        notesCount = "" + notesCursor.getCount(); // notes bookmark count
        notesCursor.close();
        bookmarkDb.close();
    }

    /**
     * Uses the same diagonal bands as the title (above 8, above 6, otherwise), giving 21, 19 or 17
     * sp. The size is applied only when the item's subtitle equals the empty string; otherwise the
     * view keeps its default text size. If reading the metrics fails, 20 sp is used whatever the
     * subtitle.
     */
    private void applySubtitleSize(TextView countView, BookItem bookItem) {
        try {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            double dens = dm.density;
            double dpi = (float) (dens * 160.0);

            double x = Math.pow(dm.widthPixels / dpi, 2);
            double y = Math.pow(dm.heightPixels / dpi, 2);
            double diag = Math.sqrt(x + y);

            if (diag > 8.0) {
                if (bookItem.getSubtitle().equals("")) {
                    countView.setTextSize(21.0f);
                }
            } else if (diag > 6.0) {
                if (bookItem.getSubtitle().equals("")) {
                    countView.setTextSize(19.0f);
                }
            } else {
                if (bookItem.getSubtitle().equals("")) {
                    countView.setTextSize(17.0f);
                }
            }
        } catch (Exception e) {
            countView.setTextSize(20.0f);
        }

    }

    /**
     * Bands: 25 sp above 8 inches, 19 above 6, 18 above 4 and 16 otherwise; isTitle matters only
     * in the fallback. Example: 1080×1920 at density 3 gives dpi 480 and a diagonal near 4.59
     * inches, so the title gets 18 sp.
     */
    private void applyTitleSize(TextView titleView, boolean isTitle, BookItem bookItem) {
        try {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            double dens = dm.density;
            double dpi = (float) (dens * 160.0);

            double x = Math.pow(dm.widthPixels / dpi, 2);
            double y = Math.pow(dm.heightPixels / dpi, 2);
            double diag = Math.sqrt(x + y);

            if (diag > 8.0) {
                titleView.setTextSize(25.0f);
            } else if (diag > 6.0) {
                titleView.setTextSize(19.0f);
            } else {
                if (diag > 4.0) {
                    titleView.setTextSize(18.0f);
                } else {
                    titleView.setTextSize(16.0f);
                }
            }
        } catch (Exception e) {
            // If reading the metrics fails, 21 sp is used for a title and 19 otherwise. The one
            // call in this class passes true, so it gets 21.
            if (isTitle) {
                titleView.setTextSize(21.0f);
            } else {
                titleView.setTextSize(19.0f);
            }
        }

    }

    // Set margins dynamically
    private void setMarginsDyna(LayoutParams params) {
        // Margins are in pixels, in left, top, right, bottom order: above 5 inches 70/30/140/30,
        // above 4 inches 60/20/120/20, otherwise 20/5/30/5, and 30/10/80/10 if the metrics cannot
        // be read. A 4.59-inch phone gets 60/20/120/20, and a 9.43-inch tablet gets 70/30/140/30.
        try {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            double dens = dm.density;
            double dpi = (float) (dens * 160.0);

            double x = Math.pow(dm.widthPixels / dpi, 2);
            double y = Math.pow(dm.heightPixels / dpi, 2);
            double diag = Math.sqrt(x + y);

            if (diag > 5.0) {
                params.setMargins(70, 30, 140, 30);
            } else if (diag > 4.0) {
                params.setMargins(60, 20, 120, 20);
            } else {
                params.setMargins(20, 5, 30, 5);
            }
        } catch (Exception e) {
            params.setMargins(30, 10, 80, 10);
        }
    }
}
