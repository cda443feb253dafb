/*
 * Holds the English book titles that other code walks to build pickers, audio keys and the
 * download loop.
 */
package com.melvetia.holybiblekjv.utils;

/**
 * The 66 English book titles in canonical order; index i is the book of BibleUtils.bookNames[i].
 */
public class BookList {

    /**
     * Order matters: EnglishAudioManager treats indices 0 to 38 (Genesis to Malachi) as Old
     * Testament and 39 onward as New, and spaces are stripped from these titles to form audio
     * keys, so "1 Samuel" becomes "1Samuel".
     */
    public static String[] titles = {
            "Genesis", "Exodus", "Leviticus", "Numbers", "Deuteronomy", "Joshua", "Judges", "Ruth", "1 Samuel",
            "2 Samuel", "1 Kings", "2 Kings", "1 Chronicles", "2 Chronicles", "Ezra", "Nehemiah", "Esther",
            "Job", "Psalms", "Proverbs", "Ecclesiastes", "Song of Solomon", "Isaiah", "Jeremiah",
            "Lamentations", "Ezekiel", "Daniel", "Hosea", "Joel", "Amos", "Obadiah", "Jonah", "Micah", "Nahum",
            "Habakkuk", "Zephaniah", "Haggai", "Zechariah", "Malachi", "Matthew", "Mark", "Luke", "John",
            "Acts", "Romans", "1 Corinthians", "2 Corinthians", "Galatians", "Ephesians", "Philippians",
            "Colossians", "1 Thessalonians", "2 Thessalonians", "1 Timothy", "2 Timothy", "Titus", "Philemon",
            "Hebrews", "James", "1 Peter", "2 Peter", "1 John", "2 John", "3 John", "Jude", "Revelation"
    };
}
