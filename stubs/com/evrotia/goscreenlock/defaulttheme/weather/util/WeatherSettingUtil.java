/*
 * Stand-in for the host app's weather library: the weather settings, in SharedPreferences.
 */
package com.evrotia.goscreenlock.defaulttheme.weather.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrotia.goscreenlock.defaulttheme.weather.bean.CityBean;

public class WeatherSettingUtil {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("weather_setting", Context.MODE_PRIVATE);
	}

	private static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	/** 0 by locale, 1 Fahrenheit, 2 Celsius. */
	public static int getTemperateScale(Context context) {
		return prefs(context).getInt("temperate_scale", 0);
	}

	public static void setTemperateScale(Context context, int scale) {
		putInt(context, "temperate_scale", scale);
	}

	/** 1 automatic (the default), anything else manual. */
	public static int getLocationWay(Context context) {
		return prefs(context).getInt("location_way", 1);
	}

	public static void setLocationWay(Context context, int way) {
		putInt(context, "location_way", way);
	}

	/** Above 0 once the user switched from a manual city back to automatic. */
	public static int getIsManToAuto(Context context) {
		return prefs(context).getInt("man_to_auto", 0);
	}

	public static void setIsManToAuto(Context context, int flag) {
		putInt(context, "man_to_auto", flag);
	}

	/** The saved city, or null when none is saved. */
	public static CityBean getCity(Context context) {
		String id = prefs(context).getString("city_id", null);
		return id == null ? null : new CityBean(id, prefs(context).getString("city_name", null));
	}

	public static void setCity(Context context, CityBean city) {
		prefs(context).edit().putString("city_id", city.getCityId())
				.putString("city_name", city.getCityName()).commit();
	}
}
