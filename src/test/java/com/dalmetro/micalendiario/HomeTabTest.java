/*
 * Drives the home tab through the tab host under Robolectric: the setup screen's checks, what
 * saving a new user writes, the info screen's texts, editing the setup and the clean-up done at
 * start-up. Results are read back from OvulationCommon's saved values, the database helpers and
 * Robolectric's alarm, dialog and package shadows. The static helpers at the end build midnight
 * dates, expected rows and screen interactions; HomeRulesTest imports day, plus, row and period
 * from here. AppRun's statics are reset before each test, while Robolectric gives each test a
 * fresh application and so empty settings and tables.
 */
package com.dalmetro.micalendiario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.obvitix.DataBaseModel.Alarm;
import com.obvitix.DataBaseModel.AlarmHelper;
import com.obvitix.DataBaseModel.Dates;
import com.obvitix.DataBaseModel.DatesHelper;
import com.obvitix.DataBaseModel.Notes;
import com.obvitix.DataBaseModel.NotesHelper;
import com.obvitix.DataBaseModel.PeriodDates;
import com.obvitix.DataBaseModel.PeriodDatesHelper;
import com.obvitix.Infrastructure.OvulationCommon;
import com.obvitix.service.OvulationBootReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void resetStatics() {
		AppRun.resetStatics();
	}

	@Test
	public void newUserSetupNamesTheFirstEmptyFieldThenWritesCyclesAlarmsAndShowsInfo() throws Exception {
		TabbarActivity tabbar = AppRun.startTabbar();
		HomeActivity home = (HomeActivity) AppRun.shownIn(tabbar, 0);
		// The first day is 13 days ago, so with a 28-day cycle the next period starts in 15 days,
		// the figure the info test shows.
		Calendar first = day(-13);
		// Each tap of the start button with a field still empty shows a Sorry dialog naming the
		// first missing one: date, then period length, then cycle.
		assertSorry(home, "Please enter fist day of your period.");
		pickDate(home, first);
		assertSorry(home, "Please enter period last for days.");
		AppRun.chooseItem(home, R.id.noofdayBtnClick, 4);
		assertSorry(home, "Please enter number of days after which period come.");
		// None of the refused attempts saves anything: the setup flag stays off and all three
		// tables are empty.
		assertFalse(common().isDataEnter());
		assertEquals(0, new DatesHelper().getAllPeriods(app).size() + periods().size() + alarms().size());

		AppRun.enterNewUser(tabbar, first, 5, 28);
		// The start date is saved as day/month/year with a 1-based month and a trailing space.
		assertEquals(dayMonth(first) + "/" + first.get(Calendar.YEAR) + " ", common().getStartDate());
		assertEquals(5, common().getNoOfPeriodsDay());
		assertEquals(28, common().getPeriodCycle());
		assertTrue(common().isDataEnter());
		List<PeriodDates> periods = periods();
		// 64 cycles 28 days apart from the first day. Example: cycle 1 starts 15 days from today,
		// ends on day 19, is fertile on days 26 to 30 and ovulates on day 28; month is 0-based and
		// year is minus 1900.
		assertEquals(64, periods.size());
		Set<Date> period = new HashSet<>(), fertile = new HashSet<>(), ovulation = new HashSet<>();
		for (int i = 0; i < 64; i++) {
			Calendar start = plus(first, 28 * i);
			PeriodDates p = periods.get(i);
			assertEquals(start.getTime(), p.getStartDate());
			assertEquals(plus(start, 4).getTime(), p.getEndDate());
			assertEquals(plus(start, 11).getTime(), p.getFertiliesStartDate());
			assertEquals(plus(start, 15).getTime(), p.getFertiliesEndDate());
			assertEquals(plus(start, 13).getTime(), p.getOulactionDate());
			assertEquals(start.get(Calendar.MONTH), p.getMonth());
			assertEquals(start.get(Calendar.YEAR) - 1900, p.getYear());
			ovulation.add(p.getOulactionDate());
			for (int j = 0; j < 5; j++) {
				period.add(plus(start, j).getTime());
				fertile.add(plus(start, 11 + j).getTime());
			}
		}
		List<Dates> rows = new DatesHelper().getAllPeriods(app);
		// 640 rows for 64 cycles is ten per cycle, matching five period days and five fertile days
		// each.
		assertEquals(640, rows.size());
		Set<Date> periodRows = new HashSet<>(), fertileRows = new HashSet<>(), ovulationRows = new HashSet<>();
		for (Dates d : rows) {
			assertEquals(d.getDate().getMonth(), d.getMonth());
			assertEquals(d.getDate().getYear(), d.getYear());
			// Period wins over fertile when sorting a row into a set; the ovulation flag is
			// checked on every row on its own.
			if (d.getIsPeriodDate()) {
				periodRows.add(d.getDate());
			} else if (d.getIsFertilityDate()) {
				fertileRows.add(d.getDate());
			}
			if (d.getIsOvulactionDate()) {
				ovulationRows.add(d.getDate());
			}
		}
		assertEquals(period, periodRows);
		assertEquals(fertile, fertileRows);
		assertEquals(ovulation, ovulationRows);

		List<Alarm> alarms = alarms();
		// Six alarms typed 1 to 6 in order; the first is due at 9:00 on the day before the next
		// period, first + 27.
		for (int i = 0; i < 6; i++) {
			assertEquals(i + 1, alarms.get(i).getAlarmType());
		}
		assertEquals(at(plus(first, 27), 9), alarms.get(0).getDate());
		// The setup screen's own registrations: alarm 1 at 9:00 and alarm 3 at 11:00 the day before.
		List<ScheduledAlarm> scheduled = shadowOf(home.getSystemService(AlarmManager.class)).getScheduledAlarms();
		assertEquals(2, scheduled.size());
		for (ScheduledAlarm s : scheduled) {
			String action = shadowOf(s.operation).getSavedIntent().getAction();
			// The intent action tells the two apart: "0" is the 9:00 one with request code 1, any
			// other is the 11:00 one with code 3; each repeats every 28 days.
			assertEquals(at(plus(first, 27), action.equals("0") ? 9 : 11).getTime(), s.getTriggerAtMs());
			assertEquals(action.equals("0") ? 1 : 3, shadowOf(s.operation).getRequestCode());
			assertEquals(28 * AlarmManager.INTERVAL_DAY, s.getIntervalMs());
		}
		// Saving also turns the boot receiver component on.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
				.getComponentEnabledSetting(new ComponentName(app, OvulationBootReceiver.class)));
		// Afterwards tab 0 stays current and its shown screen's parent is the tab host's current
		// activity.
		assertEquals(0, TabbarActivity.tabHost.getCurrentTab());
		assertEquals(tabbar.getCurrentActivity(), AppRun.shown(tabbar).getParent());
	}

	@Test
	public void infoShowsTheNextPeriodAndTheOpenFertileWindowAndBringsTheAlarmsUpToDate() {
		TabbarActivity tabbar = AppRun.startTabbar();
		AppRun.shownIn(tabbar, 0);
		Calendar first = day(-13);
		AppRun.enterNewUser(tabbar, first, 5, 28);
		InfoActivity info = (InfoActivity) AppRun.shown(tabbar);
		Calendar next = plus(first, 28);
		DateFormatSymbols es = new DateFormatSymbols(new Locale("es"));
		// Names come from the Spanish locale; the weekday is shown capitalised and the month
		// upper-cased with the year.
		String weekday = es.getWeekdays()[next.get(Calendar.DAY_OF_WEEK)];
		// 15 days left: the first day was 13 days ago and the cycle is 28 days.
		assertEquals("Faltan 15 días\nPara tu próximo período", text(info, R.id.daysLeft));
		assertEquals("" + next.get(Calendar.DAY_OF_MONTH), text(info, R.id.dateTextView));
		assertEquals(weekday.substring(0, 1).toUpperCase() + weekday.substring(1), text(info, R.id.dayNameTextView));
		assertEquals(es.getMonths()[next.get(Calendar.MONTH)].toUpperCase() + " " + next.get(Calendar.YEAR),
				text(info, R.id.monthYearTextView));
		assertEquals("Duración 5 Días", text(info, R.id.duracionTextView));
		// Thirteen days into the cycle, the window from day 11 to day 15 is open, so it is shown
		// as day/month from two days ago to two days ahead.
		assertEquals(dayMonth(day(-2)) + "-" + dayMonth(day(2)), text(info, R.id.fertilityDateTextView));
		// Showing info adds a seventh alarm, of type 7, to the six written at setup.
		assertEquals(7, alarms().size());
		assertEquals(7, alarms().get(6).getAlarmType());
		// The buy-pads alarm stays on the day before the coming period, resume after resume.
		assertEquals(at(plus(next, -1), 11), alarms().get(2).getDate());

		// This cycle's period alarm, the day before its first day, has passed: the next resume moves it.
		Alarm passed = alarms().get(0);
		// Dating the alarm before this cycle began makes it a passed alarm without waiting for the
		// clock.
		passed.setDate(at(plus(first, -1), 9));
		new AlarmHelper().updateData(app, passed);
		// Switching to tab 2 and back to tab 0 resumes the info screen, which moves the passed
		// alarm to 9:00 the day before the next period and adds no alarm.
		AppRun.shownIn(tabbar, 2);
		assertTrue(AppRun.shownIn(tabbar, 0) instanceof InfoActivity);
		assertEquals(at(plus(next, -1), 9), alarms().get(0).getDate());
		assertEquals(at(plus(next, -1), 11), alarms().get(2).getDate());
		assertEquals(7, alarms().size());

	}

	@Test
	public void editarReopensTheFilledSetupAndRebuildsOnlyWhenAValueChanged() {
		TabbarActivity tabbar = AppRun.startTabbar();
		AppRun.shownIn(tabbar, 0);
		Calendar first = day(-13);
		AppRun.enterNewUser(tabbar, first, 5, 28);
		// Row ids taken before editing, to show that a save that changes nothing leaves the rows
		// untouched.
		List<Integer> ids = new ArrayList<>();
		for (Dates d : dates()) {
			ids.add(d.getId());
		}
		HomeActivity home = editar(tabbar);
		// The edit screen is opened with isPerformBackAction set and shows the saved values on its
		// buttons.
		assertTrue(home.getIntent().getBooleanExtra("isPerformBackAction", false));
		assertEquals(common().getStartDate(), text(home, R.id.dateBtnClick));
		assertEquals("5 días", text(home, R.id.noofdayBtnClick));
		assertEquals("28 días", text(home, R.id.cycleDayBtnClick));
		// Item 8 is chosen here; the unchanged ids after the save show that no rebuild took place.
		AppRun.chooseItem(home, R.id.cycleDayBtnClick, 8);
		home.findViewById(R.id.empeazerClick).performClick();
		assertTrue(wentBack(tabbar));
		List<Integer> after = new ArrayList<>();
		for (Dates d : dates()) {
			after.add(d.getId());
		}
		assertEquals(ids, after);

		home = editar(tabbar);
		AppRun.chooseItem(home, R.id.cycleDayBtnClick, 10);
		home.findViewById(R.id.empeazerClick).performClick();
		// Polled, because these results are not all in place right after the click.
		AppRun.waitFor(() -> wentBack(tabbar));
		AppRun.waitFor(() -> periods().size() == 64);
		assertEquals(30, common().getPeriodCycle());
		List<PeriodDates> periods = periods();
		// Cycles are now 30 days apart from the same first day; the period alarm moves to first +
		// 29 at 9:00, and info shows 17 days left (30 − 13).
		for (int i = 0; i < 64; i++) {
			assertEquals(plus(first, 30 * i).getTime(), periods.get(i).getStartDate());
		}
		assertEquals(640, dates().size());
		assertEquals(at(plus(first, 29), 9), alarms().get(0).getDate());
		assertEquals(7, alarms().size());
		assertEquals("Faltan 17 días\nPara tu próximo período", text(AppRun.shown(tabbar), R.id.daysLeft));
	}

	@Test
	public void startUpTurnsOffAnEmptyLockShowsInfoOrClearsEverythingWhenNoPeriodIsAhead() throws Exception {
		// Prefilled as a returning user whose start date is 18 days ago, with the lock on but no
		// password saved.
		common().isDataEnter(true);
		common().setNoOfPeriodsDay(5);
		common().setPeriodCycle(28);
		common().setStartDate(dayMonth(day(-18)) + "/" + day(-18).get(Calendar.YEAR) + " ");
		common().isEnablePssword(true);
		// The only cycle starts in 10 days, which info shows as the days left.
		new PeriodDatesHelper().addData(app, period(day(10)));
		// One row has smilies text and one has null, to see how the start-up update treats each.
		Dates smiley = row(day(-3), true, "x");
		Dates plain = row(day(-2), true, null);
		new DatesHelper().addData(app, smiley);
		new DatesHelper().addData(app, plain);
		TabbarActivity tabbar = AppRun.startTabbar();
		assertEquals("Faltan 10 días\nPara tu próximo período", text(AppRun.shownIn(tabbar, 0), R.id.daysLeft));
		// No dialog titled Contraseña is shown, and the lock flag is cleared.
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse("Contraseña".equals("" + shadowOf(d).getTitle()));
		}
		assertFalse(common().isEnablePassword());
		// Once the update flag is set, refreshing the rows shows the smilies text emptied and the
		// null left as null.
		AppRun.waitFor(() -> common().isUpdatedUser());
		new DatesHelper().setRefreshDao(app, smiley);
		new DatesHelper().setRefreshDao(app, plain);
		assertEquals("", smiley.getSmiliesStr());
		assertNull(plain.getSmiliesStr());

		// Next launch: updated, not yet checked as an old user, and her last period began yesterday.
		new PeriodDatesHelper().deleteDataFromGivenDate(app, day(0).getTime());
		// Deleting from today removes the cycle in 10 days (cycle deletes are strict), and the new
		// cycle began yesterday, so no period is ahead.
		new PeriodDatesHelper().addData(app, period(day(-1)));
		new NotesHelper().addData(app, new Notes(smiley.getId(), "nota"));
		// A note and a password are added so the test can show they are wiped too.
		common().setPassword("1234");
		TabbarActivity again = AppRun.startTabbar();
		// With no period ahead, start-up clears everything: setup shows with an empty date,
		// settings and password are emptied, both update flags are set and all four tables are
		// empty.
		assertEquals("", text(AppRun.shownIn(again, 0), R.id.dateBtnClick));
		assertTrue(AppRun.shown(again) instanceof HomeActivity);
		assertFalse(common().isDataEnter());
		assertEquals("", common().getPassword());
		assertEquals("", common().getStartDate());
		assertTrue(common().isUpdatedUser() && common().isUpdatedUserForOldUser());
		assertEquals(0, dates().size() + periods().size() + alarms().size()
				+ new NotesHelper().getAllNotes(app).size());
	}

	// ---- helpers, shared with HomeRulesTest ----

	OvulationCommon common() {
		return OvulationCommon.getInstance(app);
	}

	/** Today plus offset days, at midnight. */
	static Calendar day(int offset) {
		// Zeroing the time fields makes every day() for the same offset equal, so Date equality
		// works in the assertions.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DATE, offset);
		return c;
	}

	static Calendar plus(Calendar base, int days) {
		// Works on a clone, so the calendar passed in is never changed.
		Calendar c = (Calendar) base.clone();
		c.add(Calendar.DATE, days);
		return c;
	}

	/**
	 * Keeps the day and sets only the hour; minutes and below stay as they were, zero for day()
	 * values.
	 */
	static Date at(Calendar day, int hour) {
		Calendar c = (Calendar) day.clone();
		c.set(Calendar.HOUR_OF_DAY, hour);
		return c.getTime();
	}

	/** A cycle's summary row as the setup writes it for a 28-day cycle of 5 days. */
	static PeriodDates period(Calendar start) {
		Date s = start.getTime();
		// Year and month come from java.util.Date (year minus 1900, 0-based month); 5 period days,
		// end +4, fertile +11 to +15, ovulation +13.
		return new PeriodDates(s, s.getYear(), s.getMonth(), 5, plus(start, 4).getTime(),
				plus(start, 11).getTime(), plus(start, 15).getTime(), plus(start, 13).getTime());
	}

	/** A stored day as the setup writes it: a period day, or a fertile one. */
	static Dates row(Calendar day, boolean isPeriod, String smilies) {
		Date d = day.getTime();
		// The fertile flag is the opposite of isPeriod; the remaining flags and numbers are fixed.
		return new Dates(d, d.getYear(), d.getMonth(), isPeriod, !isPeriod, false, false, smilies, 0, 0);
	}

	List<PeriodDates> periods() {
		try {
			List<PeriodDates> list = new PeriodDatesHelper().getAllPeriods(app);
			// Sorted by start date so that index i is the i-th cycle in the assertions.
			list.sort((a, b) -> a.getStartDate().compareTo(b.getStartDate()));
			return list;
		} catch (java.sql.SQLException e) {
			// A database error fails the test as an assertion error, so callers, including lambdas
			// passed to waitFor, need no throws clause.
			throw new AssertionError(e);
		}
	}

	List<Dates> dates() {
		try {
			return new DatesHelper().getAllPeriods(app);
		} catch (java.sql.SQLException e) {
			throw new AssertionError(e);
		}
	}

	List<Alarm> alarms() {
		return new AlarmHelper().getAllAlarms(app);
	}

	static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String dayMonth(Calendar c) {
		// Month is 1-based here: 5 March gives "5/3", the form the setup and info screens display.
		return c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1);
	}

	static void pickDate(HomeActivity home, Calendar c) {
		home.findViewById(R.id.dateBtnClick).performClick();
		AppRun.idle();
		// The latest dialog after tapping the date button is the date picker; the date is set on
		// it and confirmed with its positive button.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle();
	}

	static void assertSorry(HomeActivity home, String message) {
		// Taps start, checks for a Sorry alert with the given message, then dismisses it so the
		// next attempt starts clean.
		home.findViewById(R.id.empeazerClick).performClick();
		AppRun.idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Sorry!", shadowOf(dialog).getTitle().toString());
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle();
	}

	/**
	 * Whether the tab went back to Info. On a device a child's finish() calls its group's
	 * finishFromChild; the host's Activity.finish() only marks the child finished, so do that here.
	 */
	static boolean wentBack(TabbarActivity tabbar) {
		// Idles first so the finishing child's posted work runs, then reports whether the tab now
		// shows InfoActivity.
		AppRun.idle();
		return AppRun.shown(tabbar) instanceof InfoActivity;
	}

	static HomeActivity editar(TabbarActivity tabbar) {
		// Taps the shown screen's edit button and returns the setup screen that replaces it; the
		// cast fails the test if another screen appears.
		AppRun.shown(tabbar).findViewById(R.id.editarBtn).performClick();
		AppRun.idle();
		return (HomeActivity) AppRun.shown(tabbar);
	}
}
