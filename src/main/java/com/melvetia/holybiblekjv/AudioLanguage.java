/*
 * Supplies Picker with the preference key and the three row labels; the index of the chosen row is
 * the value returned.
 */
package com.melvetia.holybiblekjv;

import com.melvetia.holybiblekjv.utils.Picker;

/**
 * Picks the chapter audio version: returns "prefAudioLang" 0 KJV, 1 KJV drama, 2 NIV drama.
 */
public class AudioLanguage extends Picker {

    public AudioLanguage() {
        super(null, "prefAudioLang", false, "KJV", "KJV drama", "NIV drama");
    }
}
