/*
 * Stand-in for the host app's weather library: the SQLite cache of the last weather. Row 0 is the
 * current day, rows 1 and on its forecast list.
 */
package com.evrotia.goscreenlock.defaulttheme.weather.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHandler extends SQLiteOpenHelper {

	public DataBaseHandler(Context context) {
		super(context, "weather.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE weather (seq INTEGER PRIMARY KEY, cityid TEXT, curr INTEGER,"
				+ " high INTEGER, low INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The cached weather, or null when there is none. */
	public WeatherDataBean query() {
		Cursor c = getReadableDatabase().query("weather",
				new String[] { "cityid", "curr", "high", "low" }, null, null, null, null, "seq");
		WeatherDataBean bean = null;
		try {
			while (c.moveToNext()) {
				WeatherDataBean day = new WeatherDataBean(c.getString(0), c.getInt(1), c.getInt(2),
						c.getInt(3));
				if (bean == null) {
					bean = day;
				} else {
					bean.getWeaterThemePreList().add(day);
				}
			}
		} finally {
			c.close();
		}
		return bean;
	}

	/** Replaces the cache with this weather. */
	public void insert(WeatherDataBean bean) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("weather", null, null);
		put(db, 0, bean);
		for (int i = 0; i < bean.getWeaterThemePreList().size(); i++) {
			put(db, i + 1, bean.getWeaterThemePreList().get(i));
		}
	}

	private void put(SQLiteDatabase db, int seq, WeatherDataBean day) {
		ContentValues values = new ContentValues();
		values.put("seq", seq);
		values.put("cityid", day.getmCityId());
		values.put("curr", day.getmWeatherCurrT());
		values.put("high", day.getmWeatherHighT());
		values.put("low", day.getmWeatherLowT());
		db.insert("weather", null, values);
	}
}
