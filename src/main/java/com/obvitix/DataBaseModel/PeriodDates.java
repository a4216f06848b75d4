/*
 * Maps one period cycle to a row of the ORMLite table PeriodDates. A row holds the cycle's start
 * and end, its day count, the bounds of the fertile window and the ovulation day, with year and
 * month stored as separate columns. DataBaseHelper creates and drops this table and offers a DAO
 * for it.
 */
package com.obvitix.DataBaseModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "PeriodDates")
public class PeriodDates {
	/**
	 * Set by ORMLite when a row is created; this class has no getter or setter for it.
	 */
	@DatabaseField(generatedId = true)
	int id;
	@DatabaseField
	private Date startDate;
	@DatabaseField
	private int year;
	@DatabaseField
	private int month;
	/**
	 * Stored as given; the constructor does not derive it from startDate and endDate, so callers
	 * must keep these values consistent.
	 */
	@DatabaseField
	private int noOfDays;
	@DatabaseField
	private Date endDate;
	@DatabaseField
	private Date fertiliesStartDate;
	@DatabaseField
	private Date fertiliesEndDate;
	@DatabaseField
	private Date oulactionDate;

	/**
	 * ORMLite needs this constructor to build objects from the rows it reads.
	 */
	public PeriodDates() {
	}

	public PeriodDates(Date startDate, int year, int month, int noOfDays,
			Date endDate, Date fertiliesStartDate, Date fertiliesEndDate,
			Date oulactionDate) {
		this.startDate = startDate;
		this.year = year;
		this.month = month;
		this.noOfDays = noOfDays;
		this.endDate = endDate;
		this.fertiliesStartDate = fertiliesStartDate;
		this.fertiliesEndDate = fertiliesEndDate;
		this.oulactionDate = oulactionDate;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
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

	public int getNoOfDays() {
		return noOfDays;
	}

	public void setNoOfDays(int noOfDays) {
		this.noOfDays = noOfDays;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Date getFertiliesStartDate() {
		return fertiliesStartDate;
	}

	public void setFertiliesStartDate(Date fertiliesStartDate) {
		this.fertiliesStartDate = fertiliesStartDate;
	}

	public Date getFertiliesEndDate() {
		return fertiliesEndDate;
	}

	public void setFertiliesEndDate(Date fertiliesEndDate) {
		this.fertiliesEndDate = fertiliesEndDate;
	}

	public Date getOulactionDate() {
		return oulactionDate;
	}

	public void setOulactionDate(Date oulactionDate) {
		this.oulactionDate = oulactionDate;
	}

}
