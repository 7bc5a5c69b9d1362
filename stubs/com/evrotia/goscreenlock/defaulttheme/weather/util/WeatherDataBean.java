/*
 * Stand-in for the host app's weather library: one day's weather of a city, temperatures in
 * Fahrenheit as the host delivers them, with the following days in the forecast list.
 */
package com.evrotia.goscreenlock.defaulttheme.weather.util;

import java.io.Serializable;
import java.util.ArrayList;

public class WeatherDataBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String mCityId;
	private int mWeatherCurrT;
	private int mWeatherHighT;
	private int mWeatherLowT;
	private final ArrayList<WeatherDataBean> mWeaterThemePreList = new ArrayList<WeatherDataBean>();

	public WeatherDataBean(String cityId, int currT, int highT, int lowT) {
		mCityId = cityId;
		mWeatherCurrT = currT;
		mWeatherHighT = highT;
		mWeatherLowT = lowT;
	}

	public String getmCityId() {
		return mCityId;
	}

	public int getmWeatherCurrT() {
		return mWeatherCurrT;
	}

	public void setmWeatherCurrT(int value) {
		mWeatherCurrT = value;
	}

	public int getmWeatherHighT() {
		return mWeatherHighT;
	}

	public void setmWeatherHighT(int value) {
		mWeatherHighT = value;
	}

	public int getmWeatherLowT() {
		return mWeatherLowT;
	}

	public void setmWeatherLowT(int value) {
		mWeatherLowT = value;
	}

	public ArrayList<WeatherDataBean> getWeaterThemePreList() {
		return mWeaterThemePreList;
	}
}
