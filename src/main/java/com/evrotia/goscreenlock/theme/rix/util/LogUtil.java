/*
 * Writes info messages under one tag in debug builds; release builds log nothing.
 */
package com.evrotia.goscreenlock.theme.rix.util;

import android.util.Log;

import com.evrotia.goscreenlock.theme.rix.BuildConfig;

public class LogUtil {

	private static final String TAG = "rix";

	public static void i(String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(TAG, msg);
		}
	}
}
