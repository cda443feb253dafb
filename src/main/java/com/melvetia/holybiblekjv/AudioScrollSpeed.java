/*
 * Extends the shared Picker with labels read from resources instead of passing them to the
 * constructor.
 */
package com.melvetia.holybiblekjv;

import android.os.Bundle;

import com.melvetia.holybiblekjv.utils.Picker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks how fast the reader scrolls with the audio: returns "autoScrollSpeed" 0 (fastest) to 5
 * (slowest), or 6 for no scrolling.
 */
public class AudioScrollSpeed extends Picker {

    public AudioScrollSpeed() {
        super(null, "autoScrollSpeed", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The list is copied into an ArrayList because Arrays.asList has a fixed size and would
        // reject the add below.
        List<String> speeds = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.scroll_speed_entries)));
        // Appended last, so its index equals the number of resource entries; with six entries it
        // is 6, the no-scroll value.
        speeds.add("Don't scroll");
        options = speeds.toArray(new String[0]);
        // options is filled before super.onCreate, so the base class already has the labels when
        // its onCreate runs.
        super.onCreate(savedInstanceState);
    }
}
