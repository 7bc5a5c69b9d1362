/*
 * Acts as the lock-screen theme's root FrameLayout, holding one MainContentView and passing the
 * host's lifecycle and event calls down to it. Construction writes screen metrics and a new
 * settings bean into static Global fields. onStart then fills that bean from the host Bundle and
 * computes the usable size, and onMonitor applies single events to it. onShow gets the WeatherUtil
 * that onPause and onStop later use, so onShow must run before them. Weather refresh requests go
 * out as broadcasts.
 */
package com.evrotia.goscreenlock.theme.rix.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.rix.util.Global;
import com.evrotia.goscreenlock.theme.rix.util.ILockView;
import com.evrotia.goscreenlock.theme.rix.util.LockerSettingBean;
import com.evrotia.goscreenlock.theme.rix.util.WeatherUtil;

public class RootView extends FrameLayout implements ILockView {
	/**
	 * Extra key in the refresh broadcast that holds the force flag set by reflushWeatherInfo.
	 */
	public static final String sWEATHER_FLUSH_FORCE = "weather_isforce_reflush";
	public static final String sWEATHERBROADCASTFILTER = "com.evrotia.goscreenlock.defaulttheme.weatherdfilter";
	public static final String sWEATHEREFLUSH = "com.evrotia.goscreenlock.defaulttheme.weatherreflush";

	/**
	 * Static, so it is shared by every instance; onResume sets it true, and onPause and onStop set
	 * it false.
	 */
	public static boolean sIsScreenLightup = false;

	private Context mContext = null;

	/**
	 * Set only by onStart when a Bundle is given, so it stays 0 until then.
	 */
	public static int sRealWidth = 0;
	public static int sRealHeight = 0;

	public static final int S_DEFAULT_WIDTH = 720;
	public static final int S_DEFAULT_HEIGHT = 1280;

	public static final int S_MAX_TEMPERTURE = 10000;
	private WeatherUtil mWeatherUtil;
	MainContentView mMainContentView;

	public RootView(Context context) {
		super(context);
		init(context);

	}

	public RootView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Overwrites static Global state, including a new empty settings bean, so building another
	 * RootView resets the settings until onStart fills them again.
	 */
	private void initGlobal() {
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		Global.sScreenWidth = dm.widthPixels;
		Global.sScreenHeight = dm.heightPixels;
		Global.setScale(mContext);
		Global.getStatusBarHeight(mContext);
		Global.sLockerSettingBean = new LockerSettingBean();
	}

	/**
	 * mContext is assigned first because initGlobal reads resources through it.
	 */
	private void init(Context context) {
		mContext = context;
		initGlobal();
		mMainContentView = new MainContentView(mContext);
		addView(mMainContentView);
	}

	/**
	 * With a null bundle only the visibility changes. Missing keys read as false, 0 or null,
	 * except musicmode, which defaults to 1.
	 */
	public void onStart(Bundle bundle) {
		setVisibility(View.VISIBLE);
		if (bundle != null) {
			Global.sLockerSettingBean.setmIsDisplayDate(bundle.getBoolean("isdisplaydate"));
			Global.sLockerSettingBean.setmDateFormatStr(bundle.getString("dateformat"));
			Global.sLockerSettingBean.setmIslocksound(bundle.getBoolean("islocksound"));
			Global.sLockerSettingBean.setmIsunlocksound(bundle.getBoolean("isunlocksound"));
			Global.sLockerSettingBean.setmThemeNameStr(bundle.getString("name"));
			Global.sLockerSettingBean.setmIsquake(bundle.getBoolean("isquake"));
			Global.sLockerSettingBean.setmTime24Int(bundle.getInt("istime24"));
			Global.sLockerSettingBean.setmCallInt(bundle.getInt("call"));
			Global.sLockerSettingBean.setmSMSInt(bundle.getInt("sms"));
			Global.sLockerSettingBean.setmBatteryStateInt(bundle.getInt("batterystate"));
			Global.sLockerSettingBean.setmBatteryLevelInt(bundle.getInt("batterylevel"));
			Global.sLockerSettingBean.setmLockBGInt(bundle.getInt("lockbg"));
			Global.sLockerSettingBean.setmIsFullScreen(bundle.getBoolean("isfullscreen"));
			Global.sLockerSettingBean.setmMusicModeInt(bundle.getInt("musicmode", 1));
			// Full screen keeps the whole height; otherwise the status bar is subtracted, so a
			// 1280-pixel screen with a 50-pixel bar gives sRealHeight 1230.
			if (Global.sLockerSettingBean.ismIsFullScreen()) {
				sRealWidth = Global.sScreenWidth;
				sRealHeight = Global.sScreenHeight;
			} else {
				sRealWidth = Global.sScreenWidth;
				sRealHeight = Global.sScreenHeight - Global.statusBarHeight;
			}

			// The child is started only after the bean and the real size are filled.
			if (mMainContentView != null) {
				mMainContentView.onStart();
			}

		}
	}

	/**
	 * Every event carries its value under "param". The battery events only update the bean and
	 * rely on the invalidate below to redraw.
	 */
	public void onMonitor(Bundle bundle) {

		if (bundle != null) {
			String eventType = bundle.getString("type");
			if (eventType.equals("themepreview")) {
				int guiMsgId = bundle.getInt("param");
				Global.sLockerSettingBean.setmGuiMsgId(guiMsgId);
				if (mMainContentView != null) {
					mMainContentView.changeGui();
				}
			} else if (eventType.equals("call")) {
				int callInt = bundle.getInt("param");
				Global.sLockerSettingBean.setmCallInt(callInt);
				if (mMainContentView != null) {
					mMainContentView.updataCallSms();
				}
			} else if (eventType.equals("sms")) {
				int smsInt = bundle.getInt("param");
				Global.sLockerSettingBean.setmSMSInt(smsInt);
				if (mMainContentView != null) {
					mMainContentView.updataCallSms();
				}
			} else if (eventType.equals("batterystate")) {
				int battery = bundle.getInt("param");
				Global.sLockerSettingBean.setmBatteryStateInt(battery);
			} else if (eventType.equals("batterylevel")) {
				int level = bundle.getInt("param");
				Global.sLockerSettingBean.setmBatteryLevelInt(level);
			} else if (eventType.equals("weather")) {
				updateWeatherInfos(bundle);
			}
			// Runs for any non-null bundle, including unrecognised event types.
			invalidate();
		}
	}

	@Override
	public void onShow() {

		updateBG();
		// This view is passed to WeatherUtil.getInstance. onPause and onStop use mWeatherUtil
		// directly, so this must run before them.
		mWeatherUtil = WeatherUtil.getInstance(getContext(), this);
		mWeatherUtil.initWeather();

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view instanceof ILockView) {
				((ILockView) view).onShow();
			}
		}
		
	}

	@Override
	public void onResume() {
		// Unlike the other lifecycle calls, this reaches only MainContentView and not every
		// ILockView child.
		sIsScreenLightup = true;
		if (mMainContentView != null) {
			mMainContentView.onResume();
		}
	};

	@Override
	public void onPause() {
		// Requests a non-forced weather refresh when the screen is left.
		mWeatherUtil.reflushWeatherInfo(false);
		sIsScreenLightup = false;

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view instanceof ILockView) {
				((ILockView) view).onPause();
			}
		}

	};

	@Override
	public void onStop() {
		sIsScreenLightup = false;
		// The instance is cleaned before the static release; the next onShow fetches a fresh
		// instance.
		mWeatherUtil.cleanWeather();
		WeatherUtil.release();

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view instanceof ILockView) {
				((ILockView) view).onStop();
			}
		}

	};

	@Override
	public void onDestroy() {
		mWeatherUtil = null;
		if (mMainContentView != null) {
			mMainContentView.onDestroy();
		}

	};

	private void updateBG() {
		setBackgroundDrawable(null);
	}

	/**
	 * The no-argument form does nothing; the host's start goes through onStart(Bundle).
	 */
	@Override
	public void onStart() {
	}

	/**
	 * Final step of the "weather" event path in onMonitor, fanning the bundle out to each
	 * ILockView child.
	 */
	@Override
	public void updateWeatherInfos(Bundle bundle) {

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view instanceof ILockView) {
				((ILockView) view).updateWeatherInfos(bundle);
			}
		}
	}

	/**
	 * For example, isForce true sends an intent with action sWEATHEREFLUSH carrying true under
	 * "weather_isforce_reflush".
	 */
	public void reflushWeatherInfo(boolean isForce) {
		Intent intent = new Intent(sWEATHEREFLUSH);
		Bundle bundle = new Bundle();
		bundle.putBoolean(sWEATHER_FLUSH_FORCE, isForce);
		intent.putExtras(bundle);
		mContext.sendBroadcast(intent);
	}

}
