package com.obvitix.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmetro.micalendiario.CalenderActivity;
import com.dalmetro.micalendiario.R;
import com.obvitix.DataBaseModel.Dates;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Day cells of one month for the calendar grid, weeks starting on Sunday. month is one-based and
 * year the full year; datesList holds the month's stored rows, which mark a day as a period,
 * ovulation or fertile day. Tapping a day makes it CalenderActivity's selected date.
 */
public class GridCellAdapter extends BaseAdapter implements View.OnClickListener {

	private final Context context;
	private final int cellId;
	private final int month, year;
	private final List<Dates> datesList;
	/**
	 * Blank cells before the first day, so that it falls under its weekday.
	 */
	private final int leadingBlanks;
	private final int daysInMonth;

	/**
	 * selectedDateTV is the bottom bar's date label, which CalenderActivity fills.
	 */
	public GridCellAdapter(Context context, int textViewResourceId, int month, int year,
			List<Dates> datesList, TextView selectedDateTV) {
		this.context = context;
		this.cellId = textViewResourceId;
		this.month = month;
		this.year = year;
		this.datesList = datesList;
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, 1);
		leadingBlanks = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	@Override
	public int getCount() {
		return leadingBlanks + daysInMonth;
	}

	/**
	 * The day of the month at this position, 0 for a blank cell.
	 */
	@Override
	public Integer getItem(int position) {
		return Math.max(position - leadingBlanks + 1, 0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.calendar_gridcell, parent, false);
		}
		TextView cell = (TextView) row.findViewById(cellId);
		int day = getItem(position);
		cell.setBackgroundColor(Color.TRANSPARENT);
		cell.setOnClickListener(null);
		if (day == 0) {
			cell.setText("");
			return row;
		}
		cell.setText(String.valueOf(day));
		cell.setTag(day);
		cell.setOnClickListener(this);
		int mark = findMark(day);
		if (mark != 0) {
			cell.setBackgroundColor(context.getResources().getColor(mark));
		}
		return row;
	}

	/**
	 * The colour of the day's mark, 0 for none. A period day wins over ovulation, and ovulation over
	 * a fertile day.
	 */
	private int findMark(int day) {
		int mark = 0;
		for (Dates dates : datesList) {
			if (dates.getDate().getDate() != day) {
				continue;
			}
			if (Boolean.TRUE.equals(dates.getIsPeriodDate())) {
				return R.color.period_day;
			} else if (Boolean.TRUE.equals(dates.getIsOvulactionDate())) {
				mark = R.color.ovulation_day;
			} else if (Boolean.TRUE.equals(dates.getIsFertilityDate()) && mark == 0) {
				mark = R.color.fertile_day;
			}
		}
		return mark;
	}

	@Override
	public void onClick(View view) {
		CalenderActivity calenderActivity = (CalenderActivity) context;
		calenderActivity.selectedDate = String.format(Locale.US, "%02d/%02d/%d", (Integer) view.getTag(), month, year);
		calenderActivity.setCalenderBottomBarData();
	}
}
