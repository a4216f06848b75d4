/*
 * Maps one alarm to a row of the ORMLite table Alarm; AlarmHelper inserts, updates, reads and
 * filters these objects through the Alarm DAO that DataBaseHelper builds. Each annotated field
 * becomes a column of the same name, which is why AlarmHelper can filter on the string alarmType.
 */
package com.obvitix.DataBaseModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "Alarm")
public class Alarm {
	/**
	 * Stays 0 until the DAO's create fills it with the database-generated key; there is no setter,
	 * so only ORMLite assigns it, and update and refresh use it to find the row.
	 */
	@DatabaseField(generatedId = true)
	int id;
	@DatabaseField
	private Date date;
	@DatabaseField
	private String name;
	@DatabaseField
	private int icon;
	@DatabaseField
	private int repetierNo;
	@DatabaseField
	private int soundNo;
	/**
	 * Boxed, so a row can hold null here as well as true or false; callers that unbox it must
	 * handle null.
	 */
	@DatabaseField
	private Boolean isOn;
	@DatabaseField
	private int alarmType;
	@DatabaseField
	private String repieterName;
	/**
	 * Stored in separate columns from date; the constructor and setters set each one on its own,
	 * and nothing here keeps them in step.
	 */
	@DatabaseField
	private int hours;
	@DatabaseField
	private int minute;

	/**
	 * ORMLite needs this no-argument constructor to build instances when it reads rows back.
	 */
	public Alarm() {
	}

	public Alarm(Date date, String name, int icon, int repetierNo, int soundNo,
			Boolean isOn, int alarmType, String repieterName, int hours,
			int minute) {
		super();
		this.date = date;
		this.name = name;
		this.icon = icon;
		this.repetierNo = repetierNo;
		this.soundNo = soundNo;
		this.isOn = isOn;
		this.alarmType = alarmType;
		this.repieterName = repieterName;
		this.hours = hours;
		this.minute = minute;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public int getRepetierNo() {
		return repetierNo;
	}

	public void setRepetierNo(int repetierNo) {
		this.repetierNo = repetierNo;
	}

	public int getSoundNo() {
		return soundNo;
	}

	public void setSoundNo(int soundNo) {
		this.soundNo = soundNo;
	}

	public Boolean getIsOn() {
		return isOn;
	}

	public void setIsOn(Boolean isOn) {
		this.isOn = isOn;
	}

	public int getAlarmType() {
		return alarmType;
	}

	public void setAlarmType(int alarmType) {
		this.alarmType = alarmType;
	}

	public String getRepieterName() {
		return repieterName;
	}

	public void setRepieterName(String repieterName) {
		this.repieterName = repieterName;
	}

	public int getId() {
		return id;
	}

	public int getHours() {
		return hours;
	}

	public void setHours(int hours) {
		this.hours = hours;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}
}
