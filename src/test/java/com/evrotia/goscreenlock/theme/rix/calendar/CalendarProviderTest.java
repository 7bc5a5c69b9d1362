/*
 * Tests CalendarProvider against a fake calendar registered under com.android.calendar and seeded
 * with five events placed around the range 1000 to 3000. It checks that a range query returns the
 * overlapping instances in PROJECTION column order, sorted by begin, that a begin or end that is
 * not a number throws, that other paths give null, and that the write methods change nothing.
 */
package com.evrotia.goscreenlock.theme.rix.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import devicecalendar.DeviceCalendarProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CalendarProviderTest {

	private final CalendarProvider provider = new CalendarProvider(RuntimeEnvironment.getApplication());

	@Before
	public void setUp() {
		Robolectric.buildContentProvider(DeviceCalendarProvider.class).create("com.android.calendar");
		// Against 1000..3000: before and after lie outside, across starts before and ends inside,
		// inside lies within, and late starts inside and ends after; they are inserted out of
		// begin order so the sort is tested.
		Object[][] events = { { "late", 2500L, 3500L }, { "inside", 1200L, 1300L }, { "before", 100L, 500L },
				{ "across", 800L, 1100L }, { "after", 4000L, 4500L } };
		for (Object[] event : events) {
			ContentValues values = new ContentValues();
			values.put(CalendarContract.Events.TITLE, (String) event[0]);
			values.put(CalendarContract.Events.DTSTART, (Long) event[1]);
			values.put(CalendarContract.Events.DTEND, (Long) event[2]);
			values.put(CalendarContract.Events.EVENT_LOCATION, "room");
			RuntimeEnvironment.getApplication().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
		}
	}

	private Cursor query(String path) {
		return provider.query(Uri.parse(CalendarProvider.CONTENT_URI + path), CalendarConstants.PROJECTION,
				null, null, CalendarConstants.SORTBYDATA);
	}

	private String titles(Cursor cursor) {
		StringBuilder titles = new StringBuilder();
		while (cursor.moveToNext()) {
			titles.append(cursor.getString(cursor.getColumnIndex("title"))).append(' ');
		}
		return titles.toString().trim();
	}

	@Test
	public void rangeQueryReturnsTheOverlappingInstancesInOrder() {
		Cursor cursor = query("/1000/3000");
		assertEquals(Arrays.asList(CalendarConstants.PROJECTION), Arrays.asList(cursor.getColumnNames()));
		cursor.moveToFirst();
		// across was the fourth insert, so its _id and event_id are both 4.
		assertEquals(4, cursor.getLong(0));
		assertEquals("across", cursor.getString(1));
		assertEquals(800, cursor.getLong(2));
		assertEquals(1100, cursor.getLong(3));
		assertEquals("room", cursor.getString(4));
		assertEquals(0, cursor.getInt(5));
		assertEquals(4, cursor.getLong(6));
		// Moves back before the first row so titles() reads every row again.
		cursor.moveToPosition(-1);
		assertEquals("across inside late", titles(cursor));
	}

	@Test
	public void beginOrEndThatIsNoNumberThrows() {
		for (String path : new String[] { "/soon/3000", "/1000/later" }) {
			try {
				query(path);
				fail(path);
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void otherUrisGiveNull() {
		// Only a path with both a begin and an end matches; one segment or none gives null.
		assertNull(query("/1000"));
		assertNull(query(""));
	}

	@Test
	public void writeMethodsChangeNothing() {
		Uri range = Uri.parse(CalendarProvider.CONTENT_URI + "/0/5000");
		ContentValues values = new ContentValues();
		values.put("title", "new");
		assertNull(provider.insert(range, values));
		assertEquals(0, provider.update(range, values, null, null));
		assertEquals(0, provider.delete(range, null, null));
		// A 0..5000 query still returns just the five seeded events, in begin order.
		assertEquals("before across inside late after", titles(query("/0/5000")));
	}
}
