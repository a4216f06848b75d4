/*
 * Reads and writes PeriodDates rows through an ORMLite Dao obtained from a DataBaseHelper. Every
 * method builds its own DataBaseHelper from the given Context, runs one Dao operation or query,
 * and closes the helper in a finally block, so no helper outlives a call. setRefreshDao and
 * getAllPeriods pass SQLException on to the caller. Every other method catches it, prints the
 * stack trace and returns a default: false for deletes, an empty list for lists, and null for
 * single lookups. Date filters use strict greater-than, so a row dated exactly on the given date
 * never matches.
 */
package com.obvitix.DataBaseModel;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PeriodDatesHelper {

	// Refresh the given period date object from the database
	public void setRefreshDao(Context aContext, PeriodDates aPeriodDates)
			throws SQLException {

		// refresh overwrites the fields of the passed object in place with the stored row that has
		// the same ID.
		DataBaseHelper helper = new DataBaseHelper(aContext);
		try {
			Dao<PeriodDates, String> dao = helper.getPeriodDateDao();
			dao.refresh(aPeriodDates);
		} finally {
			helper.close();
		}

	}

	// Add new Period date
	public void addData(Context aContext, PeriodDates aPeriodDates) {
		DataBaseHelper helper = new DataBaseHelper(aContext);
		Dao<PeriodDates, String> dao = null;
		try {
			dao = helper.getPeriodDateDao();
			// A failed insert is only printed, so callers cannot tell whether the row was stored.
			dao.create(aPeriodDates);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helper.close();
		}
	}

	// update Period Date
	public void updateData(Context aContext, PeriodDates aPeriodDates) {
		DataBaseHelper helper = new DataBaseHelper(aContext);
		Dao<PeriodDates, String> dao = null;
		try {

			dao = helper.getPeriodDateDao();
			// As with addData, a failed update is printed and the caller is not told.
			dao.update(aPeriodDates);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helper.close();
		}
	}

	public List<PeriodDates> getAllPeriods(Context aContext) throws SQLException {
		DataBaseHelper helper = new DataBaseHelper(aContext);
		try {
			Dao<PeriodDates, String> dao = helper.getPeriodDateDao();
			// queryForAll applies no filter and no ordering.
			return dao.queryForAll();
		} finally {
			helper.close();
		}
	}

	// delete all periods starting after the given date
	public boolean deleteDataFromGivenDate(Context aContext, Date aDate) {
		DataBaseHelper helper = new DataBaseHelper(aContext);
		boolean isDeleted = false;
		List<PeriodDates> aPeriodDates = new ArrayList<PeriodDates>();
		try {

			Dao<PeriodDates, String> dao = helper.getPeriodDateDao();
			QueryBuilder<PeriodDates, String> queryBuilder = dao.queryBuilder();
			// The comparison is strict: a period whose startDate equals aDate to the millisecond
			// is kept, and one starting a second later is deleted.
			queryBuilder.where().gt("startDate", aDate);
			// The matching rows are loaded first and then deleted as a collection, which takes two
			// database calls on the same helper.
			dao.delete(queryBuilder.query());
			// Reached only when no SQLException was thrown, so the method also returns true when
			// no row matched.
			isDeleted = true;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helper.close();
		}

		return isDeleted;

	}
	public boolean deleteDataForGivenMonthAndYear(Context aContext, int aMonth,int aYear) {
		DataBaseHelper helper = new DataBaseHelper(aContext);
		boolean isDeleted = false;
		List<PeriodDates> aPeriodDates = new ArrayList<PeriodDates>();
		try {

			Dao<PeriodDates, String> dao = helper.getPeriodDateDao();
			QueryBuilder<PeriodDates, String> queryBuilder = dao.queryBuilder();
			Where aWhere =	queryBuilder.where();
			aWhere.eq("month", aMonth);
			// and() joins the two eq conditions, so a row must match both month and year to be
			// deleted.
			aWhere.and();
			aWhere.eq("year", aYear);
			dao.delete(queryBuilder.query());
			isDeleted = true;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helper.close();
		}
		return isDeleted;
	}
	

	public List<PeriodDates> getAllPeriodFromGivenDate(Context aContext, Date aDate) {
		DataBaseHelper helper = new DataBaseHelper(aContext);
		List<PeriodDates> aPeriodDates = new ArrayList<PeriodDates>();
		try {

			Dao<PeriodDates, String> dao = helper.getPeriodDateDao();
			QueryBuilder<PeriodDates, String> queryBuilder = dao.queryBuilder();
			queryBuilder.where().gt("startDate", aDate);
			aPeriodDates = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helper.close();
		}

		return aPeriodDates;
	}
	
	
	/**
	 * Takes year before month, the reverse of the argument order in
	 * deleteDataForGivenMonthAndYear.
	 */
	public List<PeriodDates> getAllPeriodForMonthAndYear(Context aContext, int aYear,int aMonth) {
		DataBaseHelper helper = new DataBaseHelper(aContext);
		// Returned unchanged if the query fails, so callers get an empty list rather than null.
		List<PeriodDates> aPeriodDates = new ArrayList<PeriodDates>();
		try {

			Dao<PeriodDates, String> dao = helper.getPeriodDateDao();
			QueryBuilder<PeriodDates, String> queryBuilder = dao.queryBuilder();
			Where aWhere = queryBuilder.where();
			aWhere.eq("year", aYear);
			aWhere.and();
			aWhere.eq("month", aMonth);
			aPeriodDates = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helper.close();
		}

		return aPeriodDates;
	}
	
	public PeriodDates findNextPeriodDateFromCurrentDate(Context aContext,
			Date currentDate) {

		DataBaseHelper helper = new DataBaseHelper(aContext);
		PeriodDates aPeriodDate = null;
		try {

			Dao<PeriodDates, String> dao = helper.getPeriodDateDao();
			// Ascending order by startDate, combined with queryForFirst, yields the earliest
			// period strictly after currentDate, or null when there is none.
			QueryBuilder<PeriodDates, String> queryBuilder = dao.queryBuilder()
					.orderBy("startDate", true);

			queryBuilder.where().gt("startDate", currentDate);

			PreparedQuery<PeriodDates> preparedQuery = queryBuilder.prepare();

			aPeriodDate = dao.queryForFirst(preparedQuery);

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helper.close();
		}

		return aPeriodDate;
	}
	
	public PeriodDates findNextFertilityDateFromCurrentDate(Context aContext,
			Date currentDate) {

		DataBaseHelper helper = new DataBaseHelper(aContext);
		PeriodDates aPeriodDate = null;
		try {

			Dao<PeriodDates, String> dao = helper.getPeriodDateDao();
			QueryBuilder<PeriodDates, String> queryBuilder = dao.queryBuilder()
					.orderBy("fertiliesStartDate", true);

			// Filters on the fertility end but orders by the fertility start, so a window that
			// began before currentDate and ends after it is still returned ahead of later windows.
			queryBuilder.where().gt("fertiliesEndDate", currentDate);
			PreparedQuery<PeriodDates> preparedQuery = queryBuilder.prepare();
			aPeriodDate = dao.queryForFirst(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helper.close();
		}

		return aPeriodDate;
	}

}
