/*
 * Stand-in for the device's calendar storage (authority com.android.calendar), which Robolectric
 * does not have: it stores the events inserted at content://com.android.calendar/events (title,
 * dtstart, dtend, eventLocation, allDay) and answers instance range queries at
 * content://com.android.calendar/instances/when/BEGIN/END, one instance an event, with the
 * caller's selection and order.
 */
package devicecalendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceCalendarProvider extends ContentProvider {

	private static final String INSTANCES = "(SELECT _id, _id AS event_id, title, dtstart AS begin,"
			+ " dtend AS end, eventLocation, allDay, visible FROM events)";

	private SQLiteOpenHelper mHelper;

	@Override
	public boolean onCreate() {
		mHelper = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
						+ " dtstart INTEGER, dtend INTEGER, eventLocation TEXT,"
						+ " allDay INTEGER DEFAULT 0, visible INTEGER DEFAULT 1)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, mHelper.getWritableDatabase().insert("events", null, values));
	}

	/** The instances that overlap BEGIN to END, the last two path segments. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		List<String> segments = uri.getPathSegments();
		List<String> args = new ArrayList<String>();
		args.add(segments.get(3));
		args.add(segments.get(2));
		String where = "begin<=? AND end>=?";
		if (selection != null) {
			where += " AND (" + selection + ")";
		}
		if (selectionArgs != null) {
			args.addAll(Arrays.asList(selectionArgs));
		}
		return mHelper.getReadableDatabase().query(INSTANCES, projection, where,
				args.toArray(new String[0]), null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
