/*
 * Receives alarm and boot broadcasts, posts a daily Bible verse notification chosen from
 * hard-coded tables, and re-arms each enabled alarm from the alarm store. When an alarm fires,
 * onReceive loads preferences into fields and picks a time slot from the hour. It then calls
 * refreshNotifications, which calls showVerseNotification, which runs chooseVerse to fill
 * verseTitle and verseText before building the notification. chooseVerse serves a fixed starter
 * set until a stored flag turns on. After that it picks by month parity and day of month, with
 * morning, afternoon and evening variants when the duration preference is zero. Every broadcast
 * ends in rescheduleAlarms, which cancels and then sets at most one exact wake-up alarm per
 * enabled alarm.
 */
package com.melvetia.holybiblekjv.utils.alarmclock;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.melvetia.holybiblekjv.BooksActivity;
import com.melvetia.holybiblekjv.R;
import com.melvetia.holybiblekjv.SimpleRecsActivity;

import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own broadcast target: createAlarmIntent addresses every alarm intent to this class,
 * so each alarm set here comes back to onReceive. The instance fields carry one run's settings
 * from onReceive or selectVerse into the verse selectors and the notification builders. The static
 * notificationManager is the only field shared between instances.
 */
public class AlarmManagerHelper extends BroadcastReceiver {
	/**
	 * Assigned in onReceive, after the boot check, and in selectVerse. It is null until then, so
	 * showVerseNotification must not be called on an instance whose onReceive has not run.
	 */
	SharedPreferences prefs;
	/**
	 * verseTitle and verseText are written by the verse selectors and read when the notification
	 * is built, or by VODActivity after selectVerse. A fresh instance starts with both null.
	 */
	public String verseTitle;
	public String verseText;
	/**
	 * Parsed from the string preference prefVerseDuration. The value 0 selects separate morning,
	 * afternoon and evening verses, and 0 is also used when the string does not parse. Any other
	 * value selects a single Verse of the day text, and in onReceive it also means a verse is
	 * posted only before noon.
	 */
	int verseDuration;
	/**
	 * Copy of the preference of the same name, taken when preferences are loaded. False keeps
	 * chooseVerse on its two fixed starter sets. chooseVerse may write true to the stored
	 * preference, but this field keeps its old value for the rest of the run, so the monthly
	 * tables are used from the next load on.
	 */
	boolean isReadPackedVerses;
	/**
	 * Loaded from prefVODAudio with default true, and used only to pick the action label, READ
	 * ALOUD or READ. selectVerse does not load it, so an instance where only selectVerse ran keeps
	 * false.
	 */
	boolean readAloud;
	/**
	 * Loaded from prefShowAvatar with default true, and used only to pick the action icon: the
	 * speak icon when true, the play icon when false. selectVerse does not load it.
	 */
	boolean showAvatar;
	/**
	 * Hour of day, 0 to 23, taken once at the start of onReceive or selectVerse. Every morning,
	 * afternoon and evening choice in this class reads it, not the live clock.
	 */
	int currentHour;
	/**
	 * Set true by refreshNotifications after it posts. If it is already true on a later
	 * refreshNotifications call on the same instance, notification 1200 is cancelled before the
	 * new post.
	 */
	boolean verseNotificationShown;
	/**
	 * Set by showRecordNotification before it tries to post, and cleared when refreshNotifications
	 * cancels notification 1500.
	 */
	boolean recordNotificationShown;
	/**
	 * Static, so it holds the manager from whichever instance last ran refreshNotifications. Both
	 * posting methods fetch their own local manager instead of using this one.
	 */
	static NotificationManager notificationManager;

	/**
	 * Cancels the pending broadcast of each enabled alarm in the store. This works because
	 * createAlarmIntent rebuilds a token that matches the one used when scheduling, with the same
	 * request code from alarm.id and the same target class. AlarmManager.cancel matches on
	 * PendingIntent identity, and extras do not count toward it. Alarms not marked enabled are
	 * skipped, and a null list from the store leaves everything as it is.
	 */
	public static void cancelAlarms(Context context) {
		AlarmStore alarmStore = new AlarmStore(context);
		List<Alarm> alarms = alarmStore.getAlarms();
		if (alarms != null) {
			for (Alarm alarm : alarms) {
				// If enabled, cancel its pending alarm.
				if (alarm.isEnabled) {
					// Rebuilding the token here gives one equal to the scheduled one, even if the
					// alarm's name or time changed since then, because only the request code and
					// target class decide the match.
					PendingIntent pendingIntent = createAlarmIntent(context, alarm);
					AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
					alarmManager.cancel(pendingIntent);
				}
			}
		}
	}

	/**
	 * Builds the broadcast token for one alarm, aimed back at this receiver. The request code is
	 * alarm.id narrowed to int, which keeps the tokens of different alarms apart. With
	 * FLAG_UPDATE_CURRENT, a second call for the same id returns the existing token with its
	 * extras replaced. Example: ids 3 and 7 give two independent alarms, while scheduling id 3
	 * twice leaves only one.
	 */
	private static PendingIntent createAlarmIntent(Context context, Alarm alarm) {
		// Create intent and specify the name
		Intent alarmIntent = new Intent(context, AlarmManagerHelper.class);
		// The id and time values travel as extras, but onReceive reads none of them. The next
		// trigger time is recomputed from the store on each reschedule rather than taken from the
		// fired intent.
		alarmIntent.putExtra("id", alarm.id);
		alarmIntent.putExtra("name", alarm.name);
		alarmIntent.putExtra("timeHour", alarm.timeHour);
		alarmIntent.putExtra("timeMinute", alarm.timeMinute);
		// toString is called on alarmTone, so any alarm that reaches this method must have a
		// non-null tone.
		alarmIntent.putExtra("alarmTone", alarm.alarmTone.toString());
		alarmIntent.putExtra("repeatWeekly", alarm.repeatWeekly);
		alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Create a PendingIntent, that can be broadcast
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) alarm.id, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		return pendingIntent;
	}
	
	/**
	 * Replaces the verse notification and, on Sunday mornings, adds the record prompt. Ids 1200
	 * and 1500 are cancelled only when this instance's flags say they were posted; posting again
	 * under the same id would replace them in any case. The Sunday check combines today's
	 * DAY_OF_WEEK with currentHour, so currentHour must be set first, as onReceive does. Example:
	 * Sunday 09:30 gives currentHour 9, so both notifications appear; Sunday 13:00 gives only the
	 * verse.
	 */
	private void refreshNotifications(Context context) {
		// Stored in the static field, and the two cancels below go through it.
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification n = new Notification(R.drawable.kofi_icon, "Holy Bible (KJV)", System.currentTimeMillis());
		
		if (verseNotificationShown == true) {
			notificationManager.cancel(1200);
			verseNotificationShown = false;
		}
		
        if (recordNotificationShown == true) {
            notificationManager.cancel(1500);
            recordNotificationShown = false;
        }

		// showVerseNotification reads prefs, verseDuration, isReadPackedVerses, readAloud and
		// showAvatar. This call must therefore come after onReceive has loaded those fields.
		showVerseNotification(context);

        Calendar today = Calendar.getInstance();
        int day = today.get(Calendar.DAY_OF_WEEK);
        // Calendar.SUNDAY is day 1 of the week. Hours 0 to 11 count as morning here, the same
        // limit the verse choice uses.
        if ((day == Calendar.SUNDAY) && (currentHour < 12)) {
        	showRecordNotification( context);
        }
        
        // Set only after both posts. The next refreshNotifications call on this instance therefore
        // cancels 1200 first.
        verseNotificationShown = true;
	}
	
	
	/**
	 * Fills the afternoon slot from a table keyed by today's DAY_OF_MONTH, which is read here from
	 * the clock rather than passed in. The title is set on every call. Calendar gives days 1 to 31
	 * and each of those has a case, so verseText changes too. Days 29 to 31 are only reached in
	 * months that have them.
	 */
	private void setAfternoonVerseOddMonth() {
		Calendar today = Calendar.getInstance();
		verseTitle = "Your Afternoon Verse";
		
		switch (today.get(Calendar.DAY_OF_MONTH)) {
		case 1:
			verseText = "I beseech you therefore, brethren, by the mercies of God, that ye present your bodies a living sacrifice, holy, acceptable unto God, which is your reasonable service.";
			break;
		case 2:
			verseText = "For I am persuaded, that neither death, nor life, nor angels, nor principalities, nor powers, nor things present, nor things to come, Nor height, nor depth, nor any other creature, shall be able to separate us from the love of God, which is in Christ Jesus our Lord.";
			break;
		case 3:
			verseText = "Verily, verily, I say unto you, He that believeth on me, the works that I do shall he do also; and greater works than these shall he do; because I go unto my Father.";
			break;
		case 4:
			verseText = "A new commandment I give unto you, That ye love one another; as I have loved you, that ye also love one another. By this shall all men know that ye are my disciples, if ye have love one to another.";
			break;
		case 5:
			verseText = "Confess your faults one to another, and pray one for another, that ye may be healed. The effectual fervent prayer of a righteous man availeth much.";
			break;
		case 6:
			verseText = "But above all things, my brethren, swear not, neither by heaven, neither by the earth, neither by any other oath: but let your yea be yea; and your nay, nay; lest ye fall into condemnation.";
			break;
		case 7:
			verseText = "But without faith it is impossible to please him: for he that cometh to God must believe that he is, and that he is a rewarder of them that diligently seek him.";
			break;
		case 8:
			verseText = "For by grace are ye saved through faith; and that not of yourselves: it is the gift of God: Not of works, lest any man should boast.";
			break;
		case 9:
			verseText = "If we confess our sins, he is faithful and just to forgive us our sins, and to cleanse us from all unrighteousness.";
			break;
		case 10:
			verseText = "Therefore if any man be in Christ, he is a new creature: old things are passed away; behold, all things are become new.";
			break;
		case 11:
			verseText = "And be not conformed to this world: but be ye transformed by the renewing of your mind, that ye may prove what is that good, and acceptable, and perfect, will of God.";
			break;
		case 12:
			verseText = "And we know that all things work together for good to them that love God, to them who are the called according to his purpose.";
			break;
		case 13:
			verseText = "For the wages of sin is death; but the gift of God is eternal life through Jesus Christ our Lord.";
			break;
		case 14:
			verseText = "But my God shall supply all your need according to his riches in glory by Christ Jesus.";
			break;
		case 15:
			verseText = "I can do all things through Christ which strengtheneth me.";
			break;
		case 16:
			verseText = "Be careful for nothing; but in every thing by prayer and supplication with thanksgiving let your requests be made known unto God.";
			break;
		case 17:
			verseText = "Jesus said unto him, Thou shalt love the Lord thy God with all thy heart, and with all thy soul, and with all thy mind.";
			break;
		case 18:
			verseText = "Ask, and it shall be given you; seek, and ye shall find; knock, and it shall be opened unto you.";
			break;
		case 19:
			verseText = "But seek ye first the kingdom of God, and his righteousness; and all these things shall be added unto you.";
			break;
		case 20:
			verseText = "Let your light so shine before men, that they may see your good works, and glorify your Father which is in heaven.";
			break;
		case 21:
			verseText = "If ye abide in me, and my words abide in you, ye shall ask what ye will, and it shall be done unto you.";
			break;
		case 22:
			verseText = "If ye love me, keep my commandments";
			break;
		case 23:
			verseText = "Jesus saith unto him, I am the way, the truth, and the life: no man cometh unto the Father, but by me.";
			break;
		case 24:
			verseText = "The thief cometh not, but for to steal, and to kill, and to destroy: I am come that they might have life, and that they might have it more abundantly.";
			break;
		case 25:
			verseText = "For God so loved the world, that he gave his only begotten Son, that whosoever believeth in him should not perish, but have everlasting life.";
			break;
		case 26:
			verseText = "For the word of God is quick, and powerful, and sharper than any two edged sword, piercing even to the dividing asunder of soul and spirit, and of the joints and marrow, and is a discerner of the thoughts and intents of the heart.";
			break;
		case 27:
			verseText = "And whatsoever ye do, do it heartily, as to the Lord, and not unto men.";
			break;
		case 28:
			verseText = "For God hath not given us the spirit of fear; but of power, and of love, and of a sound mind.";
			break;
		case 29:
			verseText = "Casting all your care upon him; for he careth for you.";
			break;
		case 30:
			verseText = "There hath no temptation taken you but such as is common to man: but God is faithful, who will not suffer you to be tempted above that ye are able; but will with the temptation also make a way to escape, that ye may be able to bear it.";
			break;
		case 31:
			verseText = "Flee fornication. Every sin that a man doeth is without the body; but he that committeth fornication sinneth against his own body.";
			break;
		}
	}

	/**
	 * Same shape as the odd-month afternoon table, with different texts. It is chosen by
	 * setDailyVerseEvenMonth, which runs when Calendar.MONTH is even. MONTH counts from 0, so this
	 * table serves January, March, May, July, September and November.
	 */
	private void setAfternoonVerseEvenMonth() {
		Calendar today = Calendar.getInstance();
		verseTitle = "Your Afternoon Verse";
		
		switch (today.get(Calendar.DAY_OF_MONTH)) {
		case 1:
			verseText = "Who his own self bare our sins in his own body on the tree, that we, being dead to sins, should live unto righteousness: by whose stripes ye were healed.";
			break;
		case 2:
			verseText = "Let your light so shine before men, that they may see your good works, and glorify your Father which is in heaven.";
			break;
		case 3:
			verseText = "Neither is there salvation in any other: for there is none other name under heaven given among men, whereby we must be saved.";
			break;
		case 4:
			verseText = "For God sent not his Son into the world to condemn the world; but that the world through him might be saved.";
			break;
		case 5:
			verseText = "Let us therefore come boldly unto the throne of grace, that we may obtain mercy, and find grace to help in time of need.";
			break;
		case 6:
			verseText = "Being confident of this very thing, that he which hath begun a good work in you will perform it until the day of Jesus Christ:";
			break;
		case 7:
			verseText = "Whereby are given unto us exceeding great and precious promises: that by these ye might be partakers of the divine nature, having escaped the corruption that is in the world through lust.";
			break;
		case 8:
			verseText = "Not forsaking the assembling of ourselves together, as the manner of some is; but exhorting one another: and so much the more, as ye see the day approaching.";
			break;
		case 9:
			verseText = "Let no man say when he is tempted, I am tempted of God: for God cannot be tempted with evil, neither tempteth he any man";
			break;
		case 10:
			verseText = "Blessed is the man that endureth temptation: for when he is tried, he shall receive the crown of life, which the Lord hath promised to them that love him.";
			break;
		case 11:
			verseText = "But as many as received him, to them gave he power to become the sons of God, even to them that believe on his name:";
			break;
		case 12:
			verseText = "So then faith cometh by hearing, and hearing by the word of God.";
			break;
		case 13:
			verseText = "Greater love hath no man than this, that a man lay down his life for his friends.";
			break;
		case 14:
			verseText = "Peace I leave with you, my peace I give unto you: not as the world giveth, give I unto you. Let not your heart be troubled, neither let it be afraid.";
			break;
		case 15:
			verseText = "Hereby perceive we the love of God, because he laid down his life for us: and we ought to lay down our lives for the brethren.";
			break;
		case 16:
			verseText = "What? know ye not that your body is the temple of the Holy Ghost which is in you, which ye have of God, and ye are not your own?";
			break;
		case 17:
			verseText = "In the beginning was the Word, and the Word was with God, and the Word was God.";
			break;
		case 18:
			verseText = "These were more noble than those in Thessalonica, in that they received the word with all readiness of mind, and searched the scriptures daily, whether those things were so.";
			break;
		case 19:
			verseText = "Wherefore seeing we also are compassed about with so great a cloud of witnesses, let us lay aside every weight, and the sin which doth so easily beset us, and let us run with patience the race that is set before us,";
			break;
		case 20:
			verseText = "Put on therefore, as the elect of God, holy and beloved, bowels of mercies, kindness, humbleness of mind, meekness, long suffering;";
			break;
		case 21:
			verseText = "For my yoke is easy, and my burden is light.";
			break;
		case 22:
			verseText = "Now unto him that is able to do exceeding abundantly above all that we ask or think, according to the power that worketh in us,";
			break;
		case 23:
			verseText = "Then Peter said unto them, Repent, and be baptized every one of you in the name of Jesus Christ for the remission of sins, and ye shall receive the gift of the Holy Ghost.";
			break;
		case 24:
			verseText = "My brethren, count it all joy when ye fall into divers temptations;";
			break;
		case 25:
			verseText = "Verily, verily, I say unto you, He that heareth my word, and believeth on him that sent me, hath everlasting life, and shall not come into condemnation; but is passed from death unto life.";
			break;
		case 26:
			verseText = "Jesus said unto her, I am the resurrection, and the life: he that believeth in me, though he were dead, yet shall he live:";
			break;
		case 27:
			verseText = "Now the God of hope fill you with all joy and peace in believing, that ye may abound in hope, through the power of the Holy Ghost.";
			break;
		case 28:
			verseText = "For he hath made him to be sin for us, who knew no sin; that we might be made the righteousness of God in him..";
			break;
		case 29:
			verseText = "But ye shall receive power, after that the Holy Ghost is come upon you: and ye shall be witnesses unto me both in Jerusalem, and in all Judaea, and in Samaria, and unto the uttermost part of the earth.";
			break;
		case 30:
			verseText = "These things I have spoken unto you, that in me ye might have peace. In the world ye shall have tribulation: but be of good cheer; I have overcome the world";
			break;
		case 31:
			verseText = "Take my yoke upon you, and learn of me; for I am meek and lowly in heart: and ye shall find rest unto your souls.";
			break;
		}
	}
	
	/**
	 * Arms one exact alarm for the calendar's moment. Setting an alarm whose PendingIntent matches
	 * one already set replaces the earlier alarm, so calling this again for the same alarm id
	 * moves it rather than adding a second one. From API 23 the AllowWhileIdle variant is used, so
	 * the alarm can still fire while the device idles; below that setExact is used. The lint
	 * suppression covers setExact, which needs API 19.
	 */
	@SuppressLint("NewApi")
	private static void scheduleExactAlarm(Context context, Calendar calendar, PendingIntent alarmIntent) {
		// Set the alarm
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		if(Build.VERSION.SDK_INT >= 23) {
			// With RTC_WAKEUP the trigger is wall-clock milliseconds and it wakes the device.
			alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
		} else {
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
		}
	}
	
	/**
	 * Recomputes the next firing of every enabled alarm. Everything is cancelled first, so an
	 * alarm whose days have all passed this week and that does not repeat weekly ends up with
	 * nothing set. For each alarm, the first pass looks for the earliest enabled weekday from
	 * today up to Saturday that is still ahead. The second pass runs only with repeatWeekly: it
	 * takes the earliest enabled weekday up to today and moves it one week on.
	 */
	public static void rescheduleAlarms(Context context) {
		cancelAlarms(context);

		AlarmStore alarmStore = new AlarmStore(context);
		List<Alarm> alarms = alarmStore.getAlarms();
		
		// A null or empty list stops here. cancelAlarms read the same store just before, so it
		// found nothing to cancel either.
		if ((alarms == null) || (alarms.size() == 0)) return;

		for (Alarm alarm : alarms) {
			// If enabled schedule the next alarm instance.
			if (alarm.isEnabled) {
				PendingIntent pendingIntent = createAlarmIntent(context, alarm);

				// Starts from now and keeps today's date, setting only the time fields; the
				// weekday is set once a day is chosen. Seconds are zeroed, so the trigger lands
				// within the alarm's minute.
				Calendar calendar = Calendar.getInstance();
				calendar.setFirstDayOfWeek(Calendar.SUNDAY);
				calendar.set(Calendar.HOUR_OF_DAY, alarm.timeHour);
				calendar.set(Calendar.MINUTE, alarm.timeMinute);
				calendar.set(Calendar.SECOND, 0);
				
				boolean alarmScheduled = false;
				int alarmDay = 0;
				// Three separate reads of the clock. Now's day, hour and minute are compared with
				// the alarm's time to decide whether today's slot has already passed.
				int todayDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
				int todayHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
				int todayMinute = Calendar.getInstance().get(Calendar.MINUTE);
				
				// In this loop we still use Calendar.SUNDAY as constants
				// For the alarm's repeat days, 0 is sunday
				for (int dow = 1; dow <= 7; dow++) {
					// check if this day is enabled for alarms
					if (alarm.getRepeatingDay(dow - 1)) {
						alarmDay = dow;
						// Example: today is Wednesday (4) at 10:00, and the alarm is on Monday and
						// Friday at 08:00. dow 2 is below 4 and is skipped. dow 6 passes the test,
						// so Friday of this week at 08:00 is set.
						if (alarmDay >= todayDay) {
							// Today counts only if its time is still ahead. An earlier hour skips
							// it, and within the same hour a minute equal to now also skips it. So
							// an alarm for 10:00 checked at 10:00 moves on to a later day.
							if ((alarmDay == todayDay) && (alarm.timeHour < todayHour)) continue;

							if ((alarmDay == todayDay) && (alarm.timeHour == todayHour) && (alarm.timeMinute <= todayMinute)) continue;
							
							// set(DAY_OF_WEEK) moves within the current week, which starts on
							// Sunday as the loop does, whatever the locale's first day of week.
							calendar.set(Calendar.DAY_OF_WEEK, alarmDay);
							scheduleExactAlarm(context, calendar, pendingIntent);

							alarmScheduled = true;
							// Stopping at the first match means the earliest qualifying day wins,
							// and one alarm holds at most one pending time.
							break;
						}
					}
				}
				
				// Example: today is Friday (6) at 10:00, with the same Monday and Friday 08:00
				// alarm. Friday's time has passed and no later day is enabled, so the first pass
				// sets nothing. Here dow 2 is at most 6, so the calendar moves to Monday of this
				// week and then one week on, giving next Monday at 08:00. Without repeatWeekly
				// nothing is set.
				if (!alarmScheduled) {
					for (int dow = 1; dow <= 7; dow++) {
						// check if day is enabled and repeat weekly is set for alarm
						if ((alarm.getRepeatingDay(dow - 1)) && alarm.repeatWeekly) {
							alarmDay = dow;
							// The chosen day is at most today's weekday, and adding a week always
							// lands in the future. When it equals today, the first pass has
							// already found today's time past, so the result is the same weekday
							// next week.
							if (alarmDay <= todayDay) {
								calendar.set(Calendar.DAY_OF_WEEK, alarmDay);
								calendar.add(Calendar.WEEK_OF_YEAR, 1);
								scheduleExactAlarm(context, calendar, pendingIntent);

								break;
							}
						}
					}
				}
			}
		}
	}		

	/**
	 * Evening counterpart of the odd-month afternoon table, used from hour 17 on in three-a-day
	 * mode. The title is set before the switch, and each day from 1 to 31 has a case, so both
	 * fields change on every call.
	 */
	private void setEveningVerseOddMonth() {
		Calendar today = Calendar.getInstance();
		verseTitle = "Your Evening Verse";
		
		switch (today.get(Calendar.DAY_OF_MONTH)) {
		case 1:
			verseText = "If ye love me, keep my commandments";
			break;
		case 2:
			verseText = "If ye abide in me, and my words abide in you, ye shall ask what ye will, and it shall be done unto you.";
			break;
		case 3:
			verseText = "Let your light so shine before men, that they may see your good works, and glorify your Father which is in heaven.";
			break;
		case 4:
			verseText = "But seek ye first the kingdom of God, and his righteousness; and all these things shall be added unto you.";
			break;
		case 5:
			verseText = "Ask, and it shall be given you; seek, and ye shall find; knock, and it shall be opened unto you.";
			break;
		case 6:
			verseText = "Jesus said unto him, Thou shalt love the Lord thy God with all thy heart, and with all thy soul, and with all thy mind.";
			break;
		case 7:
			verseText = "Be careful for nothing; but in every thing by prayer and supplication with thanksgiving let your requests be made known unto God.";
			break;
		case 8:
			verseText = "I can do all things through Christ which strengtheneth me.";
			break;
		case 9:
			verseText = "But my God shall supply all your need according to his riches in glory by Christ Jesus.";
			break;
		case 10:
			verseText = "For the wages of sin is death; but the gift of God is eternal life through Jesus Christ our Lord.";
			break;
		case 11:
			verseText = "And we know that all things work together for good to them that love God, to them who are the called according to his purpose.";
			break;
		case 12:
			verseText = "And be not conformed to this world: but be ye transformed by the renewing of your mind, that ye may prove what is that good, and acceptable, and perfect, will of God.";
			break;
		case 13:
			verseText = "Therefore if any man be in Christ, he is a new creature: old things are passed away; behold, all things are become new.";
			break;
		case 14:
			verseText = "If we confess our sins, he is faithful and just to forgive us our sins, and to cleanse us from all unrighteousness.";
			break;
		case 15:
			verseText = "For by grace are ye saved through faith; and that not of yourselves: it is the gift of God: Not of works, lest any man should boast.";
			break;
		case 16:
			verseText = "But without faith it is impossible to please him: for he that cometh to God must believe that he is, and that he is a rewarder of them that diligently seek him.";
			break;
		case 17:
			verseText = "But above all things, my brethren, swear not, neither by heaven, neither by the earth, neither by any other oath: but let your yea be yea; and your nay, nay; lest ye fall into condemnation.";
			break;
		case 18:
			verseText = "Confess your faults one to another, and pray one for another, that ye may be healed. The effectual fervent prayer of a righteous man availeth much.";
			break;
		case 19:
			verseText = "A new commandment I give unto you, That ye love one another; as I have loved you, that ye also love one another. By this shall all men know that ye are my disciples, if ye have love one to another.";
			break;
		case 20:
			verseText = "Verily, verily, I say unto you, He that believeth on me, the works that I do shall he do also; and greater works than these shall he do; because I go unto my Father.";
			break;
		case 21:
			verseText = "For I am persuaded, that neither death, nor life, nor angels, nor principalities, nor powers, nor things present, nor things to come, Nor height, nor depth, nor any other creature, shall be able to separate us from the love of God, which is in Christ Jesus our Lord.";
			break;
		case 22:
			verseText = "I beseech you therefore, brethren, by the mercies of God, that ye present your bodies a living sacrifice, holy, acceptable unto God, which is your reasonable service.";
			break;
		case 23:
			verseText = "Flee fornication. Every sin that a man doeth is without the body; but he that committeth fornication sinneth against his own body.";
			break;
		case 24:
			verseText = "There hath no temptation taken you but such as is common to man: but God is faithful, who will not suffer you to be tempted above that ye are able; but will with the temptation also make a way to escape, that ye may be able to bear it.";
			break;
		case 25:
			verseText = "Casting all your care upon him; for he careth for you.";
			break;
		case 26:
			verseText = "For God hath not given us the spirit of fear; but of power, and of love, and of a sound mind.";
			break;
		case 27:
			verseText = "And whatsoever ye do, do it heartily, as to the Lord, and not unto men.";
			break;
		case 28:
			verseText = "For the word of God is quick, and powerful, and sharper than any two edged sword, piercing even to the dividing asunder of soul and spirit, and of the joints and marrow, and is a discerner of the thoughts and intents of the heart.";
			break;
		case 29:
			verseText = "For God so loved the world, that he gave his only begotten Son, that whosoever believeth in him should not perish, but have everlasting life.";
			break;
		case 30:
			verseText = "The thief cometh not, but for to steal, and to kill, and to destroy: I am come that they might have life, and that they might have it more abundantly.";
			break;
		case 31:
			verseText = "Jesus saith unto him, I am the way, the truth, and the life: no man cometh unto the Father, but by me.";
			break;
		}
	}

	/**
	 * Evening table for months whose zero-based MONTH is even, picked when currentHour is 17 or
	 * later and verseDuration is 0. Like the other slot tables, it reads DAY_OF_MONTH itself. The
	 * day it uses can differ from the day the caller switched on only if the date changes between
	 * those two reads.
	 */
	private void setEveningVerseEvenMonth() {
		Calendar today = Calendar.getInstance();
		verseTitle = "Your Evening Verse";
		
		switch (today.get(Calendar.DAY_OF_MONTH)) {
		case 1:
			verseText = "Let your light so shine before men, that they may see your good works, and glorify your Father which is in heaven.";
			break;
		case 2:
			verseText = "And whatsoever ye do, do it heartily, as to the Lord, and not unto men";
			break;
		case 3:
			verseText = "For we have not an high priest which cannot be touched with the feeling of our infirmities; but was in all points tempted like as we are, yet without sin.";
			break;
		case 4:
			verseText = "For I know the thoughts that I think toward you, saith the Lord, thoughts of peace, and not of evil, to give you an expected end.";
			break;
		case 5:
			verseText = "In the beginning God created the heaven and the earth. that ye may be able to bear it.";
			break;
		case 6:
			verseText = "Trust in the Lord with all thine heart; and lean not unto thine own understanding.";
			break;
		case 7:
			verseText = " In all thy ways acknowledge him, and he shall direct thy paths.";
			break;
		case 8:
			verseText = " Have not I commanded thee? Be strong and of a good courage; be not afraid, neither be thou dismayed: for the Lord thy God is with thee whithersoever thou goest.";
			break;
		case 9:
			verseText = "But they that wait upon the Lord shall renew their strength; they shall mount up with wings as eagles; they shall run, and not be weary; and they shall walk, and not faint.";
			break;
		case 10:
			verseText = "But he was wounded for our transgressions, he was bruised for our iniquities: the chastisement of our peace was upon him; and with his stripes we are healed.";
			break;
		case 11:
			verseText = "Fear thou not; for I am with thee: be not dismayed; for I am thy God: I will strengthen thee; yea, I will help thee; yea, I will uphold thee with the right hand of my righteousness.";
			break;
		case 12:
			verseText = "Put on therefore, as the elect of God, holy and beloved, bowels of mercies, kindness, humbleness of mind, meekness, long suffering;";
			break;
		case 13:
			verseText = "Wherefore seeing we also are compassed about with so great a cloud of witnesses, let us lay aside every weight, and the sin which doth so easily beset us, and let us run with patience the race that is set before us,";
			break;
		case 14:
			verseText = "These were more noble than those in Thessalonica, in that they received the word with all readiness of mind, and searched the scriptures daily, whether those things were so.";
			break;
		case 15:
			verseText = " In the beginning was the Word, and the Word was with God, and the Word was God.";
			break;
		case 16:
			verseText = "What? know ye not that your body is the temple of the Holy Ghost which is in you, which ye have of God, and ye are not your own?";
			break;
		case 17:
			verseText = "Hereby perceive we the love of God, because he laid down his life for us: and we ought to lay down our lives for the brethren.";
			break;
		case 18:
			verseText = "Peace I leave with you, my peace I give unto you: not as the world giveth, give I unto you. Let not your heart be troubled, neither let it be afraid.";
			break;
		case 19:
			verseText = "Greater love hath no man than this, that a man lay down his life for his friends.";
			break;
		case 20:
			verseText = "So then faith cometh by hearing, and hearing by the word of God.";
			break;
		case 21:
			verseText = "But as many as received him, to them gave he power to become the sons of God, even to them that believe on his name:";
			break;
		case 22:
			verseText = "Blessed is the man that endureth temptation: for when he is tried, he shall receive the crown of life, which the Lord hath promised to them that love him.";
			break;
		case 23:
			verseText = "Let no man say when he is tempted, I am tempted of God: for God cannot be tempted with evil, neither tempteth he any man";
			break;
		case 24:
			verseText = "Not forsaking the assembling of ourselves together, as the manner of some is; but exhorting one another: and so much the more, as ye see the day approaching.";
			break;
		case 25:
			verseText = "Whereby are given unto us exceeding great and precious promises: that by these ye might be partakers of the divine nature, having escaped the corruption that is in the world through lust.";
			break;
		case 26:
			verseText = "Being confident of this very thing, that he which hath begun a good work in you will perform it until the day of Jesus Christ";
			break;
		case 27:
			verseText = "Let us therefore come boldly unto the throne of grace, that we may obtain mercy, and find grace to help in time of need.";
			break;
		case 28:
			verseText = "For God sent not his Son into the world to condemn the world; but that the world through him might be saved.";
			break;
		case 29:
			verseText = "Neither is there salvation in any other: for there is none other name under heaven given among men, whereby we must be saved.";
			break;
		case 30:
			verseText = "Let your light so shine before men, that they may see your good works, and glorify your Father which is in heaven.";
			break;
		case 31:
			verseText = "Who his own self bare our sins in his own body on the tree, that we, being dead to sins, should live unto righteousness: by whose stripes ye were healed.";
			break;
		}
	}

	// Sets the daily verse for even months
	private void setDailyVerseEvenMonth(int day) {
		// Every case has the same shape. With verseDuration 0, the hour picks a morning text held
		// here, the afternoon table from 12 to 16, or the evening table from 17. With any other
		// duration, the title becomes Verse of the day and the text is the one used for the
		// morning. Example: day 3 at 14:00 with duration 0 goes to the afternoon table's day 3.
		switch (day) {
		case 1:
			if (verseDuration == 0) {
				// currentHour runs from 0 to 23, so the three tests cover every hour and the last
				// one never fails. Hours 0 to 11 are morning, 12 to 16 afternoon, and 17 to 23
				// evening.
				if (currentHour < 12) {				
					verseTitle = "Your Morning Verse";
					verseText = "Flee fornication. Every sin that a man doeth is without the body; but he that committeth fornication sinneth against his own body.";
				} else if (currentHour < 17) {
					setAfternoonVerseEvenMonth();
				} else if (currentHour >= 17) {
					setEveningVerseEvenMonth();
				}
			}
			else {
				// This branch ignores currentHour entirely, so a run at any hour gives the same
				// title and text.
				verseTitle = "Verse of the day";
				verseText = "Flee fornication. Every sin that a man doeth is without the body; but he that committeth fornication sinneth against his own body.";
			}
			break;

		case 2:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "There hath no temptation taken you but such as is common to man: but God is faithful, who will not suffer you to be tempted above that ye are able; but will with the temptation also make a way to escape, that ye may be able to bear it.";
				} else if (currentHour < 17) {
					setAfternoonVerseEvenMonth();
				} else if (currentHour >= 17) {
					setEveningVerseEvenMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "There hath no temptation taken you but such as is common to man: but God is faithful, who will not suffer you to be tempted above that ye are able; but will with the temptation also make a way to escape, that ye may be able to bear it.";				
			}
			break;

		case 3:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "Casting all your care upon him; for he careth for you.";
				} else if (currentHour < 17) {
					setAfternoonVerseEvenMonth();
				} else if (currentHour >= 17) {
					setEveningVerseEvenMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "Casting all your care upon him; for he careth for you.";				
			}
			break;

		case 4:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "For God hath not given us the spirit of fear; but of power, and of love, and of a sound mind.";
				} else if (currentHour < 17) {
					setAfternoonVerseEvenMonth();
				} else if (currentHour >= 17) {
					setEveningVerseEvenMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "For God hath not given us the spirit of fear; but of power, and of love, and of a sound mind.";				
			}
			break;

		case 5:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "And whatsoever ye do, do it heartily, as to the Lord, and not unto men.";
				} else if (currentHour < 17) {
					setAfternoonVerseEvenMonth();
				} else if (currentHour >= 17) {
					setEveningVerseEvenMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "And whatsoever ye do, do it heartily, as to the Lord, and not unto men.";				
			}
			break;

		case 6:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "For the word of God is quick, and powerful, and sharper than any two edged sword, piercing even to the dividing asunder of soul and spirit, and of the joints and marrow, and is a discerner of the thoughts and intents of the heart.";
				} else if (currentHour < 17) {
					setAfternoonVerseEvenMonth();
				} else if (currentHour >= 17) {
					setEveningVerseEvenMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "For the word of God is quick, and powerful, and sharper than any two edged sword, piercing even to the dividing asunder of soul and spirit, and of the joints and marrow, and is a discerner of the thoughts and intents of the heart.";				
			}
			break;

		case 7:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "For God so loved the world, that he gave his only begotten Son, that whosoever believeth in him should not perish, but have everlasting life.";
				} else if (currentHour < 17) {
					setAfternoonVerseEvenMonth();
				} else if (currentHour >= 17) {
					setEveningVerseEvenMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "For God so loved the world, that he gave his only begotten Son, that whosoever believeth in him should not perish, but have everlasting life.";				
			}
			break;

		case 8:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "The thief cometh not, but for to steal, and to kill, and to destroy: I am come that they might have life, and that they might have it more abundantly.";
				} else if (currentHour < 17) {
					setAfternoonVerseEvenMonth();
				} else if (currentHour >= 17) {
					setEveningVerseEvenMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "The thief cometh not, but for to steal, and to kill, and to destroy: I am come that they might have life, and that they might have it more abundantly.";				
			}
			break;

		case 9:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "Jesus saith unto him, I am the way, the truth, and the life: no man cometh unto the Father, but by me.";
				} else if (currentHour < 17) {
					setAfternoonVerseEvenMonth();
				} else if (currentHour >= 17) {
					setEveningVerseEvenMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "Jesus saith unto him, I am the way, the truth, and the life: no man cometh unto the Father, but by me.";				
			}
			break;

		case 10:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "If ye love me, keep my commandments";
				} else if (currentHour < 17) {
					setAfternoonVerseEvenMonth();
				} else if (currentHour >= 17) {
					setEveningVerseEvenMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "If ye love me, keep my commandments";				
			}
			break;

		case 11:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "If ye abide in me, and my words abide in you, ye shall ask what ye will, and it shall be done unto you.";
				} else if (currentHour < 17) {
					setAfternoonVerseEvenMonth();
				} else if (currentHour >= 17) {
					setEveningVerseEvenMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "If ye abide in me, and my words abide in you, ye shall ask what ye will, and it shall be done unto you.";				
			}
			break;

		case 12:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "Let your light so shine before men, that they may see your good works, and glorify your Father which is in heaven.";
				} else if (currentHour < 17) {
					setAfternoonVerseEvenMonth();
				} else if (currentHour >= 17) {
					setEveningVerseEvenMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "Let your light so shine before men, that they may see your good works, and glorify your Father which is in heaven.";				
			}
			break;

		case 13:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "But seek ye first the kingdom of God, and his righteousness; and all these things shall be added unto you.";
				} else if (currentHour < 17) {
					setAfternoonVerseEvenMonth();
				} else if (currentHour >= 17) {
					setEveningVerseEvenMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "But seek ye first the kingdom of God, and his righteousness; and all these things shall be added unto you.";				
			}
			break;

		case 14:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "Ask, and it shall be given you; seek, and ye shall find; knock, and it shall be opened unto you.";
				} else if (currentHour < 17) {
					setAfternoonVerseEvenMonth();
				} else if (currentHour >= 17) {
					setEveningVerseEvenMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "Ask, and it shall be given you; seek, and ye shall find; knock, and it shall be opened unto you.";				
			}
			break;

		case 15:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "Jesus said unto him, Thou shalt love the Lord thy God with all thy heart, and with all thy soul, and with all thy mind.";
				} else if (currentHour < 17) {
					setAfternoonVerseEvenMonth();
				} else if (currentHour >= 17) {
					setEveningVerseEvenMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "Jesus said unto him, Thou shalt love the Lord thy God with all thy heart, and with all thy soul, and with all thy mind.";				
			}
			break;

		case 16:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "Be careful for nothing; but in every thing by prayer and supplication with thanksgiving let your requests be made known unto God.";
				} else if (currentHour < 17) {
					setAfternoonVerseEvenMonth();
				} else if (currentHour >= 17) {
					setEveningVerseEvenMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "Be careful for nothing; but in every thing by prayer and supplication with thanksgiving let your requests be made known unto God.";				
			}
			break;

		case 17:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "I can do all things through Christ which strengtheneth me.";
				} else if (currentHour < 17) {
					setAfternoonVerseEvenMonth();
				} else if (currentHour >= 17) {
					setEveningVerseEvenMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "I can do all things through Christ which strengtheneth me.";				
			}
			break;

		case 18:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "But my God shall supply all your need according to his riches in glory by Christ Jesus.";
				} else if (currentHour < 17) {
					setAfternoonVerseEvenMonth();
				} else if (currentHour >= 17) {
					setEveningVerseEvenMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "But my God shall supply all your need according to his riches in glory by Christ Jesus.";				
			}
			break;

		case 19:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "For the wages of sin is death; but the gift of God is eternal life through Jesus Christ our Lord.";
				} else if (currentHour < 17) {
					setAfternoonVerseEvenMonth();
				} else if (currentHour >= 17) {
					setEveningVerseEvenMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "For the wages of sin is death; but the gift of God is eternal life through Jesus Christ our Lord.";				
			}
			break;

		case 20:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "And we know that all things work together for good to them that love God, to them who are the called according to his purpose.";
				} else if (currentHour < 17) {
					setAfternoonVerseEvenMonth();
				} else if (currentHour >= 17) {
					setEveningVerseEvenMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "And we know that all things work together for good to them that love God, to them who are the called according to his purpose.";				
			}
			break;

		case 21:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "And be not conformed to this world: but be ye transformed by the renewing of your mind, that ye may prove what is that good, and acceptable, and perfect, will of God.";
				} else if (currentHour < 17) {
					setAfternoonVerseEvenMonth();
				} else if (currentHour >= 17) {
					setEveningVerseEvenMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "And be not conformed to this world: but be ye transformed by the renewing of your mind, that ye may prove what is that good, and acceptable, and perfect, will of God.";				
			}
			break;

		case 22:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "Therefore if any man be in Christ, he is a new creature: old things are passed away; behold, all things are become new.";
				} else if (currentHour < 17) {
					setAfternoonVerseEvenMonth();
				} else if (currentHour >= 17) {
					setEveningVerseEvenMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "Therefore if any man be in Christ, he is a new creature: old things are passed away; behold, all things are become new.";				
			}
			break;

		case 23:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "If we confess our sins, he is faithful and just to forgive us our sins, and to cleanse us from all unrighteousness.";
				} else if (currentHour < 17) {
					setAfternoonVerseEvenMonth();
				} else if (currentHour >= 17) {
					setEveningVerseEvenMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "If we confess our sins, he is faithful and just to forgive us our sins, and to cleanse us from all unrighteousness.";				
			}
			break;

		case 24:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "For by grace are ye saved through faith; and that not of yourselves: it is the gift of God: Not of works, lest any man should boast.";
				} else if (currentHour < 17) {
					setAfternoonVerseEvenMonth();
				} else if (currentHour >= 17) {
					setEveningVerseEvenMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "For by grace are ye saved through faith; and that not of yourselves: it is the gift of God: Not of works, lest any man should boast.";				
			}
			break;

		case 25:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "But without faith it is impossible to please him: for he that cometh to God must believe that he is, and that he is a rewarder of them that diligently seek him.";
				} else if (currentHour < 17) {
					setAfternoonVerseEvenMonth();
				} else if (currentHour >= 17) {
					setEveningVerseEvenMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "But without faith it is impossible to please him: for he that cometh to God must believe that he is, and that he is a rewarder of them that diligently seek him.";				
			}
			break;

		case 26:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "But above all things, my brethren, swear not, neither by heaven, neither by the earth, neither by any other oath: but let your yea be yea; and your nay, nay; lest ye fall into condemnation.";
				} else if (currentHour < 17) {
					setAfternoonVerseEvenMonth();
				} else if (currentHour >= 17) {
					setEveningVerseEvenMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "But above all things, my brethren, swear not, neither by heaven, neither by the earth, neither by any other oath: but let your yea be yea; and your nay, nay; lest ye fall into condemnation.";				
			}
			break;

		case 27:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "Confess your faults one to another, and pray one for another, that ye may be healed. The effectual fervent prayer of a righteous man availeth much.";
				} else if (currentHour < 17) {
					setAfternoonVerseEvenMonth();
				} else if (currentHour >= 17) {
					setEveningVerseEvenMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "Confess your faults one to another, and pray one for another, that ye may be healed. The effectual fervent prayer of a righteous man availeth much.";				
			}
			break;

		case 28:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "A new commandment I give unto you, That ye love one another; as I have loved you, that ye also love one another. By this shall all men know that ye are my disciples, if ye have love one to another.";
				} else if (currentHour < 17) {
					setAfternoonVerseEvenMonth();
				} else if (currentHour >= 17) {
					setEveningVerseEvenMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "A new commandment I give unto you, That ye love one another; as I have loved you, that ye also love one another. By this shall all men know that ye are my disciples, if ye have love one to another.";				
			}
			break;

		case 29:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "Verily, verily, I say unto you, He that believeth on me, the works that I do shall he do also; and greater works than these shall he do; because I go unto my Father.";
				} else if (currentHour < 17) {
					setAfternoonVerseEvenMonth();
				} else if (currentHour >= 17) {
					setEveningVerseEvenMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "Verily, verily, I say unto you, He that believeth on me, the works that I do shall he do also; and greater works than these shall he do; because I go unto my Father.";				
			}
			break;

		case 30:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "For I am persuaded, that neither death, nor life, nor angels, nor principalities, nor powers, nor things present, nor things to come, Nor height, nor depth, nor any other creature, shall be able to separate us from the love of God, which is in Christ Jesus our Lord.";
				} else if (currentHour < 17) {
					setAfternoonVerseEvenMonth();
				} else if (currentHour >= 17) {
					setEveningVerseEvenMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "For I am persuaded, that neither death, nor life, nor angels, nor principalities, nor powers, nor things present, nor things to come, Nor height, nor depth, nor any other creature, shall be able to separate us from the love of God, which is in Christ Jesus our Lord.";				
			}
			break;

		case 31:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "I beseech you therefore, brethren, by the mercies of God, that ye present your bodies a living sacrifice, holy, acceptable unto God, which is your reasonable service.";
				} else if (currentHour < 17) {
					setAfternoonVerseEvenMonth();
				} else if (currentHour >= 17) {
					setEveningVerseEvenMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "I beseech you therefore, brethren, by the mercies of God, that ye present your bodies a living sacrifice, holy, acceptable unto God, which is your reasonable service.";				
			}
			break;
		}
	}

	// Sets the daily verse for odd months
	private void setDailyVerseOddMonth(int day) {
		// Same structure as the even-month method, with its own morning texts and the odd-month
		// afternoon and evening tables. It runs when Calendar.MONTH is odd, which with counting
		// from 0 means February, April, June, August, October and December. A day outside 1 to 31
		// would match no case and leave both fields as they were.
		switch (day) {
		case 1:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";					
					verseText = "And God said, Let us make man in our image, after our likeness: and let them have dominion over the fish of the sea, and over the fowl of the air, and over the cattle, and over all the earth, and over every creeping thing that creepeth upon the earth.";
				} else if (currentHour < 17) {
					setAfternoonVerseOddMonth();
				} else if (currentHour >= 17) {
					setEveningVerseOddMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "And God said, Let us make man in our image, after our likeness: and let them have dominion over the fish of the sea, and over the fowl of the air, and over the cattle, and over all the earth, and over every creeping thing that creepeth upon the earth.";
			}
			break;

		case 2:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";					
					verseText = "Surely he hath borne our griefs, and carried our sorrows: yet we did esteem him stricken, smitten of God, and afflicted.";
				} else if (currentHour < 17) {
					setAfternoonVerseOddMonth();
				} else if (currentHour >= 17) {
					setEveningVerseOddMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "Surely he hath borne our griefs, and carried our sorrows: yet we did esteem him stricken, smitten of God, and afflicted.";
			}
			break;

		case 3:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";					
					verseText = "So God created man in his own image, in the image of God created he him; male and female created he them.";
				} else if (currentHour < 17) {
					setAfternoonVerseOddMonth();
				} else if (currentHour >= 17) {
					setEveningVerseOddMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "So God created man in his own image, in the image of God created he him; male and female created he them.";
			}
			break;

		case 4:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";					
					verseText = "Behold, how good and how pleasant it is for brethren to dwell together in unity!";
				} else if (currentHour < 17) {
					setAfternoonVerseOddMonth();
				} else if (currentHour >= 17) {
					setEveningVerseOddMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "Behold, how good and how pleasant it is for brethren to dwell together in unity!";
			}
			break;

		case 5:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";					
					verseText = "As the dew of Hermon, and as the dew that descended upon the mountains of Zion: for there the Lord commanded the blessing, even life for evermore.";
				} else if (currentHour < 17) {
					setAfternoonVerseOddMonth();
				} else if (currentHour >= 17) {
					setEveningVerseOddMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "As the dew of Hermon, and as the dew that descended upon the mountains of Zion: for there the Lord commanded the blessing, even life for evermore.";
			}
			break;

		case 6:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";					
					verseText = "Delight thyself also in the Lord: and he shall give thee the desires of thine heart.";
				} else if (currentHour < 17) {
					setAfternoonVerseOddMonth();
				} else if (currentHour >= 17) {
					setEveningVerseOddMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "Delight thyself also in the Lord: and he shall give thee the desires of thine heart.";
			}
			break;

		case 7:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";					
					verseText = "Thou wilt keep him in perfect peace, whose mind is stayed on thee: because he trusteth in thee.";
				} else if (currentHour < 17) {
					setAfternoonVerseOddMonth();
				} else if (currentHour >= 17) {
					setEveningVerseOddMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "Thou wilt keep him in perfect peace, whose mind is stayed on thee: because he trusteth in thee.";
			}
			break;

		case 8:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";					
					verseText = "This book of the law shall not depart out of thy mouth; but thou shalt meditate therein day and night, that thou mayest observe to do according to all that is written therein: for then thou shalt make thy way prosperous, and then thou shalt have good success.";
				} else if (currentHour < 17) {
					setAfternoonVerseOddMonth();
				} else if (currentHour >= 17) {
					setEveningVerseOddMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "This book of the law shall not depart out of thy mouth; but thou shalt meditate therein day and night, that thou mayest observe to do according to all that is written therein: for then thou shalt make thy way prosperous, and then thou shalt have good success.";
			}
			break;

		case 9:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";					
					verseText = "It is like the precious ointment upon the head, that ran down upon the beard, even Aaron's beard: that went down to the skirts of his garments;";
				} else if (currentHour < 17) {
					setAfternoonVerseOddMonth();
				} else if (currentHour >= 17) {
					setEveningVerseOddMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "It is like the precious ointment upon the head, that ran down upon the beard, even Aaron's beard: that went down to the skirts of his garments;";
			}
			break;

		case 10:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";					
					verseText = "For my thoughts are not your thoughts, neither are your ways my ways, saith the Lord.";
				} else if (currentHour < 17) {
					setAfternoonVerseOddMonth();
				} else if (currentHour >= 17) {
					setEveningVerseOddMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "For my thoughts are not your thoughts, neither are your ways my ways, saith the Lord.";
			}
			break;

		case 11:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";					
					verseText = "He hath shewed thee, O man, what is good; and what doth the Lord require of thee, but to do justly, and to love mercy, and to walk humbly with thy God?";
				} else if (currentHour < 17) {
					setAfternoonVerseOddMonth();
				} else if (currentHour >= 17) {
					setEveningVerseOddMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "He hath shewed thee, O man, what is good; and what doth the Lord require of thee, but to do justly, and to love mercy, and to walk humbly with thy God?";
			}
			break;

		case 12:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";					
					verseText = "Go ye therefore, and teach all nations, baptizing them in the name of the Father, and of the Son, and of the Holy Ghost:";
				} else if (currentHour < 17) {
					setAfternoonVerseOddMonth();
				} else if (currentHour >= 17) {
					setEveningVerseOddMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "Go ye therefore, and teach all nations, baptizing them in the name of the Father, and of the Son, and of the Holy Ghost:";
			}
			break;

		case 13:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";					
					verseText = " But the fruit of the Spirit is love, joy, peace, longsuffering, gentleness, goodness, faith,";
				} else if (currentHour < 17) {
					setAfternoonVerseOddMonth();
				} else if (currentHour >= 17) {
					setEveningVerseOddMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = " But the fruit of the Spirit is love, joy, peace, longsuffering, gentleness, goodness, faith,";
			}
			break;

		case 14:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";					
					verseText = "For I am with thee, and no man shall set on thee to hurt thee: for I have much people in this city.";
				} else if (currentHour < 17) {
					setAfternoonVerseOddMonth();
				} else if (currentHour >= 17) {
					setEveningVerseOddMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "For I am with thee, and no man shall set on thee to hurt thee: for I have much people in this city.";
			}
			break;

		case 15:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";					
					verseText = "Then spake the Lord to Paul in the night by a vision, Be not afraid, but speak, and hold not thy peace:";
				} else if (currentHour < 17) {
					setAfternoonVerseOddMonth();
				} else if (currentHour >= 17) {
					setEveningVerseOddMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "Then spake the Lord to Paul in the night by a vision, Be not afraid, but speak, and hold not thy peace:";
			}
			break;

		case 16:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";					
					verseText = "And he continued there a year and six months, teaching the word of God among them.";
				} else if (currentHour < 17) {
					setAfternoonVerseOddMonth();
				} else if (currentHour >= 17) {
					setEveningVerseOddMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "And he continued there a year and six months, teaching the word of God among them.";
			}
			break;

		case 17:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";					
					verseText = "I am crucified with Christ: nevertheless I live; yet not I, but Christ liveth in me: and the life which I now live in the flesh I live by the faith of the Son of God, who loved me, and gave himself for me.";
				} else if (currentHour < 17) {
					setAfternoonVerseOddMonth();
				} else if (currentHour >= 17) {
					setEveningVerseOddMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "I am crucified with Christ: nevertheless I live; yet not I, but Christ liveth in me: and the life which I now live in the flesh I live by the faith of the Son of God, who loved me, and gave himself for me.";
			}
			break;

		case 18:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";					
					verseText = "Teaching them to observe all things whatsoever I have commanded you: and, lo, I am with you always, even unto the end of the world. Amen\u201d";
				} else if (currentHour < 17) {
					setAfternoonVerseOddMonth();
				} else if (currentHour >= 17) {
					setEveningVerseOddMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "Teaching them to observe all things whatsoever I have commanded you: and, lo, I am with you always, even unto the end of the world. Amen\u201d";
			}
			break;

		case 19:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";					
					verseText = " But God commendeth his love toward us, in that, while we were yet sinners, Christ died for us.";
				} else if (currentHour < 17) {
					setAfternoonVerseOddMonth();
				} else if (currentHour >= 17) {
					setEveningVerseOddMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = " But God commendeth his love toward us, in that, while we were yet sinners, Christ died for us.";
			}
			break;

		case 20:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";					
					verseText = "Finally, brethren, whatsoever things are true, whatsoever things are honest, whatsoever things are just, whatsoever things are pure, whatsoever things are lovely, whatsoever things are of good report; if there be any virtue, and if there be any praise, think on these things";
				} else if (currentHour < 17) {
					setAfternoonVerseOddMonth();
				} else if (currentHour >= 17) {
					setEveningVerseOddMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "Finally, brethren, whatsoever things are true, whatsoever things are honest, whatsoever things are just, whatsoever things are pure, whatsoever things are lovely, whatsoever things are of good report; if there be any virtue, and if there be any praise, think on these things";
			}
			break;

		case 21:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";					
					verseText = "And the peace of God, which passeth all understanding, shall keep your hearts and minds through Christ Jesus.";
				} else if (currentHour < 17) {
					setAfternoonVerseOddMonth();
				} else if (currentHour >= 17) {
					setEveningVerseOddMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "And the peace of God, which passeth all understanding, shall keep your hearts and minds through Christ Jesus.";
			}
			break;

		case 22:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";					
					verseText = "Meekness, temperance: against such there is no law.";
				} else if (currentHour < 17) {
					setAfternoonVerseOddMonth();
				} else if (currentHour >= 17) {
					setEveningVerseOddMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "Meekness, temperance: against such there is no law.";
			}
			break;

		case 23:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";					
					verseText = "But sanctify the Lord God in your hearts: and be ready always to give an answer to every man that asketh you a reason of the hope that is in you with meekness and fear:";
				} else if (currentHour < 17) {
					setAfternoonVerseOddMonth();
				} else if (currentHour >= 17) {
					setEveningVerseOddMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "But sanctify the Lord God in your hearts: and be ready always to give an answer to every man that asketh you a reason of the hope that is in you with meekness and fear:";
			}
			break;

		case 24:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";					
					verseText = " All scripture is given by inspiration of God, and is profitable for doctrine, for reproof, for correction, for instruction in righteousness:";
				} else if (currentHour < 17) {
					setAfternoonVerseOddMonth();
				} else if (currentHour >= 17) {
					setEveningVerseOddMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = " All scripture is given by inspiration of God, and is profitable for doctrine, for reproof, for correction, for instruction in righteousness:";
			}
			break;

		case 25:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";					
					verseText = " Looking unto Jesus the author and finisher of our faith; who for the joy that was set before him endured the cross, despising the shame, and is set down at the right hand of the throne of God.";
				} else if (currentHour < 17) {
					setAfternoonVerseOddMonth();
				} else if (currentHour >= 17) {
					setEveningVerseOddMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = " Looking unto Jesus the author and finisher of our faith; who for the joy that was set before him endured the cross, despising the shame, and is set down at the right hand of the throne of God.";
			}
			break;

		case 26:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";					
					verseText = "For we are his workmanship, created in Christ Jesus unto good works, which God hath before ordained that we should walk in them.";
				} else if (currentHour < 17) {
					setAfternoonVerseOddMonth();
				} else if (currentHour >= 17) {
					setEveningVerseOddMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "For we are his workmanship, created in Christ Jesus unto good works, which God hath before ordained that we should walk in them.";
			}
			break;

		case 27:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";					
					verseText = "Come unto me, all ye that labour and are heavy laden, and I will give you rest.";
				} else if (currentHour < 17) {
					setAfternoonVerseOddMonth();
				} else if (currentHour >= 17) {
					setEveningVerseOddMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "Come unto me, all ye that labour and are heavy laden, and I will give you rest.";
			}
			break;

		case 28:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";					
					verseText = "Now faith is the substance of things hoped for, the evidence of things not seen.";
				} else if (currentHour < 17) {
					setAfternoonVerseOddMonth();
				} else if (currentHour >= 17) {
					setEveningVerseOddMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "Now faith is the substance of things hoped for, the evidence of things not seen.";
			}
			break;

		case 29:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";					
					verseText = "Let your conversation be without covetousness; and be content with such things as ye have: for he hath said, I will never leave thee, nor forsake thee.";
				} else if (currentHour < 17) {
					setAfternoonVerseOddMonth();
				} else if (currentHour >= 17) {
					setEveningVerseOddMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "Let your conversation be without covetousness; and be content with such things as ye have: for he hath said, I will never leave thee, nor forsake thee.";
			}
			break;

		case 30:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";					
					verseText = "And he said unto me, My grace is sufficient for thee: for my strength is made perfect in weakness. Most gladly therefore will I rather glory in my infirmities, that the power of Christ may rest upon me";
				} else if (currentHour < 17) {
					setAfternoonVerseOddMonth();
				} else if (currentHour >= 17) {
					setEveningVerseOddMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "And he said unto me, My grace is sufficient for thee: for my strength is made perfect in weakness. Most gladly therefore will I rather glory in my infirmities, that the power of Christ may rest upon me";
			}
			break;

		case 31:
			if (verseDuration == 0) {
				if (currentHour < 12) {
					verseTitle = "Your Morning Verse";					
					verseText = "That if thou shalt confess with thy mouth the Lord Jesus, and shalt believe in thine heart that God hath raised him from the dead, thou shalt be saved.";
				} else if (currentHour < 17) {
					setAfternoonVerseOddMonth();
				} else if (currentHour >= 17) {
					setEveningVerseOddMonth();
				}
			}
			else {
				verseTitle = "Verse of the day";
				verseText = "That if thou shalt confess with thy mouth the Lord Jesus, and shalt believe in thine heart that God hath raised him from the dead, thou shalt be saved.";
			}
			break;
		}
	}

    /**
     * Posts notification 1500 on channel 225, the same channel as the verse, with a church prompt
     * and a record action. Tapping the body and pressing the action both open SimpleRecsActivity.
     * Any exception while building or posting is caught and printed, so a failure here never stops
     * refreshNotifications from setting its flag and returning.
     */
    private void showRecordNotification(Context context) {
        // Set before the try, so it stays true even when posting fails and the exception is
        // caught. refreshNotifications will then cancel 1500 on its next run on this instance.
        recordNotificationShown = true;

        try {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            int importance;
            NotificationCompat.Builder mBuilder;
            // Notification channels exist from API 26. The channel is created under id 225 only
            // when it is missing, and later calls reuse it. Its importance, lights and vibration
            // are fixed at creation, because the system does not apply later changes to an
            // existing channel's settings.
            if (Build.VERSION.SDK_INT >= 26) {
                String id = "225";
                CharSequence name = "vod";
                NotificationChannel mChannel = mNotificationManager.getNotificationChannel(id);
                if (mChannel == null) {
                    importance = NotificationManager.IMPORTANCE_HIGH;
                    mChannel = new NotificationChannel(id, name, importance);
                    mChannel.enableLights(true);
                    mChannel.enableVibration(true);
                    mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    mNotificationManager.createNotificationChannel(mChannel);
                }
                mBuilder = new NotificationCompat.Builder(context, id);

            } else {
                // Below API 26, NotificationCompat.Builder ignores the channel id passed to it.
                mBuilder = new NotificationCompat.Builder(context, "225");
            }

            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            mBuilder.setAutoCancel(true);
            Intent resultIntent = new Intent(context, SimpleRecsActivity.class);
            // With CLEAR_TOP, if SimpleRecsActivity is already in the task, the activities above
            // it are closed and it is brought forward instead of stacking a new copy.
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with the same component as recordIntent below. Intent flags and extras
            // are not part of PendingIntent identity, so the tap and the action button share one
            // token.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
            mBuilder.setContentIntent(resultPendingIntent);
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.rec_noti);
            mBuilder.setLargeIcon(bitmap);
            mBuilder.setContentTitle("Are you in Church?");
            mBuilder.setContentText("Are you in Church? Record the church service now");
            mBuilder.setTicker("Tap to record a sermon");
            Intent recordIntent = new Intent(context, SimpleRecsActivity.class);
            PendingIntent pendingRecordIntent = PendingIntent.getActivity(context, 0, recordIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder.addAction(R.drawable.ic_action_mic, "RECORD SUNDAY SERVICE", pendingRecordIntent);
            // Id 1500 keeps this post separate from the verse at 1200, and a repeat post under the
            // same id replaces the previous one.
            mNotificationManager.notify(1500, mBuilder.build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Loads what onReceive loads for the verse choice and runs that choice into verseTitle and
	 * verseText without posting anything. VODActivity shows the result.
	 */
	public void selectVerse(Context context) {
		// Taken first, because chooseVerse and the daily helpers read this field rather than the
		// clock.
		currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		try {
			// A non-numeric string falls back to 0, the three-a-day mode; the default string "0"
			// gives the same result.
			verseDuration = Integer.parseInt(prefs.getString("prefVerseDuration", "0"));
		} catch (NumberFormatException e) {
			verseDuration = 0;
		}
		// readAloud and showAvatar are not loaded here; the verse choice needs only prefs,
		// verseDuration, isReadPackedVerses and currentHour.
		isReadPackedVerses = prefs.getBoolean("isReadPackedVerses", false);
		// chooseVerse can still write preferences. It stores prefPackedDay when prefFirstTime
		// reads true, and it may set isReadPackedVerses. So calling this from an activity can move
		// the verse sequence on just as a broadcast would.
		chooseVerse(context);
	}

	/**
	 * Sets verseTitle and verseText. Requires prefs, verseDuration, isReadPackedVerses and
	 * currentHour to have been loaded.
	 */
	private void chooseVerse(Context context) {

		// Starter mode: until isReadPackedVerses is true, texts come from two fixed sets instead
		// of the monthly tables. One set is for the day recorded in prefPackedDay, the other for
		// every other day.
		if (isReadPackedVerses == false) {
			// prefFirstTime defaults to true, and this method only reads it. While it reads true,
			// each call rewrites prefPackedDay with today's day of month.
			if (prefs.getBoolean("prefFirstTime", true)) {

				Editor editor = prefs.edit();
				editor.putInt("prefPackedDay", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
				// commit writes synchronously, so the getInt just below already sees the new day.
				editor.commit();
			}

			// The default 0 never equals a day of month, which runs from 1 to 31, so with no
			// stored day this takes the other-day set. Example: with prefPackedDay 14, the 14th
			// gives the first set and the 15th gives the second.
			if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == prefs.getInt("prefPackedDay", 0)) {
				if (verseDuration == 0) {
					if (currentHour < 12) {
						verseTitle = "Your Morning Verse";
						verseText = "Flee fornication. Every sin that a man doeth is without the body; but he that committeth fornication sinneth against his own body.";
					} else if (currentHour < 17) {
						verseTitle = "Your Afternoon Verse";
						verseText = "There hath no temptation taken you but such as is common to man: but God is faithful, who will not suffer you to be tempted above that ye are able; but will with the temptation also make a way to escape, that ye may be able to bear it.";
					} else if (currentHour >= 17) {
						// Only the evening slot of the first set turns on monthly mode. Example:
						// on the recorded day at 18:00 with duration 0, the evening text is chosen
						// and the flag is written. The next load reads true and uses
						// setDailyVerseEvenMonth or setDailyVerseOddMonth.
						PreferenceManager.getDefaultSharedPreferences(context)
								.edit().putBoolean("isReadPackedVerses", true)
								.commit();
						verseTitle = "Your Evening Verse";
						verseText = "If ye abide in me, and my words abide in you, ye shall ask what ye will, and it shall be done unto you.";
					}
				}
				else {
					// With a nonzero duration, the flag is written at once, so a single Verse of
					// the day on the recorded day ends starter mode.
					PreferenceManager.getDefaultSharedPreferences(context)
					.edit().putBoolean("isReadPackedVerses", true)
					.commit();
					verseTitle = "Verse of the day";
					verseText = "Flee fornication. Every sin that a man doeth is without the body; but he that committeth fornication sinneth against his own body.";					
				}
			} else {
				// The other-day set never writes the flag. Starter mode lasts until a run on the
				// recorded day reaches the evening or uses a nonzero duration.
				if (verseDuration == 0) {
					if (currentHour < 12) {
						verseTitle = "Your Morning Verse";
						verseText = "Be careful for nothing; but in every thing by prayer and supplication with thanksgiving let your requests be made known unto God.";
					} else if (currentHour < 17) {
						verseTitle = "Your Afternoon Verse";
						verseText = "But seek ye first the kingdom of God, and his righteousness; and all these things shall be added unto you.";
					} else if (currentHour >= 17) {
						verseTitle = "Your Evening Verse";
						verseText = "If we confess our sins, he is faithful and just to forgive us our sins, and to cleanse us from all unrighteousness.";
					}
				}
				else {
					verseTitle = "Verse of the day";
					verseText = "Be careful for nothing; but in every thing by prayer and supplication with thanksgiving let your requests be made known unto God.";					
				}
			}
		} else {

			Calendar today = Calendar.getInstance();
			// Calendar.MONTH counts from 0, so January (0) goes to the even-month method and
			// February (1) to the odd one. Example: 5 March has MONTH 2, giving
			// setDailyVerseEvenMonth(5).
			if ((today.get(Calendar.MONTH)) % 2 == 0) {
				setDailyVerseEvenMonth(today.get(Calendar.DAY_OF_MONTH));
			} else {
				setDailyVerseOddMonth(today.get(Calendar.DAY_OF_MONTH));
			}
		}
	}

	/**
	 * Chooses the verse and posts it as notification 1200 on channel 225, replacing any earlier
	 * post under that id. It reads prefs through chooseVerse, and readAloud and showAvatar for the
	 * action, so all of these must be loaded first. An instance where only selectVerse ran has
	 * false for both flags, giving the play icon and the READ label.
	 */
	public void showVerseNotification(Context context) {
		chooseVerse(context);

		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		int importance;
		NotificationCompat.Builder mBuilder;
		// Same channel setup as showRecordNotification. Whichever of the two runs first creates
		// channel 225, and the other finds it already present.
		if (Build.VERSION.SDK_INT >= 26) {
			String id = "225";
			CharSequence name = "vod";
			NotificationChannel mChannel = mNotificationManager.getNotificationChannel(id);
			if (mChannel == null) {
				importance = NotificationManager.IMPORTANCE_HIGH;
				mChannel = new NotificationChannel(id, name, importance);
				mChannel.enableLights(true);
				mChannel.enableVibration(true);
				mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
				mNotificationManager.createNotificationChannel(mChannel);
			}
			mBuilder = new NotificationCompat.Builder(context, id);
		} else {
			mBuilder = new NotificationCompat.Builder(context, "225");
		}

		mBuilder.setSmallIcon(R.mipmap.ic_launcher);
		// Auto-cancel removes the notification when its body is tapped.
		mBuilder.setAutoCancel(true);
		Intent resultIntent = new Intent(context, BooksActivity.class);
		resultIntent.putExtra("fromNoti", "");
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// readIntent below has the same component, so it takes request code 1.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
		mBuilder.setContentIntent(resultPendingIntent);
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.kofi_icon);
		mBuilder.setLargeIcon(bitmap);
		// Both fields come from chooseVerse above. Each path there assigns them for any day from 1
		// to 31, so they hold this run's verse.
		mBuilder.setContentTitle(verseTitle);
		mBuilder.setContentText(verseText);

		// Same target and fromNoti extra as resultIntent, plus isAction, but without the CLEAR_TOP
		// flag.
		Intent readIntent = new Intent(context, BooksActivity.class);
		readIntent.putExtra("fromNoti", "");
		readIntent.putExtra("isAction", "");
		// Extras are not part of PendingIntent identity, so a request code of its own keeps this
		// token apart from the content intent, and a tap on the notification body delivers no
		// "isAction".
		PendingIntent pendingReadIntent = PendingIntent.getActivity(context, 1, readIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// showAvatar picks the icon and readAloud picks the label. The two are independent, so all
		// four combinations can appear.
		mBuilder.addAction(showAvatar ? android.R.drawable.ic_btn_speak_now : android.R.drawable.ic_media_play, readAloud ? "READ ALOUD" : "READ",
				pendingReadIntent);

		mNotificationManager.notify(1200, mBuilder.build());
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Read before the boot check, although the boot path does not use it.
		currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		
		// The boot broadcast carries an action, while the alarm intents built by createAlarmIntent
		// have none and continue past this check. Alarms set with AlarmManager are cleared when
		// the device restarts, so this path only re-arms them and posts nothing.
		if (intent != null && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			// Set the alarm here.
			rescheduleAlarms(context);
			return;
		}
		
		prefs = PreferenceManager.getDefaultSharedPreferences(context);

		// With prefEnableVOD false nothing is posted, but the alarms are still rescheduled at the
		// end.
		boolean isEnableVOD = prefs.getBoolean("prefEnableVOD", true);

		if (intent != null && isEnableVOD) {

			// hour is a second read of the clock and is used only for the slot choice here; the
			// verse selectors use currentHour.
			int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			if (prefs != null) {
				try {
					verseDuration = Integer.parseInt(prefs.getString("prefVerseDuration", "0"));
				} catch (NumberFormatException e) {
					verseDuration = 0;
				}
			}

			// These three reads give showVerseNotification the settings it needs for the verse and
			// its action.
			isReadPackedVerses = prefs.getBoolean("isReadPackedVerses", false);
			readAloud = prefs.getBoolean("prefVODAudio", true);
			showAvatar = prefs.getBoolean("prefShowAvatar", true);

			// The editor writes two of prefMornGrt, prefNoonGrt and prefEvenGrt: those of the
			// slots other than the current one. It commits before refreshNotifications posts.
			Editor editor = prefs.edit();
			
			// Three-a-day mode: before 12, from 12 to 16, and from 17 on each set the other two
			// slots' flags and post a verse, with the slot limits the verse choice uses.
			if (verseDuration == 0) {
				if (hour < 12) {
					editor.putBoolean("prefNoonGrt", true);
					editor.putBoolean("prefEvenGrt", true);
					editor.commit();

					refreshNotifications(context);
				} else if (hour < 17) {
					editor.putBoolean("prefMornGrt", true);
					editor.putBoolean("prefEvenGrt", true);
					editor.commit();

					refreshNotifications(context);
				} else if (hour >= 17) {
					editor.putBoolean("prefMornGrt", true);
					editor.putBoolean("prefNoonGrt", true);
					editor.commit();

					refreshNotifications(context);
				}				
			}
			else {
				// Example: with a nonzero duration, an alarm at 15:00 posts nothing and only
				// reschedules, while an alarm at 07:00 posts the Verse of the day.
				if (hour < 12) {
					editor.putBoolean("prefNoonGrt", true);
					editor.putBoolean("prefEvenGrt", true);
					editor.commit();

					refreshNotifications(context);
				}				
			}
		}

		// Set the alarm here.
		rescheduleAlarms(context);
	}
}
