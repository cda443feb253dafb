/*
 * Builds a horizontal row that holds a vertical stack of a title and an optional subtitle, both
 * taken from a BookItem. The title's typeface depends on phrases found in its text. applyTextSize
 * sizes both text views from the screen's diagonal in inches. On API 11 and later, the row and the
 * inner stack both get the theme's selectable-item background.
 */
package com.melvetia.holybiblekjv.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetia.holybiblekjv.R;

public class HeaderRowView extends LinearLayout {
    /**
     * Field initializers run after the LinearLayout constructor has stored the context, so
     * getResources() already works here. applyTextSize reads the display metrics through this
     * field.
     */
    Resources resources = getResources();

    public HeaderRowView(Context context, BookItem bookItem) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setPadding(0, 0, 0, 19);

        setBackgroundColor(Color.WHITE);

        // On API 11 and later this resource background replaces the white color set just above, so
        // white remains only on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            setBackgroundResource(outValue.resourceId);
        }

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Title and subtitle
        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.setGravity(Gravity.BOTTOM);
        textLayout.setBackgroundColor(Color.WHITE);

        TextView titleView = new TextView(context);

        applyTextSize(titleView, true, bookItem);
        titleView.setTextColor(resources.getColor(R.color.textColor));

        // Matching is by substring, and the bold list is checked first. A title containing both
        // "Open Bible" and "Press the mic" is therefore bold rather than bold italic. Every other
        // title is normal.
        if (bookItem.getTitle().contains("Chatting with Noah") || bookItem.getTitle().contains("Wondering how to open")
                || bookItem.getTitle().contains("Open Bible") || bookItem.getTitle().contains("Answer Yes or No")
                || bookItem.getTitle().contains("Read scripture") || bookItem.getTitle().contains("You can say or type these examples")
                || bookItem.getTitle().contains("Click to watch a Video Demonstration") || bookItem.getTitle().contains("Video Demo")) {
            titleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        } else if (bookItem.getTitle().contains("Press the mic")){
            titleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
        }
        else {
            titleView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }

        titleView.setText(bookItem.getTitle());

        LayoutParams tParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tParams.setMargins(20, 13, 0, 0);
        textLayout.addView(titleView, tParams);

        TextView subtitleView = new TextView(context);
        applyTextSize(subtitleView, false, bookItem);
        subtitleView.setTextColor(Color.BLACK);

        // A blank or whitespace-only subtitle never gets its text and is set to GONE. It then
        // takes no space in the stack, and its margins below have no effect.
        if (bookItem.getSubtitle().trim().equals("")) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setText(bookItem.getSubtitle());
        }

        LayoutParams sParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        sParams.setMargins(24, 4, 0, 8);
        textLayout.addView(subtitleView, sParams);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            textLayout.setBackgroundResource(outValue.resourceId);
        }

        addView(textLayout, params);

    }

    /**
     * Divides the pixel width and height by density × 160 to get inches, combines them into a
     * diagonal, and picks sp sizes from three bands: above 8 gives 23/21, above 6 gives 18/15,
     * otherwise 17/14 (title/subtitle). Example: 1080×1920 at density 3 gives dpi 480, sides of
     * 2.25 and 4 inches and a diagonal of about 4.59, so the title gets 17 sp and the subtitle 14.
     */
    private void applyTextSize(TextView txtView, boolean isTitle, BookItem bookItem) {
        try {
            DisplayMetrics dm = resources.getDisplayMetrics();
            double dens = dm.density;
            double dpi = (float) (dens * 160.0);

            double x = Math.pow(dm.widthPixels / dpi, 2);
            double y = Math.pow(dm.heightPixels / dpi, 2);
            double diag = Math.sqrt(x + y);

            if (diag > 8.0) {
                if (isTitle) {
                    txtView.setTextSize(23.0f);
                } else {
                    txtView.setTextSize(21.0f);
                }
            } else if (diag > 6.0) {
                if (isTitle) {
                    txtView.setTextSize(18.0f);
                } else {
                    txtView.setTextSize(15.0f);
                }
            } else {
                if (isTitle) {
                    txtView.setTextSize(17.0f);
                } else {
                    txtView.setTextSize(14.0f);
                }
            }

        } catch (Exception e) {
            // If reading the metrics fails, the smallest band's sizes are used: 17 sp for a title
            // and 14 otherwise.
            if (isTitle) {
                txtView.setTextSize(17.0F);
            } else {
                txtView.setTextSize(14.0F);
            }
        }

    }
}
