/*
 * Shows stored readings in a list. onCreate inflates the screen, makes the back button finish the
 * activity, and hides the forward, info and help buttons. It then opens PatientDataSource, loads
 * readings through getAllReadings, hands them to PatientReadingListAdapter with the row layout,
 * and closes the source. The data source is opened and closed within onCreate, so no database
 * handle outlives this method.
 */
package com.belnelin.measure;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelin.measure.adpater.PatientReadingListAdapter;
import com.belnelin.measure.db.PatientDataSource;
import com.belnelin.measure.model.PatientReading;
import com.belnelin.measure.widget.ActionBar;
import com.belnelin.measure.widget.BottomBar;

import java.util.List;

public class LastReadingActivity extends Activity {

	private static final String TAG = LastReadingActivity.class.getSimpleName();
	
	
	ActionBar actionBar;
	BottomBar bottomBar;
	ListView listView;

	PatientDataSource patientDataSource;
	SQLiteDatabase database;
	PatientReadingListAdapter pListAdapter;
	
	
	private String[] columns = new String[] {
			"_id", "date",
			"joint", "movement",
			"anglereading" };
	
	private int[] to = new int[] { R.id.textViewName, R.id.textViewJoint, R.id.textViewMovement,
			R.id.textViewGonio };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.last_reading_layout);
		setContentView(R.layout.last_reading_layout);
		listView = (ListView) findViewById(R.id.listView);
		actionBar = (ActionBar) findViewById(R.id.actionBarMeasurement);
		bottomBar = (BottomBar) findViewById(R.id.bottomBarhome);
		// Back only finishes this activity, returning to whichever screen started it.
		actionBar.findViewById(R.id.actinoBarBackButton).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						LastReadingActivity.this.finish();
					}
				});

		// This screen has no forward step, so the next button is removed from the layout rather
		// than just disabled.
		actionBar.findViewById(R.id.actinoBarNextButton).setVisibility(View.GONE);

		bottomBar.findViewById(R.id.btnInfo).setVisibility(View.GONE);
		bottomBar.findViewById(R.id.btnHelp).setVisibility(View.GONE);
		TextView textView = ((TextView) findViewById(R.id.actionBarMeasurement)
				.findViewById(R.id.actionBTitle));
		textView.setText("Last 10 Entry");
		
		patientDataSource=new PatientDataSource(this.getApplicationContext());
		patientDataSource.open();
		// The readings are fetched while the source is open, which is why close is called only
		// after the adapter has been built.
		List<PatientReading> pList=patientDataSource.getAllReadings();
		pListAdapter=new PatientReadingListAdapter(this, R.layout.last_reading_listitem_new, pList);
		listView.setAdapter(pListAdapter);
		
		patientDataSource.close();
		
	}

}
