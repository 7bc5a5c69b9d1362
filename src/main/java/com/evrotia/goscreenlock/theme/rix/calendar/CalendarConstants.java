package com.evrotia.goscreenlock.theme.rix.calendar;

/**
 * 类描述: 日历实例的查询地址, begin 与 end 依次追加在后面
 */
public class CalendarConstants {

	public static final String CALENDER_INSTANCE_URL = "content://com.android.calendar/instances/when";
}
