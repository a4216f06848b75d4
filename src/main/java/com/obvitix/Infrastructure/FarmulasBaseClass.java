/*
 * Predicts cycle dates by shifting a Date by whole calendar days with Calendar.add, which rolls
 * over month and year ends. The cycle and period lengths come from OvulationCommon preferences,
 * and calling those methods also makes this Activity the Context that OvulationCommon holds.
 */
package com.obvitix.Infrastructure;

import android.annotation.SuppressLint;
import android.app.Activity;

import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class FarmulasBaseClass extends Activity {

	// Return the following day
	public Date calculateNextPeriodDay(Date aDate){
		// Calendar.add on DATE works in the default time zone and keeps the clock time across a
		// daylight-saving change.
		Calendar aCalendar = Calendar.getInstance();
		aCalendar.setTime(aDate);
		aCalendar.add(Calendar.DATE, 1);
		return new Date(aCalendar.getTimeInMillis());
	}
	
	// Return fertility date
	public Date caluculateFertilitDay(Date aDate){
		Calendar aCalendar = Calendar.getInstance();
		aCalendar.setTime(aDate);
		aCalendar.add(Calendar.DATE, 1);
		return new Date(aCalendar.getTimeInMillis());
	}
	// Return next menstruation Date
	public Date calculateNextMenstruationStartDate(Date aDate){
		Calendar aCalendar = Calendar.getInstance();
		int periodCycle = OvulationCommon.getInstance(this).getPeriodCycle();
		aCalendar.setTime(aDate);
		// With a stored cycle of 28, a start on day 1 of a month gives day 29. With nothing
		// stored, getPeriodCycle's default of 20 is added.
		aCalendar.add(Calendar.DATE, periodCycle);
		return new Date(aCalendar.getTimeInMillis());
	}
	public Date calculateNextMenstruationEndDate(Date aDate){
		Calendar aCalendar = Calendar.getInstance();
		int aPeriodDays = OvulationCommon.getInstance(this).getNoOfPeriodsDay();
		aCalendar.setTime(aDate);
		// The minus one counts the start day itself: 5 period days from day 1 end on day 5, and
		// the default of 1 returns the start date unchanged.
		aCalendar.add(Calendar.DATE, aPeriodDays-1);
		return new Date(aCalendar.getTimeInMillis());
	}
	
	
	public Date caluculateFertilityStartDate(Date aDate){
		Calendar aCalendar = Calendar.getInstance();
		aCalendar.setTime(aDate);
		// Together with calculateFertilityEndDate, this spans five days, two on either side of the
		// given date.
		aCalendar.add(Calendar.DATE, -2);
		return new Date(aCalendar.getTimeInMillis());
	}
	
	public Date calculateFertilityEndDate(Date aDate){
		Calendar aCalendar = Calendar.getInstance();
		aCalendar.setTime(aDate);
		aCalendar.add(Calendar.DATE, 2);
		return new Date(aCalendar.getTimeInMillis());
	}
	
	public Date calculateOvulactionDate(Date aDate){
		Date nextStartDate = calculateNextMenstruationStartDate(aDate);
		Calendar aCalendar = Calendar.getInstance();
		aCalendar.setTime(nextStartDate);
		// Counts back 15 days from the predicted next start: with a cycle of 28 and a start on day
		// 1, the next start is day 29 and the result is day 14.
		aCalendar.add(Calendar.DATE, -15);
		return new Date(aCalendar.getTimeInMillis());
	}
}
