package com.evrotia.goscreenlock.theme.rix.calendar;

/**
 * <br>
 * 类描述: 日历查询用的列名与排序定义
 */
public class CalendarConstants {

	/** 日历实例的查询地址, begin 与 end 依次追加在后面 */
	public static final String CALENDER_INSTANCE_URL = "content://com.android.calendar/instances/when";
	
	//查询的列
	public static final String[] PROJECTION = new String[] {
		"_id",
		"title",
		"begin",
		"end",
		"eventLocation",
		"allDay",
		"event_id"
	};

	/**事件的位置*/
	public static final String LOCATION = "eventLocation";
	//查询结果的字段排序
	public static final String SORTBYDATA = "begin ASC,title ASC";
}
