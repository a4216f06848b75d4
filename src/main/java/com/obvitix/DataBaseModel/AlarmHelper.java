/*
 * Opens the app database for each call, runs one ORMLite operation on the Alarm table and closes
 * it again, so no DAO outlives a call. The write and query methods catch SQLException, print it
 * and fall back: void methods just return, queries return an empty list, and the delete reports
 * false.
 */
package com.obvitix.DataBaseModel;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AlarmHelper {

	public AlarmHelper() {
	}

	/**
	 * Reloads every column of the given alarm from the row with its id; unlike the other methods,
	 * it passes SQLException up to the caller.
	 */
	public void setRefreshDao(Context context, Alarm alarm)
			throws SQLException {
		DataBaseHelper helper = new DataBaseHelper(context);
		Dao<Alarm, String> alarmDao = helper.getAlarmDao();
		alarmDao.refresh(alarm);
		helper.close();
	}

	/**
	 * create inserts the row and writes the generated id back into the passed object.
	 */
	public void addData(Context context, Alarm alarm) {
		DataBaseHelper helper = new DataBaseHelper(context);
		try {
			Dao<Alarm, String> alarmDao = helper.getAlarmDao();
			alarmDao.create(alarm);
			helper.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void updateData(Context context, Alarm alarm) {
		DataBaseHelper helper = new DataBaseHelper(context);
		try {
			Dao<Alarm, String> alarmDao = helper.getAlarmDao();
			alarmDao.update(alarm);
			helper.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public List<Alarm> getAllAlarms(Context context) {
		List<Alarm> alarmsList = new ArrayList<Alarm>();
		DataBaseHelper helper = new DataBaseHelper(context);
		try {
			Dao<Alarm, String> alarmDao = helper.getAlarmDao();
			alarmsList = alarmDao.queryForAll();
			helper.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return alarmsList;
	}

	/**
	 * Returns only alarms whose alarmType column equals the argument, for example every alarm
	 * stored with type 2; the list is empty if none match or the query fails.
	 */
	public List<Alarm> getListOfSameTypeAlarm(Context context, int alarmType) {
		DataBaseHelper helper = new DataBaseHelper(context);
		List<Alarm> alarmsList = new ArrayList<Alarm>();
		try {
			Dao<Alarm, String> alarmDao = helper.getAlarmDao();
			QueryBuilder<Alarm, String> queryBuilder = alarmDao
					.queryBuilder();
			Where<Alarm, String> where = queryBuilder.where();
			where.eq("alarmType", alarmType);
			alarmsList = queryBuilder.query();
			helper.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return alarmsList;
	}
	public boolean deleteAllAlarm(Context context) {
		DataBaseHelper helper = new DataBaseHelper(context);
		List<Alarm> alarmsList = new ArrayList<Alarm>();
		boolean isDeleted = true;
		try {
			Dao<Alarm, String> alarmDao = helper.getAlarmDao();
			// Loads every row first and then deletes that collection, so the table ends empty;
			// true means no SQLException was raised.
			alarmDao.delete(alarmDao.queryBuilder().query());
			helper.close();
		} catch (SQLException e) {
			isDeleted = false;
			e.printStackTrace();
		}
		return isDeleted;
	}
}
