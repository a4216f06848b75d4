package com.dalmetro.micalendiario;

import static com.dalmetro.micalendiario.AlertsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;

import com.obvitix.DataBaseModel.DatesHelper;
import com.obvitix.DataBaseModel.PeriodDatesHelper;
import com.obvitix.Infrastructure.OvulationCommon;
import com.obvitix.service.OvulationSchedulingService;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.*;

/**
 * The alarms' date rules, the scheduling service's firing rules, the reboot rules and the five
 * mended faults. The last period began 26 days ago: the next begins in 2 days, its fertile days
 * are 13 to 17 days from today, and the one after begins in 30 days.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmRulesTest {

	Application app;
	OvulationCommon common;
	AlarmBaseClass rules;

	@Before
	public void setUp() {
		newUser(26);
		app = RuntimeEnvironment.getApplication();
		common = OvulationCommon.getInstance(app);
		rules = new AlarmBaseClass(app);
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(ZONE);
	}

	@Test
	public void eachAlarmMovesToItsNextDateByItsOwnRule() {
		// 1: N days before the next period, before the one after when that day has passed too
		assertEquals(date(1, 9, 0), next(0, day(-1, 9, 0), 1));
		assertEquals(date(27, 9, 0), next(0, day(-1, 9, 0), 3));
		assertEquals(date(5, 9, 0), next(0, day(5, 9, 0), 1));
		// 2: N days before the next fertile day, unless the stored date is ahead and comes first
		assertEquals(date(12, 10, 0), next(1, day(-1, 10, 0), 1));
		assertEquals(date(5, 10, 0), next(1, day(5, 10, 0), 1));
		// 3: N days before the next period, or N days before a month after it once that day has gone
		Calendar month = day(2, 11, 0);
		month.add(Calendar.MONTH, 1);
		month.add(Calendar.DATE, -3);
		assertEquals(month.getTime(), next(2, day(-1, 11, 0), 3));
		assertEquals(date(1, 11, 0), next(2, day(20, 11, 0), 1));
		// 4: the next period day
		assertEquals(date(2, 0, 0), rules.setAlarmDate(3, 5, false));
		// 5 at 00:00: a start ahead stays; pack days 0 to 19 give the next pill, 20 to 27 the next pack
		store(4, day(0, 0, 0), true, 21);
		common.setStartDateForFifthAlarm(ddmm(date(3, 0, 0)));
		assertEquals(date(3, 0, 0), rules.setAlarmDate(4, 21, false));
		common.setStartDateForFifthAlarm(ddmm(date(-5, 0, 0)));
		assertEquals(date(1, 0, 0), rules.setAlarmDate(4, 21, false));
		assertEquals(5, common.getAlarm5Count());
		assertEquals(ddmm(new Date()), ddmm(rules.setAlarmDate(4, 28, false))); // other packs: now
		common.setStartDateForFifthAlarm(ddmm(date(-22, 0, 0)));
		assertEquals(ddmm(date(6, 0, 0)), ddmm(rules.setAlarmDate(4, 21, false)));
		assertEquals(0, common.getAlarm5Count());
		// 7 at 08:15: once, daily, monthly, yearly, a day before
		store(6, day(0, 8, 15), true, 0);
		common.setStartDateForSeventhAlarm(ddmm(date(3, 0, 0)));
		assertEquals(date(3, 8, 15), rules.setAlarmDate(6, 1, false));
		assertEquals(date(2, 8, 15), rules.setAlarmDate(6, 4, false));
		common.setStartDateForSeventhAlarm(ddmm(date(-3, 0, 0)));
		assertEquals(date(-3, 8, 15), rules.setAlarmDate(6, 0, false));
		assertEquals(afterNow(day(-3, 8, 15), Calendar.DATE), rules.setAlarmDate(6, 1, false));
		Calendar year = day(-3, 8, 15);
		year.add(Calendar.YEAR, 1);
		assertEquals(year.getTime(), rules.setAlarmDate(6, 3, false));
		Calendar last = day(0, 8, 15); // the last day of last month: a month on clamps the day
		last.set(Calendar.DAY_OF_MONTH, 1);
		last.add(Calendar.DATE, -1);
		common.setStartDateForSeventhAlarm(ddmm(last.getTime()));
		assertEquals(afterNow(last, Calendar.MONTH), rules.setAlarmDate(6, 2, false));
	}

	@Test
	public void rebootMovesPassedDatesByEachRuleAndRegistersAlarmSevenToo() {
		store(1, day(0, 0, 0), true, 0); // today: alarms 1 to 3 move on, 4 to 7 stay
		store(3, day(0, 0, 0), true, 5);
		store(5, day(-30, 23, 59), true, 0); // passed
		store(6, day(2, 8, 15), true, 0);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		AppRun.idle();
		Date sixth = steps28(day(-30, 23, 59));
		assertEquals(Arrays.asList(date(13, 0, 0), date(0, 0, 0), sixth),
				Arrays.asList(alarm(1).getDate(), alarm(3).getDate(), alarm(5).getDate()));
		assertEquals(date(13, 0, 0).getTime(), due(app, "1"));
		assertEquals(date(0, 6, 0).getTime(), due(app, "3"));
		assertEquals(sixth.getTime(), due(app, "5"));
		assertEquals(date(2, 8, 15).getTime(), due(app, "6"));
		assertEquals(0, due(app, "4")); // alarm 5 has no date
	}

	@Test
	public void firingCountsAlarmsTwoAndFiveAndKeepsAlarmFourWithinItsHours() {
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		common.isAppInForeGround = false;
		// 2 notifies on five days, then starts again from the next fertile day, at its time
		store(1, day(0, 10, 0), true, 0);
		common.setAlarm2Count(3);
		assertEquals(0, due(fire(1), "1"));
		assertEquals(4, common.getAlarm2Count());
		assertNotNull(shadowOf(notifications).getNotification(alarm(1).getId()));
		OvulationSchedulingService service = fire(1);
		assertEquals(0, common.getAlarm2Count());
		assertEquals(date(13, 10, 0), alarm(1).getDate());
		assertEquals(date(13, 10, 0).getTime(), due(service, "1"));
		// 5, a 21-day pack begun 5 days ago: the count follows the pack day, the 20th firing reschedules
		store(4, day(-5, 0, 0), true, 21);
		common.setStartDateForFifthAlarm(ddmm(date(-5, 0, 0)));
		assertEquals(0, due(fire(4), "4"));
		assertEquals(5, common.getAlarm5Count());
		assertEquals(date(1, 0, 0), alarm(4).getDate());
		common.setAlarm5Count(19);
		assertEquals(date(1, 0, 0).getTime(), due(fire(4), "4"));
		// 4, every 5 hours: nothing before 06:00, the next period day after 21:59
		store(3, day(0, 6, 0), true, 5);
		notifications.cancelAll();
		atLocalHour(3, () -> fire(3));
		assertEquals(date(0, 6, 0), alarm(3).getDate());
		assertNotEquals(0, due(atLocalHour(22, () -> fire(3)), "3"));
		assertEquals(ddmm(date(2, 0, 0)), ddmm(alarm(3).getDate()));
		assertNull(shadowOf(notifications).getNotification(alarm(3).getId()));
		atLocalHour(13, () -> fire(3));
		assertEquals(18, alarm(3).getHours());
		// after alarm 2's notification, alarm 4's opens the app on alarm 4
		assertEquals(alarm(3).getId(), shadowOf(shadowOf(notifications).getNotification(alarm(3).getId())
				.contentIntent).getSavedIntent().getIntExtra("ID", 0));
	}

	@Test
	public void aChosenHourOrMinuteZeroIsKeptAndThePickerOpensOnTheHourOfTheDay() {
		AppRun.shownIn(tabbar, 3);
		EditAlertActivity editor = atLocalHour(15, () -> tap(R.id.alert1Click));
		tap(R.id.hoursLayout);
		assertEquals(15, shadowOf((TimePickerDialog) ShadowDialog.getLatestDialog()).getHourOfDay());
		pickTime(9, 30);
		tap(R.id.btnGuardarClick);
		back();
		editor = tap(R.id.alert1Click);
		tap(R.id.hoursLayout);
		pickTime(0, 0);
		tap(R.id.btnGuardarClick);
		AlertActivity list = back();
		assertEquals(date(1, 0, 0), alarm(0).getDate());
		assertEquals(date(1, 0, 0).getTime(), due(editor, "0"));
		assertEquals(ddmm(date(1, 0, 0)) + " 00:00", row(list, 0));
	}

	@Test
	public void aRepeatingAlarmSevenMovesOnFromTheDateThatFired() {
		AppRun.shownIn(tabbar, 3);
		tap(R.id.nuevaClick);
		tap(R.id.repiter56Layout);
		choose(1); // daily
		tap(R.id.time56Layout);
		pickDate(-2); // from two days ago, at 00:00: the first day after now
		tap(R.id.btnGuardarClick);
		back();
		assertEquals(date(1, 0, 0), alarm(6).getDate());
		store(6, day(0, 0, 0), true, 1); // fired today
		OvulationSchedulingService service = fire(6);
		assertEquals(date(1, 0, 0), alarm(6).getDate());
		assertEquals(date(1, 0, 0).getTime(), due(service, "6"));
		// monthly, firing 40 days late: the first whole month from that date after now
		store(6, day(-40, 8, 15), true, 2);
		fire(6);
		assertEquals(afterNow(day(-40, 8, 15), Calendar.MONTH), alarm(6).getDate());
	}

	@Test
	public void withNoPeriodOrFertileDayAheadAnAlarmKeepsItsDateOrHasNone() {
		// only the coming period is left, and its day before has gone
		new PeriodDatesHelper().deleteDataFromGivenDate(app, date(3, 0, 0));
		assertNull(next(0, day(-1, 9, 0), 3));
		// none ahead at all: alarms ahead of now stay
		new PeriodDatesHelper().deleteDataFromGivenDate(app, date(-1, 0, 0));
		new DatesHelper().deleteDataFromGivenDate(app, date(-1, 0, 0));
		assertEquals(date(5, 9, 0), next(0, day(5, 9, 0), 1));
		assertEquals(date(5, 10, 0), next(1, day(5, 10, 0), 1));
		assertEquals(date(5, 11, 0), next(2, day(5, 11, 0), 1));
	}

	/** The first of start plus one, two, ... of the field that is after now. */
	private static Date afterNow(Calendar start, int field) {
		Calendar step = (Calendar) start.clone();
		for (int n = 1; !step.after(Calendar.getInstance()); n++) {
			step = (Calendar) start.clone();
			step.add(field, n);
		}
		return step.getTime();
	}

	/** Stores alarm i on, at the time, with the repeat number, and gives its next date. */
	private Date next(int i, Calendar stored, int repeat) {
		store(i, stored, true, repeat);
		return rules.setAlarmDate(i, repeat, false);
	}
}
