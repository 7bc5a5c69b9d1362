/*
 * Builds the settings panel for this lock-screen theme. It inflates the settings layout, shows
 * thumbnails of two custom background images, and lets the user choose a temperature scale and an
 * automatic or manual city, saving each choice through WeatherSettingUtil. Picking an image runs a
 * chain through the host activity: a content picker, then CropImageActivity writing into the app
 * files directory, then a fresh decode of that file into the thumbnail. The host must call
 * setActivity before any click, forward onActivityResult, and call onResume and onDestroy. Every
 * decode reuses the one shared mBitmapOpts.
 */
package com.evrotia.goscreenlock.theme.rix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrotia.goscreenlock.activity.CropImageActivity;
import com.evrotia.goscreenlock.defaulttheme.weather.util.AddChinaCityActivity;
import com.evrotia.goscreenlock.defaulttheme.weather.util.AddCityActivity;
import com.evrotia.goscreenlock.defaulttheme.weather.util.WeatherSettingUtil;
import com.evrotia.goscreenlock.theme.rix.util.Global;
import com.evrotia.goscreenlock.theme.rix.view.RootView;

import java.io.File;
import java.util.Locale;

public class AppThemeSetView extends FrameLayout implements View.OnClickListener {

	/**
	 * Result code handed to the host activity when the apply button finishes it.
	 */
	public static final int RESULT_FROM_THEME_SET = 2000;
	// 图片替换后退出秒锁返回的标志
	public static final String THEME_CHANGED = "THEME_CHANGED";
	public static final String THEME_APPLY = "THEME_APPLY";
	// 待换顶部、底部图片
	public static final String TOPJPG = "/theme/rix/top.jpg";
	/**
	 * Paths relative to the app files directory; the crop step writes here and the thumbnail
	 * loader and the reset both read or delete the same paths.
	 */
	public static final String BOTTOMJPG = "/theme/rix/bottom.jpg";
	/** 顶部信息栏自定义背景图片对应的Uri */
	public static final Uri CUSTOMBG_URI_TOP = Uri
			.parse("file:///data/data/com.evrotia.goscreenlock/files"
					+ AppThemeSetView.TOPJPG);
	/** 底部信息栏自定义背景图片对应的Uri */
	public static final Uri CUSTOMBG_URI_BOTTOM = Uri
			.parse("file:///data/data/com.evrotia.goscreenlock/files"
					+ AppThemeSetView.BOTTOMJPG);

	/**
	 * Each image side has two request codes, one for the picker and one for the crop that follows
	 * it, so onActivityResult can tell the four steps apart.
	 */
	private static final int REQUESTCODE_CUSTOMBG_TOP = 1001;
	private static final int REQUESTCODE_CUSTOMBG_CROP_TOP = 1002;
	private static final int REQUESTCODE_CUSTOMBG_BOTTOM = 2001;
	private static final int REQUESTCODE_CUSTOMBG_CROP_BOTTOM = 2002;

	/**
	 * Set through setActivity and used to start the picker and crop activities and to finish with
	 * a result.
	 */
	Activity mActivity;

	private RelativeLayout mFLayout = null;
	private RelativeLayout mCLayout = null;
	private RadioButton mFButton = null;
	private RadioButton mCButton = null;
	private Button mApplyThemeButton = null;
	private Button mDefaultButton = null;

	/**
	 * True means location way 1 (automatic) and false means way 0 (manual), matching what
	 * setCityType persists.
	 */
	boolean mIsAutoCity = true;

	TextView mCityMansel = null;
	String mName = null;

	/**
	 * Inflated in a field initializer, which runs after the FrameLayout constructor, so
	 * getContext() is already valid here.
	 */
	View mMainView = LayoutInflater.from(getContext()).inflate(
			R.layout.theme_set, null);
	// 待替换顶部图片
	RelativeLayout mImgTopLayout;
	ImageView mImgTopView;
	// 待替换底部图片
	RelativeLayout mImgBottomLayout;
	ImageView mImgBottomView;

	RelativeLayout mAutoLayout;
	RelativeLayout mManLayout;
	RadioButton mAutoButton;
	RadioButton mManButton;

	/**
	 * 1 checks mFButton, 2 checks mCButton, and any other value, including the 0 set by reset,
	 * falls back to the locale rule in setType.
	 */
	private int mType;

	/**
	 * Shared by both thumbnail decodes; loadBitmapByPath resets inSampleSize and
	 * inJustDecodeBounds on each call, so state from an earlier decode does not carry over.
	 */
	BitmapFactory.Options mBitmapOpts;

	Bitmap mImgTopBitmap;
	Bitmap mImgBottomBitmap;

	private int mScreenWidth;
	private int mScreenHeight;

	public AppThemeSetView(Context context) {
		super(context);
		addView(mMainView);

		mImgTopLayout = (RelativeLayout) findViewById(R.id.theme_img_top);
		mImgTopView = (ImageView) findViewById(R.id.img_top);
		mImgBottomLayout = (RelativeLayout) findViewById(R.id.theme_img_bottom);
		mImgBottomView = (ImageView) findViewById(R.id.img_bottom);

		mImgTopLayout.setOnClickListener(this);
		mImgBottomLayout.setOnClickListener(this);

		mFLayout = (RelativeLayout) findViewById(R.id.theme_f_change);
		mCLayout = (RelativeLayout) findViewById(R.id.theme_c_change);
		mFButton = (RadioButton) findViewById(R.id.radio0);
		mCButton = (RadioButton) findViewById(R.id.radio1);

		mApplyThemeButton = (Button) findViewById(R.id.theme_apply);
		mDefaultButton = (Button) findViewById(R.id.theme_default);

		mAutoLayout = (RelativeLayout) findViewById(R.id.theme_city_auto);
		mManLayout = (RelativeLayout) findViewById(R.id.theme_city_setting);
		mCityMansel = (TextView) findViewById(R.id.weather_city_mansel);
		mAutoButton = (RadioButton) findViewById(R.id.city_auto);
		mManButton = (RadioButton) findViewById(R.id.city_setting);

		mFLayout.setOnClickListener(this);
		mCLayout.setOnClickListener(this);
		mApplyThemeButton.setOnClickListener(this);
		mDefaultButton.setOnClickListener(this);
		mAutoLayout.setOnClickListener(this);
		mManLayout.setOnClickListener(this);

		// Only values 1 and 2 are set directly; other stored values go through setType, which also
		// writes the value back.
		mType = WeatherSettingUtil.getTemperateScale(context);

		if (mType == 1) {
			mCButton.setChecked(false);
			mFButton.setChecked(true);
		} else if (mType == 2) {
			mFButton.setChecked(false);
			mCButton.setChecked(true);
		} else {
			setType();
		}
		// Thumbnails are 55 dp wide, 44 dp tall for the top image and 27 dp tall for the bottom
		// one; a missing file yields null and an empty view.
		mBitmapOpts = new BitmapFactory.Options();
		// dip to px
		mImgTopBitmap = loadBitmapByPath(context.getFilesDir() + TOPJPG,
				dip2px(55), dip2px(44));
		mImgTopView.setImageBitmap(mImgTopBitmap);

		mImgBottomBitmap = loadBitmapByPath(context.getFilesDir() + BOTTOMJPG,
				dip2px(55), dip2px(27));
		mImgBottomView.setImageBitmap(mImgBottomBitmap);

		// Screen size is kept for scaling the crop output size in onActivityResult.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;

		// Only the in-memory flag is set here; the radio buttons and text colours are updated
		// later when onResume calls setCityType.
		if (WeatherSettingUtil.getLocationWay(context) == 1) {
			mIsAutoCity = true;
		} else {
			mIsAutoCity = false;
		}
	}

	// 裁减图片
	private Bitmap zoomBitmapForPic(Bitmap bitmap, int showWidth,
			int showHeight) {
		if (bitmap == null) {
			return null;
		}
		float realWidth = bitmap.getWidth();
		float realHeight = bitmap.getHeight();

		// Center-crops to the target size. Taking the larger scale covers the target fully: a
		// 200x100 bitmap for 110x88 gives scales 0.55 and 0.88, so it becomes 176x88, and startX
		// is (176-110)>>1 = 33 while startY is 0.
		float scaleWidth = showWidth / realWidth;
		float scaleHeight = showHeight / realHeight;

		float fixScale = Math.max(scaleWidth, scaleHeight);
		Matrix matrix = new Matrix();
		matrix.postScale(fixScale, fixScale);
		Bitmap scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// The offsets are clamped at 0 in case rounding leaves the scaled side a pixel short of
		// the target.
		int startX = (scaleBitmap.getWidth() - showWidth) >> 1;
		if (startX < 0) {
			startX = 0;
		}
		int startY = (scaleBitmap.getHeight() - showHeight) >> 1;
		if (startY < 0) {
			startY = 0;
		}
		return Bitmap.createBitmap(scaleBitmap, startX, startY,
				showWidth, showHeight);
	}

	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Reads the image bounds first, picks a sample size from them, decodes, then center-crops to
	 * the target size. Returns null when the file cannot be decoded or every retry runs out of
	 * memory.
	 */
	private Bitmap loadBitmapByPath(String filePath, int showWidth,
			int showHeight) {
		try {
			mBitmapOpts.inSampleSize = 1;
			mBitmapOpts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, mBitmapOpts);
			// The ratios are truncated. A 1100x880 image for a 110x88 target gives 10 and 10, so
			// inSampleSize is 10. An image smaller than the target gives 0, which is raised to 1.
			int sampleWidth = (int) ((float) mBitmapOpts.outWidth / (float) showWidth);
			int sampleHeight = (int) ((float) mBitmapOpts.outHeight / (float) showHeight);
			mBitmapOpts.inSampleSize = Math.max(sampleWidth, sampleHeight);
			if (mBitmapOpts.inSampleSize == 0) {
				mBitmapOpts.inSampleSize = 1;
			}

			mBitmapOpts.inJustDecodeBounds = false;
			// 内存不足时加大采样率重试，最多五次
			int decodeCount = 0;
			// Each OutOfMemoryError doubles the sample size (10, 20, 40, …), with at most five
			// attempts; any other exception stops the loop and null is returned.
			while (decodeCount < 5) {
				decodeCount++;
				try {
					Bitmap result = BitmapFactory.decodeFile(filePath,
							mBitmapOpts);
					return zoomBitmapForPic(result, showWidth, showHeight);
				} catch (OutOfMemoryError e) {
					mBitmapOpts.inSampleSize = (mBitmapOpts.inSampleSize << 1);
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Checks the radio button for mType, using the default locale when mType is neither 1 nor 2:
	 * English selects mFButton and any other language selects mCButton. The raw mType is stored
	 * unchanged, so a stored 0 leads to the locale rule again next time.
	 */
	private void setType() {

		if (mType == 1) {
			mCButton.setChecked(false);
			mFButton.setChecked(true);
		} else if (mType == 2) {
			mFButton.setChecked(false);
			mCButton.setChecked(true);
		} else {
			if (Locale.getDefault().getLanguage().equalsIgnoreCase("en")) {
				mCButton.setChecked(false);
				mFButton.setChecked(true);
			} else {
				mFButton.setChecked(false);
				mCButton.setChecked(true);
			}
		}

		WeatherSettingUtil.setTemperateScale(getContext(), mType);

	}

	/**
	 * Checks the radio button for the chosen mode, shows the text in the active row in black and
	 * the inactive row in grey (160,160,160), saves the mode, and updates the manual-row label
	 * with mName when one is known.
	 */
	private void setCityType(boolean isAutoCity) {

		mIsAutoCity = isAutoCity;
		mAutoButton.setChecked(mIsAutoCity);
		mManButton.setChecked(!mIsAutoCity);

		int manCount = mManLayout.getChildCount();
		for (int i = 0; i < manCount; i++) {
			View view = mManLayout.getChildAt(i);
			if (view instanceof TextView) {
				((TextView) view).setTextColor(mIsAutoCity ? Color.rgb(160, 160,
						160) : Color.BLACK);
			}
		}
		int autoCount = mAutoLayout.getChildCount();
		for (int j = 0; j < autoCount; j++) {
			View view = mAutoLayout.getChildAt(j);
			if (view instanceof TextView) {
				((TextView) view).setTextColor(!mIsAutoCity ? Color.rgb(160,
						160, 160) : Color.BLACK);
			}
		}

		WeatherSettingUtil.setLocationWay(getContext(), mIsAutoCity ? 1 : 0);
		if (mCityMansel != null) {
			if (mName != null) {
				mCityMansel.setText(getResources().getString(
						R.string.weather_city_setting)
						+ " : " + mName);
			} else {
				mCityMansel.setText(getResources().getString(
						R.string.weather_city_setting));
			}
		}
	}

	/**
	 * Reconciles the mode with the saved city, which the city activities may have changed. Manual
	 * mode with no saved city or no city name drops back to automatic; automatic mode still reads
	 * the name so the manual row can show it.
	 */
	public void onResume() {
		if (!mIsAutoCity) {
			if (WeatherSettingUtil.getCity(getContext()) == null) {
				mIsAutoCity = true;
				mName = null;
			} else {
				mName = WeatherSettingUtil.getCity(getContext()).getCityName();
				if (mName == null) {
					mIsAutoCity = true;
				}
			}
		} else {
			if (WeatherSettingUtil.getCity(getContext()) != null) {
				mName = WeatherSettingUtil.getCity(getContext()).getCityName();
			}
		}
		setCityType(mIsAutoCity);
	}

	/**
	 * Clears each view before recycling its bitmap so the view never draws a recycled bitmap; the
	 * fields are then nulled so a later reset or crop result skips them.
	 */
	public void onDestroy() {
		mImgTopView.setImageBitmap(null);
		if (mImgTopBitmap != null) {
			if (!mImgTopBitmap.isRecycled()) {
				mImgTopBitmap.recycle();
			}
			mImgTopBitmap = null;
		}
		mImgBottomView.setImageBitmap(null);
		if (mImgBottomBitmap != null) {
			if (!mImgBottomBitmap.isRecycled()) {
				mImgBottomBitmap.recycle();
			}
			mImgBottomBitmap = null;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Both image rows open a content picker for any image type; the result comes back through
		// the host's onActivityResult with the matching request code.
		case R.id.theme_img_top: {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			try {
				mActivity.startActivityForResult(intent,
						REQUESTCODE_CUSTOMBG_TOP);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case R.id.theme_img_bottom: {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			try {
				mActivity.startActivityForResult(intent,
						REQUESTCODE_CUSTOMBG_BOTTOM);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case R.id.theme_f_change:
			mType = 1;
			setType();
			break;
		case R.id.theme_c_change:
			mType = 2;
			setType();
			break;
		// Returns both flags as true with RESULT_FROM_THEME_SET, then closes the host activity.
		case R.id.theme_apply: {
			Intent intent = new Intent();
			intent.putExtra(THEME_CHANGED, true);// 返回主题已更改的标志
			intent.putExtra(THEME_APPLY, true);// 返回应用主题的标志
			mActivity.setResult(RESULT_FROM_THEME_SET, intent);
			mActivity.finish();
		}
			break;
		// Resets the panel: automatic city, scale 0 (locale rule), both custom image files
		// deleted, and both thumbnails released.
		case R.id.theme_default:
			try {
				// The manual-to-auto flag is recorded only when the mode is actually switching
				// from manual.
				if (!mIsAutoCity) {
					WeatherSettingUtil.setIsManToAuto(getContext(), 1);
				}
				setCityType(true);
				mType = 0;
				setType();
				File topFile = new File(getContext().getApplicationContext()
						.getFilesDir() + TOPJPG);
				if (topFile.exists()) {
					topFile.delete();
				}
				File bottomFile = new File(getContext().getApplicationContext()
						.getFilesDir() + BOTTOMJPG);
				if (bottomFile.exists()) {
					bottomFile.delete();
				}
				mImgTopView.setImageBitmap(null);
				if (mImgTopBitmap != null) {
					if (!mImgTopBitmap.isRecycled()) {
						mImgTopBitmap.recycle();
					}
					mImgTopBitmap = null;
				}
				mImgBottomView.setImageBitmap(null);
				if (mImgBottomBitmap != null) {
					if (!mImgBottomBitmap.isRecycled()) {
						mImgBottomBitmap.recycle();
					}
					mImgBottomBitmap = null;
				}
				Toast.makeText(getContext(), R.string.theme_reset,
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
			}
			break;
		case R.id.theme_city_auto:
			if (!mIsAutoCity) {
				WeatherSettingUtil.setIsManToAuto(getContext(), 1);
			}

			setCityType(true);

			break;
		// Switches to manual before opening the city picker; onResume reads back the chosen city
		// when the panel is shown again, and falls back to automatic if none was saved.
		case R.id.theme_city_setting:
			setCityType(false);
			// Global.isChinese picks the China-specific city picker when it returns true, and
			// AddCityActivity otherwise.
			if (!Global.isChinese(getContext())) {
				Intent intent = new Intent(getContext(), AddCityActivity.class);
				getContext().startActivity(intent);
			} else {
				Intent intent = new Intent(getContext(),
						AddChinaCityActivity.class);
				getContext().startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Picker results lead to a crop request; crop results reload the thumbnail from the file the
	 * crop wrote. Results other than RESULT_OK are ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUESTCODE_CUSTOMBG_TOP
				&& resultCode == Activity.RESULT_OK) {
			// The crop output is 440x353 (bottom: 440x220) scaled by the screen size over
			// RootView's default dimensions, so a screen twice the default size gets 880x706.
			Intent cropImageIntent = getCropImageIntent(data,
					CUSTOMBG_URI_TOP,
					(int) (440f * mScreenWidth / RootView.S_DEFAULT_WIDTH),
					(int) (353f * mScreenHeight / RootView.S_DEFAULT_HEIGHT));
			if (cropImageIntent != null) {
				mActivity.startActivityForResult(cropImageIntent,
						REQUESTCODE_CUSTOMBG_CROP_TOP);
			}
		} else if (requestCode == REQUESTCODE_CUSTOMBG_BOTTOM
				&& resultCode == Activity.RESULT_OK) {
			Intent cropImageIntent = getCropImageIntent(data,
					CUSTOMBG_URI_BOTTOM,
					(int) (440f * mScreenWidth / RootView.S_DEFAULT_WIDTH),
					(int) (220f * mScreenHeight / RootView.S_DEFAULT_HEIGHT));
			if (cropImageIntent != null) {
				mActivity.startActivityForResult(cropImageIntent,
						REQUESTCODE_CUSTOMBG_CROP_BOTTOM);
			}
		} else if (requestCode == REQUESTCODE_CUSTOMBG_CROP_TOP
				&& resultCode == Activity.RESULT_OK) {
			// The old bitmap is recycled before decoding the new file, which frees its memory
			// before the new allocation.
			if (mImgTopView != null) {
				mImgTopView.setImageBitmap(null);
				if (mImgTopBitmap != null) {
					if (!mImgTopBitmap.isRecycled()) {
						mImgTopBitmap.recycle();
					}
					mImgTopBitmap = null;
				}
				// dip to px
				mImgTopBitmap = loadBitmapByPath(getContext().getFilesDir()
						+ TOPJPG, dip2px(55), dip2px(44));
				mImgTopView.setImageBitmap(mImgTopBitmap);
			}
		} else if (requestCode == REQUESTCODE_CUSTOMBG_CROP_BOTTOM
				&& resultCode == Activity.RESULT_OK) {
			if (mImgBottomView != null) {
				mImgBottomView.setImageBitmap(null);
				if (mImgBottomBitmap != null) {
					if (!mImgBottomBitmap.isRecycled()) {
						mImgBottomBitmap.recycle();
					}
					mImgBottomBitmap = null;
				}
				mImgBottomBitmap = loadBitmapByPath(getContext().getFilesDir()
						+ BOTTOMJPG, dip2px(55), dip2px(27));
				mImgBottomView.setImageBitmap(mImgBottomBitmap);
			}
		}
	}

	/**
	 * Returns null when the picker returned no data, so no crop is started; otherwise sends the
	 * picked Uri to CropImageActivity with the output file Uri, size and aspect ratio.
	 */
	private Intent getCropImageIntent(Intent data, Uri uri, int cropWidth,
			int cropHeight) {
		if (data == null) {
			return null;
		}
		// Aspect is width over height, for example 440/353 ≈ 1.246 for unscaled top output.
		float ratio = (float) cropWidth / cropHeight;
		Intent intent = new Intent(getContext(), CropImageActivity.class);
		Uri originalUri = data.getData();
		intent.setData(originalUri);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", ratio);
		intent.putExtra("outputX", cropWidth);
		intent.putExtra("outputY", cropHeight);
		intent.putExtra("arrowHorizontal", R.drawable.camera_crop_width);
		intent.putExtra("arrowVertical", R.drawable.camera_crop_height);
		return intent;
	}

	/**
	 * Rounds to the nearest pixel: at density 1.5, 55 dp gives 82.5 + 0.5 = 83 px.
	 */
	private int dip2px(float dipValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
