package com.evrotia.goscreenlock.theme.rix.calendar;

/**
 * <br>
 * 类描述: 日历查询用的列名与排序定义
 */
public class CalendarConstants22 {
	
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
