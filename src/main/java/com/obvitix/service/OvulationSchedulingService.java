/*
 * Handles a fired alarm named by the intent's "alarmNo" extra: it moves that alarm's stored date
 * or hour forward, re-arms it through OvulationAlarmReceiver where needed, and alerts the user.
 * onHandleIntent picks an updater by number. Each updater loads the whole alarm list through
 * AlarmHelper, takes the alarm at that list index, computes the next date and writes the alarm
 * back with updateData. Shared state lives in the OvulationCommon singleton: firing counters for
 * the alarms at indexes 1 and 4, the current date string, start dates and a time the user entered.
 * notifyUser opens a dialog activity when the app is in the foreground and otherwise posts a
 * notification with a sound or vibration.
 */
package com.obvitix.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dalmetro.micalendiario.AlarmRecieverDialogActivity;
import com.dalmetro.micalendiario.R;
import com.dalmetro.micalendiario.SplashActivity;
import com.obvitix.DataBaseModel.Alarm;
import com.obvitix.DataBaseModel.AlarmHelper;
import com.obvitix.DataBaseModel.DatesHelper;
import com.obvitix.Infrastructure.OvulationCommon;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OvulationSchedulingService extends IntentService {
	private NotificationManager mNotificationManager;
	/**
	 * Set from each intent before notifyUser reads it. IntentService handles its intents one at a
	 * time on one worker thread, so the field always holds the number of the intent being handled.
	 */
	int alarmNo;
	NotificationCompat.Builder builder;

	public OvulationSchedulingService() {
		// The string passed to IntentService names its worker thread.
		super("SchedulingService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		
		Bundle myExtras = intent.getExtras();
		// Bundle.getInt returns 0 when the key is absent, so an intent without the extra is
		// handled as alarm 0.
		alarmNo = myExtras.getInt("alarmNo");

		if(alarmNo == 0){
			// Alarms 0 and 2 step forward by the period cycle length. Only after the new date is
			// stored is the user alerted.
			setAlarm1Date(alarmNo);
			notifyUser();
		}

		else if(alarmNo == 1){

			int alarmCount = OvulationCommon.getInstance(OvulationSchedulingService.this).getAlarm2Count();
			// Alarm 1 counts its firings. For example, a stored count of 4 becomes 5, which resets
			// the counter, cancels the repeating alarm and schedules a new one relative to the
			// next fertile date. Any lower count is only stored before notifying.
			int count = alarmCount + 1;
			if(count >= 5){

				OvulationCommon.getInstance(OvulationSchedulingService.this).setAlarm2Count(0);
				OvulationCommon.getInstance(OvulationSchedulingService.this).cancelSecondAlarm(OvulationSchedulingService.this);
				startAlarm2(1);
				notifyUser();

			}else{
				OvulationCommon.getInstance(OvulationSchedulingService.this).setAlarm2Count(count);
				notifyUser();
			}
		}
		
		else if(alarmNo == 2){
			
			setAlarm3Date(alarmNo);
			notifyUser();

		}

		else if(alarmNo == 3){

			Calendar cal = Calendar.getInstance();
			int currentHour = cal.get(Calendar.HOUR_OF_DAY);

			// The window takes hours 6 through 21, so a firing at 21:59 still moves the hour.
			// After hour 21 the alarm is cancelled and set for the next period date without
			// alerting the user. Hours 0 to 5 do nothing but release the wake lock.
			if(currentHour >= 6 && currentHour <= 21){

				setAlarm4Time();
				notifyUser();

			}

			else if(currentHour > 21){

				OvulationCommon.getInstance(OvulationSchedulingService.this).cancelFourthAlarm(OvulationSchedulingService.this);
				startAlarm4(alarmNo);
			}
		}

		else if(alarmNo == 4){

			setAlarm5Count();
			notifyUser();

		}
		
		else if(alarmNo == 5){

			// Alarm 5 moves a fixed 28 days, not by the period cycle.
			setAlarm6Date(alarmNo);
			notifyUser();

		}

		else if(alarmNo == 6){

			setAlarm7Date(alarmNo);
			notifyUser();

		}

		// Release the wake lock provided by the BroadcastReceiver.
		OvulationAlarmReceiver.completeWakefulIntent(intent);
	}

	/**
	 * Stores the next date for the alarm at the given index and re-arms it. The date comes from
	 * setSeventhAlarmDate, which counts from the start date kept in OvulationCommon.
	 */
	public void setAlarm7Date(int alarmNo){

		AlarmHelper helper = new AlarmHelper();
		List<Alarm> alarmList =helper.getAllAlarms(OvulationSchedulingService.this);
		Alarm alarm = alarmList.get(alarmNo);

		// Daily, monthly and yearly repeats count on from the date that just fired, so that date
		// becomes the start the next date steps from.
		if(alarm.getRepetierNo() >= 1 && alarm.getRepetierNo() <= 3)
			OvulationCommon.getInstance(OvulationSchedulingService.this).setStartDateForSeventhAlarm(new SimpleDateFormat("dd/MM/yyyy").format(alarm.getDate()));
		Date nextCustomDate = setSeventhAlarmDate(alarm.getRepetierNo());
		alarm.setDate(nextCustomDate);
		new AlarmHelper().updateData(OvulationSchedulingService.this, alarm);

		// The existing alarm is always cancelled first. For repeat options 0 and 4, or when the
		// alarm is switched off, it stays cancelled, although the new date is still saved.
		OvulationCommon.getInstance(OvulationSchedulingService.this).cancelSeventhAlarm(OvulationSchedulingService.this);
		if(alarm.getIsOn()){

			if(alarm.getRepetierNo() == 0 || alarm.getRepetierNo() == 4){

			}else{

				OvulationAlarmReceiver alarmReciever = new OvulationAlarmReceiver();
				alarmReciever.setSeventhAlarm(OvulationSchedulingService.this);

			}
		}
	}


	/**
	 * Moves the alarm at index 4. With repeat option 21, each firing raises a counter. The 20th
	 * firing cancels the alarm, resets the counter, recomputes the date and re-arms it; earlier
	 * firings store the count and recompute the date. Any other option adds one day.
	 */
	public void setAlarm5Count(){

		AlarmHelper helper = new AlarmHelper();
		List<Alarm> alarmList =helper.getAllAlarms(OvulationSchedulingService.this);
		Alarm alarm = alarmList.get(4);

		if(alarm.getRepetierNo() == 21){

			int alarmCount = OvulationCommon.getInstance(OvulationSchedulingService.this).getAlarm5Count();
			int count = alarmCount + 1;

			if(count >= 20){

				OvulationCommon.getInstance(OvulationSchedulingService.this).cancelFifthAlarm(OvulationSchedulingService.this);
				OvulationCommon.getInstance(OvulationSchedulingService.this).setAlarm5Count(0);
				Date nextCustomDate = setFifthAlarmDate(21);
				alarm.setDate(nextCustomDate);
				new AlarmHelper().updateData(OvulationSchedulingService.this, alarm);

				OvulationAlarmReceiver alarmReciever = new OvulationAlarmReceiver();
				alarmReciever.setFifthAlarm(OvulationSchedulingService.this);
				
			}else{
				OvulationCommon.getInstance(OvulationSchedulingService.this).setAlarm5Count(count);

				Date nextCustomDate = setFifthAlarmDate(21);
				alarm.setDate(nextCustomDate);
			}

		}else{

			Date nextCustomDate = calculateAlarmDate(alarm.getDate(), 1);
			alarm.setDate(nextCustomDate);
		}

		// Every branch ends by writing the alarm. In the 20th-firing branch it was already written
		// once before re-arming, so this second write stores the same date.
		new AlarmHelper().updateData(OvulationSchedulingService.this, alarm);

	}

	/**
	 * Computes the next date for the alarm at index 4 from its start date, at either the entered
	 * time or the alarm's own hour and minute. If a date string fails to parse, the stack trace is
	 * printed and the partly built task_date, which may be null, is returned.
	 */
	public Date setFifthAlarmDate(int selectedRepeatOption){
		SimpleDateFormat sdf = new SimpleDateFormat(
				"dd/MM/yyyy");
		AlarmHelper helper = new AlarmHelper();
		List<Alarm> alarmList =helper.getAllAlarms(OvulationSchedulingService.this);
		Alarm alarm = alarmList.get(4);
		String alarmDate = OvulationCommon.getInstance(this).getStartDateForFifthAlarm();

		int currentnotifyHour;
		int currentnotifyMinute;

		Date task_date = null;

		try {
			// Start date of the alarm in format dd/MM/yyyy
			task_date = sdf.parse(alarmDate);

			// With no time entered (inputTimeForAlarm empty) the stored alarm hour and minute are
			// used.
			if(OvulationCommon.getInstance(OvulationSchedulingService.this).inputTimeForAlarm.equals("")){
				currentnotifyHour = alarm.getHours();
			}else{
				currentnotifyHour = OvulationCommon.getInstance(OvulationSchedulingService.this).inputHourForAlarm;
			}

			if(OvulationCommon.getInstance(OvulationSchedulingService.this).inputTimeForAlarm.equals("")){
				currentnotifyMinute = alarm.getMinute();
			}else{
				currentnotifyMinute = OvulationCommon.getInstance(OvulationSchedulingService.this).inputMinForAlarm;
			}

			// Setting notify time to the task
			task_date.setHours(currentnotifyHour);
			task_date.setMinutes(currentnotifyMinute);

			// "Now" is the stored current date at the device clock's hour and minute. Both dates
			// keep the whole seconds of their parsed midnight, so firing in the same minute
			// compares as equal (0).
			Date current_date = sdf
					.parse(OvulationCommon.getInstance(
							OvulationSchedulingService.this).getCurrentDate());

			Calendar cal = Calendar.getInstance();
			int currentHour = cal.get(Calendar.HOUR_OF_DAY);
			int currentMinute = cal.get(Calendar.MINUTE);

			// Setting current time
			current_date.setHours(currentHour);
			current_date.setMinutes(currentMinute);

			if(selectedRepeatOption == 21){
				// Date.compareTo returns exactly 1 when task_date is strictly later. A start that
				// is still ahead is returned unchanged.
				if (task_date.compareTo(current_date) == 1) {

					alarm.setDate(task_date);

					return task_date;

				}

				// Day within the 28 day cycle counted from the start date
				int dayOfCycle = (int) findDaysLeftForPeriod(task_date, current_date) % 28;

				// Example: a start on the 1st and now on the 25th gives 24 days, so dayOfCycle is
				// 24. That is at least 20, so the remaining days are skipped below. A dayOfCycle
				// of 5 instead stores 5 as the count.
				if (dayOfCycle < 20) {

					OvulationCommon.getInstance(OvulationSchedulingService.this).setAlarm5Count(dayOfCycle);

					if (task_date.compareTo(current_date) == 1) {

						return task_date;

					} else if (task_date.compareTo(current_date) == -1) {

						// The start is past, so the result is today at the notify time if that is
						// still ahead, otherwise tomorrow at the same time.
						Date today_date = sdf
								.parse(OvulationCommon.getInstance(
										OvulationSchedulingService.this).getCurrentDate());
						today_date.setHours(currentnotifyHour);
						today_date.setMinutes(currentnotifyMinute);

						if (today_date.compareTo(current_date) == 1) {
							return today_date;
						}
						return calculateAlarmDate(today_date, 1);

					} else {

						// Equal to now, so the result is one day later at the current hour and
						// minute.
						return calculateAlarmDate(current_date, 1);

					}
				}

				// Skip the remaining days of the cycle
				Date nextCycleDate = calculateAlarmDate(current_date, 7 - (dayOfCycle - 20) + 1);
				OvulationCommon.getInstance(OvulationSchedulingService.this).setAlarm5Count(0);
				return nextCycleDate;
			}else{
				// For options other than 21, a start date already in the past returns "now" itself
				// rather than a later day.
				if (task_date.compareTo(current_date) == 1) {

					alarm.setDate(task_date);

					return task_date;

				} else if (task_date.compareTo(current_date) == -1) {

					alarm.setDate(current_date);
					return current_date;

				} else {

					return calculateAlarmDate(current_date, 1);

				}
			}
		} catch (ParseException e) {

			e.printStackTrace();

		}
		return task_date;
	}

	/**
	 * The whole days from date1 to date2, truncated toward zero by integer division. For example,
	 * 2 days 5 hours gives 2. The result is negative when date2 is earlier, and a 23-hour span
	 * across a daylight-saving change counts as 0.
	 */
	public long findDaysLeftForPeriod(Date date1, Date date2){

		// use the java Calendar class to work with dates
		Calendar calendar1 = Calendar.getInstance();

		// instantiate a Calendar set the calendar to our date 1
		calendar1.setTime(date1);

		// instantiate a second Calendar
		Calendar calendar2 = Calendar.getInstance();

		// set the calendar2 to date2
		calendar2.setTime(date2);

		// now return the number of days between the two dates
		return (calendar2.getTimeInMillis() - calendar1.getTimeInMillis() ) / (24 * 3600 * 1000);

	}

	/**
	 * Sets the stored hour to the current hour plus repetierNo, which serves here as a gap in
	 * hours. For example, a firing at hour 14 with repetierNo 3 stores 17. The date itself is left
	 * as it is.
	 */
	public void setAlarm4Time() {

		AlarmHelper alarmHelper = new AlarmHelper();
		List<Alarm> alarmList =alarmHelper.getAllAlarms(OvulationSchedulingService.this);
		Alarm alarm = alarmList.get(3);

		Calendar cal = Calendar.getInstance();
		int currentHour = cal.get(Calendar.HOUR_OF_DAY);

		int currentIteration = alarm.getRepetierNo();

		alarm.setHours(currentHour + currentIteration);
		alarmHelper.updateData(OvulationSchedulingService.this, alarm);
	}

	public void notifyUser(){

		if(OvulationCommon.getInstance(OvulationSchedulingService.this).isAppInForeGround){

			Intent intent = new Intent(OvulationSchedulingService.this, AlarmRecieverDialogActivity.class);

			// The alarm number is recorded in the shared singleton before the dialog activity
			// starts.
			OvulationCommon.getInstance(OvulationSchedulingService.this).currentAlarmNoNotification = alarmNo;

			// Starting an activity from a service context, which is not an activity, needs
			// FLAG_ACTIVITY_NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);

		}else{

			sendNotification(alarmNo);

		}


	}


	/**
	 * Sets the alarm repetierNo days before the next fertile date. For example, a fertile date on
	 * the 20th with repetierNo 3 gives the 17th at the alarm's hour and minute. The date is then
	 * stored and the alarm re-armed.
	 */
	public void startAlarm2(int alarmNo) {

		AlarmHelper alarmHelper = new AlarmHelper();
		List<Alarm> alarmList =alarmHelper.getAllAlarms(OvulationSchedulingService.this);
		Alarm alarm = alarmList.get(alarmNo);
		Date date = setSecondAlarmDate(alarm.getRepetierNo());
		// At the alarm's own time of day, not at midnight.
		date.setHours(alarm.getHours());
		date.setMinutes(alarm.getMinute());
		alarm.setDate(date);
		new AlarmHelper().updateData(OvulationSchedulingService.this, alarm);

		OvulationAlarmReceiver alarmReciever = new OvulationAlarmReceiver();
		alarmReciever.setSecondAlarm(OvulationSchedulingService.this);

	}

	public void setAlarm6Date(int alarmNo){

		AlarmHelper helper = new AlarmHelper();

		List<Alarm> alarmList =helper.getAllAlarms(OvulationSchedulingService.this);
		Alarm alarm = alarmList.get(alarmNo);

		// Calendar-day addition keeps the stored time of day.
		Date nextCustomDate = calculateAlarmDate(alarm.getDate(), 28);
		alarm.setDate(nextCustomDate);
		new AlarmHelper().updateData(OvulationSchedulingService.this, alarm);

	}

	public void setAlarm1Date(int alarmNo) {

		AlarmHelper alarmHelper = new AlarmHelper();
		List<Alarm> alarmList =alarmHelper.getAllAlarms(OvulationSchedulingService.this);
		Alarm alarm = alarmList.get(alarmNo);
		// For example, a stored date on 3 April with a 28-day cycle gives 1 May at the same time.
		Date nextDate = calculateAlarmDate(alarm.getDate(), OvulationCommon.getInstance(OvulationSchedulingService.this).getPeriodCycle());
		alarm.setDate(nextDate);
		new AlarmHelper().updateData(OvulationSchedulingService.this, alarm);
	}

	public void setAlarm3Date(int alarmNo) {

		AlarmHelper alarmHelper = new AlarmHelper();
		List<Alarm> alarmList =alarmHelper.getAllAlarms(OvulationSchedulingService.this);
		Alarm alarm = alarmList.get(alarmNo);
		Date nextDate = calculateAlarmDate(alarm.getDate(), OvulationCommon.getInstance(OvulationSchedulingService.this).getPeriodCycle());
		alarm.setDate(nextDate);
		new AlarmHelper().updateData(OvulationSchedulingService.this, alarm);
	}

	/**
	 * The lint suppression covers a SimpleDateFormat built without an explicit locale.
	 */
	@SuppressLint("SimpleDateFormat")
	public Date setSecondAlarmDate(int repetierNo) {

		Date nextFertileDate = null;

		String sDate = OvulationCommon.getInstance(
				OvulationSchedulingService.this).getCurrentDate();

		SimpleDateFormat sdf = new SimpleDateFormat(
				"dd/MM/yyyy");

		Date date = new Date();

		try {

			date = sdf.parse(sDate);

			// A negative day count steps back from the fertility date that DatesHelper finds from
			// today. A parse failure leaves the result null.
			nextFertileDate = calculateAlarmDate(new DatesHelper()
			.findNextFertlityDateFromCurrentDate(OvulationSchedulingService.this, date).getDate(), -repetierNo);


		} catch (ParseException e) {
			e.printStackTrace();
		}

		return nextFertileDate;
	}

	@SuppressLint("SimpleDateFormat")
	public Date setFourthAlarmDate() {

		String currentDate = OvulationCommon.getInstance(this).getCurrentDate();

		SimpleDateFormat sdf = new SimpleDateFormat(
				"dd/MM/yyyy");

		Date date = new Date();

		Date nextPeriodDate = null;

		try {

			date = sdf.parse(currentDate);

			// Returns the next period date that DatesHelper finds from today's stored date, or
			// null if that date string fails to parse.
			nextPeriodDate = new DatesHelper()
			.findNextPeriodDateFromCurrentDate(OvulationSchedulingService.this, date).getDate();

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return nextPeriodDate;
	}

	public void startAlarm4(int alarmNo) {

		AlarmHelper alarmHelper = new AlarmHelper();
		List<Alarm> alarmList =alarmHelper.getAllAlarms(OvulationSchedulingService.this);
		Alarm alarm = alarmList.get(alarmNo);
		Date date = setFourthAlarmDate();
		alarm.setDate(date);
		new AlarmHelper().updateData(OvulationSchedulingService.this, alarm);

		OvulationAlarmReceiver alarmReciever = new OvulationAlarmReceiver();
		alarmReciever.setFourthAlarm(OvulationSchedulingService.this);

	}
	/**
	 * Calendar.add rolls over month and year ends, so 30 January plus 3 days gives 2 February, and
	 * it keeps the local time of day. The caller's Date is not changed; a new Date is returned.
	 */
	public Date calculateAlarmDate(Date date, int days)
	{
		// Set calender time to provided date.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		// A negative value of days sets the date back.
		cal.add(Calendar.DATE, days);

		// Now again get the Date instance out of the altered time.
		date = new Date(cal.getTimeInMillis ());
		return date;
	}

	// Post a notification for the given alarm.
	private void sendNotification(int alarmNo) {
		mNotificationManager = (NotificationManager)
				this.getSystemService(Context.NOTIFICATION_SERVICE);

		List<Alarm> alarmList = new AlarmHelper().getAllAlarms(OvulationSchedulingService.this);
		// An empty list posts nothing. Otherwise alarmNo is taken as a valid index into the list.
		if(alarmList.size()>0){

			Alarm alarm = alarmList.get(alarmNo);
			Log.v("AlarmSoundNo", ""+alarm.getSoundNo());

			// The service plays the sound itself; the notification carries no sound of its own.
			playSound(alarm.getSoundNo());

			Intent intent = new Intent(this, SplashActivity.class);
			intent.putExtra("ID", alarm.getId());
			// The alarm id serves as both the PendingIntent request code and the notification id,
			// so each alarm keeps its own pending intent. FLAG_UPDATE_CURRENT replaces the extras
			// of a matching one.
			PendingIntent contentIntent = PendingIntent.getActivity(this, alarm.getId(),
					intent, PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
			builder.setSmallIcon(alarm.getIcon());
			builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), alarm.getIcon()));
			builder.setContentTitle(getResources().getString(R.string.app_name));
			builder.setStyle(new NotificationCompat.BigTextStyle().bigText(alarm.getName()));
			builder.setContentText(alarm.getName());

			Notification notification = null;

			builder.setPriority(NotificationCompat.PRIORITY_HIGH);

			builder.setContentIntent(contentIntent);
			notification = builder.build();

			// Posting with the same id replaces any earlier notification shown for this alarm.
			mNotificationManager.notify(alarm.getId(), notification);
		}

	}

	public void startSound(int i) {
		// MediaPlayer.create returns a prepared player, so it can start at once. The completion
		// listener releases it after playback.
		MediaPlayer mp = MediaPlayer.create(this, i);

		mp.start();
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
	}
	/**
	 * Values 0 to 3 play a bundled sound and 5 vibrates for 500 ms. Any other value, 4 included,
	 * gives no sound or vibration.
	 */
	public void playSound(int soundNo) {
		if (soundNo == 0) {
			startSound(R.raw.sonido_1);
		} else if (soundNo == 1) {
			startSound(R.raw.sonido_2);
		} else if (soundNo == 2) {
			startSound(R.raw.sonido_3);
		} else if (soundNo == 3) {
			startSound(R.raw.nanana);
		} else if (soundNo == 5) {
			Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
			// Vibrate for 500 milliseconds
			v.vibrate(500);
		}
	}
	/**
	 * int repetierNo:
	 * 		1 = Daily
	 * 		0 = Only Once
	 * 		2 = Monthly
	 * 		
	 */

	public Date setSeventhAlarmDate(int repetierNo) {

		String sDate = OvulationCommon.getInstance(OvulationSchedulingService.this).getCurrentDate();

		SimpleDateFormat sdf = new SimpleDateFormat(
				"dd/MM/yyyy");
		AlarmHelper helper = new AlarmHelper();
		List<Alarm> alarmList =helper.getAllAlarms(OvulationSchedulingService.this);

		Alarm seventhAlarm = alarmList.get(6);
		int alarmHour;
		int alarmMinute;

		if(OvulationCommon.getInstance(OvulationSchedulingService.this).inputTimeForAlarm.equals("")){
			alarmHour = seventhAlarm.getHours();
		}else{
			alarmHour = OvulationCommon.getInstance(OvulationSchedulingService.this).inputHourForAlarm;
		}

		if(OvulationCommon.getInstance(OvulationSchedulingService.this).inputTimeForAlarm.equals("")){
			alarmMinute = seventhAlarm.getMinute();
		}else{
			alarmMinute = OvulationCommon.getInstance(OvulationSchedulingService.this).inputMinForAlarm;
		}

		Date date = null;
		Date task_date = null;

		try {

			// The start date is parsed as dd/MM/yyyy and given the entered time or the seventh
			// alarm's stored hour and minute.
			String alarmDate = OvulationCommon.getInstance(OvulationSchedulingService.this).getStartDateForSeventhAlarm();

			task_date = sdf.parse(alarmDate);

			task_date.setHours(alarmHour);
			task_date.setMinutes(alarmMinute);

			Date current_date = sdf.parse(sDate);

			Calendar cal = Calendar.getInstance();
			int currentHour = cal.get(Calendar.HOUR_OF_DAY);
			int currentMinute = cal.get(Calendar.MINUTE);

			current_date.setHours(currentHour);
			current_date.setMinutes(currentMinute);

			if(repetierNo == 0){

				// A one-time alarm returns its start date, even when that date is already past.
				return task_date;		

			}

			if(repetierNo == 1){

				if (task_date.compareTo(current_date) == 1) {

					return task_date;

				} else {

					// The first whole day from the start date, which setAlarm7Date moves to each
					// date that fires, that is after now.
					int steps = 1;
					// Example: a start on the 10th at 08:00 with now on the 12th at 09:30 tries
					// the 11th and then the 12th at 08:00, neither of them later than now. Three
					// steps give the 13th at 08:00.
					while (calculateAlarmDate(task_date, steps).compareTo(current_date) != 1)
						steps++;
					Date nextCustomDate = calculateAlarmDate(task_date, steps);

					return nextCustomDate;

				}		

			}

			if(repetierNo == 2){

				if (task_date.compareTo(current_date) == 1) {

					return task_date;

				} else {

					// The first whole month from the start date after now. The day is clamped to
					// the month length, so 31 January becomes 28 or 29 February.
					int steps = 1;
					while (calculateAlarmDateForMonth(task_date, steps).compareTo(current_date) != 1)
						steps++;
					Date nextCustomDate = calculateAlarmDateForMonth(task_date, steps);

					return nextCustomDate;

				}		

			}

			if(repetierNo == 3){

				if (task_date.compareTo(current_date) == 1) {

					return task_date;

				} else {

					// The first whole year from the start date after now, so 29 February becomes
					// 28 February.
					int steps = 1;
					while (calculateAlarmDateForYear(task_date, steps).compareTo(current_date) != 1)
						steps++;
					Date nextCustomDate = calculateAlarmDateForYear(task_date, steps);

					return nextCustomDate;

				}		

			}

			if(repetierNo == 4){

				// Repeat option 4 returns the day before the start date.
				date = calculateAlarmDate(task_date, -1);

				return date;

			}

		} catch (ParseException e) {

			e.printStackTrace();

		}
		// Reached only for an unlisted repeat value or a parse failure, and returns null in both
		// cases.
		return date;
	}

	/**
	 * setSeventhAlarmDate adds all its months from the original date in one call, which keeps the
	 * start day. For example, 31 January plus 2 months is 31 March, where two single-month steps
	 * would give 28 March.
	 */
	public Date calculateAlarmDateForMonth(Date date, int months)
	{
		// Set calender time to provided date.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		// A negative value sets the date back.
		cal.add(Calendar.MONTH, months);

		// Now again get the Date instance out of the altered time.
		date = new Date(cal.getTimeInMillis ());
		return date;
	}

	/**
	 * Adding all the years in one call lets 29 February return on a later leap year, since only
	 * non-leap years clamp it to 28 February.
	 */
	public Date calculateAlarmDateForYear(Date date, int years)
	{
		// Set calender time to provided date.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		// A negative value sets the date back.
		cal.add(Calendar.YEAR, years);

		// Now again get the Date instance out of the altered time.
		date = new Date(cal.getTimeInMillis ());
		return date;
	}
}
