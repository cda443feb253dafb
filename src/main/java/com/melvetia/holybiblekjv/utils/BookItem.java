/*
 * Mutable pair of strings used as the row model of the list adapters; only the title can change
 * after construction.
 */
package com.melvetia.holybiblekjv.utils;

/**
 * A title over a subtitle, as the list adapters show it.
 */
public class BookItem {
    private String title;
    private String subtitle;

    public BookItem(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
