/*
 * Tests the theme's settings view inside Host.SettingsActivity under Robolectric, clicking its
 * rows and handing results back through the activity shadow as the system would deliver them. Each
 * test starts from a fresh activity with no custom bar images on disk. Settings stored through
 * WeatherSettingUtil survive open(), which several tests use to check what a newly opened view
 * shows.
 */
package com.evrotia.goscreenlock.theme.rix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evrotia.goscreenlock.activity.CropImageActivity;
import com.evrotia.goscreenlock.defaulttheme.weather.bean.CityBean;
import com.evrotia.goscreenlock.defaulttheme.weather.util.AddChinaCityActivity;
import com.evrotia.goscreenlock.defaulttheme.weather.util.AddCityActivity;
import com.evrotia.goscreenlock.defaulttheme.weather.util.WeatherSettingUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AppThemeSetViewTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final File top = new File(Host.FILES_DIR + AppThemeSetView.TOPJPG);
	private final File bottom = new File(Host.FILES_DIR + AppThemeSetView.BOTTOMJPG);
	private ActivityController<Host.SettingsActivity> controller;
	private Host.SettingsActivity host;
	private ShadowActivity shadow;

	@Before
	public void setUp() {
		// Makes decoding fail for files that are not real images, so the previews checked below
		// reflect only files actually on disk.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// Deleting before open() means the view starts with no custom images, whatever an earlier
		// test left behind.
		top.delete();
		bottom.delete();
		open();
	}

	@After
	public void tearDown() {
		top.delete();
		bottom.delete();
	}

	/**
	 * Building a new activity makes the view read the stored settings and image files anew.
	 */
	private void open() {
		controller = Robolectric.buildActivity(Host.SettingsActivity.class).setup();
		host = controller.get();
		shadow = shadowOf(host);
	}

	private void click(int id) {
		host.findViewById(id).performClick();
	}

	private boolean checked(int id) {
		return ((RadioButton) host.findViewById(id)).isChecked();
	}

	private Bitmap preview(int id) {
		return ((BitmapDrawable) ((ImageView) host.findViewById(id)).getDrawable()).getBitmap();
	}

	/**
	 * A 400 x 300 PNG in a temporary file, handed back as the picked image's uri.
	 */
	private Uri picture() throws Exception {
		return Uri.fromFile(Host.writeImage(File.createTempFile("picked", ".png"), 400, 300));
	}

	@Test
	public void imageRowPicksCropsAndShowsThePreview() throws Exception {
		// Each row holds the row to click, its preview ImageView and the preview height in dp;
		// both previews are 55 dp wide.
		int[][] rows = { { R.id.theme_img_top, R.id.img_top, 44 }, { R.id.theme_img_bottom, R.id.img_bottom, 27 } };
		Uri[] outputs = { AppThemeSetView.CUSTOMBG_URI_TOP, AppThemeSetView.CUSTOMBG_URI_BOTTOM };
		float density = app.getResources().getDisplayMetrics().density;
		for (int i = 0; i < rows.length; i++) {
			click(rows[i][0]);
			Intent pick = shadow.getNextStartedActivity();
			assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
			assertEquals("image/*", pick.getType());
			// The pick result makes the view ask for the crop activity, which
			// Host.startNextActivity then runs.
			shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture()));

			Activity crop = Host.startNextActivity();
			Intent cropIntent = crop.getIntent();
			assertEquals(CropImageActivity.class.getName(), cropIntent.getComponent().getClassName());
			assertEquals(outputs[i], cropIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
			assertEquals("PNG", cropIntent.getStringExtra("outputFormat"));
			// The crop screen's own result goes back to the settings activity, so the view loads
			// the written file into the preview.
			shadow.receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

			Bitmap written = BitmapFactory.decodeFile(outputs[i].getPath());
			// The cropped file has exactly the size the view asked for through outputX and
			// outputY.
			assertEquals(cropIntent.getIntExtra("outputX", 0), written.getWidth());
			assertEquals(cropIntent.getIntExtra("outputY", 0), written.getHeight());
			Bitmap preview = preview(rows[i][1]);
			// Converts dp to px with rounding: at density 1.5, 55 dp is 82.5, plus 0.5 gives 83
			// px.
			assertEquals((int) (55 * density + 0.5f), preview.getWidth());
			assertEquals((int) (rows[i][2] * density + 0.5f), preview.getHeight());
		}
	}

	@Test
	public void cancelledPickOrPickWithoutDataStartsNoCrop() throws Exception {
		click(R.id.theme_img_top);
		Intent pick = shadow.getNextStartedActivity();
		// Neither a cancelled pick that carries data nor an OK pick with null data may start the
		// crop.
		shadow.receiveResult(pick, Activity.RESULT_CANCELED, new Intent().setData(picture()));
		shadow.receiveResult(pick, Activity.RESULT_OK, null);
		assertNull(shadow.getNextStartedActivity());
	}

	@Test
	public void scaleRowsStoreTheirScaleAndCheckTheirRadio() {
		// The Fahrenheit row stores scale 1 and the Celsius row 2, and only the matching radio
		// stays checked.
		click(R.id.theme_f_change);
		assertEquals(1, WeatherSettingUtil.getTemperateScale(app));
		assertTrue(checked(R.id.radio0));
		assertFalse(checked(R.id.radio1));

		click(R.id.theme_c_change);
		assertEquals(2, WeatherSettingUtil.getTemperateScale(app));
		assertTrue(checked(R.id.radio1));
		assertFalse(checked(R.id.radio0));
	}

	@Test
	public void startUpChecksTheStoredScaleElseTheLocale() {
		Locale locale = Locale.getDefault();
		// Each case holds the stored scale, the default locale and the radio expected to be
		// checked. A stored 1 or 2 wins over the locale; with 0, US gives radio0 and France
		// radio1, and the stored 0 stays 0.
		Object[][] cases = { { 1, Locale.FRANCE, R.id.radio0 }, { 2, Locale.US, R.id.radio1 },
				{ 0, Locale.US, R.id.radio0 }, { 0, Locale.FRANCE, R.id.radio1 } };
		for (Object[] c : cases) {
			WeatherSettingUtil.setTemperateScale(app, (Integer) c[0]);
			Locale.setDefault((Locale) c[1]);
			open();
			assertTrue(checked((Integer) c[2]));
			assertEquals(c[0], WeatherSettingUtil.getTemperateScale(app));
		}
		// Puts back the JVM default locale so later tests do not run under the last case's locale.
		Locale.setDefault(locale);
	}

	@Test
	public void manualCityOpensThePickerAndShowsTheSavedName() throws Exception {
		click(R.id.theme_city_setting);
		Activity picker = Host.startNextActivity();
		assertEquals(AddCityActivity.class, picker.getClass());
		// Host.find returns the first match, so this fills the picker's first text field and
		// presses its first button.
		Host.find(picker.getWindow().getDecorView(), EditText.class).setText("Lyon");
		Host.find(picker.getWindow().getDecorView(), Button.class).performClick();
		// Pausing and resuming runs the view's onResume, which reads the city the picker saved.
		controller.pause().resume();

		assertEquals("City setting : Lyon", ((TextView) host.findViewById(R.id.weather_city_mansel)).getText().toString());
		assertTrue(checked(R.id.city_setting));
		assertEquals(0, WeatherSettingUtil.getLocationWay(app));

		// With the configuration's language set to Chinese, the same row opens the China city
		// picker instead.
		RuntimeEnvironment.setQualifiers("zh");
		open();
		click(R.id.theme_city_setting);
		assertEquals(AddChinaCityActivity.class, Host.startNextActivity().getClass());
	}

	@Test
	public void manualCityWithoutSavedCityFallsBackToAutomatic() {
		// Manual location with no saved city: opening the view switches the stored way to 1 and
		// checks the automatic radio.
		WeatherSettingUtil.setLocationWay(app, 0);
		open();
		assertTrue(checked(R.id.city_auto));
		assertFalse(checked(R.id.city_setting));
		assertEquals(1, WeatherSettingUtil.getLocationWay(app));
	}

	@Test
	public void applyReturnsBothFlagsAndFinishes() {
		click(R.id.theme_apply);
		// Apply returns RESULT_FROM_THEME_SET with both THEME_CHANGED and THEME_APPLY true, then
		// finishes the activity.
		assertEquals(AppThemeSetView.RESULT_FROM_THEME_SET, shadow.getResultCode());
		assertTrue(shadow.getResultIntent().getBooleanExtra(AppThemeSetView.THEME_CHANGED, false));
		assertTrue(shadow.getResultIntent().getBooleanExtra(AppThemeSetView.THEME_APPLY, false));
		assertTrue(host.isFinishing());
	}

	@Test
	public void resetRestoresTheDefaults() throws Exception {
		// A reset while the location is already automatic stores 0 in isManToAuto; the later reset
		// from manual stores 1.
		click(R.id.theme_city_auto);
		click(R.id.theme_default);
		assertEquals(0, WeatherSettingUtil.getIsManToAuto(app));

		// Custom images, the Celsius scale and a saved manual city are set up so the reset has
		// something to undo.
		for (File file : new File[] { top, bottom }) {
			Host.writeImage(file, 200, 100);
		}
		WeatherSettingUtil.setTemperateScale(app, 2);
		WeatherSettingUtil.setCity(app, new CityBean("lyon", "Lyon"));
		WeatherSettingUtil.setLocationWay(app, 0);
		open();
		assertNotNull(preview(R.id.img_top));
		assertNotNull(preview(R.id.img_bottom));

		click(R.id.theme_default);
		assertEquals(1, WeatherSettingUtil.getIsManToAuto(app));
		assertEquals(1, WeatherSettingUtil.getLocationWay(app));
		assertTrue(checked(R.id.city_auto));
		assertEquals(0, WeatherSettingUtil.getTemperateScale(app));
		// The reset deletes both image files, clears both previews, puts scale and location back
		// to their defaults, and shows the theme_reset toast.
		assertFalse(top.exists() || bottom.exists());
		assertNull(preview(R.id.img_top));
		assertNull(preview(R.id.img_bottom));
		assertEquals(app.getString(R.string.theme_reset), ShadowToast.getTextOfLatestToast());
	}
}
