/*
 * Holds the SharedPreferences file name and the key strings that OvulationCommon reads and writes.
 */
package com.obvitix.Infrastructure;

public class Prefs {

	// OvulationCommon
	public static final String PREFS_NAME = "OvulationPreferences";
	/**
	 * What is stored is the string value, not the field name: renaming a field is harmless, but
	 * changing a value orphans data saved under the old key.
	 */
	public static final String isDataEnter = "isDataEnter";
	public static final String periodCycle = "periodCycle";
	public static final String noofperiodDays = "noOfPeriodDays";
	public static final String startDate = "startDate";
	public static final String startDateForFifthAlarm = "startDateForFifthAlarm";
	public static final String startDateForSixthAlarm = "startDateForSixthAlarm";
	public static final String startDateForSeventhAlarm = "startDateForSeventhAlarm";
	
	public static final String isUpdatedUser = "isUpdatedUser";
	public static final String isUpdatedForOldUser = "isUpdatedForOldUser";
	

	// Theme Change
	public static final String themeImageName = "themeImageName";

	// Enable Password infor

	public static final String enablePassword = "enablePassword";

	public static final String password = "password";

	/**
	 * setPassword writes this together with password. Losing this key makes isPasswordCorrect
	 * compare the raw input against a stored hash.
	 */
	public static final String passwordSalt = "passwordSalt";

	public static final String alarm2Count = "alarm2Count";
	
	public static final String alarm5Count = "alarm5Count";
	public static final String alarm7Notes = "alarm7Notes";
	public static final String isAlarm7Enable = "isAlarm7Enable";
	
}
