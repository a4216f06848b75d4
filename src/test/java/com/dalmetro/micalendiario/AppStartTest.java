/*
 * Drives a fresh launch end to end. The splash is built and waited out on the real clock, and its
 * next started intent is then used to build the tab bar. The tab bar must land on tab 0, with the
 * home screen nested inside that tab's group activity and an empty first-day button.
 */
package com.dalmetro.micalendiario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void splashOpensTheTabBarWithHomeAsTheFirstTabForANewUser() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The real-clock sleep followed by an idle of the main looper lets work the splash timed
		// on the clock run before its started intent is read.
		Thread.sleep(3300);
		AppRun.idle();

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(TabbarActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// The tab bar is built from the exact intent the splash sent, so any extras it carries
		// reach TabbarActivity as they would in a real launch.
		TabbarActivity tabbar = Robolectric.buildActivity(TabbarActivity.class, next).setup().get();
		AppRun.idle();
		assertEquals(0, TabbarActivity.tabHost.getCurrentTab());
		assertTrue(tabbar.getCurrentActivity() instanceof TabGroup1Activity);
		Activity shown = AppRun.shown(tabbar);
		assertTrue(shown instanceof HomeActivity);
		assertEquals(tabbar.getCurrentActivity(), shown.getParent());
		assertEquals("", ((Button) shown.findViewById(R.id.dateBtnClick)).getText().toString());
	}
}
