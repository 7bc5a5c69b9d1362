/*
 * Stand-in for the host app's weather library (com.evrotia.goscreenlock.defaulttheme.weather),
 * which is not served: a city the user chose, with the members the theme calls.
 */
package com.evrotia.goscreenlock.defaulttheme.weather.bean;

public class CityBean {

	private final String mCityId;
	private final String mCityName;

	public CityBean(String cityId, String cityName) {
		mCityId = cityId;
		mCityName = cityName;
	}

	public String getCityId() {
		return mCityId;
	}

	public String getCityName() {
		return mCityName;
	}
}
