/*
 * Stand-in for the host app's city picker for Chinese users; it works as AddCityActivity does.
 */
package com.evrotia.goscreenlock.defaulttheme.weather.util;

public class AddChinaCityActivity extends AddCityActivity {
}
