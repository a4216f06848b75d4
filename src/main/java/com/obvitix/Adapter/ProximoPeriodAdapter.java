/*
 * Binds each PeriodDates item to a row inflated from the given layout, writing the period range
 * and the fertile range as two Spanish labels in dd/MM/yyyy form.
 */
package com.obvitix.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalmetro.micalendiario.R;
import com.obvitix.DataBaseModel.PeriodDates;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * One row per coming period: its first and last day, and its fertile window.
 */
public class ProximoPeriodAdapter extends ArrayAdapter<PeriodDates> {

	private final Context context;
	private final int resource;

	public ProximoPeriodAdapter(Context context, int resource, List<PeriodDates> periodDatesList) {
		super(context, resource, periodDatesList);
		this.context = context;
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as handed back, so only new rows are inflated; both labels are
		// rewritten every time.
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(resource, parent, false);
		}
		PeriodDates periodDates = getItem(position);
		// Day and month are padded to two digits, so the fifth day of the third month prints as
		// 05/03 followed by the four-digit year.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		((TextView) row.findViewById(R.id.periodDatesTextView)).setText("Período: "
				+ sdf.format(periodDates.getStartDate()) + " - " + sdf.format(periodDates.getEndDate()));
		((TextView) row.findViewById(R.id.fertileDatesTextView)).setText("Días fértiles: "
				+ sdf.format(periodDates.getFertiliesStartDate()) + " - "
				+ sdf.format(periodDates.getFertiliesEndDate()));
		return row;
	}
}
