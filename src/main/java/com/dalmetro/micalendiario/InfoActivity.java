/*
 * Home info screen that shows the next period and fertility window, counted from the app's current
 * date. onCreate binds the views and click listeners once. Each onResume refreshes everything, so
 * changes made on other screens appear on return: it picks a banner, applies the saved theme
 * background, asks PeriodDatesHelper for the next period and fertile dates after the parsed
 * current date, and then calls setAlarmDates. Clicks open HomeActivity or a WebViewActivity
 * through the parent TabGroupActivity. The web page's URL index depends on
 * TabbarActivity.checkCountry.
 */
package com.dalmetro.micalendiario;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvitix.DataBaseModel.PeriodDates;
import com.obvitix.DataBaseModel.PeriodDatesHelper;
import com.obvitix.Infrastructure.OvulationCommon;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

//Info activity layout screen
@SuppressLint("SimpleDateFormat")
public class InfoActivity extends AlarmBaseClass implements View.OnClickListener {
	TextView daysLeftTV, dayNameTV, dateTV, monthYearTV,fertilityTV,durationTV;
	LinearLayout backLayout;
	/**
	 * Indexed by Date.getDay(), which returns 0 for Sunday, so the list has to start with Sunday.
	 */
	String[] daysArray = {"Domingo", "Lunes","Martes","Miércoles","Jueves","Viernes","Sábado"};
	/**
	 * Indexed by Date.getMonth(), which is 0-based, so index 0 is January.
	 */
	String[] monthArray = {"ENERO","FEBRERO","MARZO","ABRIL","MAYO","JUNIO","JULIO",
							"AGOSTO","SEPTIEMBRE","OCTUBRE","NOVIEMBRE","DICIEMBRE"};
	/**
	 * Its size sets the range of the random banner index in setBanner. With three entries, pos
	 * falls in 0..2.
	 */
	ArrayList<Integer> images;
	ImageButton adBtnClick;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		
		images = new ArrayList<Integer>();
		images.add(R.drawable.banner_app_v2);
		images.add(R.drawable.banner_app_v2);
		images.add(R.drawable.banner_app_v2);
		daysLeftTV = (TextView) findViewById(R.id.daysLeft);
		dayNameTV = (TextView) findViewById(R.id.dayNameTextView);
		dateTV = (TextView) findViewById(R.id.dateTextView);
		monthYearTV = (TextView) findViewById(R.id.monthYearTextView);
		fertilityTV = (TextView) findViewById(R.id.fertilityDateTextView);
		durationTV = (TextView) findViewById(R.id.duracionTextView);
		backLayout = (LinearLayout) findViewById(R.id.infoBgLayout);
		adBtnClick = (ImageButton) findViewById(R.id.adBtnClick);
		adBtnClick.setOnClickListener(this);
		ImageButton editarBtn = (ImageButton) findViewById(R.id.editarBtn);
		editarBtn.setOnClickListener(this);
		
		sendAnalytics("Application Start");
	}
	public void setBanner(){

		Random r = new Random();
		int pos = r.nextInt(images.size());

		// String.matches treats its argument as a regular expression that must match the whole
		// country string.
		if (TabbarActivity.checkCountry.matches("argentina")) {
			Log.e("argentina","argentina");
			adBtnClick.setBackgroundResource(R.drawable.banner_app_v2);
		}else{
			Log.e("pos",""+pos);
			if(pos==0){
				adBtnClick.setBackgroundResource(R.drawable.banner_app_v2);
			}else if(pos==1){
				adBtnClick.setBackgroundResource(R.drawable.banner_app_v2);
			}else{
				adBtnClick.setBackgroundResource(R.drawable.banner_app_v2);
			}
			Log.e("not argentina","not argentina");
		}

	}
	@Override
	protected void onResume() {

		super.onResume();
		setBanner();
		// The theme drawable is the one stored by PersonaliseActivity through OvulationCommon.
		backLayout.setBackgroundResource(OvulationCommon.getInstance(this).getThemeImage());
		setNextPeriodData();
		setNextFertilityDay();
		setAlarmDates();
	}

	public void setNextPeriodData() {
		String currentDate = OvulationCommon.getInstance(this).getCurrentDate();

		// The pattern has to match the stored current-date string. On a ParseException the views
		// keep whatever text they already had.
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		Date date = new Date();
		try {
			date = formatter.parse(currentDate);   // Parses the current date string.
			PeriodDatesHelper helper = new PeriodDatesHelper();
			PeriodDates entity = helper.findNextPeriodDateFromCurrentDate(this, date);
			// When no future period is found, the period views are left unchanged.
			if (entity != null) {
				// The deprecated Date.getYear counts from 1900, so 1900 is added to get the
				// calendar year.
				int year = entity.getStartDate().getYear()+1900;
				// Gives the number of days from the parsed current date to the start of the next
				// period.
				long days = findDaysLeftForPeriod(date, entity.getStartDate());
				daysLeftTV.setText("Faltan "+days+" días\nPara tu próximo período");

				// getDate is the day of the month (1 to 31), not a full date.
				dateTV.setText(entity.getStartDate().getDate()+"");
				monthYearTV.setText(monthArray[entity.getStartDate().getMonth()]+" "+year);
				dayNameTV.setText(daysArray[entity.getStartDate().getDay()]);
				durationTV.setText("Duración "+entity.getNoOfDays()+" Días");
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	public void setNextFertilityDay() {
		String currentDate = OvulationCommon.getInstance(this).getCurrentDate();

		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		Date date = new Date();
		try {
			date = formatter.parse(currentDate); // Parses the current date string.
			PeriodDatesHelper helper = new PeriodDatesHelper();
			PeriodDates entity = helper.findNextFertilityDateFromCurrentDate(this, date);
			if (entity != null) {

				String str = "";
				// getMonth is 0-based, hence the +1. A window from 5 March to 10 March has month
				// index 2 and shows as "5/3-10/3".
				str += entity.getFertiliesStartDate().getDate()+"/"+(entity.getFertiliesStartDate().getMonth() + 1)+"-"+entity.getFertiliesEndDate().getDate()+"/"+(entity.getFertiliesEndDate().getMonth() + 1);

				fertilityTV.setText(str);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		
		// Both activities are started through the parent TabGroupActivity so they open inside the
		// current tab rather than as separate screens.
		if (v.getId() == R.id.editarBtn) {
            //Starts home activity.
            Intent intent = new Intent(getParent(), HomeActivity.class);
            // Tells HomeActivity it was opened from this screen for a back action.
            intent.putExtra("isPerformBackAction", true);
            ((TabGroupActivity) getParent()).startChildActivity("homeActivity", intent);
		}
		else if(v.getId() == R.id.adBtnClick){
			// The whichUrl index is chosen by the first country name that matches. Any country not
			// in the list gets 6.
			Intent intent = new Intent(getParent(), WebViewActivity.class);
			if(TabbarActivity.checkCountry.matches("argentina")) {
				Log.e("argentina", "argentina");
				intent.putExtra("whichUrl",5);
			}
			else if (TabbarActivity.checkCountry.matches("colombia")) {
				intent.putExtra("whichUrl",7);
				Log.e("Colombia", "Colombia");
			}
			else if (TabbarActivity.checkCountry.matches("ecuador")) {
				intent.putExtra("whichUrl",8);
				Log.e("Ecuador", "Ecuador");
			}
			else if (TabbarActivity.checkCountry.matches("paraguay")) {
				intent.putExtra("whichUrl",9);
				Log.e("Paraguay","Paraguay");
			}
			else if (TabbarActivity.checkCountry.matches("bolivia")) {
				intent.putExtra("whichUrl",10);
				Log.e("Bolivia","Bolivia");
			}
			else if (TabbarActivity.checkCountry.matches("dominican republic")) {
				intent.putExtra("whichUrl",11);
				Log.e("Dominican Republic","Dominican Republic");
			}
			else if (TabbarActivity.checkCountry.matches("chile")) {
				intent.putExtra("whichUrl",12);
				Log.e("Chile","Chile");
			}
			else if (TabbarActivity.checkCountry.matches("peru")) {
				intent.putExtra("whichUrl",13);
				Log.e("Peru","Peru");
			}
			else if (!TabbarActivity.checkCountry.matches("argentina")) {
				intent.putExtra("whichUrl",6);
				Log.e("not argentina", "not argentina");
			}
			else
			{
				intent.putExtra("whichUrl",3);
			}
			((TabGroupActivity) getParent()).startChildActivity("webViewActivity", intent);
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void sendAnalytics(String screen) {
		((OvulationApplication)getApplicationContext()).sendAnalytics(screen);
	}
}
