/*
 * Picker preset that returns the tapped keyword itself as text, not its row index.
 */
package com.melvetia.holybiblekjv.utils;

/**
 * Font size picker for ContentActivity (request 74). Returns the String extra "fontSize", a CSS
 * size keyword from xx-small to xx-large.
 */
public class FontSize extends Picker {

    public FontSize() {
        super("Font Size", "fontSize", true, "xx-small", "x-small", "small", "medium", "large", "x-large", "xx-large");
    }
}
