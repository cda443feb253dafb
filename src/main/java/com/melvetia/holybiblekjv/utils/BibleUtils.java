/*
 * Static helpers and shared state that turn free text into app values. Spelled-out English numbers
 * become digit strings, and book titles are found by substring against BookList.titles and the
 * parallel stem list below. Ordinal digits or words are detected, translateTwi rewrites a fixed
 * set of plain-letter phrases, and chapter links are fetched and cut down to a suffix. Several
 * results travel through public static fields rather than return values: a successful matchBook or
 * matchBookLoose stores the title in bookName, isOrdinal stores 1, 2 or 3 in ordinalPrefix, and
 * getLinkSuffix stores the fetched link in currentRef. The getters reflect only the latest call
 * that wrote these fields, and nothing resets them on a failed match. The class also carries
 * proverbEntries, a fixed list of Proverbs headings, references and verses.
 */
package com.melvetia.holybiblekjv.utils;

import android.os.AsyncTask;

import com.melvetia.holybiblekjv.ContentActivity;

import java.util.Arrays;
import java.util.List;

/**
 * Every member is static, so the fields below act as one process-wide store. No locking is done,
 * and two callers running at once would overwrite each other's bookName, currentRef and
 * ordinalPrefix.
 */
public class BibleUtils {
    /**
     * Title chosen by the latest successful matchBook or matchBookLoose; null until one succeeds,
     * and a failed match leaves the previous title in place.
     */
    public static String bookName;
    /**
     * Full link from the latest getLinkSuffix call with source 0, 1 or 2, stored even when no
     * suffix could be cut from it; any other source leaves it unchanged.
     */
    public static String currentRef;

    public static AsyncTask<String, Integer, String> loadTask;
    /**
     * Set to 1, 2 or 3 by isOrdinal when it returns true; a false result leaves the earlier value,
     * so it is meaningful only right after a true result.
     */
    public static int ordinalPrefix;

    /**
     * Stems indexed in parallel with BookList.titles: the matchers test bookNames[i] and titles[i]
     * at the same i and report titles[i], so both arrays must keep the same book order. The loop
     * bound comes from BookList.titles, so this array must be at least that long. Most entries
     * drop a trailing "s", so a substring test hits both forms, e.g. "Psalm" is found in "psalms
     * 23". "SongofSolomon" has no spaces, so it only matches text written without them.
     */
    static final String[] bookNames = new String[] { "Genesi","Exodu" ,"Leviticu","Number","Deuteronomy",
            "Joshua","Judge","Ruth","1 Samuel","2 Samuel",
            "1 King","2 King","1 Chronicle","2 Chronicle","Ezra",
    "Nehemiah", "Esther","Job","Psalm","Proverb",
    "Ecclesiaste","SongofSolomon","Isaiah","Jeremiah","Lamentation",
    "Ezekiel","Daniel","Hosea","Joel","Amos",
    "Obadiah", "Jonah","Micah", "Nahum", "Habakkuk",
    "Zephaniah","Haggai","Zechariah","Malachi", "Matthew",
    "Mark","Luke","John","Act","Roman",
    "1 Corinthian", "2 Corinthian", "Galatian","Ephesian","Philippian",
    "Colossian","1 Thessalonian", "2 Thessalonian","1 Timothy","2 Timothy",
    "Titu","Philemon","Hebrew","Jame","1 Peter",
    "2 Peter","1 John","2 John","3 John","Jude","Revelation"};


    /**
     * Upper-cases only the first character and leaves the rest as given, so "gENESIS" becomes
     * "GENESIS". An empty string makes charAt throw, and so does null; both are caught and the
     * input comes back unchanged, "" or null.
     */
    public static String capitalize(String s) {
        try {
            s = Character.toUpperCase(s.charAt(0)) + s.substring(1);
        } catch (Exception e){
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Converts spelled-out English number words to a decimal string, e.g. "two thousand three
     * hundred forty-five" gives "2345". It returns "0" for null or empty input and also when any
     * single word is outside the known list, so "twenty apples" yields "0" rather than "20". Words
     * are summed into a running group that each scale word closes; see the trace at the thousand
     * branch.
     */
    public static String wordsToNumber(String data) {
        long number = 0;
        try {
            String[] allWords = { "zero", "one", "two", "three", "four", "five",
                    "six", "seven", "eight", "nine", "ten", "eleven", "twelve",
                    "thirteen", "fourteen", "fifteen", "sixteen", "seventeen",
                    "eighteen", "nineteen", "twenty", "thirty", "forty", "fifty",
                    "sixty", "seventy", "eighty", "ninety", "hundred", "thousand",
                    "million", "billion", "trillion" };

            // List view used only for the membership check below; tokens are compared after
            // lower-casing, so these words must stay lower case.
            List<String> wordList = Arrays.asList(allWords);

            if (data != null && data.length() > 0) {
                // Hyphens become spaces so "forty-five" splits into "forty" and "five".
                data = data.replaceAll("-", " ");
                // Lower-cases the whole text, then turns each " and" into a space, so "one hundred
                // and five" reads as "one hundred  five". A leading "and" has no space before it,
                // stays a token and fails validation.
                data = data.toLowerCase().replaceAll(" and", " ");
                // Trimming first avoids an empty leading token, which would fail the list check,
                // and splitting on runs of whitespace absorbs the double spaces the replacements
                // leave behind.
                String[] splittedParts = data.trim().split("\\s+");

                // All tokens are checked before any arithmetic, so one unknown word makes the
                // whole result "0" instead of a partial sum.
                boolean valid = true;
                for (String str : splittedParts) {
                    if (!wordList.contains(str)) {
                        valid = false;
                        break;
                    }
                }

                if (valid) {
                    // n holds the current group, the value given since the last scale word; p is
                    // only a scratch product for that group times its scale.
                    long n = 0;
                    long p = 0;

                    for (String str : splittedParts) {

                        if (str.equalsIgnoreCase("zero")) {

                            // Adding zero changes nothing, and "zero" has already passed
                            // validation, so "zero" alone yields "0".
                            n += 0;
                        } else if (str.equalsIgnoreCase("one")) {

                            n += 1;

                        } else if (str.equalsIgnoreCase("two")) {

                            n += 2;

                        } else if (str.equalsIgnoreCase("three")) {

                            n += 3;

                        } else if (str.equalsIgnoreCase("four")) {

                            n += 4;

                        } else if (str.equalsIgnoreCase("five")) {

                            n += 5;

                        } else if (str.equalsIgnoreCase("six")) {

                            n += 6;

                        } else if (str.equalsIgnoreCase("seven")) {

                            n += 7;

                        } else if (str.equalsIgnoreCase("eight")) {

                            n += 8;

                        } else if (str.equalsIgnoreCase("nine")) {

                            n += 9;

                        } else if (str.equalsIgnoreCase("ten")) {

                            n += 10;

                        } else if (str.equalsIgnoreCase("eleven")) {

                            n += 11;

                        } else if (str.equalsIgnoreCase("twelve")) {

                            n += 12;

                        } else if (str.equalsIgnoreCase("thirteen")) {

                            n += 13;

                        } else if (str.equalsIgnoreCase("fourteen")) {

                            n += 14;

                        } else if (str.equalsIgnoreCase("fifteen")) {

                            n += 15;

                        } else if (str.equalsIgnoreCase("sixteen")) {

                            n += 16;

                        } else if (str.equalsIgnoreCase("seventeen")) {

                            n += 17;

                        } else if (str.equalsIgnoreCase("eighteen")) {

                            n += 18;

                        } else if (str.equalsIgnoreCase("nineteen")) {

                            n += 19;

                        } else if (str.equalsIgnoreCase("twenty")) {

                            n += 20;

                        } else if (str.equalsIgnoreCase("thirty")) {

                            n += 30;

                        } else if (str.equalsIgnoreCase("forty")) {

                            n += 40;

                        } else if (str.equalsIgnoreCase("fifty")) {

                            n += 50;

                        } else if (str.equalsIgnoreCase("sixty")) {

                            n += 60;

                        } else if (str.equalsIgnoreCase("seventy")) {

                            n += 70;

                        } else if (str.equalsIgnoreCase("eighty")) {

                            n += 80;

                        } else if (str.equalsIgnoreCase("ninety")) {

                            n += 90;

                        } else if (str.equalsIgnoreCase("hundred")) {

                            // Hundred multiplies the group in place rather than closing it, so
                            // "three hundred forty" builds n = 3, then 300, then 340. A leading
                            // "hundred" multiplies zero and adds nothing.
                            n *= 100;

                        } else if (str.equalsIgnoreCase("thousand")) {

                            // Each scale word closes the group: the group times the scale is added
                            // to the total and n restarts at zero. Trace "two thousand three
                            // hundred forty-five": two gives n = 2; thousand adds 2000 and clears
                            // n; three, hundred, forty and five take n to 345; the final step
                            // gives 2345. A scale word with nothing before it, as in "thousand"
                            // alone, adds nothing.
                            p = n * 1000;
                            number += p;
                            n = 0;
                        } else if (str.equalsIgnoreCase("million")) {

                            p = n * 1000000;
                            number += p;
                            n = 0;
                        } else if (str.equalsIgnoreCase("billion")) {

                            // n is a long, so this product is computed in long arithmetic even
                            // though the literal is an int; the trillion literal needs its L
                            // suffix because it does not fit in an int.
                            p = n * 1000000000;
                            number += p;
                            n = 0;
                        } else if (str.equalsIgnoreCase("trillion")) {

                            p = n * 1000000000000L;
                            number += p;
                            n = 0;
                        }

                    }
                    // The group after the last scale word is never closed by a branch, so it is
                    // added here; for "one hundred twenty million five" the total 120000000 gains
                    // the trailing 5, giving 120000005.
                    number += n;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        // Concatenation with the empty string renders the long in decimal, so every path returns
        // digits, "0" when nothing was added.
        return number + "";
    }

    /**
     * Null until matchBook or matchBookLoose first succeeds; after that it is the title of the
     * latest success, not of the latest call.
     */
    public static String getBookName() {
        return bookName;
    }

    /**
     * Detects a 1, 2 or 3 prefix by plain substring tests, checking 1 before 2 before 3, and
     * records the winner in ordinalPrefix. The word tests are case-sensitive, while the bare digit
     * is matched anywhere: "First Kings" matches nothing, "Psalm 23" counts as ordinal 2, and "12"
     * gives 1 because the 1 test runs first. Null input throws.
     */
    public static boolean isOrdinal(String title){
        boolean isOrdinal = false;
        if (title.contains("1st") || title.contains("first") || title.contains("1ST") || title.contains("1")) {
            isOrdinal = true;
            ordinalPrefix = 1;
        } else if (title.contains("2nd") || title.contains("second") || title.contains("2ND") || title.contains("2")) {
            isOrdinal = true;
            ordinalPrefix = 2;
        } else if (title.contains("3rd") || title.contains("third") || title.contains("3RD") || title.contains("3")) {
            isOrdinal = true;
            ordinalPrefix = 3;
        }

        return isOrdinal;
    }

    /**
     * Passes the title through ContentActivity.toTwiBookName, finds its position in
     * ContentActivity.bookNames and treats positions 0 to 38 as Old Testament. indexOf returns -1
     * for a name not in that array, and -1 <= 38 holds, so an unrecognised title is reported as
     * Old Testament.
     */
    public static boolean isOldTestament(String title){
        return Arrays.asList(ContentActivity.bookNames).indexOf(ContentActivity.toTwiBookName(title)) <= 38;
    }

    /**
     * Rewrites a fixed set of plain-letter phrases into spellings with ɛ, ɔ, capitals and
     * punctuation, e.g. "dennaeko" becomes "Dɛn na ɛkɔ?". Comparison is exact and case-sensitive,
     * so "Eye", "eye " with a trailing space, or any unlisted phrase is returned unchanged. Null
     * input throws at the first equals.
     */
    public static String translateTwi(String text){
        String phrase = text;
        if (phrase.equals("etsesen")){
            phrase = "ɛ te sɛn?";
        }
        if (phrase.equals("wohotesen") || phrase.equals("wo ho tesen")){
            phrase = "Wo ho te sɛn?";
        }
        if (phrase.equals("dennaeko")){
            phrase = "Dɛn na ɛkɔ?";
        }
        if (phrase.equals("dennaekoso")){
            phrase = "Dɛn na ɛkɔ so?";
        }
        if (phrase.equals("tesen")){
            phrase = "te sɛn?";
        }
        if (phrase.equals("mehoye")){
            phrase = "Me ho ye";
        }
        if (phrase.equals("eye")){
            phrase = "Ɛyɛ";
        }
        if (phrase.equals("nyameadom") || phrase.equals("nyame adom")){
            phrase = "Nyame adom";
        }
        if (phrase.equals("onyakoponadom") || phrase.equals("onyakopon adom")){
            phrase = "Onyakopɔn adom";
        }
        if (phrase.equals("nyakoponadom")){
            phrase = "Nyakopɔn adom";
        }
        if (phrase.equals("onyakopon")){
            phrase = "Onyakopɔn";
        }
        if (phrase.equals("nyame adom mehoye")){
            phrase = "Nyame adom, me ho ye";
        }
        if (phrase.equals("onyakoponadom mehoye")){
            phrase = "Onyakopɔn adom, me ho ye";
        }
        if (phrase.equals("yesu adom mehoye")){
            phrase = "Yesu adom, me ho ye";
        }
        // The checks are separate ifs, not else-ifs, so each one runs against the phrase as
        // rewritten so far. No rewritten output equals any input in this list, so once a phrase is
        // rewritten the later checks, including this repeated block, leave it alone.
        if (phrase.equals("etsesen")){
            phrase = "ɛ te sɛn?";}
        if (phrase.equals("wohotesen") || phrase.equals("wo ho tesen")){
            phrase = "Wo ho te sɛn?";
        }
        if (phrase.equals("dennaeko")){
            phrase = "Dɛn na ɛkɔ?";
        }
        if (phrase.equals("dennaekoso")){
            phrase = "Dɛn na ɛkɔ so?";
        }
        if (phrase.equals("tesen")){
            phrase = "te sɛn?";
        }
        if (phrase.equals("mehoye")){
            phrase = "Me ho ye";
        }
        if (phrase.equals("eye")){
            phrase = "Ɛyɛ";
        }
        if (phrase.equals("nyameadom") || phrase.equals("nyame adom")){
            phrase = "Nyame adom";
        }
        if (phrase.equals("onyakoponadom") || phrase.equals("onyakopon adom")){
            phrase = "Onyakopɔn adom";
        }
        if (phrase.equals("nyakoponadom")){
            phrase = "Nyakopɔn adom";
        }
        if (phrase.equals("onyakopon")){
            phrase = "Onyakopɔn";
        }
        if (phrase.equals("nyame adom mehoye")){
            phrase = "Nyame adom, me ho ye";
        }
        if (phrase.equals("onyakoponadom mehoye")){
            phrase = "Onyakopɔn adom, me ho ye";
        }
        if (phrase.equals("yesu adom mehoye")){
            phrase = "Yesu adom, me ho ye";
        }
        // Matching is on the whole string, so "mepacho", "mepacho aane" and "mepacho daabi" are
        // three distinct keys with three distinct outputs.
        if (phrase.equals("buebiblenomame")){
            phrase = "Bue bible no ma me";
        }
        if (phrase.equals("buetwerekronkronno")){
            phrase = "Bue twere kronkron no";
        }
        if (phrase.equals("mepacho")){
            phrase = "Mepa wo kyɛw";
        }
        if (phrase.equals("mepacho aane")){
            phrase = "Mepa wo kyɛw, aane";
        }
        if (phrase.equals("mepacho daabi")){
            phrase = "Mepa wo kyɛw, daabi";
        }


        return phrase;
    }

    // source picks the link provider (0, 1 or 2); any other value yields an empty suffix
    public static String getLinkSuffix(String title, int chapter, int source){
        // Builds a lookup key from the title with all whitespace removed plus the chapter number,
        // asks the chosen provider for a link, stores that link in currentRef and returns the part
        // between a marker and the first "?". The result is "" when the link lacks the marker or
        // the "?". The testament choice is made on the title before spaces are removed, through
        // isOldTestament, which also counts unknown titles as Old Testament.
        String output = "";
        boolean isOldTest = isOldTestament(title);

        // Old Testament titles never reach provider 1; their request goes to provider 0 instead,
        // so only New Testament titles use AltPageFetcher.
        if (isOldTest && source == 1){
            source = 0;
        }

        String bName = title;
        // All whitespace goes, so "1 Corinthians" at chapter 13 gives the key "1Corinthians13".
        title = title.replaceAll("\\s+","");

        // Thessalonians keys use a short form: "1 Thessalonians" at chapter 4 becomes "1Thess4".
        // bName is read only as this replacement.
        if (title.contains("Thessalonians")){
            bName = "Thess";
            title = title.replace("Thessalonians", bName);

        }

        if (source == 0){
            // Provider 0 serves both testaments. The marker is "/A" for Old Testament links and
            // "/B" for New Testament ones; the slice starts one past the slash, so a link ending
            // ".../Axyz?q=1" yields "Axyz". indexOf finds the first occurrence of each, and if the
            // first "?" comes before the first marker, the substring call throws instead of
            // returning "".
            String link = EnglishAudioManager.getAudioLink(title + chapter);
            // currentRef is written before the marker check, so a link that yields no suffix is
            // still kept for getCurrentRef.
            currentRef = link;
            if (isOldTest){
                if (link.contains("/A") && link.contains("?")){
                    output = link.substring(link.indexOf("/A")+1,link.indexOf("?"));
                }
            } else {
                if (link.contains("/B") && link.contains("?")){
                    output = link.substring(link.indexOf("/B")+1,link.indexOf("?"));
                }
            }
        } else if (source == 1){
            // Old Testament requests were moved to provider 0 above, so isOldTest is false
            // whenever this branch runs and only the "/B" slice applies.
            String link = AltPageFetcher.getAudioLink(title + chapter);
            currentRef = link;
            if (isOldTest){
                if (link.contains("/A") && link.contains("?")){
                    output = link.substring(link.indexOf("/A")+1,link.indexOf("?"));
                }
            } else {
                if (link.contains("/B") && link.contains("?")){
                    output = link.substring(link.indexOf("/B")+1,link.indexOf("?"));
                }
            }
        } else if (source == 2) {
            String link = LinkFetcher.getAudioLink(title + chapter);
            currentRef = link;
            // The slice begins one past the dot, so it starts at "com/s" and runs up to the "?". A
            // link without both leaves the suffix empty, as for the other sources.
            if (link.contains(".com/s") && link.contains("?")) {
                output = link.substring(link.indexOf(".com/s")+1, link.indexOf("?"));
            } else {
                output = "";
            }

            // Any slashes left in the slice are removed, so a link whose tail is ".com/s/abc?x"
            // gives "com/s/abc" and then "comsabc".
            if (output.contains("/")) {
                output = output.replaceAll("/", "");
            }
        }
        return output;
    }


    /**
     * Null until getLinkSuffix runs with source 0, 1 or 2; afterwards it is the link from the
     * latest such call, even when its suffix came back empty.
     */
    public static String getCurrentRef() {
        return currentRef;
    }
    /**
     * Normalises the text, then looks for a book title in it by substring. On a match it stores
     * the title from BookList.titles, or the fixed "1 John", "2 John", "3 John" or "Matthew", in
     * bookName and returns true. Otherwise bookName keeps its old value and false is returned.
     * Null text throws.
     */
    public static boolean matchBook(String text){
        boolean match = false;
        text = text.toLowerCase().trim();

        // The two passes collapse runs of spaces: three become one, two become one, and four go to
        // two and then one. A run of five ends as two, so "1     john" still misses the "1 john"
        // test below.
        if (text.contains("   ")){
            text = text.replaceAll("   ", " ");
        }
        if (text.contains("  ")){
            text = text.replaceAll("  ", " ");

        }

        // Numbered John letters are tested before the loop because bookNames lists the Gospel stem
        // "John" earlier than "1 John", and the loop stops at the first hit, so "1 john 3" would
        // otherwise stop at the Gospel's index.
        if (text.contains("1 john")){
            bookName = "1 John";
            match = true;
        } else if (text.contains("2 john")){
            bookName = "2 John";
            match = true;
        } else if (text.contains("3 john")){
            bookName = "3 John";
            match = true;
        } else {
            // The first index whose title or stem occurs anywhere in the text wins, so array order
            // settles overlaps. Short stems also match inside longer words, e.g. "act" inside
            // "action".
            for (int i = 0; i < BookList.titles.length; i++) {
                if (text.contains(BookList.titles[i].toLowerCase()) || text.contains(bookNames[i].toLowerCase())){
                    match = true;
                    bookName = BookList.titles[i];
                    break;
                }  else if (text.contains("mathew") || text.contains("mateo")){
                    bookName = "Matthew";
                    match = true;
                    break;
                }
            }
        }


        return match;
    }

    /**
     * Same matching as matchBook, including the John and Matthew special cases, but the text is
     * only lower-cased: it is not trimmed and repeated spaces are kept. So "1  john" with two
     * spaces misses the "1 john" test and falls through to the loop.
     */
    public static boolean matchBookLoose(String text){
        boolean match = false;
        text = text.toLowerCase();
        if (text.contains("1 john")){
            bookName = "1 John";
            match = true;
        } else if (text.contains("2 john")){
            bookName = "2 John";
            match = true;
        } else if (text.contains("3 john")){
            bookName = "3 John";
            match = true;
        } else {

            for (int i = 0; i < BookList.titles.length; i++) {
                if (text.contains(BookList.titles[i].toLowerCase())|| text.contains(bookNames[i].toLowerCase())){
                    match = true;
                    bookName = BookList.titles[i];
                    break;
                } else if (text.contains("mathew") || text.contains("mateo")){
                    bookName = "Matthew";
                    match = true;
                    break;
                }
            }
        }


        return match;
    }

    /**
     * Fixed data laid out as consecutive triples: a heading, a "Proverbs chapter : verse"
     * reference, then the verse text led by its verse number. Anything reading it by position
     * depends on the triples staying whole. References are not uniform, with ranges such as "24 :
     * 1 - 2" and one written "16: 20".
     */
    public static String[] proverbEntries = new String [] {
            "Kind words, even in adversity",
            "Proverbs 16 : 24",
            "24 Gracious words are like a honeycomb, sweetness to the soul and health to the body.",
            "Wisdom brings joy",
            "Proverbs 10 : 1",
            "1 A wise son makes a glad father, but a foolish son is a sorrow to his mother.",
            "Speak lovingly over your neighbors",
            "Proverbs 11 : 9",
            "9 With his mouth the godless man would destroy his neighbor, but by knowledge the righteous are delivered.",
            "Think before you speak!",
            "Proverbs 10 : 14",
            "14 The wise lay up knowledge, but the mouth of a fool brings ruin near.",
            "Value of righteousness",
            "Proverbs 10 : 2",
            "2 Treasures gained by wickedness do not profit, but righteousness delivers from death.",
            "God the peacemaker",
            "Proverbs 16 : 7",
            "7 When a man's ways please the LORD, he makes even his enemies to be at peace with him.",
            "Positive words",
            "Proverbs 15 : 30",
            "30 The light of the eyes rejoices the heart, and good news refreshes[v] the bones.",
            "Bosses value honesty and truthfulness!",
            "Proverbs 16 : 13",
            "13 Righteous lips are the delight of a king, and he loves him who speaks what is right.",
            "God watches over the righteous",
            "Proverbs 10 : 3",
            "3 The LORD does not let the righteous go hungry, but he thwarts the craving of the wicked.",
            "Fear of the Lord",
            "Proverbs 14 : 2",
            "2 Whoever walks in uprightness fears the LORD, but he who is devious in his ways despises him.",
            "Use words with restraint",
            "Proverbs 17 : 27",
            "27 Whoever restrains his words has knowledge, and he who has a cool spirit is a man of understanding.",
            "Patience",
            "Proverbs 16 : 32",
            "32 Whoever is slow to anger is better than the mighty, and he who rules his spirit than he who takes a city.",
            "Diligence",
            "Proverbs 10 : 4",
            "4 A slack hand causes poverty, but the hand of the diligent makes rich.",
            "The upright will flourish",
            "Proverbs 14 : 11",
            "11 The house of the wicked will be destroyed, but the tent of the upright will flourish.",
            "Brotherly love",
            "Proverbs 17 : 17",
            "17 A friend loves at all times, and a brother is born for adversity.",
            "Words spoken from a good heart",
            "Proverbs 10 : 20",
            "20 The tongue of the righteous is choice silver; the heart of the wicked is of little worth.",
            "Being open minded to criticism",
            "Proverbs 13 : 1",
            "1 A wise son hears his father's instruction, but a scoffer does not listen to rebuke.",
            "Being humble in heart",
            "Proverbs 10 : 17",
            "17 Whoever heeds instruction is on the path to life, but he who rejects reproof leads others astray.",
            "Integrity",
            "Proverbs 10 : 9",
            "9 Whoever walks in integrity walks securely, but he who makes his ways crooked will be found out.",
            "Honesty",
            "Proverbs 11 : 1",
            "1 A false balance is an abomination to the LORD, but a just weight is his delight.",
            "The power of the truth",
            "Proverbs 12 : 19",
            "19 Truthful lips endure forever, but a lying tongue is but for a moment.",
            "The power of love!",
            "Proverbs 10 : 12",
            "12 Hatred stirs up strife, but love covers all offenses.",
            "God-given wisdom is the only true wisdom",
            "Proverbs 14 : 6",
            "6 A scoffer seeks wisdom in vain, but knowledge is easy for a man of understanding.",
            "Respect your elders",
            "Proverbs 16 : 31",
            "31 Gray hair is a crown of glory; it is gained in a righteous life.",
            "Think about who inputs into your life",
            "Proverbs 14 : 7",
            "7 Leave the presence of a fool, for there you do not meet words of knowledge.",
            "The appearance of wisdom is not necessarily wisdom!",
            "Proverbs 17 : 28",
            "28 Even a fool who keeps silent is considered wise; when he closes his lips, he is deemed intelligent.",
            "Not all paths are the right way",
            "Proverbs 14 : 12",
            "12 There is a way that seems right to a man, but its end is the way to death",
            "Wisdom brings delight",
            "Proverbs 10 : 23",
            "23 Doing wrong is like a joke to a fool, but wisdom is pleasure to a man of understanding.",
            "The value of a peaceful household!",
            "Proverbs 17 : 1",
            "1 Better is a dry morsel with quiet than a house full of feasting with strife.",
            "With God, our paths can be easier",
            "Proverbs 15 : 19",
            "19 The way of a sluggard is like a hedge of thorns, but the path of the upright is a level highway.",
            "Take the time to listen",
            "Proverbs 18 : 2",
            "2 A fool takes no pleasure in understanding, but only in expressing his opinion.",
            "Softness of words",
            "Proverbs 15 : 1",
            "1 A soft answer turns away wrath, but a harsh word stirs up anger.",
            "Go about business honestly and fairly",
            "Proverbs 16 : 8",
            "8 Better is a little with righteousness than great revenues with injustice.",
            "Widsom speaks for itself",
            "Proverbs 15 : 2",
            "2 The tongue of the wise commends knowledge, but the mouths of fools pour out folly.",
            "Seek the company and wisdom of other brothers",
            "Proverbs 18 : 1",
            "1 Whoever isolates himself seeks his own desire; he breaks out against all sound judgment.",
            "Depth in wisdom",
            "Proverbs 18 : 4",
            "4 The words of a man's mouth are deep waters; the fountain of wisdom is a bubbling brook.",
            "Humility",
            "Proverbs 11 : 2",
            "2 When pride comes, then comes disgrace, but with the humble is wisdom.",
            "Give and you will receive",
            "Proverbs 11 : 25",
            "25 Whoever brings blessing will be enriched, and one who waters will himself be watered.",
            "Trouble and strife",
            "Proverbs 16 : 28",
            "28 A dishonest man spreads strife, and a whisperer separates close friends.",
            "Joyfulness",
            "Proverbs 17 : 22",
            "22 A joyful heart is good medicine, but a crushed spirit dries up the bones.",
            "Take time to consider",
            "Proverbs 14 : 15",
            "15 The simple believes everything, but the prudent gives thought to his steps.",
            "The desire of the righteous will be granted!",
            "Proverbs 10 : 24",
            "24 What the wicked dreads will come upon him, but the desire of the righteous will be granted.",
            "Take care!",
            "Proverbs 14 : 16",
            "16 One who is wise is cautious and turns away from evil, but a fool is reckless and careless.",
            "A trickle to a flood",
            "Proverbs 17 : 14",
            "14 The beginning of strife is like letting out water, so quit before the quarrel breaks out.",
            "The value of hard work",
            "Proverbs 13 : 4",
            "4 The soul of the sluggard craves and gets nothing, while the soul of the diligent is richly supplied.",
            "Guard your tongue",
            "Proverbs 10 : 19",
            "19 When words are many, transgression is not lacking, but whoever restrains his lips is prudent.",
            "Guard your tongue (part 2)",
            "Proverbs 13 : 3",
            "3 Whoever guards his mouth preserves his life; he who opens wide his lips comes to ruin.",
            "Importance of justice",
            "Proverbs 18 : 5 ",
            "5 It is not good to be partial to the wicked or to deprive the righteous of justice.",
            "Iron sharpens iron",
            "Proverbs 27 : 17",
            "17 Iron sharpens iron, and one man sharpens another.",
            "Seek the Lord",
            "Proverbs 29 : 26",
            "26 Many seek the face of a ruler, but it is from the LORD that a man gets justice.",
            "Be generous to the poor",
            "Proverbs 19 : 17",
            "17 Whoever is generous to the poor lends to the LORD, and he will repay him for his deed.",
            "Discipline",
            "Proverbs 29 : 17",
            "17 Discipline your son, and he will give you rest; he will give delight to your heart.",
            "Boast not",
            "Proverbs 27 : 1",
            "1 Do not boast about tomorrow, for you do not know what a day may bring.",
            "Boast not (part 2)",
            "Proverbs 27 : 2",
            "2 Let another praise you, and not your own mouth; a stranger, and not your own lips.",
            "Don't start trouble",
            "Proverbs 26 : 27",
            "27 Whoever digs a pit will fall into it, and a stone will come back on him who starts it rolling.",
            "Kindness",
            "Proverbs 11 : 17",
            "17 A man who is kind benefits himself, but a cruel man hurts himself.",
            "The mouth of the righteous",
            "Proverbs 10 : 11",
            "11 The mouth of the righteous is a fountain of life, but the mouth of the wicked conceals violence.",
            "Follow the path of righteousness",
            "Proverbs 11 : 5",
            "5 The righteousness of the blameless keeps his way straight, but the wicked falls by his own wickedness.",
            "Do not desire the company of evil men",
            "Proverbs 24 : 1 - 2",
            "1 Be not envious of evil men, nor desire to be with them, 2 for their hearts devise violence, and their lips talk of trouble.",
            "A strong tower",
            "Proverbs 18 : 10",
            "10 The name of the LORD is a strong tower; the righteous man runs into it and is safe.",
            "The foolish blame God for their mistakes",
            "Proverbs 19 : 3",
            "3 When a man's folly brings his way to ruin, his heart rages against the LORD.",
            "Value in integrity",
            "Proverbs 28 : 6",
            "6 Better is a poor man who walks in his integrity than a rich man who is crooked in his ways.",
            "Be measured in your words",
            "Proverbs 29 : 11",
            "11 A fool gives full vent to his spirit, but a wise man quietly holds it back.",
            "Listen to advice",
            "Proverbs 12 : 15",
            "15 The way of a fool is right in his own eyes, but a wise man listens to advice.",
            "Bless others with your words",
            "Proverbs 12 : 25",
            "25 Anxiety in a man's heart weighs him down, but a good word makes him glad.",
            "The Lord tests and refines us",
            "Proverbs 17 : 3",
            "3 The crucible is for silver, and the furnace is for gold, and the LORD tests hearts.",
            "Work hard",
            "Proverbs 12 : 11",
            "11 Whoever works his land will have plenty of bread, but he who follows worthless pursuits lacks sense.",
            "Righteousness keeps us safe",
            "Proverbs 13 : 6",
            "6 Righteousness guards him whose way is blameless, but sin overthrows the wicked.",
            "Stay away from trouble",
            "Proverbs 20 : 3",
            "3 It is an honor for a man to keep aloof from strife, but every fool will be quarreling.",
            "God is our shield and refuge",
            "Proverbs 30 : 5",
            "5 Every word of God proves true; he is a shield to those who take refuge in him",
            "Do not take revenge",
            "Proverbs 20 : 22",
            "22 Do not say, 'I will repay evil'; wait for the LORD, and he will deliver you",
            "Listen and learn",
            "Proverbs 18 : 15",
            "15 An intelligent heart acquires knowledge, and the ear of the wise seeks knowledge.",
            "We are satisfied in God",
            "Proverbs 13 : 25",
            "25 The righteous has enough to satisfy his appetite, but the belly of the wicked suffers want.",
            "Be slow to anger",
            "Proverbs 14 : 29",
            "29 Whoever is slow to anger has great understanding, but he who has a hasty temper exalts folly.",
            "Confess and receive mercy",
            "Proverbs 28 : 13",
            "13 Whoever conceals his transgressions will not prosper, but he who confesses and forsakes them will obtain mercy.",
            "Little by little",
            "Proverbs 13 : 11",
            "11 Wealth gained hastily will dwindle, but whoever gathers little by little will increase it.",
            "Keep good company",
            "Proverbs 13 : 20",
            "20 Whoever walks with the wise becomes wise, but the companion of fools will suffer harm.",
            "You cannot hide from God",
            "Proverbs 15 : 3",
            "3 The eyes of the LORD are in every place, keeping watch on the evil and the good.",
            "Commit your work to God",
            "Proverbs 16 : 3",
            "3 Commit your work to the LORD, and your plans will be established.",
            "Do not be envious",
            "Proverbs 14 : 30",
            "30 A tranquil heart gives life to the flesh, but envy makes the bones rot.",
            "Be gracious",
            "Proverbs 19 : 11",
            "11 Good sense makes one slow to anger, and it is his glory to overlook an offense.",
            "Trust in the Lord",
            "Proverbs 16: 20",
            "20 Whoever gives thought to the word will discover good, and blessed is he who trusts in the LORD.",
            "A simple life",
            "Proverbs 15 : 16",
            "16 Better is a little with the fear of the LORD than great treasure and trouble with it.",
            "Respect God's word",
            "Proverbs 13 : 13",
            "13 Whoever despises the word brings destruction on himself, but he who reveres the commandment will be rewarded.",
            "Be generous to the needy",
            "Proverbs 14 : 31",
            "31 Whoever oppresses a poor man insults his Maker, but he who is generous to the needy honors him.",
            "Reaping what you sow",
            "Proverbs 13 : 21",
            "21 Disaster pursues sinners, but the righteous are rewarded with good.",
            "Don't put your faith in money",
            "Proverbs 18 : 11",
            "11 A rich man's wealth is his strong city, and like a high wall in his imagination.",
            "Pursue the right things",
            "Proverbs 21 : 21",
            "21 Whoever pursues righteousness and kindness will find life, righteousness, and honor.",
            "With wisdom comes strength",
            "Proverbs 24 : 5",
            "5 A wise man is full of strength, and a man of knowledge enhances his might,",
            "Help those in need",
            "Proverbs 21 : 13",
            "13 Whoever closes his ear to the cry of the poor will himself call out and not be answered.",
            "Set a good example for your children",
            "Proverbs 20 : 7",
            "7 The righteous who walks in his integrity ó blessed are his children after him!",
            "Gossip causes damage",
            "Proverbs 18 : 8",
            "8 The words of a whisperer are like delicious morsels; they go down into the inner parts of the body.",
            "Be open to advice and instruction",
            "Proverbs 19 : 20",
            "20 Listen to advice and accept instruction, that you may gain wisdom in the future.",
            "Don't be hasty",
            "Proverbs 19 : 2",
            "2 Desire without knowledge is not good, and whoever makes haste with his feet misses his way.",
            "Value Godliness",
            "Proverbs 31 : 30",
            "30 Charm is deceitful, and beauty is vain, but a woman who fears the LORD is to be praised.",
            "Stay close to God",
            "Proverbs 14 : 14",
            "14 The backslider in heart will be filled with the fruit of his ways, and a good man will be filled with the fruit of his ways.",
            "Bless your enemies",
            "Proverbs 25 : 21 - 22",
            "21 If your enemy is hungry, give him bread to eat, and if he is thirsty, give him water to drink, 22 for you will heap burning coals on his head, and the LORD will reward you.",
            "God searches us",
            "Proverbs 20 : 27",
            "27 The spirit of man is the lamp of the LORD, searching all his innermost parts.",
            "God's plans stand",
            "Proverbs 19 : 21",
            "21 Many are the plans in the mind of a man, but it is the purpose of the LORD that will stand."

    };
}
