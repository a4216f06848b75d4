/*
 * Runs single ORMLite operations on the Notes table: insert, update, delete, reload, read all, and
 * read the notes whose dateID column equals a given number. Only setRefreshDao lets SQLException
 * reach the caller; the other methods return normally, and the list methods give an empty list on
 * failure.
 */
package com.obvitix.DataBaseModel;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Same pattern as the other helpers: a fresh DataBaseHelper per call, closed when the work
 * ends, with SQLExceptions printed.
 */
public class NotesHelper {
	public NotesHelper() {
	}

	/**
	 * Reloads the passed notes object from its stored row; the finally closes the helper even when
	 * refresh throws, and the exception still propagates.
	 */
	public void setRefreshDao(Context context, Notes notes)
			throws SQLException {
		DataBaseHelper helper = new DataBaseHelper(context);
		try {
			Dao<Notes, String> notesDao = helper.getNotesDao();
			notesDao.refresh(notes);
		} finally {
			helper.close();
		}
	}

	public void addData(Context context, Notes notes) {
		DataBaseHelper helper = new DataBaseHelper(context);
		try {
			Dao<Notes, String> notesDao = helper.getNotesDao();
			notesDao.create(notes);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helper.close();
		}
	}

	public void updateData(Context context, Notes notes) {
		DataBaseHelper helper = new DataBaseHelper(context);
		try {
			Dao<Notes, String> notesDao = helper.getNotesDao();
			notesDao.update(notes);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helper.close();
		}
	}

	/**
	 * Deletes the row whose id matches the passed object's id.
	 */
	public void deleteNotes(Context context, Notes notes) {
		DataBaseHelper helper = new DataBaseHelper(context);
		try {
			Dao<Notes, String> notesDao = helper.getNotesDao();
			notesDao.delete(notes);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helper.close();
		}
	}

	public List<Notes> getAllNotes(Context context) {
		List<Notes> notesList = new ArrayList<Notes>();
		DataBaseHelper helper = new DataBaseHelper(context);
		try {
			Dao<Notes, String> notesDao = helper.getNotesDao();
			notesList = notesDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helper.close();
		}
		return notesList;
	}
	
	/**
	 * Returns every note whose dateID column equals the argument, in database order; finding none
	 * and a failed query both give an empty list.
	 */
	public  List<Notes> fetchNotesForGivenDateID(Context context,int dateID) {
		DataBaseHelper helper = new DataBaseHelper(context);
		 List<Notes> notesList=new ArrayList<Notes>();
		try {

			Dao<Notes, String> notesDao = helper.getNotesDao();
			QueryBuilder<Notes, String> queryBuilder = notesDao.queryBuilder();
			Where<Notes, String> where = queryBuilder.where();
			where.eq("dateID", dateID);
			 notesList = queryBuilder.query();
		} catch (SQLException e) {

			e.printStackTrace();
		} finally {
			helper.close();
		}
		return notesList;
	}
}
