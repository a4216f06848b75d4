package com.obvitix.DataBaseModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One note of a day, in the "Notes" table. dateID holds the id of the Dates row the note belongs
 * to; NotesHelper queries that column by name.
 */
@DatabaseTable(tableName = "Notes")
public class Notes {
	@DatabaseField(generatedId = true)
	int id;
	@DatabaseField
	private int dateID;
	@DatabaseField
	private String notes;

	public Notes() {
	}

	public Notes(int dateID, String notes) {
		this.dateID = dateID;
		this.notes = notes;
	}

	public int getDateID() {
		return dateID;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

}
