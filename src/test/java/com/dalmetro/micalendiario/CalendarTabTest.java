/*
 * Exercises the calendar tab through the real tab bar. Each test starts the tab bar and either
 * enters a user through the setup screen or writes rows with the database helpers. It then opens
 * tab 1, taps views, and checks both the screen and the stored Dates, Notes, PeriodDates and alarm
 * rows. The static helpers at the end find grid cells by the day number the adapter holds, read
 * cell colors and drawable resource ids, open day-panel pages, and wait out progress dialogs;
 * CalendarRulesTest reuses them through a static import.
 */
package com.dalmetro.micalendiario;

import static java.util.Calendar.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.obvitix.DataBaseModel.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.*;

/** The calendar tab's jobs, run from the tab bar. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTabTest {

	/**
	 * Header names indexed by Calendar.MONTH, so January maps to ENERO and title() appends the
	 * year after a space.
	 */
	static final String[] MONTHS = ("ENERO FEBRERO MARZO ABRIL MAYO JUNIO JULIO AGOSTO SEPTIEMBRE"
			+ " OCTUBRE NOVIEMBRE DICIEMBRE").split(" ");

	@Before
	@After
	public void reset() {
		AppRun.resetStatics();
	}

	@Test
	public void gridMarksTheMonthsDaysAndArrowsMoveTheMonth() {
		TabbarActivity t = AppRun.startTabbar();
		Calendar m = inMonth(0, 1);
		// A 5-day period from the 1st with a 28-day cycle fixes which days of this month the grid
		// must color.
		AppRun.enterNewUser(t, m, 5, 28);
		CalenderActivity c = calendar(t);
		assertEquals(title(m), text(c, R.id.currentMonth));
		assertEquals(color(c, R.color.period_day), mark(c, 3));
		assertEquals(color(c, R.color.fertile_day), mark(c, 12));
		assertEquals(color(c, R.color.ovulation_day), mark(c, 14));
		assertEquals(0, mark(c, 20));
		click(c, R.id.nextMonth);
		m.add(MONTH, 1);
		assertEquals(title(m), text(c, R.id.currentMonth));
		// Day 1 plus 2 × 28 = 56 days is the start of the third cycle. It always falls in the
		// following month, because every month is shorter than 56 days and every two consecutive
		// months are longer.
		Calendar third = inMonth(0, 1);
		third.add(DATE, 56);
		assertEquals(color(c, R.color.period_day), mark(c, third.get(DATE)));
		click(c, R.id.prevMonth);
		click(c, R.id.prevMonth);
		m.add(MONTH, -2);
		assertEquals(title(m), text(c, R.id.currentMonth));
	}

	@Test
	public void tappingADayShowsItsDateSmiliesFlowAndNoteInTheBottomBar() {
		TabbarActivity t = AppRun.startTabbar();
		Calendar a = inMonth(0, 10), b = inMonth(0, 20), f = inMonth(0, 15);
		// Day 10 gets three smilies, the notes flag set in the constructor, and non-zero trailing
		// values; its bottom bar should show two smily images, the second image's drawable and the
		// notes icon.
		new DatesHelper().addData(t, new Dates(a.getTime(), a.get(YEAR) - 1900, a.get(MONTH), false, false,
				false, true, "3,14,7,", 0, 2));
		new NotesHelper().addData(t, new Notes(row(t, a).getId(), "Una nota de 21 letras"));
		addRow(t, b, false, false, false);
		Dates rowB = row(t, b);
		rowB.setIsHavingNotes(true);
		new DatesHelper().updateData(t, rowB);
		// Day 20's row is created plain and then updated with the notes flag, so the bar must read
		// the flag from the updated row.
		new NotesHelper().addData(t, new Notes(rowB.getId(), "Nota de veinte letra"));
		new DatesHelper().addData(t, new Dates(f.getTime(), f.get(YEAR) - 1900, f.get(MONTH), false, false,
				false, false, "5,", 0, 0));
		CalenderActivity c = calendar(t);
		tap(c, 10);
		assertEquals(dmy(a), c.selectedDate);
		assertEquals("10/" + (a.get(MONTH) + 1), text(c, R.id.selectedDateTV));
		assertEquals(R.drawable.dia_btncara3, bg(c, R.id.firstOptionImage));
		assertEquals(R.drawable.dia_btnflujo2, bg(c, R.id.secondOptionImage));
		assertEquals(R.drawable.dia_btncara7, bg(c, R.id.thirdOptionImage));
		assertEquals(R.drawable.notes1, resId(((ImageView) c.findViewById(R.id.thirdOptionImage)).getDrawable()));
		// The 21-character note is cut to its first 19 characters plus four dots, while day 20's
		// 20-character note is shown whole.
		assertEquals("Una nota de 21 letr....", text(c, R.id.notesTextView));
		// Day 15 has a single smily, so the second and third images hide, and the notes drawable
		// left from day 10 must be cleared.
		tap(c, 15);
		assertEquals(R.drawable.dia_btncara5, bg(c, R.id.firstOptionImage));
		assertEquals(View.GONE, c.findViewById(R.id.secondOptionImage).getVisibility());
		assertEquals(View.GONE, c.findViewById(R.id.thirdOptionImage).getVisibility());
		assertNull(((ImageView) c.findViewById(R.id.thirdOptionImage)).getDrawable());
		assertEquals("", text(c, R.id.notesTextView));
		// Day 20 has only a note, so the third image carries just the notes icon, with no smily
		// background left behind.
		tap(c, 20);
		assertEquals("Nota de veinte letra", text(c, R.id.notesTextView));
		assertEquals(View.GONE, c.findViewById(R.id.firstOptionImage).getVisibility());
		assertEquals(View.GONE, c.findViewById(R.id.secondOptionImage).getVisibility());
		assertEquals(View.VISIBLE, c.findViewById(R.id.thirdOptionImage).getVisibility());
		assertEquals(R.drawable.notes1, resId(((ImageView) c.findViewById(R.id.thirdOptionImage)).getDrawable()));
		assertNull(c.findViewById(R.id.thirdOptionImage).getBackground());
	}

	@Test
	public void smiliesAreStoredToggledAndShownSelectedForTheirDay() {
		CalenderActivity c = calendar(AppRun.startTabbar());
		Calendar today = day(0);
		// A second day of this month, never equal to today, used to check that smilies are kept
		// per day.
		int other = today.get(DATE) == 10 ? 11 : 10;
		// Opens the day panel for the selected day, which is today when the tab opens.
		click(c, R.id.dateSelectRightBtnClick);
		click(c, R.id.smily3Click);
		// Each tap appends its value to the comma-ended string in tap order, and a second tap on
		// smily3 removes only that value.
		click(c, R.id.smily2_new_Click);
		assertEquals("3,14,", row(c, today).getSmiliesStr());
		click(c, R.id.smily3Click);
		assertEquals("14,", row(c, today).getSmiliesStr());
		click(c, R.id.diasBtn);
		tap(c, other);
		click(c, R.id.dateSelectRightBtnClick);
		// A day with no row shows no smily selected, so today's selection is not carried over to
		// another day.
		assertFalse(selected(c, R.id.smily2_new_Click));
		click(c, R.id.smily5Click);
		assertEquals("5,", row(c, inMonth(0, other)).getSmiliesStr());
		// Reopening today's panel must restore its stored selection from the row: smily2_new only.
		openPanel(c, today.get(DATE), R.id.smilyBtnClick);
		assertTrue(selected(c, R.id.smily2_new_Click));
		assertFalse(selected(c, R.id.smily3Click));
		assertFalse(selected(c, R.id.smily5Click));
	}

	@Test
	public void flowMarksAndClearsAPeriodDayAndPainNeverDoes() {
		CalenderActivity c = calendar(AppRun.startTabbar());
		Calendar today = day(0);
		int other = today.get(DATE) == 10 ? 11 : 10;
		click(c, R.id.dateSelectRightBtnClick);
		click(c, R.id.sintomasBtnClick);
		// A flow item sets the flow value and marks the day as a period day; choosing another flow
		// item replaces the value.
		click(c, R.id.flujoItem2Click);
		assertRow(row(c, today), true, 2, 0);
		click(c, R.id.flujoItem3Click);
		assertRow(row(c, today), true, 3, 0);
		// colicos items set only the pain value. The other day shows this with pain 2 and no
		// period until a flow item is chosen.
		click(c, R.id.colicosItem4Click);
		assertRow(row(c, today), true, 3, 4);
		openPanel(c, other, R.id.sintomasBtnClick);
		click(c, R.id.colicosItem2Click);
		assertRow(row(c, inMonth(0, other)), false, 0, 2);
		click(c, R.id.flujoItem1Click);
		assertRow(row(c, inMonth(0, other)), true, 1, 2);
		openPanel(c, today.get(DATE), R.id.sintomasBtnClick);
		assertTrue(selected(c, R.id.flujoItem3Click) && selected(c, R.id.colicosItem4Click));
		assertFalse(selected(c, R.id.flujoItem1Click) || selected(c, R.id.colicosItem2Click));
		// Tapping a selected item again clears it. Pain back to 0 keeps the period flag, while
		// flow back to 0 also clears it.
		click(c, R.id.colicosItem4Click);
		assertRow(row(c, today), true, 3, 0);
		click(c, R.id.flujoItem3Click);
		assertRow(row(c, today), false, 0, 0);
	}

	@Test
	public void notesAreAddedEditedInPlaceAndDeleted() {
		CalenderActivity c = calendar(AppRun.startTabbar());
		Calendar today = day(0);
		click(c, R.id.dateSelectRightBtnClick);
		click(c, R.id.notasBtnClick);
		// An empty save shows the alert and writes neither a Dates row nor a note.
		click(c, R.id.addBtnClick);
		click(c, R.id.guardarBtnClick);
		assertEquals("Please enter text", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(row(c, today));
		assertEquals(0, new NotesHelper().getAllNotes(c).size());
		EditText edit = c.findViewById(R.id.notasEditText);
		for (String note : new String[] {"primera", "segunda"}) {
			click(c, R.id.addBtnClick);
			edit.setText(note);
			click(c, R.id.guardarBtnClick);
		}
		assertTrue(row(c, today).getIsHavingNotes());
		ListView list = c.findViewById(R.id.notesListView);
		assertEquals(2, list.getAdapter().getCount());
		// Clicking a list row loads its text into the editor, and the next save updates that note
		// in place instead of adding a third.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals("primera", edit.getText().toString());
		edit.setText("editada");
		click(c, R.id.guardarBtnClick);
		assertEquals(List.of("editada", "segunda"), notes(c));
		// Position 0 is read again after each delete, so the second delete removes "segunda". The
		// day keeps its notes flag until its last note goes, and only then does the bottom bar
		// text empty.
		list.getAdapter().getView(0, null, list).findViewById(R.id.deleteNoteClick).performClick();
		assertEquals(List.of("segunda"), notes(c));
		assertTrue(row(c, today).getIsHavingNotes());
		list.getAdapter().getView(0, null, list).findViewById(R.id.deleteNoteClick).performClick();
		assertEquals(List.of(), notes(c));
		assertFalse(row(c, today).getIsHavingNotes());
		assertEquals("", text(c, R.id.notesTextView));
	}

	@Test
	public void periodOptionsShiftMarkAndUnmarkTheMonthsPeriodDays() {
		TabbarActivity t = AppRun.startTabbar();
		Calendar m = inMonth(0, 10);
		// A 3-day period from the 10th stores days 10 to 12; each option then acts on the day
		// tapped.
		AppRun.enterNewUser(t, m, 3, 35);
		CalenderActivity c = calendar(t);
		assertEquals(List.of(10, 11, 12), periodDays(c, m));
		// periodItem1 on the first period day shifts the run one day later, so 10–12 becomes
		// 11–13. On a middle day, 12, it only unmarks that day.
		periodOption(c, 10, R.id.periodItem1Selected);
		assertEquals(List.of(11, 12, 13), periodDays(c, m));
		periodOption(c, 12, R.id.periodItem1Selected);
		assertEquals(List.of(11, 13), periodDays(c, m));
		// periodItem3 marks one day: it fills 12 back in and adds a lone 15.
		periodOption(c, 12, R.id.periodItem3Selected);
		periodOption(c, 15, R.id.periodItem3Selected);
		assertEquals(List.of(11, 12, 13, 15), periodDays(c, m));
		// periodItem4 on day 12 leaves only 11, dropping 12 and every later period day of the
		// month.
		periodOption(c, 12, R.id.periodItem4Selected);
		assertEquals(List.of(11), periodDays(c, m));
	}

	@Test
	public void yaMeVinoRebuildsTheCyclesFromTheDayAndMovesTheAlarms() throws Exception {
		TabbarActivity t = AppRun.startTabbar();
		// With a period that began 20 days ago and a 28-day cycle, the next start is 28 - 20 = 8
		// days from now; the fourth alarm row holds that date before the change.
		AppRun.enterNewUser(t, day(-20), 5, 28);
		Calendar today = day(0);
		assertEquals(day(8).getTime(), alarmDate(t));
		// periodItem2 on today restarts the cycles from today. The rebuild finishes off the main
		// thread, so the test waits until the fourth alarm row moves to today.
		periodOption(calendar(t), today.get(DATE), R.id.periodItem2Selected);
		AppRun.waitFor(() -> today.getTime().equals(alarmDate(t)));
		List<PeriodDates> periods = new ArrayList<>();
		for (PeriodDates p : new PeriodDatesHelper().getAllPeriods(t)) {
			// Cycles starting before this month are skipped. 63 must remain, and the first of them
			// starts today.
			if (!p.getStartDate().before(inMonth(0, 1).getTime())) {
				periods.add(p);
			}
		}
		assertEquals(63, periods.size());
		assertEquals(today.getTime(), periods.get(0).getStartDate());
		// No period day from the 1st of this month up to yesterday may survive the rebuild, while
		// today itself is stored as a period day.
		for (Dates d : new DatesHelper().getAllPeriods(t)) {
			assertFalse(d.getDate().before(today.getTime()) && !d.getDate().before(inMonth(0, 1).getTime()));
		}
		assertTrue(row(t, today).getIsPeriodDate());
	}

	@Test
	public void proximosListsEachComingPeriodAndDiasReturnsToTheGrid() {
		TabbarActivity t = AppRun.startTabbar();
		Calendar s = day(-10);
		AppRun.enterNewUser(t, s, 5, 28);
		CalenderActivity c = calendar(t);
		click(c, R.id.proximosPeriodBtn);
		assertEquals(View.VISIBLE, c.findViewById(R.id.proximoPeriod).getVisibility());
		ListView list = c.findViewById(R.id.proximoPeriodListView);
		assertEquals(63, list.getAdapter().getCount());
		View r = list.getAdapter().getView(0, null, list);
		// Setup started 10 days ago, so the first listed entry is the next cycle at s + 28. Its
		// period spans offsets 0 to 4 from that start and its fertile window offsets 11 to 15.
		s.add(DATE, 28);
		assertEquals("Período: " + dmy(s, 0) + " - " + dmy(s, 4), text(r, R.id.periodDatesTextView));
		assertEquals("Días fértiles: " + dmy(s, 11) + " - " + dmy(s, 15), text(r, R.id.fertileDatesTextView));
		click(c, R.id.diasBtn);
		assertEquals(View.VISIBLE, c.findViewById(R.id.calenderView).getVisibility());
		assertEquals(View.GONE, c.findViewById(R.id.proximoPeriod).getVisibility());
	}

	@Test
	public void ayudaPagesThroughItsSlides() {
		CalenderActivity c = calendar(AppRun.startTabbar());
		click(c, R.id.ayudaBtn);
		Intent intent = shadowOf(c).getNextStartedActivity();
		assertEquals(AyudaActivity.class.getName(), intent.getComponent().getClassName());
		AyudaActivity a = Robolectric.buildActivity(AyudaActivity.class, intent).setup().get();
		ViewPager pager = a.findViewById(R.id.ayudaPager);
		SwipePageAdapter adapter = (SwipePageAdapter) pager.getAdapter();
		assertEquals(4, adapter.getCount());
		// ViewPager clamps an item past the end to the last page, index 3 of 4.
		pager.setCurrentItem(9);
		AppRun.idle();
		assertEquals(3, pager.getCurrentItem());
		boolean shown = false;
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			// At least one attached MainFragment must be for position 3 and have inflated its
			// image view.
			shown |= ((MainFragment) f).position == 3 && f.getView().findViewById(R.id.iv_image) != null;
		}
		assertTrue(shown);
		// setCount(0) after setCount(6) leaves the count at 6, so a later move past the end lands
		// on index 5.
		adapter.setCount(6);
		adapter.setCount(0);
		assertEquals(6, adapter.getCount());
		pager.setCurrentItem(9);
		AppRun.idle();
		assertEquals(5, pager.getCurrentItem());
	}

	@Test
	public void editarOpensSetupWithBackAndTheBannerOpensTheCountrysPage() {
		TabbarActivity t = AppRun.startTabbar();
		// Editar pushes HomeActivity onto the calendar tab's stack with the back flag set; back
		// must finish it and show the calendar again.
		click(calendar(t), R.id.editarBtn);
		Activity home = AppRun.shown(t);
		assertTrue(home instanceof HomeActivity);
		assertTrue(home.getIntent().getBooleanExtra("isPerformBackAction", false));
		back(t);
		String[] urls = t.getResources().getStringArray(R.array.web_urls);
		String[] countries = {"argentina", "colombia", "ecuador", "paraguay", "bolivia", "dominican republic",
				"chile", "peru", "", "mexico"};
		// Each country picks an index into web_urls. Argentina gets 5, colombia through peru get 7
		// to 13 in list order, and both no country and mexico get 6.
		int[] pages = {5, 7, 8, 9, 10, 11, 12, 13, 6, 6};
		for (int i = 0; i < countries.length; i++) {
			TabbarActivity.checkCountry = countries[i];
			// The banner opens the web screen inside the same tab, so it becomes the top of the
			// tab's stack and back returns to the calendar.
			click(AppRun.shown(t), R.id.adBtnClick);
			Activity web = AppRun.shown(t);
			assertEquals(pages[i], web.getIntent().getIntExtra("whichUrl", -1));
			assertEquals(urls[pages[i]], shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
			back(t);
		}
	}

	// Helpers, shared with CalendarRulesTest.

	/** Today's midnight plus offset days. */
	static Calendar day(int offset) {
		Calendar c = Calendar.getInstance();
		// Clears the time of day so getTime() matches the dates the app stores for a day; the
		// equality checks on rows and alarms depend on this.
		c.set(c.get(YEAR), c.get(MONTH), c.get(DATE), 0, 0, 0);
		// The six-argument set leaves milliseconds as they were, so they are zeroed separately.
		c.set(MILLISECOND, 0);
		c.add(DATE, offset);
		return c;
	}

	/** Day d of the month that is months away from this one. */
	static Calendar inMonth(int months, int d) {
		Calendar c = day(0);
		c.set(DATE, 1);
		c.add(MONTH, months);
		c.set(DATE, d);
		return c;
	}

	static String title(Calendar m) {
		return MONTHS[m.get(MONTH)] + " " + m.get(YEAR);
	}

	static String dmy(Calendar d) {
		return dmy(d, 0);
	}

	static String dmy(Calendar d, int plus) {
		// Cloned so that adding days leaves the caller's calendar unchanged. The pattern matches
		// selectedDate and the Próximos list text.
		Calendar c = (Calendar) d.clone();
		c.add(DATE, plus);
		return new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
	}

	static CalenderActivity calendar(TabbarActivity t) {
		// Tab index 1 is the calendar tab; the cast fails if another screen is on top of that
		// tab's stack.
		return (CalenderActivity) AppRun.shownIn(t, 1);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		AppRun.idle();
	}

	static String text(Object screen, int id) {
		// Accepts either an Activity or a View, such as a list row built by an adapter.
		View v = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/** The grid's cell for day d of the shown month. */
	static View cell(CalenderActivity c, int d) {
		GridView grid = c.findViewById(R.id.calendar);
		ListAdapter adapter = grid.getAdapter();
		int p = 0;
		// Items are compared with equals against the boxed day number. Leading blanks hold 0, so
		// the scan passes them, and a day outside the shown month finds no match before the
		// adapter's end.
		while (!adapter.getItem(p).equals(d)) {
			p++;
		}
		return adapter.getView(p, null, grid);
	}

	static void tap(CalenderActivity c, int d) {
		cell(c, d).performClick();
		AppRun.idle();
	}

	static int mark(CalenderActivity c, int d) {
		// Every cell is expected to have a ColorDrawable background, and color 0 is what the tests
		// read as no mark.
		return ((ColorDrawable) cell(c, d).getBackground()).getColor();
	}

	static int color(Context c, int id) {
		return c.getResources().getColor(id);
	}

	static int resId(Drawable d) {
		// Robolectric records the resource id a drawable was loaded from, so backgrounds can be
		// compared by id.
		return shadowOf(d).getCreatedFromResId();
	}

	static int bg(Activity a, int id) {
		return resId(a.findViewById(id).getBackground());
	}

	static boolean selected(Activity a, int id) {
		return a.findViewById(id).isSelected();
	}

	/** Back on the grid, taps day d, opens the day panel and its page. */
	static void openPanel(CalenderActivity c, int d, int page) {
		click(c, R.id.diasBtn);
		tap(c, d);
		click(c, R.id.dateSelectRightBtnClick);
		click(c, page);
	}

	/** Taps a "Período" option for day d and waits for the progress dialog it may show. */
	static void periodOption(CalenderActivity c, int d, int option) {
		openPanel(c, d, R.id.periodBtnClick);
		// The dialog seen before the tap is kept so it can be told apart from one the option
		// opens.
		Dialog before = ShadowDialog.getLatestDialog();
		click(c, option);
		Dialog progress = ShadowDialog.getLatestDialog();
		// If the option opened no dialog, the latest one is still the earlier one and the wait
		// ends at once; otherwise the wait lasts until the new dialog is dismissed.
		AppRun.waitFor(() -> progress == before || !progress.isShowing());
	}

	/** Back in the tab returns to the calendar. */
	static void back(TabbarActivity t) {
		Activity top = AppRun.shown(t);
		// Back goes to the tab's group activity, which pops its top screen.
		t.getCurrentActivity().onBackPressed();
		AppRun.idle();
		assertTrue(top.isFinishing());
		assertTrue(AppRun.shown(t) instanceof CalenderActivity);
	}

	static Dates row(Context c, Calendar d) {
		return new DatesHelper().fetchDateFromGivenDate(c, d.getTime());
	}

	static void addRow(Context c, Calendar d, boolean period, boolean fertile, boolean ovulation) {
		// Year is given as years since 1900 and month zero-based, as java.util.Date uses. The row
		// has no notes, no smilies and zero for both trailing values.
		new DatesHelper().addData(c, new Dates(d.getTime(), d.get(YEAR) - 1900, d.get(MONTH), period, fertile,
				ovulation, false, "", 0, 0));
	}

	static void assertRow(Dates d, boolean period, int flow, int pain) {
		assertEquals(period, d.getIsPeriodDate());
		assertEquals(flow, d.getQuantityValue());
		assertEquals(pain, d.getPainValue());
	}

	/** Days of the month of m stored as period days, in date order. */
	static List<Integer> periodDays(Context c, Calendar m) {
		List<Integer> days = new ArrayList<>();
		// The helper takes the zero-based month and the 1900-based year; Date.getDate() gives the
		// day of the month.
		for (Dates d : new DatesHelper().getAllPeriodDatesForGivenMonth(c, m.get(MONTH), m.get(YEAR) - 1900)) {
			days.add(d.getDate().getDate());
		}
		return days;
	}

	static List<String> notes(Context c) {
		List<String> texts = new ArrayList<>();
		for (Notes n : new NotesHelper().getAllNotes(c)) {
			texts.add(n.getNotes());
		}
		return texts;
	}

	static Date alarmDate(Context c) {
		// The fourth alarm row, index 3, is the one expected to hold the next period start.
		return new AlarmHelper().getAllAlarms(c).get(3).getDate();
	}
}
