/*
 * Serves calendar event instances between two times as a read-only content query. query matches
 * the URI, parses start and end milliseconds from its last two path segments, and copies the
 * system calendar's rows into a MatrixCursor shaped by the caller's projection. On
 * ICE_CREAM_SANDWICH and later it reads through CalendarContract.Instances and falls back to a
 * direct instance-URI query when that yields no rows; older platforms use only the direct query.
 * Insert, update, delete and getType do nothing, and the constructor's context is the one used to
 * reach the content resolver.
 */
package com.evrotia.goscreenlock.theme.rix.calendar;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.util.Log;

public class CalendarProvider extends ContentProvider {

	/**
	 * With this base the segments are 0 "com.evrotia.goscreenlock.theme.rix", 1
	 * "CalendarProvider", 2 "RecordSet", so the two wildcards of URI_PATH3 land at indexes 3 and
	 * 4, which query reads.
	 */
	public static final String URI_BASE_PATH = "/com.evrotia.goscreenlock.theme.rix/CalendarProvider";
	public static final String URI_PATH = URI_BASE_PATH + "/RecordSet";
	public static final String URI_PATH2 = URI_PATH + "/*";
	public static final String URI_PATH3 = URI_PATH + "/*/*";
	/**
	 * The authority here is the one registered with sMatcher, so CONTENT_URI plus "/start/end"
	 * matches EARLY_EVENT_RECORDS.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ "com.evrotia.goscreenlock.zipdefaulttheme.zipthemeprovider" + URI_PATH);
	public static final String CONTENT2_URI = CONTENT_URI.toString();

	public static final int ALL_EVENT_RECORDS = 0;
	public static final int SINGLE_EVENT_RECORDS = 1;
	public static final int EARLY_EVENT_RECORDS = 2;

	private static final UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		// Each pattern has a fixed segment count, so a URI matches at most one of the three and
		// registration order does not decide the match.
		sMatcher.addURI("com.evrotia.goscreenlock.zipdefaulttheme.zipthemeprovider", URI_PATH3,
				EARLY_EVENT_RECORDS);
		sMatcher.addURI("com.evrotia.goscreenlock.zipdefaulttheme.zipthemeprovider", URI_PATH2,
				SINGLE_EVENT_RECORDS);
		sMatcher.addURI("com.evrotia.goscreenlock.zipdefaulttheme.zipthemeprovider", URI_PATH,
				ALL_EVENT_RECORDS);
	}

	private final Context mContext;

	/**
	 * Kept for getContentResolver in both loaders; the loaders read mContext, not getContext.
	 */
	public CalendarProvider(Context context) {
		mContext = context;
	}

	@Override
	public boolean onCreate() {
		// Returning false still leaves query usable, since it relies only on mContext.
		return false;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		Cursor cursor = null;
		// Only EARLY_EVENT_RECORDS builds a cursor; ALL_EVENT_RECORDS, SINGLE_EVENT_RECORDS and
		// unmatched URIs return null.
		switch (sMatcher.match(uri)) {
		case EARLY_EVENT_RECORDS:
			long start = 0;
			try {
				// For ".../RecordSet/1000/5000", segment 3 is "1000", giving start = 1000.
				start = Long.valueOf(uri.getPathSegments().get(3));
			} catch (NumberFormatException e) {
				// A non-numeric segment becomes IllegalArgumentException, so callers see a
				// bad-argument error rather than a parse error.
				throw new IllegalArgumentException("Cannot parse begin "
						+ uri.getPathSegments().get(3));
			}

			long end = 0;
			try {
				end = Long.valueOf(uri.getPathSegments().get(4));
			} catch (NumberFormatException e) {
				throw new IllegalArgumentException("Cannot parse end "
						+ uri.getPathSegments().get(4));
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				Log.i("go calendar", "14 qurey method");
				cursor = loadAllCalendarEvent14(projection, start,
						end);
				// 新接口查不到数据时退回旧的查询方式
				if (cursor == null || cursor.getCount() == 0){
					cursor = loadAllCalendarEvent(projection, selection, selectionArgs, sortOrder, start, end);
				}
			}else{
				cursor = loadAllCalendarEvent(projection, selection, selectionArgs, sortOrder, start, end);
			}
		// The matched case reaches this empty default, which adds nothing before returning.
		default:
		}
		return cursor;
	}
	
	/**
	 * Queries the calendar instances table directly and rebuilds each row with only the projection
	 * columns it knows, in projection order.
	 */
	private MatrixCursor loadAllCalendarEvent( 
			final String[] projection, 
			String selection,
			String[] selectionArgs,
			String sortOrder,
			long start,
			long end) {
		MatrixCursor cursor = new MatrixCursor(projection);
		Cursor c = null;
		try {
			Uri uri = Uri.parse(CalendarConstants.CALENDER_INSTANCE_URL);
			// Appends start then end, giving "<instance URL>/start/end", the range form the
			// calendar provider expects.
			uri = ContentUris.withAppendedId(uri, start);
			uri = ContentUris.withAppendedId(uri, end);

			c = mContext.getContentResolver().query(uri, projection, selection,
					selectionArgs, sortOrder);
			if (c != null) {
				c.moveToFirst();
				int count = c.getCount();
				Object[] rowObject = null;
				// The count check skips the loop for an empty result, where moveToFirst leaves no
				// current row.
				while (count > 0 && !c.isAfterLast()) {
					int len = projection.length;
					rowObject = new Object[len];
					for (int i = 0; i < len; i++) {
						String type = projection[i];
						// A projection name outside this list leaves its slot null in the added
						// row.
						if (type.equals("_id")) {
							rowObject[i] = c.getLong(c.getColumnIndex("_id"));
						} else if (type.equals("title")) {
							rowObject[i] = c.getString(c.getColumnIndex("title"));
						} else if (type.equals("begin")) {
							rowObject[i] = c.getLong(c.getColumnIndex("begin"));
						} else if (type.equals("end")) {
							rowObject[i] = c.getLong(c.getColumnIndex("end"));
						} else if (type.equals("eventLocation")) {
							rowObject[i] = c.getString(c.getColumnIndex("eventLocation"));
						} else if (type.equals("color")) {
							rowObject[i] = c.getInt(c.getColumnIndex("color"));
						} else if (type.equals("allDay")) {
							rowObject[i] = c.getInt(c.getColumnIndex("allDay"));
						} else if (type.equals("event_id")) {
							rowObject[i] = c.getLong(c.getColumnIndex("event_id"));
						}
					}
					cursor.addRow(rowObject);
					c.moveToNext();
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return cursor;
	}
	
	/**
	 * Unlike loadAllCalendarEvent, the color column is matched under the name "eventColor" rather
	 * than "color".
	 */
	@SuppressLint("NewApi")
	private MatrixCursor loadAllCalendarEvent14(final String[] projection, 
			long start,
			long end) {
		MatrixCursor cursor = new MatrixCursor(projection);
		Cursor c = null;
		try {
			// Instances.query expands recurring events into separate instances overlapping start
			// to end, in milliseconds.
			c =  CalendarContract.Instances.query(
				            mContext.getContentResolver(),
				            projection,
				            start,
				            end
			        );
			if (c != null) {
				c.moveToFirst();
				int count = c.getCount();
				Object[] rowObject = null;
				while (count > 0 && !c.isAfterLast()) {
					int len = projection.length;
					rowObject = new Object[len];
					for (int i = 0; i < len; i++) {
						String type = projection[i];
						if (type.equals(CalendarContract.Instances._ID)) {
							rowObject[i] = c.getLong(c.getColumnIndex(CalendarContract.Instances._ID));
						} else if (type.equals("title")) {
							rowObject[i] = c.getString(c.getColumnIndex("title"));
						} else if (type.equals("begin")) {
							rowObject[i] = c.getLong(c.getColumnIndex(CalendarContract.Instances.BEGIN));
						} else if (type.equals("end")) {
							rowObject[i] = c.getLong(c.getColumnIndex(CalendarContract.Instances.END));
						} else if (type.equals("eventLocation")) {
							rowObject[i] = c.getString(c.getColumnIndex("eventLocation"));
						} else if (type.equals("eventColor")) {
							rowObject[i] = c.getInt(c.getColumnIndex("eventColor"));
						} else if (type.equals("allDay")) {
							rowObject[i] = c.getInt(c.getColumnIndex(CalendarContract.Instances.ALL_DAY));
						} else if (type.equals(CalendarContract.Instances.EVENT_ID)) {
							rowObject[i] = c.getLong(c.getColumnIndex(CalendarContract.Instances.EVENT_ID));
						}
					}
					cursor.addRow(rowObject);
					c.moveToNext();
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
