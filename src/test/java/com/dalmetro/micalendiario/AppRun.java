package com.dalmetro.micalendiario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.os.Looper;

import org.robolectric.Robolectric;

/**
 * Test helper: runs the app as its tab bar joins it, and reads the screen shown in a tab.
 */
public final class AppRun {

	private AppRun() {
	}

	/** The tab bar, created and resumed as after the splash. */
	public static TabbarActivity startTabbar() {
		TabbarActivity tabbar = Robolectric.buildActivity(TabbarActivity.class).setup().get();
		idle();
		return tabbar;
	}

	/** Switches to the tab and returns the screen on top of its stack. */
	public static Activity shownIn(TabbarActivity tabbar, int tab) {
		tabbar.switchTab(tab);
		idle();
		return shown(tabbar);
	}

	/** The screen on top of the current tab's stack. */
	public static Activity shown(TabbarActivity tabbar) {
		return ((ActivityGroup) tabbar.getCurrentActivity()).getCurrentActivity();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
