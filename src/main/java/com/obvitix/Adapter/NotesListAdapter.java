/*
 * Lists a day's Notes rows for CalenderActivity and handles both ways of acting on them. Row taps
 * pass the position to CalenderActivity.setEditNotes. The delete button removes the note through
 * NotesHelper and from this adapter, then refreshes the activity's bottom bar. The context must be
 * a CalenderActivity, since both handlers cast it.
 */
package com.obvitix.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmetro.micalendiario.CalenderActivity;
import com.dalmetro.micalendiario.R;
import com.obvitix.DataBaseModel.Dates;
import com.obvitix.DataBaseModel.DatesHelper;
import com.obvitix.DataBaseModel.Notes;
import com.obvitix.DataBaseModel.NotesHelper;

import java.util.List;

/**
 * The selected day's notes. Tapping a row edits that note in CalenderActivity; a row's delete
 * button removes the note, and with the day's last note the day loses its notes mark.
 */
public class NotesListAdapter extends ArrayAdapter<Notes> implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private final Context context;
	private final int resource;

	/**
	 * Registers itself as the list's item listener, so creating the adapter is enough to wire row
	 * taps.
	 */
	public NotesListAdapter(Context context, int resource, List<Notes> notesList, ListView listView) {
		super(context, resource, notesList);
		this.context = context;
		this.resource = resource;
		listView.setOnItemClickListener(this);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(resource, parent, false);
		}
		Notes notes = getItem(position);
		((TextView) row.findViewById(R.id.notesRowTextView)).setText(notes.getNotes());
		ImageButton deleteButton = (ImageButton) row.findViewById(R.id.deleteNoteClick);
		// The note travels on the button's tag, rebound each time getView reuses a row, so onClick
		// always deletes the note of the row tapped.
		deleteButton.setTag(notes);
		deleteButton.setOnClickListener(this);
		return row;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((CalenderActivity) context).setEditNotes(position);
	}

	@Override
	public void onClick(View view) {
		Notes notes = (Notes) view.getTag();
		new NotesHelper().deleteNotes(context, notes);
		remove(notes);
		// Checked after remove, so zero means the deleted note was the day's last; its Dates row
		// is found through the note's dateID.
		if (getCount() == 0) {
			DatesHelper datesHelper = new DatesHelper();
			Dates dates = datesHelper.fetchDateFromGivenDateID(context, notes.getDateID());
			dates.setIsHavingNotes(false);
			datesHelper.updateData(context, dates);
		}
		((CalenderActivity) context).setCalenderBottomBarData();
	}
}
