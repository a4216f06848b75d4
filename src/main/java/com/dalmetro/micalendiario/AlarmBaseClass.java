/*
 * Works out the next firing date for each of seven alarms kept in a database list, where the list
 * position is the alarm number 0 to 6, and hands scheduling and cancelling to
 * OvulationAlarmReceiver and OvulationCommon. setAlarmDate dispatches to one rule per alarm. Most
 * rules read the stored alarm, apply an entered hour and minute if one was typed, compare against
 * now, and move the date from period, fertility or start dates. setAlarmDates recomputes and saves
 * the first four alarms and restarts those switched on. The context-taking constructor and the
 * reboot variants let the same rules run with a supplied context.
 */
package com.dalmetro.micalendiario;

import android.annotation.SuppressLint;
import android.content.Context;

import com.obvitix.DataBaseModel.Alarm;
import com.obvitix.DataBaseModel.AlarmHelper;
import com.obvitix.DataBaseModel.Dates;
import com.obvitix.DataBaseModel.DatesHelper;
import com.obvitix.DataBaseModel.PeriodDates;
import com.obvitix.DataBaseModel.PeriodDatesHelper;
import com.obvitix.Infrastructure.FarmulasBaseClass;
import com.obvitix.Infrastructure.OvulationCommon;
import com.obvitix.service.OvulationAlarmReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class AlarmBaseClass extends FarmulasBaseClass {
	/**
	 * Receiver through which startAlarm and startAlarmeReboot schedule each alarm; the no-argument
	 * constructor creates one per object.
	 */
	OvulationAlarmReceiver alarmReciever;

	public AlarmBaseClass() {
		alarmReciever = new OvulationAlarmReceiver();
	}

	/**
	 * For use outside an activity, such as a receiver: the date rules reach the preferences and
	 * the database through the given context.
	 */
	public AlarmBaseClass(Context context) {
		this();
		attachBaseContext(context);
	}

	/**
	 * First Alarm : Set Period Date Alarm
	 */
	public Date setFirstAlarmDate(int remainderNo, Boolean applyRemainderNo) {
		// Returns the date for alarm 0, or null. remainderNo is the number of days before a period
		// start, and applyRemainderNo only matters when the stored alarm is still ahead of now.
		String todaysDate = OvulationCommon.getInstance(this).getCurrentDate();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
		List<Alarm> alarmList = new AlarmHelper().getAllAlarms(this);
		Alarm currentAlarm = null;
		int currentHour, currentMin;
		if (alarmList != null) {
			currentAlarm = alarmList.get(0);
		}
		// With no time entered (inputTimeForAlarm empty) the stored hour and minute are used.
		if (OvulationCommon.getInstance(this).inputTimeForAlarm.equals("")) {
			currentHour = currentAlarm.getHours();
		} else {
			currentHour = OvulationCommon.getInstance(this).inputHourForAlarm;
		}

		if (OvulationCommon.getInstance(this).inputTimeForAlarm.equals("")) {
			currentMin = currentAlarm.getMinute();
		} else {
			currentMin = OvulationCommon.getInstance(this).inputMinForAlarm;
		}

		// The alarm time is put onto the stored date before any comparison, so the checks below
		// use the alarm's time of day.
		Date currentAlarmDate = currentAlarm.getDate();
		currentAlarmDate.setHours(currentHour);
		currentAlarmDate.setMinutes(currentMin);
		Date todaysDateWithoutTime = new Date();
		try {
			// Despite its name, this ends up as today at the current hour and minute with seconds
			// at zero: the day comes from getCurrentDate in dd/MM/yyyy and the time from the
			// system Calendar. A ParseException here skips every rule, and the method returns
			// null.
			todaysDateWithoutTime = simpleDateFormat.parse(todaysDate);
			Calendar cal = Calendar.getInstance();
			cal.get(Calendar.HOUR_OF_DAY);
			cal.get(Calendar.MINUTE);
			todaysDateWithoutTime.setHours(cal.get(Calendar.HOUR_OF_DAY));
			todaysDateWithoutTime.setMinutes(cal.get(Calendar.MINUTE));
			// The next period is looked up from the stored alarm date, not from now; both branches
			// below offset its start date.
			PeriodDates nextPeriodFromStart = new PeriodDatesHelper()
					.findNextPeriodDateFromCurrentDate(this, currentAlarmDate);

			// Date.compareTo gives exactly -1, 0 or 1, so == -1 means strictly before. A past
			// alarm moves to remainderNo days before the next period start; for example, start
			// 10/05 with remainderNo 3 gives 07/05 at the alarm time.
			if (currentAlarmDate.compareTo(todaysDateWithoutTime) == -1) {
				if (nextPeriodFromStart != null) {
					Date periodDate = calculateAlarmDate(
							nextPeriodFromStart.getStartDate(), -remainderNo);
					periodDate.setHours(currentHour);
					periodDate.setMinutes(currentMin);

					// If that offset is also past, the period after that start is tried once, and
					// its offset is returned even if it too is before now.
					if (periodDate.compareTo(todaysDateWithoutTime) == -1) {
						PeriodDates nextPeriodFromCurrent = new PeriodDatesHelper()
								.findNextPeriodDateFromCurrentDate(this,
										nextPeriodFromStart.getStartDate());
						// No period after it either, so no date.
						if (nextPeriodFromCurrent == null)
							return null;
						periodDate = calculateAlarmDate(
								nextPeriodFromCurrent.getStartDate(),
								-remainderNo);
						periodDate.setHours(currentHour);
						periodDate.setMinutes(currentMin);
					}
					return periodDate;
				}
				// No period after the stored alarm gives null.
				return null;
			} else if (currentAlarmDate.compareTo(todaysDateWithoutTime) == 1
					&& nextPeriodFromStart != null
					&& currentAlarmDate.compareTo(nextPeriodFromStart
							.getStartDate()) == 1) {
				// The alarm is ahead of now but after the next period's start, so the offset
				// before that start is the candidate. With applyRemainderNo false it is returned
				// as is, even if past; with true it replaces the stored date only when it is still
				// after now.
				Date periodDate = calculateAlarmDate(
						nextPeriodFromStart.getStartDate(), -remainderNo);
				periodDate.setHours(currentHour);
				periodDate.setMinutes(currentMin);

				if (applyRemainderNo == false) {
					return periodDate;
				} else if (periodDate.compareTo(todaysDateWithoutTime) == -1
						|| periodDate.compareTo(todaysDateWithoutTime) == 0) {
					return currentAlarmDate;
				} else {
					return periodDate;
				}
			}
			// An alarm equal to now, or ahead but with no period ahead or not after its start,
			// stays as stored.
			return currentAlarmDate;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Second Alarm : Set Fertility Date Alarm
	 */
	public Date setSecondAlarmDate(int remainderNo) {
		// Alarm 1 counts back remainderNo days from the next fertility date found from now, at the
		// alarm time. The alarms are read through getApplicationContext here, while the other
		// rules pass this.
		String todaysDate = OvulationCommon.getInstance(this).getCurrentDate();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
		List<Alarm> alarmList = new AlarmHelper()
				.getAllAlarms(getApplicationContext());
		Alarm currentAlarm = null;
		int currentHour, currentMin;
		currentAlarm = alarmList.get(1);
		if (OvulationCommon.getInstance(this).inputTimeForAlarm.equals("")) {
			currentHour = currentAlarm.getHours();
		} else {
			currentHour = OvulationCommon.getInstance(this).inputHourForAlarm;
		}

		if (OvulationCommon.getInstance(this).inputTimeForAlarm.equals("")) {
			currentMin = currentAlarm.getMinute();
		} else {
			currentMin = OvulationCommon.getInstance(this).inputMinForAlarm;
		}

		Date currentAlarmDate = currentAlarm.getDate();
		currentAlarmDate.setHours(currentHour);
		currentAlarmDate.setMinutes(currentMin);
		Date todaysDateWithoutTime = new Date();
		try {
			todaysDateWithoutTime = simpleDateFormat.parse(todaysDate);

			Calendar cal = Calendar.getInstance();
			cal.get(Calendar.HOUR_OF_DAY);
			cal.get(Calendar.MINUTE);
			todaysDateWithoutTime.setHours(cal.get(Calendar.HOUR_OF_DAY));
			todaysDateWithoutTime.setMinutes(cal.get(Calendar.MINUTE));

			Dates nextFertilityDate = new DatesHelper()
					.findNextFertlityDateFromCurrentDate(this,
							todaysDateWithoutTime);
			Date nextFertilityDateAfterremainderNo = null;
			// With no fertility date ahead, the offset stays null.
			if (nextFertilityDate != null) {
				nextFertilityDateAfterremainderNo = calculateAlarmDate(
						nextFertilityDate.getDate(), -remainderNo);
				nextFertilityDateAfterremainderNo.setHours(currentHour);
				nextFertilityDateAfterremainderNo.setMinutes(currentMin);
			}
			// When the stored alarm is ahead of now, the offset wins only if it lies strictly
			// between now and the stored alarm. For example, now 01/05 and stored 20/05 give 12/05
			// for an offset of 12/05, but keep 20/05 for an offset of 25/05.
			if (currentAlarmDate.compareTo(todaysDateWithoutTime) == 1) {
				if (nextFertilityDateAfterremainderNo != null
						&& nextFertilityDateAfterremainderNo.compareTo(todaysDateWithoutTime) == 1
						&& nextFertilityDateAfterremainderNo
								.compareTo(currentAlarmDate) == -1) {
					return nextFertilityDateAfterremainderNo;
				} else if (nextFertilityDateAfterremainderNo != null
						&& nextFertilityDateAfterremainderNo
						.compareTo(currentAlarmDate) == 0) {
					// if remainderNo date equals to fertility date
					Date nextDayFromCurrentDate = calculateAlarmDate(
							todaysDateWithoutTime, -1);
					// An offset equal to the stored alarm is searched again from one day before
					// now (an offset of -1 on now). That result, less remainderNo days, is used
					// only if it falls after now.
					Dates nextFertilityDateFromImmediateNextDate = new DatesHelper()
							.findNextFertlityDateFromCurrentDate(this,
									nextDayFromCurrentDate);
					Date nextFertilityDateAfterInputRemainderNumber = calculateAlarmDate(
							nextFertilityDateFromImmediateNextDate.getDate(),
							-remainderNo);
					nextFertilityDateAfterInputRemainderNumber
							.setHours(currentHour);
					nextFertilityDateAfterInputRemainderNumber
							.setMinutes(currentMin);
					if (nextFertilityDateAfterInputRemainderNumber
							.compareTo(todaysDateWithoutTime) == 1) {
						return nextFertilityDateAfterInputRemainderNumber;
					} else {
						return currentAlarmDate;
					}
				}
			} else {
				// When the stored alarm is now or past, the offset is returned without checking
				// that it is after now. It is null when no fertility date was found.
				return nextFertilityDateAfterremainderNo;
			}
			// The offset date is after the stored alarm, not after now or missing, so keep the
			// stored alarm.
			return currentAlarmDate;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Third Alarm : Set Period Based Alarm
	 */
	public Date setThirdAlarmDate(int remainderNo) {
		// Alarm 2 makes the same choices as alarm 1 but starts from the next period date. It
		// offsets through calculateAlarmDate3, which moves a passed offset one month on before the
		// alarm time is applied.
		String todaysDate = OvulationCommon.getInstance(this).getCurrentDate();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
		List<Alarm> alarmList = new AlarmHelper().getAllAlarms(this);
		Alarm currentAlarm = null;
		int currentHour, currentMin;
		currentAlarm = alarmList.get(2);
		if (OvulationCommon.getInstance(this).inputTimeForAlarm.equals("")) {
			currentHour = currentAlarm.getHours();
		} else {
			currentHour = OvulationCommon.getInstance(this).inputHourForAlarm;
		}

		if (OvulationCommon.getInstance(this).inputTimeForAlarm.equals("")) {
			currentMin = currentAlarm.getMinute();
		} else {
			currentMin = OvulationCommon.getInstance(this).inputMinForAlarm;
		}

		Date currentAlarmDate = currentAlarm.getDate();
		currentAlarmDate.setHours(currentHour);
		currentAlarmDate.setMinutes(currentMin);
		Date todaysDateWithoutTime = new Date();
		try {
			todaysDateWithoutTime = simpleDateFormat.parse(todaysDate);

			Calendar cal = Calendar.getInstance();
			cal.get(Calendar.HOUR_OF_DAY);
			cal.get(Calendar.MINUTE);
			todaysDateWithoutTime.setHours(cal.get(Calendar.HOUR_OF_DAY));
			todaysDateWithoutTime.setMinutes(cal.get(Calendar.MINUTE));

			PeriodDates nextPeriodDate = new PeriodDatesHelper()
					.findNextPeriodDateFromCurrentDate(this,
							todaysDateWithoutTime);
			Date nextPeriodDateAfterremainderNo = null;
			if (nextPeriodDate != null) {
				nextPeriodDateAfterremainderNo = calculateAlarmDate3(
						nextPeriodDate.getStartDate(), -remainderNo);
				nextPeriodDateAfterremainderNo.setHours(currentHour);
				nextPeriodDateAfterremainderNo.setMinutes(currentMin);
			}

			// With no period ahead, a stored alarm ahead of now stays.
			if (currentAlarmDate.compareTo(todaysDateWithoutTime) == 1) {
				if (nextPeriodDateAfterremainderNo != null
						&& nextPeriodDateAfterremainderNo
								.compareTo(todaysDateWithoutTime) == 1
						&& nextPeriodDateAfterremainderNo
								.compareTo(currentAlarmDate) == -1) {
					return nextPeriodDateAfterremainderNo;
				} else if (nextPeriodDateAfterremainderNo != null
						&& nextPeriodDateAfterremainderNo
						.compareTo(currentAlarmDate) == 0) {

					// if remainderNo date equals to period date
					Date nextDayFromCurrentDate = calculateAlarmDate(
							todaysDateWithoutTime, -1);
					// In the equal case, the second lookup goes through DatesHelper rather than
					// PeriodDatesHelper, starting one day before now.
					Dates nextPeriodDateFromImmediateNextDate = new DatesHelper()
							.findNextPeriodDateFromCurrentDate(this,
									nextDayFromCurrentDate);
					Date nextPeriodDateAfterInputRemainderNumber = calculateAlarmDate3(
							nextPeriodDateFromImmediateNextDate.getDate(),
							-remainderNo);
					nextPeriodDateAfterInputRemainderNumber
							.setHours(currentHour);
					nextPeriodDateAfterInputRemainderNumber
							.setMinutes(currentMin);
					if (nextPeriodDateAfterInputRemainderNumber
							.compareTo(todaysDateWithoutTime) == 1) {
						return nextPeriodDateAfterInputRemainderNumber;
					} else {
						return currentAlarmDate;
					}
				}
			} else {
				// When the stored alarm is not ahead of now, the offset is returned; it is null
				// when no period date lies ahead.
				return nextPeriodDateAfterremainderNo;
			}
			return currentAlarmDate;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Fourth Alarm : Set Next Period Date Alarm
	 */
	public Date setFourthAlarmDate() {

		// Alarm 3 takes no offset and no entered time. It returns the next period date found from
		// today at midnight, as DatesHelper gives it, or null when there is none or the date
		// string fails to parse.
		String todaysDate = OvulationCommon.getInstance(this).getCurrentDate();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
		Date todaysDateWithoutTime = new Date();
		Date dateForFourthAlarm = null;
		try {
			todaysDateWithoutTime = simpleDateFormat.parse(todaysDate);
			// Get Next Period date
			Dates nextPeriodDate = new DatesHelper()
					.findNextPeriodDateFromCurrentDate(this,
							todaysDateWithoutTime);
			if (nextPeriodDate != null) {
				dateForFourthAlarm = nextPeriodDate.getDate();
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return dateForFourthAlarm;
	}

	/**
	 * Fifth Alarm : Set Alarm from the stored start date, with a 28 day
	 * cycle when remainderNo is 21
	 */
	public Date setFifthAlarmDate(int remainderNo) {
		// Alarm 4 starts from a date string kept by OvulationCommon rather than the stored alarm
		// date, though the hour and minute still come from the stored alarm unless a time was
		// entered. With remainderNo 21 it runs a 28-day cycle: on cycle days 0 to 19 the next date
		// is today or tomorrow, and from day 20 it jumps to the next cycle start.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
		List<Alarm> alarmList = new AlarmHelper().getAllAlarms(this);
		Date dateForFifthAlarm = null;
		Alarm currentAlarm = null;
		int currentHour, currentMin;
		currentAlarm = alarmList.get(4);
		
		String fifthNotifcationTempDate = OvulationCommon.getInstance(this)
				.getStartDateForFifthAlarm();
		Date currentAlarmDate = null;
		try {
			Date todaysDateWithoutTime = new Date();

			currentAlarmDate = simpleDateFormat.parse(fifthNotifcationTempDate);

			if (OvulationCommon.getInstance(this).inputTimeForAlarm.equals("")) {
				currentHour = currentAlarm.getHours();
			} else {
				currentHour = OvulationCommon.getInstance(this).inputHourForAlarm;
			}

			if (OvulationCommon.getInstance(this).inputTimeForAlarm.equals("")) {
				currentMin = currentAlarm.getMinute();
			} else {
				currentMin = OvulationCommon.getInstance(this).inputMinForAlarm;
			}

			currentAlarmDate.setHours(currentHour);
			currentAlarmDate.setMinutes(currentMin);
			todaysDateWithoutTime = new Date();

			todaysDateWithoutTime = simpleDateFormat
					.parse(OvulationCommon.getInstance(this).getCurrentDate());
			Calendar cal = Calendar.getInstance();
			cal.get(Calendar.HOUR_OF_DAY);
			cal.get(Calendar.MINUTE);
			todaysDateWithoutTime.setHours(cal.get(Calendar.HOUR_OF_DAY));
			todaysDateWithoutTime.setMinutes(cal.get(Calendar.MINUTE));

			
			if (remainderNo == 21) {
				// A start still ahead of now is used as is.
				if (currentAlarmDate.compareTo(todaysDateWithoutTime) == 1) {
					currentAlarm
							.setDate(currentAlarmDate);
					return currentAlarmDate;
				} else {					
					// Whole days from the start to now. The cast binds before %, so the cycle day
					// is (int) daysLeft modulo 28, from 0 to 27, since the start is not after now
					// here.
					long daysLeft = findDaysLeftForPeriod(currentAlarmDate,
							todaysDateWithoutTime);
					// find the number cycle passed
					int nextCycleNumber = (int) daysLeft % 28;
					// On cycle days 0 to 19 the day is stored with setAlarm5Count, and the alarm
					// moves to today at the alarm time if that is still ahead, else to tomorrow.
					// For example, start 01/05, now 10/05 14:00 and alarm 09:00 give day 9 and
					// 11/05 09:00.
					if (nextCycleNumber < 20) {
						OvulationCommon.getInstance(this)
								.setAlarm5Count(nextCycleNumber);
						if (currentAlarmDate.compareTo(todaysDateWithoutTime) == 1)
							return currentAlarmDate;
						else if (currentAlarmDate
								.compareTo(todaysDateWithoutTime) == -1) {
							// today's date with the alarm time
							Date tempCurrentDate = new Date();
							tempCurrentDate = simpleDateFormat
									.parse(OvulationCommon.getInstance(this)
											.getCurrentDate());
							tempCurrentDate.setHours(currentHour);
							tempCurrentDate.setMinutes(currentMin);
							if (tempCurrentDate.compareTo(todaysDateWithoutTime) == 1) {
								return tempCurrentDate;
							}
							return calculateAlarmDate(tempCurrentDate, 1);
						} else {
							// A start equal to now gives one day after now, with now's time rather
							// than the alarm time.
							return calculateAlarmDate(todaysDateWithoutTime, 1);
						}

					} else {
						// number of days left for period
						int remainingDays = 0;
						// on 20 day
						if (nextCycleNumber == 20) {
							remainingDays = 7;
						} else {
							remainingDays = 7 - (nextCycleNumber - 20);
						}
						// Day n plus 7 - (n - 20) + 1 days is always day 28, the first day of the
						// next cycle; for example, day 23 adds 5 days. The time is now's hour and
						// minute, not the alarm time, and the stored count resets to 0.
						dateForFifthAlarm = calculateAlarmDate(
								todaysDateWithoutTime, remainingDays + 1);
						OvulationCommon.getInstance(this).setAlarm5Count(0);
						return dateForFifthAlarm;
					}
				}

			} else {
				// For other remainderNo values, a future start is kept, a past one gives now
				// itself at the current time, and an exact match gives one day after now.
				if (currentAlarmDate.compareTo(todaysDateWithoutTime) == 1) {
					currentAlarm.setDate(currentAlarmDate);
					return currentAlarmDate;
				}

				else if (currentAlarmDate.compareTo(todaysDateWithoutTime) == -1) {
					currentAlarm.setDate(todaysDateWithoutTime);
					return todaysDateWithoutTime;
				} else {
					return calculateAlarmDate(todaysDateWithoutTime, 1);
				}
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Reached only after a parse failure: it returns the start date if that had been parsed,
		// and null otherwise.
		return currentAlarmDate;
	}

	/**
	 * Sixth Alarm : Set Alarm every 28 Days
	 */
	public Date setSixthAlarmDate() {		
		// Alarm 5 always uses the stored hour and minute; an entered time is not applied here.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
		List<Alarm> alarmList = new AlarmHelper().getAllAlarms(this);

		Alarm currentAlarm = null;
		currentAlarm = alarmList.get(5);

		Date currentAlarmDate = currentAlarm.getDate();
		currentAlarmDate.setHours(currentAlarm.getHours());
		currentAlarmDate.setMinutes(currentAlarm.getMinute());
		Date todaysDateWithoutTime = new Date();
		try {
			todaysDateWithoutTime = simpleDateFormat
					.parse(OvulationCommon.getInstance(this).getCurrentDate());
			Calendar cal = Calendar.getInstance();
			todaysDateWithoutTime.setHours(cal.get(Calendar.HOUR_OF_DAY));
			todaysDateWithoutTime.setMinutes(cal.get(Calendar.MINUTE));
		
			
			// If current alarm date is in future than set it directly
			if (currentAlarmDate.compareTo(todaysDateWithoutTime) == 1) {
				currentAlarm.setDate(currentAlarmDate);
			} else {
				// current alarm date is in past than set it according to current date
				long daysLeft = findDaysLeftForPeriod(currentAlarmDate,
						todaysDateWithoutTime);
				// The first whole 28-day step from the stored date that is after now, at the alarm
				// time. For example, 10 days elapsed gives today plus 18.
				currentAlarmDate = calculateAlarmDate(currentAlarmDate, 28 * ((int) daysLeft / 28 + 1));
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
		// On a parse failure, the stored date is returned with its stored time.
		return currentAlarmDate;
	}

	/**
	 * Seventh Alarm : Set Once, Day , Month , Year Start Date
	 */
	public Date setSeventhAlarmDate(int remainderNo) {

		// Alarm 6 starts from a date string kept by OvulationCommon. remainderNo picks the repeat:
		// 0 once, 1 daily, 2 monthly, 3 yearly, 4 one day before the start, and any other value
		// null.
		String todaysDate = OvulationCommon.getInstance(this).getCurrentDate();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
		List<Alarm> alarmList = new AlarmHelper().getAllAlarms(this);
		Alarm currentAlarm = null;
		int currentHour, currentMin;
		currentAlarm = alarmList.get(6);

		if (OvulationCommon.getInstance(this).inputTimeForAlarm.equals("")) {
			currentHour = currentAlarm.getHours();
		} else {
			currentHour = OvulationCommon.getInstance(this).inputHourForAlarm;
		}

		if (OvulationCommon.getInstance(this).inputTimeForAlarm.equals("")) {
			currentMin = currentAlarm.getMinute();
		} else {
			currentMin = OvulationCommon.getInstance(this).inputMinForAlarm;
		}

		Date currentAlarmDate = null;
		Date todaysDateWithoutTime = new Date();
		try {

			String alarmDate = OvulationCommon.getInstance(this)
					.getStartDateForSeventhAlarm();
			currentAlarmDate = new Date();
			// Parsed as midnight of the start day, then moved to the alarm time.
			currentAlarmDate = simpleDateFormat.parse(alarmDate);
			currentAlarmDate.setHours(currentHour);
			currentAlarmDate.setMinutes(currentMin);

			todaysDateWithoutTime = new Date();

			todaysDateWithoutTime = simpleDateFormat.parse(todaysDate);

			Calendar cal = Calendar.getInstance();
			cal.get(Calendar.HOUR_OF_DAY);
			cal.get(Calendar.MINUTE);
			todaysDateWithoutTime.setHours(cal.get(Calendar.HOUR_OF_DAY));
			todaysDateWithoutTime.setMinutes(cal.get(Calendar.MINUTE));

			switch (remainderNo) {
			case 0: {
				// once
				if (currentAlarmDate.compareTo(todaysDateWithoutTime) == 1) {

					return currentAlarmDate;// return same date
				}
				// A past one-time date breaks out and is returned as is, still in the past.
				break;
			}
			case 1: {
				if (currentAlarmDate.compareTo(todaysDateWithoutTime) == 1) {

					return currentAlarmDate;// return same date
				} else {
					// if specific date is a past date, the first whole step from it after now
					int steps = 1;
					// Each candidate is counted from the start, not from the previous candidate.
					// For example, start 01/05 09:00 and now 03/05 10:00 try 02/05 and 03/05
					// 09:00, neither after now, then return 04/05 09:00.
					while (calculateAlarmDate(currentAlarmDate, steps).compareTo(todaysDateWithoutTime) != 1)
						steps++;
					return calculateAlarmDate(currentAlarmDate, steps);
				}
			}
			case 2: {
				// every month
				if (currentAlarmDate.compareTo(todaysDateWithoutTime) == 1) {

					return currentAlarmDate;// return same date
				} else {
					// if specific date is a past date, the first whole step from it after now
					int steps = 1;
					// Counting each step from the start keeps its day of month: 31/01 gives 28 or
					// 29/02 for step 1 but 31/03 for step 2.
					while (calculateAlarmDateForMonth(currentAlarmDate, steps).compareTo(todaysDateWithoutTime) != 1)
						steps++;
					return calculateAlarmDateForMonth(currentAlarmDate, steps);
				}
			}
			case 3: {
				// every year
				if (currentAlarmDate.compareTo(todaysDateWithoutTime) == 1) {

					return currentAlarmDate;// return same date
				} else {
					// if specific date is a past date, the first whole step from it after now
					int steps = 1;
					while (calculateAlarmDateForYear(currentAlarmDate, steps).compareTo(todaysDateWithoutTime) != 1)
						steps++;
					return calculateAlarmDateForYear(currentAlarmDate, steps);
				}
			}
			// Returned whether or not that day has passed.
			case 4: {
				// one day before the specific date
				return calculateAlarmDate(currentAlarmDate, -1);
			}
			default:
				return null;
			}

		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		return currentAlarmDate;
	}

	// find the difference between two dates
	public long findDaysLeftForPeriod(Date periodDate, Date currentDate) {
		// Returns currentDate minus periodDate in whole 24-hour blocks, truncated toward zero: 2
		// days 23 hours gives 2, and an earlier currentDate gives a negative count.
		Calendar date1 = Calendar.getInstance();
		date1.setTime(periodDate);

		Calendar date2 = Calendar.getInstance();
		date2.setTime(currentDate);

		long diff = date2.getTimeInMillis() - date1.getTimeInMillis(); // result in millis
		long days = diff / (24 * 60 * 60 * 1000);
		return days;
	}

	public void cancelAlarm(int currentAlarmNumber) {
		// Alarm numbers 0 to 6 map to the matching cancel call on OvulationCommon, with this as
		// context; other numbers do nothing.
		if (currentAlarmNumber == 0) {
			OvulationCommon.getInstance(this).cancelFirstAlarm(this);
		} else if (currentAlarmNumber == 1) {
			OvulationCommon.getInstance(this).cancelSecondAlarm(this);
		} else if (currentAlarmNumber == 2) {
			OvulationCommon.getInstance(this).cancelThirdAlarm(this);
		} else if (currentAlarmNumber == 3) {
			OvulationCommon.getInstance(this).cancelFourthAlarm(this);
		} else if (currentAlarmNumber == 4) {
			OvulationCommon.getInstance(this).cancelFifthAlarm(this);
		} else if (currentAlarmNumber == 5) {
			OvulationCommon.getInstance(this).cancelSixthAlarm(this);
		} else if (currentAlarmNumber == 6) {
			OvulationCommon.getInstance(this).cancelSeventhAlarm(this);
		}
	}

	public void startAlarm(int currentAlarmNumber) {
		// Alarm numbers 0 to 6 map to the matching setter on the receiver field; other numbers do
		// nothing.
		if (currentAlarmNumber == 0) {
			alarmReciever.setFirstAlarm(this);
		} else if (currentAlarmNumber == 1) {
			alarmReciever.setSecondAlarm(this);
		} else if (currentAlarmNumber == 2) {
			alarmReciever.setThirdAlarm(this);
		} else if (currentAlarmNumber == 3) {
			alarmReciever.setFourthAlarm(this);
		} else if (currentAlarmNumber == 4) {
			alarmReciever.setFifthAlarm(this);
		} else if (currentAlarmNumber == 5) {
			alarmReciever.setSixthAlarm(this);
		} else if (currentAlarmNumber == 6) {
			alarmReciever.setSeventhAlarm(this);
		}
	}

	public Date setAlarmDate(int currentAlarmnumber, int RepeationNumber,
			boolean isSkipOneDay) {
		Date currentAlarmDate = null;
		// RepeationNumber is passed as remainderNo to every rule except alarms 3 and 5.
		// isSkipOneDay reaches only alarm 0, as applyRemainderNo. Numbers outside 0 to 6 give
		// null.
		if (currentAlarmnumber == 0) {
			currentAlarmDate = setFirstAlarmDate(RepeationNumber, isSkipOneDay);
		} else if (currentAlarmnumber == 1) {
			currentAlarmDate = setSecondAlarmDate(RepeationNumber);
		} else if (currentAlarmnumber == 2) {
			currentAlarmDate = setThirdAlarmDate(RepeationNumber);
		} else if (currentAlarmnumber == 3) {
			currentAlarmDate = setFourthAlarmDate();
		} else if (currentAlarmnumber == 4) {
			currentAlarmDate = setFifthAlarmDate(RepeationNumber);
		} else if (currentAlarmnumber == 5) {
			currentAlarmDate = setSixthAlarmDate();
		} else if (currentAlarmnumber == 6) {
			currentAlarmDate = setSeventhAlarmDate(RepeationNumber);
		}
		return currentAlarmDate;
	}

	public Date calculateAlarmDate(Date sourceDate, int remainderNo) {
		// Adds whole calendar days in the default time zone, keeping the time of day; negative
		// values go back, so 10/05 09:00 with -3 gives 07/05 09:00.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(sourceDate);

		calendar.add(Calendar.DAY_OF_MONTH, remainderNo);

		Date newDate = new Date(calendar.getTimeInMillis());
		return newDate;
	}

	/**
	 * Returns source plus remainderNo days if that is not before now. Otherwise it returns source
	 * plus one month and remainderNo days. For example, source 10/05 with -3 gives 07/05, or 07/06
	 * once 07/05 has passed. The check sees the source's time of day, because callers set the
	 * alarm time afterwards.
	 */
	public Date calculateAlarmDate3(Date sourceDate, int remainderNo) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(sourceDate);

		calendar.add(Calendar.DAY_OF_MONTH, remainderNo);
		
		Date newDate = new Date(calendar.getTimeInMillis());

		
		// Compared to the millisecond against the system clock; an offset equal to now counts as
		// not passed.
		if(System.currentTimeMillis()<=newDate.getTime()){
			
			return newDate;
		}else{
			// date already passed: the same offset from one month after the source date
			calendar.setTime(sourceDate);
			calendar.add(Calendar.MONTH, 1);
			// The month is added before the day offset. For example, source 31/01 with -3 becomes
			// 28/02 (29/02 in a leap year), then 25/02 (or 26/02).
			calendar.add(Calendar.DAY_OF_MONTH, remainderNo);
			newDate = new Date(calendar.getTimeInMillis());
			return newDate;
		}
	}

	public Date calculateAlarmDateForMonth(Date sourceDate, int remainderNo) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(sourceDate);

		// Calendar.add clamps a day the target month lacks to that month's last day.
		calendar.add(Calendar.MONTH, remainderNo);

		Date newDate = new Date(calendar.getTimeInMillis());
		return newDate;
	}

	public Date calculateAlarmDateForYear(Date sourceDate, int remainderNo) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(sourceDate);

		// Calendar.add turns 29/02 plus one year into 28/02.
		calendar.add(Calendar.YEAR, remainderNo);

		Date newDate = new Date(calendar.getTimeInMillis());
		return newDate;
	}

	public void cancelAlarmForReboot(int currentAlarmNumber, Context context) {
		// Same mapping as cancelAlarm, but OvulationCommon and each cancel call use the given
		// context instead of this.
		if (currentAlarmNumber == 0) {
			OvulationCommon.getInstance(context).cancelFirstAlarm(context);
		} else if (currentAlarmNumber == 1) {
			OvulationCommon.getInstance(context).cancelSecondAlarm(context);
		} else if (currentAlarmNumber == 2) {
			OvulationCommon.getInstance(context).cancelThirdAlarm(context);
		} else if (currentAlarmNumber == 3) {
			OvulationCommon.getInstance(context).cancelFourthAlarm(context);
		} else if (currentAlarmNumber == 4) {
			OvulationCommon.getInstance(context).cancelFifthAlarm(context);
		} else if (currentAlarmNumber == 5) {
			OvulationCommon.getInstance(context).cancelSixthAlarm(context);
		} else if (currentAlarmNumber == 6) {
			OvulationCommon.getInstance(context).cancelSeventhAlarm(context);
		}
	}

	public void startAlarmeReboot(int currentAlarmNumber, Context context) {
		// Same mapping as startAlarm, with the given context passed to the receiver.
		if (currentAlarmNumber == 0) {
			alarmReciever.setFirstAlarm(context);
		} else if (currentAlarmNumber == 1) {
			alarmReciever.setSecondAlarm(context);
		} else if (currentAlarmNumber == 2) {
			alarmReciever.setThirdAlarm(context);
		} else if (currentAlarmNumber == 3) {
			alarmReciever.setFourthAlarm(context);
		} else if (currentAlarmNumber == 4) {
			alarmReciever.setFifthAlarm(context);
		} else if (currentAlarmNumber == 5) {
			alarmReciever.setSixthAlarm(context);
		} else if (currentAlarmNumber == 6) {
			alarmReciever.setSeventhAlarm(context);
		}
	}

	public void setAlarmDates() {
		// Only list positions 0 to 3 are recomputed, with applyRemainderNo false. Each new date,
		// null included, is saved before any restart.
		List<Alarm> alarmList = new AlarmHelper().getAllAlarms(this);
		for (int i = 0; i < alarmList.size(); i++) {
			Alarm alarmObject = alarmList.get(i);

			if (i == 0 || i == 1 || i == 2 || i == 3) {
				Date date = setAlarmDate(i, alarmObject.getRepetierNo(), false);
				alarmObject.setDate(date);
				new AlarmHelper().updateData(this, alarmObject);
				// free older instances of alarm
				if (alarmObject.getIsOn() == true) {
					cancelAlarm(i);
					startAlarm(i);
				}
			}
		}

		// Add the seventh alarm if it does not exist yet
		if (alarmList.size() != 7) {
			// Any list size other than seven, including more than seven, adds one entry.
			Alarm alarm7 = new Alarm(null, "",
					R.drawable.alertas_icono6_med, 0, 3, false,
					7, "Nunca", 0, 0);

			new AlarmHelper().addData(this, alarm7);
		}
	}
}
