/*
 * Checks the rules the calendar screen applies: the comma-ended smilies string helpers, the month
 * arrows with the grid's leading blanks, which color wins when several rows share a day, and how
 * marking a day as not a period moves the stored period days. Rows are written straight to the
 * database with CalendarTabTest's static helpers before the calendar tab is opened, so the grid
 * reads them when it is created.
 */
package com.dalmetro.micalendiario;

import static com.dalmetro.micalendiario.CalendarTabTest.*;
import static java.util.Calendar.*;
import static org.junit.Assert.*;

import android.widget.GridView;
import android.widget.ListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

/** The rules the calendar tab rests on. */
@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest {

	/**
	 * Runs on both sides of each test, so no state left by an earlier test reaches this one and
	 * none from this one leaks into the next.
	 */
	@Before
	@After
	public void reset() {
		AppRun.resetStatics();
	}

	@Test
	public void smiliesStringsAppendFindAndRemoveWholeValues() {
		CalenderActivity c = Robolectric.buildActivity(CalenderActivity.class).get();
		assertEquals("7,", c.makePipeDelimiterSmiliesString("", "7"));
		assertEquals("3,7,", c.makePipeDelimiterSmiliesString("3,", "7"));
		// Values are matched whole between commas: "12" is found in "1,12," but "1" is not found
		// in "12,".
		assertTrue(c.isSmilyExist("1,12,", "12"));
		assertFalse(c.isSmilyExist("12,", "1"));
		assertFalse(c.isSmilyExist("", "1"));
		assertEquals("3,12,", c.removeExistingSmily("3,7,12,", "7"));
		assertEquals("12,", c.removeExistingSmily("1,12,", "1"));
		assertEquals("", c.removeExistingSmily("7,", "7"));
		assertEquals("12,", c.removeExistingSmily("12,", "1"));
	}

	@Test
	public void arrowsWrapTheYearAndDayOneFallsUnderItsWeekday() {
		CalenderActivity c = calendar(AppRun.startTabbar());
		Calendar m = inMonth(0, 1);
		// Twelve steps forward and twelve back cross the year boundary both ways. Example: a
		// 31-day month starting on a Wednesday has 4 - 1 = 3 blanks holding 0, so the grid has 34
		// cells with day 1 at position 3.
		for (int i = 0; i < 24; i++) {
			int step = i < 12 ? 1 : -1;
			click(c, step > 0 ? R.id.nextMonth : R.id.prevMonth);
			m.add(MONTH, step);
			assertEquals(title(m), text(c, R.id.currentMonth));
			ListAdapter grid = ((GridView) c.findViewById(R.id.calendar)).getAdapter();
			int blanks = m.get(DAY_OF_WEEK) - SUNDAY;
			assertEquals(blanks + m.getActualMaximum(DATE), grid.getCount());
			assertEquals(1, grid.getItem(blanks));
			if (blanks > 0) {
				assertEquals(0, grid.getItem(blanks - 1));
			}
			// Tapping day 1 after each move checks that selectedDate follows the shown month, not
			// the month the tab opened on.
			tap(c, 1);
			assertEquals(dmy(m), c.selectedDate);
		}
	}

	@Test
	public void gridMarksPeriodOverOvulationOverFertileForTheShownMonthOnly() {
		TabbarActivity t = AppRun.startTabbar();
		// Several rows share a date to test priority. On day 2 period beats fertile, on days 3 to
		// 5 ovulation beats fertile in either insert order, and day 6 is fertile alone. Day 7's
		// row has no flag, and day 8's period row belongs to next month, so both stay unmarked.
		addRow(t, inMonth(0, 2), false, true, false);
		addRow(t, inMonth(0, 2), true, false, false);
		addRow(t, inMonth(0, 3), false, true, true);
		addRow(t, inMonth(0, 4), false, true, false);
		addRow(t, inMonth(0, 4), false, false, true);
		addRow(t, inMonth(0, 5), false, false, true);
		addRow(t, inMonth(0, 5), false, true, false);
		addRow(t, inMonth(0, 6), false, true, false);
		addRow(t, inMonth(0, 7), false, false, false);
		addRow(t, inMonth(1, 8), true, false, false);
		CalenderActivity c = calendar(t);
		int[] expected = {R.color.period_day, R.color.ovulation_day, R.color.ovulation_day, R.color.ovulation_day,
				R.color.fertile_day};
		for (int d = 2; d <= 6; d++) {
			assertEquals("day " + d, color(c, expected[d - 2]), mark(c, d));
		}
		assertEquals(0, mark(c, 7));
		assertEquals(0, mark(c, 8));
	}

	@Test
	public void noTengoMatchesTheDayOfMonthAndShiftsAcrossTheMonthEnd() {
		TabbarActivity t = AppRun.startTabbar();
		Calendar next = inMonth(1, 1);
		int last = next.getActualMaximum(DATE);
		// Stores period days 3 to 5 this month and the last three days of next month.
		for (int d = 0; d < 3; d++) {
			addRow(t, inMonth(0, 3 + d), true, false, false);
			addRow(t, inMonth(1, last - 2 + d), true, false, false);
		}
		CalenderActivity c = calendar(t);
		// Days 10 and 11 hold no period rows, so marking them as not a period leaves days 3 to 5
		// untouched.
		for (int d : new int[] {10, 11}) {
			tap(c, d);
			c.setNoTengoMiPriod();
		}
		assertEquals(List.of(3, 4, 5), periodDays(c, inMonth(0, 1)));
		click(c, R.id.nextMonth);
		// Applied to the first of next month's period days, the run shifts one day. last - 2, last
		// - 1 and last become last - 1 and last, and the spill lands on day 1 of the month after.
		// The grid shows that day only once it moves to that month.
		tap(c, last - 2);
		c.setNoTengoMiPriod();
		assertEquals(List.of(last - 1, last), periodDays(c, next));
		assertEquals(List.of(1), periodDays(c, inMonth(2, 1)));
		click(c, R.id.diasBtn);
		assertEquals(0, mark(c, 1));
		click(c, R.id.nextMonth);
		assertEquals(color(c, R.color.period_day), mark(c, 1));
	}
}
