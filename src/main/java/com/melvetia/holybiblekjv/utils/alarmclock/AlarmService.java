/*
 * Posts a Bible-verse notification, and on Sunday mornings a reminder to record the church
 * service, each time the service gets a non-null start intent while prefEnableVOD was on at
 * creation. onStartCommand reads the hour and several preferences into fields, stores greeting
 * flags, then calls refreshNotifications. refreshNotifications cancels what this instance posted
 * before, calls showVerseNotification and may call showRecordReminder. showVerseNotification fills
 * verseTitle and verseText, either from a small first-day set or from day-of-month tables split by
 * month parity and time of day, and then posts the notification. The fields are the only channel
 * between these steps, so the hour and preferences must be read before any verse method runs.
 */
package com.melvetia.holybiblekjv.utils.alarmclock;

import android.support.v4.app.NotificationCompat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.melvetia.holybiblekjv.BooksActivity;
import com.melvetia.holybiblekjv.R;
import com.melvetia.holybiblekjv.SimpleRecsActivity;

import java.util.Calendar;

/**
 * A started service with no binding. All of its work happens inside onStartCommand, which Android
 * calls on the main thread, so building and posting the notifications runs there too.
 */
public class AlarmService extends Service {

	/**
	 * Default shared preferences. onCreate sets it, and onStartCommand sets it again if it is
	 * still null, before any read.
	 */
	SharedPreferences prefs;
	/**
	 * verseDuration is parsed from the prefVerseDuration string. At 0 the verse methods choose a
	 * morning, afternoon or evening text by hour; any other value gives a single "Verse of the
	 * day" that is posted only before noon. hourOfDay (0–23) is read once per start and used by
	 * every time-of-day test in the class.
	 */
	int verseDuration, hourOfDay;
	/**
	 * readPackedVerses picks between the first-day verses and the month tables. The two Shown
	 * flags record what this instance has posted, so refreshNotifications knows what to cancel.
	 * They start false on every new instance.
	 */
	boolean readPackedVerses, verseOfDayEnabled, verseNotificationShown, recordReminderShown;
	/**
	 * readAloudEnabled picks the action label and showAvatar picks the action icon of the verse
	 * notification. Both are refreshed on each start.
	 */
	boolean readAloudEnabled, showAvatar;
	/**
	 * The verse selection methods write these, and showVerseNotification reads them when it builds
	 * the notification. A switch that hits its default branch leaves the previous values in place,
	 * so after onCreate the fallback is the empty string.
	 */
	String verseTitle, verseText;
	/**
	 * Static, so it is shared by every instance of the class. It is assigned only in
	 * refreshNotifications. showRecordReminder and showVerseNotification each fetch the manager
	 * again rather than read it.
	 */
	static NotificationManager notificationManager;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so the only way to reach this service is with start
		// intents handled in onStartCommand.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Read only here, with a default of true. onStartCommand tests this cached value, so a
		// later change to prefEnableVOD affects this service only after it is created again.
		verseOfDayEnabled = prefs.getBoolean("prefEnableVOD",true);
		// Starts both strings empty, so the notification gets non-null text even if no selection
		// branch assigns them.
		verseTitle = "";
		verseText = "";
	} 

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restarted service can be handed a null intent. Skipping it means a restart posts
		// nothing; only an explicit start intent shows the verse.
		if(intent!=null) 
			if(verseOfDayEnabled) {
				Calendar calendar = Calendar.getInstance();
				// Local 24-hour clock. The cut-offs below are <12 morning, 12–16 afternoon, and 17
				// or later evening.
				hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);	
				if(prefs==null) 
					prefs = PreferenceManager.getDefaultSharedPreferences(this);
				// The preference is stored as a string, so it is parsed here. A missing key gives
				// "0", which is three-a-day mode. A non-numeric value throws
				// NumberFormatException, and nothing here catches it.
				verseDuration = Integer.parseInt(prefs.getString("prefVerseDuration", "0"));
				// Read once per start. showVerseNotification may later store true under this key,
				// but the field keeps its old value until the next onStartCommand.
				readPackedVerses = prefs.getBoolean("isReadPackedVerses",false);
				// Both default to true when the user never set them. They only change the action
				// button of the verse notification.
				readAloudEnabled = prefs.getBoolean("prefVODAudio",true);
				showAvatar = prefs.getBoolean("prefShowAvatar",true);
				// One editor serves all branches. Before noon, prefNoonGrt and prefEvenGrt are
				// set; in the afternoon, prefMornGrt and prefEvenGrt; from 17:00, prefMornGrt and
				// prefNoonGrt. Nothing here ever sets them to false. commit writes synchronously,
				// so the values are stored before the notifications are built.
				SharedPreferences.Editor editor = prefs.edit();
				// Example: a start at 14:05 gives hourOfDay 14. That skips the first test, matches
				// hourOfDay < 17, stores prefMornGrt and prefEvenGrt, and posts the afternoon
				// verse.
				if(verseDuration == 0) {
					if (hourOfDay < 12) {
						editor.putBoolean("prefNoonGrt",true);
						editor.putBoolean("prefEvenGrt",true);
						editor.commit();
						refreshNotifications();
					} else if(hourOfDay < 17) {
						editor.putBoolean("prefMornGrt",true);
						editor.putBoolean("prefEvenGrt",true);
						editor.commit();
						refreshNotifications();
					} else if(hourOfDay >= 17) {
						editor.putBoolean("prefMornGrt",true); 
						editor.putBoolean("prefNoonGrt",true);
						editor.commit();
						refreshNotifications();
					}
				} else {
					// In single-verse mode only a start before noon does anything. A start at
					// 12:00 or later creates the editor but commits nothing and posts nothing.
					if(hourOfDay < 12) {
						editor.putBoolean("prefNoonGrt",true);
						editor.putBoolean("prefEvenGrt",true);
						editor.commit();
						refreshNotifications();
					}
				} 
			} 
		// The base class decides the restart mode. Any such restart arrives with a null intent and
		// falls past the check above without posting anything.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Replaces any notifications this instance posted earlier with fresh ones for the current
	 * hour. It needs hourOfDay, verseDuration and the preference fields to be set already, which
	 * onStartCommand does before calling it.
	 */
	private void refreshNotifications () {
		// Stores the manager in the shared static field. The cancels below use it.
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE); 
		Notification notification = new Notification (R.drawable.kofi_icon, "Holy Bible (KJV)", System.currentTimeMillis());
		// Cancels id 1200 only if this same instance posted it. A new instance starts with the
		// flag false, but notify with the same id still replaces the old notification below.
		if(verseNotificationShown) {
			notificationManager.cancel(1200);
			verseNotificationShown = false;
		}
		// The Sunday reminder under id 1500 is removed on every refresh. It comes back only if the
		// day-and-hour test below passes again.
		if(recordReminderShown) {
			notificationManager.cancel(1500);
			recordReminderShown = false;
		}
		// Posts the verse notification under id 1200. It uses the fields set in onStartCommand, so
		// it must not run before them.
		showVerseNotification();	
		Calendar calendar = Calendar.getInstance();
		// The hour comes from onStartCommand, but the weekday comes from a new Calendar. Both
		// normally refer to the same moment.
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		// Example: Sunday at 09:00 posts the reminder, but Sunday at 13:00 does not. In
		// single-verse mode refresh only runs before noon anyway, so every Sunday refresh in that
		// mode adds the reminder.
		if((dayOfWeek == Calendar.SUNDAY) && hourOfDay < 12) {
			showRecordReminder();
		}
		// Set after posting, so the next refresh on this instance cancels id 1200 first.
		verseNotificationShown = true;
	}
	/**
	 * Posts the Sunday notification under id 1500. Its body and its single action both open
	 * SimpleRecsActivity.
	 */
	private void showRecordReminder() {
		// Set before the try block, so the flag stays true even if building or posting fails. The
		// next refresh will then cancel id 1500, which is harmless when nothing was posted.
		recordReminderShown = true;
		try {
			// The one-argument builder takes only a context. The small icon set below is required
			// before build, or posting will fail.
			NotificationCompat.Builder recordNotification = new NotificationCompat.Builder(this);
			recordNotification.setSmallIcon(R.mipmap.ic_launcher);
			// Tapping the notification body dismisses it.
			recordNotification.setAutoCancel(true);
			Intent showApp = new Intent(this, SimpleRecsActivity.class);
			showApp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 0 with flags 0 returns any existing matching PendingIntent unchanged.
			// Matching uses the component, action, data and request code, not launch flags or
			// extras.
			PendingIntent appIntent = PendingIntent.getActivity(this, 0, showApp, 0); 
			recordNotification.setContentIntent(appIntent);
			// Decodes the large icon bitmap from resources on every call. A decode failure would
			// be caught by the handler at the end of the method.
			recordNotification.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.rec_noti));
			recordNotification.setContentTitle("Are you in Church?");
			recordNotification.setContentText("Are you in Church? Record the church service now");
			recordNotification.setTicker("Tap to record a sermon");
			int recordAction = R.drawable.ic_action_mic;
			Intent openRecorder = new Intent(this,SimpleRecsActivity.class);
			// This intent matches the one above: same component, same request code 0, and launch
			// flags are ignored when matching. So it resolves to the same PendingIntent, and the
			// action and the body tap open SimpleRecsActivity the same way.
			PendingIntent recorderPendIntent = PendingIntent.getActivity(this, 0, openRecorder, PendingIntent.FLAG_UPDATE_CURRENT); 
			recordNotification.addAction(recordAction, "RECORD SUNDAY SERVICE", recorderPendIntent);
			NotificationManager noteManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Posting under fixed id 1500 replaces any earlier reminder instead of stacking a
			// second one.
			noteManager.notify(1500, recordNotification.build());
		} catch (Exception ex) {ex.printStackTrace();}
	}

	/**
	 * Chooses verseTitle and verseText from the shared fields, then posts them as notification
	 * 1200 with an action. Any exception here is not caught, unlike in showRecordReminder.
	 */
	public void showVerseNotification() {
		// readPackedVerses is false until some path below stores true. Until then a small
		// first-day set of verses is used instead of the month tables.
		if(!readPackedVerses) {
			// Defaults to true, and nothing in this class clears it. While it stays true, each
			// call rewrites prefPackedDay with today, so the equality test below matches.
			if(prefs.getBoolean("prefFirstTime", true)) {
				SharedPreferences.Editor editor = prefs.edit();
				// Day of month, 1–31. It is written with a synchronous commit, so the getInt below
				// already sees the new value.
				editor.putInt("prefPackedDay", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
				editor.commit();
			}
			// The default of 0 can never equal a day of month, so without a stored day the
			// fallback set is used. Example: stored 5, today 5 takes this branch; on the 6th the
			// else branch runs.
			if(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)==prefs.getInt("prefPackedDay", 0)) {
				// Same hour split as in onStartCommand: before 12, 12–16, and 17 or later.
				if(verseDuration == 0) {
					if (hourOfDay < 12) {
						verseTitle = "Your Morning Verse";
						verseText = "Flee fornication. Every sin that a man doeth is without the body; but he that committeth fornication sinneth against his own body.";
					} else if(hourOfDay < 17) {
						verseTitle = "Your Afternoon Verse";
						verseText = "There hath no temptation taken you but such as is common to man: but God is faithful, who will not suffer you to be tempted above that ye are able; but will with the temptation also make a way to escape, that ye may be able to bear it.";
					} else if(hourOfDay >= 17) {
						// Only the evening slot stores isReadPackedVerses = true. After that, the
						// next start reads it and switches to the month tables, while the morning
						// and afternoon slots leave it unchanged.
						PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("isReadPackedVerses", true).commit();
						verseTitle = "Your Evening Verse";
						verseText = "If ye abide in me, and my words abide in you, ye shall ask what ye will, and it shall be done unto you.";
					}
				} else {
					// Single-verse mode marks the first-day set done right away. Its one text
					// matches the three-a-day morning text above.
					PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("isReadPackedVerses", true).commit();
					verseTitle = "Verse of the day";
					verseText = "Flee fornication. Every sin that a man doeth is without the body; but he that committeth fornication sinneth against his own body.";
				}
			} else {
				// Used on days other than the stored prefPackedDay while the month tables are
				// still off. The same three texts come back by hour every day.
				if(verseDuration == 0) {

					if (hourOfDay < 12) {
						verseTitle = "Your Morning Verse";
						verseText = "Be careful for nothing; but in every thing by prayer and supplication with thanksgiving let your requests be made known unto God.";
					} else if(hourOfDay < 17) {
						verseTitle = "Your Afternoon Verse";
						verseText = "But seek ye first the kingdom of God, and his righteousness; and all these things shall be added unto you.";
					} else if(hourOfDay >= 17) {
						verseTitle = "Your Evening Verse";
						verseText = "If we confess our sins, he is faithful and just to forgive us our sins, and to cleanse us from all unrighteousness.";
					}
				} else  {

					// In single-verse mode this text is the same as the morning fallback above.
					verseTitle = "Verse of the day";
					verseText = "Be careful for nothing; but in every thing by prayer and supplication with thanksgiving let your requests be made known unto God.";
				}
			}
		} else {
			Calendar calendar = Calendar.getInstance();
			// Calendar.MONTH is zero-based, so January is 0 and counts as even here. Example:
			// January, March and May use setEvenMonthVerse, while February and April use
			// setOddMonthVerse.
			int month = calendar.get(Calendar.MONTH);
			if( month % 2 == 0) {
				setEvenMonthVerse(calendar.get(Calendar.DAY_OF_MONTH));
			} else {
				setOddMonthVerse(calendar.get(Calendar.DAY_OF_MONTH));
			}
		}
		// The builder reads verseTitle and verseText at this point, so every selection branch
		// above must finish first.
		NotificationCompat.Builder verseNotification = new NotificationCompat.Builder(this);
		verseNotification.setSmallIcon(R.mipmap.ic_launcher);
		verseNotification.setAutoCancel(true);
		Intent showApp = new Intent(this, BooksActivity.class);
		// The value is empty; a receiving activity can only check whether the key is present.
		showApp.putExtra("fromNoti", "");
		// CLEAR_TOP removes activities above an existing BooksActivity, so tapping returns to that
		// activity instead of stacking a new one.
		showApp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Android compares PendingIntents without their extras or flags, so readBiblePendIntent
		// below takes its own request code to keep "isAction" off this one.
		PendingIntent appIntent = PendingIntent.getActivity(this, 0, showApp, 0); 
		verseNotification.setContentIntent(appIntent);
		// Uses kofi_icon as the large icon. The small icon is the launcher mipmap set above.
		verseNotification.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.kofi_icon));
		verseNotification.setContentTitle(verseTitle);
		verseNotification.setContentText(verseText);
		// With showAvatar the action shows the system speak-now icon; otherwise it shows the
		// media-play icon.
		int actionIcon = showAvatar ? android.R.drawable.ic_btn_speak_now : android.R.drawable.ic_media_play;
		Intent readBibleIntent = new Intent(this, BooksActivity.class);
		readBibleIntent.putExtra("fromNoti", "");
		// The presence of isAction is what lets the receiving activity tell the button apart from
		// a plain tap on the notification body.
		readBibleIntent.putExtra("isAction", "");
		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with request code
		// 1, so the stored intent always carries both keys set above.
		PendingIntent readBiblePendIntent = PendingIntent.getActivity(AlarmService.this, 1, readBibleIntent,PendingIntent.FLAG_UPDATE_CURRENT); 
		// Only the label changes with readAloudEnabled ("READ ALOUD" or "READ"); the action fires
		// the same PendingIntent either way.
		verseNotification.addAction(actionIcon, readAloudEnabled ? "READ ALOUD" : "READ", readBiblePendIntent);
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(1200, verseNotification.build());
	}

	/**
	 * Month table used in even-numbered months: January, March, May and so on, because Calendar
	 * months start at 0. Each day sets its own morning or single-verse text and hands the
	 * afternoon and evening slots to the Alt helpers.
	 */
	private void setEvenMonthVerse(int dayOfMonth) {
		// dayOfMonth is 1–31 for a Gregorian calendar. The default branch would leave verseTitle
		// and verseText at their previous values.
		switch (dayOfMonth) {
		// Every case follows one pattern. In three-a-day mode, before 12 a fixed morning text is
		// used, 12–16 calls setAfternoonVerseAlt, and 17 or later calls setEveningVerseAlt. In
		// single-verse mode the same morning text is shown as "Verse of the day".
		case 1:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "Flee fornication. Every sin that a man doeth is without the body; but he that committeth fornication sinneth against his own body.";
				} else if(hourOfDay < 17) {
					// The helper reads the day of month again itself, so the day number of this
					// case is not passed on.
					setAfternoonVerseAlt(); 
				} else if(hourOfDay >= 17) {
					setEveningVerseAlt();
				}
			}  else  {
				// The single-verse title uses this day's morning text. The hour does not matter
				// here, because this mode only posts before noon.
				verseTitle = "Verse of the day";
				verseText = "Flee fornication. Every sin that a man doeth is without the body; but he that committeth fornication sinneth against his own body.";
			}
			break;
		case 2:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "There hath no temptation taken you but such as is common to man: but God is faithful, who will not suffer you to be tempted above that ye are able; but will with the temptation also make a way to escape, that ye may be able to bear it.";
				} else if(hourOfDay < 17) {
					setAfternoonVerseAlt(); 
				} else if(hourOfDay >= 17) {
					setEveningVerseAlt();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "There hath no temptation taken you but such as is common to man: but God is faithful, who will not suffer you to be tempted above that ye are able; but will with the temptation also make a way to escape, that ye may be able to bear it.";
			}
			break;
		case 3:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "Casting all your care upon him; for he careth for you.";
				} else if(hourOfDay < 17) {
					setAfternoonVerseAlt(); 
				} else if(hourOfDay >= 17) {
					setEveningVerseAlt();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "Casting all your care upon him; for he careth for you.";
			}
			break;
		case 4:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "For God hath not given us the spirit of fear; but of power, and of love, and of a sound mind.";
				} else if(hourOfDay < 17) {
					setAfternoonVerseAlt(); 
				} else if(hourOfDay >= 17) {
					setEveningVerseAlt();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "For God hath not given us the spirit of fear; but of power, and of love, and of a sound mind.";
			}
			break;
		case 5:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "And whatsoever ye do, do it heartily, as to the Lord, and not unto men.";
				} else if(hourOfDay < 17) {
					setAfternoonVerseAlt(); 
				} else if(hourOfDay >= 17) {
					setEveningVerseAlt();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "And whatsoever ye do, do it heartily, as to the Lord, and not unto men.";
			}
			break;
		// Example: on 6 January at 08:00 with verseDuration 0, month 0 is even and the day is 6,
		// so this case sets "Your Morning Verse" with the text below. At 15:00 the same day,
		// setAfternoonVerseAlt picks its own day-6 text.
		case 6:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "For the word of God is quick, and powerful, and sharper than any two edged sword, piercing even to the dividing asunder of soul and spirit, and of the joints and marrow, and is a discerner of the thoughts and intents of the heart.";
				} else if(hourOfDay < 17) {
					setAfternoonVerseAlt(); 
				} else if(hourOfDay >= 17) {
					setEveningVerseAlt();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "For the word of God is quick, and powerful, and sharper than any two edged sword, piercing even to the dividing asunder of soul and spirit, and of the joints and marrow, and is a discerner of the thoughts and intents of the heart.";
			}
			break;
		case 7:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "For God so loved the world, that he gave his only begotten Son, that whosoever believeth in him should not perish, but have everlasting life.";
				} else if(hourOfDay < 17) {
					setAfternoonVerseAlt(); 
				} else if(hourOfDay >= 17) {
					setEveningVerseAlt();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "For God so loved the world, that he gave his only begotten Son, that whosoever believeth in him should not perish, but have everlasting life.";
			}
			break;
		case 8:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "The thief cometh not, but for to steal, and to kill, and to destroy: I am come that they might have life, and that they might have it more abundantly.";
				} else if(hourOfDay < 17) {
					setAfternoonVerseAlt(); 
				} else if(hourOfDay >= 17) {
					setEveningVerseAlt();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "The thief cometh not, but for to steal, and to kill, and to destroy: I am come that they might have life, and that they might have it more abundantly.";
			}
			break;
		case 9:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "Jesus saith unto him, I am the way, the truth, and the life: no man cometh unto the Father, but by me.";
				} else if(hourOfDay < 17) {
					setAfternoonVerseAlt(); 
				} else if(hourOfDay >= 17) {
					setEveningVerseAlt();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "Jesus saith unto him, I am the way, the truth, and the life: no man cometh unto the Father, but by me.";
			}
			break;
		case 10:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "If ye love me, keep my commandments";
				} else if(hourOfDay < 17) {
					setAfternoonVerseAlt(); 
				} else if(hourOfDay >= 17) {
					setEveningVerseAlt();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "If ye love me, keep my commandments";
			}
			break;
		case 11:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "If ye abide in me, and my words abide in you, ye shall ask what ye will, and it shall be done unto you.";
				} else if(hourOfDay < 17) {
					setAfternoonVerseAlt(); 
				} else if(hourOfDay >= 17) {
					setEveningVerseAlt();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "If ye abide in me, and my words abide in you, ye shall ask what ye will, and it shall be done unto you.";
			}
			break;
		case 12:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "Let your light so shine before men, that they may see your good works, and glorify your Father which is in heaven.";
				} else if(hourOfDay < 17) {
					setAfternoonVerseAlt(); 
				} else if(hourOfDay >= 17) {
					setEveningVerseAlt();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "Let your light so shine before men, that they may see your good works, and glorify your Father which is in heaven.";
			}
			break;
		case 13:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "But seek ye first the kingdom of God, and his righteousness; and all these things shall be added unto you.";
				} else if(hourOfDay < 17) {
					setAfternoonVerseAlt(); 
				} else if(hourOfDay >= 17) {
					setEveningVerseAlt();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "But seek ye first the kingdom of God, and his righteousness; and all these things shall be added unto you.";
			}
			break;
		case 14:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "Ask, and it shall be given you; seek, and ye shall find; knock, and it shall be opened unto you.";
				} else if(hourOfDay < 17) {
					setAfternoonVerseAlt(); 
				} else if(hourOfDay >= 17) {
					setEveningVerseAlt();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "Ask, and it shall be given you; seek, and ye shall find; knock, and it shall be opened unto you.";
			}
			break;
		case 15:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "Jesus said unto him, Thou shalt love the Lord thy God with all thy heart, and with all thy soul, and with all thy mind.";
				} else if(hourOfDay < 17) {
					setAfternoonVerseAlt(); 
				} else if(hourOfDay >= 17) {
					setEveningVerseAlt();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "Jesus said unto him, Thou shalt love the Lord thy God with all thy heart, and with all thy soul, and with all thy mind.";
			}
			break;
		// Day 16: setAfternoonVerse, used in odd months, shows this same verse on the 16th. That
		// is because its table runs this morning column in reverse order and 32 − 16 = 16.
		case 16:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "Be careful for nothing; but in every thing by prayer and supplication with thanksgiving let your requests be made known unto God.";
				} else if(hourOfDay < 17) {
					setAfternoonVerseAlt(); 
				} else if(hourOfDay >= 17) {
					setEveningVerseAlt();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "Be careful for nothing; but in every thing by prayer and supplication with thanksgiving let your requests be made known unto God.";
			}
			break;
		case 17:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "I can do all things through Christ which strengtheneth me.";
				} else if(hourOfDay < 17) {
					setAfternoonVerseAlt(); 
				} else if(hourOfDay >= 17) {
					setEveningVerseAlt();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "I can do all things through Christ which strengtheneth me.";
			}
			break;
		case 18:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "But my God shall supply all your need according to his riches in glory by Christ Jesus.";
				} else if(hourOfDay < 17) {
					setAfternoonVerseAlt(); 
				} else if(hourOfDay >= 17) {
					setEveningVerseAlt();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "But my God shall supply all your need according to his riches in glory by Christ Jesus.";
			}
			break;
		case 19:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "For the wages of sin is death; but the gift of God is eternal life through Jesus Christ our Lord.";
				} else if(hourOfDay < 17) {
					setAfternoonVerseAlt(); 
				} else if(hourOfDay >= 17) {
					setEveningVerseAlt();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "For the wages of sin is death; but the gift of God is eternal life through Jesus Christ our Lord.";
			}
			break;
		case 20:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "And we know that all things work together for good to them that love God, to them who are the called according to his purpose.";
				} else if(hourOfDay < 17) {
					setAfternoonVerseAlt(); 
				} else if(hourOfDay >= 17) {
					setEveningVerseAlt();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "And we know that all things work together for good to them that love God, to them who are the called according to his purpose.";
			}
			break;
		case 21:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "And be not conformed to this world: but be ye transformed by the renewing of your mind, that ye may prove what is that good, and acceptable, and perfect, will of God.";
				} else if(hourOfDay < 17) {
					setAfternoonVerseAlt(); 
				} else if(hourOfDay >= 17) {
					setEveningVerseAlt();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "And be not conformed to this world: but be ye transformed by the renewing of your mind, that ye may prove what is that good, and acceptable, and perfect, will of God.";
			}
			break;
		case 22:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "Therefore if any man be in Christ, he is a new creature: old things are passed away; behold, all things are become new.";
				} else if(hourOfDay < 17) {
					setAfternoonVerseAlt(); 
				} else if(hourOfDay >= 17) {
					setEveningVerseAlt();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "Therefore if any man be in Christ, he is a new creature: old things are passed away; behold, all things are become new.";
			}
			break;
		case 23:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "If we confess our sins, he is faithful and just to forgive us our sins, and to cleanse us from all unrighteousness.";
				} else if(hourOfDay < 17) {
					setAfternoonVerseAlt(); 
				} else if(hourOfDay >= 17) {
					setEveningVerseAlt();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "If we confess our sins, he is faithful and just to forgive us our sins, and to cleanse us from all unrighteousness.";
			}
			break;
		case 24:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "For by grace are ye saved through faith; and that not of yourselves: it is the gift of God: Not of works, lest any man should boast.";
				} else if(hourOfDay < 17) {
					setAfternoonVerseAlt(); 
				} else if(hourOfDay >= 17) {
					setEveningVerseAlt();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "For by grace are ye saved through faith; and that not of yourselves: it is the gift of God: Not of works, lest any man should boast.";
			}
			break;
		case 25:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "But without faith it is impossible to please him: for he that cometh to God must believe that he is, and that he is a rewarder of them that diligently seek him.";
				} else if(hourOfDay < 17) {
					setAfternoonVerseAlt(); 
				} else if(hourOfDay >= 17) {
					setEveningVerseAlt();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "But without faith it is impossible to please him: for he that cometh to God must believe that he is, and that he is a rewarder of them that diligently seek him.";
			}
			break;
		case 26:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "But above all things, my brethren, swear not, neither by heaven, neither by the earth, neither by any other oath: but let your yea be yea; and your nay, nay; lest ye fall into condemnation.";
				} else if(hourOfDay < 17) {
					setAfternoonVerseAlt(); 
				} else if(hourOfDay >= 17) {
					setEveningVerseAlt();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "But above all things, my brethren, swear not, neither by heaven, neither by the earth, neither by any other oath: but let your yea be yea; and your nay, nay; lest ye fall into condemnation.";
			}
			break;
		case 27:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "Confess your faults one to another, and pray one for another, that ye may be healed. The effectual fervent prayer of a righteous man availeth much.";
				} else if(hourOfDay < 17) {
					setAfternoonVerseAlt(); 
				} else if(hourOfDay >= 17) {
					setEveningVerseAlt();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "Confess your faults one to another, and pray one for another, that ye may be healed. The effectual fervent prayer of a righteous man availeth much.";
			}
			break;
		case 28:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "A new commandment I give unto you, That ye love one another; as I have loved you, that ye also love one another. By this shall all men know that ye are my disciples, if ye have love one to another.";
				} else if(hourOfDay < 17) {
					setAfternoonVerseAlt(); 
				} else if(hourOfDay >= 17) {
					setEveningVerseAlt();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "A new commandment I give unto you, That ye love one another; as I have loved you, that ye also love one another. By this shall all men know that ye are my disciples, if ye have love one to another.";
			}
			break;
		case 29:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "Verily, verily, I say unto you, He that believeth on me, the works that I do shall he do also; and greater works than these shall he do; because I go unto my Father.";
				} else if(hourOfDay < 17) {
					setAfternoonVerseAlt(); 
				} else if(hourOfDay >= 17) {
					setEveningVerseAlt();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "Verily, verily, I say unto you, He that believeth on me, the works that I do shall he do also; and greater works than these shall he do; because I go unto my Father.";
			}
			break;
		case 30:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "For I am persuaded, that neither death, nor life, nor angels, nor principalities, nor powers, nor things present, nor things to come, Nor height, nor depth, nor any other creature, shall be able to separate us from the love of God, which is in Christ Jesus our Lord.";
				} else if(hourOfDay < 17) {
					setAfternoonVerseAlt(); 
				} else if(hourOfDay >= 17) {
					setEveningVerseAlt();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "For I am persuaded, that neither death, nor life, nor angels, nor principalities, nor powers, nor things present, nor things to come, Nor height, nor depth, nor any other creature, shall be able to separate us from the love of God, which is in Christ Jesus our Lord.";
			}
			break;
		// Day 31 exists only in months with 31 days. Days with no date in a short month are simply
		// never reached.
		case 31:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "I beseech you therefore, brethren, by the mercies of God, that ye present your bodies a living sacrifice, holy, acceptable unto God, which is your reasonable service.";
				} else if(hourOfDay < 17) {
					setAfternoonVerseAlt(); 
				} else if(hourOfDay >= 17) {
					setEveningVerseAlt();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "I beseech you therefore, brethren, by the mercies of God, that ye present your bodies a living sacrifice, holy, acceptable unto God, which is your reasonable service.";
			}
			break;

		// Not reached for real dates. If it were, the notification would show whatever verseTitle
		// and verseText held before.
		default:
			break;
		}
	}

	/**
	 * Month table used in odd-numbered months: February, April, June and so on. The morning texts
	 * are its own, while the afternoon and evening slots call setAfternoonVerse and
	 * setEveningVerse.
	 */
	private void setOddMonthVerse(int dayOfMonth) {
		// Like the even table, the default branch keeps the previous title and text.
		switch (dayOfMonth) {
		case 1:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "And God said, Let us make man in our image, after our likeness: and let them have dominion over the fish of the sea, and over the fowl of the air, and over the cattle, and over all the earth, and over every creeping thing that creepeth upon the earth.";
				} else if(hourOfDay < 17) {
					// setAfternoonVerse reads the day of month itself. Its texts are drawn from
					// the even-month morning column, not from this table.
					setAfternoonVerse(); 
				} else if(hourOfDay >= 17) {
					// setEveningVerse also takes its texts from the even-month morning column,
					// shifted by nine days.
					setEveningVerse();
				}
			}  else  {
				// Single-verse mode repeats the morning text of the same day, as in the even
				// table.
				verseTitle = "Verse of the day";
				verseText = "And God said, Let us make man in our image, after our likeness: and let them have dominion over the fish of the sea, and over the fowl of the air, and over the cattle, and over all the earth, and over every creeping thing that creepeth upon the earth.";
			}
			break;
		case 2:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "Surely he hath borne our griefs, and carried our sorrows: yet we did esteem him stricken, smitten of God, and afflicted.";
				} else if(hourOfDay < 17) {
					setAfternoonVerse(); 
				} else if(hourOfDay >= 17) {
					setEveningVerse();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "Surely he hath borne our griefs, and carried our sorrows: yet we did esteem him stricken, smitten of God, and afflicted.";
			}
			break;
		case 3:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "So God created man in his own image, in the image of God created he him; male and female created he them.";
				} else if(hourOfDay < 17) {
					setAfternoonVerse(); 
				} else if(hourOfDay >= 17) {
					setEveningVerse();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "So God created man in his own image, in the image of God created he him; male and female created he them.";
			}
			break;
		case 4:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "Behold, how good and how pleasant it is for brethren to dwell together in unity!";
				} else if(hourOfDay < 17) {
					setAfternoonVerse(); 
				} else if(hourOfDay >= 17) {
					setEveningVerse();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "Behold, how good and how pleasant it is for brethren to dwell together in unity!";
			}
			break;
		case 5:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "As the dew of Hermon, and as the dew that descended upon the mountains of Zion: for there the Lord commanded the blessing, even life for evermore.";
				} else if(hourOfDay < 17) {
					setAfternoonVerse(); 
				} else if(hourOfDay >= 17) {
					setEveningVerse();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "As the dew of Hermon, and as the dew that descended upon the mountains of Zion: for there the Lord commanded the blessing, even life for evermore.";
			}
			break;
		case 6:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "Delight thyself also in the Lord: and he shall give thee the desires of thine heart.";
				} else if(hourOfDay < 17) {
					setAfternoonVerse(); 
				} else if(hourOfDay >= 17) {
					setEveningVerse();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "Delight thyself also in the Lord: and he shall give thee the desires of thine heart.";
			}
			break;
		case 7:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "Thou wilt keep him in perfect peace, whose mind is stayed on thee: because he trusteth in thee.";
				} else if(hourOfDay < 17) {
					setAfternoonVerse(); 
				} else if(hourOfDay >= 17) {
					setEveningVerse();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "Thou wilt keep him in perfect peace, whose mind is stayed on thee: because he trusteth in thee.";
			}
			break;
		case 8:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "This book of the law shall not depart out of thy mouth; but thou shalt meditate therein day and night, that thou mayest observe to do according to all that is written therein: for then thou shalt make thy way prosperous, and then thou shalt have good success.";
				} else if(hourOfDay < 17) {
					setAfternoonVerse(); 
				} else if(hourOfDay >= 17) {
					setEveningVerse();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "This book of the law shall not depart out of thy mouth; but thou shalt meditate therein day and night, that thou mayest observe to do according to all that is written therein: for then thou shalt make thy way prosperous, and then thou shalt have good success.";
			}
			break;
		case 9:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "It is like the precious ointment upon the head, that ran down upon the beard, even Aaron's beard: that went down to the skirts of his garments;";
				} else if(hourOfDay < 17) {
					setAfternoonVerse(); 
				} else if(hourOfDay >= 17) {
					setEveningVerse();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "It is like the precious ointment upon the head, that ran down upon the beard, even Aaron's beard: that went down to the skirts of his garments;";
			}
			break;
		case 10:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "For my thoughts are not your thoughts, neither are your ways my ways, saith the Lord.";
				} else if(hourOfDay < 17) {
					setAfternoonVerse(); 
				} else if(hourOfDay >= 17) {
					setEveningVerse();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "For my thoughts are not your thoughts, neither are your ways my ways, saith the Lord.";
			}
			break;
		case 11:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "He hath shewed thee, O man, what is good; and what doth the Lord require of thee, but to do justly, and to love mercy, and to walk humbly with thy God?";
				} else if(hourOfDay < 17) {
					setAfternoonVerse(); 
				} else if(hourOfDay >= 17) {
					setEveningVerse();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "He hath shewed thee, O man, what is good; and what doth the Lord require of thee, but to do justly, and to love mercy, and to walk humbly with thy God?";
			}
			break;
		case 12:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "Go ye therefore, and teach all nations, baptizing them in the name of the Father, and of the Son, and of the Holy Ghost:";
				} else if(hourOfDay < 17) {
					setAfternoonVerse(); 
				} else if(hourOfDay >= 17) {
					setEveningVerse();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "Go ye therefore, and teach all nations, baptizing them in the name of the Father, and of the Son, and of the Holy Ghost:";
			}
			break;
		// Example: 13 February at 19:00 with verseDuration 0. Month 1 is odd, the day is 13 and
		// the hour is at least 17, so setEveningVerse runs and picks the even-month morning text
		// of day 22.
		case 13:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = " But the fruit of the Spirit is love, joy, peace, longsuffering, gentleness, goodness, faith,";
				} else if(hourOfDay < 17) {
					setAfternoonVerse(); 
				} else if(hourOfDay >= 17) {
					setEveningVerse();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = " But the fruit of the Spirit is love, joy, peace, longsuffering, gentleness, goodness, faith,";
			}
			break;
		case 14:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "For I am with thee, and no man shall set on thee to hurt thee: for I have much people in this city.";
				} else if(hourOfDay < 17) {
					setAfternoonVerse(); 
				} else if(hourOfDay >= 17) {
					setEveningVerse();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "For I am with thee, and no man shall set on thee to hurt thee: for I have much people in this city.";
			}
			break;
		case 15:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "Then spake the Lord to Paul in the night by a vision, Be not afraid, but speak, and hold not thy peace:";
				} else if(hourOfDay < 17) {
					setAfternoonVerse(); 
				} else if(hourOfDay >= 17) {
					setEveningVerse();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "Then spake the Lord to Paul in the night by a vision, Be not afraid, but speak, and hold not thy peace:";
			}
			break;
		case 16:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "And he continued there a year and six months, teaching the word of God among them.";
				} else if(hourOfDay < 17) {
					setAfternoonVerse(); 
				} else if(hourOfDay >= 17) {
					setEveningVerse();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "And he continued there a year and six months, teaching the word of God among them.";
			}
			break;
		case 17:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "I am crucified with Christ: nevertheless I live; yet not I, but Christ liveth in me: and the life which I now live in the flesh I live by the faith of the Son of God, who loved me, and gave himself for me.";
				} else if(hourOfDay < 17) {
					setAfternoonVerse(); 
				} else if(hourOfDay >= 17) {
					setEveningVerse();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "I am crucified with Christ: nevertheless I live; yet not I, but Christ liveth in me: and the life which I now live in the flesh I live by the faith of the Son of God, who loved me, and gave himself for me.";
			}
			break;
		case 18:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "Teaching them to observe all things whatsoever I have commanded you: and, lo, I am with you always, even unto the end of the world. Amen”";
				} else if(hourOfDay < 17) {
					setAfternoonVerse(); 
				} else if(hourOfDay >= 17) {
					setEveningVerse();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "Teaching them to observe all things whatsoever I have commanded you: and, lo, I am with you always, even unto the end of the world. Amen”";
			}
			break;
		case 19:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = " But God commendeth his love toward us, in that, while we were yet sinners, Christ died for us.";
				} else if(hourOfDay < 17) {
					setAfternoonVerse(); 
				} else if(hourOfDay >= 17) {
					setEveningVerse();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = " But God commendeth his love toward us, in that, while we were yet sinners, Christ died for us.";
			}
			break;
		case 20:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "Finally, brethren, whatsoever things are true, whatsoever things are honest, whatsoever things are just, whatsoever things are pure, whatsoever things are lovely, whatsoever things are of good report; if there be any virtue, and if there be any praise, think on these things";
				} else if(hourOfDay < 17) {
					setAfternoonVerse(); 
				} else if(hourOfDay >= 17) {
					setEveningVerse();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "Finally, brethren, whatsoever things are true, whatsoever things are honest, whatsoever things are just, whatsoever things are pure, whatsoever things are lovely, whatsoever things are of good report; if there be any virtue, and if there be any praise, think on these things";
			}
			break;
		case 21:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "And the peace of God, which passeth all understanding, shall keep your hearts and minds through Christ Jesus.";
				} else if(hourOfDay < 17) {
					setAfternoonVerse(); 
				} else if(hourOfDay >= 17) {
					setEveningVerse();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "And the peace of God, which passeth all understanding, shall keep your hearts and minds through Christ Jesus.";
			}
			break;
		case 22:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "Meekness, temperance: against such there is no law.";
				} else if(hourOfDay < 17) {
					setAfternoonVerse(); 
				} else if(hourOfDay >= 17) {
					setEveningVerse();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "Meekness, temperance: against such there is no law.";
			}
			break;
		case 23:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "But sanctify the Lord God in your hearts: and be ready always to give an answer to every man that asketh you a reason of the hope that is in you with meekness and fear:";
				} else if(hourOfDay < 17) {
					setAfternoonVerse(); 
				} else if(hourOfDay >= 17) {
					setEveningVerse();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "But sanctify the Lord God in your hearts: and be ready always to give an answer to every man that asketh you a reason of the hope that is in you with meekness and fear:";
			}
			break;
		case 24:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = " All scripture is given by inspiration of God, and is profitable for doctrine, for reproof, for correction, for instruction in righteousness:";
				} else if(hourOfDay < 17) {
					setAfternoonVerse(); 
				} else if(hourOfDay >= 17) {
					setEveningVerse();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = " All scripture is given by inspiration of God, and is profitable for doctrine, for reproof, for correction, for instruction in righteousness:";
			}
			break;
		case 25:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = " Looking unto Jesus the author and finisher of our faith; who for the joy that was set before him endured the cross, despising the shame, and is set down at the right hand of the throne of God.";
				} else if(hourOfDay < 17) {
					setAfternoonVerse(); 
				} else if(hourOfDay >= 17) {
					setEveningVerse();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = " Looking unto Jesus the author and finisher of our faith; who for the joy that was set before him endured the cross, despising the shame, and is set down at the right hand of the throne of God.";
			}
			break;
		case 26:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "For we are his workmanship, created in Christ Jesus unto good works, which God hath before ordained that we should walk in them.";
				} else if(hourOfDay < 17) {
					setAfternoonVerse(); 
				} else if(hourOfDay >= 17) {
					setEveningVerse();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "For we are his workmanship, created in Christ Jesus unto good works, which God hath before ordained that we should walk in them.";
			}
			break;
		case 27:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "Come unto me, all ye that labour and are heavy laden, and I will give you rest.";
				} else if(hourOfDay < 17) {
					setAfternoonVerse(); 
				} else if(hourOfDay >= 17) {
					setEveningVerse();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "Come unto me, all ye that labour and are heavy laden, and I will give you rest.";
			}
			break;
		case 28:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "Now faith is the substance of things hoped for, the evidence of things not seen.";
				} else if(hourOfDay < 17) {
					setAfternoonVerse(); 
				} else if(hourOfDay >= 17) {
					setEveningVerse();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "Now faith is the substance of things hoped for, the evidence of things not seen.";
			}
			break;
		case 29:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "Let your conversation be without covetousness; and be content with such things as ye have: for he hath said, I will never leave thee, nor forsake thee.";
				} else if(hourOfDay < 17) {
					setAfternoonVerse(); 
				} else if(hourOfDay >= 17) {
					setEveningVerse();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "Let your conversation be without covetousness; and be content with such things as ye have: for he hath said, I will never leave thee, nor forsake thee.";
			}
			break;
		case 30:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "And he said unto me, My grace is sufficient for thee: for my strength is made perfect in weakness. Most gladly therefore will I rather glory in my infirmities, that the power of Christ may rest upon me";
				} else if(hourOfDay < 17) {
					setAfternoonVerse(); 
				} else if(hourOfDay >= 17) {
					setEveningVerse();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "And he said unto me, My grace is sufficient for thee: for my strength is made perfect in weakness. Most gladly therefore will I rather glory in my infirmities, that the power of Christ may rest upon me";
			}
			break;
		case 31:
			if(verseDuration == 0) {

				if (hourOfDay < 12) {
					verseTitle = "Your Morning Verse";
					verseText = "That if thou shalt confess with thy mouth the Lord Jesus, and shalt believe in thine heart that God hath raised him from the dead, thou shalt be saved.";
				} else if(hourOfDay < 17) {
					setAfternoonVerse(); 
				} else if(hourOfDay >= 17) {
					setEveningVerse();
				}
			}  else  {
				verseTitle = "Verse of the day";
				verseText = "That if thou shalt confess with thy mouth the Lord Jesus, and shalt believe in thine heart that God hath raised him from the dead, thou shalt be saved.";
			}
			break;
		// As in the other month table, an out-of-range day changes nothing.
		default:
			break;
		}
	}

	/**
	 * Afternoon text for odd months in three-a-day mode. The table is the even-month morning
	 * column in reverse: day d gets the even morning text of day 32 − d. Example: day 1 gives the
	 * day-31 text, and day 31 gives the day-1 text.
	 */
	private void setAfternoonVerse() {
		verseTitle = "Your Afternoon Verse";
		// Reads a new Calendar instead of taking the caller's day, so the caller and this method
		// make separate date reads.
		switch (Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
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
			// Example of the reversal: 32 − 15 = 17, so the 15th shows the even-month morning text
			// of day 17.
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
		// An out-of-range day would leave the title set above next to whatever text was there
		// before.
		default:
			break;
		}
	}

	/**
	 * Evening text for odd months in three-a-day mode. Day d gets the even-month morning text of
	 * day ((d + 8) mod 31) + 1. Example: day 1 gives (9 mod 31) + 1 = 10, and day 22 gives 31.
	 */
	private void setEveningVerse() {
		verseTitle = "Your Evening Verse";
		// Like setAfternoonVerse, this method reads the day of month itself.
		switch (Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
		// Day 1 maps to the even-month morning text of day 10.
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
		// The rotation wraps here: (23 + 8) mod 31 + 1 = 1. From day 23 to day 31 the table starts
		// over at the even-month morning texts of days 1 to 9.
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
		// Not reached for real dates. If it were, the previous verseText would stay with the
		// evening title.
		default:
			break;
		}
	}

	/**
	 * Afternoon text for even months in three-a-day mode, chosen by today's day of month. Days
	 * 1–20 are mirrored in setEveningVerseAlt, so each of those verses also appears in the evening
	 * on another date.
	 */
	private void setAfternoonVerseAlt() {
		// The title is set before the switch, so it changes even when the default branch leaves
		// the text unchanged.
		verseTitle = "Your Afternoon Verse";
		// Reads a new Calendar for the day, like the other helpers.
		switch (Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
		case 1:
			verseText = "Who his own self bare our sins in his own body on the tree, that we, being dead to sins, should live unto righteousness: by whose stripes ye were healed.";
			break;
		case 2:
			// The same verse appears as setEveningVerseAlt's text for days 1 and 30.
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
		// No change to verseText for a day outside 1–31.
		default:
			break;
		}
	}

	/**
	 * Evening text for even months in three-a-day mode. Days 12–31 reuse the verses
	 * setAfternoonVerseAlt gives for days 20 down to 1, using day 32 − d. Days 1–11 have verses of
	 * their own.
	 */
	private void setEveningVerseAlt() {
		verseTitle = "Your Evening Verse";
		// The day comes from a new Calendar, independent of the switch in setEvenMonthVerse.
		switch (Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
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
		// Start of the mirrored range: day 12 here shows the afternoon-Alt verse of day 20.
		case 13:
			verseText = "Wherefore seeing we also are compassed about with so great a cloud of witnesses, let us lay aside every weight, and the sin which doth so easily beset us, and let us run with patience the race that is set before us,";
			break;
		case 14:
			verseText = "These were more noble than those in Thessalonica, in that they received the word with all readiness of mind, and searched the scriptures daily, whether those things were so.";
			break;
		case 15:
			verseText = " In the beginning was the Word, and the Word was with God, and the Word was God.";
			break;
		// Day 16 maps to itself, since 32 − 16 = 16. On the 16th of an even month, the afternoon
		// and evening notifications carry the same verse.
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
		// End of the mirror: day 31 gives the afternoon-Alt verse of day 1.
		case 31:
			verseText = "Who his own self bare our sins in his own body on the tree, that we, being dead to sins, should live unto righteousness: by whose stripes ye were healed.";
			break;
		// As in every table, the default leaves the earlier text unchanged.
		default:
			break;
		}
	}
}
