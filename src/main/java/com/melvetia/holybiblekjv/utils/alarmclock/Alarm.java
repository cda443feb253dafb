/*
 * Plain mutable alarm record that AlarmStore saves and loads field by field; the store assigns id
 * when the alarm is added.
 */
package com.melvetia.holybiblekjv.utils.alarmclock;

import android.net.Uri;
import android.provider.Settings;

/**
 * One stored alarm: a daily time, its name and the days of the week it repeats on.
 */
public class Alarm {
	public long id;
	public String name;
	public int timeHour;
	public int timeMinute;
	public boolean isEnabled;
	public boolean repeatWeekly;
	/**
	 * Starts as the system's default alarm sound until a tone is set.
	 */
	public Uri alarmTone = Settings.System.DEFAULT_ALARM_ALERT_URI;
	/**
	 * Indexed 0 to 6; any other day throws ArrayIndexOutOfBoundsException.
	 */
	private boolean[] repeatingDays = new boolean[7];

	/**
	 * Day 0 is Sunday, 6 Saturday.
	 */
	public void setRepeatingDay(int day, boolean on) {
		repeatingDays[day] = on;
	}

	public boolean getRepeatingDay(int day) {
		return repeatingDays[day];
	}
}
