/*
 * Shows one stored patient and their readings. onCreate reads the patient id, angle and image path
 * from the Intent, opens PatientDataSource, fills the fields from getPatientByid, and passes the
 * patient's readings to ReadingListAdapter to fill a LinearLayout. It closes the source once
 * everything is loaded. The add-entry button is hidden when no angle came in; otherwise it
 * forwards the id, angle and image path to AddNewEntryActivity.
 */
package com.belnelin.measure;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelin.measure.adpater.ReadingListAdapter;
import com.belnelin.measure.db.PatientDataSource;
import com.belnelin.measure.model.Patient;
import com.belnelin.measure.model.PatientReading;
import com.belnelin.measure.widget.ActionBar;
import com.belnelin.measure.widget.BottomBar;

import java.util.List;

public class PatientProfileActivity extends Activity {
	
	private static final String TAG = PatientProfileActivity.class.getSimpleName();
	
	
	EditText nameEdt;
	EditText ageEdt;
	EditText genderEdt;
	EditText idEdt;
	EditText diagnosisEdt;
	EditText addnEdt;
	Button addEntryBtn;
	String imgpath;

	ActionBar actionBar;
	BottomBar bottomBar;
	ReadingListAdapter adapter;
	LinearLayout listView;

	PatientDataSource pDataSource;

	int pid;

	int gonioreading;

	SQLiteDatabase database;

	Patient patient;
	private String[] columns = new String[] { "_id",
			"date", "joint",
			"movement", "anglereading" };

	private int[] to = new int[] { R.id.textViewDate, R.id.textViewJoint, R.id.textViewMovement,
			R.id.textViewGonio };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_profile);
		// The id arrives as a long extra and is narrowed to int; a missing extra gives -1.
		pid = (int) getIntent().getLongExtra("_id", -1);
		gonioreading = getIntent().getIntExtra("gonioreading", -1);
		imgpath = getIntent().getStringExtra("IMGPATH");

		setupUI();

		// -1 means the screen was opened without a new measurement, so there is nothing to add.
		if (gonioreading == -1) {
			addEntryBtn.setVisibility(View.GONE);

		}
		pDataSource = new PatientDataSource(this.getApplicationContext());

		pDataSource.open();

		patient = pDataSource.getPatientByid(pid);

		nameEdt.setText(patient.getName());
		// Concatenating with "" turns the number into text; passing an int to setText would be
		// treated as a string resource id.
		ageEdt.setText("" + patient.getAge());
		genderEdt.setText(patient.getGender());
		diagnosisEdt.setText(patient.getDiagnosis());
		idEdt.setText("" + patient.getId());
		// When no additional comments are stored, the field keeps its layout default.
		if (patient.getAddncmnts() != null) {
			addnEdt.setText(patient.getAddncmnts());
		}
		List<PatientReading> readings = pDataSource.getAllPatientsReadings(pid);

		// The container and readings are given to the adapter before getView is called, and the
		// source is closed only after that.
		adapter = new ReadingListAdapter(getApplicationContext());
		adapter.setLinearLayout(listView);
		adapter.setReadings(readings);
		adapter.getView();
		pDataSource.close();

		addEntryBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PatientProfileActivity.this, AddNewEntryActivity.class);
				// pid is sent as an int extra, whereas this screen reads "_id" as a long.
				intent.putExtra("_id", pid);
				intent.putExtra("gonioreading", gonioreading);
				intent.putExtra("IMGPATH", imgpath);
				startActivity(intent);

			}
		});
		actionBar = (ActionBar) findViewById(R.id.actionBarMeasurement);

		actionBar.findViewById(R.id.actinoBarBackButton).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PatientProfileActivity.this.finish();
					}
				});
		actionBar.findViewById(R.id.actinoBarNextButton).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(PatientProfileActivity.this, MainActivity.class);
						startActivity(intent);
					}
				});

		// bottomBar is assigned in setupUI, whereas actionBar is found above, so setupUI must have
		// run before these calls.
		bottomBar.findViewById(R.id.btnInfo).setVisibility(View.GONE);
		bottomBar.findViewById(R.id.btnHelp).setVisibility(View.GONE);

	}

	/**
	 * Looks up the views and sets the title. addEntryBtn is bound to the btnSavePatient id, and
	 * listView is a LinearLayout, not a ListView.
	 */
	private void setupUI() {
		nameEdt = (EditText) findViewById(R.id.edtTxtName);
		ageEdt = (EditText) findViewById(R.id.edtTxtAge);
		genderEdt = (EditText) findViewById(R.id.edtTxtGender);
		idEdt = (EditText) findViewById(R.id.edtTxtID);
		diagnosisEdt = (EditText) findViewById(R.id.edtTxtDiagnosis);
		addnEdt = (EditText) findViewById(R.id.edtTxtAddn);
		addEntryBtn = (Button) findViewById(R.id.btnSavePatient);
		listView = (LinearLayout) findViewById(R.id.listView1);

		bottomBar = (BottomBar) findViewById(R.id.bottomBarhome);
		TextView textView = ((TextView) findViewById(R.id.actionBarMeasurement)
				.findViewById(R.id.actionBTitle));
		textView.setText("Patient Profile");
	}
}
