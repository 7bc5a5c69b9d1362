/*
 * Stand-in for the host app's crop screen: it crops the picked image (the intent's data) around its
 * centre to outputX x outputY, writes it to MediaStore.EXTRA_OUTPUT in outputFormat and returns
 * RESULT_OK; an image it cannot read or write returns RESULT_CANCELED.
 */
package com.evrotia.goscreenlock.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		int width = intent.getIntExtra("outputX", 0);
		int height = intent.getIntExtra("outputY", 0);
		Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (InputStream in = getContentResolver().openInputStream(intent.getData())) {
			Bitmap picked = BitmapFactory.decodeStream(in);
			float scale = Math.max((float) width / picked.getWidth(),
					(float) height / picked.getHeight());
			Bitmap scaled = Bitmap.createScaledBitmap(picked,
					Math.max(width, Math.round(picked.getWidth() * scale)),
					Math.max(height, Math.round(picked.getHeight() * scale)), true);
			Bitmap cropped = Bitmap.createBitmap(scaled, (scaled.getWidth() - width) / 2,
					(scaled.getHeight() - height) / 2, width, height);
			File file = new File(output.getPath());
			file.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(file)) {
				cropped.compress(Bitmap.CompressFormat.valueOf(intent.getStringExtra("outputFormat")),
						100, out);
			}
			setResult(RESULT_OK);
		} catch (Exception e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
