/*
 * Picks the first child screen of this tab from stored flags and the period data. Users with no
 * data go to HomeActivity. For users with data, a password that is enabled but empty is first
 * switched off. Then, unless the upgrade flags are already set, a check for a next period either
 * clears all preferences and tables and goes to HomeActivity, or leads to InfoActivity. The first
 * upgrade path also recalculates smiles in the background and sets its flag when that finishes.
 */
package com.dalmetro.micalendiario;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.j256.ormlite.table.TableUtils;
import com.obvitix.DataBaseModel.Alarm;
import com.obvitix.DataBaseModel.DataBaseHelper;
import com.obvitix.DataBaseModel.Dates;
import com.obvitix.DataBaseModel.DatesHelper;
import com.obvitix.DataBaseModel.Notes;
import com.obvitix.DataBaseModel.PeriodDates;
import com.obvitix.DataBaseModel.PeriodDatesHelper;
import com.obvitix.Infrastructure.OvulationCommon;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TabGroup1Activity extends TabGroupActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/**
		 * is user have data
		 */
		if (OvulationCommon.getInstance(this).isDataEnter()) {

			/**
			 * Set password Data
			 */
			setPasswordData();

			/**
			 * is user update
			 */
			if (!OvulationCommon.getInstance(this).isUpdatedUser()) {

				/**
				 * is a next period found from the current date
				 */
				if (!isNextDataFound()) {

					/**
					 * RemoveAll dataBase and again create dataBase
					 */
					clearDataBase();
				} else {

					/**
					 * update smiles for existing and old user
					 */
					new updateSmilesForExistingUser(this).execute();
					// Started right after execute, so InfoActivity opens while the smile update is
					// still running; isUpdatedUser stays false until onPostExecute.
					startChildActivity("infoActivity",
							new Intent(TabGroup1Activity.this,
									InfoActivity.class));
				}

			} else {

				/**
				 * is user update for old user
				 */
				if (!OvulationCommon.getInstance(this)
						.isUpdatedUserForOldUser()) {

					/**
					 * is a next period found from the current date
					 */
					if (!isNextDataFound()) {

						/**
						 * RemoveAll dataBase and again create dataBase
						 */
						clearDataBase();
					} else {
						startChildActivity("infoActivity", new Intent(
								TabGroup1Activity.this, InfoActivity.class));
					}

				} else {
					startChildActivity("infoActivity", new Intent(
							TabGroup1Activity.this, InfoActivity.class));
				}

				// Set after either branch, so on later launches this path goes straight to
				// InfoActivity without the period check.
				OvulationCommon.getInstance(this).isUpdatedUserForOldUser(true);
			}

		} else {
			/**
			 * User have no data
			 */
			OvulationCommon.getInstance(this).isUpdatedUser(true);
			OvulationCommon.getInstance(this).isUpdatedUserForOldUser(true);

			Intent homeIntent = new Intent(TabGroup1Activity.this,
					HomeActivity.class);
			homeIntent.putExtra("isPerformBackAction", false);
			startChildActivity("homeActivity", homeIntent);
		}
	}

	/**
	 * set Password Data
	 */
	public void setPasswordData() {
		// Keeps the password enabled only with a non-empty stored value; an empty stored password
		// turns the flag off.
		if (OvulationCommon.getInstance(this).isEnablePassword()) {
			if (OvulationCommon.getInstance(this).getPassword().length() == 0) {
				OvulationCommon.getInstance(this).isEnablePssword(false);
			}
		}
	}

	/**
	 * is a next period date found from the stored current date
	 */
	public boolean isNextDataFound() {

		// True only when the stored date parses as dd/MM/yyyy and a next period is found for it. A
		// parse failure leaves this false, which makes the caller clear the database.
		boolean flag = false;
		String date = OvulationCommon.getInstance(this).getCurrentDate();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Date currentDate = new Date();
		try {
			// The new Date() set above is replaced here and is only used when parsing succeeds.
			currentDate = sdf.parse(date);

			PeriodDatesHelper periodDatehelper = new PeriodDatesHelper();
			PeriodDates nextPeriod = periodDatehelper
					.findNextPeriodDateFromCurrentDate(this, currentDate);

			if (nextPeriod != null)
				flag = true;

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return flag;
	}

	/**
	 * clear dataBase
	 */
	public void clearDataBase() {
		DataBaseHelper databaseHelper = new DataBaseHelper(this);
		try {

			/**
			 * remove All shared Pref
			 */
			OvulationCommon.getInstance(this).removeAllSharedPref();

			/**
			 * Remove And creat dataBase
			 */
			TableUtils.dropTable(databaseHelper.getConnectionSource(),
					Alarm.class, true);
			TableUtils.dropTable(databaseHelper.getConnectionSource(),
					Dates.class, true);
			TableUtils.dropTable(databaseHelper.getConnectionSource(),
					PeriodDates.class, true);

			TableUtils.dropTable(databaseHelper.getConnectionSource(),
					Notes.class, true);

			TableUtils.createTable(databaseHelper.getConnectionSource(),
					Dates.class);
			TableUtils.createTable(databaseHelper.getConnectionSource(),
					PeriodDates.class);
			TableUtils.createTable(databaseHelper.getConnectionSource(),
					Alarm.class);

			TableUtils.createTable(databaseHelper.getConnectionSource(),
					Notes.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		databaseHelper.close();

		OvulationCommon.getInstance(this).isUpdatedUser(true);
		OvulationCommon.getInstance(this).isUpdatedUserForOldUser(true);

		Intent homeIntent = new Intent(TabGroup1Activity.this,
				HomeActivity.class);
		homeIntent.putExtra("isPerformBackAction", false);
		startChildActivity("homeActivity", homeIntent);
	}

	/**
	 * updated smiles for existing user
	 */
	public class updateSmilesForExistingUser extends
			AsyncTask<String, Void, Boolean> {
		Context context;

		public updateSmilesForExistingUser(Context context) {
			super();
			this.context = context;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Boolean doInBackground(String... params) {
			DatesHelper datesHelper = new DatesHelper();
			datesHelper.fecthDataForSmilesUpdation(context);
			// Always returns true; onPostExecute does not read the result.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// On this path isUpdatedUser is set only here, so if the process ends before the task
			// finishes, the check runs again on the next launch.
			OvulationCommon.getInstance(context).isUpdatedUser(true);

		}
	}

}
