/*
 * Robolectric tests of the alerts tab and the alarm path behind it: the list screen, the editors,
 * the on/off switch, firing through the receiver and scheduling service, and reboot. Each test
 * starts from newUser, which resets statics, records every media player created, starts
 * TabbarActivity and enters a user whose period began a given number of days ago. tap, back,
 * choose, pickTime and pickDate then drive the screens shown inside the tab groups. Alarms are
 * read and written through AlarmHelper. due reads what the shadow AlarmManager holds for an action
 * string equal to the alarm's index. The static helpers are shared with AlarmRulesTest.
 */
package com.dalmetro.micalendiario;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.*;
import android.widget.TextView;

import com.obvitix.DataBaseModel.Alarm;
import com.obvitix.DataBaseModel.AlarmHelper;
import com.obvitix.Infrastructure.OvulationCommon;
import com.obvitix.service.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/** The jobs of the alerts tab and the alarm machinery, each after a new user's setup on the Home screen. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

	/**
	 * The default time zone when the class loads; tearDown and atLocalHour put it back after a
	 * test changes it.
	 */
	static final TimeZone ZONE = TimeZone.getDefault();
	/**
	 * Holds each shadow player in creation order, so the newest preview is the last entry.
	 */
	static final List<ShadowMediaPlayer> played = new CopyOnWriteArrayList<>();
	/**
	 * Static so the static helpers can find the shown screen; newUser replaces it for each test.
	 */
	static TabbarActivity tabbar;
	AlertActivity list;

	@Before
	public void setUp() {
		newUser(3); // the period began 3 days ago, the next one begins in 25 days
		// Index 3 is the alerts tab, the fourth one TabbarActivity adds.
		list = (AlertActivity) AppRun.shownIn(tabbar, 3);
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(ZONE);
	}

	@Test
	public void listShowsEachStoredAlarmAndRowSevenOnlyOnceEnabled() {
		List<Alarm> alarms = new AlarmHelper().getAllAlarms(list);
		// Each of the first seven rows mirrors its stored alarm: the name cut to 21 characters
		// plus "..." when longer than 22, and the date as dd/MM/yyyy with two-digit hour and
		// minute, or empty with no date.
		for (int i = 0; i < 7; i++) {
			Alarm a = alarms.get(i);
			String name = a.getName().length() > 22 ? a.getName().substring(0, 21) + "..." : a.getName();
			assertEquals(name, text(list.alertTitleTVList.get(i)));
			assertEquals(a.getDate() == null ? "" : ddmm(a.getDate()) + String.format(" %02d:%02d", a.getHours(), a.getMinute()), row(list, i));
			assertEquals("Repite: " + a.getRepieterName(), text(list.alertRepeatTVList.get(i)));
			assertEquals(a.getIcon(), shadowOf(list.alertIconList.get(i).getDrawable()).getCreatedFromResId());
			assertEquals(a.getIsOn(), list.alarmActiveIV.get(i).isSelected());
		}
		// "Alerta Fecha De Tu Pe" is exactly 21 characters, followed by the ellipsis.
		assertEquals("Alerta Fecha De Tu Pe...", text(list.alertTitleTVList.get(0)));
		// The next period begins in 25 days, so the day before it is 24 days ahead, at 09:00.
		assertEquals(ddmm(date(24, 0, 0)) + " 09:00", row(list, 0));
		// Alarm 5 has no date, so its row shows an empty date.
		assertEquals("", row(list, 4));
		assertEquals(View.GONE, list.alarm7mainLayout.getVisibility());
		// The flag takes effect only once the alerts tab is shown again, hence the switch to tab 0
		// and back.
		OvulationCommon.getInstance(list).isAlarm7Enable(true);
		AppRun.shownIn(tabbar, 0);
		assertEquals(View.VISIBLE, ((AlertActivity) AppRun.shownIn(tabbar, 3)).alarm7mainLayout.getVisibility());
	}

	@Test
	public void switchTurnsAnAlarmOffAndOnAndSendsAlarmFiveWithoutDateToItsEditor() {
		list.alarmActiveIV.get(0).performClick();
		// One tap turns alarm 1 off both in the database and in the switch's selected state.
		assertFalse(alarm(0).getIsOn() || list.alarmActiveIV.get(0).isSelected());
		store(0, day(-1, 9, 0), false, 1); // its date passed while it was off
		// Switching away and back makes the list show the stored change.
		AppRun.shownIn(tabbar, 0);
		list = (AlertActivity) AppRun.shownIn(tabbar, 3);
		list.alarmActiveIV.get(0).performClick();
		assertTrue(alarm(0).getIsOn() && list.alarmActiveIV.get(0).isSelected());
		assertEquals(date(24, 9, 0), alarm(0).getDate()); // a day before the next period
		// Turning it on also schedules it with AlarmManager at exactly the new date.
		assertEquals(date(24, 9, 0).getTime(), due(list, "0"));
		list.alarmActiveIV.get(0).performClick();
		assertEquals(0, due(list, "0"));
		// Each switch tap logs a screen hit under the GoogleAnalytics tag; the regex keeps the
		// text between "screen=" and the following brace, giving the hits in order.
		assertEquals(Arrays.asList("alarm 1 Off", "alarm 1 On", "alarm 1 Off"), ShadowLog.getLogsForTag("GoogleAnalytics").stream()
				.filter(hit -> hit.msg.contains("screen=alarm ")).map(hit -> hit.msg.replaceAll(".*screen=(.*) \\{.*", "$1")).collect(Collectors.toList()));
		// Alarm 5 has no date, so its switch opens the editor on index 4 and leaves the alarm off.
		list.alarmActiveIV.get(4).performClick();
		assertEquals(4, ((EditAlertActivity) AppRun.shown(tabbar)).alarmNo);
		assertFalse(alarm(4).getIsOn());
	}

	@Test
	public void editingAlarmOneSavesRepeatTimeNameIconAndSoundAndBackDiscards() {
		// tap returns the screen now on top, here the editor started in the alerts tab group.
		EditAlertActivity editor = tap(R.id.alert1Click);
		tap(R.id.repiterLayout);
		// Item 2 of the repeat list is three days before the period, which is saved as repeat
		// number 3.
		choose(2);
		assertEquals("3 día antes del periodo", text(editor.repiter1234TV));
		// The back button discards the editor's changes, so alarm 1 keeps repeat 1.
		tap(R.id.btnAtrasClick);
		back();
		assertEquals(1, alarm(0).getRepetierNo());
		String name = alarm(0).getName();
		tap(R.id.alert1Click);
		EditAlertDetailActivity detail = tap(R.id.nameLayout);
		// After leaving the name screen with an empty field, the database still holds the old
		// name.
		detail.editText.setText("");
		tap(R.id.btnAtrasClick);
		back();
		assertEquals(name, alarm(0).getName());
		detail = tap(R.id.nameLayout);
		detail.editText.setText("Mi periodo");
		tap(R.id.btnAtrasClick);
		back();
		tap(R.id.iconLayout);
		tap(R.id.icon3Click);
		back();
		detail = tap(R.id.soundLayout);
		tap(R.id.sound2Click);
		assertEquals(R.raw.sonido_2, played.get(played.size() - 1).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, played.get(played.size() - 1).getState());
		tap(R.id.sound3Click); // the earlier preview is released, and the last one with the screen
		assertEquals(ShadowMediaPlayer.State.END, played.get(played.size() - 2).getState());
		tap(R.id.vibrationClick);
		// The vibration choice vibrates for 500 ms.
		assertEquals(500, shadowOf((Vibrator) detail.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		tap(R.id.btnAtrasClick);
		editor = back();
		assertEquals(ShadowMediaPlayer.State.END, played.get(played.size() - 1).getState());
		assertEquals("Mi periodo", text(editor.name1234TV));
		tap(R.id.repiterLayout);
		choose(2);
		tap(R.id.hoursLayout);
		pickTime(14, 45);
		// The expected trigger is the date stored before saving, with the picked hour and minute.
		Calendar when = Calendar.getInstance();
		when.setTime(alarm(0).getDate());
		when.set(Calendar.HOUR_OF_DAY, 14);
		when.set(Calendar.MINUTE, 45);
		tap(R.id.btnGuardarClick);
		list = back();
		Alarm a = alarm(0);
		// Vibration was the last sound choice tapped and is saved as sound number 5.
		assertEquals(Arrays.asList("Mi periodo", R.drawable.alertas_icono3_med, 5, 3, "3 día antes del periodo", when.getTime()),
				Arrays.asList(a.getName(), a.getIcon(), a.getSoundNo(), a.getRepetierNo(), a.getRepieterName(), a.getDate()));
		assertEquals(when.getTimeInMillis(), due(editor, "0"));
		assertEquals(ddmm(when.getTime()) + " 14:45", row(list, 0));
		tap(R.id.alert1Click);
		tap(R.id.btnGuardarClick); // saved again, the repeat untouched
		back();
		assertEquals(3, alarm(0).getRepetierNo());
	}

	@Test
	public void editingAlarmsSixAndSevenSetsDatesTimesAndNotesAndRowSevenCanBeDeleted() {
		EditAlertActivity editor = tap(R.id.alert6Click);
		tap(R.id.hours56Layout);
		pickTime(23, 59);
		tap(R.id.time56Layout);
		// The start is 30 days back at 23:59.
		pickDate(-30);
		tap(R.id.btnGuardarClick);
		list = back();
		// One 28-day step from -30 gives -2, still past; a second gives 26 days ahead.
		Date sixth = steps28(day(-30, 23, 59)); // from the past start on in 28-day steps
		assertTrue(alarm(5).getIsOn());
		assertEquals(ddmm(sixth) + " 23:59", row(list, 5));
		assertEquals(sixth.getTime(), due(editor, "5"));

		editor = tap(R.id.nuevaClick);
		// The new-alarm button opens the editor on index 6, which is alarm 7.
		assertEquals(6, editor.alarmNo);
		EditAlertDetailActivity notes = tap(R.id.notasLayout);
		notes.editText.setText("Llevar receta");
		tap(R.id.btnAtrasClick);
		editor = back();
		// Text entered on the notes screen comes back to the editor after its back button.
		assertEquals("Llevar receta", text(editor.notas));
		tap(R.id.repiter56Layout);
		choose(1);
		tap(R.id.hours56Layout);
		pickTime(8, 15);
		tap(R.id.time56Layout);
		pickDate(2);
		tap(R.id.btnGuardarClick);
		list = back();
		assertEquals(View.VISIBLE, list.alarm7mainLayout.getVisibility());
		// A start ahead of now is kept as picked, 2 days ahead at 08:15.
		assertEquals(ddmm(date(2, 0, 0)) + " 08:15", row(list, 6));
		assertTrue(list.alarmActiveIV.get(6).isSelected());
		assertEquals(date(2, 8, 15).getTime(), due(editor, "6"));

		list.alarmActiveIV.get(6).performClick(); // off and on: this screen now holds its schedule
		list.alarmActiveIV.get(6).performClick();
		View row7 = list.findViewById(R.id.alert7Click); // a finger held down, then lifted
		long down = SystemClock.uptimeMillis();
		row7.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Idling for twice the long-press timeout lets the long-press callback run before the
		// finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2L * ViewConfiguration.getLongPressTimeout()));
		row7.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		AppRun.idle();
		assertSame(list, AppRun.shown(tabbar)); // no editor opened under the dialog
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("¿Estas seguro que quieres borrar esta alarma?", shadowOf(ask).getMessage().toString());
		// The question alone leaves the schedule in place; only OK removes it.
		assertNotEquals(0, due(list, "6"));
		ok(ask);
		// Confirming hides row seven, clears the enable flag, turns alarm 7 off, clears its date
		// and cancels its scheduled entry.
		assertEquals(View.GONE, list.alarm7mainLayout.getVisibility());
		assertFalse(OvulationCommon.getInstance(list).isAlarm7Enable() || alarm(6).getIsOn());
		assertNull(alarm(6).getDate());
		assertEquals(0, due(list, "6"));
	}

	@Test
	public void firingMovesTheAlarmAndNotifiesInTheBackgroundOrShowsTheDialogInTheForeground() {
		Activity info = AppRun.shownIn(tabbar, 0); // the screen that registered alarms 1 and 3
		NotificationManager notifications = (NotificationManager) info.getSystemService(Context.NOTIFICATION_SERVICE);
		Alarm first = alarm(0);
		// Flagged as in the background, so firing must post a notification rather than start the
		// dialog.
		OvulationCommon.getInstance(info).isAppInForeGround = false;
		// ring fires alarm 1's scheduled broadcast and runs the service; the date moves on by one
		// 28-day cycle.
		ring(info, 0);
		assertEquals(plusDays(first.getDate(), 28), alarm(0).getDate());
		Notification shown = shadowOf(notifications).getNotification(first.getId());
		assertEquals(R.drawable.alertas_icono1_med, shown.getSmallIcon().getResId());
		assertEquals(first.getName(), shadowOf(shown).getContentText().toString());
		assertEquals(R.raw.nanana, played.get(played.size() - 1).getSourceResId());
		Intent open = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
		// Opening the notification's intent through SplashActivity removes the notification.
		Robolectric.buildActivity(SplashActivity.class, open).setup();
		assertNull(shadowOf(notifications).getNotification(first.getId()));

		Alarm third = alarm(2);
		third.setSoundNo(5); // vibrates
		save(third);
		// In the foreground the service starts AlarmRecieverDialogActivity and posts no
		// notification.
		OvulationCommon.getInstance(info).isAppInForeGround = true;
		ring(info, 2);
		assertEquals(plusDays(third.getDate(), 28), alarm(2).getDate());
		assertNull(shadowOf(notifications).getNotification(third.getId()));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity dialog = Robolectric.buildActivity(AlarmRecieverDialogActivity.class, started).setup().get();
		// Sound number 5 makes the dialog vibrate for 500 ms.
		assertEquals(500, shadowOf((Vibrator) dialog.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(third.getName(), shadowOf(alert).getMessage().toString());
		// OK switches the tab host to the alerts tab and finishes the dialog activity.
		ok(alert);
		assertEquals(3, TabbarActivity.tabHost.getCurrentTab());
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void rebootMovesPassedDatesAndRegistersTheAlarmsThatAreOn() {
		Application app = RuntimeEnvironment.getApplication();
		// The boot receiver must be enabled, or the boot broadcast would not reach it.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, OvulationBootReceiver.class)));
		store(0, day(-1, 9, 0), true, 1); // passed while the phone was off
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling lets the receiver and the work it starts finish before dates are read.
		AppRun.idle();
		assertEquals(date(24, 9, 0), alarm(0).getDate());
		assertEquals(date(24, 9, 0).getTime(), due(app, "0"));
		assertEquals(alarm(2).getDate().getTime(), due(app, "2"));
		// Only alarms that are on are registered again.
		assertEquals(0, due(app, "1")); // alarm 2 is off
	}

	// helpers, also used by AlarmRulesTest

	/** Resets what outlives a test, then a new user enters a period that began daysAgo days ago. */
	static void newUser(int daysAgo) {
		// Statics, recorded players and the media callbacks are reset, since they outlive a test.
		AppRun.resetStatics();
		played.clear();
		// Every media source reports a 100 ms duration and no preparation delay, so players can be
		// created for any resource.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(shadow));
		tabbar = AppRun.startTabbar();
		AppRun.enterNewUser(tabbar, day(-daysAgo, 0, 0), 5, 28);
	}

	/** Today plus offset days, at h:m. */
	static Calendar day(int offset, int h, int m) {
		// Seconds and milliseconds are zeroed so expected values match dates built from an hour
		// and a minute.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		c.set(Calendar.HOUR_OF_DAY, h);
		c.set(Calendar.MINUTE, m);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	static Date date(int offset, int h, int m) { return day(offset, h, m).getTime(); }

	static Date plusDays(Date d, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.add(Calendar.DATE, days);
		return c.getTime();
	}

	/** The first of start, start + 28 days, ... that is after now. */
	static Date steps28(Calendar start) {
		// Changes start in place; a start equal to now is not after it and is still stepped on.
		while (!start.after(Calendar.getInstance())) {
			start.add(Calendar.DATE, 28);
		}
		return start.getTime();
	}

	/**
	 * Uses the default time zone, so it follows a zone set by atLocalHour while that runs.
	 */
	static String ddmm(Date d) { return new SimpleDateFormat("dd/MM/yyyy").format(d); }

	static String text(TextView v) { return v.getText().toString(); }

	static String row(AlertActivity screen, int i) { return text(screen.alertDateTVList.get(i)); }

	/**
	 * Index i is the position in getAllAlarms, one less than the alarm number in names and logs:
	 * index 0 is alarm 1.
	 */
	static Alarm alarm(int i) { return new AlarmHelper().getAllAlarms(RuntimeEnvironment.getApplication()).get(i); }

	static void save(Alarm a) { new AlarmHelper().updateData(RuntimeEnvironment.getApplication(), a); }

	/** Stores alarm i at the time, on or off, with the repeat number. */
	static void store(int i, Calendar at, boolean on, int repeat) {
		// Date, hour and minute come from one calendar, so the separate fields agree.
		Alarm a = alarm(i);
		a.setDate(at.getTime());
		a.setHours(at.get(Calendar.HOUR_OF_DAY));
		a.setMinute(at.get(Calendar.MINUTE));
		a.setIsOn(on);
		a.setRepetierNo(repeat);
		save(a);
	}

	/** Taps the view on the shown screen and returns the screen then shown. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T tap(int id) {
		AppRun.shown(tabbar).findViewById(id).performClick();
		// Idles after the click so any screen it starts is created before the shown screen is
		// read.
		AppRun.idle();
		return (T) AppRun.shown(tabbar);
	}

	/** After the shown screen finished itself: the screen its group went back to. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T back() {
		AppRun.idle();
		Activity below = AppRun.shown(tabbar);
		// The screen back on top must not be finishing, which shows its group started it again.
		assertFalse(below.isFinishing());
		return (T) below;
	}

	/**
	 * Clicks the item of the latest list dialog, then idles so its handler's effects are visible.
	 */
	static void choose(int item) { shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item); AppRun.idle(); }

	static void ok(AlertDialog dialog) { dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); AppRun.idle(); }

	static void pickTime(int h, int m) {
		// Sets the time and presses OK, as a user would, so the dialog's listener receives it.
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(h, m);
		ok(picker);
	}

	static void pickDate(int offset) {
		Calendar c = day(offset, 0, 0);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month goes in zero-based, as Calendar holds it and DatePickerDialog takes it.
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		ok(picker);
	}

	static ScheduledAlarm at(Context c, String action) {
		// Returns the scheduled alarm whose PendingIntent carries the action, or null when none is
		// held, for example after a cancel.
		for (ScheduledAlarm s : shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			if (action.equals(shadowOf(s.operation).getSavedIntent().getAction())) {
				return s;
			}
		}
		return null;
	}

	static long due(Context c, String action) { return at(c, action) == null ? 0 : at(c, action).triggerAtTime; } // 0: none

	/** The AlarmManager of the context fires alarm n's broadcast; the service it starts runs. */
	static OvulationSchedulingService ring(Context c, int n) {
		// Fires through the shadow AlarmManager, so the scheduled PendingIntent delivers the
		// broadcast; the idle lets the receiver run.
		shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).fireAlarm(at(c, "" + n));
		AppRun.idle();
		return run(n);
	}

	/** The receiver is given alarm n's broadcast; the service it starts runs. */
	static OvulationSchedulingService fire(int n) {
		Application app = RuntimeEnvironment.getApplication();
		// Calls the receiver directly with action n and an alarmNo extra, so no scheduled entry is
		// needed.
		new OvulationAlarmReceiver().onReceive(app, new Intent(app, OvulationAlarmReceiver.class).setAction("" + n).putExtra("alarmNo", n));
		return run(n);
	}

	static OvulationSchedulingService run(int n) {
		// The receiver must have started the scheduling service for alarm n.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(OvulationSchedulingService.class.getName(), started.getComponent().getClassName());
		assertEquals(n, started.getIntExtra("alarmNo", -1));
		// Creates and starts the service, then waits until it has stopped itself, which marks its
		// work as done.
		OvulationSchedulingService s = Robolectric.buildService(OvulationSchedulingService.class, started).create().startCommand(0, 1).get();
		AppRun.waitFor(() -> shadowOf(s).isStoppedBySelf());
		return s;
	}

	/** Runs the action with the default time zone chosen so that the wall clock shows the hour. */
	static <T> T atLocalHour(int hour, Supplier<T> action) {
		Calendar utc;
		// Waits while UTC is in the last 20 seconds of an hour, so the hour read here still holds
		// while the action runs.
		while ((utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))).get(Calendar.MINUTE) == 59 && utc.get(Calendar.SECOND) > 40) {
			LockSupport.parkNanos(500_000_000L); // not across the turn of an hour
		}
		// Gives an offset in -12 to 11 with UTC hour plus offset equal to hour mod 24: UTC 20 and
		// hour 3 give floorMod(-5, 24) - 12 = 19 - 12 = 7, and 20 + 7 = 27 is 3.
		int offset = Math.floorMod(hour - utc.get(Calendar.HOUR_OF_DAY) + 12, 24) - 12;
		// %+03d writes the sign and two digits, as in GMT+07:00 or GMT-05:00.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
		try {
			return action.get();
		} finally {
			TimeZone.setDefault(ZONE);
		}
	}
}
