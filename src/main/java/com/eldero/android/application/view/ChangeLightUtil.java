/*
 * Reads and sets screen brightness for an Activity and keeps a SeekBar in step with it.
 * screenBrightness_check switches the system brightness mode from automatic to manual, then loads
 * the stored system brightness into the bar. setScreenBritness clamps a value to 10–255, applies
 * it to the current window and to system settings, and moves the bar to match.
 */
package com.eldero.android.application.view;

import android.app.Activity;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.view.WindowManager;
import android.widget.SeekBar;

public class ChangeLightUtil {
	private SeekBar seekBar;
	private Activity activity;

	public ChangeLightUtil(Activity activity,SeekBar seekBar){
		this.activity=activity;
		this.seekBar=seekBar;
	}

	public void screenBrightness_check()

	{

	// If the read below throws, mode stays 0, which is the manual mode constant, so nothing is
	// switched.
	int mode = 0;

	try {

	mode = Settings.System.getInt(

	activity.getContentResolver(),

	Settings.System.SCREEN_BRIGHTNESS_MODE);

	} catch (SettingNotFoundException e) {

	e.printStackTrace(); }

	// Switch automatic brightness off so the manual value takes effect
	if(mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)

	{

	Settings.System.putInt(

	activity.getContentResolver(),

	Settings.System.SCREEN_BRIGHTNESS_MODE,

	Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

	}

	// A missing setting yields 255, full brightness.
	int brightness = Settings.System.getInt(activity.getContentResolver(),

	Settings.System.SCREEN_BRIGHTNESS,
	 255);

	seekBar.setProgress(brightness);

	}

	public void setScreenBritness(int progess) {

		// Values are clamped to 10–255; for example 300 becomes 255 and 3 becomes 10.
		if(progess < 10){
			progess = 10;
		}
		if(progess > 255){
			progess = 255;
		}

		WindowManager.LayoutParams lp =activity.getWindow().getAttributes();

		// The window wants a fraction from 0 to 1, so 128 gives about 0.5.
		lp.screenBrightness = Float.valueOf(progess) / 255f;

		activity.getWindow().setAttributes(lp);

		Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progess);

		seekBar.setProgress(progess);

		}



}
