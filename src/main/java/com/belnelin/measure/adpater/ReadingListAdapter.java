/*
 * Renders every reading at once, inflating a separate row for each and appending it to a
 * caller-supplied LinearLayout instead of recycling rows through an AdapterView. Callers must pass
 * readings to setReadings and a container to setLinearLayout before calling getView or getCount,
 * since both use those fields without null checks. getView adds rows without clearing the layout,
 * so each further call appends another full copy of the list.
 */
package com.belnelin.measure.adpater;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelin.measure.R;
import com.belnelin.measure.model.PatientReading;

import java.util.ArrayList;
import java.util.List;

public class ReadingListAdapter {
    public static final String TAG = ReadingListAdapter.class.getSimpleName();
    private Context context;
    private Handler handler;
    private LinearLayout linearLayout;
    private LayoutInflater layoutInflater;
    private List<PatientReading> readings;
    private int selectedIndex;
    private ArrayList<View> viewList;

    public class ViewHolder {
        TextView dateTxt;
        TextView gonioTxt;
        TextView jointTxt;
        TextView movementTxt;

        public ViewHolder() {
        }
    }

    public ReadingListAdapter(Context context) {
        this.context = context;
        // The inflater comes from the context's system service at construction, and
        // setLayoutInflater can replace it before getView runs.
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.viewList = new ArrayList<>();
    }

    public List<PatientReading> getReadings() {
        return this.readings;
    }

    public void setReadings(List<PatientReading> readings) {
        this.readings = readings;
    }

    public LinearLayout getLinearLayout() {
        return this.linearLayout;
    }

    public void setLinearLayout(LinearLayout linearLayout) {
        this.linearLayout = linearLayout;
    }

    public LayoutInflater getLayoutInflater() {
        return this.layoutInflater;
    }

    public void setLayoutInflater(LayoutInflater layoutInflater) {
        this.layoutInflater = layoutInflater;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getCount() {
        return this.readings.size();
    }

    public PatientReading getItem(int position) {
        return this.readings.get(position);
    }

    /**
     * The position doubles as the id, so ids shift when the readings list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns nothing: it walks the readings in order and inflates a fresh row for each with no
     * reuse, so n readings produce n new child views.
     */
    public void getView() {
        for (int i = 0; i < this.readings.size(); i++) {
            ViewHolder holder = new ViewHolder();
            View v = this.layoutInflater.inflate(R.layout.patient_reading_list_item, null);
            holder.dateTxt = (TextView) v.findViewById(R.id.textViewDate);
            holder.jointTxt = (TextView) v.findViewById(R.id.textViewJoint);
            holder.movementTxt = (TextView) v.findViewById(R.id.textViewMovement);
            holder.gonioTxt = (TextView) v.findViewById(R.id.textViewGonio);
            v.setTag(holder);
            PatientReading reading = this.readings.get(i);
            // Takes the same 11-character date prefix as the list adapter, so a shorter date
            // string throws StringIndexOutOfBoundsException.
            holder.dateTxt.setText(reading.getDate().substring(0, 11));
            holder.jointTxt.setText(reading.getJoint());
            holder.movementTxt.setText(reading.getMovement());
            holder.gonioTxt.setText("" + reading.getGonioreading());
            // Each row is added after whatever children the layout already holds, keeping the rows
            // in the same order as the readings list.
            this.linearLayout.addView(v);
        }
    }
}
