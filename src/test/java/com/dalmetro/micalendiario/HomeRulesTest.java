/*
 * Exercises the date rules and database queries behind the home tab directly, without starting any
 * screen. AlarmBaseClass's date formulas are checked first with nothing saved and then with
 * lengths saved in OvulationCommon. The Dates and PeriodDates helpers are filled with rows built
 * by HomeTabTest's row and period helpers, then queried or pruned. Stored dates are compared as
 * sorted lists, so the order in which the helpers return rows does not matter.
 */
package com.dalmetro.micalendiario;

import static com.dalmetro.micalendiario.HomeTabTest.day;
import static com.dalmetro.micalendiario.HomeTabTest.period;
import static com.dalmetro.micalendiario.HomeTabTest.plus;
import static com.dalmetro.micalendiario.HomeTabTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.obvitix.DataBaseModel.Dates;
import com.obvitix.DataBaseModel.DatesHelper;
import com.obvitix.DataBaseModel.PeriodDates;
import com.obvitix.DataBaseModel.PeriodDatesHelper;
import com.obvitix.Infrastructure.OvulationCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

	/**
	 * Each test gets fresh helpers over an application database that starts empty, as the first
	 * assertion of findLastDate relies on.
	 */
	final Context app = RuntimeEnvironment.getApplication();
	final DatesHelper dates = new DatesHelper();
	final PeriodDatesHelper periods = new PeriodDatesHelper();

	@Test
	public void dateFormulasUseTheSavedLengthsAcrossMonthAndYearEnds() {
		AlarmBaseClass rules = new AlarmBaseClass(app);
		// December 31 and the last day of February make the offsets roll over into the next year
		// and the next month.
		Calendar yearEnd = day(0);
		yearEnd.set(Calendar.MONTH, Calendar.DECEMBER);
		yearEnd.set(Calendar.DAY_OF_MONTH, 31);
		Calendar februaryEnd = day(0);
		// The day is set to 1 before the month change, so a today of the 29th to 31st cannot
		// overflow into March; then the month's actual last day, 28 or 29, is set.
		februaryEnd.set(Calendar.DAY_OF_MONTH, 1);
		februaryEnd.set(Calendar.MONTH, Calendar.FEBRUARY);
		februaryEnd.set(Calendar.DAY_OF_MONTH, februaryEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
		// {cycle, period days}: first the defaults when nothing is saved, then saved lengths.
		for (int[] saved : new int[][] { { 20, 1 }, { 35, 10 } }) {
			// The first pair saves nothing, so its values, a 20-day cycle and 1 period day, are
			// what the rules fall back on.
			if (saved[0] != 20) {
				OvulationCommon.getInstance(app).setPeriodCycle(saved[0]);
				OvulationCommon.getInstance(app).setNoOfPeriodsDay(saved[1]);
			}
			for (Calendar base : new Calendar[] { day(0), yearEnd, februaryEnd }) {
				Date d = base.getTime();
				// Worked example with 35 and 10 from Dec 31: next start Feb 4 (+35), end Jan 9
				// (+9), ovulation Jan 20 (+35−15) and fertile window Dec 29 to Jan 2, which does
				// not depend on the lengths.
				assertEquals(plus(base, 1).getTime(), rules.calculateNextPeriodDay(d));
				assertEquals(plus(base, 1).getTime(), rules.caluculateFertilitDay(d));
				assertEquals(plus(base, saved[0]).getTime(), rules.calculateNextMenstruationStartDate(d));
				assertEquals(plus(base, saved[1] - 1).getTime(), rules.calculateNextMenstruationEndDate(d));
				assertEquals(plus(base, saved[0] - 15).getTime(), rules.calculateOvulactionDate(d));
				assertEquals(plus(base, -2).getTime(), rules.caluculateFertilityStartDate(d));
				assertEquals(plus(base, 2).getTime(), rules.calculateFertilityEndDate(d));
			}
		}
	}

	@Test
	public void findLastDateIsTheFirstDayOfTheLatestPeriod() {
		// An empty table gives null rather than throwing.
		assertNull(dates.findLastDate(app));
		// Three saved period days match the runs written below: two three-day periods, 28 days
		// ahead and from today, plus a fertile row on day 40. The latest period's first day, 28,
		// must be returned, not its last day 30 nor the later fertile row.
		OvulationCommon.getInstance(app).setNoOfPeriodsDay(3);
		for (int start : new int[] { 28, 0 }) {
			for (int i = 0; i < 3; i++) {
				dates.addData(app, row(day(start + i), true, ""));
			}
		}
		dates.addData(app, row(day(40), false, ""));
		assertEquals(day(28).getTime(), dates.findLastDate(app).getDate());
	}

	@Test
	public void nextPeriodIsInclusiveForDaysAndStrictForCyclesAndNextFertileIsStrict() {
		Calendar today = day(0);
		dates.addData(app, row(day(28), true, ""));
		dates.addData(app, row(day(-3), true, ""));
		dates.addData(app, row(today, true, ""));
		dates.addData(app, row(today, false, ""));
		dates.addData(app, row(day(2), false, ""));
		// Day rows are inclusive: from today the period row dated today counts; from tomorrow the
		// next is day 28, since the row on day −3 is past.
		assertEquals(today.getTime(), dates.findNextPeriodDateFromCurrentDate(app, today.getTime()).getDate());
		assertEquals(day(28).getTime(), dates.findNextPeriodDateFromCurrentDate(app, day(1).getTime()).getDate());
		// Fertile search is strict: from today the fertile row dated today is skipped and day 2
		// found; from day 2 nothing remains.
		Dates fertile = dates.findNextFertlityDateFromCurrentDate(app, today.getTime());
		assertEquals(day(2).getTime(), fertile.getDate());
		assertNull(dates.findNextFertlityDateFromCurrentDate(app, day(2).getTime()));

		// Cycles of 28 days from 28 and 13 days ago and in 15 days; the middle one's fertile
		// window (11 to 15 days after its start) is open today.
		for (int start : new int[] { 15, -28, -13 }) {
			periods.addData(app, period(day(start)));
		}
		// Cycles are strict: from day −13 the cycle starting that day is skipped and day 15 found;
		// from one day earlier it is found; from day 15 none remain.
		assertEquals(day(15).getTime(), periods.findNextPeriodDateFromCurrentDate(app, day(-13).getTime()).getStartDate());
		assertEquals(day(-13).getTime(), periods.findNextPeriodDateFromCurrentDate(app, day(-14).getTime()).getStartDate());
		assertNull(periods.findNextPeriodDateFromCurrentDate(app, day(15).getTime()));
		// Today falls in the fertile window of the cycle from day −13 (days −2 to 2), so that
		// cycle is returned; on day 2, the window's last day, the cycle from day 15 is returned
		// instead.
		assertEquals(day(-13).getTime(), periods.findNextFertilityDateFromCurrentDate(app, today.getTime()).getStartDate());
		assertEquals(day(15).getTime(), periods.findNextFertilityDateFromCurrentDate(app, day(2).getTime()).getStartDate());
	}

	@Test
	public void deletesByMonthMatchMonthAndYearAndByDateAreInclusiveForDaysStrictForCycles() throws Exception {
		// Next month's first day and the day before it straddle a month end; the same month a year
		// later shares the month number but not the year.
		Calendar nextMonth = day(0);
		nextMonth.set(Calendar.DAY_OF_MONTH, 1);
		nextMonth.add(Calendar.MONTH, 1);
		Calendar lastOfThisMonth = plus(nextMonth, -1);
		Calendar nextMonthNextYear = (Calendar) nextMonth.clone();
		nextMonthNextYear.add(Calendar.YEAR, 1);
		Calendar[] days = { day(-1), lastOfThisMonth, nextMonth, plus(nextMonth, 20), nextMonthNextYear };
		for (Calendar c : days) {
			dates.addData(app, row(c, true, ""));
			periods.addData(app, period(c));
		}
		Date month = nextMonth.getTime();
		// Date.getMonth() and getYear() give a 0-based month and the year minus 1900, the scheme
		// that row() and period() store.
		dates.deleteDataForGivenMonth(app, month.getMonth(), month.getYear());
		periods.deleteDataForGivenMonthAndYear(app, month.getMonth(), month.getYear());
		// Only the two rows in next month go; the row a year later with the same month number
		// survives.
		assertEquals(dayList(days[0], days[1], days[4]), stored());
		assertEquals(dayList(days[0], days[1], days[4]), storedStarts());

		// From the last day of this month, day rows on and after it go (inclusive), leaving
		// yesterday; cycles keep the one starting on that day (strict).
		dates.deleteDataFromGivenDate(app, lastOfThisMonth.getTime());
		periods.deleteDataFromGivenDate(app, lastOfThisMonth.getTime());
		assertEquals(dayList(days[0]), stored());
		assertEquals(dayList(days[0], days[1]), storedStarts());
	}

	List<Date> dayList(Calendar... days) {
		List<Date> list = new ArrayList<>();
		for (Calendar c : days) {
			list.add(c.getTime());
		}
		return list;
	}

	List<Date> stored() throws Exception {
		List<Date> list = new ArrayList<>();
		for (Dates d : dates.getAllPeriods(app)) {
			list.add(d.getDate());
		}
		// A null comparator sorts by Date's natural order, oldest first, so the comparison ignores
		// the helper's return order.
		list.sort(null);
		return list;
	}

	List<Date> storedStarts() throws Exception {
		List<Date> list = new ArrayList<>();
		for (PeriodDates p : periods.getAllPeriods(app)) {
			list.add(p.getStartDate());
		}
		list.sort(null);
		return list;
	}
}
