/*
 * Holds the app's settings and alarm helpers in one lazily created instance for the whole process.
 * The instance keeps the latest Context passed to getInstance in a static field, and every
 * preference or system-service method uses that Context, so getInstance must first be called with
 * a live Context. Settings are stored in the private preferences file Prefs.PREFS_NAME under the
 * keys in Prefs. Each setter commits synchronously, and each getter supplies its own default. The
 * public alarm fields exist only in memory on the shared instance, so every caller sees the same
 * values and they are lost when the process ends.
 */
package com.obvitix.Infrastructure;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import com.dalmetro.micalendiario.R;
import com.obvitix.service.OvulationAlarmReceiver;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class OvulationCommon {

	public String DeviceType = "android";

	public boolean isAppInForeGround = false;

	
	private static OvulationCommon _instance;

	/**
	 * Static so it persists between getInstance calls. Each call overwrites it, so the instance
	 * always uses the most recent caller's Context.
	 */
	private static Context context;

	public int currentAlarmNoNotification = 0;

	// common variable for time and datetime

	public String inputDateForAlarm = "";
	public String inputTimeForAlarm = "";
	public int inputHourForAlarm = 0;
	public int inputMinForAlarm = 0;
	public int repeatIndex = -1;
	public String repeatName = "";

	// Get instance of orignal class
	public static OvulationCommon getInstance(Context aContext) {
		// The object is created on the first call only. Later calls return the same object but
		// still replace the stored Context.
		if (null == _instance) {
			_instance = new OvulationCommon();
		}
		context = aContext;
		return _instance;
	}

	public boolean isSupportSimCard() {

		// The result depends only on the phone type that TelephonyManager reports: true for any
		// type other than PHONE_TYPE_NONE.
		TelephonyManager telephoneManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephoneManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
	}

	public void removeAllSharedPref() {
		// Removes every key in the file in one commit, including the password hash and salt, the
		// cycle settings and the alarm start dates, so all getters then return their defaults.
		SharedPreferences.Editor aEditor = context.getSharedPreferences(Prefs.PREFS_NAME,
				Context.MODE_PRIVATE).edit();
		aEditor.clear();
		aEditor.commit();
	}

	/**
	 * Setter overload of isDataEnter(). The no-argument form reads the flag back and is false
	 * until it is set.
	 */
	public void isDataEnter(boolean IsDataEnter) {
		SharedPreferences.Editor aEditor = context.getSharedPreferences(Prefs.PREFS_NAME,
				Context.MODE_PRIVATE).edit();
		aEditor.putBoolean(Prefs.isDataEnter, IsDataEnter);
		aEditor.commit();
	}

	public boolean isDataEnter() {
		SharedPreferences aPreferences = context.getSharedPreferences(
				Prefs.PREFS_NAME, Context.MODE_PRIVATE);
		return aPreferences.getBoolean(Prefs.isDataEnter, false);
	}

	public void setPeriodCycle(int CycleLength) {
		SharedPreferences.Editor aEditor = context.getSharedPreferences(Prefs.PREFS_NAME,
				Context.MODE_PRIVATE).edit();
		aEditor.putInt(Prefs.periodCycle, CycleLength);
		aEditor.commit();
	}

	public int getPeriodCycle() {
		SharedPreferences aPreferences = context.getSharedPreferences(
				Prefs.PREFS_NAME, Context.MODE_PRIVATE);
		// This default of 20 days is what calculateNextMenstruationStartDate in FarmulasBaseClass
		// adds when no cycle length has been saved.
		return aPreferences.getInt(Prefs.periodCycle, 20);
	}

	public void setNoOfPeriodsDay(int Day) {
		SharedPreferences.Editor aEditor = context.getSharedPreferences(Prefs.PREFS_NAME,
				Context.MODE_PRIVATE).edit();
		aEditor.putInt(Prefs.noofperiodDays, Day);
		aEditor.commit();
	}

	public int getNoOfPeriodsDay() {
		SharedPreferences aPreferences = context.getSharedPreferences(
				Prefs.PREFS_NAME, Context.MODE_PRIVATE);
		// A default of 1 day makes calculateNextMenstruationEndDate return the start date itself.
		return aPreferences.getInt(Prefs.noofperiodDays, 1);
	}

	/**
	 * The date is stored as a string in whatever format the caller used, because nothing here
	 * parses it.
	 */
	public void setStartDate(String Day) {
		SharedPreferences.Editor aEditor = context.getSharedPreferences(Prefs.PREFS_NAME,
				Context.MODE_PRIVATE).edit();
		aEditor.putString(Prefs.startDate, Day);
		aEditor.commit();
	}

	public String getStartDate() {
		SharedPreferences aPreferences = context.getSharedPreferences(
				Prefs.PREFS_NAME, Context.MODE_PRIVATE);
		return aPreferences.getString(Prefs.startDate, "");
	}

	public void setStartDateForFifthAlarm(String StartDatefor5AlarmSet) {
		SharedPreferences.Editor aEditor = context.getSharedPreferences(Prefs.PREFS_NAME,
				Context.MODE_PRIVATE).edit();
		aEditor.putString(Prefs.startDateForFifthAlarm, StartDatefor5AlarmSet);
		aEditor.commit();
	}

	public String getStartDateForFifthAlarm() {
		SharedPreferences aPreferences = context.getSharedPreferences(
				Prefs.PREFS_NAME, Context.MODE_PRIVATE);
		return aPreferences.getString(Prefs.startDateForFifthAlarm, "");
	}

	public void setStartDateForSixthAlarm(String StartDatefor6AlarmSet) {
		SharedPreferences.Editor aEditor = context.getSharedPreferences(Prefs.PREFS_NAME,
				Context.MODE_PRIVATE).edit();
		aEditor.putString(Prefs.startDateForSixthAlarm, StartDatefor6AlarmSet);
		aEditor.commit();
	}

	public String getStartDateForSixthAlarm() {
		SharedPreferences aPreferences = context.getSharedPreferences(
				Prefs.PREFS_NAME, Context.MODE_PRIVATE);
		return aPreferences.getString(Prefs.startDateForSixthAlarm, "");
	}

	public void setThemeImageResID(int imageResId) {
		SharedPreferences.Editor aEditor = context.getSharedPreferences(Prefs.PREFS_NAME,
				Context.MODE_PRIVATE).edit();
		aEditor.putInt(Prefs.themeImageName, imageResId);
		aEditor.commit();
	}

	public int getThemeImage() {
		SharedPreferences aPreferences = context.getSharedPreferences(
				Prefs.PREFS_NAME, Context.MODE_PRIVATE);
		return aPreferences.getInt(Prefs.themeImageName,
				R.drawable.bg_withuppr_tab);
	}

	/**
	 * Setter for the flag that isEnablePassword reads back. The flag is false until it is set.
	 */
	public void isEnablePssword(boolean isEnabled) {
		SharedPreferences.Editor aEditor = context.getSharedPreferences(Prefs.PREFS_NAME,
				Context.MODE_PRIVATE).edit();
		aEditor.putBoolean(Prefs.enablePassword, isEnabled);
		aEditor.commit();
	}

	public boolean isEnablePassword() {
		SharedPreferences aPreferences = context.getSharedPreferences(
				Prefs.PREFS_NAME, Context.MODE_PRIVATE);
		return aPreferences.getBoolean(Prefs.enablePassword, false);
	}

	/**
	 * Stores a salted hash of the password, never the password itself.
	 */
	public void setPassword(String aStringPassword) {
		// A fresh 16-byte salt is made for each call, so setting the same password twice stores
		// different hashes. Encoded without line breaks, the salt becomes 24 characters.
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		String aStringSalt = Base64.encodeToString(salt, Base64.NO_WRAP);
		SharedPreferences.Editor aEditor = context.getSharedPreferences(Prefs.PREFS_NAME,
				Context.MODE_PRIVATE).edit();
		// Salt and hash are written in one commit so the stored pair always belongs together.
		// isPasswordCorrect needs both.
		aEditor.putString(Prefs.passwordSalt, aStringSalt);
		aEditor.putString(Prefs.password, hashPassword(aStringPassword, aStringSalt));
		aEditor.commit();
	}

	/**
	 * The stored hash, or "" when no password is set.
	 */
	public String getPassword() {
		SharedPreferences aPreferences = context.getSharedPreferences(
				Prefs.PREFS_NAME, Context.MODE_PRIVATE);
		return aPreferences.getString(Prefs.password, "");
	}

	/**
	 * A password stored before it was hashed has no salt, and is compared as it stands.
	 */
	public boolean isPasswordCorrect(String aStringPassword) {
		// The null default marks a missing salt key, which selects the plain comparison described
		// in the comment above.
		String aStringSalt = context.getSharedPreferences(Prefs.PREFS_NAME,
				Context.MODE_PRIVATE).getString(Prefs.passwordSalt, null);
		return getPassword().equals(aStringSalt == null ? aStringPassword
				: hashPassword(aStringPassword, aStringSalt));
	}

	private String hashPassword(String aStringPassword, String aStringSalt) {
		try {
			// Uses 10000 iterations and a 256-bit key, and the 32-byte result encodes to 44 Base64
			// characters. Changing the iterations, key length, algorithm or encoding makes every
			// stored hash fail to match.
			PBEKeySpec spec = new PBEKeySpec(aStringPassword.toCharArray(),
					Base64.decode(aStringSalt, Base64.NO_WRAP), 10000, 256);
			return Base64.encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(spec).getEncoded(), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			// The algorithm name and key spec are fixed, so a GeneralSecurityException is rethrown
			// unchecked rather than reported as a wrong password.
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("null")
	public String getDeviceID() {
		String deviceID = "";
		try {
			TelephonyManager aManager = (TelephonyManager) context
					.getApplicationContext().getSystemService(
							Context.TELEPHONY_SERVICE);
			// Getting a mac address as device id in case deviceId is not
			// available
			deviceID = aManager.getDeviceId();
			// When the telephony ID is null or empty, the Wi-Fi MAC address is used instead and
			// returned without any further check.
			if (deviceID == null || deviceID.isEmpty()) {
				WifiManager wManager = (WifiManager) context.getApplicationContext()
						.getSystemService(Context.WIFI_SERVICE);
				deviceID = wManager.getConnectionInfo().getMacAddress();
			}

		} catch (Exception ex) {
			// Any exception from either manager, such as a SecurityException when a permission is
			// missing, is logged and turned into an empty ID.
			Log.d("Yahoo", ex.getMessage());
			return "";
		}

		return deviceID;
	}

	// get dateformat
	@SuppressLint("SimpleDateFormat")
	public SimpleDateFormat getDateFormat() {
		// A new formatter is made per call because SimpleDateFormat holds mutable state and is not
		// thread-safe to share. Its fixed-width fields run from year down to second, so text in
		// this format sorts in time order.
		return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	}

	@SuppressLint("SimpleDateFormat")
	public SimpleDateFormat getTimeFormat() {
		// Uses a 24-hour clock, so one in the afternoon is 13:00:00.
		return new SimpleDateFormat("HH:mm:ss");
	}

	@SuppressLint("SimpleDateFormat")
	public SimpleDateFormat getDayDateFormat() {
		return new SimpleDateFormat("dd/MM/yyyy");
	}

	@SuppressLint({ "SimpleDateFormat", "SimpleDateFormat" })
	public String getCurrentDate() {
		SimpleDateFormat simpleDateForma = getDayDateFormat();
		// Gives today in the default time zone, day first, with two digits each for day and month.
		return simpleDateForma.format(new Date());
	}

	public void setAlarm2Count(int alarm2Count) {
		SharedPreferences.Editor aEditor = context.getSharedPreferences(Prefs.PREFS_NAME,
				Context.MODE_PRIVATE).edit();
		aEditor.putInt(Prefs.alarm2Count, alarm2Count);
		aEditor.commit();
	}

	public int getAlarm2Count() {
		SharedPreferences aPreferences = context.getSharedPreferences(
				Prefs.PREFS_NAME, Context.MODE_PRIVATE);
		return aPreferences.getInt(Prefs.alarm2Count, 0);
	}

	public void setAlarm5Count(int alarm5Count) {
		SharedPreferences.Editor aEditor = context.getSharedPreferences(Prefs.PREFS_NAME,
				Context.MODE_PRIVATE).edit();
		aEditor.putInt(Prefs.alarm5Count, alarm5Count);
		aEditor.commit();
	}

	public int getAlarm5Count() {
		SharedPreferences aPreferences = context.getSharedPreferences(
				Prefs.PREFS_NAME, Context.MODE_PRIVATE);
		return aPreferences.getInt(Prefs.alarm5Count, 0);
	}

	/**********************************
	 * These method will cancel all the alarm which are set for perticular alarm
	 * event.
	 ************/
	public void cancelFirstAlarm(Context context) {
		// The parameter context hides the static field, so each cancel method uses the Context
		// passed to it. AlarmManager.cancel removes alarms whose PendingIntent matches this one,
		// which needs the same receiver class, action and request code used when the alarm was
		// set. The alarmNo extra takes no part in the match. Here alarm 0 uses action "0" and
		// request code 1.
		Intent alarmIntent = new Intent(context, OvulationAlarmReceiver.class);
		alarmIntent.putExtra("alarmNo", 0);
		alarmIntent.setAction(String.valueOf(0));
		PendingIntent sender = PendingIntent.getBroadcast(context, 1,
				alarmIntent, 0);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		if (am != null)
			am.cancel(sender);
	}

	public void cancelSecondAlarm(Context context) {
		Intent alarmIntent = new Intent(context, OvulationAlarmReceiver.class);
		alarmIntent.putExtra("alarmNo", 1);
		alarmIntent.setAction(String.valueOf(1));
		PendingIntent sender = PendingIntent.getBroadcast(context, 2,
				alarmIntent, 0);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		if (am != null)
			am.cancel(sender);
	}

	public void cancelThirdAlarm(Context context) {
		Intent alarmIntent = new Intent(context, OvulationAlarmReceiver.class);
		alarmIntent.putExtra("alarmNo", 2);
		alarmIntent.setAction(String.valueOf(2));
		PendingIntent sender = PendingIntent.getBroadcast(context, 3,
				alarmIntent, 0);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		if (am != null)
			am.cancel(sender);
	}

	public void cancelFourthAlarm(Context context) {
		Intent alarmIntent = new Intent(context, OvulationAlarmReceiver.class);
		alarmIntent.putExtra("alarmNo", 3);
		alarmIntent.setAction(String.valueOf(3));
		PendingIntent sender = PendingIntent.getBroadcast(context, 4,
				alarmIntent, 0);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		if (am != null) {
			am.cancel(sender);
			// Besides removing the alarm, this also cancels the PendingIntent itself. Among the
			// cancel methods, only cancelFourthAlarm does this.
			sender.cancel();
		}
	}

	public void cancelFifthAlarm(Context context) {
		Intent alarmIntent = new Intent(context, OvulationAlarmReceiver.class);
		alarmIntent.putExtra("alarmNo", 4);
		alarmIntent.setAction(String.valueOf(4));
		// Request codes are one above the alarm number for alarms 0 to 3 (codes 1 to 4), then jump
		// to 20, 21 and 22 for alarms 4 to 6. The code that schedules these alarms must use the
		// same pairs.
		PendingIntent sender = PendingIntent.getBroadcast(context, 20,
				alarmIntent, 0);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		if (am != null)
			am.cancel(sender);
	}

	public void cancelSixthAlarm(Context context) {
		Intent alarmIntent = new Intent(context, OvulationAlarmReceiver.class);
		alarmIntent.putExtra("alarmNo", 5);
		alarmIntent.setAction(String.valueOf(5));
		PendingIntent sender = PendingIntent.getBroadcast(context, 21,
				alarmIntent, 0);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		if (am != null)
			am.cancel(sender);
	}

	public void cancelSeventhAlarm(Context context) {
		Intent alarmIntent = new Intent(context, OvulationAlarmReceiver.class);
		alarmIntent.putExtra("alarmNo", 6);
		alarmIntent.setAction(String.valueOf(6));
		PendingIntent sender = PendingIntent.getBroadcast(context, 22,
				alarmIntent, 0);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		if (am != null)
			am.cancel(sender);
	}

	/**
	 * Setter counterpart of isUpdatedUser(). This flag and isUpdatedUserForOldUser are separate
	 * keys, and both default to false.
	 */
	public void isUpdatedUser(boolean isUpdatedUser) {
		SharedPreferences.Editor aEditor = context.getSharedPreferences(Prefs.PREFS_NAME,
				Context.MODE_PRIVATE).edit();
		aEditor.putBoolean(Prefs.isUpdatedUser, isUpdatedUser);
		aEditor.commit();
	}

	public boolean isUpdatedUser() {
		SharedPreferences aPreferences = context.getSharedPreferences(
				Prefs.PREFS_NAME, Context.MODE_PRIVATE);
		return aPreferences.getBoolean(Prefs.isUpdatedUser, false);
	}

	public void isUpdatedUserForOldUser(boolean isUpdatedUser) {
		SharedPreferences.Editor aEditor = context.getSharedPreferences(Prefs.PREFS_NAME,
				Context.MODE_PRIVATE).edit();
		aEditor.putBoolean(Prefs.isUpdatedForOldUser, isUpdatedUser);
		aEditor.commit();
	}

	public boolean isUpdatedUserForOldUser() {
		SharedPreferences aPreferences = context.getSharedPreferences(
				Prefs.PREFS_NAME, Context.MODE_PRIVATE);
		return aPreferences.getBoolean(Prefs.isUpdatedForOldUser, false);
	}

	public void setAlarm7Notes(String aNotes) {
		SharedPreferences.Editor aEditor = context.getSharedPreferences(Prefs.PREFS_NAME,
				Context.MODE_PRIVATE).edit();
		aEditor.putString(Prefs.alarm7Notes, aNotes);
		aEditor.commit();
	}

	public String getAlarm7Notes() {
		SharedPreferences aPreferences = context.getSharedPreferences(
				Prefs.PREFS_NAME, Context.MODE_PRIVATE);

		return aPreferences.getString(Prefs.alarm7Notes, "");
	}

	public void isAlarm7Enable(boolean aAlarm7Enable) {
		SharedPreferences.Editor aEditor = context.getSharedPreferences(Prefs.PREFS_NAME,
				Context.MODE_PRIVATE).edit();
		aEditor.putBoolean(Prefs.isAlarm7Enable, aAlarm7Enable);
		aEditor.commit();
	}

	public boolean isAlarm7Enable() {
		SharedPreferences aPreferences = context.getSharedPreferences(
				Prefs.PREFS_NAME, Context.MODE_PRIVATE);
		return aPreferences.getBoolean(Prefs.isAlarm7Enable, false);
	}
	
	/**
	 * Like the fifth and sixth alarm start dates, this is a string formatted by the caller, read
	 * back unparsed.
	 */
	public void setStartDateForSeventhAlarm(String aStartDate) {
		SharedPreferences.Editor aEditor = context.getSharedPreferences(Prefs.PREFS_NAME,
				Context.MODE_PRIVATE).edit();
		aEditor.putString(Prefs.startDateForSeventhAlarm, aStartDate);
		aEditor.commit();
	}

	public String getStartDateForSeventhAlarm() {
		SharedPreferences aPreferences = context.getSharedPreferences(
				Prefs.PREFS_NAME, Context.MODE_PRIVATE);
		return aPreferences.getString(Prefs.startDateForSeventhAlarm, "");
	}
}
