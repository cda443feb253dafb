/*
 * Answers whether a book name needs special handling; it returns false for every name.
 */
package com.melvetia.holybiblekjv.utils;

public class BookUtils {
    public static boolean isSpecialTitle(String bookName) {
        return false;
    }
}
