/*
 * Stand-in for the host app's city picker: the user types a city and saves it. There is no city
 * database here, so the name is the city's id too.
 */
package com.evrotia.goscreenlock.defaulttheme.weather.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evrotia.goscreenlock.defaulttheme.weather.bean.CityBean;

public class AddCityActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final EditText cityEdit = new EditText(this);
		Button saveButton = new Button(this);
		saveButton.setText("Save");
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = cityEdit.getText().toString().trim();
				if (name.length() > 0) {
					WeatherSettingUtil.setCity(AddCityActivity.this, new CityBean(name, name));
				}
				finish();
			}
		});
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(cityEdit);
		layout.addView(saveButton);
		setContentView(layout);
	}
}
