package com.evrotia.goscreenlock.theme.rix.calendar;

/**
 * 
 * 类描述:查询的监听器
 * 
 */
public interface OnQueryDataListener {
	
	/**
	 * <br>功能简述:查询完毕监听器
	 * @param obj 具体实现类决定obj的类型
	 */
	void onQueryFinish(boolean isOKStatus,Object obj, Object obj2);
	
}
