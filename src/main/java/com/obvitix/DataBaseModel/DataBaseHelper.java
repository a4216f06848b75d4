/*
 * Owns the SQLite file Period.db and the schema for four ORMLite tables: Dates, PeriodDates, Alarm
 * and Notes. Android calls onCreate when the file is first created and onUpgrade when
 * DATABASE_VERSION is raised. Each helper instance then hands out DAOs that it builds once and
 * keeps in its fields. The table helpers make a new instance for each call, so this cache lasts
 * only as long as that call.
 */
package com.obvitix.DataBaseModel;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DataBaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "Period.db";
	/**
	 * Raising this number makes Android run onUpgrade on the next open, which drops and recreates
	 * every table and so discards the stored data.
	 */
	private static final int DATABASE_VERSION = 1;
	private Dao<Dates, String> datesDao = null;
	private Dao<PeriodDates, String> periodDao = null;
	private Dao<Alarm, String> alarmDao = null;
	private Dao<Notes, String> notesDao = null;

	public DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase database,
			ConnectionSource connectionSource) {
		// If one createTable throws, the catch ends the block, so tables later in the list are not
		// created and nothing is logged.
		try {
			TableUtils.createTable(connectionSource, Dates.class);
			TableUtils.createTable(connectionSource, PeriodDates.class);
			TableUtils.createTable(connectionSource, Alarm.class);
			TableUtils.createTable(connectionSource, Notes.class);
		} catch (SQLException e) {
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// The true flag makes dropTable ignore errors such as a missing table, so all four
			// drops run before onCreate rebuilds the tables.
			TableUtils.dropTable(connectionSource, Dates.class, true);
			TableUtils.dropTable(connectionSource, PeriodDates.class, true);
			TableUtils.dropTable(connectionSource, Alarm.class, true);
			TableUtils.dropTable(connectionSource, Notes.class, true);
			onCreate(database, connectionSource);
		} catch (SQLException e) {
		}
	}

	public Dao<Dates, String> getDatesDao() throws SQLException {
		if (datesDao == null) {
			datesDao = DaoManager.createDao(getConnectionSource(), Dates.class);
		}
		return datesDao;
	}

	public Dao<PeriodDates, String> getPeriodDateDao() throws SQLException {
		if (periodDao == null) {
			periodDao = DaoManager.createDao(getConnectionSource(),
					PeriodDates.class);
		}
		return periodDao;
	}

	/**
	 * Built on the first call against this helper's connection source and reused by later calls on
	 * the same instance.
	 */
	public Dao<Alarm, String> getAlarmDao() throws SQLException {
		if (alarmDao == null) {
			alarmDao = DaoManager.createDao(getConnectionSource(), Alarm.class);
		}
		return alarmDao;
	}

	public Dao<Notes, String> getNotesDao() throws SQLException {
		if (notesDao == null) {
			notesDao = DaoManager.createDao(getConnectionSource(), Notes.class);
		}
		return notesDao;
	}

}
