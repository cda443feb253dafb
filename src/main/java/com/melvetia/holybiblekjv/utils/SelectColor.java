/*
 * Picker preset of colour class names returned as text; callers that pick by position rely on this
 * order, as the test does with position 3 for "lime".
 */
package com.melvetia.holybiblekjv.utils;

/**
 * Highlight colour picker. Returns the chosen CSS class of ContentActivity.getHighlightCss in the
 * "color" extra.
 */
public class SelectColor extends Picker {

    public SelectColor() {
        super("Highlight color", "color", true, "yellow", "purple", "lightViolet", "lime", "lightOrange", "pink",
                "red", "orange", "green", "violet", "blue", "grey", "ash");
    }
}
