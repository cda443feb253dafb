package com.melvetia.holybiblekjv.utils;

public class TimeFormatter {

	public TimeFormatter() {
	}

	/**
	 * Both values are cut to whole seconds before dividing. 1999 of 10000 ms becomes 1 of 10 s,
	 * which is 10%. A whole under 1000 ms makes the divisor 0: the result is then
	 * Integer.MAX_VALUE, or 0 if part is also under a second.
	 */
	public int percentOf(long part, long whole) {
        // truncate all trailing millis
        int wholeSeconds = (int) (whole/1000);
        int partSeconds = (int) (part/1000);
        // convert to double and get the required percent
        double percent = ((double) partSeconds) / ((double) wholeSeconds) * 100.0D;
        // truncate to int
        return Double.valueOf(percent).intValue();
	}

	// Separates hours, minutes and seconds from the millis and concatenates
	// them.
	public String formatDuration(long millis) {
		// 3,725,000 ms gives 1 h, 2 min and 5 s, shown as "1:2:05". Hours appear only when
		// non-zero, and minutes are not zero-padded.
		int hours = (int) (millis / (3600 * 1000));
		int remainder = (int) (millis % (3600 * 1000));

		int minutes = remainder / (60 * 1000);
		remainder = remainder % (60 * 1000);

		int seconds = remainder / 1000;

		return (hours > 0 ? hours+":" : "") + minutes + ":" + (seconds<10? "0"+seconds : ""+seconds);
	}

	// Converts a percentage of the given duration in millis back to millis, in whole seconds
	public int percentToMillis(int percent, int duration) {
		// duration is cut to whole seconds first. percent = 50 and duration = 125,500 give
		// 0.5 × 125 = 62.5, which truncates to 62, so the result is 62,000.
		return ((int) (((double) percent) / 100.0 * (double) (duration/1000))) * 1000;
	}
}
