package com.dalmetro.micalendiario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.obvitix.DataBaseModel.PeriodDatesHelper;
import com.obvitix.Infrastructure.OvulationCommon;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

/**
 * Test helper: runs the app as its tab bar joins it, reads the screen shown in a tab, and enters a
 * new user's data through the real setup screen.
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

	/** Static state outlives a test in one JVM: the country, the tab host, the shared pending edits. */
	public static void resetStatics() {
		TabbarActivity.checkCountry = "";
		TabbarActivity.tabHost = null;
		OvulationCommon common = OvulationCommon.getInstance(RuntimeEnvironment.getApplication());
		common.isAppInForeGround = false;
		common.currentAlarmNoNotification = common.inputHourForAlarm = common.inputMinForAlarm = 0;
		common.inputDateForAlarm = common.inputTimeForAlarm = common.repeatName = "";
		common.repeatIndex = -1;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds, for background work; fails after 60 s. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * A new user's setup on the shown HomeActivity, as she taps it: the first day in the date
	 * dialog, then the period and cycle lengths, then "Empezar". Returns once InfoActivity shows
	 * and the 60 background cycles are written.
	 */
	public static void enterNewUser(TabbarActivity tabbar, Calendar firstDay, int periodDays, int cycleDays) {
		HomeActivity home = (HomeActivity) shown(tabbar);
		home.findViewById(R.id.dateBtnClick).performClick();
		idle();
		DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		datePicker.updateDate(firstDay.get(Calendar.YEAR), firstDay.get(Calendar.MONTH),
				firstDay.get(Calendar.DAY_OF_MONTH));
		datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		chooseItem(home, R.id.noofdayBtnClick, periodDays - 1);
		chooseItem(home, R.id.cycleDayBtnClick, cycleDays - 20);
		home.findViewById(R.id.empeazerClick).performClick();
		waitFor(() -> shown(tabbar) instanceof InfoActivity);
		waitFor(() -> {
			try {
				return new PeriodDatesHelper().getAllPeriods(tabbar).size() == 64;
			} catch (java.sql.SQLException e) {
				throw new AssertionError(e);
			}
		});
	}

	/** Taps the button and picks the item of the single-choice dialog it opens. */
	public static void chooseItem(Activity screen, int buttonId, int item) {
		screen.findViewById(buttonId).performClick();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(item);
		idle();
	}
}
