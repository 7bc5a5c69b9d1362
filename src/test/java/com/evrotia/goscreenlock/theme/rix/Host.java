package com.evrotia.goscreenlock.theme.rix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host app's part, for the example and the tests: its context, its settings activity, and the
 * starting of what the theme asks to start.
 */
public class Host {

	/** The host's files folder, the one that AppThemeSetView.CUSTOMBG_URI_TOP names. */
	public static final File FILES_DIR = new File(
			AppThemeSetView.CUSTOMBG_URI_TOP.getPath().replace(AppThemeSetView.TOPJPG, ""));

	/** A context the host hands the theme: its files folder is FILES_DIR, its application's too. */
	public static class FilesContext extends ContextWrapper {
		public FilesContext(Context base) {
			super(base);
		}

		@Override
		public File getFilesDir() {
			return FILES_DIR;
		}

		@Override
		public Context getApplicationContext() {
			return this;
		}
	}

	/** The host's settings activity, showing the theme's settings view. */
	public static class SettingsActivity extends Activity {
		public AppThemeSetView mView;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			mView = new AppThemeSetView(new FilesContext(this));
			mView.setActivity(this);
			setContentView(mView);
		}

		@Override
		protected void onResume() {
			super.onResume();
			mView.onResume();
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			mView.onActivityResult(requestCode, resultCode, data);
		}

		@Override
		protected void onDestroy() {
			mView.onDestroy();
			super.onDestroy();
		}
	}

	/** Starts the next activity that was asked for, as the host would. */
	public static Activity startNextActivity() throws Exception {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
	}

	/** Starts each service that was asked for and delivers what it broadcasts. */
	public static void startServices() throws Exception {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Robolectric.buildService(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent)
					.create().startCommand(0, 1);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Writes a blank PNG image of this size, making its folder. */
	public static File writeImage(File file, int width, int height) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** The first view of this type in the tree. */
	public static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** What a drawable shows: the resource it came from, or a custom image's size. */
	public static String describe(Drawable drawable) {
		Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
		if (bitmap == null) {
			return "none";
		}
		int res = shadowOf(drawable).getCreatedFromResId();
		return res > 0 ? "R.drawable." + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(res)
				: "custom image " + bitmap.getWidth() + "x" + bitmap.getHeight();
	}

	/** What a screen shows, a line for each text, check box, image and background. */
	public static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String line = view instanceof Checkable ? (((Checkable) view).isChecked() ? "(x)" : "( )")
				: view instanceof TextView ? "\"" + ((TextView) view).getText() + "\""
				: view instanceof ImageView ? "image: " + describe(((ImageView) view).getDrawable()) : "";
		if (view.getBackground() instanceof BitmapDrawable) {
			line += " background: " + describe(view.getBackground());
		}
		if (line.length() > 0) {
			System.out.println(indent + line.trim());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
