/*
 * Edits one of seven stored alarms, picked by the zero-based alarmNo extra: indexes 0 to 3 use one
 * layout and 4 to 6 another. onCreate loads every alarm through AlarmHelper, takes the one at
 * alarmNo and fills the matching views. Choices not yet saved (time, date, repeat option) are held
 * in the OvulationCommon singleton, so they survive while detail screens for name, icon, sound and
 * notes are open, and they are laid over the stored values when the views are filled. Save turns
 * the repeat choice into a stored number, recomputes the date, writes the alarm, re-arms it and
 * clears the pending state; back only clears it.
 */
package com.dalmetro.micalendiario;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obvitix.DataBaseModel.Alarm;
import com.obvitix.DataBaseModel.AlarmHelper;
import com.obvitix.Infrastructure.OvulationCommon;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Runs as a child of a TabGroupActivity: its dialogs are built on getParent(), and navigation goes
 * through the parent's startChildActivity and onBackPressed.
 */
public class EditAlertActivity extends AlarmBaseClass implements
		View.OnClickListener {

	/*

	 This class is reused for all the 7 alarms
	 if alarmNo is lesser than 4 then the view of the alarms 1,2,3,4 is shown
	 and if alarmNo is 4 or greater then the view of the alarms 5,6,7 is shown
	 */

	int alarmNo;
	/**
	 * Position of the chosen option in the current repeat list; setRepiterValue maps it to the
	 * number stored on the alarm.
	 */
	int repiterIndex;

	// views of both layouts
	TextView nameTextView, repiterTV,soundName, name1234TV, repiter1234TV, soundName1234TV,timerTextViewFor123Alarms,timerTV,dateTV;
	ImageView icon, icon1234ImageView;

	//use in all

	LinearLayout linearLayout1234View;
	LinearLayout linearLayout56View;

	RelativeLayout notasLayout,hoursLayout;

	ImageView fechaImageView;
	TextView notas;



	/**
	 * Dialog ids passed to showDialog and answered by onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 1;
	static final int TIME_DIALOG_ID = 2;
	/**
	 * Start values for the date picker. mMonth is zero-based when set in onCreate, but
	 * dateListener stores it one-based.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	/**
	 * Hour of day (0 to 23) and minute that the time picker starts from.
	 */
	private int hours;
	private int min;

	/**
	 * Repeat lists: alarm1 serves index 0, alarm2 index 1, alarm3 index 2, alarm4 index 3, alarm5
	 * index 4 and alarm7 index 6. setRepiterValue reads the picked position, not the text.
	 */
	final CharSequence[] alarm1RepiterItems = { "1 día antes del periodo",
			"2 día antes del periodo", "3 día antes del periodo",
			"4 día antes del periodo", "5 día antes del periodo" };
	final CharSequence[] alarm2RepiterItems = {"Los di\u0301as fe\u0301rtiles", "1 día antes",
			"2 día antes", "3 día antes", "4 día antes", "5 día antes" };
	final CharSequence[] alarm3RepiterItems = { "El día del periodo", "1 día antes",
			"2 día antes", "3 día antes", "4 día antes", "5 día antes",
			"6 día antes", "7 día antes" };
	final CharSequence[] alarm4RepiterItems = { "Cada 2 Horas", "Cada 3 Horas",
			"Cada 4 Horas", "Cada 5 Horas" };
	final CharSequence[] alarm5RepiterItems = { "Pastillas de 21 días",
			"Pastillas de ma\u0301s de 21 di\u0301as" };
	/**
	 * Indexed by alarm.getSoundNo(), so a stored sound number must lie in 0 to 5.
	 */
	final CharSequence[] soundNameItems = {"Sonido 1","Sonido 2","Sonido 3","nanana", "No Sonido", "Vibración" };
    final CharSequence[] alarm7RepiterItems = { "Nunca", "Diario", "Mensual",
            "Anual" ,"1 día antes"};


	// Alarm Used
	Alarm alarm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_edit_alert);

		linearLayout1234View = (LinearLayout)findViewById(R.id.alarm1234View);
		linearLayout56View = (LinearLayout)findViewById(R.id.alarm56View);

		//For alarm 5,6,7
		nameTextView = (TextView) findViewById(R.id.nameTextView);
		repiterTV = (TextView) findViewById(R.id.repiterTV);
		icon = (ImageView) findViewById(R.id.iconImageView);
		soundName = (TextView) findViewById(R.id.soundName);

		//For alarm 1,2,3,4

		name1234TV = (TextView) findViewById(R.id.name1234TextView);
		repiter1234TV = (TextView) findViewById(R.id.repiter1234TV);
		icon1234ImageView = (ImageView) findViewById(R.id.icon1234ImageView);
		soundName1234TV = (TextView) findViewById(R.id.soundName1234TV);

		hoursLayout = (RelativeLayout) findViewById(R.id.hoursLayout);

	    // The alarmNo extra must be present; it is the zero-based list index used throughout.
	    alarmNo = getIntent().getExtras().getInt("alarmNo");


        // Alarm 5,6,7 all cases
		if(alarmNo == 4 || alarmNo == 5 || alarmNo == 6){
			// Only this branch binds timerTV, dateTV and fechaImageView, so code that uses them
			// stays behind the same index 4 to 6 check.
			linearLayout1234View.setVisibility(View.GONE);
			linearLayout56View.setVisibility(View.VISIBLE);

			timerTV = (TextView)findViewById(R.id.timerTextView);
			dateTV = (TextView)findViewById(R.id.dateTV);
			fechaImageView = (ImageView)findViewById(R.id.fechaImageView);

            notasLayout = (RelativeLayout) findViewById(R.id.notasLayout);

			notasLayout.setVisibility(View.GONE);

			// Index 5 hides arrow3; onClick opens no repeat dialog for this index.
			if(alarmNo == 5){
				ImageView arrow = (ImageView)findViewById(R.id.arrow3);
				arrow.setVisibility(View.INVISIBLE);
			}
			else if(alarmNo == 6){
				// Only index 6 shows the notes row, filled from the saved notes.
				notasLayout.setVisibility(View.VISIBLE);
                notasLayout.setOnClickListener(this);
				notas = (TextView)findViewById(R.id.notas);
                notas.setText(OvulationCommon.getInstance(this).getAlarm7Notes());
			}


		}

		else{
			linearLayout1234View.setVisibility(View.VISIBLE);
			linearLayout56View.setVisibility(View.GONE);

			// Bound only for indexes 0 to 3; timeListener and setViewForAlarm1234 write to it only
			// for those.
			timerTextViewFor123Alarms = (TextView)findViewById(R.id.timerTextViewFor123Alarms);

            if(alarmNo == 3){
				// Index 3 has no time of day, so its hours row is hidden.
				hoursLayout.setVisibility(View.GONE);
            }
		}



		ImageButton backButton = (ImageButton) findViewById(R.id.btnAtrasClick);
		ImageButton saveButton = (ImageButton) findViewById(R.id.btnGuardarClick);
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		// Find buttons by ids
		RelativeLayout nameLayout = (RelativeLayout) findViewById(R.id.nameLayout);
		RelativeLayout repiterLayout = (RelativeLayout) findViewById(R.id.repiterLayout);
		RelativeLayout iconLayout = (RelativeLayout) findViewById(R.id.iconLayout);
		RelativeLayout soundLayout = (RelativeLayout) findViewById(R.id.soundLayout);


		// for alarm 5,6,7 all cases
		RelativeLayout name56Layout = (RelativeLayout) findViewById(R.id.name56Layout);
		RelativeLayout repiter56Layout = (RelativeLayout) findViewById(R.id.repiter56Layout);
		RelativeLayout icon56Layout = (RelativeLayout) findViewById(R.id.icon56Layout);
		RelativeLayout sound56Layout = (RelativeLayout) findViewById(R.id.sound56Layout);
		RelativeLayout hours56Layout = (RelativeLayout) findViewById(R.id.hours56Layout);
		RelativeLayout time56Layout = (RelativeLayout) findViewById(R.id.time56Layout);

		// set buttons on click listener
		nameLayout.setOnClickListener(this);
		// Rows of both layouts get listeners; rows of the hidden layout take no clicks.
		repiterLayout.setOnClickListener(this);
		iconLayout.setOnClickListener(this);
		soundLayout.setOnClickListener(this);
		name56Layout.setOnClickListener(this);
		repiter56Layout.setOnClickListener(this);
		icon56Layout.setOnClickListener(this);
		sound56Layout.setOnClickListener(this);
        hours56Layout.setOnClickListener(this);
        time56Layout.setOnClickListener(this);
        hoursLayout.setOnClickListener(this);



		// Pickers start at today's date and the current time, not at the alarm's stored values.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		// The time picker takes the hour of the day (0 to 23).
		hours = c.get(Calendar.HOUR_OF_DAY);
		min = c.get(Calendar.MINUTE);


		// get alarm by no fron the db

		List<Alarm> alarms = new AlarmHelper().getAllAlarms(this);

		// With fewer than alarmNo + 1 stored alarms, alarm stays null and no view is filled.
		if (alarms.size() > alarmNo) {
			alarm = alarms.get(alarmNo);


			// set texts and images according to which alarm user selected

            if(alarmNo == 4 || alarmNo == 5 || alarmNo == 6)
				setViewForAlarm56();
            else
				setViewForAlarm1234();

		}
	}

	/**
	 * Writes the whole Alarm object, with every field set so far, back to the database.
	 */
	public void updateAlarm() {
		new AlarmHelper().updateData(this, alarm);
	}

	/**
	 * Turns repiterIndex into the stored number. Index 0 adds 1 (position 2 stores 3), index 3
	 * adds 2 (position 1 stores 3 hours), index 4 stores the pack length, and indexes 1, 2 and 6
	 * store the position itself. Index 5 keeps its number. Then, for every index but 5, the base
	 * class setAlarmDate recomputes the date from the index and the new number.
	 */
	public void setRepiterValue() {

		if (alarmNo == 0)
			alarm.setRepetierNo(repiterIndex + 1); // as "1 día antes del periodo" is at index 0
		else if (alarmNo == 1)
			alarm.setRepetierNo(repiterIndex);
		else if (alarmNo == 2)
			alarm.setRepetierNo(repiterIndex);
		else if (alarmNo == 3)
			alarm.setRepetierNo(repiterIndex + 2); // as "Cada 2 Horas" is at index 0
		else if (alarmNo == 4) {
			// Position 0 is the 21-day pack; any other position stores 28.
			if (repiterIndex == 0)
				alarm.setRepetierNo(21);
			else
				alarm.setRepetierNo(28);
		}
        else if(alarmNo == 6) {
            alarm.setRepetierNo(repiterIndex);
        }

        // Index 5 gets its date from checkAlarm6Date instead.
        if(alarmNo == 0 || alarmNo == 1 || alarmNo == 2 || alarmNo == 3 || alarmNo == 4 || alarmNo == 6)
            alarm.setDate(setAlarmDate(alarmNo, alarm.getRepetierNo(), false));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}



	/**
	 * Fills the first layout from the stored alarm, then lays pending repeat and time choices over
	 * it.
	 */
	public void setViewForAlarm1234() {

		String alarmName;
		// A name over 22 characters shows its first 21 plus "..."; a 23-character name shows 21
		// and the ellipsis.
		if (alarm.getName().length() > 22) {
			alarmName = alarm.getName().substring(0, 21) + "...";
		} else {
			alarmName = alarm.getName();
		}
		name1234TV.setText(alarmName);
		icon1234ImageView.setImageResource(alarm.getIcon());
        repiter1234TV.setText(alarm.getRepieterName());
        soundName1234TV.setText(soundNameItems[alarm.getSoundNo()]);
		// The stored number back to its dialog position, the inverse of setRepiterValue, so that
		// saving without a new choice keeps it.
		repiterIndex = alarm.getRepetierNo() - (alarmNo == 0 ? 1 : alarmNo == 3 ? 2 : 0);

		// check if user has changed the repeter value

		if (OvulationCommon.getInstance(this).repeatIndex > -1) {
			// A repeatIndex above -1 means an option was picked but not yet saved or discarded. It
			// replaces the derived position and the name shown.
			repiterIndex = OvulationCommon.getInstance(this).repeatIndex;
			repiter1234TV.setText(OvulationCommon.getInstance(this).repeatName);
			alarm.setRepieterName(OvulationCommon.getInstance(this).repeatName ) ;
		}

		// Only indexes 0 to 2 show a time of day.
		if (alarmNo == 0 || alarmNo  == 1 || alarmNo  == 2) {

			// Pads to two digits: hour 7 and minute 5 show as 07:05.
			String time = Integer.toString(alarm.getHours());
			String min = Integer.toString(alarm.getMinute());

			if (alarm.getHours() < 10)
				time = "0" + time;
			if (alarm.getMinute() < 10)
				min = "0" + min;

			// An empty inputTimeForAlarm means no time is pending.
			if (OvulationCommon.getInstance(this).inputTimeForAlarm.equals("")) {
				timerTextViewFor123Alarms.setText(time + ":" + min);
			} else {
				// set change time if changed by user
				timerTextViewFor123Alarms.setText(OvulationCommon.getInstance(this).inputTimeForAlarm);
				// A pending hour and minute go into the alarm so that save stores them.
				alarm.setHours(OvulationCommon.getInstance(this).inputHourForAlarm);
				alarm.setMinute(OvulationCommon.getInstance(this).inputMinForAlarm);
			}
		}

	}

    /**
     * Fills the second layout for indexes 4 to 6 in the same way, and also shows the start date
     * and, for 5 and 6, recomputes the alarm date from a pending one.
     */
    @SuppressLint("SimpleDateFormat")
    public void setViewForAlarm56(){

        String alarmName;
        if (alarm.getName().length() > 22) {
            alarmName = alarm.getName().substring(0, 21) + "...";
        } else {
            alarmName = alarm.getName();
        }
        nameTextView.setText(alarmName);
        icon.setImageResource(alarm.getIcon());
		repiterTV.setText(alarm.getRepieterName());
        soundName.setText(soundNameItems[alarm.getSoundNo()]);



        // Index 4 stores 21 or 28, so 21 maps back to position 0 and any other number to 1. Index
        // 6 stores the position itself and replaces this below.
        if(alarm.getRepetierNo() == 21)
            repiterIndex = 0;
        else
            repiterIndex = 1;

        if(alarmNo == 6)
            repiterIndex = alarm.getRepetierNo();

        // check if user has changed the repeter value

        if (OvulationCommon.getInstance(this).repeatIndex > -1) {
            repiterIndex = OvulationCommon.getInstance(this).repeatIndex;
            repiterTV.setText(OvulationCommon.getInstance(this).repeatName);
            alarm.setRepieterName(OvulationCommon.getInstance(this).repeatName ) ;

        }

		// Sets the header image of the date row.
		if(alarmNo == 4){
			fechaImageView.setImageResource(R.drawable.alertas_fechapastilla_tit);
		}
		else if(alarmNo == 5 || alarmNo == 6){
			fechaImageView.setImageResource(R.drawable.alertas_fecha);
		}

        String time = Integer.toString(alarm.getHours());
        String min = Integer.toString(alarm.getMinute());

        if (alarm.getHours() < 10)
            time = "0" + time;
        if (alarm.getMinute() < 10)
            min = "0" + min;

        // Same pending-time rule as the first layout.
        if (OvulationCommon.getInstance(this).inputTimeForAlarm.equals("")) {
            timerTV.setText(time + ":" + min);
        } else {
            // set change time if changed by user
            timerTV.setText(OvulationCommon.getInstance(this).inputTimeForAlarm);
            alarm.setHours(OvulationCommon.getInstance(this).inputHourForAlarm);
            alarm.setMinute(OvulationCommon.getInstance(this).inputMinForAlarm);
        }

        // No stored date and no pending date leaves the date blank. Otherwise the text is the
        // pending date, or if none, the start date string kept per index in OvulationCommon, not
        // the alarm's stored date.
        if(alarm.getDate() == null && OvulationCommon.getInstance(this).inputDateForAlarm.equals(""))
            dateTV.setText("");
        else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            if (OvulationCommon.getInstance(this).inputDateForAlarm.equals("")) {
				if(alarmNo == 4){
					dateTV.setText(OvulationCommon.getInstance(this).getStartDateForFifthAlarm());
				}
				else if(alarmNo == 5){
					dateTV.setText(OvulationCommon.getInstance(this).getStartDateForSixthAlarm());
				}
				else
					dateTV.setText(OvulationCommon.getInstance(this).getStartDateForSeventhAlarm());
			} else {
                // set change date if changed by user
                dateTV.setText(OvulationCommon.getInstance(this).inputDateForAlarm);

				// A pending date is parsed as dd/MM/yyyy. For indexes 5 and 6 checkAlarm6Date then
				// sets the alarm date. A parse failure is only logged, and the date stays as it
				// was.
				Date date1 = null;
                try {
                    date1 = new Date();
                    date1 = simpleDateFormat.parse(OvulationCommon.getInstance(this).inputDateForAlarm);

					if(alarmNo != 4)
						checkAlarm6Date(date1);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

	/**
	 * Dispatches by the id of the clicked row or button.
	 */
	@Override
	public void onClick(View v) {

		if(v.getId() == R.id.btnAtrasClick) {
			// Back clears every pending choice so the next edit starts from stored values; changes
			// made to the Alarm object are not written.
			OvulationCommon.getInstance(this).inputTimeForAlarm = "";
			OvulationCommon.getInstance(this).inputDateForAlarm = "";
			OvulationCommon.getInstance(this).inputMinForAlarm = 0;
			OvulationCommon.getInstance(this).inputHourForAlarm = 0;
			OvulationCommon.getInstance(this).repeatIndex = -1;
			OvulationCommon.getInstance(this).repeatName = "";

			((TabGroupActivity) getParent()).onBackPressed();
		}
		else if(v.getId() == R.id.repiterLayout){
			// Each of indexes 0 to 3 opens its own list.
			if(alarmNo == 0){
				createRepiterDialog(alarm1RepiterItems);
			}
			else if(alarmNo == 1){
				createRepiterDialog(alarm2RepiterItems);
			}
			else if(alarmNo == 2){
				createRepiterDialog(alarm3RepiterItems);
			}
			else if(alarmNo == 3){
				createRepiterDialog(alarm4RepiterItems);
			}

		}
		else if(v.getId() == R.id.repiter56Layout){
			// On the second layout only indexes 4 and 6 open a repeat list.
			if(alarmNo == 4)
				createRepiterDialog(alarm5RepiterItems);
			else if(alarmNo == 6)
				createRepiterDialog(alarm7RepiterItems);

		}
		else if(v.getId() == R.id.icon56Layout || v.getId() == R.id.iconLayout){
			// Name, icon, sound and notes are edited on EditAlertDetailActivity; whichViewShow
			// selects the screen: 0 icon, 1 name, 2 sound, 3 notes.
			Intent intent = new Intent(getParent(),
					EditAlertDetailActivity.class);
			intent.putExtra("alarmNo", alarmNo);
			intent.putExtra("whichViewShow",0);
			((TabGroupActivity) getParent()).startChildActivity(
					"editAlertDetailActivity", intent);
		}
		else if(v.getId() == R.id.nameLayout || v.getId() == R.id.name56Layout){
			Intent intent = new Intent(getParent(),
					EditAlertDetailActivity.class);
			intent.putExtra("alarmNo", alarmNo);
			intent.putExtra("whichViewShow",1);
			((TabGroupActivity) getParent()).startChildActivity(
					"editAlertDetailActivity", intent);
		}
		else if(v.getId() == R.id.soundLayout || v.getId() == R.id.sound56Layout){
			Intent intent = new Intent(getParent(),
					EditAlertDetailActivity.class);
			intent.putExtra("alarmNo", alarmNo);
			intent.putExtra("whichViewShow",2);
			((TabGroupActivity) getParent()).startChildActivity(
					"editAlertDetailActivity", intent);
		}
		else if(v.getId() == R.id.hours56Layout || v.getId() == R.id.hoursLayout){
            // Both hour rows open the time picker; the date row opens the date picker.
            showDialog(TIME_DIALOG_ID);
		}
        else if(v.getId() == R.id.time56Layout){
            showDialog(DATE_DIALOG_ID);
        }
        else if(v.getId() == R.id.btnGuardarClick){

            // Repeat number and date are set before the write, so the stored row holds the values
            // the alarm is then cancelled and restarted from.
            setRepiterValue();

            // Indexes 4 to 6 are switched on whenever they have a date; indexes 0 to 3 keep their
            // stored on flag.
            if((alarmNo == 4 || alarmNo == 5 || alarmNo == 6) && alarm.getDate() != null)
                alarm.setIsOn(true);

            updateAlarm();
            // cancel the previous alarms for this alarmNo
            cancelAlarm(alarmNo);
            // set the new alarm
            if(alarm.getIsOn())
                startAlarm(alarmNo);

			// Pending choices are cleared after saving, as on back.
			OvulationCommon.getInstance(this).inputTimeForAlarm = "";
			OvulationCommon.getInstance(this).inputDateForAlarm = "";
			OvulationCommon.getInstance(this).inputMinForAlarm = 0;
			OvulationCommon.getInstance(this).inputHourForAlarm = 0;
			OvulationCommon.getInstance(this).repeatIndex = -1;
			OvulationCommon.getInstance(this).repeatName = "";

            // Index 6 is also flagged enabled in OvulationCommon.
            if(alarmNo == 6)
                OvulationCommon.getInstance(this).isAlarm7Enable(true);

            ((TabGroupActivity) getParent()).onBackPressed();
        }
        else if(v.getId() == R.id.notasLayout){
            Intent intent = new Intent(getParent(),
                    EditAlertDetailActivity.class);
            intent.putExtra("alarmNo", alarmNo);
            intent.putExtra("whichViewShow",3);
            ((TabGroupActivity) getParent()).startChildActivity(
                    "editAlertDetailActivity", intent);
        }
    }
	/**
	 * Shows a single-choice list with nothing preselected (-1) and the same title for every list.
	 * A tap shows the text, stores the position in repiterIndex and in OvulationCommon so it
	 * survives detail screens, sets the repeat name on the alarm and closes the dialog. The stored
	 * number is only set on save.
	 */
	public void createRepiterDialog(final CharSequence[] items){
		AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
		builder.setTitle("El día del periodo ");
		builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {

				if(alarmNo == 4 || alarmNo == 5 || alarmNo == 6)
					repiterTV.setText(items[item]);
				else
		        	repiter1234TV.setText(items[item]);

		        repiterIndex = item;
				OvulationCommon.getInstance(EditAlertActivity.this).repeatIndex = repiterIndex;
				OvulationCommon.getInstance(EditAlertActivity.this).repeatName = items[item].toString();
				alarm.setRepieterName(items[item].toString()) ;
		        dialog.dismiss();
		    }
		});
		builder.show();
	}

	/**
	 * Puts the alarm's time on the picked date and compares it with OvulationCommon's current date
	 * at the present clock time. Only a strictly later start is used as is; an equal one is rolled
	 * forward. If the current date cannot be parsed, this is only logged and the alarm date is
	 * left unchanged.
	 */
	void checkAlarm6Date(Date date1) {

		date1.setHours(alarm.getHours());
		date1.setMinutes(alarm.getMinute());
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
		Date date2 = null;

		try {

			date2 = new Date();
			date2 = simpleDateFormat.parse(OvulationCommon.getInstance(this).getCurrentDate());
			final Calendar c = Calendar.getInstance();
			date2.setHours(c.get(Calendar.HOUR_OF_DAY));
			date2.setMinutes(c.get(Calendar.MINUTE));
			if (date1.compareTo(date2) == 1) { // checks if the date entered is after the current date.
				alarm.setDate(date1);
			} else {
				// A past start rolls forward in whole 28-day cycles to the first one after now, at
				// the alarm time. A start 30 days ago gives start + 56, i.e. today + 26.
				int diffDays = (int) findDaysLeftForPeriod(date1, date2);
				alarm.setDate(calculateAlarmDate(date1, 28 * (diffDays / 28 + 1)));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Whole days from startDate to currentDate, cut toward zero: 30 days and 23 hours gives 30,
	 * and a start after the current date gives a negative count.
	 */
	@Override
	public long findDaysLeftForPeriod(Date startDate, Date currentDate) {

		long diff;
		long days;
		Calendar c = Calendar.getInstance();
		c.setTime(startDate);
		Calendar c1 = Calendar.getInstance();
		c1.setTime(currentDate);

		diff = c1.getTimeInMillis() - c.getTimeInMillis();
	    // 86,400,000 ms per day; the int product does not overflow.
	    days = diff / (24 * 60 * 60 * 1000);
		return days;
	}

    /**
     * Both pickers are built on the parent activity; the time picker uses a 12-hour display. Any
     * other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                return new DatePickerDialog(getParent(), dateListener, mYear, mMonth, mDay);
            case TIME_DIALOG_ID:
                return new TimePickerDialog(getParent(), timeListener, hours, min, false);
        }
        return null;
    }
    /**
     * Stores the picked date as dd/MM/yyyy, both as pending input and as the start date for this
     * index in OvulationCommon. Only index 5 recomputes the alarm date here; indexes 4 and 6 get
     * theirs on save through setRepiterValue.
     */
    private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month,
            int day) {

        	mYear = year;
        	// The picker month is zero-based: March arrives as 2 and is stored as 3, giving "03"
        	// in the text.
        	mMonth = month+1;
        	mDay = day;

			String theYear = Integer.toString(mYear);
			String theMonth = Integer.toString(mMonth);
			String theDay = Integer.toString(mDay);

			// for the details to be in required format e.g. 02/09/2011
			if (mMonth < 10) {
				theMonth = "0" + theMonth;
			}
			if (mDay < 10) {
				theDay = "0" + theDay;
			}

			// Day 5 of month 3 gives 05/03/ followed by the year, the form setViewForAlarm56
			// parses back.
			String totalDate = theDay + "/" + theMonth + "/" + theYear;
			OvulationCommon.getInstance(EditAlertActivity.this).inputDateForAlarm = totalDate;
			dateTV.setText(totalDate);

			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");

			Date date1 = null;
			try {
				date1 = new Date();
				date1 = simpleDateFormat.parse(totalDate);

				if(alarmNo == 4)
					OvulationCommon.getInstance(EditAlertActivity.this).setStartDateForFifthAlarm(totalDate);
				else if(alarmNo == 5){
					OvulationCommon.getInstance(EditAlertActivity.this).setStartDateForSixthAlarm(totalDate);
					checkAlarm6Date(date1);
				}
				else
					OvulationCommon.getInstance(EditAlertActivity.this).setStartDateForSeventhAlarm(totalDate);

			} catch (ParseException e) {
				e.printStackTrace();
			}

        }
    };

    /**
     * Saves the picked time as pending text and as hour and minute in OvulationCommon, and sets it
     * on the alarm at once, so it is shown again when the view is refilled and is stored on save.
     */
    private TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        	hours = hourOfDay;
        	min = minute;
        	String time = Integer.toString(hours);
 			String minutes = Integer.toString(min);

 			// for the details to be in required format e.g. 02:09
 			if (hours < 10) {
 				time = "0" + time;
 			}

 			if (min < 10) {
 				minutes = "0" + minutes;
 			}

 			// Hour 9 and minute 30 become "09:30".
 			OvulationCommon.getInstance(EditAlertActivity.this).inputTimeForAlarm = time + ":" + minutes;
 			OvulationCommon.getInstance(EditAlertActivity.this).inputHourForAlarm = hours;
 			OvulationCommon.getInstance(EditAlertActivity.this).inputMinForAlarm = min;
			if(alarmNo == 4 || alarmNo == 5 || alarmNo == 6)
				timerTV.setText(time + ":" + minutes);
			else
				timerTextViewFor123Alarms.setText(time + ":" + minutes);

 			alarm.setHours(hours);
 			alarm.setMinute(min);
        }
    };

}
