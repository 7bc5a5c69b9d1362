/*
 * Holds the host's settings as plain fields behind getters and setters, with no checks or
 * conversions. MainContentView reads one shared instance through Global.sLockerSettingBean for the
 * clock format, the date line, the missed call and unread message counts, and the gui image index.
 * Several fields are written through setters only, so the bean does not give their values back.
 */
package com.evrotia.goscreenlock.theme.rix.util;

/**
 * The host's settings and events, as RootView receives them in onStart() and onMonitor().
 */
public class LockerSettingBean {

	/**
	 * False hides the date line entirely, so its view is set to GONE rather than left showing an
	 * old date.
	 */
	private boolean mIsDisplayDate;
	/**
	 * A SimpleDateFormat pattern, used only while the date is shown, for example "EEE, MMM d"; a
	 * pattern it rejects makes updateTime throw IllegalArgumentException.
	 */
	private String mDateFormatStr;
	private boolean mIslocksound;
	private boolean mIsunlocksound;
	private String mThemeNameStr;
	private boolean mIsquake;
	/** 1 for a 24 hour clock. */
	private int mTime24Int;
	/**
	 * Each count is formatted into its own string resource, mis_call here and un_read for mSMSInt.
	 */
	private int mCallInt;
	private int mSMSInt;
	private int mBatteryStateInt;
	private int mBatteryLevelInt;
	private int mLockBGInt;
	private boolean mIsFullScreen;
	private int mMusicModeInt;
	/**
	 * Index into MainContentView's four gui images, 0 to 3; any other value keeps the current
	 * image.
	 */
	private int mGuiMsgId;

	public boolean ismIsDisplayDate() {
		return mIsDisplayDate;
	}

	public void setmIsDisplayDate(boolean mIsDisplayDate) {
		this.mIsDisplayDate = mIsDisplayDate;
	}

	public String getmDateFormatStr() {
		return mDateFormatStr;
	}

	public void setmDateFormatStr(String mDateFormatStr) {
		this.mDateFormatStr = mDateFormatStr;
	}

	public void setmIslocksound(boolean mIslocksound) {
		this.mIslocksound = mIslocksound;
	}

	public void setmIsunlocksound(boolean mIsunlocksound) {
		this.mIsunlocksound = mIsunlocksound;
	}

	public void setmThemeNameStr(String mThemeNameStr) {
		this.mThemeNameStr = mThemeNameStr;
	}

	public void setmIsquake(boolean mIsquake) {
		this.mIsquake = mIsquake;
	}

	public int getmTime24Int() {
		return mTime24Int;
	}

	public void setmTime24Int(int mTime24Int) {
		this.mTime24Int = mTime24Int;
	}

	public int getmCallInt() {
		return mCallInt;
	}

	public void setmCallInt(int mCallInt) {
		this.mCallInt = mCallInt;
	}

	public int getmSMSInt() {
		return mSMSInt;
	}

	public void setmSMSInt(int mSMSInt) {
		this.mSMSInt = mSMSInt;
	}

	public void setmBatteryStateInt(int mBatteryStateInt) {
		this.mBatteryStateInt = mBatteryStateInt;
	}

	public void setmBatteryLevelInt(int mBatteryLevelInt) {
		this.mBatteryLevelInt = mBatteryLevelInt;
	}

	public void setmLockBGInt(int mLockBGInt) {
		this.mLockBGInt = mLockBGInt;
	}

	public boolean ismIsFullScreen() {
		return mIsFullScreen;
	}

	public void setmIsFullScreen(boolean mIsFullScreen) {
		this.mIsFullScreen = mIsFullScreen;
	}

	public void setmMusicModeInt(int mMusicModeInt) {
		this.mMusicModeInt = mMusicModeInt;
	}

	public int getmGuiMsgId() {
		return mGuiMsgId;
	}

	public void setmGuiMsgId(int mGuiMsgId) {
		this.mGuiMsgId = mGuiMsgId;
	}
}
