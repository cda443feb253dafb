/*
 * Supplies Picker with the title, the preference key and one label per Bible text; the chosen row
 * index is the result.
 */
package com.melvetia.holybiblekjv;

import com.melvetia.holybiblekjv.utils.Picker;

/**
 * Bible version picker for ContentActivity (request 1). Returns the int extra "prefReadingMode":
 * 0 for the KJV text, 1 for the NIV text.
 */
public class ReadingMode extends Picker {

    public ReadingMode() {
        super("Bible Version", "prefReadingMode", false, "King James Version (KJV)", "New International Version (NIV)");
    }
}
