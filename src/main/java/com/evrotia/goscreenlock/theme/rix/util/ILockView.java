package com.evrotia.goscreenlock.theme.rix.util;

import android.os.Bundle;

/**
 * Lifecycle and weather calls that the host drives through RootView and RootView passes on to its
 * children.
 */
public interface ILockView {

	void onStart();

	void onShow();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	/**
	 * The bundle holds the weather under "content" and the temperature unit under "unit".
	 */
	void updateWeatherInfos(Bundle bundle);
}
