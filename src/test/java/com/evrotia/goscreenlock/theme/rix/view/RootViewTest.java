/*
 * Tests RootView with Robolectric: each test builds a fresh view in a real activity and feeds it
 * settings through onStart or events through onMonitor. It then checks the values stored in
 * Global.sLockerSettingBean, read by reflection, and what the main content view shows. Bar
 * backgrounds are compared as the text Host.describe gives for them.
 */
package com.evrotia.goscreenlock.theme.rix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;

import com.evrotia.goscreenlock.theme.rix.AppThemeSetView;
import com.evrotia.goscreenlock.theme.rix.Host;
import com.evrotia.goscreenlock.theme.rix.R;
import com.evrotia.goscreenlock.theme.rix.util.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class RootViewTest {

	private RootView root;

	@Before
	public void setUp() {
		// With invalid image data disallowed, bytes that are not a real image fail to decode
		// instead of giving a placeholder bitmap.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// A bar image left under FILES_DIR by an earlier test would replace the default drawables
		// the other tests expect.
		new File(Host.FILES_DIR + AppThemeSetView.TOPJPG).delete();
		new File(Host.FILES_DIR + AppThemeSetView.BOTTOMJPG).delete();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		root = new RootView(new Host.FilesContext(host));
		host.setContentView(root);
	}

	/**
	 * Builds the Bundle onStart reads; time24 1 is checked as a 24-hour clock and 0 as a 12-hour
	 * one with AM/PM.
	 */
	private Bundle settings(boolean fullScreen, int time24, boolean displayDate) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isdisplaydate", displayDate);
		bundle.putString("dateformat", "yyyy-MM-dd");
		bundle.putBoolean("islocksound", true);
		bundle.putBoolean("isunlocksound", true);
		bundle.putString("name", "rix");
		bundle.putBoolean("isquake", true);
		bundle.putInt("istime24", time24);
		bundle.putInt("call", 3);
		bundle.putInt("sms", 2);
		bundle.putInt("batterystate", 1);
		bundle.putInt("batterylevel", 80);
		bundle.putInt("lockbg", 5);
		bundle.putBoolean("isfullscreen", fullScreen);
		return bundle;
	}

	/**
	 * getDeclaredField finds the field whatever its access, and setAccessible lets get read it
	 * when it is not public.
	 */
	private static Object stored(String field) throws Exception {
		Field f = Global.sLockerSettingBean.getClass().getDeclaredField(field);
		f.setAccessible(true);
		return f.get(Global.sLockerSettingBean);
	}

	private static String shown(View view) {
		return Host.describe(view.getBackground());
	}

	@Test
	public void onStartStoresEveryKeyAndShowsTimeDateCountsAndDefaultBars() throws Exception {
		root.onStart(settings(false, 1, true));

		// Each pair is a field name and the value onStart should store; mMusicModeInt is not in
		// the Bundle, yet is expected as 1.
		Object[][] expected = { { "mIsDisplayDate", true }, { "mDateFormatStr", "yyyy-MM-dd" },
				{ "mIslocksound", true }, { "mIsunlocksound", true }, { "mThemeNameStr", "rix" },
				{ "mIsquake", true }, { "mTime24Int", 1 }, { "mCallInt", 3 }, { "mSMSInt", 2 },
				{ "mBatteryStateInt", 1 }, { "mBatteryLevelInt", 80 }, { "mLockBGInt", 5 },
				{ "mIsFullScreen", false }, { "mMusicModeInt", 1 } };
		for (Object[] pair : expected) {
			assertEquals((String) pair[0], pair[1], stored((String) pair[0]));
		}
		// Not full screen, so the usable height is the screen height less a status bar height
		// measured above zero.
		assertTrue(Global.statusBarHeight > 0);
		assertEquals(Global.sScreenWidth, RootView.sRealWidth);
		assertEquals(Global.sScreenHeight - Global.statusBarHeight, RootView.sRealHeight);

		MainContentView content = root.mMainContentView;
		assertTrue(content.mTimeView.getText().toString().matches("\\d\\d:\\d\\d"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), content.mDateView.getText().toString());
		assertEquals("Missed calls: 3", content.mCallView.getText().toString());
		assertEquals("Unread messages: 2", content.mSmsView.getText().toString());
		assertEquals("R.drawable.img_top", shown(content.mTopBar));
		assertEquals("R.drawable.img_bottom", shown(content.mBottomBar));
	}

	@Test
	public void fullScreenKeepsStatusBarTwelveHourClockAndNoDate() {
		root.onStart(settings(true, 0, false));

		assertEquals(Global.sScreenHeight, RootView.sRealHeight);
		// In 12-hour form the hour may have one or two digits, e.g. 9:05 AM.
		assertTrue(root.mMainContentView.mTimeView.getText().toString().matches("\\d\\d?:\\d\\d [AP]M"));
		assertEquals(View.GONE, root.mMainContentView.mDateView.getVisibility());
	}

	@Test
	public void customTopImageReplacesTheDefault() throws Exception {
		// Only the top path gets a 64 by 32 image, so the top bar shows it and the bottom bar
		// keeps its drawable.
		File top = Host.writeImage(new File(Host.FILES_DIR + AppThemeSetView.TOPJPG), 64, 32);
		root.onStart(settings(false, 1, true));

		assertEquals("custom image 64x32", shown(root.mMainContentView.mTopBar));
		assertEquals("R.drawable.img_bottom", shown(root.mMainContentView.mBottomBar));

		root.onDestroy();
		// onDestroy drops the custom top background.
		assertEquals(null, root.mMainContentView.mTopBar.getBackground());
		top.delete();
	}

	private void monitor(String type, int param) {
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		bundle.putInt("param", param);
		root.onMonitor(bundle);
	}

	@Test
	public void onMonitorStoresEventsAndUpdatesTheScreen() throws Exception {
		root.onStart(settings(false, 1, true));
		MainContentView content = root.mMainContentView;

		monitor("call", 7);
		monitor("sms", 9);
		assertEquals("Missed calls: 7", content.mCallView.getText().toString());
		assertEquals("Unread messages: 9", content.mSmsView.getText().toString());

		int[] gui = { R.drawable.gui_normal_0, R.drawable.gui_normal_1, R.drawable.gui_normal_2,
				R.drawable.gui_normal_3 };
		for (int id = 0; id < gui.length; id++) {
			monitor("themepreview", id);
			// Params 0 to 3 pick gui_normal_0 to gui_normal_3, checked by the resource each
			// drawable was created from.
			assertEquals(gui[id], shadowOf(content.mGuiView.getDrawable()).getCreatedFromResId());
		}

		monitor("batterystate", 2);
		monitor("batterylevel", 15);
		assertEquals(2, stored("mBatteryStateInt"));
		assertEquals(15, stored("mBatteryLevelInt"));

		// An unknown type leaves both the shown counts and the stored battery level as they were.
		monitor("unknown", 1);
		assertEquals("Missed calls: 7", content.mCallView.getText().toString());
		assertEquals(15, stored("mBatteryLevelInt"));
	}
}
