/*
 * Runs the theme end to end under Robolectric as one test, playing the host: it drives the
 * settings view, builds and starts a lock screen, then queries the calendar provider, printing
 * what each shows. Each step reads its inputs from system properties and skips whatever is not
 * given. The three steps run in order in the one method and share the application's state.
 */
package com.evrotia.goscreenlock.theme.rix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.widget.Button;
import android.widget.EditText;

import com.evrotia.goscreenlock.defaulttheme.weather.util.DataBaseHandler;
import com.evrotia.goscreenlock.defaulttheme.weather.util.WeatherDataBean;
import com.evrotia.goscreenlock.theme.rix.calendar.CalendarConstants;
import com.evrotia.goscreenlock.theme.rix.calendar.CalendarProvider;
import com.evrotia.goscreenlock.theme.rix.view.RootView;

import devicecalendar.DeviceCalendarProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;

/**
 * The start: does the host app's part for the settings screen, the lock screen and the calendar,
 * with the inputs given as -D properties, and prints what each shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	/**
	 * The application context; the weather cache and the calendar use it directly, while the lock
	 * screen gets a FilesContext around an activity.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void start() throws Exception {
		// A missing file decodes to null, as on a device.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		settings();
		lockScreen();
		calendar();
	}

	private void settings() throws Exception {
		Host.SettingsActivity host = Robolectric.buildActivity(Host.SettingsActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(host);
		String image = System.getProperty("image");
		// With -Dimage set to a picture's path, it goes through the pick and crop screens as the
		// top bar image; a relative path is made absolute for the file uri.
		if (image != null) {
			host.findViewById(R.id.theme_img_top).performClick();
			Intent pick = shadow.getNextStartedActivity();
			shadow.receiveResult(pick, Activity.RESULT_OK,
					new Intent().setData(Uri.fromFile(new File(image).getAbsoluteFile())));
			Activity crop = Host.startNextActivity();
			shadow.receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(),
					shadowOf(crop).getResultIntent());
		}
		String city = System.getProperty("city");
		// -Dcity is typed into the manual city picker; host.onResume() then makes the view show
		// the saved name.
		if (city != null) {
			host.findViewById(R.id.theme_city_setting).performClick();
			Activity picker = Host.startNextActivity();
			Host.find(picker.getWindow().getDecorView(), EditText.class).setText(city);
			Host.find(picker.getWindow().getDecorView(), Button.class).performClick();
			host.onResume();
		}
		String scale = System.getProperty("scale");
		if (scale != null) {
			// -Dscale=1 clicks the Fahrenheit row; any other value clicks the Celsius row.
			host.findViewById("1".equals(scale) ? R.id.theme_f_change : R.id.theme_c_change).performClick();
		}
		System.out.println("Settings screen:");
		Host.print(host.mView, "  ");
		// Apply sets the result and finishes the activity, which the next line prints.
		host.findViewById(R.id.theme_apply).performClick();
		System.out.println("  apply: result " + shadow.getResultCode() + ", finished "
				+ host.isFinishing());
	}

	private void lockScreen() throws Exception {
		String temperature = System.getProperty("temperature");
		// -Dtemperature stores one weather row with current, low and high all equal to it, under
		// the -Dcityid city id; a value that is not an integer throws NumberFormatException.
		if (temperature != null) {
			int t = Integer.parseInt(temperature);
			DataBaseHandler cache = new DataBaseHandler(app);
			cache.insert(new WeatherDataBean(System.getProperty("cityid", ""), t, t, t));
			cache.close();
		}
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Wrapping in a FilesContext makes the lock screen read its custom images from
		// Host.FILES_DIR.
		RootView root = new RootView(new Host.FilesContext(host));
		host.setContentView(root);
		Bundle bundle = new Bundle();
		for (String key : new String[] { "isdisplaydate", "islocksound", "isunlocksound", "isquake",
				"isfullscreen" }) {
			// The flags default to false except isdisplaydate, which defaults to true;
			// Boolean.parseBoolean accepts "true" in any case and treats anything else as false.
			bundle.putBoolean(key, Boolean.parseBoolean(System.getProperty(key,
					String.valueOf(key.equals("isdisplaydate")))));
		}
		for (String key : new String[] { "istime24", "call", "sms", "batterystate", "batterylevel",
				"lockbg", "musicmode" }) {
			// Integer.getInteger reads an int system property; a missing or non-numeric value
			// gives the default, 1 for musicmode and 0 for the rest.
			bundle.putInt(key, Integer.getInteger(key, key.equals("musicmode") ? 1 : 0));
		}
		bundle.putString("dateformat", System.getProperty("dateformat", "EEE, MMM d"));
		bundle.putString("name", System.getProperty("name", "rix"));
		// onStart, onShow and onResume run in the host's order before any service runs or event
		// arrives.
		root.onStart(bundle);
		root.onShow();
		root.onResume();
		// Runs the services the theme asked to start and delivers what they broadcast before the
		// screen is printed.
		Host.startServices();
		String preview = System.getProperty("themepreview");
		if (preview != null) {
			Bundle event = new Bundle();
			event.putString("type", "themepreview");
			event.putInt("param", Integer.parseInt(preview));
			// -Dthemepreview sends a themepreview event through onMonitor with that integer as its
			// param.
			root.onMonitor(event);
		}
		System.out.println("Lock screen (" + RootView.sRealWidth + "x" + RootView.sRealHeight + "):");
		Host.print(root, "  ");
	}

	private void calendar() {
		// Registers the fake calendar under the authority that the instances uri names.
		Robolectric.buildContentProvider(DeviceCalendarProvider.class).create("com.android.calendar");
		// -Devents is a semicolon list of title@start-end in milliseconds: "Meeting@1000-2000"
		// gives title Meeting, start 1000 and end 2000; the last @ splits, so titles may contain
		// @, and entries without @ are skipped.
		for (String event : System.getProperty("events", "").split(";")) {
			if (event.contains("@")) {
				String[] times = event.substring(event.lastIndexOf('@') + 1).split("-");
				ContentValues values = new ContentValues();
				values.put(CalendarContract.Events.TITLE, event.substring(0, event.lastIndexOf('@')));
				values.put(CalendarContract.Events.DTSTART, Long.parseLong(times[0]));
				values.put(CalendarContract.Events.DTEND, Long.parseLong(times[1]));
				app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
			}
		}
		String begin = System.getProperty("begin", "0");
		// By default the range covers every time from 0 to Long.MAX_VALUE.
		String end = System.getProperty("end", String.valueOf(Long.MAX_VALUE));
		// begin and end are appended as two path segments after CONTENT_URI, the form the
		// provider's range query reads.
		Cursor cursor = new CalendarProvider(app).query(
				Uri.parse(CalendarProvider.CONTENT_URI + "/" + begin + "/" + end),
				CalendarConstants.PROJECTION, null, null, CalendarConstants.SORTBYDATA);
		System.out.println("Calendar " + begin + " to " + end + ":");
		while (cursor.moveToNext()) {
			StringBuilder row = new StringBuilder(" ");
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				// Every column is printed as a string, in PROJECTION order.
				row.append(' ').append(cursor.getColumnName(i)).append('=').append(cursor.getString(i));
			}
			System.out.println(row);
		}
	}
}
