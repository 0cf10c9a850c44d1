/*
 * Supplies one list row per PatientReading to an AdapterView, reading positions from the list
 * given to the constructor, which is also the list the ArrayAdapter base holds. getView inflates a
 * layout only when no recycled row is offered. It caches that row's TextView lookups in a
 * ViewHolder stored as the row's tag, then writes the reading's date, name, joint, movement and
 * goniometer value into it.
 */
package com.belnelin.measure.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belnelin.measure.R;
import com.belnelin.measure.model.PatientReading;

import java.util.List;

public class PatientReadingListAdapter extends ArrayAdapter<PatientReading> {
    private static final String TAG = PatientReadingListAdapter.class.getSimpleName();
    Context context;
    List<PatientReading> list;
    private LayoutInflater layoutInflater;

    /**
     * Caches the findViewById results for one inflated row, so a recycled row can be refilled
     * without searching its view tree again.
     */
    public class ViewHolder {
        TextView dateTxt;
        TextView dateTxt1;
        TextView gonioTxt;
        TextView gonioTxt1;
        TextView jointTxt;
        TextView jointTxt1;
        TextView movementTxt;
        TextView movementTxt1;
        TextView nameTxt;
        TextView nameTxt1;

        public ViewHolder() {
        }
    }

    public PatientReadingListAdapter(Context context, int resourceId, List<PatientReading> posts) {
        super(context, resourceId, posts);
        this.list = posts;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public PatientReading getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an item's id changes when readings are inserted or removed
        // ahead of it.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A null view means there is no recycled row, so a new one is built and tagged; otherwise
        // the tag set on first inflation is read back, which requires every row returned here to
        // carry a ViewHolder.
        if (view == null) {
            holder = new ViewHolder();
            view = this.layoutInflater.inflate(R.layout.last_reading_listitem_new, null);
            holder.dateTxt = (TextView) view.findViewById(R.id.dateRTxt1);
            holder.nameTxt = (TextView) view.findViewById(R.id.pNameTxt);
            holder.nameTxt1 = (TextView) view.findViewById(R.id.pName1Txt);
            holder.jointTxt = (TextView) view.findViewById(R.id.jointRTxt1);
            holder.movementTxt = (TextView) view.findViewById(R.id.moveRTxt1);
            holder.gonioTxt = (TextView) view.findViewById(R.id.gonioRTxt1);
            holder.dateTxt1 = (TextView) view.findViewById(R.id.dateRTxt);
            holder.jointTxt1 = (TextView) view.findViewById(R.id.jointRTxt);
            holder.movementTxt1 = (TextView) view.findViewById(R.id.moveRTxt);
            holder.gonioTxt1 = (TextView) view.findViewById(R.id.gonioRTxt);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        PatientReading reading = this.list.get(position);
        // Shows the first 11 characters of the date string; a date shorter than 11 characters
        // throws StringIndexOutOfBoundsException.
        holder.dateTxt1.setText(reading.getDate().substring(0, 11));
        holder.nameTxt1.setText(reading.getName());
        holder.jointTxt1.setText(reading.getJoint());
        String movement = reading.getMovement();
        holder.movementTxt1.setText(movement);
        // Concatenating with an empty string hands setText text, so a numeric reading is never
        // taken for a string resource id.
        holder.gonioTxt1.setText("" + reading.getGonioreading());
        return view;
    }
}
