package com.belnelin.measure.adpater;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.belnelin.measure.R;

/**
 * One row a patient: the name in txtPName, and the patient's _id as a Long in the row's tag.
 */
public class PatientListAdapter extends SimpleCursorAdapter {

	public PatientListAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
		super(context, layout, c, from, to, 0);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view.findViewById(R.id.txtPName)).setText(cursor.getString(cursor.getColumnIndex("name")));
		view.setTag(cursor.getLong(cursor.getColumnIndex("_id")));
	}
}
