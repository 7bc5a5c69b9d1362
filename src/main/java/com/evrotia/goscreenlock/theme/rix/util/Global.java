package com.evrotia.goscreenlock.theme.rix.util;

import android.content.Context;
import android.content.res.Resources;

import com.evrotia.goscreenlock.theme.rix.view.RootView;

/**
 * Screen values and the host's settings, shared by the lock screen's views.
 */
public class Global {

	public static int sScreenWidth = 0;
	public static int sScreenHeight = 0;
	public static int statusBarHeight = 0;
	/**
	 * The screen against RootView's 720 x 1280 design size; 1 on a 720 px wide screen.
	 */
	public static float sScale = 1f;

	public static LockerSettingBean sLockerSettingBean;

	public static void setScale(Context context) {
		sScale = Math.min(
				(float) sScreenWidth / RootView.S_DEFAULT_WIDTH,
				(float) sScreenHeight / RootView.S_DEFAULT_HEIGHT);
	}

	public static int getStatusBarHeight(Context context) {
		Resources res = context.getResources();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		statusBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
		return statusBarHeight;
	}

	public static boolean isChinese(Context context) {
		return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
	}
}
