/*
 * Stand-in for the host app's weather service. There is no weather server here: on start and on
 * each refresh broadcast it broadcasts the cached weather as the result, a failure when the cache
 * is empty.
 */
package com.evrotia.goscreenlock.defaulttheme.weather.util;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class WeatherService extends Service {

	private final BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			sendCachedWeather();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(mRefreshReceiver,
				new IntentFilter("com.evrotia.goscreenlock.defaulttheme.weatherreflush"));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		sendCachedWeather();
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mRefreshReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void sendCachedWeather() {
		DataBaseHandler cache = new DataBaseHandler(this);
		WeatherDataBean bean = cache.query();
		cache.close();
		Intent result = new Intent("com.evrotia.goscreenlock.defaulttheme.weatherdfilter");
		result.putExtra("issucced", bean != null);
		result.putExtra("msg", bean != null ? "cached weather" : "no cached weather");
		result.putExtra("content", bean);
		sendBroadcast(result);
	}
}
