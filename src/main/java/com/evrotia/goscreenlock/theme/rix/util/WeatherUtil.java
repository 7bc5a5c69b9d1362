/*
 * Keeps one shared weather helper for a lock-screen theme. initWeather reads the temperature-scale
 * setting, registers a receiver for weather result broadcasts, shows a fitting cached database
 * record and starts WeatherService. Each result is converted to Celsius in place when needed and
 * passed to the ILockView as a Bundle holding a unit label and the bean. cleanWeather unregisters
 * and stops the service, and it must run before release, which nulls the static context it uses.
 */
package com.evrotia.goscreenlock.theme.rix.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.evrotia.goscreenlock.defaulttheme.weather.bean.CityBean;
import com.evrotia.goscreenlock.defaulttheme.weather.util.DataBaseHandler;
import com.evrotia.goscreenlock.defaulttheme.weather.util.UnitTransformUtil;
import com.evrotia.goscreenlock.defaulttheme.weather.util.WeatherDataBean;
import com.evrotia.goscreenlock.defaulttheme.weather.util.WeatherService;
import com.evrotia.goscreenlock.defaulttheme.weather.util.WeatherSettingUtil;

import java.util.Locale;

/**
 * 天气显示逻辑
 */
public class WeatherUtil {
	
	
	/**
	 * Created by the first getInstance call; later calls return it and ignore their arguments
	 * until release clears it.
	 */
	private static WeatherUtil sWeatherUtil;   // 单例
	
	private static ILockView sILockView;      // 主题容器
	
	private static Context sContext;          // context
	
	private BroadcastReceiver mWeatherReceiver;    // 广播
	
	// 0 = 自动, 2 = 摄氏
	private int mTemperateScale = 0;

	
	private WeatherUtil(Context context ,ILockView iLockView){
		sContext = context;
		sILockView = iLockView;
		
	}
	
	public static WeatherUtil getInstance(Context context ,ILockView iLockView){
		if (sWeatherUtil == null) {
			sWeatherUtil = new WeatherUtil(context ,iLockView);
		}
		return sWeatherUtil;
	}
	
	
	/**
	 * After this, the next getInstance builds a fresh instance with the new context and view.
	 */
	public static void release() {
		sWeatherUtil = null;
		sContext = null;
		sILockView = null;
	}

    /** 解析天气信息结果 */
    private void updateWeatherInfo(WeatherDataBean wDbean , boolean issucced ,boolean isInit) {
    	if (issucced && wDbean != null) {
    		// Conversion mutates the bean, so the serialized content already holds Celsius values,
    		// forecast entries included.
    		if (isCelsius()) {
    			changCelsius(wDbean);
    		}
    		if (wDbean.getWeaterThemePreList() != null && isCelsius()) {
    			for (WeatherDataBean aWeatherDataBean : wDbean.getWeaterThemePreList()) {
					changCelsius(aWeatherDataBean);
				}
    		}
    		
    		Bundle aInfoBundle = new Bundle();
    		aInfoBundle.putString("unit", isCelsius() ?  "\u00B0C" : "\u00B0F");
    		aInfoBundle.putSerializable("content", wDbean);
    		
    		sILockView.updateWeatherInfos(aInfoBundle);
        }
    }
    
    
    /**
     * Rewrites current, high and low temperatures in place; a null bean is skipped.
     */
    private void changCelsius(WeatherDataBean data) {
    	if (data != null) {
    		data.setmWeatherCurrT(
            		UnitTransformUtil.getTempValueInCelsius(data.getmWeatherCurrT(), 
            				1));
    		data.setmWeatherHighT(
            		UnitTransformUtil.getTempValueInCelsius(data.getmWeatherHighT(), 
            				1));
    		data.setmWeatherLowT(
            		UnitTransformUtil.getTempValueInCelsius(data.getmWeatherLowT(), 
            				1));
    	}
    }
    
    
    private boolean isCelsius() {
    	// Scale 2 means Celsius; scale 0 picks by locale, e.g. language fr gives Celsius and en
    	// gives Fahrenheit; any other scale gives Fahrenheit.
    	return mTemperateScale == 2
    			|| (mTemperateScale == 0
    			&& !Locale.getDefault().getLanguage().equalsIgnoreCase("en"));
    }


    /**
     * Requests a refresh by broadcast, carrying isForce as weather_isforce_reflush.
     */
    public void reflushWeatherInfo(boolean isForce) {
    	Intent intent = new Intent("com.evrotia.goscreenlock.defaulttheme.weatherreflush");
    	Bundle bundle = new Bundle();                                         
    	bundle.putBoolean("weather_isforce_reflush", isForce);
    	intent.putExtras(bundle);

    	sContext.sendBroadcast(intent);
    }
    
    /**
     * 初始化天气
     */
    public void initWeather() {
    	LogUtil.i( "initWeather" );
    	
    	// Read once here, so a scale change applies only on the next initWeather.
    	mTemperateScale = WeatherSettingUtil
			.getTemperateScale(sContext);
    	
    	// 注册广播；
    	mWeatherReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				LogUtil.i( "onReceive" );
				// A missing extras bundle throws inside the try and is only logged.
				if ("com.evrotia.goscreenlock.defaulttheme.weatherdfilter".equals(intent.getAction())) {
					try {
						boolean issucced = 
								intent.getExtras().getBoolean("issucced" );
						WeatherDataBean bean = 
								(WeatherDataBean)intent.getExtras().getSerializable
									("content");
						if (issucced) {
							updateWeatherInfo(bean , true ,false);
							
						} else {
							updateWeatherInfo(bean , false ,false);
						}
					} catch (Exception e) {
			        	 e.printStackTrace();
					}
				}
			}
		};
		IntentFilter filter  = new IntentFilter();
		filter.addAction("com.evrotia.goscreenlock.defaulttheme.weatherdfilter");
		sContext.registerReceiver(mWeatherReceiver, filter);
    	
    	// 先显示数据库中缓存的天气
    	DataBaseHandler dbHandler = new DataBaseHandler(sContext);
		WeatherDataBean weatherDataBean = dbHandler.query();
		// Cached data is shown at once, before the service reports fresh results.
		if (null != weatherDataBean) {
			
			boolean aIsAutoLocation = 
				WeatherSettingUtil.getLocationWay(sContext) == 1;
			
			boolean aIsManToAuto = 
			WeatherSettingUtil.getIsManToAuto(sContext) > 0;

				// With manual location the cache is used only if its city id matches the chosen
				// city; with automatic location (way 1) it is skipped while the man-to-auto value
				// is above zero.
				if (!aIsAutoLocation) {
						CityBean aCityBean = 
							WeatherSettingUtil.getCity(sContext);
							if (aCityBean.getCityId().equalsIgnoreCase
									(weatherDataBean.getmCityId())) {
								updateWeatherInfo(weatherDataBean , true   , true);
							}
				} else if(!aIsManToAuto){
						updateWeatherInfo(weatherDataBean , true   , true);
					}
				}
		// Started after the receiver is registered, so its result broadcasts are caught.
		Intent startIntent = new Intent();
		startIntent.setClass(sContext, WeatherService.class);
		sContext.startService(startIntent);
		LogUtil.i( "initWeather startService");
    }
    

    /**
     * 清理天气
     */
    public void cleanWeather() {
    	LogUtil.i("cleanWeather");
    	unregisterReceiver();
    	Intent intent = new Intent();
		intent.setClass(sContext, WeatherService.class);
		sContext.stopService(intent);
    }
    
    
    public void unregisterReceiver() {
    	// Only a receiver created by initWeather is unregistered.
    	if (mWeatherReceiver != null) {
    		sContext.unregisterReceiver(mWeatherReceiver);
    	}
    }

}
