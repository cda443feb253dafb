/*
 * Serializes every alarm into one JSON string under the "alarms" key and rebuilds Alarm objects
 * from it on each read, so nothing is cached in memory. Ids come from a "nextId" counter saved
 * with the list, and every add reads, appends to and rewrites the whole list.
 */
package com.melvetia.holybiblekjv.utils.alarmclock;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the alarms in a preferences file as a JSON list, so a new store (the boot receiver's)
 * reads what another one added. Each added alarm gets the next free id.
 */
public class AlarmStore {
	private SharedPreferences prefs;

	public AlarmStore(Context context) {
		prefs = context.getSharedPreferences("alarms", Context.MODE_PRIVATE);
	}

	public List<Alarm> getAlarms() {
		List<Alarm> alarms = new ArrayList<Alarm>();
		try {
			// Falls back to "[]" when nothing is stored, so the first call returns an empty list.
			JSONArray list = new JSONArray(prefs.getString("alarms", "[]"));
			for (int i = 0; i < list.length(); i++) {
				JSONObject o = list.getJSONObject(i);
				Alarm alarm = new Alarm();
				alarm.id = o.getLong("id");
				alarm.name = o.getString("name");
				alarm.timeHour = o.getInt("timeHour");
				alarm.timeMinute = o.getInt("timeMinute");
				alarm.isEnabled = o.getBoolean("isEnabled");
				alarm.repeatWeekly = o.getBoolean("repeatWeekly");
				alarm.alarmTone = Uri.parse(o.getString("alarmTone"));
				JSONArray days = o.getJSONArray("days");
				for (int day = 0; day < 7; day++) {
					alarm.setRepeatingDay(day, days.getBoolean(day));
				}
				alarms.add(alarm);
			}
		} catch (JSONException e) {
			// A malformed entry ends parsing: the alarms read before it are returned and the rest
			// are left out.
			e.printStackTrace();
		}
		return alarms;
	}

	public void addAlarm(Alarm alarm) {
		try {
			JSONArray list = new JSONArray(prefs.getString("alarms", "[]"));
			// Overwrites any id the caller set; the first alarm gets 1, the next 2.
			alarm.id = prefs.getLong("nextId", 1);
			JSONArray days = new JSONArray();
			for (int day = 0; day < 7; day++) {
				days.put(alarm.getRepeatingDay(day));
			}
			list.put(new JSONObject().put("id", alarm.id).put("name", alarm.name)
					.put("timeHour", alarm.timeHour).put("timeMinute", alarm.timeMinute)
					.put("isEnabled", alarm.isEnabled).put("repeatWeekly", alarm.repeatWeekly)
					.put("alarmTone", alarm.alarmTone.toString()).put("days", days));
			// The list and the counter go in one edit, so they stay in step.
			prefs.edit().putString("alarms", list.toString()).putLong("nextId", alarm.id + 1).commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
