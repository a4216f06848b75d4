/*
 * Maps one calendar day to a row of the ORMLite table Dates. Each row carries flags for period,
 * fertile and ovulation days, plus smiley text and pain and quantity values for that day.
 * DatesHelper reads and writes these rows and filters on the column names date, year, month, id
 * and the flag names, so renaming a field breaks the queries that use those names.
 */
package com.obvitix.DataBaseModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "Dates")
public class Dates {
	/**
	 * Filled in by the DAO on create; fetchDateFromGivenDateID looks rows up by this value.
	 */
	@DatabaseField(generatedId = true)
	int id;
	@DatabaseField
	private Date date;
	/**
	 * Kept as separate columns so DatesHelper can select a month with plain equality; the
	 * constructor takes them apart from date, so callers must keep all three consistent.
	 */
	@DatabaseField
	private int year;
	@DatabaseField
	private int month;
	/**
	 * Boxed, so a row may store null; DatesHelper's eq(..., true) filters skip such a row just as
	 * they skip false.
	 */
	@DatabaseField
	private Boolean isPeriodDate;
	@DatabaseField
	private Boolean isFertilityDate;
	@DatabaseField
	private Boolean isOvulactionDate;
	@DatabaseField
	private Boolean isHavingNotes;
	/**
	 * DatesHelper's fecthDataForSmilesUpdation resets this column to an empty string on every row
	 * where it is not null.
	 */
	@DatabaseField
	private String smiliesStr;
	@DatabaseField
	private int painValue;
	@DatabaseField
	private int quantityValue;

	public Dates() {
	}

	public Dates(Date date, int year, int month, Boolean isPeriodDate,
			Boolean isFertilityDate, Boolean isOvulactionDate,
			Boolean isHavingNotes, String smiliesStr, int painValue,
			int quantityValue) {
		super();
		this.date = date;
		this.year = year;
		this.month = month;
		this.isPeriodDate = isPeriodDate;
		this.isFertilityDate = isFertilityDate;
		this.isOvulactionDate = isOvulactionDate;
		this.isHavingNotes = isHavingNotes;
		this.smiliesStr = smiliesStr;
		this.painValue = painValue;
		this.quantityValue = quantityValue;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public Boolean getIsPeriodDate() {
		return isPeriodDate;
	}

	public void setIsPeriodDate(Boolean isPeriodDate) {
		this.isPeriodDate = isPeriodDate;
	}

	public Boolean getIsFertilityDate() {
		return isFertilityDate;
	}

	public void setIsFertilityDate(Boolean isFertilityDate) {
		this.isFertilityDate = isFertilityDate;
	}

	public Boolean getIsOvulactionDate() {
		return isOvulactionDate;
	}

	public void setIsOvulactionDate(Boolean isOvulactionDate) {
		this.isOvulactionDate = isOvulactionDate;
	}

	public Boolean getIsHavingNotes() {
		return isHavingNotes;
	}

	public void setIsHavingNotes(Boolean isHavingNotes) {
		this.isHavingNotes = isHavingNotes;
	}

	public String getSmiliesStr() {
		return smiliesStr;
	}

	public void setSmiliesStr(String smiliesStr) {
		this.smiliesStr = smiliesStr;
	}

	public int getPainValue() {
		return painValue;
	}

	public void setPainValue(int painValue) {
		this.painValue = painValue;
	}

	public int getQuantityValue() {
		return quantityValue;
	}

	public void setQuantityValue(int quantityValue) {
		this.quantityValue = quantityValue;
	}

	public int getId() {
		return id;
	}

}
