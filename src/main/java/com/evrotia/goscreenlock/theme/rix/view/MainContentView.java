/*
 * Builds the lock screen content in code as a vertical stack: two bars of white text with an image
 * between them that takes the leftover height. onStart reads Global.sLockerSettingBean, which must
 * be set first, and fills the time, counts and gui image, then gives each bar a background from
 * the files folder or a theme drawable. onResume and onPause register and unregister a minute tick
 * receiver, and onDestroy unregisters it and recycles the decoded backgrounds. The weather line
 * changes only when the host pushes a bundle.
 */
package com.evrotia.goscreenlock.theme.rix.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.defaulttheme.weather.util.WeatherDataBean;
import com.evrotia.goscreenlock.theme.rix.AppThemeSetView;
import com.evrotia.goscreenlock.theme.rix.R;
import com.evrotia.goscreenlock.theme.rix.util.Global;
import com.evrotia.goscreenlock.theme.rix.util.ILockView;
import com.evrotia.goscreenlock.theme.rix.util.LockerSettingBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The lock screen's content: a top bar with time, date and weather, the gui image, and a bottom
 * bar with missed calls and unread messages. Texts are sized for 720 x 1280 and scaled by
 * Global.sScale.
 */
public class MainContentView extends LinearLayout implements ILockView {

	/**
	 * Indexed by the setting's gui message id; ids outside 0..3 leave the image as it was.
	 */
	private static final int[] GUI_IMAGES = { R.drawable.gui_normal_0, R.drawable.gui_normal_1,
			R.drawable.gui_normal_2, R.drawable.gui_normal_3 };

	LinearLayout mTopBar;
	TextView mTimeView;
	TextView mDateView;
	TextView mWeatherView;
	ImageView mGuiView;
	LinearLayout mBottomBar;
	TextView mCallView;
	TextView mSmsView;

	private Bitmap mTopBitmap;
	private Bitmap mBottomBitmap;
	private BroadcastReceiver mTimeReceiver;

	public MainContentView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		mTopBar = addBar();
		mTimeView = addText(mTopBar, 96);
		mDateView = addText(mTopBar, 32);
		mWeatherView = addText(mTopBar, 32);
		mGuiView = new ImageView(context);
		// Height 0 with weight 1 lets the image take all the height the two bars leave.
		addView(mGuiView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		mBottomBar = addBar();
		mCallView = addText(mBottomBar, 28);
		mSmsView = addText(mBottomBar, 28);
	}

	private LinearLayout addBar() {
		LinearLayout bar = new LinearLayout(getContext());
		bar.setOrientation(VERTICAL);
		bar.setGravity(Gravity.CENTER);
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return bar;
	}

	private TextView addText(LinearLayout bar, int size) {
		TextView text = new TextView(getContext());
		text.setTextColor(Color.WHITE);
		// Sizes are pixels on the 720 px design, so 96 at sScale 1.5 gives a 144 px clock; sScale
		// is read once here, so it must be set before the view is built.
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * Global.sScale);
		bar.addView(text);
		return text;
	}

	@Override
	public void onStart() {
		updateTime();
		updataCallSms();
		changeGui();
		// Each call recycles the bitmap kept from the previous onStart and keeps the new one, so a
		// later onStart or onDestroy can recycle it.
		mTopBitmap = setBarBackground(mTopBar, mTopBitmap, AppThemeSetView.TOPJPG, R.drawable.img_top);
		mBottomBitmap = setBarBackground(mBottomBar, mBottomBitmap, AppThemeSetView.BOTTOMJPG,
				R.drawable.img_bottom);
	}

	/**
	 * The custom image in the files folder when there is one, else the theme's own.
	 */
	private Bitmap setBarBackground(LinearLayout bar, Bitmap old, String name, int defaultId) {
		clearBar(bar, old);
		// The folder path and name are joined with no separator added, so name must carry its own;
		// a missing or undecodable file gives null and the theme drawable is used.
		Bitmap bitmap = BitmapFactory.decodeFile(getContext().getFilesDir() + name);
		if (bitmap != null) {
			bar.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
		} else {
			bar.setBackgroundResource(defaultId);
		}
		// Null when the theme drawable was used, so clearBar then has nothing to recycle.
		return bitmap;
	}

	private void clearBar(LinearLayout bar, Bitmap bitmap) {
		// The background is dropped before the recycle so the bar never draws a recycled bitmap.
		bar.setBackgroundDrawable(null);
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	private void updateTime() {
		LockerSettingBean bean = Global.sLockerSettingBean;
		Date now = new Date();
		// At 14:05 this shows "14:05" when the setting is 1; any other value gives "2:05 PM", with
		// the AM/PM text taken from the default locale.
		String timeFormat = bean.getmTime24Int() == 1 ? "HH:mm" : "h:mm a";
		mTimeView.setText(new SimpleDateFormat(timeFormat, Locale.getDefault()).format(now));
		if (bean.ismIsDisplayDate()) {
			mDateView.setText(new SimpleDateFormat(bean.getmDateFormatStr(), Locale.getDefault())
					.format(now));
			mDateView.setVisibility(VISIBLE);
		} else {
			mDateView.setVisibility(GONE);
		}
	}

	public void changeGui() {
		int id = Global.sLockerSettingBean.getmGuiMsgId();
		if (id >= 0 && id < GUI_IMAGES.length) {
			mGuiView.setImageResource(GUI_IMAGES[id]);
		}
	}

	public void updataCallSms() {
		mCallView.setText(getResources().getString(R.string.mis_call,
				Global.sLockerSettingBean.getmCallInt()));
		mSmsView.setText(getResources().getString(R.string.un_read,
				Global.sLockerSettingBean.getmSMSInt()));
	}

	@Override
	public void onShow() {
	}

	/**
	 * Keeps the time current while the screen is lit.
	 */
	@Override
	public void onResume() {
		updateTime();
		// The null check keeps a second onResume from registering a second receiver.
		if (mTimeReceiver == null) {
			mTimeReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					updateTime();
				}
			};
			// ACTION_TIME_TICK is sent once a minute and only reaches receivers registered in
			// code.
			getContext().registerReceiver(mTimeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
		}
	}

	@Override
	public void onPause() {
		if (mTimeReceiver != null) {
			getContext().unregisterReceiver(mTimeReceiver);
			// Reset to null so the next onResume registers again and a second onPause does not
			// unregister twice.
			mTimeReceiver = null;
		}
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
		// Reuses onPause to drop the tick receiver before the bitmaps are released.
		onPause();
		clearBar(mTopBar, mTopBitmap);
		clearBar(mBottomBar, mBottomBitmap);
		mTopBitmap = null;
		mBottomBitmap = null;
	}

	@Override
	public void updateWeatherInfos(Bundle bundle) {
		// A bundle without "content" leaves the last weather text; with current 20, low 15, high
		// 25 and unit "°C" the line reads "20°C  15°C ~ 25°C".
		WeatherDataBean bean = (WeatherDataBean) bundle.getSerializable("content");
		if (bean != null) {
			String unit = bundle.getString("unit");
			mWeatherView.setText(bean.getmWeatherCurrT() + unit + "  " + bean.getmWeatherLowT() + unit
					+ " ~ " + bean.getmWeatherHighT() + unit);
		}
	}
}
