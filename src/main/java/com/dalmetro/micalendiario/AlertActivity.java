/*
 * Lists up to seven saved alarms, each drawn into a fixed slot of seven parallel view lists
 * indexed 0–6. onCreate binds the views once; each onResume reloads the alarms from AlarmHelper,
 * refreshes slot 4's date, and redraws. Taps on a row open EditAlertActivity inside the parent
 * TabGroupActivity, and taps on a switch image toggle that alarm, save it, and call the inherited
 * startAlarm or cancelAlarm. Slot 6 can also be removed by a long press, which resets and saves it
 * and hides its layout through a flag kept in OvulationCommon.
 */
package com.dalmetro.micalendiario;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvitix.DataBaseModel.Alarm;
import com.obvitix.DataBaseModel.AlarmHelper;
import com.obvitix.Infrastructure.OvulationCommon;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class AlertActivity extends AlarmBaseClass implements View.OnClickListener {

	/**
	 * Row icons; this list and the title, date, repeat and switch lists share one index, which is
	 * also the index into alarmList, so their add order must match the slot numbering.
	 */
	List<ImageView> alertIconList;
	
	List<TextView> alertTitleTVList;
	List<TextView> alertDateTVList;
	List<TextView> alertRepeatTVList;
	/**
	 * Holds the ImageButton switches; selected state is what shows an alarm as on.
	 */
	List<ImageView> alarmActiveIV;
	LinearLayout alarm7mainLayout;
	
	/**
	 * Null until the first onResume loads it, so any handler that reads it depends on onResume
	 * having run.
	 */
	List<Alarm> alarmList;
	
	ProgressDialog progressDialog;
	LinearLayout backLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alert);
		// Kept as a field so onResume can reapply the theme background each time the screen
		// returns.
		backLayout = (LinearLayout)findViewById(R.id.alertSceen);
		findViewIDs();
	}

	void findViewIDs()
	{
		alertDateTVList = new ArrayList<TextView>();
		alertTitleTVList = new ArrayList<TextView>();
		alertRepeatTVList = new ArrayList<TextView>();
		alertIconList = new ArrayList<ImageView>();
		
		TextView title1Label= (TextView) findViewById(R.id.title1Label);
		TextView title2Label= (TextView) findViewById(R.id.title2Label);
		TextView title3Label= (TextView) findViewById(R.id.title3Label);
		TextView title4Label= (TextView) findViewById(R.id.title4Label);
		TextView title5Label= (TextView) findViewById(R.id.title5Label);
		TextView title6Label= (TextView) findViewById(R.id.title6Label);
		TextView title7Label= (TextView) findViewById(R.id.title7Label);
	
		
		alertTitleTVList.add(title1Label);
		alertTitleTVList.add(title2Label);
		alertTitleTVList.add(title3Label);
		alertTitleTVList.add(title4Label);
		alertTitleTVList.add(title5Label);
		alertTitleTVList.add(title6Label);
		alertTitleTVList.add(title7Label);
		
		TextView date1Period= (TextView) findViewById(R.id.date1Period);
		TextView date2Period= (TextView) findViewById(R.id.date2Period);
		TextView date3Period= (TextView) findViewById(R.id.date3Period);
		TextView date4Period= (TextView) findViewById(R.id.date4Period);
		TextView date5Period= (TextView) findViewById(R.id.date5Period);
		TextView date6Period= (TextView) findViewById(R.id.date6Period);
		TextView date7Period= (TextView) findViewById(R.id.date7Period);
		
		
		alertDateTVList.add(date1Period);
		alertDateTVList.add(date2Period);
		alertDateTVList.add(date3Period);
		alertDateTVList.add(date4Period);
		alertDateTVList.add(date5Period);
		alertDateTVList.add(date6Period);
		alertDateTVList.add(date7Period);
		
		TextView repeat1Period= (TextView) findViewById(R.id.repeat1Period);
		TextView repeat2Period= (TextView) findViewById(R.id.repeat2Period);
		TextView repeat3Period= (TextView) findViewById(R.id.repeat3Period);
		TextView repeat4Period= (TextView) findViewById(R.id.repeat4Period);
		TextView repeat5Period= (TextView) findViewById(R.id.repeat5Period);
		TextView repeat6Period= (TextView) findViewById(R.id.repeat6Period);
		TextView repeat7Period= (TextView) findViewById(R.id.repeat7Period);
		
		alertRepeatTVList.add(repeat1Period);
		alertRepeatTVList.add(repeat2Period);
		alertRepeatTVList.add(repeat3Period);
		alertRepeatTVList.add(repeat4Period);
		alertRepeatTVList.add(repeat5Period);
		alertRepeatTVList.add(repeat6Period);
		alertRepeatTVList.add(repeat7Period);
		
		ImageView alarm1Icon= (ImageView) findViewById(R.id.alarm1Icon);
		ImageView alarm2Icon= (ImageView) findViewById(R.id.alarm2Icon);
		ImageView alarm3Icon= (ImageView) findViewById(R.id.alarm3Icon);
		ImageView alarm4Icon= (ImageView) findViewById(R.id.alarm4Icon);
		ImageView alarm5Icon= (ImageView) findViewById(R.id.alarm5Icon);
		ImageView alarm6Icon= (ImageView) findViewById(R.id.alarm6Icon);
		ImageView alarm7Icon= (ImageView) findViewById(R.id.alarm7Icon);
		
		alertIconList.add(alarm1Icon);
		alertIconList.add(alarm2Icon);
		alertIconList.add(alarm3Icon);
		alertIconList.add(alarm4Icon);
		alertIconList.add(alarm5Icon);
		alertIconList.add(alarm6Icon);
		alertIconList.add(alarm7Icon);
		
		alarmActiveIV = new ArrayList<ImageView>(); 
		
		ImageButton alarm1ActiveButton= (ImageButton) findViewById(R.id.alarm1ActiveButton);
		ImageButton alarm2ActiveButton= (ImageButton) findViewById(R.id.alarm2ActiveButton);
		ImageButton alarm3ActiveButton= (ImageButton) findViewById(R.id.alarm3ActiveButton);
		ImageButton alarm4ActiveButton= (ImageButton) findViewById(R.id.alarm4ActiveButton);
		ImageButton alarm5ActiveButton= (ImageButton) findViewById(R.id.alarm5ActiveButton);
		ImageButton alarm6ActiveButton= (ImageButton) findViewById(R.id.alarm6ActiveButton);
		ImageButton alarm7ActiveButton= (ImageButton) findViewById(R.id.alarm7ActiveButton);
	
		alarm1ActiveButton.setOnClickListener(this);
		alarm2ActiveButton.setOnClickListener(this);
		alarm3ActiveButton.setOnClickListener(this);
		alarm4ActiveButton.setOnClickListener(this);
		alarm5ActiveButton.setOnClickListener(this);
		alarm6ActiveButton.setOnClickListener(this);
		alarm7ActiveButton.setOnClickListener(this);
		
		alarmActiveIV.add(alarm1ActiveButton);
		alarmActiveIV.add(alarm2ActiveButton);
		alarmActiveIV.add(alarm3ActiveButton);
		alarmActiveIV.add(alarm4ActiveButton);
		alarmActiveIV.add(alarm5ActiveButton);
		alarmActiveIV.add(alarm6ActiveButton);
		alarmActiveIV.add(alarm7ActiveButton);
		
		LinearLayout alert1Click = (LinearLayout) findViewById(R.id.alert1Click);
		LinearLayout alert2Click = (LinearLayout) findViewById(R.id.alert2Click);
		LinearLayout alert3Click = (LinearLayout) findViewById(R.id.alert3Click);
		LinearLayout alert4Click = (LinearLayout) findViewById(R.id.alert4Click);
		LinearLayout alert5Click = (LinearLayout) findViewById(R.id.alert5Click);
		LinearLayout alert6Click = (LinearLayout) findViewById(R.id.alert6Click);
		LinearLayout alert7Click = (LinearLayout) findViewById(R.id.alert7Click);
		
		alert1Click.setOnClickListener(this);
		alert2Click.setOnClickListener(this);
		alert3Click.setOnClickListener(this);
		alert4Click.setOnClickListener(this);
		alert5Click.setOnClickListener(this);
		alert6Click.setOnClickListener(this);
		alert7Click.setOnClickListener(this);
		// Only slot 7 can be deleted. Returning true consumes the long press, so the tap handler
		// does not also open the editor.
		alert7Click.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				
				showDelete7AlarmDialog();
				return true;
			}
		});
		
		ImageButton nuevaMedicnaClick = (ImageButton) findViewById(R.id.nuevaClick);
		nuevaMedicnaClick.setOnClickListener(this);
		alarm7mainLayout = (LinearLayout) findViewById(R.id.alarm7mainLayout);
		
		
	}
	
	public void showDelete7AlarmDialog()
	{
		 // The parent activity is the dialog context because this screen runs as a child inside a
		 // TabGroupActivity.
		 AlertDialog.Builder builder= new AlertDialog.Builder(getParent());
		 builder.setTitle("IMPORTANTE");
		   builder.setMessage("¿Estas seguro que quieres borrar esta alarma?");
		   builder.setPositiveButton("OK", new 
				   DialogInterface.OnClickListener() 
		            {
		                public void onClick(DialogInterface dialog, int which) 
		                {		                	
		                    // The disabled flag is what makes setView hide this layout again on
		                    // later resumes.
		                    OvulationCommon.getInstance(AlertActivity.this).isAlarm7Enable(false);
		                    alarm7mainLayout.setVisibility(View.GONE);
		                    
		                    // Requires at least seven loaded alarms. The slot is blanked and saved
		                    // rather than deleted, so the list keeps its size and the
		                    // index-to-slot mapping stays intact.
		                    Alarm alarm = alarmList.get(6);
		            		alarm.setDate(null);
		            		alarm.setHours(0);
		            		alarm.setMinute(0);
		            		alarm.setIsOn(false);
		            		alarm.setRepetierNo(1);
		            		alarm.setName("");
		            		
		            		AlarmHelper helper = new AlarmHelper();
		        			helper.updateData(AlertActivity.this,alarm);
		        			
		        			// Cancelled after the reset has been saved, so the stored record and
		        			// the scheduled alarm both end up off.
		        			cancelAlarm(6);
		        			
		                }
		            });
		   
		   
		   AlertDialog alert = builder.create();
		   alert.show();
	}
	
	@SuppressLint("SimpleDateFormat")
	void setView()
	{
		// Slot 6's visibility comes from the stored flag, not from whether an alarm exists for it.
		if(OvulationCommon.getInstance(this).isAlarm7Enable())
		{
			alarm7mainLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			alarm7mainLayout.setVisibility(View.GONE);
		}
		// Loops over alarmList, not the view lists, so it needs at most seven alarms for every
		// get(i) on the view lists to succeed.
		for (int i =0 ; i< alarmList.size() ; i++)
		{
			Alarm alarm = alarmList.get(i);
			TextView titleLabel = alertTitleTVList.get(i);
			TextView dateLabel = alertDateTVList.get(i);
			TextView repeatLabel = alertRepeatTVList.get(i);
			ImageView iconImage = alertIconList.get(i);
			ImageView activeImage = alarmActiveIV.get(i);
			
			String namestr = alarm.getName();
			// Names over 22 characters keep their first 21 plus "...". For example, a 25-character
			// name shows as 24 characters. A name of exactly 22 is left as is.
			if(namestr.length()>22)
			{
				namestr = namestr.substring(0, 21)+"...";
			}
			titleLabel.setText(namestr);
			
			if (alarm.getDate() != null) 
			{
				SimpleDateFormat dt = new SimpleDateFormat("dd/MM/yyyy");
				String dateTime = dt.format(alarm.getDate());
				String hours = Integer.toString(alarm.getHours());
				String minute = Integer.toString(alarm.getMinute());
				
				// Zero-pads both parts: hours 7 and minute 5 give "07:05", so the label reads like
				// "03/11/2024 07:05".
				if (alarm.getHours() < 10)
					hours = "0" + hours;
				
				if (alarm.getMinute() < 10)
					minute = "0" + minute;
				

				dateLabel.setText(dateTime + " " + hours + ":" + minute);
			}
			else
				dateLabel.setText("");

			repeatLabel.setText("Repite: " + alarm.getRepieterName());
			iconImage.setImageResource(alarm.getIcon());
			
			if (alarm.getIsOn())
				activeImage.setSelected(true);
			else
				activeImage.setSelected(false);		
		}
		
	}
	
	/**
	 * Reloads the alarms every time the screen returns. Slot index 4, once it exists, has its date
	 * recomputed and saved before drawing.
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();	
		// Reapplied on each resume so a theme change made on another screen shows when returning.
		backLayout.setBackgroundResource(OvulationCommon.getInstance(this).getThemeImage());
		AlarmHelper helper = new AlarmHelper();
		alarmList = helper.getAllAlarms(this);
		if (alarmList.size() > 4) {
			Alarm alarm5 = alarmList.get(4);
			alarm5.setDate(setAlarmDate(4, alarm5.getRepetierNo(), true));
			helper.updateData(this, alarm5);
		}
		
		setView();
		
	}
	
	@Override
	public void onClick(View v) 
	{
		// Row containers map to slots 0–6 and switch buttons to the same slots. The new-alarm
		// button reuses slot 6.
		if(v.getId() == R.id.alert1Click)
			startEditAlertActivity(0);
		else if(v.getId() == R.id.alert2Click)
			startEditAlertActivity(1);
		else if(v.getId() == R.id.alert3Click)
			startEditAlertActivity(2);
		else if(v.getId() == R.id.alert4Click)
			startEditAlertActivity(3);
		else if(v.getId() == R.id.alert5Click)
			startEditAlertActivity(4);
		else if(v.getId() == R.id.alert6Click)
			startEditAlertActivity(5);
		else if(v.getId() == R.id.alert7Click)
			startEditAlertActivity(6);
		else if(v.getId() == R.id.alarm1ActiveButton)
			setAlarmIsOnOFf(0,(ImageView) v);
		else if(v.getId() == R.id.alarm2ActiveButton)
			setAlarmIsOnOFf(1,(ImageView) v);
		else if(v.getId() == R.id.alarm3ActiveButton)
			setAlarmIsOnOFf(2,(ImageView) v);
		else if(v.getId() == R.id.alarm4ActiveButton)
			setAlarmIsOnOFf(3,(ImageView) v);
		else if(v.getId() == R.id.alarm5ActiveButton)
			setAlarmIsOnOFf(4,(ImageView) v);
		else if(v.getId() == R.id.alarm6ActiveButton)
			setAlarmIsOnOFf(5,(ImageView) v);
		else if(v.getId() == R.id.alarm7ActiveButton)
			setAlarmIsOnOFf(6,(ImageView) v);
		else if(v.getId() == R.id.nuevaClick)
			startEditAlertActivity(6);
		
	}
	
	public void showAlarm5NotAbleDialog(String msg)
	{
		// The OK listener is empty; pressing the button just closes the dialog.
		AlertDialog.Builder builder= new AlertDialog.Builder(getParent());
		 builder.setTitle("IMPORTANTE");
		   builder.setMessage(msg);
		   builder.setPositiveButton("OK", new 
				   DialogInterface.OnClickListener() 
		            {
		                public void onClick(DialogInterface dialog, int which) 
		                {
		                	
		                }
		            });
		   
		   
		   AlertDialog alert = builder.create();
		   alert.show();
	}
	
	public void startEditAlertActivity(int alarmNo)
	{
		// With no alarms loaded, only slot 6 (the row or the new-alarm button) can open the
		// editor.
		if(alarmList.size()>0 || alarmNo == 6)
		{
		Intent intent =new Intent (getParent(),EditAlertActivity.class);
		// The editor reads "alarmNo" to know which slot to edit. It is started as a child of the
		// tab group so it stays inside the current tab.
		intent.putExtra("alarmNo", alarmNo);
		((TabGroupActivity)getParent()).startChildActivity("editAlertActivity", intent);
		}
	}
	
	public void setAlarmIsOnOFf(int alarmNo, ImageView view)
	{
		// With an empty list the tap does nothing and no progress dialog is shown.
		if(alarmList.size()>0)
		{
			startProgressDialog();
		
			Alarm alarm = alarmList.get(alarmNo);
		
		// The on path sets the view's selected state, the alarm's flag and, for most slots, a new
		// date before saving.
		if(alarm.getIsOn())
		{
		
			
			view.setSelected(false);
			alarm.setIsOn(false);
			cancelAlarm(alarmNo);
			
			// Analytics labels are 1-based: slot 0 reports "alarm 1 Off".
			String label = "alarm "+(alarmNo+1)+" Off";
			((OvulationApplication)getApplicationContext()).sendAnalytics(label);
		}
		else
		{
			// Slots 0–3 and 6 always get a freshly computed date when switched on.
			if(alarmNo==0||alarmNo==1||alarmNo==2||alarmNo==3||alarmNo==6)
			{
						view.setSelected(true);
						alarm.setIsOn(true);
						
						alarm.setDate(setAlarmDate(alarmNo,alarm.getRepetierNo(),false));
			}
			else 
			{
				
				// Slots 4 and 5 need a stored date before they can be switched on. Without one,
				// the progress dialog is closed here and the method returns before saving, because
				// the later stopProgressDialog is never reached.
				if(alarm.getDate()==null)
				{
					// No date configured yet: open the editor instead
					stopProgressDialog();
					if(alarmNo==4)
						startEditAlertActivity(4);
					else
						startEditAlertActivity(5);
					
					return;				
				}
				else
				{
					
					view.setSelected(true);
					alarm.setIsOn(true);
					// Slot 4 gets a recomputed date, while slot 5 keeps its stored one.
					if(alarmNo==4)
					{
						alarm.setDate(setAlarmDate(alarmNo,alarm.getRepetierNo(),false));
					}
					
				}
			}
			
			String label = "alarm "+(alarmNo+1)+" On";
			((OvulationApplication)getApplicationContext()).sendAnalytics(label);
		}
		
		// Reached on both the on and off branches, so the toggled state is saved before startAlarm
		// is called.
		AlarmHelper helper = new AlarmHelper();
		helper.updateData(this, alarm);
		
		startAlarm(alarmNo);
		
		stopProgressDialog();
		
		}
	}
	
	public void startProgressDialog()
	{
		// A new dialog is made on each call and tied to the parent tab activity.
		progressDialog = new ProgressDialog(getParent());
		progressDialog.setMessage("Updating...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	
	/**
	 * Must be paired with a preceding startProgressDialog. Afterwards the field is null until the
	 * next start.
	 */
	public void stopProgressDialog()
	{
		progressDialog.dismiss();
		progressDialog = null;
	}
}
