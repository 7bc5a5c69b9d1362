/*
 * Stand-in for the host app's weather library: temperature unit conversion.
 */
package com.evrotia.goscreenlock.defaulttheme.weather.util;

public class UnitTransformUtil {

	/**
	 * A value in Fahrenheit (unit 1, the temperature scale's Fahrenheit) in whole degrees Celsius;
	 * a value in any other unit is taken as Celsius already.
	 */
	public static int getTempValueInCelsius(int value, int unit) {
		return unit == 1 ? Math.round((value - 32) * 5f / 9f) : value;
	}
}
