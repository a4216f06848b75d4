/*
 * Keeps the display awake while this Activity's window is shown, by OR-ing FLAG_KEEP_SCREEN_ON
 * into the window's existing flags.
 */
package com.obvitix.Infrastructure;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class KeepScreenOnBaseClass extends Activity{

	public void keepScreenOn(){
		Window window = getWindow();
		WindowManager.LayoutParams windowParams = window.getAttributes();
		windowParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		window.setAttributes(windowParams);
	}
}
