/*
 * Collects the first day of the last period, the period length (1 to 10 days) and the cycle length
 * (20 to 35 days), then builds the stored calendar and default alarms from them. Each dialog
 * choice is written at once to OvulationCommon and sets isDataChange when it differs from the
 * stored value. The start button checks that all three fields are filled and, if something
 * changed, runs setDataAsyncTask. That task writes four cycles of period, fertile and ovulation
 * days, rebuilds the alarms, then starts setRestDataAsyncTask to add sixty more cycles after the
 * last stored date.
 */
package com.dalmetro.micalendiario;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.obvitix.DataBaseModel.Alarm;
import com.obvitix.DataBaseModel.AlarmHelper;
import com.obvitix.DataBaseModel.Dates;
import com.obvitix.DataBaseModel.DatesHelper;
import com.obvitix.DataBaseModel.PeriodDates;
import com.obvitix.DataBaseModel.PeriodDatesHelper;
import com.obvitix.Infrastructure.OvulationCommon;
import com.obvitix.service.OvulationAlarmReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class HomeActivity extends AlarmBaseClass implements View.OnClickListener {

	/**
	 * These buttons also hold the chosen values: isDataFill and calculateNextMenstruation read
	 * their text back as data.
	 */
	Button dateBtnClick;
	Button noofdayBtnClick;
	Button cycleDayBtnClick;
	LinearLayout backLayout;
	static final int DATE_DIALOG_ID = 0;
	/**
	 * Set to true by any date, length or cycle choice that differs from the stored value; the
	 * start button recomputes only when it is true.
	 */
	boolean isDataChange = false;

	/**
	 * Initial value of the date picker, set to today in onCreate and replaced by each picked date;
	 * mMonth is zero-based, as Calendar.MONTH is.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	/**
	 * Index i stands for a cycle of i + 20 days, so indexes 0 to 15 cover 20 to 35; setPreData and
	 * createCycleDayDialog depend on this offset.
	 */
	final CharSequence[] cycleItems = { "20 días", "21 días",
			"22 días", "23 días", "24 días", "25 días", "26 días", "27 días",
			"28 días", "29 días", "30 días", "31 días", "32 días",
			"33 días", "34 días", "35 días" };

	/**
	 * Index i stands for a period of i + 1 days, covering 1 to 10.
	 */
	final CharSequence[] noOFDaysItems = { "1 días", "2 días", "3 días",
			"4 días", "5 días", "6 días", "7 días", "8 días", "9 días",
			"10 días" };
	
	/**
	 * Used only by registerFirstAlarm, on the first-entry path.
	 */
	OvulationAlarmReceiver alarm = new OvulationAlarmReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		
		dateBtnClick = (Button) findViewById(R.id.dateBtnClick);
		noofdayBtnClick = (Button) findViewById(R.id.noofdayBtnClick);
		cycleDayBtnClick = (Button) findViewById(R.id.cycleDayBtnClick);
		backLayout = (LinearLayout) findViewById(R.id.homeScreen);
		ImageButton empeazerClick = (ImageButton) findViewById(R.id.empeazerClick);
		
		empeazerClick.setOnClickListener(this);
		dateBtnClick.setOnClickListener(this);
		noofdayBtnClick.setOnClickListener(this);
		cycleDayBtnClick.setOnClickListener(this);
		
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		
		// Runs after the buttons are assigned, because it writes their text.
		setPreData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on each resume, so a theme chosen on another screen shows when this one
		// returns.
		backLayout.setBackgroundResource(OvulationCommon.getInstance(this).getThemeImage());
	}

	/**
	 * Fills the buttons from saved data, if any; a stored length of 3 shows noOFDaysItems[2], "3
	 * días", and a stored cycle of 28 shows cycleItems[8], "28 días". Stored values outside 1 to
	 * 10 or 20 to 35 would make the array lookup throw.
	 */
	public void setPreData() {
		if (OvulationCommon.getInstance(this).isDataEnter()) {
			dateBtnClick.setText(OvulationCommon.getInstance(this).getStartDate());
			noofdayBtnClick.setText(noOFDaysItems[OvulationCommon.getInstance(
					this).getNoOfPeriodsDay() - 1]);
			cycleDayBtnClick.setText(cycleItems[OvulationCommon.getInstance(
					this).getPeriodCycle() - 20]);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.dateBtnClick) {
			showDialog(DATE_DIALOG_ID);
		} else if (view.getId() == R.id.noofdayBtnClick) {
			createNoofDayDialog();
		} else if (view.getId() == R.id.cycleDayBtnClick) {
			createCycleDayDialog();
		} else if (view.getId() == R.id.empeazerClick) {
			// With all fields filled, unchanged data only returns to the previous screen of the
			// parent tab group; changed data is recomputed in the background.
			if(isDataFill()){
				if (isDataChange) {
					new setDataAsyncTask(HomeActivity.this).execute();
				} else {
					((TabGroupActivity) getParent()).onBackPressed();
				}
			}
			
		}
	}

	/**
	 * Checks the fields in screen order and stops at the first empty one, so one call shows at
	 * most one alert; returns true only when all three have text.
	 */
	public boolean isDataFill() {
		boolean isFill = false;
		if (dateBtnClick.getText().length() == 0) {
			showDataFillAlertDialog("Please enter fist day of your period.");
		} else if (noofdayBtnClick.getText().length() == 0) {
			showDataFillAlertDialog("Please enter period last for days.");
		} else if (cycleDayBtnClick.getText().length() == 0) {
			showDataFillAlertDialog("Please enter number of days after which period come.");
		} else {
			isFill = true;
		}
		return isFill;
	}

	public void showDataFillAlertDialog(String message) {
		AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
		alert.setTitle("Sorry!");
		alert.setMessage(message);
		alert.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
					
					}
				});
		alert.create().show();
	}

	/**
	 * Adds the long-range calendar after the first four cycles are saved; any exception is printed
	 * and swallowed, and the result is always true with no visible feedback.
	 */
	public class setRestDataAsyncTask extends
			AsyncTask<String, Void, Boolean> {
		Context context;

		public setRestDataAsyncTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			try {
				calculateNextMenstruationForRest5Year();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			
		}
	}

	/**
	 * Recomputes the calendar and alarms behind a progress dialog that the user cannot cancel.
	 */
	public class setDataAsyncTask extends
			AsyncTask<String, Void, Boolean> {
		ProgressDialog progressDialog;
		Context context;

		public setDataAsyncTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(getParent());
			progressDialog.setMessage("Actualizando...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			// Edit path when data was entered before; otherwise first-entry path.
			if (OvulationCommon.getInstance(HomeActivity.this)
					.isDataEnter()) {
				// The start date comes back from the button text in day/month/year form;
				// DateFormat.parse(String) ignores the trailing space that updateDisplay appends.
				String selectedDate = HomeActivity.this.dateBtnClick.getText().toString();
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				Date mainStartDate = new Date();
				try {
					mainStartDate = sdf.parse(selectedDate);
					// Clears stored day rows and cycle rows from the new start date and for its
					// month before writing new ones; getMonth is zero-based and getYear counts
					// years since 1900. If parsing fails, the deletion and recalculation are
					// skipped, but the alarms below are still rebuilt.
					new DatesHelper().deleteDataFromGivenDate(HomeActivity.this, mainStartDate);
					new DatesHelper().deleteDataForGivenMonth(HomeActivity.this, mainStartDate.getMonth(), mainStartDate.getYear());
					new PeriodDatesHelper().deleteDataFromGivenDate(HomeActivity.this, mainStartDate);
					new PeriodDatesHelper().deleteDataForGivenMonthAndYear(HomeActivity.this, mainStartDate.getMonth(), mainStartDate.getYear());
					HomeActivity.this.calculateNextMenstruation();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				HomeActivity.this.enterAlarmFirstTimeData();
			} else {
				// First entry: nothing to clear, and unlike the edit path this also registers the
				// receiver alarms.
				HomeActivity.this.calculateNextMenstruation();
				HomeActivity.this.enterAlarmFirstTimeData();
				HomeActivity.this.registerFirstAlarm();
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Marks data as entered, then starts the sixty-cycle extension, which reads the rows
			// just written.
			progressDialog.dismiss();
			progressDialog = null;
			OvulationCommon.getInstance(HomeActivity.this).isDataEnter(true);
			new setRestDataAsyncTask(HomeActivity.this).execute();
			// The launching intent's isPerformBackAction extra decides between going back and
			// pushing InfoActivity into the tab group under the id infoActivity.
			boolean toRedirectBackAView = HomeActivity.this.getIntent().getExtras().getBoolean("isPerformBackAction");
			if(toRedirectBackAView) {
				((TabGroupActivity) HomeActivity.this.getParent()).onBackPressed();
			} else {
				Activity parentActivity = HomeActivity.this.getParent();
				Intent i = new Intent(parentActivity, InfoActivity.class);
				((TabGroupActivity) HomeActivity.this.getParent()).startChildActivity("infoActivity",i);
			}
		}
	}

	/**
	 * Writes four cycles. The first begins at the chosen date, because the advance is skipped when
	 * i is 0, and each later one starts from the previous start. Each cycle adds noOfDays period
	 * rows, five fertile rows beginning at fertilityStartDate and one PeriodDates summary row.
	 * With a five-day period that makes ten Dates rows per cycle, forty in all, plus four
	 * summaries. A parse failure writes nothing.
	 */
	public void calculateNextMenstruation() {
		String selectedDate = this.dateBtnClick.getText().toString();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Date mainStartDate = new Date();
		try {
			mainStartDate = sdf.parse(selectedDate);
			int noOfDays = OvulationCommon.getInstance(this).getNoOfPeriodsDay();
			Date nextStartDate = mainStartDate;
			for (int i = 0; i < 4; i++) {
				if (i != 0) {
					nextStartDate = calculateNextMenstruationStartDate(nextStartDate);
				}
				Date nextEndDate = calculateNextMenstruationEndDate(nextStartDate);
				Date ovulationDate = calculateOvulactionDate(nextStartDate);
				Date fertilityStartDate = caluculateFertilityStartDate(ovulationDate);
				Date fertilityEndDate = calculateFertilityEndDate(ovulationDate);
				Date periodDateSpecific = nextStartDate;
				// Period rows set the first boolean flag and step one day at a time through
				// calculateNextPeriodDay.
				for (int j = 0; j < noOfDays; j++) {
					Dates aDates = new Dates(periodDateSpecific,
							periodDateSpecific.getYear(),
							periodDateSpecific.getMonth(), true, false, false,
							false, "", 0, 0);
					new DatesHelper().addData(this, aDates);
					periodDateSpecific = calculateNextPeriodDay(periodDateSpecific);
				}
				Date fertilityDateStart = fertilityStartDate;
				// Exactly five fertile rows; the row whose date equals ovulationDate also sets the
				// ovulation flag.
				for (int j = 0; j < 5; j++) {
					boolean isOvulation = false;
					if (fertilityDateStart.compareTo(ovulationDate) == 0) {
						isOvulation = true;
					}
					Dates aDates = new Dates(fertilityDateStart,
							fertilityDateStart.getYear(),
							fertilityDateStart.getMonth(), false, true, isOvulation,
							false, "", 0, 0);
					new DatesHelper().addData(this, aDates);
					fertilityDateStart = caluculateFertilitDay(fertilityDateStart);
				}

				PeriodDates aPeriodDates = new PeriodDates(nextStartDate,
						nextStartDate.getYear(), nextStartDate.getMonth(),
						noOfDays, nextEndDate, fertilityStartDate,
						fertilityEndDate, ovulationDate);
				new PeriodDatesHelper().addData(this, aPeriodDates);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts from the date of the last stored Dates row, of whatever kind, and advances before
	 * each write, so that date itself gets no new rows; the 12 * 5 iterations add sixty cycles in
	 * the same row pattern as calculateNextMenstruation. If findLastDate returns null, the
	 * resulting exception is caught by setRestDataAsyncTask.
	 */
	public void calculateNextMenstruationForRest5Year() {

		Dates lastDate = new DatesHelper().findLastDate(this);
		Date nextStartDate = lastDate.getDate();
		Log.v("NextStartDate", nextStartDate + "");

		int noOfDays = OvulationCommon.getInstance(this).getNoOfPeriodsDay();
		for (int i = 0; i < 12 * 5; i++) {
			nextStartDate = calculateNextMenstruationStartDate(nextStartDate);
			Date nextEndDate = calculateNextMenstruationEndDate(nextStartDate);
			Date ovulationDate = calculateOvulactionDate(nextStartDate);
			Date fertilityStartDate = caluculateFertilityStartDate(ovulationDate);
			Date fertilityEndDate = calculateFertilityEndDate(ovulationDate);
			Date periodDateSpecific = nextStartDate;
			for (int j = 0; j < noOfDays; j++) {
				Dates aDates = new Dates(periodDateSpecific,
						periodDateSpecific.getYear(),
						periodDateSpecific.getMonth(), true, false, false, false, "", 0, 0);
				new DatesHelper().addData(this, aDates);
				periodDateSpecific = calculateNextPeriodDay(periodDateSpecific);
			}
			Date fertilityDateStart = fertilityStartDate;
			for (int j = 0; j < 5; j++) {
				boolean isOvulation = false;
				if (fertilityDateStart.compareTo(ovulationDate) == 0) {
					isOvulation = true;
				}
				Dates aDates = new Dates(fertilityDateStart,
						fertilityDateStart.getYear(),
						fertilityDateStart.getMonth(), false, true, isOvulation, false, "", 0, 0);
				new DatesHelper().addData(this, aDates);
				fertilityDateStart = caluculateFertilitDay(fertilityDateStart);
			}

			PeriodDates aPeriodDates = new PeriodDates(nextStartDate,
					nextStartDate.getYear(), nextStartDate.getMonth(),
					noOfDays, nextEndDate, fertilityStartDate, fertilityEndDate,
					ovulationDate);
			new PeriodDatesHelper().addData(this, aPeriodDates);
		}
		OvulationCommon.getInstance(this).isDataEnter(true);
	}

	
	/**
	 * Finds the next cycle from the current date kept in OvulationCommon; if there is none, or the
	 * date does not parse, the existing alarms are left as they are. Otherwise it replaces all
	 * alarms with six defaults.
	 */
	public void enterAlarmFirstTimeData() {
		
		String selectedDate = OvulationCommon.getInstance(this).getCurrentDate();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Date mainStartDate = new Date();
		try {
			mainStartDate = sdf.parse(selectedDate);
			PeriodDates firstdates = new PeriodDatesHelper().findNextPeriodDateFromCurrentDate(this, mainStartDate);
			if(firstdates != null) {
				Dates nextPeriodDate = new DatesHelper().findNextPeriodDateFromCurrentDate(this, mainStartDate);
				Dates nextFertilityDate = new DatesHelper().findNextFertlityDateFromCurrentDate(this, mainStartDate);
				// Period alert at 9:00 on the day before the next start; unlike the pad alert,
				// this date is not moved forward when it has passed.
				Date alertPeriodDate = calculateAlarmDate(firstdates.getStartDate(), -1);
				alertPeriodDate.setHours(9);
				alertPeriodDate.setMinutes(00);
				
				Alarm alert = new Alarm(alertPeriodDate, "Alerta Fecha De Tu Perío"	+ "d", R.drawable.alertas_icono1_med, 1, 3,	true, 1, "1 día antes del periodo", 9, 00);
				
				// The date of the next fertile row gets 10:00 on that same Date object before it
				// goes into the alarm.
				Date fertilArlertDate = nextFertilityDate.getDate();
				fertilArlertDate.setHours(10);
				fertilArlertDate.setMinutes(00);
				Alarm alert1 = new Alarm(fertilArlertDate, "Tus Días Férti"	+ "les", R.drawable.alertas_icono2_med, 0, 3,	false, 2, "Los di\u0301as fe\u0301rtiles", 10, 00);
				// One day before the period start at 11:00, moved a month on when that day has
				// already passed.
				Date buyTowelArtDate = calculateAlarmDate3(firstdates.getStartDate(), -1);
				buyTowelArtDate.setHours(11);
				buyTowelArtDate.setMinutes(00);				
				Alarm alert2 = new Alarm(buyTowelArtDate, "Comprar Toallas/T"	+ "ampóness", R.drawable.alertas_icono3_med, 1, 3,	true, 3, "1 día antes", 11, 00);
				// Uses the next period day's date unchanged; 06 and 00 are octal literals equal to
				// 6 and 0.
				Alarm alert3 = new Alarm(nextPeriodDate.getDate(), "Cambiar Toa"	+ "lla/Tampón", R.drawable.alertas_icono4_med, 5, 3,	false, 4, "Cada 5 Horas", 06, 00);
				// Both pill alarms are stored without a date.
				Alarm alert4 = new Alarm(null, "Tomarte La Pastilla", R.drawable.alertas_icono5_med, 21, 3, false, 5, "Pastillas de 21 días", 10, 00);
				Alarm alert5 = new Alarm(null, "Comprar Pastillas", R.drawable.alertas_icono6_med, 0, 3, false, 6, "Mensual", 10, 00);
				// Deleting first means repeated calls leave exactly these six alarms.
				new AlarmHelper().deleteAllAlarm(this);
				new AlarmHelper().addData(this, alert);
				new AlarmHelper().addData(this, alert1);
				new AlarmHelper().addData(this, alert2);
				new AlarmHelper().addData(this, alert3);
				new AlarmHelper().addData(this, alert4);
				new AlarmHelper().addData(this, alert5);
				
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Shifts startDate by the given number of days, negative meaning earlier; Calendar handles the
	 * month boundary, so -1 from the 1st gives the last day of the previous month.
	 */
	@Override
	public Date calculateAlarmDate(Date startDate, int noOfPeriodDay) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(startDate);
		cal.add(Calendar.DATE, noOfPeriodDay);
		Date nextDate = new Date(cal.getTimeInMillis());
		return nextDate;
	}
	
	@Override
	public Date calculateAlarmDate3(Date startDate, int noOfPeriodDay) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(startDate);
		cal.add(Calendar.DATE, noOfPeriodDay);
		Date nextDate = new Date(cal.getTimeInMillis());
		// The check uses the time of day carried by startDate, before the caller sets 11:00.
		if (System.currentTimeMillis() <= nextDate.getTime()) {
			return nextDate;
		}
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(startDate);
		// Otherwise the same offset from one month after startDate: with a start on day 10 and -1,
		// a past day 9 becomes day 9 of the next month.
		cal1.add(Calendar.MONTH, 1);
		cal1.add(Calendar.DATE, noOfPeriodDay);
		nextDate = new Date(cal1.getTimeInMillis());
		return nextDate;
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Only DATE_DIALOG_ID builds a dialog, a picker that starts at mYear, mMonth and mDay and
	 * allows no date earlier than two months before now. Activity.showDialog reuses the dialog
	 * after its first creation, so these values are fixed at that first creation.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DATE_DIALOG_ID:
			DatePickerDialog datePickerDialog = new DatePickerDialog(this.getParent(), mDateSetListener, mYear, mMonth, mDay);
			Date today = new Date(); 
			Calendar cal = Calendar.getInstance(); 
			cal.setTime(today); 
			cal.add(Calendar.MONTH, -2);
			long minDate = cal.getTime().getTime();
			datePickerDialog.getDatePicker().setMinDate(minDate);
			dialog = datePickerDialog;
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
		    mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			
			updateDisplay();
			}
	};

	/**
	 * Writes the date unpadded as day/month/year with a trailing space, adding 1 to the zero-based
	 * month: day 5 with month index 2 shows "5/3/" followed by the year and a space.
	 */
	private void updateDisplay() {
		this.dateBtnClick.setText(new StringBuilder().append(mDay).append("/").append(mMonth + 1).append("/").append(mYear).append(" "));
		// Compares with the stored start before overwriting it; the value is stored whether or not
		// it changed.
		if (!OvulationCommon.getInstance(this).getStartDate().equals(this.dateBtnClick.getText().toString())) {
			isDataChange = true;
		}
		OvulationCommon.getInstance(this).setStartDate(
				this.dateBtnClick.getText().toString());
	}

	/**
	 * The chosen index plus 1 is the period length, saved at once before the start button is
	 * pressed.
	 */
	public void createNoofDayDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getParent());
		builder.setTitle("Select");
		builder.setSingleChoiceItems(noOFDaysItems, -1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int item) {
						noofdayBtnClick.setText(noOFDaysItems[item]);
					
						int selectedDay = item + 1;
						if (selectedDay != OvulationCommon
								.getInstance(HomeActivity.this)
								.getNoOfPeriodsDay()) {
							isDataChange = true;
						}
						OvulationCommon.getInstance(HomeActivity.this)
								.setNoOfPeriodsDay(selectedDay);
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * The chosen index plus 20 is the cycle length: picking index 8, "28 días", stores 28 and
	 * saves it at once.
	 */
	public void createCycleDayDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getParent());
		builder.setTitle("Select");
		builder.setSingleChoiceItems(cycleItems, -1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int item) {
						cycleDayBtnClick.setText(cycleItems[item]);
						
						int selectedDay = item + 20;
						if (selectedDay != OvulationCommon.getInstance(
								HomeActivity.this).getPeriodCycle()) {
							isDataChange = true;
						}
						OvulationCommon.getInstance(HomeActivity.this)
								.setPeriodCycle(selectedDay);
						dialog.dismiss();
					}
				});
		builder.show();
	}
	
	/**
	 * Called only on the first-entry path, after the default alarms are saved.
	 */
	public void registerFirstAlarm() {
		this.alarm.setFirstAlarm(this);
		this.alarm.setThirdAlarm(this);
	}
}
