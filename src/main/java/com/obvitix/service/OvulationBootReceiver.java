/*
 * After the device starts, moves stale alarm dates forward and re-registers every enabled alarm.
 * onReceive accepts the boot-completed and quick-boot power-on actions and hands off to
 * setAlarmDates. setAlarmDates compares each stored alarm's day with the app's current date and
 * gets a new date from AlarmBaseClass when needed. It saves that date through AlarmHelper, then
 * cancels and restarts the alarm at that list index.
 */
package com.obvitix.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalmetro.micalendiario.AlarmBaseClass;
import com.obvitix.DataBaseModel.Alarm;
import com.obvitix.DataBaseModel.AlarmHelper;
import com.obvitix.Infrastructure.OvulationCommon;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OvulationBootReceiver extends BroadcastReceiver{

    public void onReceive(Context context, Intent intent) {

    	       String action = intent.getAction();
       // Any other action is only logged and leaves alarms untouched.
       if (Intent.ACTION_BOOT_COMPLETED.equals(action)
            || "android.intent.action.QUICKBOOT_POWERON".equals(intent.getAction())) {
           Log.v("Ovulation", "onReceive");
           setAlarmDates(context);
           return;
       }  else{

           Log.v("Ovulation", "Error");

       }

    }

    public void setAlarmDates(Context context){
    	AlarmBaseClass abc = new AlarmBaseClass(context);

        AlarmHelper ah = new AlarmHelper();
        List<Alarm> list = ah.getAllAlarms(context);
        String curDate = OvulationCommon.getInstance(context).getCurrentDate();

        // Both dates pass through the dd/MM/yyyy format, which drops the time of day, so only
        // calendar days are compared. If getCurrentDate does not match this format, the
        // ParseException is caught and no alarm is processed.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date currentDate = sdf.parse(curDate);

        //check for Dates
        if (list.size() > 0) {

            for(int i = 0; i < list.size(); i++){

                 Alarm alarm = list.get(i);
                 if(alarm.getDate()!= null){

                     Date alarmDate = sdf.parse(sdf.format(alarm.getDate()));
					 // Date.compareTo returns 1 when today is after the alarm's day, so a past
					 // alarm gets a fresh date from setAlarmDate, using its index and repeat
					 // count.
					 if(currentDate.compareTo(alarmDate) == 1){
						 Log.v("Ovulation", "alarm Date set"+i);

						 alarm.setDate(abc.setAlarmDate(i, alarm.getRepetierNo(), false));
						 new AlarmHelper().updateData(context, alarm);

					}else if(currentDate.compareTo(alarmDate) == 0){
						// On the alarm's own day only indices 0 to 2 move forward; later indices
						// keep today's date.
						if(i==0||i==1||i==2){
							alarm.setDate(abc.setAlarmDate(i, alarm.getRepetierNo(), false));
							new AlarmHelper().updateData(context, alarm);
						}

					}


					// Cancelling before starting leaves one registration per enabled alarm, built
					// from its possibly updated date; disabled alarms are skipped.
					if(alarm.getIsOn()){
						abc.cancelAlarmForReboot(i, context);
						abc.startAlarmeReboot(i, context);

						Log.v("Ovulation", "alarm ON"+i);

					}

				 }



            }
        }

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }





}
