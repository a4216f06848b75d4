/*
 * Schedules and dispatches seven reminder alarms stored through AlarmHelper. Each set method reads
 * the whole alarm list and takes the entry at a fixed index. If that entry is switched on, it
 * registers a broadcast back to this receiver carrying the index as both the action string and the
 * "alarmNo" extra. Each alarm uses its own request code, so registrations do not replace one
 * another. When an alarm fires, onReceive turns the action back into an index and starts
 * OvulationSchedulingService under a wake lock. The alarmIntent and alarmMgr fields keep whichever
 * alarm was set last, and that is what cancelAlarm cancels.
 */
package com.obvitix.service;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.obvitix.DataBaseModel.Alarm;
import com.obvitix.DataBaseModel.AlarmHelper;
import com.obvitix.Infrastructure.OvulationCommon;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

 public class OvulationAlarmReceiver extends WakefulBroadcastReceiver {

	/**
	 * Overwritten by every set method, so it only ever refers to the most recent registration made
	 * by this instance.
	 */
	private PendingIntent alarmIntent;

	private AlarmManager alarmMgr;

	@Override
	public void onReceive(Context context, Intent intent) {
         Log.v("AlarmRecieve", "AlarmRecieve");
		Log.v("AlarmNo", ""+intent.getExtras().getInt("alarmNo"));
		Log.v("test", ""+intent.getAction());

		// The index comes from the action string, not the extra; the set methods store the same
		// number in both, e.g. setFifthAlarm uses "4". A non-numeric action throws
		// NumberFormatException here.
		int alarmMumber = Integer.parseInt(intent.getAction());

		   // Start the service, keeping the device awake while it is launching.
		   Intent startServiceIntent = new Intent(context, OvulationSchedulingService.class);
		   startServiceIntent.putExtra("alarmNo", alarmMumber);
		   startWakefulService(context, startServiceIntent);

	}

	/**
	 * Alarm 0 repeats every getPeriodCycle() days from its stored date and time, e.g. a 28-day
	 * cycle gives 28 × 86,400,000 = 2,419,200,000 ms. It is also the only method that enables
	 * OvulationBootReceiver, which re-registers alarms after a reboot.
	 */
	public void setFirstAlarm(Context context) {

		AlarmHelper ah = new AlarmHelper();
		List<Alarm> list = ah.getAllAlarms(context);

		if(list.size() > 0){

			Alarm alarm = list.get(0);
			boolean oN = alarm.getIsOn();
			if(oN){
				Date date = alarm.getDate();

				// The time of day is taken from the stored Date itself, so the Date keeps the hour
				// and minute it already had.
				int hr = date.getHours();
				int mn = date.getMinutes();

				date.setHours(hr);
				date.setMinutes(mn);
		        //Set time in milliseconds
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);

				Log.v("Date", date.toString());
				Intent intent = new Intent(context, OvulationAlarmReceiver.class);
				intent.putExtra("alarmNo", 0);
				intent.setAction(String.valueOf(0));
				// Request code 1 with action "0" identifies this alarm; setRepeating with a
				// matching PendingIntent replaces any earlier schedule for it.
				alarmIntent = PendingIntent.getBroadcast(context, 1, intent, 0);
				alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

                int cycle = OvulationCommon.getInstance(context).getPeriodCycle();
			 	// RTC does not wake a sleeping device, and a start time already in the past fires
			 	// at once.
			 	alarmMgr.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY*cycle, alarmIntent);




		        ComponentName receiver = new ComponentName(context, OvulationBootReceiver.class);
		        PackageManager pm = context.getPackageManager();

		        // Turns the boot receiver component on at runtime; DONT_KILL_APP keeps the running
		        // process alive while the setting changes.
		        pm.setComponentEnabledSetting(receiver,
		                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
		                PackageManager.DONT_KILL_APP);

			}
		}

	}


	/**
	 * Alarm 1 repeats every day at its stored time, using request code 2.
	 */
	public void setSecondAlarm(Context context) {
		// Set the alarm here.

		AlarmHelper ah = new AlarmHelper();
		List<Alarm> list = ah.getAllAlarms(context);

		if(list.size() > 0){
			Alarm alarm = list.get(1);
			boolean oN = alarm.getIsOn();
			if(oN){
				Date date = alarm.getDate();
				int hr = date.getHours();
				int mn = date.getMinutes();

				date.setHours(hr);
				date.setMinutes(mn);
		        //Set time in milliseconds
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);

				Log.v("Date", date.toString());

				Intent intent = new Intent(context, OvulationAlarmReceiver.class);
				intent.putExtra("alarmNo", 1);

				intent.setAction(String.valueOf(1));

				alarmIntent = PendingIntent.getBroadcast(context, 2, intent, 0);

				alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

			 	alarmMgr.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);
			}
		}
	}


	/**
	 * Alarm 2 repeats every period cycle like alarm 0, using request code 3, but leaves the boot
	 * receiver alone.
	 */
	public void setThirdAlarm(Context context) {
		// Set the alarm here.

		AlarmHelper ah = new AlarmHelper();
		List<Alarm> list = ah.getAllAlarms(context);

		if(list.size() > 0){
			Alarm alarm = list.get(2);
			boolean oN = alarm.getIsOn();
			if(oN){
				Date date = alarm.getDate();
				int hr = date.getHours();
				int mn = date.getMinutes();

				date.setHours(hr);
				date.setMinutes(mn);
		        //Set time in milliseconds
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);

				Log.v("Date", date.toString());

				Intent intent = new Intent(context, OvulationAlarmReceiver.class);
				intent.putExtra("alarmNo", 2);

				intent.setAction(String.valueOf(2));

				alarmIntent = PendingIntent.getBroadcast(context, 3, intent, 0);

				alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                int cycle = OvulationCommon.getInstance(context).getPeriodCycle();
			 	alarmMgr.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY*cycle, alarmIntent);
			}
		}
	}

	/**
	 * Alarm 3 ignores the stored time of day and starts at 06:00 on its stored date, then repeats
	 * every getRepetierNo() hours, e.g. 8 gives 8 × 3,600,000 = 28,800,000 ms.
	 */
	public void setFourthAlarm(Context context) {
		// Set the alarm here.

		AlarmHelper ah = new AlarmHelper();
		List<Alarm> list = ah.getAllAlarms(context);

		if(list.size() > 0){
			Alarm alarm = list.get(3);
			boolean oN = alarm.getIsOn();
			if(oN){
				Date date = alarm.getDate();
				date.setHours(6);
                date.setMinutes(0);
		        //Set time in milliseconds
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);

				Log.v("Date", date.toString());

				Intent intent = new Intent(context, OvulationAlarmReceiver.class);
				intent.putExtra("alarmNo", 3);

				intent.setAction(String.valueOf(3));

				alarmIntent = PendingIntent.getBroadcast(context, 4, intent, 0);

				alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

				int repeti = alarm.getRepetierNo();
			 	alarmMgr.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_HOUR*repeti , alarmIntent);
			}
		}
	}

	/**
	 * Alarms 4 to 6 take hour and minute from the Alarm's own fields rather than from its Date;
	 * alarm 4 repeats daily with request code 20.
	 */
	public void setFifthAlarm(Context context) {
		// Set the alarm here.

		AlarmHelper ah = new AlarmHelper();
		List<Alarm> list = ah.getAllAlarms(context);

		if(list.size() > 0){
			Alarm alarm = list.get(4);
			boolean oN = alarm.getIsOn();
			if(oN){
				Date date = alarm.getDate();
				date.setHours(alarm.getHours());
				date.setMinutes(alarm.getMinute());
		        //Set time in milliseconds
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);

				Log.v("Date", date.toString());

				Intent intent = new Intent(context, OvulationAlarmReceiver.class);
				intent.putExtra("alarmNo", 4);

				intent.setAction(String.valueOf(4));

				alarmIntent = PendingIntent.getBroadcast(context, 20, intent, 0);

				alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			 	alarmMgr.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);

			}
		}
	}

	/**
	 * Alarm 5 repeats on a fixed 28-day interval whatever the configured period cycle is, using
	 * request code 21.
	 */
	public void setSixthAlarm(Context context) {
		// Set the alarm here.

		AlarmHelper ah = new AlarmHelper();
		List<Alarm> list = ah.getAllAlarms(context);

		if(list.size() > 0){
			Alarm alarm = list.get(5);
			boolean oN = alarm.getIsOn();
			if(oN){
				Date date = alarm.getDate();
				date.setHours(alarm.getHours());
				date.setMinutes(alarm.getMinute());
		        //Set time in milliseconds
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);

				Log.v("Date", date.toString());

				Intent intent = new Intent(context, OvulationAlarmReceiver.class);
				intent.putExtra("alarmNo", 5);

				intent.setAction(String.valueOf(5));

				alarmIntent = PendingIntent.getBroadcast(context, 21, intent, 0);

				alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			 	alarmMgr.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY*28, alarmIntent);

			}
		}
	}

	/**
	 * Alarm 6 fires once: it needs exactly seven stored alarms and a non-null date, and uses
	 * RTC_WAKEUP so it fires even while the device sleeps.
	 */
	public void setSeventhAlarm(Context context) {
		// Set the alarm here.

		AlarmHelper ah = new AlarmHelper();
		List<Alarm> list = ah.getAllAlarms(context);

		if(list.size() == 7){

			Alarm alarm = list.get(6);
			boolean oN = alarm.getIsOn();
			if(oN){
				Date date = alarm.getDate();
				if(date !=null) {
					date.setHours(alarm.getHours());
					date.setMinutes(alarm.getMinute());
					//Set time in milliseconds
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date);

					Log.v("Date", date.toString());

					Intent intent = new Intent(context, OvulationAlarmReceiver.class);
					intent.putExtra("alarmNo", 6);

					intent.setAction(String.valueOf(6));

					alarmIntent = PendingIntent.getBroadcast(context, 22, intent, 0);

					alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
					alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
				}
			}
		}
	}

	/**
	 * Only the PendingIntent from the last set call on this same instance is cancelled; a new
	 * instance has null fields and does nothing.
	 */
	public void cancelAlarm(Context context) {
		if (alarmMgr!= null) {
			alarmMgr.cancel(alarmIntent);
		}
	}

	/**
	 * The OK listener is empty, so tapping OK simply dismisses the dialog.
	 */
	public  void showDataFillAlertDialog(String message, Context con){

	        AlertDialog.Builder builder = new AlertDialog.Builder(con);
	        builder.setTitle("Sorry!");
	        builder.setMessage(message);

	        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {


	            }
	        });

	        AlertDialog dialog = builder.create();

	        dialog.show();
		}
}
