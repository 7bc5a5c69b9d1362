/*
 * Holds shared string and number constants: broadcast and intent action names, package names,
 * intent extra keys, request codes and time spans in milliseconds.
 */
package com.evrotia.goscreenlock.theme.rix;

public class Constants {

	// 主题广播
	public static final String GO_LOCKER_FOR_THEME_FILTER = "com.evrotia.goscreenlock.theme.filter";
	/** 桌面包名 */
	public static final String GO_LOCKER_LAUNCHER_PKG_NAME = "com.gau.go.launker";
	public static final String GO_LAUNCHER_INTENT = "com.gau.go.launcherex.MAIN";
	/** goscreenlock包名 */
	public static final String GO_LOCKER_PKG_NAME = "com.evrotia.goscreenlock";
	public static final String ACTION_APPLY_THEME = "com.gau.go.launcherex.action.applyTheme";
	public static final String ACTION_LAUNCHER_START = "com.evrotia.intent.action.LAUNCHER_START";
	/** 跳转到桌面我的主题 */
	public static final String ACTION_GOLAUNCHEREX = "com.gau.go.launcherex";
	// 启动桌面广播
	public static final String ACTION_START_MY_THEMES = "com.gau.go.launcherex.action.start_my_themes";
	// 隐藏锁屏进入应用宝入口广播
	public static final String ACTION_HIDE_THEME_ICON = "com.evrotia.goscreenlock.action.hide_theme_icon";
	// 与my theme通信skip to GO Locker
	public static final String ACTION_MYTHEME = "com.gau.go.launcherex.MyThemes.mythemeaction";
	public static final String THEME_PREVIEW_FOLDER = "preview";
	/**
	 * These two values hold only a suffix that begins with a dot, not a full action name.
	 */
	public static final String ACTION_LAUNCHER_AD_FIRST = ".action.launcher_ad_first";
	public static final String ACTION_LAUNCHER_AD_SECOND = ".action.launcher_ad_second";

	/** 首页应用广播 */
	public static final String ACTION_INACTIVE_APPLY_THEME_FLAG = "com.gau.go.launcherex.action.inactive_apply_theme_flag";
	/**
	 * Keys for intent extras, not values.
	 */
	public static final String ACTION_TYPE_STRING = "type";
	public static final String PKGNAME_STRING = "pkgname";
	public static final String DOWNLOAD_FILENAME_KEY = "downloadFileName";
	// GoLocker 主题的 包名
	public static final String PACKAGE_THEME = "com.evrotia.goscreenlock.theme";
	/**
	 * Same value as GO_LOCKER_PKG_NAME.
	 */
	public static final String PACKAGE_LAUNCHER = "com.evrotia.goscreenlock";
	/**
	 * Equals this class's own package name.
	 */
	public static final String THEME_PACKAGE_NAME = "com.evrotia.goscreenlock.theme.rix";

	// 换主题request code
	public static final int CHANGE_THEME = 1;
	/**
	 * 10 days in milliseconds is 864,000,000. It is computed in int arithmetic, which this value
	 * fits, and then widened to long.
	 */
	public static final long TEN_DAYS = 10 * 24 * 60 * 60 * 1000;
	public static final String LAUNCHER_AD_START_TIME = "launcher_ad_start_time";

	public static final String LAUNCHER_CATEGORY = "android.intent.category.DEFAULT";

	// "安装/更新快捷启动" 下载字段
	// 应用下载地址key
	public static final String DOWNLOAD_URL_KEY = "downloadUrl";

	public static final String TYPE_DOWNLOAD_LAUNCHER = "type_download_launcher";

	/**
	 * Type value for a launcher download, used with the TYPE_DOWNLOAD_LAUNCHER key.
	 */
	public static final int DOWNLOAD_LAUNCHER = 1;
	public static final String LAUNCEHR_FILE_NAME = "NotificationInfo.txt";

	// 二十分钟
	public static final long TWENTY_MINUTES = 20 * 60 * 1000L;
}
