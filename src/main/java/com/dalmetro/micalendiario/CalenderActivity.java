/*
 * Runs the diary's calendar screen: a month grid, a strip under it for one chosen day, a panel for
 * editing that day (symptoms, faces, notes, period), a list of upcoming periods and a banner. Each
 * per-day action parses the shared selectedDate string, finds or creates that day's Dates row
 * through DatesHelper, changes it and redraws the strip. The month and year fields drive the grid,
 * and notesList, isNotesUpdate and notesPositionUpdate carry a note edit from setEditNotes into
 * setNotes. Recomputing the cycle runs two chained AsyncTasks: first three cycles from the chosen
 * day, then sixty more after the last stored date, then alarms.
 */
package com.dalmetro.micalendiario;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvitix.Adapter.GridCellAdapter;
import com.obvitix.Adapter.NotesListAdapter;
import com.obvitix.Adapter.ProximoPeriodAdapter;
import com.obvitix.DataBaseModel.Dates;
import com.obvitix.DataBaseModel.DatesHelper;
import com.obvitix.DataBaseModel.Notes;
import com.obvitix.DataBaseModel.NotesHelper;
import com.obvitix.DataBaseModel.PeriodDates;
import com.obvitix.DataBaseModel.PeriodDatesHelper;
import com.obvitix.Infrastructure.OvulationCommon;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Acts as the click listener for every control wired in onCreate. Relies on the base class for the
 * cycle arithmetic (calculateNextMenstruationStartDate, calculateOvulactionDate and the rest) and
 * for setAlarmDates.
 */
@SuppressLint("SimpleDateFormat") public class CalenderActivity extends AlarmBaseClass implements View.OnClickListener
{
	LinearLayout calenderLayout,proximoLayout,backLayout,sintamosLinearLayout;
	LinearLayout dateClickLayout,notasListLayout,notasEnterLayout,dateMenuTopBg;
	LinearLayout changePeriodOptionsLayout;
	private TextView currentMonth;
	TextView selectedDateTV;
	private ImageView nextMonth;
	ScrollView smilyLayout;
	private ImageView prevMonth;
	/**
	 * Day being viewed or edited, as a "dd/MM/yyyy" string. The per-day methods re-parse it with
	 * that same pattern each time rather than keeping a Date. It starts as OvulationCommon's
	 * current date.
	 */
	public String selectedDate;
	TextView notesTextView;

	private ImageButton smily1Button,smily2Button,smily3Button,smily4Button,smily5Button,smily6Button,smily7Button,smily8Button,smily9Button;
	private ImageButton smily10Button,smily11Button,smily12Button;
	// new smilies
	private ImageButton smily1NewButton,smily2NewButton,smily3NewButton,smily4NewButton,smily5NewButton,smily6NewButton,smily7NewButton,smily8NewButton;
	private ImageButton smily9NewButton,smily10NewButton,smily11NewButton,smily12NewButton;
	
	private static final String dateTemplate = "MMMM yyyy";
	/**
	 * Only follows the grid. Month is 1-based (1 = January) and year is the full year; the helpers
	 * are given year - 1900 and month - 1 in java.util.Date style.
	 */
	private Calendar _calendar;
	private int month, year;
	
	/**
	 * A face value v, as stored in a day's smilies string, draws smiliesArray[v - 1]. Values 1–12
	 * are the first set and 13–24 the second, the same order as smiliesBtnList, so value 13 is
	 * both smily1NewButton and dia_btncara_new_1.
	 */
	private final int[] smiliesArray = {
			R.drawable.dia_btncara1,R.drawable.dia_btncara2,R.drawable.dia_btncara3,R.drawable.dia_btncara4,
			R.drawable.dia_btncara5,R.drawable.dia_btncara6,R.drawable.dia_btncara7,R.drawable.dia_btncara8,
			R.drawable.dia_btncara9,R.drawable.dia_btncara10,R.drawable.dia_btncara11,R.drawable.dia_btncara12,
            R.drawable.dia_btncara_new_1,R.drawable.dia_btncara_new_2,R.drawable.dia_btncara_new_3,R.drawable.dia_btncara_new_4,
            R.drawable.dia_btncara_new_5,R.drawable.dia_btncara_new_6,R.drawable.dia_btncara_new_7,R.drawable.dia_btncara_new_8,
            R.drawable.dia_btncara_new_9,R.drawable.dia_btncara_new_10,R.drawable.dia_btncara_new_11,R.drawable.dia_btncara_new_12,
	};


	/**
	 * Indexed by month - 1 for the header, so month 3 shows MARZO.
	 */
	String monthArray[] = {"ENERO","FEBRERO","MARZO","ABRIL","MAYO","JUNIO","JULIO","AGOSTO","SEPTIEMBRE","OCTUBRE","NOVIEMBRE","DICIEMBRE"};
	
	ImageView firstOptionImageView,secondOptionImageView,thirdOptionImageView;
	
	// second view btn
	//period
	ImageButton periodItem1Click,periodItem2Click,periodItem3Click,periodItem4Click;
	
	//sintomas
	ImageButton flojuItem1Click,flojuItem2Click,flojuItem3Click;
	ImageButton colicosItem1Click,colicosItem2Click,colicosItem3Click,colicosItem4Click;
	/**
	 * Replaced by a new instance each time the grid month changes or the activity resumes.
	 */
	GridCellAdapter adapter;
	// for Home btn
	ImageButton diasBtnClick;
	ImageButton proximoPeriodBtn;
	ImageButton adBtnClick;
	
	//proximo period list view
	ListView proximoListView;
	
	//notas list view
	EditText notesEditText;
	ListView notesListView;
	
	// all variable use for addition of Notes
	boolean isNotesUpdate;
	NotesListAdapter notesListAdapter;
	/**
	 * Notes of the selected day, reloaded by both setNotesListView and setCalenderBottomBarData.
	 * Positions passed to setEditNotes index into this list.
	 */
	List<Notes> notesList;
	/**
	 * Together with isNotesUpdate, this decides whether setNotes edits an existing note or adds
	 * one. setEditNotes sets both; the add button and a finished update clear the flag.
	 */
	int notesPositionUpdate;
	
	/**
	 * Only its size is read, as the bound for setBanner's random draw.
	 */
	ArrayList<Integer> images;
	
	/**
	 * Set by showProgressDialog and nulled by dismissProgressDialog, so it is non-null only
	 * between that pair.
	 */
	ProgressDialog progressLoader;
	/**
	 * Filled in onCreate in value order, first set then second set, so a face value v selects
	 * index v - 1.
	 */
	List<ImageButton> smiliesBtnList;
	
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calender);
		
		images = new ArrayList<Integer>();
 	 	images.add(R.drawable.banner_app_v2);
 	 	images.add(R.drawable.banner_app_v2);
 	 	images.add(R.drawable.banner_app_v2);
		// Get a Calendar object with current time
		_calendar = Calendar.getInstance(Locale.getDefault());
		// Initialize a month and year
		month = _calendar.get(Calendar.MONTH) + 1;
		year = _calendar.get(Calendar.YEAR);		
		calenderLayout = (LinearLayout) findViewById(R.id.calenderView);
		proximoLayout = (LinearLayout) findViewById(R.id.proximoPeriod);
		backLayout = (LinearLayout) findViewById(R.id.calenderScreen);
		
		notesTextView = (TextView) findViewById(R.id.notesTextView);
		
		prevMonth = (ImageView) findViewById(R.id.prevMonth);
		prevMonth.setOnClickListener(this);

		currentMonth = (TextView) findViewById(R.id.currentMonth);
		
		// The header is set here from the current month before onResume builds the grid, which
		// sets it again.
		currentMonth.setText(monthArray[month-1]+" "+ year);

		nextMonth = (ImageView) findViewById(R.id.nextMonth);
		nextMonth.setOnClickListener(this);
		calendarView = (GridView) findViewById(R.id.calendar);
		selectedDateTV = (TextView) findViewById(R.id.selectedDateTV);
		selectedDate = OvulationCommon.getInstance(CalenderActivity.this).getCurrentDate();
		proximoListView = (ListView) findViewById(R.id.proximoPeriodListView);
		
		// For Home btn
		ImageButton editarBtn = (ImageButton) findViewById(R.id.editarBtn);
		ImageButton ayudaBtn = (ImageButton) findViewById(R.id.ayudaBtn);
		ImageButton dateSelectRightBtnClick = (ImageButton) findViewById(R.id.dateSelectRightBtnClick);
		dateSelectRightBtnClick.setOnClickListener(this);
		
		proximoPeriodBtn = (ImageButton) findViewById(R.id.proximosPeriodBtn);
		diasBtnClick = (ImageButton) findViewById(R.id.diasBtn);

		firstOptionImageView = (ImageView) findViewById(R.id.firstOptionImage);
		secondOptionImageView = (ImageView) findViewById(R.id.secondOptionImage);
		thirdOptionImageView = (ImageView) findViewById(R.id.thirdOptionImage);
		
		dateClickLayout = (LinearLayout) findViewById(R.id.dateClickView);
		changePeriodOptionsLayout = (LinearLayout) findViewById(R.id.changePeriodOptionsLayout);
		dateMenuTopBg = (LinearLayout) findViewById(R.id.dateMenuTopBg);
		sintamosLinearLayout = (LinearLayout) findViewById(R.id.sintomasOptionsLayout);
		smilyLayout = (ScrollView) findViewById(R.id.smilyLayout);// scroller 
		notasListLayout = (LinearLayout) findViewById(R.id.notasListLayout);
		notasEnterLayout = (LinearLayout) findViewById(R.id.notasenterLayout);
		
		Button sintomasBtn = (Button) findViewById(R.id.sintomasBtnClick);
		Button smilyBtn = (Button) findViewById(R.id.smilyBtnClick);
		Button notasBtn = (Button) findViewById(R.id.notasBtnClick);
		Button periodBtn = (Button) findViewById(R.id.periodBtnClick);
		
		sintomasBtn.setOnClickListener(this);
		smilyBtn.setOnClickListener(this);
		notasBtn.setOnClickListener(this);
		periodBtn.setOnClickListener(this);
		
		periodItem1Click = (ImageButton) findViewById(R.id.periodItem1Selected);
		periodItem2Click = (ImageButton) findViewById(R.id.periodItem2Selected);
		periodItem3Click = (ImageButton) findViewById(R.id.periodItem3Selected);
		periodItem4Click = (ImageButton) findViewById(R.id.periodItem4Selected);
		
		periodItem1Click.setOnClickListener(this);
		periodItem2Click.setOnClickListener(this);
		periodItem3Click.setOnClickListener(this);
		periodItem4Click.setOnClickListener(this);
		
		flojuItem1Click = (ImageButton) findViewById(R.id.flujoItem1Click);
		flojuItem2Click = (ImageButton) findViewById(R.id.flujoItem2Click);
		flojuItem3Click = (ImageButton) findViewById(R.id.flujoItem3Click);
		
		flojuItem1Click.setOnClickListener(this);
		flojuItem2Click.setOnClickListener(this);
		flojuItem3Click.setOnClickListener(this);
		
		colicosItem1Click = (ImageButton) findViewById(R.id.colicosItem1Click);
		colicosItem2Click = (ImageButton) findViewById(R.id.colicosItem2Click);
		colicosItem3Click = (ImageButton) findViewById(R.id.colicosItem3Click);
		colicosItem4Click = (ImageButton) findViewById(R.id.colicosItem4Click);
		
		colicosItem1Click.setOnClickListener(this);
		colicosItem2Click.setOnClickListener(this);
		colicosItem3Click.setOnClickListener(this);
		colicosItem4Click.setOnClickListener(this);
		
		smily1Button = (ImageButton) findViewById(R.id.smily1Click);
		smily2Button = (ImageButton) findViewById(R.id.smily2Click);
		smily3Button = (ImageButton) findViewById(R.id.smily3Click);
		smily4Button = (ImageButton) findViewById(R.id.smily4Click);
		smily5Button = (ImageButton) findViewById(R.id.smily5Click);
		smily6Button = (ImageButton) findViewById(R.id.smily6Click);
		smily7Button = (ImageButton) findViewById(R.id.smily7Click);
		smily8Button = (ImageButton) findViewById(R.id.smily8Click);
		smily9Button = (ImageButton) findViewById(R.id.smily9Click);
		smily10Button = (ImageButton) findViewById(R.id.smily10Click);
		smily11Button = (ImageButton) findViewById(R.id.smily11Click);
		smily12Button = (ImageButton) findViewById(R.id.smily12Click);
		
		// new smilies
		smily1NewButton = (ImageButton) findViewById(R.id.smily1_new_Click);
		smily2NewButton = (ImageButton) findViewById(R.id.smily2_new_Click);
		smily3NewButton = (ImageButton) findViewById(R.id.smily3_new_Click);
		smily4NewButton = (ImageButton) findViewById(R.id.smily4_new_Click);
		smily5NewButton = (ImageButton) findViewById(R.id.smily5_new_Click);
		smily6NewButton = (ImageButton) findViewById(R.id.smily6_new_Click);
		smily7NewButton = (ImageButton) findViewById(R.id.smily7_new_Click);
		smily8NewButton = (ImageButton) findViewById(R.id.smily8_new_Click);
		smily9NewButton = (ImageButton) findViewById(R.id.smily9_new_Click);
		smily10NewButton = (ImageButton) findViewById(R.id.smily10_new_Click);
		smily11NewButton = (ImageButton) findViewById(R.id.smily11_new_Click);
		smily12NewButton = (ImageButton) findViewById(R.id.smily12_new_Click);
		
		smily1Button.setOnClickListener(this);
		smily2Button.setOnClickListener(this);
		smily3Button.setOnClickListener(this);
		smily4Button.setOnClickListener(this);
		smily5Button.setOnClickListener(this);
		smily6Button.setOnClickListener(this);
		smily7Button.setOnClickListener(this);
		smily8Button.setOnClickListener(this);
		smily9Button.setOnClickListener(this);
		smily10Button.setOnClickListener(this);
		smily11Button.setOnClickListener(this);
		smily12Button.setOnClickListener(this);
		
		// new smilies
		smily1NewButton.setOnClickListener(this);
		smily2NewButton.setOnClickListener(this);
		smily3NewButton.setOnClickListener(this);
		smily4NewButton.setOnClickListener(this);
		smily5NewButton.setOnClickListener(this);
		smily6NewButton.setOnClickListener(this);
		smily7NewButton.setOnClickListener(this);
		smily8NewButton.setOnClickListener(this);
		smily9NewButton.setOnClickListener(this);
		smily10NewButton.setOnClickListener(this);
		smily11NewButton.setOnClickListener(this);
		smily12NewButton.setOnClickListener(this);
		
		smiliesBtnList = new ArrayList<ImageButton>();
		smiliesBtnList.add(smily1Button);
		smiliesBtnList.add(smily2Button);
		smiliesBtnList.add(smily3Button);
		smiliesBtnList.add(smily4Button);
		smiliesBtnList.add(smily5Button);
		smiliesBtnList.add(smily6Button);
		smiliesBtnList.add(smily7Button);
		smiliesBtnList.add(smily8Button);
		smiliesBtnList.add(smily9Button);
		smiliesBtnList.add(smily10Button);
		smiliesBtnList.add(smily11Button);
		smiliesBtnList.add(smily12Button);
		// new smilies
		smiliesBtnList.add(smily1NewButton);
		smiliesBtnList.add(smily2NewButton);
		smiliesBtnList.add(smily3NewButton);
		smiliesBtnList.add(smily4NewButton);
		smiliesBtnList.add(smily5NewButton);
		smiliesBtnList.add(smily6NewButton);
		smiliesBtnList.add(smily7NewButton);
		smiliesBtnList.add(smily8NewButton);
		smiliesBtnList.add(smily9NewButton);
		smiliesBtnList.add(smily10NewButton);
		smiliesBtnList.add(smily11NewButton);
		smiliesBtnList.add(smily12NewButton);
		
		// for Notas layout
		Button editButton = (Button) findViewById(R.id.editButtonClick);
		Button addBtn = (Button) findViewById(R.id.addBtnClick);
		Button cancelarButton = (Button) findViewById(R.id.cancelarButtonClick);
		Button guardarButton = (Button) findViewById(R.id.guardarBtnClick);
		
		notesEditText = (EditText) findViewById(R.id.notasEditText);
		notesListView = (ListView) findViewById(R.id.notesListView);
		
		isNotesUpdate = false;
		editButton.setOnClickListener(this);
		addBtn.setOnClickListener(this);
		cancelarButton.setOnClickListener(this);
		guardarButton.setOnClickListener(this);
		editButton.setVisibility(View.INVISIBLE);
		editarBtn.setOnClickListener(this);
		proximoPeriodBtn.setOnClickListener(this);
		diasBtnClick.setOnClickListener(this);
		ayudaBtn.setOnClickListener(this);		
		
		// The screen starts on the day view: days tab selected, grid shown, upcoming list and day
		// panel hidden, then the strip is filled for selectedDate.
		diasBtnClick.setSelected(true);
		calenderLayout.setVisibility(View.VISIBLE);
		proximoLayout.setVisibility(View.GONE);
		dateClickLayout.setVisibility(View.GONE);
		setCalenderBottomBarData();
		
		// Looked up last in onCreate. setBanner only runs from onResume, which comes after
		// onCreate has finished, so this view is set by then.
		adBtnClick = (ImageButton) findViewById(R.id.adBtnClick);
		adBtnClick.setOnClickListener(this);
	}
	
	/**
	 * Picks the banner drawable behind adBtnClick. checkCountry is tested with String.matches,
	 * which compares the whole value against a regular expression; "argentina" has no special
	 * characters, so it acts as plain equality.
	 */
	public void setBanner()
	{
		 Random generator = new Random();
    	 // pos lies in 0..images.size()-1, which is 0..2 with the three entries added in onCreate.
    	 // Every branch below sets banner_app_v2, so pos only changes what is logged.
    	 int pos = generator.nextInt(images.size());
    	 if(TabbarActivity.checkCountry.matches("argentina"))
    	 {
    		 Log.e("argentina", "argentina");
    		 adBtnClick.setBackgroundResource(R.drawable.banner_app_v2);
    	 }else{
    		 Log.e("pos", "" + pos);
    	     if(pos == 0){
    	    	 adBtnClick.setBackgroundResource(R.drawable.banner_app_v2);
    	     } else if(pos == 1){
    	    	 adBtnClick.setBackgroundResource(R.drawable.banner_app_v2);
    	     } else{
    	    	 adBtnClick.setBackgroundResource(R.drawable.banner_app_v2);
    	     }
    	     Log.e("not argentina", "not argentina");
    	 }
	}

	/**
	 * Runs on first show and on every return, so the theme background and the grid are reloaded
	 * each time from OvulationCommon and the database.
	 */
	@Override protected void onResume()
	{
		super.onResume();
		setBanner();
		backLayout.setBackgroundResource(OvulationCommon.getInstance(CalenderActivity.this).getThemeImage());
		setGridCellAdapterToDate(month, year);
	}

	/**
	 * Loads the month's Dates rows, converting March 2024 to 124 and 2 for the helper, and passes
	 * them with selectedDateTV to a new GridCellAdapter. Then moves the header and _calendar to
	 * that month.
	 */
	private void setGridCellAdapterToDate(int month, int year)
	{
		DatesHelper datesHelper = new DatesHelper();
		List<Dates> datesList = datesHelper.getAllDatesForMonthAndYear(CalenderActivity.this, year - 1900, month - 1);
		adapter = new GridCellAdapter(CalenderActivity.this, R.id.calendar_day_gridcell, month, year, datesList,selectedDateTV);
		// Calendar is lenient by default, so keeping day 31 while moving to a 30-day month rolls
		// _calendar into the following month. The grid uses the month and year arguments, not
		// _calendar.
		_calendar.set(year, month - 1, _calendar.get(Calendar.DAY_OF_MONTH));
		
		currentMonth.setText(monthArray[month-1]+" "+ year);
		adapter.notifyDataSetChanged();
		calendarView.setAdapter(adapter);
	}
	
	/**
	 * Bound in onCreate; setGridCellAdapterToDate replaces its adapter.
	 */
	private GridView calendarView;

	/**
	 * Redraws the strip under the grid for selectedDate: a "day/month" label, a preview of the
	 * first note and up to three icons. Called after any change that alters what the strip shows.
	 */
	public void setCalenderBottomBarData()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Date selectedDay = new Date();
		try
		{	
			selectedDay = sdf.parse(selectedDate);
			// Date.getDate and getMonth give the day and the 0-based month, so "05/03/2024" is
			// shown as "5/3".
			selectedDateTV.setText(selectedDay.getDate()+"/"+(selectedDay.getMonth()+1));
			
			DatesHelper datesHelper = new DatesHelper();
			Dates dates = datesHelper.fetchDateFromGivenDate(CalenderActivity.this, selectedDay);
			if(dates != null && dates.getIsHavingNotes())
			{
				// The notes flag is relied on to mean at least one note exists, since get(0)
				// follows without a size check.
				notesList = new NotesHelper().fetchNotesForGivenDateID(CalenderActivity.this, dates.getId());
				
				String notesStr = notesList.get(0).getNotes();
				
				// Text longer than 20 characters shows its first 19 plus "....". A 25-character
				// note shows 19 characters; one of exactly 20 is shown whole.
				if(notesStr.length() > 20)
					notesTextView.setText(notesStr.substring(0,19)+"....");
				else
					notesTextView.setText(notesStr);
			}else
			{
				notesTextView.setText("");
			}
			
			// Each day starts with the three slots hidden, and the third slot's image and background
			// cleared, before its own values are drawn.
			firstOptionImageView.setVisibility(View.GONE);
			secondOptionImageView.setVisibility(View.GONE);
			thirdOptionImageView.setVisibility(View.GONE);
			thirdOptionImageView.setImageDrawable(null);
			thirdOptionImageView.setBackground(null);
			
			if(dates != null && !dates.getSmiliesStr().equals(""))
			{
				// The stored string ends with a comma, as in "4,17,". String.split drops trailing
				// empty fields, giving ["4","17"], so length counts the faces. Only the first
				// three are drawn.
				String[] smilies = dates.getSmiliesStr().split(",");
				
				if(smilies.length > 0)
				{
					int smilyValue = Integer.parseInt(smilies[0]);
					firstOptionImageView.setVisibility(View.VISIBLE);
					// The value is used as v - 1 into smiliesArray, so only 1–24 have an image;
					// anything else throws ArrayIndexOutOfBoundsException.
					firstOptionImageView.setBackgroundResource(smiliesArray[smilyValue-1]);
				}

				if(smilies.length > 1)
				{
					int smilyValue = Integer.parseInt(smilies[1]);
					secondOptionImageView.setVisibility(View.VISIBLE);
					secondOptionImageView.setBackgroundResource(smiliesArray[smilyValue-1]);
				}
				
				if(smilies.length > 2)
				{
					int smilyValue = Integer.parseInt(smilies[2]);
					thirdOptionImageView.setVisibility(View.VISIBLE);
					thirdOptionImageView.setBackgroundResource(smiliesArray[smilyValue-1]);
				}
				
			}
			
			// A flow quantity of 1–3 replaces whatever face the second slot got above. Other
			// positive values make the slot visible but leave its background as it was.
			if(dates != null && dates.getQuantityValue() > 0)
			{
				secondOptionImageView.setVisibility(View.VISIBLE);
				if(dates.getQuantityValue() == 1)
				{
					secondOptionImageView.setBackgroundResource(R.drawable.dia_btnflujo1);
				}else if(dates.getQuantityValue() == 2)
				{
					secondOptionImageView.setBackgroundResource(R.drawable.dia_btnflujo2);
				}else if(dates.getQuantityValue() == 3)
				{
					secondOptionImageView.setBackgroundResource(R.drawable.dia_btnflujo3);
				}
			}
			
			// Notes use the foreground image, so on the third slot the notes icon sits over a
			// third face drawn as the background.
			if(dates != null && dates.getIsHavingNotes())
			{
				thirdOptionImageView.setImageResource(R.drawable.notes1);
				thirdOptionImageView.setVisibility(View.VISIBLE);
			}
		}catch (ParseException e)
		{
			e.printStackTrace();
		}
		
		// If parsing fails, selectedDay is still the current moment, so the event carries today's
		// date.
		sendAnalytics(selectedDay + " Selected");
	}
		
	/**
	 * Returns the second comma-separated field as an int, so "5,7," gives 7. Fewer than two fields
	 * throws ArrayIndexOutOfBoundsException, and a non-numeric field throws NumberFormatException.
	 */
	public int findSmilyStrValue(String str)
	{
		String[] values = str.split(",");
		return Integer.parseInt(values[1]);
	}
	
	/**
	 * Single dispatcher for every wired control. The checks are separate ifs rather than else-if,
	 * so each one is evaluated. The month arrows are compared by reference to the stored views,
	 * the rest by view id.
	 */
	@Override public void onClick(View v)
	{
		
	  	if (v == prevMonth)
		{
			// Wraps January back to December of the previous year: month 1, year 2024 becomes
			// month 12, year 2023.
			if (month <= 1)
			{
				month = 12;
				year--;
			} else
			{
				month--;
			}
					
			setGridCellAdapterToDate(month, year);
		}
		if (v == nextMonth)
		{
			// Wraps December forward: month 12, year 2024 becomes month 1, year 2025.
			if (month > 11)
			{
				month = 1;
				year++;
				
			} else
			{
				month++;
			}
			setGridCellAdapterToDate(month, year);
		
		}
		
		if(v.getId() == R.id.editarBtn)
		{
			// Opens HomeActivity as a child of the hosting TabGroupActivity, with
			// isPerformBackAction set, instead of as a standalone activity.
			Intent intent = new Intent(getParent(), HomeActivity.class);
			intent.putExtra("isPerformBackAction", true);
			((TabGroupActivity) this.getParent()).startChildActivity("homeActivity", intent);
		}
		
		if(v.getId() == R.id.proximosPeriodBtn)
		{
			// Switches to the upcoming-periods list. The day panel and all four of its pages are
			// hidden before the list is filled.
			proximoPeriodBtn.setSelected(true);
			diasBtnClick.setSelected(false);
			
			dateClickLayout.setVisibility(View.GONE);
			sintamosLinearLayout.setVisibility(View.GONE);
			changePeriodOptionsLayout.setVisibility(View.GONE);
			smilyLayout.setVisibility(View.GONE);
			notasListLayout.setVisibility(View.GONE);
			notasEnterLayout.setVisibility(View.GONE);
			
			setProximoPeriodDate();
		}
		
		if(v.getId() == R.id.diasBtn)
		{
			proximoPeriodBtn.setSelected(false);
			diasBtnClick.setSelected(true);
			calenderLayout.setVisibility(View.VISIBLE);
			dateClickLayout.setVisibility(View.GONE);
			// showCalenderView rebuilds the grid and the strip, so coming back shows any changes
			// made in the day panel.
			showCalenderView();
		}
		
		if(v.getId() == R.id.ayudaBtn)
		{
			startActivity(new Intent(CalenderActivity.this, AyudaActivity.class));
		}
		
		// for visible date select right click view
		if(v.getId() == R.id.dateSelectRightBtnClick)
		{
			callDateSelectRightBtnClick();
		}
		
		// Each of the four tab buttons sets its own header image and shows one panel page. The
		// sintomas and smilies tabs then mark the day's stored choices on their buttons.
		if(v.getId() == R.id.sintomasBtnClick)
		{
			dateMenuTopBg.setBackgroundResource(R.drawable.dia_menutop1);
			sintamosLinearLayout.setVisibility(View.VISIBLE);
			changePeriodOptionsLayout.setVisibility(View.GONE);
			smilyLayout.setVisibility(View.GONE);
			notasListLayout.setVisibility(View.GONE);
			notasEnterLayout.setVisibility(View.GONE);
			
			setPreSintomas();
		}
		
		if(v.getId() == R.id.smilyBtnClick)
		{
			dateMenuTopBg.setBackgroundResource(R.drawable.dia_menutop2);
			sintamosLinearLayout.setVisibility(View.GONE);
			smilyLayout.setVisibility(View.VISIBLE);
			changePeriodOptionsLayout.setVisibility(View.GONE);
			notasListLayout.setVisibility(View.GONE);
			notasEnterLayout.setVisibility(View.GONE);
			
			setPreSmilies();
			
		}
		if(v.getId() == R.id.notasBtnClick)
		{
			dateMenuTopBg.setBackgroundResource(R.drawable.dia_menutop3);
			sintamosLinearLayout.setVisibility(View.GONE);
			smilyLayout.setVisibility(View.GONE);
			changePeriodOptionsLayout.setVisibility(View.GONE);
			notasListLayout.setVisibility(View.VISIBLE);
			notasEnterLayout.setVisibility(View.GONE);
			
			// The notes tab opens on the list page. The entry page appears only through the add
			// button or setEditNotes.
			setNotesListView();
		}
		// The period page's four buttons are not preset from stored data;
		// callDateSelectRightBtnClick clears them when the panel opens.
		if(v.getId() == R.id.periodBtnClick)
		{
			dateMenuTopBg.setBackgroundResource(R.drawable.dia_menutop4);
			sintamosLinearLayout.setVisibility(View.GONE);
			smilyLayout.setVisibility(View.GONE);
			changePeriodOptionsLayout.setVisibility(View.VISIBLE);
			notasListLayout.setVisibility(View.GONE);
			notasEnterLayout.setVisibility(View.GONE);
		}
		// for period selected
		if(v.getId() == R.id.periodItem1Selected)
		{
			// The four period buttons are marked like radio buttons for display only. Each one
			// then runs its own database action.
			periodItem1Click.setSelected(true);
			periodItem2Click.setSelected(false);
			periodItem3Click.setSelected(false);
			periodItem4Click.setSelected(false);
			
			// Runs setNoTengoMiPriod and then setAlarmDates off the UI thread, behind a
			// non-cancelable progress dialog.
			new SetNoTenoMePeriodAsyncTask(this).execute();
			
			sendAnalytics("No tengo mi perido click");
		}
		if(v.getId() == R.id.periodItem2Selected)
		{
			periodItem1Click.setSelected(false);
			periodItem2Click.setSelected(true);
			periodItem3Click.setSelected(false);
			periodItem4Click.setSelected(false);
			
			// Recomputes the cycle from selectedDate through two chained AsyncTasks; see
			// setDataAsyncTask.
			setYaMeVino();
			
			sendAnalytics("ya me vino click");
		}
		if(v.getId() == R.id.periodItem3Selected)
		{
			periodItem1Click.setSelected(false);
			periodItem2Click.setSelected(false);
			periodItem3Click.setSelected(true);
			periodItem4Click.setSelected(false);
			
			setAunTengoMiPeriod();
			
			sendAnalytics("Aun tengo Mi perido click");
		}
		if(v.getId() == R.id.periodItem4Selected)
		{
			periodItem1Click.setSelected(false);
			periodItem2Click.setSelected(false);
			periodItem3Click.setSelected(false);
			periodItem4Click.setSelected(true);
			
			setYaFinalizoMiPeriod();
			
			sendAnalytics("Ya Finalizo mi period click");
		}
		// for flujo period set
		if(v.getId() == R.id.flujoItem1Click)
		{
			flojuItem1Click.setSelected(true);
			flojuItem2Click.setSelected(false);
			flojuItem3Click.setSelected(false);
			
			// Sets flow level 1–3 for the selected day. Tapping the stored level again clears it;
			// see setFuljoItem.
			setFuljoItem(1);
			
			sendAnalytics("Flujo 1st click");
		}
		if(v.getId() == R.id.flujoItem2Click)
		{
			flojuItem1Click.setSelected(false);
			flojuItem2Click.setSelected(true);
			flojuItem3Click.setSelected(false);
			
			setFuljoItem(2);
			
			sendAnalytics("Flujo 2nd click");
		}
		if(v.getId() == R.id.flujoItem3Click)
		{
			flojuItem1Click.setSelected(false);
			flojuItem2Click.setSelected(false);
			flojuItem3Click.setSelected(true);
			
			setFuljoItem(3);
			
			sendAnalytics("Flujo 3rd click");
		}
		// for colico value set
		if(v.getId() == R.id.colicosItem1Click)
		{
			colicosItem1Click.setSelected(true);
			colicosItem2Click.setSelected(false);
			colicosItem3Click.setSelected(false);
			colicosItem4Click.setSelected(false);
			
			// Sets pain level 1–4. Tapping the stored level again clears it; see setColicosItem.
			setColicosItem(1);
			
			sendAnalytics("Nada Click");
		}
		if(v.getId() == R.id.colicosItem2Click)
		{
			colicosItem1Click.setSelected(false);
			colicosItem2Click.setSelected(true);
			colicosItem3Click.setSelected(false);
			colicosItem4Click.setSelected(false);
			
			setColicosItem(2);
			
			sendAnalytics("Leve Click");
		}
		if(v.getId() == R.id.colicosItem3Click)
		{
			colicosItem1Click.setSelected(false);
			colicosItem2Click.setSelected(false);
			colicosItem3Click.setSelected(true);
			colicosItem4Click.setSelected(false);
			
			setColicosItem(3);
			
			sendAnalytics("Medio Click");
		}
		if(v.getId() == R.id.colicosItem4Click)
		{
			colicosItem1Click.setSelected(false);
			colicosItem2Click.setSelected(false);
			colicosItem3Click.setSelected(false);
			colicosItem4Click.setSelected(true);
			
			setColicosItem(4);
			
			sendAnalytics("Severo Click");
		}
		
		// for Smilies
		if(v.getId() == R.id.smily1Click ||
		v.getId() == R.id.smily2Click || v.getId() == R.id.smily3Click || v.getId() == R.id.smily4Click ||
		v.getId() == R.id.smily5Click || v.getId() == R.id.smily6Click || v.getId() == R.id.smily7Click ||
		v.getId() == R.id.smily8Click || v.getId() == R.id.smily9Click || v.getId() == R.id.smily10Click ||
		v.getId() == R.id.smily11Click || v.getId() == R.id.smily12Click
		)
        {
			
			// Flips the button's own selected state, then toggles its tag in the day's smilies
			// string. The tag must be the face's number as text, because setPreSmilies and the
			// strip turn it back into index value - 1.
			ImageButton btn = (ImageButton) v;
			if(v.isSelected())
				btn.setSelected(false);
			else 
				btn.setSelected(true);
			
			setSmilyClick(v.getTag().toString());
			
			sendAnalytics("Smiles Click");
		}
        else if(                        
        v.getId() == R.id.smily1_new_Click || v.getId() == R.id.smily2_new_Click || v.getId() == R.id.smily3_new_Click || v.getId() == R.id.smily4_new_Click ||
		v.getId() == R.id.smily5_new_Click || v.getId() == R.id.smily6_new_Click || v.getId() == R.id.smily7_new_Click ||
		v.getId() == R.id.smily8_new_Click || v.getId() == R.id.smily9_new_Click || v.getId() == R.id.smily10_new_Click ||
		v.getId() == R.id.smily11_new_Click || v.getId() == R.id.smily12_new_Click)
		{
			
			// Same toggle for the second set. Their tags have to be 13–24 for setPreSmilies to
			// reach these buttons at index value - 1.
			ImageButton btn = (ImageButton) v;
				if(v.isSelected())
						btn.setSelected(false);
				else 
						btn.setSelected(true);
				setSmilyClick(v.getTag().toString());
				sendAnalytics("Smiles Click");
		}
        // for notes client events
		
			if(v.getId() == R.id.addBtnClick)
			{
				// Opens an empty entry page in add mode, dropping any update left pending by
				// setEditNotes.
				isNotesUpdate = false; 
				notesEditText.setText("");
				notasListLayout.setVisibility(View.GONE);
				notasEnterLayout.setVisibility(View.VISIBLE);
			}
			if(v.getId() == R.id.cancelarButtonClick)
			{
				notasListLayout.setVisibility(View.VISIBLE);
				notasEnterLayout.setVisibility(View.GONE);
			}
			if(v.getId() == R.id.guardarBtnClick)
			{
				// Empty text is refused with a dialog. Text of only spaces counts as non-empty and
				// is saved.
				if(notesEditText.getText().toString().length() > 0)
					setNotes(notesEditText.getText().toString());
				else
					showDataFillAlertDialog("Please enter text");
			}
			
			
				
		if(v.getId() == R.id.adBtnClick)
		{
			Intent intent = new Intent(getParent(), WebViewActivity.class);
			// Each country, matched as a whole string, sends its own whichUrl code to
			// WebViewActivity. Any other value gets 6, because "argentina" is already handled by
			// the first branch.
			if(TabbarActivity.checkCountry.matches("argentina")){
				Log.e("argentina", "argentina");
				intent.putExtra("whichUrl", 5);
			}
			else if(TabbarActivity.checkCountry.matches("colombia")){
				intent.putExtra("whichUrl", 7);
				Log.e("Colombia", "Colombia");
			}
			else if(TabbarActivity.checkCountry.matches("ecuador")){
				intent.putExtra("whichUrl", 8);
				Log.e("Ecuador", "Ecuador");
			}
			else if(TabbarActivity.checkCountry.matches("paraguay")){
				intent.putExtra("whichUrl", 9);
				Log.e("Paraguay", "Paraguay");
			}
			else if(TabbarActivity.checkCountry.matches("bolivia")){
				intent.putExtra("whichUrl", 10);
				Log.e("Bolivia", "Bolivia");
			}
			else if(TabbarActivity.checkCountry.matches("dominican republic")){
				intent.putExtra("whichUrl", 11);
				Log.e("Dominican Republic", "Dominican Republic");
			}
			else if(TabbarActivity.checkCountry.matches("chile")){
				intent.putExtra("whichUrl", 12);
				Log.e("Chile", "Chile");
			}
			else if(TabbarActivity.checkCountry.matches("peru")){
				intent.putExtra("whichUrl", 13);
				Log.e("Peru", "Peru");
			}
			else{
				if(!TabbarActivity.checkCountry.matches("argentina")){
					intent.putExtra("whichUrl", 6);
					Log.e("not argentina", "not argentina");
				  }
				else{
					intent.putExtra("whichUrl", 3);
				}
			}
			
			((TabGroupActivity) this.getParent()).startChildActivity("webViewActivity", intent);
		}
	
	}
	
	/**
	 * Fills the notes list for selectedDate with a new adapter. When the day has no notes it
	 * empties the current adapter; if there is no adapter yet, the list is left as it is.
	 */
	public void setNotesListView()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Date selectedDay = new Date();
		try {
			
			selectedDay = sdf.parse(selectedDate);
			DatesHelper datesHelper = new DatesHelper();
			Dates dates = datesHelper.fetchDateFromGivenDate(CalenderActivity.this, selectedDay);
			
			if(dates != null && dates.getIsHavingNotes())
			{
				notesList = new NotesHelper().fetchNotesForGivenDateID(this, dates.getId());
				
				notesListAdapter = new NotesListAdapter(this, R.layout.notes_row,notesList,notesListView);
				notesListView.setAdapter(notesListAdapter);
			}else
			{
				if(notesListAdapter != null)
					notesListAdapter.clear();
			}
		} catch (ParseException e) {
		
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows a one-button notice built on the parent activity. The OK handler is empty because
	 * AlertDialog buttons dismiss the dialog on their own.
	 */
	public void showDataFillAlertDialog(String value)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
        builder.setTitle("Sorry!");
        builder.setMessage(value);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                
            }
        });
        
        builder.create().show();
	}
	
	/**
	 * Logic for Smilies
	 */
	public void setPreSmilies()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Date selectedDay = new Date();
		try
		{
			selectedDay = sdf.parse(selectedDate);
			DatesHelper datesHelper = new DatesHelper();
			Dates dates = datesHelper.fetchDateFromGivenDate(CalenderActivity.this, selectedDay);
			
			// All 24 buttons are cleared first, so a day with no row or an empty string shows none
			// selected.
			for(int i = 0; i < smiliesBtnList.size(); i++)
			{
				smiliesBtnList.get(i).setSelected(false);
			}
			if(dates != null)
			{
				if(dates.getSmiliesStr() != null && !dates.getSmiliesStr().equals(""))
				{
					String[] smilies = dates.getSmiliesStr().split(",");
					
					for(int i = 0; i < smilies.length; i++)
					{
						// Empty fields, such as one from a leading comma, are skipped. Each value
						// v selects smiliesBtnList[v - 1], so a value above 24 would throw.
						if(!smilies[i].equals(""))
						{
							int buttonValue = Integer.parseInt(smilies[i]);
							smiliesBtnList.get(buttonValue-1).setSelected(true);
						}
					}
				}
			}
		} catch (ParseException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Logic for Sintomas
	 */
	public void setPreSintomas()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Date selectedDay = new Date();
		try
		{
			selectedDay = sdf.parse(selectedDate);
			DatesHelper datesHelper = new DatesHelper();
			Dates dates = datesHelper.fetchDateFromGivenDate(CalenderActivity.this, selectedDay);
			
			// Both groups are cleared first. Only quantities 1–3 and pain values 1–4 select a
			// button; any other value leaves its group blank.
			flojuItem1Click.setSelected(false);
			flojuItem2Click.setSelected(false);
			flojuItem3Click.setSelected(false);
			
			colicosItem1Click.setSelected(false);
			colicosItem2Click.setSelected(false);
			colicosItem3Click.setSelected(false);
			colicosItem4Click.setSelected(false);
			
			if(dates != null)
			{
				if(dates.getQuantityValue() > 0)
				{
					if(dates.getQuantityValue() == 1)
						flojuItem1Click.setSelected(true);
					else if(dates.getQuantityValue() == 2)
						flojuItem2Click.setSelected(true);
					else if(dates.getQuantityValue() == 3)
						flojuItem3Click.setSelected(true);
				}
				
				if(dates.getPainValue() > 0)
				{
					if(dates.getPainValue() == 1)
						colicosItem1Click.setSelected(true);
					else if(dates.getPainValue() == 2)
						colicosItem2Click.setSelected(true);
					else if(dates.getPainValue() == 3)
						colicosItem3Click.setSelected(true);
					else if(dates.getPainValue() == 4)
						colicosItem4Click.setSelected(true);
				}
			}
		}catch (ParseException e){
			e.printStackTrace();
		}
	}
	
	/****************************
	 * PROXIMO PERIOD 
	 */
	public void setProximoPeriodDate()
	{
		calenderLayout.setVisibility(View.GONE);
		proximoLayout.setVisibility(View.VISIBLE);
		
		// Uses today's date from OvulationCommon, not selectedDate, so the list does not depend on
		// which day is picked.
		String currentDateStr = OvulationCommon.getInstance(this).getCurrentDate();
		
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Date currentDate = new Date();
		try
		{
			currentDate = sdf.parse(currentDateStr);
			
			PeriodDatesHelper periodDatesHelper = new PeriodDatesHelper();
			List<PeriodDates> periodDateList = periodDatesHelper.getAllPeriodFromGivenDate(this, currentDate);
			ProximoPeriodAdapter proximoPeriodAdapter = new ProximoPeriodAdapter(this, R.layout.proximo_row,periodDateList);
			proximoListView.setAdapter(proximoPeriodAdapter);
		} catch (ParseException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns to the month view, reloading the grid and the strip from the database.
	 */
	public void showCalenderView()
	{
		setGridCellAdapterToDate(month, year);
		calenderLayout.setVisibility(View.VISIBLE);
		proximoLayout.setVisibility(View.GONE);
		setCalenderBottomBarData();
	}
	
	/************************************
	 ****************** Periods Click
	 ************************************/
	/**
	 * No tengo mi perido: delete or shift period day based on selected period
	 * day and find overlap if found shift all repective period day further else
	 * delete that period day from database
	 */
	public void setNoTengoMiPriod()
	{
		boolean isPeriodFlag = false;
		int deleteIndex = 0;
		
		DatesHelper datesHelper = new DatesHelper();
		// The rows come from the month shown in the grid (the month and year fields), which is not
		// necessarily the month of selectedDate.
		List<Dates> periodDateList = datesHelper.getAllPeriodDatesForMonthAndYear(CalenderActivity.this,year-1900,month-1);
		
		// parse travel selected date
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Date selectedDay = new Date();
		
		try
		{
			selectedDay = sdf.parse(selectedDate);
			
			/*
			 * Fetch period date for selected month if overlap found show true
			 * and check overlap date have index 0 value if index 0 shift all
			 * repective period date else normal remove that date from database
			 */
			for(int i = 0; i < periodDateList.size(); i++)
			{
				Dates dates = periodDateList.get(i);
				// Only the day of month is compared, and the first matching row in list order
				// wins.
				if(dates.getDate().getDate() == selectedDay.getDate())
				{
					isPeriodFlag = true;
					deleteIndex = i;
					break;
				}
			}
			
			if(isPeriodFlag)
			{
				// A match at index 0, the first period row in the list, moves every row forward
				// through shiftPeriods. A later match only unflags that one day.
				if(deleteIndex == 0)
				{
					shiftPeriods(selectedDay);
				}else
				{
					removePeriodFroCalender(deleteIndex);
				}
			}

		}catch (ParseException e){
			e.printStackTrace();
		}
	}

	/**
	 * Adds one calendar day through Calendar, so month and year ends roll over and the time of day
	 * is kept: 31/01 gives 01/02, and 31/12/2024 gives 01/01/2025.
	 */
	@Override public Date calculateNextPeriodDay(Date date)
	{
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, 1);
		return new Date(c.getTimeInMillis());
	}

	/**
	 * Re-reads the displayed month's period rows and, in list order, moves them onto consecutive
	 * days starting the day after date. With date the 10th and five rows, they become the 11th to
	 * the 15th. Year and month are copied from each new Date, and each row is updated on its own.
	 */
	public void shiftPeriods(Date date)
	{
		DatesHelper datesHelper = new DatesHelper();
		List<Dates> periodDateList = datesHelper.getAllPeriodDatesForMonthAndYear(CalenderActivity.this,year-1900,month-1);
		Date currentDate = date;
		for(int i = 0; i < periodDateList.size(); i++)
		{
			currentDate = calculateNextPeriodDay(currentDate);
			Dates dates = periodDateList.get(i);
			dates.setDate(currentDate);
			dates.setYear(currentDate.getYear());
			dates.setMonth(currentDate.getMonth());
			new DatesHelper().updateData(this, dates);
		}
	}

	/**
	 * Looks the row up again by index in a fresh query of the displayed month. The index from
	 * setNoTengoMiPriod is only valid while both queries return the same rows in the same order.
	 * The row is kept; only its period flag is cleared.
	 */
	public void removePeriodFroCalender(int deleteIndex)
	{
		DatesHelper datesHelper = new DatesHelper();
		List<Dates> periodDateList = datesHelper.getAllPeriodDatesForMonthAndYear(CalenderActivity.this,year-1900,month-1);
		Dates dates = periodDateList.get(deleteIndex);
		dates.setIsPeriodDate(false);
		new DatesHelper().updateData(this, dates);
	}
	
	/**
	 * Opening the day panel always starts on the smilies page, showing the day's own smilies, with
	 * no period option selected.
	 */
	public void callDateSelectRightBtnClick()
	{
		// Hides the grid and opens the panel on the smilies page. The two notes pages keep
		// whatever visibility they had before.
		calenderLayout.setVisibility(View.GONE);
		dateClickLayout.setVisibility(View.VISIBLE);

		dateMenuTopBg.setBackgroundResource(R.drawable.dia_menutop2);
		sintamosLinearLayout.setVisibility(View.GONE);
		smilyLayout.setVisibility(View.VISIBLE);
		changePeriodOptionsLayout.setVisibility(View.GONE);
		
		periodItem1Click.setSelected(false);
		periodItem2Click.setSelected(false);
		periodItem3Click.setSelected(false);
		periodItem4Click.setSelected(false);
		setPreSmilies();
	}
	
	// ya me vino
	public void setYaMeVino()
	{
		// Returns at once; the database work happens in setDataAsyncTask and then in
		// setRestDataAsyncTask.
		new setDataAsyncTask(this).execute();
	}

	// async task that recalculates the period data from the selected date
	public class setDataAsyncTask extends AsyncTask<String, Void, Boolean>
	{
		ProgressDialog progressDialog;
		Context context;

		public setDataAsyncTask(Context context){
			this.context = context;
		};

		/**
		 * Built on the parent activity and not cancelable, so the screen takes no input until
		 * onPostExecute dismisses it.
		 */
		@Override protected void onPreExecute()
		{
			progressDialog = new ProgressDialog(getParent());
			progressDialog.setMessage("Updating...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override protected Boolean doInBackground(String... params)
		{
			// On a repeat entry, the stored Dates and PeriodDates are first cleared through the
			// helpers' delete calls for the selected day and its month (0-based month, year -
			// 1900), then three new cycles are built. On a first entry, generation starts
			// directly.
			if(OvulationCommon.getInstance(CalenderActivity.this).isDataEnter())
			{
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				Date selectedDay = new Date();
				try
				{
					selectedDay = sdf.parse(selectedDate);
					
					new DatesHelper().deleteDataFromGivenDate(CalenderActivity.this, selectedDay);
					new DatesHelper().deleteDataForGivenMonth(CalenderActivity.this, selectedDay.getMonth(), selectedDay.getYear());
					
					new PeriodDatesHelper().deleteDataFromGivenDate(CalenderActivity.this, selectedDay);
					new PeriodDatesHelper().deleteDataForGivenMonthAndYear(CalenderActivity.this, selectedDay.getMonth(), selectedDay.getYear());
					
					// Next Date calculation
					calculateNextMenstruation();
				}catch (ParseException e){
					// If selectedDate fails to parse here, nothing is deleted or generated. The
					// task still returns true, so the follow-up task runs anyway.
					e.printStackTrace();
				}
			} else
			{
				// Next Date calculation
				calculateNextMenstruation();
			}
			// Always true; onPostExecute does not read it.
			return true;
		}

		@Override protected void onPostExecute(Boolean result)
		{
			progressDialog.dismiss();
			progressDialog = null;
			// The remaining sixty cycles continue from the last stored date, so they must start
			// only after this task has written the first three. Starting them from onPostExecute
			// keeps that order.
			new setRestDataAsyncTask(CalenderActivity.this).execute();
		}
	}

	/**
	 * Marks selectedDate as a period day. A new row gets the same flags as a generated period day,
	 * with no faces, pain or flow. An existing row only has its period flag set and keeps its
	 * other values. Alarms are then recomputed.
	 */
	public void setAunTengoMiPeriod()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Date selectedDay = new Date();
		try
		{
			selectedDay = sdf.parse(selectedDate);

			// check for particular date exist into database if not then create
			boolean isDateExist = new DatesHelper().isDateExist(CalenderActivity.this, selectedDay);
			if(!isDateExist)
			{
				Dates dates = new Dates(selectedDay, selectedDay.getYear(), selectedDay.getMonth(), true, false, false, false, "",0,0);
				new DatesHelper().addData(this, dates);
			}else
			{
				DatesHelper datesHelper = new DatesHelper();
				Dates dates = datesHelper.fetchDateFromGivenDate(this, selectedDay);
				dates.setIsPeriodDate(true);
				new DatesHelper().updateData(this, dates);
			}
			// for Alarm
			setAlarmDates();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ends the period on selectedDate. Among that month's period rows, each whose day of month is
	 * on or after the selected day loses its flag. With period days 3–7 and the 5th selected, the
	 * 5th to 7th are unflagged and the 3rd and 4th remain; rows of other months are not read.
	 */
	public void setYaFinalizoMiPeriod()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Date selectedDay = new Date();
		try
		{
			selectedDay = sdf.parse(selectedDate);

			List<Dates> periodDateList = new DatesHelper().getAllPeriodDatesForGivenMonth(this, selectedDay.getMonth(), selectedDay.getYear());
			for(int i = 0; i < periodDateList.size(); i++)
			{
				Dates dates = periodDateList.get(i);
				if(dates.getDate().getDate() >= selectedDay.getDate())
				{
					dates.setIsPeriodDate(false);
					new DatesHelper().updateData(this, dates);
				}
			}
			// for Alarm
			setAlarmDates();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	// for Flujo
	public void setFuljoItem(int value)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Date selectedDay = new Date();
		
		try
		{
			selectedDay = sdf.parse(selectedDate);
			boolean isDateExist = new DatesHelper().isDateExist(CalenderActivity.this, selectedDay);
			// A day without a row gets one marked as a period day with this flow level.
			if(!isDateExist)
			{
				Dates dates = new Dates(selectedDay, selectedDay.getYear(), selectedDay.getMonth(), true, false, false, false, "",0,value);
				new DatesHelper().addData(this, dates);
			}else
			{
				DatesHelper datesHelper = new DatesHelper();
				Dates dates = datesHelper.fetchDateFromGivenDate(this, selectedDay);
				// for unselect value
				if(dates.getQuantityValue() == value)
				{
					// Tapping the stored level again clears it: flow becomes 0, the day stops
					// being a period day and all three buttons are deselected. Any other level
					// marks the day as a period day. Stored 2, tap 2 gives 0; stored 2, tap 3
					// gives 3.
					dates.setIsPeriodDate(false);
					value = 0;
					flojuItem1Click.setSelected(false);
					flojuItem2Click.setSelected(false);
					flojuItem3Click.setSelected(false);
				}else
				{
					dates.setIsPeriodDate(true);
				}
				dates.setQuantityValue(value);
				new DatesHelper().updateData(this, dates);
				
				// Redraws the strip's flow icon from the updated row.
				setCalenderBottomBarData();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	// for Notes
	public void setNotes(String value)
	{
		// In update mode the edited note is notesList[notesPositionUpdate], as chosen by
		// setEditNotes; the Dates row is not touched on this path.
		if(isNotesUpdate)
		{
			Notes notes = notesList.get(notesPositionUpdate);
			notes.setNotes(value);
			new NotesHelper().updateData(this, notes);
			isNotesUpdate = false;
			
			notasListLayout.setVisibility(View.VISIBLE);
			notasEnterLayout.setVisibility(View.GONE);
			setNotesListView();
		}else
		{
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			Date selectedDay = new Date();
			try
			{
				selectedDay = sdf.parse(selectedDate);
				boolean isDateExist = new DatesHelper().isDateExist(CalenderActivity.this, selectedDay);
				if(!isDateExist)
				{
					// A new row carries only the notes flag. It is read back straight after
					// insertion to get the id the Notes row needs.
					Dates dates = new Dates(selectedDay, selectedDay.getYear(), selectedDay.getMonth(), false, false, false, true, "",0,0);
					new DatesHelper().addData(this, dates);
					
					
					Dates dateObj = new DatesHelper().fetchDateFromGivenDate(CalenderActivity.this, selectedDay);
					Notes notes = new Notes(dateObj.getId(), value);
					new NotesHelper().addData(this, notes);
				}else
				{
					DatesHelper datesHelper = new DatesHelper();
					Dates dates = datesHelper.fetchDateFromGivenDate(this, selectedDay);
					// Setting this flag is what makes setNotesListView and the strip load the
					// day's notes.
					dates.setIsHavingNotes(true);
					new DatesHelper().updateData(this, dates);
						
					Notes notes = new Notes(dates.getId(), value);
					new NotesHelper().addData(this, notes);
				}
				
				// Returns to the list page and refreshes both the list and the strip's note
				// preview.
				notasListLayout.setVisibility(View.VISIBLE);
				notasEnterLayout.setVisibility(View.GONE);
				
				setNotesListView();

				setCalenderBottomBarData();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	// for colicos
	public void setColicosItem(int value)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Date selectedDay = new Date();
		try
		{
			selectedDay = sdf.parse(selectedDate);
			boolean isDateExist = new DatesHelper().isDateExist(CalenderActivity.this, selectedDay);
			if(!isDateExist)
			{
				// A new row stores only the pain level and is not marked as a period day.
				Dates dates = new Dates(selectedDay, selectedDay.getYear(), selectedDay.getMonth(), false, false, false, false, "",value,0);
				new DatesHelper().addData(this, dates);
			}else
			{
				DatesHelper datesHelper = new DatesHelper();
				Dates dates = datesHelper.fetchDateFromGivenDate(this, selectedDay);
				// for unselected value
				if(dates.getPainValue() == value)
				{
					// Tapping the stored level again resets pain to 0 and deselects all four
					// buttons. The strip shows no pain value, and no redraw follows.
					value = 0;
					colicosItem1Click.setSelected(false);
					colicosItem2Click.setSelected(false);
					colicosItem3Click.setSelected(false);
					colicosItem4Click.setSelected(false);
				}
				dates.setPainValue(value);
				new DatesHelper().updateData(this, dates);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	
	// for smilies
	public void setSmilyClick(String value)
	{
		// The dialog is shown and dismissed on the UI thread around synchronous database work. The
		// dismiss still runs when parsing fails, since it comes after the catch.
		showProgressDialog();
		
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Date selectedDay = new Date();
		try
		{
			selectedDay = sdf.parse(selectedDate);
			boolean isDateExist = new DatesHelper().isDateExist(CalenderActivity.this, selectedDay);
			if(!isDateExist)
			{
				// The first face on a new day makes the string "v,"; value "7" gives "7,".
				String str = makePipeDelimiterSmiliesString("", value);
				Dates dates = new Dates(selectedDay, selectedDay.getYear(), selectedDay.getMonth(), false, false, false, false, str,0,0);
				new DatesHelper().addData(this, dates);
			}else
			{
				DatesHelper datesHelper = new DatesHelper();
				Dates dates = datesHelper.fetchDateFromGivenDate(this, selectedDay);
				
				// A value already present is removed and an absent one appended. "7," plus 13
				// gives "7,13,", and tapping 7 again then leaves "13,".
				boolean isExist = isSmilyExist(dates.getSmiliesStr(),value);
				if(isExist)
				{
					Log.v("SmiliesStr", dates.getSmiliesStr());
					dates.setSmiliesStr(removeExistingSmily(dates.getSmiliesStr(), value));
				}else
				{
					Log.v("SmiliesStr", dates.getSmiliesStr());
					dates.setSmiliesStr(makePipeDelimiterSmiliesString(dates.getSmiliesStr(), value));
				}
				new DatesHelper().updateData(this, dates);
			}
			setCalenderBottomBarData();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		dismissProgressDialog();
	}
	
	// for Generate string 
	public String makePipeDelimiterSmiliesString(String prevStr,String str)
	{
		// Appends str and a trailing comma to prevStr, which should be empty or already
		// comma-terminated: ("4,", "9") gives "4,9,".
		String finalStr = prevStr+str;
		finalStr = finalStr +",";
		Log.v("PrevStr", finalStr);
		
		return finalStr;
	}
	
	/**
	 * Compares whole fields after splitting on commas, so "1" is not found in "12,3,". An empty
	 * prevStr gives one empty field, which matches only an empty str.
	 */
	public boolean isSmilyExist(String prevStr,String str)
	{
		boolean isExist = false;
		String[] values = prevStr.split(",");
		List<String> list = Arrays.asList(values);
		
		if(list.contains(str))
		{
			isExist = true;
		}else
		{
			isExist = false;
		}
		
		return isExist;
	}
	/**
	 * Removes the first field equal to str and rebuilds a comma-terminated string, dropping empty
	 * fields. ("3,7,3,", "3") gives "7,3,", and ("7,", "7") gives "". When str is absent, prevStr
	 * comes back unchanged.
	 */
	public String removeExistingSmily(String prevStr,String str)
	{
		String[] smiliesValue = prevStr.split(",");
		String finalStr = "";
		List<String> list = Arrays.asList(smiliesValue);
		
		if(list.contains(str))
		{
			int index = list.indexOf(str);
			
			List<String> afterDeletionList = new ArrayList<String>();
			for(int i = 0; i < smiliesValue.length;i++)
			{
				if(i != index){
					afterDeletionList.add(smiliesValue[i]);
				}
			}
			
			String[] finalSmilyContains = afterDeletionList.toArray(new String[afterDeletionList.size()]);
			
			for(String val : finalSmilyContains)
			{
				if(!val.equals(""))
				{
					finalStr = finalStr+val;
					finalStr = finalStr +",";
					Log.v("RemainingString", finalStr);
				}
			}
			
			Log.v("RemainingString", finalStr);
		}else
		{
			return prevStr;
		}
		
		return finalStr;
	}
	
	// for Calculating initial Next period start,end date,fertility start,end date and actual ovulation date
	public void calculateNextMenstruation()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Date selectedDay = new Date();
		try
		{
			selectedDay = sdf.parse(selectedDate);

			// Sets how many consecutive period rows each cycle gets. With 5 and a start on 01/03,
			// rows are written for 1–5 March.
			int noOfPeriodsDay = OvulationCommon.getInstance(CalenderActivity.this).getNoOfPeriodsDay();
			
			Date periodStart = selectedDay;
			Date periodEnd = selectedDay;
			Date fertilityStart = selectedDay;
			Date fertilityEnd = selectedDay;
			Date ovulation = selectedDay;
			
			// Three cycles. The first starts on the selected day itself; each later one starts
			// where the base class's next-start calculation puts it, counted from the previous
			// start.
			for(int i = 0; i < 3; i++)
			{
				if(i != 0)
				{
					periodStart = calculateNextMenstruationStartDate(periodStart); // Starts date
				}
				
				 periodEnd = calculateNextMenstruationEndDate(periodStart); // Next period end date calculation
				
				 ovulation = calculateOvulactionDate(periodStart); // ovulation date calculation
				 fertilityStart = caluculateFertilityStartDate(ovulation); // fertility start date calculation
				 fertilityEnd = calculateFertilityEndDate(ovulation); // fertility end date calculation
				
				// add each period day from the start date
				 Date nextPeriodStart = periodStart;
				
				for(int j = 0; j < noOfPeriodsDay; j++)
				{
					Dates dates = new Dates(nextPeriodStart, nextPeriodStart.getYear(), nextPeriodStart.getMonth(),true, false, false, false, "",0,0);
					new DatesHelper().addData(this, dates);
					
					nextPeriodStart = calculateNextPeriodDay(nextPeriodStart);
				}
				
				// calculate fertility date upto 5 days
				Date nextFertilityDate = fertilityStart;

				// The fertile window is always five daily rows from fertilityStart. fertilityEnd
				// is only stored in the PeriodDates summary.
				for(int j = 0; j < 5; j++)
				{
					boolean isActualOvulation = false;
					// compareTo needs an exact match to the millisecond, so the ovulation flag is
					// set only when stepping from fertilityStart lands exactly on the computed
					// ovulation Date.
					if(nextFertilityDate.compareTo(ovulation) == 0)
					{
						isActualOvulation = true;
					}
					
					Dates dates = new Dates(nextFertilityDate,nextFertilityDate.getYear(), nextFertilityDate.getMonth(), false, true, isActualOvulation, false, "",0,0);
					new DatesHelper().addData(this, dates);
					
					// calculate fertility date for next day
					nextFertilityDate = caluculateFertilitDay(nextFertilityDate);
				}
				
				// Add period Dates
				PeriodDates periodDates = new PeriodDates(periodStart, periodStart.getYear(),
						periodStart.getMonth(), noOfPeriodsDay, periodEnd,fertilityStart, fertilityEnd, ovulation);
				// One PeriodDates summary per cycle; these are what PeriodDatesHelper returns for
				// the upcoming-periods list.
				new PeriodDatesHelper().addData(this, periodDates);
			}
			// Marking the data as entered makes the next setDataAsyncTask run delete the old rows
			// before regenerating.
			OvulationCommon.getInstance(CalenderActivity.this).isDataEnter(true);
		}catch (ParseException e){
			e.printStackTrace();
		}
	}
	
	// for Calculating  5 years in backgroud Next period start,end date,fertility start,end date and actual ovulation date
		public void calculateNextMenstruationForRest5Year()
		{
			DatesHelper datesHelper = new DatesHelper();
			// Continues from the date of the row findLastDate returns. With no rows, nothing is
			// generated.
			Dates lastDate = datesHelper.findLastDate(CalenderActivity.this);
			
			if(lastDate != null)
			{
				Date nextStartDate = lastDate.getDate();
				
				Log.v("NextStartDate", ""+nextStartDate);
				
				int noOfPeriodsDay = OvulationCommon.getInstance(CalenderActivity.this).getNoOfPeriodsDay();
				
				Date periodStart = nextStartDate;
				Date periodEnd = nextStartDate;
				Date fertilityStart = nextStartDate;
				Date fertilityEnd = nextStartDate;
				Date ovulation = nextStartDate;
				
				// Sixty cycles. Each start is advanced before use, because the cycle at the base
				// date is already stored; the per-cycle steps match calculateNextMenstruation.
				for(int i = 0; i < 5*12; i++)
				{
						periodStart = calculateNextMenstruationStartDate(periodStart); // Starts date
					
					 periodEnd = calculateNextMenstruationEndDate(periodStart); // Next period end date calculation
					
					 ovulation = calculateOvulactionDate(periodStart); // ovulation date calculation
					 fertilityStart = caluculateFertilityStartDate(ovulation); // fertility start date calculation
					 fertilityEnd = calculateFertilityEndDate(ovulation); // fertility end date calculation
					
					// add each period day from the start date
					 Date nextPeriodStart = periodStart;
					
					for(int j = 0; j < noOfPeriodsDay; j++)
					{
						Dates dates = new Dates(nextPeriodStart, nextPeriodStart.getYear(), nextPeriodStart.getMonth(),true, false, false, false, "",0,0);
						new DatesHelper().addData(this, dates);
						
						nextPeriodStart = calculateNextPeriodDay(nextPeriodStart);
					}
					
					// calculate fertility date upto 5 days
					Date nextFertilityDate = fertilityStart;

					for(int j = 0; j < 5; j++)
					{
						boolean isActualOvulation = false;
						if(nextFertilityDate.compareTo(ovulation) == 0)
						{
							isActualOvulation = true;
						}
						
						Dates dates = new Dates(nextFertilityDate,nextFertilityDate.getYear(), nextFertilityDate.getMonth(), false, true, isActualOvulation, false, "",0,0);
						new DatesHelper().addData(this, dates);
						
						// calculate fertility date for next day
						nextFertilityDate = caluculateFertilitDay(nextFertilityDate);
					}
					
					// Add period Dates
					PeriodDates periodDates = new PeriodDates(periodStart, periodStart.getYear(),
							periodStart.getMonth(), noOfPeriodsDay, periodEnd,fertilityStart, fertilityEnd, ovulation);
					new PeriodDatesHelper().addData(this, periodDates);
				}
			}
		}
		
		// for an async task to perform operation in background 
		public class setRestDataAsyncTask extends AsyncTask<String, Void, Boolean>{
			Context context;
			public setRestDataAsyncTask(Context context){this.context = context;};
			@Override protected void onPreExecute(){}
			/**
			 * Runs without a progress dialog, so the screen stays usable while the sixty cycles
			 * are written.
			 */
			@Override protected Boolean doInBackground(String... params)
			{
				calculateNextMenstruationForRest5Year();
				return true;
			}
			@Override protected void onPostExecute(Boolean result)
			{
				// Alarms are set only after all cycles exist.
				setAlarmDates();
				// end enter data 
				OvulationCommon.getInstance(CalenderActivity.this).isDataEnter(true);
			}
		}
		
		// for an async task to perform no tengo me periodo button click
		public class SetNoTenoMePeriodAsyncTask extends AsyncTask<String, Void, Boolean>
		{
			ProgressDialog progressDialog;
			Context context;
			String searchText;
			
			public SetNoTenoMePeriodAsyncTask(Context context)
			{
				this.context = context;
			};
			
			@Override protected void onPreExecute()
			{
				progressDialog = new ProgressDialog(getParent());
				progressDialog.setMessage("Updating...");
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
			@Override
			protected Boolean doInBackground(String... params){
				// Both calls run on the background thread. The grid is not redrawn when the task
				// ends.
				setNoTengoMiPriod();
				setAlarmDates();
				return true;
			}
			@Override
			protected void onPostExecute(Boolean result){
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
		
		/**
		 * Blocks input with a non-cancelable dialog on the parent activity. It must be paired with
		 * dismissProgressDialog, which dereferences progressLoader and then nulls it, so a dismiss
		 * without a show first throws NullPointerException.
		 */
		public void showProgressDialog(){
			progressLoader = new ProgressDialog(getParent());
			progressLoader.setMessage("Updating...");
			progressLoader.setIndeterminate(true);
			progressLoader.setCancelable(false);
			progressLoader.show();
		}
		
		public void dismissProgressDialog()
		{
			progressLoader.dismiss();
			progressLoader = null;
		}
	
	// for edit notes in update mode
	public void setEditNotes(int position)
	{
		// position indexes notesList as last loaded. It is kept in notesPositionUpdate so the next
		// save in setNotes updates this same note.
		Notes notes = notesList.get(position);
		isNotesUpdate = true;
		notesPositionUpdate = position;
		
		notasListLayout.setVisibility(View.GONE);
		notasEnterLayout.setVisibility(View.VISIBLE);
		
		notesEditText.setText(notes.getNotes());
	}
	
	/** sends an analytics event */
	public void sendAnalytics(String eventAction){
		// The application object must be an OvulationApplication, or the cast throws
		// ClassCastException.
		OvulationApplication application = (OvulationApplication) getApplicationContext();
		application.sendAnalytics(eventAction);
	}
}
