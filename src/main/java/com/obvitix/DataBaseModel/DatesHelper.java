/*
 * Queries and changes the Dates table through ORMLite, with each method opening its own
 * DataBaseHelper, getting the Dates DAO, running one statement and closing the helper. Most
 * searches sort by the date column in ascending order, so single-row lookups take the earliest
 * match and lists come back in calendar order. Errors are caught and printed, and the methods then
 * return an empty list, null or false; setRefreshDao and getAllPeriods instead throw SQLException
 * to the caller. findLastDate also reads a count from OvulationCommon, its only input that comes
 * from neither the arguments nor the database.
 */
package com.obvitix.DataBaseModel;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.obvitix.Infrastructure.OvulationCommon;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DatesHelper {

	public DatesHelper() {
	}

	/**
	 * Overwrites the fields of the given object with the values stored in the row that has its id.
	 */
	public void setRefreshDao(Context context, Dates date) throws SQLException {
		DataBaseHelper helper = new DataBaseHelper(context);
		Dao<Dates, String> datesDao = helper.getDatesDao();
		datesDao.refresh(date);
		helper.close();
	}

	/**
	 * Inserts a new row; the DAO writes the generated id back into the passed object.
	 */
	public void addData(Context context, Dates date) {
		DataBaseHelper helper = new DataBaseHelper(context);
		try {
			Dao<Dates, String> datesDao = helper.getDatesDao();
			datesDao.create(date);
			helper.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void updateData(Context context, Dates date) {
		DataBaseHelper helper = new DataBaseHelper(context);
		try {
			Dao<Dates, String> datesDao = helper.getDatesDao();
			datesDao.update(date);
			helper.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns every row of the Dates table, with no filter or sort; a failure is thrown rather
	 * than caught.
	 */
	public List<Dates> getAllPeriods(Context context) throws SQLException {

		DataBaseHelper helper = new DataBaseHelper(context);
		Dao<Dates, String> datesDao = helper.getDatesDao();
		List<Dates> datesList = datesDao.queryForAll();
		helper.close();
		return datesList;
	}

	public boolean fecthDataForSmilesUpdation(Context context) {
		DataBaseHelper helper = new DataBaseHelper(context);
		List<Dates> dateList = new ArrayList<Dates>();
		boolean isUpdated = true;
		try {

			Dao<Dates, String> datesDao = helper.getDatesDao();
			UpdateBuilder<Dates, String> updateBuilder = datesDao
					.updateBuilder();
			// Sets smiliesStr to an empty string on all rows where it is not null and leaves null
			// rows as they are, in one UPDATE statement without loading any rows.
			updateBuilder.updateColumnValue("smiliesStr", "");
			updateBuilder.where().isNotNull("smiliesStr");
			PreparedUpdate<Dates> preparedUpdate = updateBuilder.prepare();
			datesDao.update(preparedUpdate);

			helper.close();
		} catch (SQLException e) {
			isUpdated = false;
			e.printStackTrace();
		}
		return isUpdated;
	}

	public boolean deleteDataFromGivenDate(Context context, Date date) {
		DataBaseHelper helper = new DataBaseHelper(context);
		List<Dates> dateList = new ArrayList<Dates>();
		boolean isDeleted = true;
		try {
			Dao<Dates, String> dataDao = helper.getDatesDao();
			QueryBuilder<Dates, String> queryBuilder = dataDao.queryBuilder()
					.orderBy("date", true);
			Where<Dates, String> where = queryBuilder.where();
			where.ge("date", date);
			// Deletes every row whose date is on or after the given date, the given day included;
			// the sort order has no effect on which rows are removed.
			dataDao.delete(queryBuilder.query());
			helper.close();
		} catch (SQLException e) {
			isDeleted = false;
			e.printStackTrace();
		}
		return isDeleted;
	}

	public boolean deleteDataForGivenMonth(Context context, int month, int year) {
		DataBaseHelper helper = new DataBaseHelper(context);
		List<Dates> dateList = new ArrayList<Dates>();
		boolean isDeleted = true;
		try {
			Dao<Dates, String> dataDao = helper.getDatesDao();
			QueryBuilder<Dates, String> queryBuilder = dataDao.queryBuilder()
					.orderBy("date", true);
			Where<Dates, String> where = queryBuilder.where();
			where.eq("month", month);
			where.and();
			where.eq("year", year);
			// Removes all rows of one month by matching month and year together, so the same month
			// in another year is kept.
			dataDao.delete(queryBuilder.query());
			helper.close();
		} catch (SQLException e) {
			isDeleted = false;
			e.printStackTrace();
		}
		return isDeleted;
	}

	public Dates fetchDateFromGivenDateID(Context context, int dateID) {
		DataBaseHelper helper = new DataBaseHelper(context);
		Dates dates = null;
		try {
			Dao<Dates, String> datesDao = helper.getDatesDao();
			QueryBuilder<Dates, String> queryBuilder = datesDao.queryBuilder()
					.orderBy("date", true);
			Where<Dates, String> where = queryBuilder.where();
			where.eq("id", dateID);
			// queryForFirst returns the first matching row, or null when none exists; null is also
			// the result after an error.
			dates = datesDao.queryForFirst(queryBuilder.prepare());
			helper.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return dates;
	}

	public Dates fetchDateFromGivenDate(Context context, Date date) {
		DataBaseHelper helper = new DataBaseHelper(context);
		Dates dates = null;
		try {
			Dao<Dates, String> datesDao = helper.getDatesDao();
			QueryBuilder<Dates, String> queryBuilder = datesDao.queryBuilder()
					.orderBy("date", true);
			Where<Dates, String> where = queryBuilder.where();
			where.eq("date", date);
			dates = datesDao.queryForFirst(queryBuilder.prepare());
			helper.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return dates;
	}

	public Boolean isDateExist(Context context, Date date) {
		DataBaseHelper helper = new DataBaseHelper(context);
		List<Dates> dateList = new ArrayList<Dates>();
		boolean isExist = false;
		try {
			Dao<Dates, String> dataDao = helper.getDatesDao();
			QueryBuilder<Dates, String> queryBuilder = dataDao.queryBuilder();
			Where<Dates, String> where = queryBuilder.where();
			where.eq("date", date);
			dateList = queryBuilder.query();
			// True only when at least one row has exactly this date; duplicate rows still give
			// true.
			if (dateList != null && dateList.size() > 0) {
				isExist = true;
			}
			helper.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return isExist;
	}

	public List<Dates> getAllPeriodDatesForGivenMonth(Context context,
			int month, int year) {
		DataBaseHelper helper = new DataBaseHelper(context);
		List<Dates> dateList = new ArrayList<Dates>();
		try {
			Dao<Dates, String> dataDao = helper.getDatesDao();
			QueryBuilder<Dates, String> queryBuilder = dataDao.queryBuilder()
					.orderBy("date", true);
			// The no-argument and() joins the clause before it with the one after, so all three
			// conditions must hold: month, period flag and year.
			Where<Dates, String> where = queryBuilder.where();
			where.eq("month", month);
			where.and();
			where.eq("isPeriodDate", true);
			where.and();
			where.eq("year", year);
			dateList = queryBuilder.query();
			helper.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return dateList;
	}

	public List<Dates> getAllFertilityDatesFromGivenDate(Context context,
			Date date) {
		DataBaseHelper helper = new DataBaseHelper(context);
		List<Dates> dateList = new ArrayList<Dates>();
		try {
			Dao<Dates, String> dataDao = helper.getDatesDao();
			QueryBuilder<Dates, String> queryBuilder = dataDao.queryBuilder()
					.orderBy("date", true);
			// Builds date >= given AND (isFertilityDate OR isOvulactionDate), so rows flagged as
			// either kind count from the given day onward.
			Where<Dates, String> where = queryBuilder.where();
			where.and(where.ge("date", date),
					where.or(where.eq("isFertilityDate", true), where.eq("isOvulactionDate", true)));
			dateList = queryBuilder.query();
			helper.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return dateList;
	}

	public List<Dates> getAllDatesForMonthAndYear(Context context, int year,
			int month) {
		DataBaseHelper helper = new DataBaseHelper(context);
		List<Dates> dateList = new ArrayList<Dates>();
		try {
			Dao<Dates, String> dataDao = helper.getDatesDao();
			QueryBuilder<Dates, String> queryBuilder = dataDao.queryBuilder()
					.orderBy("date", true);
			// Takes year before month in its parameters and returns every day of that month,
			// whatever its flags.
			Where<Dates, String> where = queryBuilder.where();
			where.eq("year", year);
			where.and();
			where.eq("month", month);
			dateList = queryBuilder.query();
			helper.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return dateList;
	}

	/**
	 * Applies the same filter as getAllPeriodDatesForGivenMonth but takes year before month in its
	 * parameters.
	 */
	public List<Dates> getAllPeriodDatesForMonthAndYear(Context context,
			int year, int month) {
		DataBaseHelper helper = new DataBaseHelper(context);
		List<Dates> dateList = new ArrayList<Dates>();
		try {
			Dao<Dates, String> dataDao = helper.getDatesDao();
			QueryBuilder<Dates, String> queryBuilder = dataDao.queryBuilder()
					.orderBy("date", true);
			Where<Dates, String> where = queryBuilder.where();
			where.eq("year", year);
			where.and();
			where.eq("month", month);
			where.and();
			where.eq("isPeriodDate", true);
			dateList = queryBuilder.query();
			helper.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return dateList;
	}

	public Dates findNextPeriodDateFromCurrentDate(Context context, Date date) {
		DataBaseHelper helper = new DataBaseHelper(context);
		Dates dates = null;
		try {
			Dao<Dates, String> dataDao = helper.getDatesDao();
			QueryBuilder<Dates, String> queryBuilder = dataDao.queryBuilder()
					.orderBy("date", true);
			// ge includes the given day itself, so a period day on that date is returned; the
			// ascending sort makes the result the earliest such day.
			Where<Dates, String> where = queryBuilder.where();
			where.ge("date", date);
			where.and();
			where.eq("isPeriodDate", true);
			dates = dataDao.queryForFirst(queryBuilder.prepare());
			helper.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return dates;
	}

	public Dates findNextFertlityDateFromCurrentDate(Context context, Date date) {
		DataBaseHelper helper = new DataBaseHelper(context);
		Dates dates = null;
		try {
			Dao<Dates, String> dataDao = helper.getDatesDao();
			QueryBuilder<Dates, String> queryBuilder = dataDao.queryBuilder()
					.orderBy("date", true);
			// gt excludes the given day, unlike the period lookup above, so a fertile day on that
			// date is skipped.
			Where<Dates, String> where = queryBuilder.where();
			where.gt("date", date);
			where.and();
			where.eq("isFertilityDate", true);
			dates = dataDao.queryForFirst(queryBuilder.prepare());
			helper.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return dates;
	}

	public Dates findLastDate(Context context) {
		DataBaseHelper helper = new DataBaseHelper(context);
		List<Dates> dateList = new ArrayList<Dates>();
		Dates dates = null;
		try {
			Dao<Dates, String> dataDao = helper.getDatesDao();
			// Sorted newest first, so index positions count back from the latest period day.
			QueryBuilder<Dates, String> queryBuilder = dataDao.queryBuilder()
					.orderBy("date", false);
			Where<Dates, String> where = queryBuilder.where();
			where.eq("isPeriodDate", true);
			dateList = queryBuilder.query();
			int noOfPeriods = OvulationCommon.getInstance(context)
					.getNoOfPeriodsDay();
			// Returns the row at index noOfPeriods - 1, which is the noOfPeriods-th newest period
			// day, but only when the list is longer than noOfPeriods. For example, with a count of
			// 5 and 12 period rows it returns the fifth newest, while with exactly 5 rows it
			// returns null.
			if (dateList != null && dateList.size() > noOfPeriods) {
				dates = dateList.get(noOfPeriods - 1);
			}
			helper.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return dates;
	}

}
