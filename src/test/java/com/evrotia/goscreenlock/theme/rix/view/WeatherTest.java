/*
 * Tests the weather path of RootView: the cache is filled through DataBaseHandler, settings
 * through WeatherSettingUtil, and mWeatherView's text is checked after lifecycle calls and
 * broadcasts. An anonymous subclass keeps the last Bundle passed to updateWeatherInfos, so
 * converted values can be inspected. Broadcasts run on the main looper, so idle delivers them
 * before a check.
 */
package com.evrotia.goscreenlock.theme.rix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.evrotia.goscreenlock.defaulttheme.weather.bean.CityBean;
import com.evrotia.goscreenlock.defaulttheme.weather.util.DataBaseHandler;
import com.evrotia.goscreenlock.defaulttheme.weather.util.WeatherDataBean;
import com.evrotia.goscreenlock.defaulttheme.weather.util.WeatherService;
import com.evrotia.goscreenlock.defaulttheme.weather.util.WeatherSettingUtil;
import com.evrotia.goscreenlock.theme.rix.Host;
import com.evrotia.goscreenlock.theme.rix.util.WeatherUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private RootView root;
	private Bundle lastWeather;

	@Before
	public void setUp() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		root = new RootView(new Host.FilesContext(host)) {
			@Override
			public void updateWeatherInfos(Bundle bundle) {
				lastWeather = bundle;
				super.updateWeatherInfos(bundle);
			}
		};
		host.setContentView(root);
	}

	@After
	public void tearDown() {
		// WeatherUtil is shared through getInstance; releasing it keeps one test's instance out of
		// the next.
		WeatherUtil.release();
	}

	/** Caches 68 °F (low 59, high 77) for the city, with one forecast day of 50 °F (41 to 59). */
	private void cache(String cityId, int current) {
		// Arguments run current, high, low; insert replaces earlier rows, so a later call
		// overwrites the cache.
		WeatherDataBean bean = new WeatherDataBean(cityId, current, 77, 59);
		bean.getWeaterThemePreList().add(new WeatherDataBean(cityId, 50, 59, 41));
		DataBaseHandler handler = new DataBaseHandler(app);
		handler.insert(bean);
		handler.close();
	}

	private String shown() {
		return root.mMainContentView.mWeatherView.getText().toString();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void cachedWeatherShowsInCelsiusThenRefreshIsAnsweredAndStopCleansUp() throws Exception {
		cache("paris", 68);
		// Scale 2 forces Celsius: 68 °F gives (68-32)*5/9 = 20, 59 gives 15 and 77 gives 25.
		WeatherSettingUtil.setTemperateScale(app, 2);

		root.onShow();
		assertEquals("20°C  15°C ~ 25°C", shown());
		// The forecast day in the delivered Bundle is converted too: 50, 41 and 59 °F become 10, 5
		// and 15.
		WeatherDataBean forecast = ((WeatherDataBean) lastWeather.getSerializable("content"))
				.getWeaterThemePreList().get(0);
		assertEquals(10, forecast.getmWeatherCurrT());
		assertEquals(5, forecast.getmWeatherLowT());
		assertEquals(15, forecast.getmWeatherHighT());

		// With services started, pausing delivers a fresh result: 86 °F shows as 30 °C, and the
		// range cached with it is still 59 to 77.
		Host.startServices();
		cache("paris", 86);
		root.onPause();
		idle();
		assertEquals("30°C  15°C ~ 25°C", shown());

		root.reflushWeatherInfo(true);
		// The refresh request is the last broadcast sent, and true sets its force extra.
		Intent refresh = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals(RootView.sWEATHEREFLUSH, refresh.getAction());
		assertTrue(refresh.getBooleanExtra(RootView.sWEATHER_FLUSH_FORCE, false));

		WeatherUtil running = WeatherUtil.getInstance(null, null);
		root.onStop();
		// After onStop no receiver for the result filter is left, WeatherService is stopped and
		// getInstance hands out a new WeatherUtil.
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			assertFalse(wrapper.getIntentFilter().hasAction(RootView.sWEATHERBROADCASTFILTER));
		}
		assertEquals(WeatherService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertNotSame(running, WeatherUtil.getInstance(null, null));
	}

	@Test
	public void scaleChoosesTheUnit() {
		cache("paris", 68);
		// Each case is scale, default locale and expected text: scale 1 gives Fahrenheit even in
		// France, and scale 0 follows the locale.
		Object[][] cases = { { 1, Locale.FRANCE, "68°F  59°F ~ 77°F" }, { 0, Locale.US, "68°F  59°F ~ 77°F" },
				{ 0, Locale.FRANCE, "20°C  15°C ~ 25°C" } };
		Locale locale = Locale.getDefault();
		for (Object[] c : cases) {
			WeatherSettingUtil.setTemperateScale(app, (Integer) c[0]);
			Locale.setDefault((Locale) c[1]);
			root.onShow();
			assertEquals(c[2], shown());
			root.onStop();
		}
		Locale.setDefault(locale);
	}

	@Test
	public void cacheIsShownOnlyForTheSavedManualCityAndNotAfterManToAuto() {
		cache("paris", 68);
		WeatherSettingUtil.setTemperateScale(app, 1);
		// Way 0 is manual, so the paris cache shows only for a matching saved city; lyon gives
		// empty text, and PARIS matches despite case.
		WeatherSettingUtil.setLocationWay(app, 0);
		WeatherSettingUtil.setCity(app, new CityBean("lyon", "Lyon"));
		root.onShow();
		assertEquals("", shown());
		root.onStop();

		WeatherSettingUtil.setCity(app, new CityBean("PARIS", "Paris"));
		root.onShow();
		assertEquals("68°F  59°F ~ 77°F", shown());
		root.onStop();

		cache("paris", 50);
		// Switched from manual back to automatic, the new 50 °F cache is not shown and the text
		// keeps 68 °F.
		WeatherSettingUtil.setLocationWay(app, 1);
		WeatherSettingUtil.setIsManToAuto(app, 1);
		root.onShow();
		assertEquals("68°F  59°F ~ 77°F", shown());
	}

	@Test
	public void failedResultChangesNothing() {
		cache("paris", 68);
		WeatherSettingUtil.setTemperateScale(app, 1);
		root.onShow();

		// A result with issucced false is ignored although its content carries 100 °F.
		Intent failed = new Intent(RootView.sWEATHERBROADCASTFILTER);
		failed.putExtra("issucced", false);
		failed.putExtra("msg", "no network");
		failed.putExtra("content", new WeatherDataBean("paris", 100, 100, 100));
		app.sendBroadcast(failed);
		idle();
		assertEquals("68°F  59°F ~ 77°F", shown());
	}
}
